/*
 * Sends a chosen address id together with a draw record id to claim a prize. Both are boxed, so a
 * field that is never set stays null.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

/**
 * 奖品兑换：为中奖记录选择收货地址
 */
public final class LuckAddressApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/lucky/receive-prize";
    }

    private Integer adr_id;
    private Integer draw_record_id;

    public LuckAddressApi setAdr_id(Integer adr_id) {
        this.adr_id = adr_id;
        return this;
    }

    public LuckAddressApi setDraw_record_id(Integer draw_record_id) {
        this.draw_record_id = draw_record_id;
        return this;
    }
}
