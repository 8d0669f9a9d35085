/*
 * Draws one product row of a service order: thumbnail, title, SKU name and a price. Each entity
 * carries the product bean under "data" and a price string under "all". OrderFwListAdapter fills
 * both fields and puts the order's actual fee into every row, so all rows of one order show the
 * same amount.
 */
package mall.orange.mine.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.shape.view.ShapeImageView;

import mall.orange.mine.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.bean.OrderFwBean;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;

public class OrderFwGoodAdapter extends BaseQuickAdapter<MultipleItemEntity, BaseViewHolder> {

    private ShapeImageView mIvGood;
    private TextView mTvGoodTitle;
    private TextView mTvGoodSku;
    private TextView mTvGoodPrice;
    private TextView mTvGoodNumber;

    public OrderFwGoodAdapter() {
        super(R.layout.mine_layout_item_order_good);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item))
            return;
        // The views are looked up again on every bind and kept in fields, so those fields always
        // refer to the row bound most recently.
        mIvGood = helper.findView(R.id.iv_good);
        mTvGoodTitle = helper.findView(R.id.tv_good_title);
        mTvGoodSku = helper.findView(R.id.tv_good_sku);
        mTvGoodPrice = helper.findView(R.id.tv_good_price);
        mTvGoodNumber = helper.findView(R.id.tv_good_number);

        final OrderFwBean.ItemsBean.ExtendsBean mItem = item.getField("data");
        final String actualPrice = item.getField("all");
        GlideApp.with(getContext())
                .load(mItem.getSku_thumb())
                .apply(ImageOptionUtils.getRoundOptions((int) getContext().getResources().getDimension(R.dimen.dp_4)))
                .into(mIvGood);
        mTvGoodTitle.setText(mItem.getGoods_title());
        mTvGoodSku.setText(mItem.getSku_name());
        // A price of "88.00" shows as ¥88.00, and a null price shows as ¥null because of string
        // concatenation.
        mTvGoodPrice.setText("¥" + actualPrice);
    }
}
