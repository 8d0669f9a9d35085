/*
 * Binds the extension entries of one OrderFwBean item into the same points-order row layout that
 * OrderJfGoodsListAdapter uses. Only the thumbnail, title, SKU name and per-entry price come from
 * the bound entry. The count and total line are fixed text: every row shows a count of 1 and a
 * total of "0积分", and no freight branch exists. The last row drops its thumbnail bottom margin, as
 * in the other points adapter.
 */
package mall.orange.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hjq.shape.view.ShapeImageView;

import mall.orange.mine.R;
import mall.orange.ui.base.AppAdapter;
import mall.orange.ui.bean.OrderFwBean;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.util.ImageOptionUtils;

public class OrderJfGoodsListAdapter1 extends AppAdapter<OrderFwBean.ItemsBean.ExtendsBean> {

    /**
     * Holds the item that owns the entries, as passed to the constructor.
     */
    protected OrderFwBean.ItemsBean goodsBean;

    public OrderJfGoodsListAdapter1(Context context, OrderFwBean.ItemsBean goodsBean) {
        super(context);
        this.goodsBean = goodsBean;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private ShapeImageView mIvGood;

        private TextView mTvGoodTitle;
        private TextView mTvGoodSku;
        private TextView mTvGoodPrice;
        private TextView mTvGoodNumber;
        private TextView mTvAllGoods;

        public ViewHolder() {
            super(R.layout.mine_layout_item_order_jf_good);
        }

        @Override
        public void onBindView(int position) {
            OrderFwBean.ItemsBean.ExtendsBean item = getItem(position);
            mIvGood = findViewById(R.id.iv_good);
            mTvGoodTitle = findViewById(R.id.tv_good_title);
            mTvGoodSku = findViewById(R.id.tv_good_sku);
            mTvGoodPrice = findViewById(R.id.tv_good_price);
            mTvGoodNumber = findViewById(R.id.tv_good_number);
            mTvAllGoods = findViewById(R.id.tv_good_all);

            GlideApp.with(getContext()).load(item.getSku_thumb()).apply(ImageOptionUtils.getRoundOptions((int) getResources().getDimension(R.dimen.dp_4))).into(mIvGood);
            mTvGoodTitle.setText(item.getGoods_title());
            mTvGoodSku.setText(item.getSku_name());
            // show_price is the only amount taken from the entry. For example, "50" is shown as
            // "50积分".
            String goodPrice = item.getShow_price();
            // The count is always 1 per row, whatever the entry holds.
            mTvGoodNumber.setText("共" + 1 + "件, ");
            mTvGoodPrice.setText(goodPrice + "积分");
            StringBuffer stringBuffer = new StringBuffer();
            // The total line is always "0积分" because nothing from the entry or item is appended.
            stringBuffer.append("0");
            stringBuffer.append("积分");
            mTvAllGoods.setText(stringBuffer.toString());

            View flThumb = findViewById(R.id.fl_thumb);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) flThumb.getLayoutParams();
            // The last position gets dp_0 and every other position gets dp_3. Setting the margin
            // in both branches keeps recycled holders correct.
            if (position == getItemCount() - 1) {
                params.bottomMargin = (int) getResources().getDimension(R.dimen.dp_0);
            } else {
                params.bottomMargin = (int) getResources().getDimension(R.dimen.dp_3);
            }
            flThumb.setLayoutParams(params);
        }
    }
}
