/*
 * Renders view type 8 rows from the goods in their data field. convert shows the shop name, and a
 * tap builds a bottom GoodShopInfoDialog from that goods' shop name and info.
 */
package mall.orange.home.adapter.provider;

import android.view.Gravity;
import android.view.View;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import mall.orange.home.R;
import mall.orange.home.api.GoodDetailApi;
import mall.orange.home.dialog.GoodShopInfoDialog;
import mall.orange.ui.adapter.MultipleItemEntity;

/**
 * Shop row (view type 8): the seller's name; a tap opens the shop information in GoodShopInfoDialog.
 */
public class StoreItemProvider extends BaseItemProvider<MultipleItemEntity> {

    @Override
    public int getItemViewType() {
        return 8;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_good_detail_store;
    }

    @Override
    public void convert(BaseViewHolder helper, MultipleItemEntity item) {
        GoodDetailApi.Bean.GoodsBean data = item.getField("data");
        helper.setText(R.id.tv_shop_name, data.getShop_name());
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, MultipleItemEntity item, int position) {
        // Reads the entity passed to the click, so a tap always shows the shop of the row tapped;
        // a new dialog is built on every tap.
        GoodDetailApi.Bean.GoodsBean data = item.getField("data");
        new GoodShopInfoDialog.Builder(getContext())
                .setInfo(data.getShop_name(), data.getShop_info())
                .setGravity(Gravity.BOTTOM)
                .show();
    }
}
