/*
 * Lists suggestion entries, showing each one's content as the row title along with its creation
 * time, in views from layout_item_suggest_list. The list asks onCreateViewHolder for a holder,
 * then calls onBindView with a position that getItem turns into a bean.
 */
package mall.orange.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import mall.orange.mine.R;
import mall.orange.mine.api.SuggestListApi;
import mall.orange.ui.base.AppAdapter;

public class SuggestListAdapter extends AppAdapter<SuggestListApi.Bean.ItemsBean> {

    public SuggestListAdapter(Context context) {
        super(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder{

        private TextView mTvTitle;
        private TextView mTvTime;
        private View mSplit;
        private ImageView mIvArrow;

        private ViewHolder() {
            super(R.layout.layout_item_suggest_list);
        }

        @Override
        public void onBindView(int position) {
            // All four views are found again on each bind. Only the title and time are filled; the
            // divider and arrow stay as the layout sets them.
            mTvTitle = findViewById(R.id.tv_title);
            mTvTime = findViewById(R.id.tv_time);
            mSplit = findViewById(R.id.split);
            mIvArrow = findViewById(R.id.iv_arrow);
            SuggestListApi.Bean.ItemsBean item=getItem(position);
            mTvTime.setText(item.getCreated_at());
            mTvTitle.setText(item.getContent());
        }
    }
}
