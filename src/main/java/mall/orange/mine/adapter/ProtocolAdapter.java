/*
 * Shows a list of protocol entries, one title per row. onCreateViewHolder makes a holder that
 * inflates the protocol item layout, and onBindView fills its title from the item at the given
 * position.
 */
package mall.orange.mine.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import mall.orange.mine.R;
import mall.orange.mine.api.ProtocolListApi;
import mall.orange.ui.base.AppAdapter;
import mall.repai.city.base.BaseAdapter;

public class ProtocolAdapter extends AppAdapter<ProtocolListApi.Bean.ItemsBean> {

    public ProtocolAdapter(Context context) {
        super(context);
    }


    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder{

        private TextView mTvTitle;

        private ViewHolder() {
            super(R.layout.mine_layout_item_protocol);
        }

        @Override
        public void onBindView(int position) {
            // Looks up the title view on each bind, then shows the item's protocol_name; a null
            // name leaves the TextView empty.
            mTvTitle = findViewById(R.id.tv_title);
            ProtocolListApi.Bean.ItemsBean item=getItem(position);
            mTvTitle.setText(item.getProtocol_name());

        }
    }
}
