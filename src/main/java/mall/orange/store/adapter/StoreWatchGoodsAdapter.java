/*
 * Binds goods visit statistics into item_store_watch_goods rows. convert loads a rounded
 * thumbnail, then sets the title, status, price and one combined line of visitor figures. The
 * share container is registered as a child click target, so taps on it reach the child-click
 * listener the owner sets.
 */
package mall.orange.store.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import mall.orange.store.R;
import mall.orange.store.api.StoreWatchGoodsApi;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.util.ImageOptionUtils;

/**
 * 访客统计的商品行：图、标题、状态、价格和访客数据，右侧的分享区可点
 */
public class StoreWatchGoodsAdapter extends BaseQuickAdapter<StoreWatchGoodsApi.GoodsBean.Items, BaseViewHolder> {

    public StoreWatchGoodsAdapter() {
        super(R.layout.item_store_watch_goods);
        // Registering the share container id sends its taps to the child click listener instead of
        // the row click.
        addChildClickViewIds(R.id.item_goods_share_cly);
    }

    @Override
    protected void convert(BaseViewHolder holder, StoreWatchGoodsApi.GoodsBean.Items item) {
        GlideApp.with(getContext())
                .load(item.getThumb())
                .apply(ImageOptionUtils.getRoundOptions((int) getContext().getResources().getDimension(R.dimen.dp_4)))
                .into((ImageView) holder.getView(R.id.item_goods_img));
        // The visitor line joins three counts, so 5, 2 and 3 give 浏览人数：5人  成交人数：2人  订单数：3单.
        holder.setText(R.id.item_goods_title, item.getTitle())
                .setText(R.id.item_goods_status, item.getStatus_name())
                .setText(R.id.item_goods_price, "¥" + item.getStore_price())
                .setText(R.id.item_goods_data, "浏览人数：" + item.getVisitor_cnt() + "人  成交人数："
                        + item.getOrder_user_cnt() + "人  订单数：" + item.getOrder_cnt() + "单");
    }
}
