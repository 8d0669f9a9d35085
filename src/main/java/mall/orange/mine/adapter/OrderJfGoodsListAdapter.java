/*
 * Binds the SKU rows of one points-type order. Each row shows its own thumbnail, title, SKU name
 * and price, while the count and total line come from the enclosing order bean. That bean is
 * passed once at construction and shared by every row. The total line is built from the goods fee,
 * plus the freight fee when freight is not "0". The last row gets no bottom margin under its
 * thumbnail frame, so spacing appears only between rows.
 */
package mall.orange.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hjq.shape.view.ShapeImageView;

import mall.orange.mine.R;
import mall.orange.mine.api.OrderListApi;
import mall.orange.ui.base.AppAdapter;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.util.ImageOptionUtils;

public class OrderJfGoodsListAdapter extends AppAdapter<OrderListApi.Bean.OrderListBean.SkuDataBean> {

    /**
     * This is the order that owns the SKU list. Its nums, goods fee and freight fee are read again
     * on every bind.
     */
    protected OrderListApi.Bean.OrderListBean goodsBean;

    public OrderJfGoodsListAdapter(Context context, OrderListApi.Bean.OrderListBean goodsBean) {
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
            OrderListApi.Bean.OrderListBean.SkuDataBean item = getItem(position);
            mIvGood = findViewById(R.id.iv_good);
            mTvGoodTitle = findViewById(R.id.tv_good_title);
            mTvGoodSku = findViewById(R.id.tv_good_sku);
            mTvGoodPrice = findViewById(R.id.tv_good_price);
            mTvGoodNumber = findViewById(R.id.tv_good_number);
            mTvAllGoods = findViewById(R.id.tv_good_all);

            GlideApp.with(getContext()).load(item.getSku_thumb()).apply(ImageOptionUtils.getRoundOptions((int) getResources().getDimension(R.dimen.dp_4))).into(mIvGood);
            mTvGoodTitle.setText(item.getGoods_title());
            mTvGoodSku.setText(item.getSku_name());
            int number = item.getNums();
            // The displayed count is the order's nums, which replaces the SKU's own nums read just
            // before.
            number = goodsBean.getNums();
            String goodJf = goodsBean.getGoods_fee();
            String goodPrice = item.getShow_price();
            String goodYunFei = goodsBean.getFreight_fee();
            // For example, an order nums of 3 shows "共3件, ".
            mTvGoodNumber.setText("共" + number + "件, ");
            mTvGoodPrice.setText(goodPrice + "积分");
            StringBuffer stringBuffer = new StringBuffer();
            // Freight is compared as the exact string "0". Goods fee "120" with freight "0" gives
            // "120积分", and with freight "8" it gives "120积分+8元运费". Any other spelling, such as
            // "0.00", takes the second branch.
            if (goodYunFei.equals("0")) {
                stringBuffer.append(goodJf);
                stringBuffer.append("积分");
            } else {
                stringBuffer.append(goodJf);
                stringBuffer.append("积分");
                stringBuffer.append("+");
                stringBuffer.append(goodYunFei);
                stringBuffer.append("元运费");
            }
            mTvAllGoods.setText(stringBuffer.toString());

            View flThumb = findViewById(R.id.fl_thumb);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) flThumb.getLayoutParams();
            // Only the final position gets the dp_0 margin and every other row gets dp_3. Both
            // branches assign the margin, so a recycled holder never keeps the value from its
            // previous position.
            if (position == getItemCount() - 1) {
                params.bottomMargin = (int) getResources().getDimension(R.dimen.dp_0);
            } else {
                params.bottomMargin = (int) getResources().getDimension(R.dimen.dp_3);
            }
            // The modified params are set back on the view so the new margin takes effect in
            // layout.
            flThumb.setLayoutParams(params);
        }
    }
}
