/*
 * Requests activity info with a single type parameter; the fields of the answer are listed in the
 * class comment.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

/**
 * 个人中心-活动信息，返回原始 JSON：data.lucky_activity{is_display_lucky_activity, activity_id, record_id,
 * activity_banner, draw_prize_h5_url}
 */
public final class MineActivityApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/lucky/activity";
    }

    /** 1 我的页面 */
    private int type;

    public MineActivityApi setType(int type) {
        this.type = type;
        return this;
    }
}
