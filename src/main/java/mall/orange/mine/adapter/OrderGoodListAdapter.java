/*
 * Binds each SKU entry of an order into one row showing a rounded thumbnail, title, SKU name,
 * quantity and price. onCreateViewHolder only creates the inner holder, and every view lookup and
 * text assignment happens in onBindView.
 */
package mall.orange.mine.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hjq.shape.view.ShapeImageView;

import mall.orange.mine.R;
import mall.orange.mine.api.OrderListApi;
import mall.orange.ui.base.AppAdapter;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.util.ImageOptionUtils;
import mall.repai.city.base.BaseAdapter;

public class OrderGoodListAdapter extends AppAdapter<OrderListApi.Bean.OrderListBean.SkuDataBean> {

    public OrderGoodListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A fresh holder is built on each call, and its constructor hands the row layout id to the
        // AppAdapter holder.
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private ShapeImageView mIvGood;

        private TextView mTvGoodTitle;
        private TextView mTvGoodSku;
        private TextView mTvGoodPrice;
        private TextView mTvGoodNumber;

        private ViewHolder() {
            super(R.layout.mine_layout_item_order_good);
        }

        @Override
        public void onBindView(int position) {
            OrderListApi.Bean.OrderListBean.SkuDataBean item = getItem(position);
            // The views are looked up on every bind, so these fields always refer to the row
            // currently being bound.
            mIvGood = findViewById(R.id.iv_good);
            mTvGoodTitle = findViewById(R.id.tv_good_title);
            mTvGoodSku = findViewById(R.id.tv_good_sku);
            mTvGoodPrice = findViewById(R.id.tv_good_price);
            mTvGoodNumber = findViewById(R.id.tv_good_number);
            // The dp_4 dimension is read as a float pixel size and truncated to int to give the
            // corner radius for getRoundOptions.
            GlideApp.with(getContext()).load(item.getSku_thumb()).apply(ImageOptionUtils.getRoundOptions((int) getResources().getDimension(R.dimen.dp_4))).into(mIvGood);
            mTvGoodTitle.setText(item.getGoods_title());
            mTvGoodSku.setText(item.getSku_name());
            // Quantity and price get a fixed prefix. For example, nums 2 shows "x2" and show_price
            // "19.90" shows "¥19.90".
            mTvGoodNumber.setText("x" + item.getNums());
            mTvGoodPrice.setText("¥" + item.getShow_price());
        }
    }
}
