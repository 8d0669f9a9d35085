/*
 * Renders the replies under a suggestion detail, one row per ReplyDataBean, showing the reply
 * title as the name line along with its time and content.
 */
package mall.orange.mine.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import mall.orange.mine.R;
import mall.orange.mine.api.SuggestDetailApi;

public class SuggestReplayAdapter extends BaseQuickAdapter<SuggestDetailApi.Bean.ReplyDataBean, BaseViewHolder> {

    public SuggestReplayAdapter(Context context) {
        super(R.layout.layout_suggest_replay_item);

    }

    /**
     * The three views are fetched by id and filled straight from the bean with no null checks, so
     * a missing field shows as empty text.
     */
    @Override
    protected void convert(BaseViewHolder holder,
                           SuggestDetailApi.Bean.ReplyDataBean bean) {
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_content = holder.getView(R.id.tv_content);
        tv_time.setText(bean.getCreated_at());
        tv_content.setText(bean.getContent());
        tv_name.setText(bean.getReply_title());
    }


}
