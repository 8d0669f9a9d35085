/*
 * Binds one row of a list of entries built from MultipleItemEntity. The row shows a rounded
 * product image, the SKU name, a description taken from the goods title, and a publish time. Each
 * row reads an extends bean from the item's "data" field and a time string from the TIME field.
 */
package mall.orange.mine.adapter;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import mall.orange.mine.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.bean.OrderFwBean;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.widget.TextBoldView;

/**
 * 爱用 的 item 的加载界面
 */
public class AyAdapter extends BaseQuickAdapter<MultipleItemEntity, BaseViewHolder> {

    public AyAdapter() {
        super(R.layout.item_ay_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItemEntity item) {
        // An empty item leaves the row unbound.
        if (EmptyUtils.isEmpty(item)) {
            return;
        }
        OrderFwBean.ItemsBean.ExtendsBean extendsBean = item.getField("data");
        String time = item.getField(CommonOb.MultipleFields.TIME);
        // Without an extends bean there is nothing to show, so the row is left as inflated.
        if (EmptyUtils.isEmpty(extendsBean)) {
            return;
        }
        //商品的图片
        AppCompatImageView itemImg = helper.getView(R.id.item_img);
        //商品的名称
        TextBoldView tx_name = helper.getView(R.id.item_name);
        //备注的信息
        AppCompatTextView tx_desc = helper.getView(R.id.item_desc);
        //发布的时间
        AppCompatTextView tx_time = helper.getView(R.id.item_time);
        // The image is loaded with rounded corners, using dp_10 converted to pixels as the radius.
        GlideApp.with(getContext())
                .load(extendsBean.getSku_thumb())
                .apply(ImageOptionUtils.getRoundOptions(ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_10)))
                .into(itemImg);
        String skuName = extendsBean.getSku_name();
        // The name is written only when the SKU name is non-empty.
        if (EmptyUtils.isNotEmpty(skuName))
            tx_name.setText(skuName);

        String goodsTitle = extendsBean.getGoods_title();
        // When the title starts with the SKU name, the description drops the first skuName.length()
        // characters. For example, title "红色T恤 XL" with SKU "红色T恤" gives " XL". If nothing
        // remains, the full title is shown. Otherwise the description is cleared.
        if (skuName != null && goodsTitle.startsWith(skuName)) {
            String substring = goodsTitle.substring(skuName.length(), goodsTitle.length());
            if (EmptyUtils.isNotEmpty(substring)) {
                tx_desc.setText(substring);
            } else {
                tx_desc.setText(goodsTitle);
            }
        } else {
            tx_desc.setText("");
        }

        // The time is shown with a Chinese "publish time" prefix, and only when non-empty.
        if (EmptyUtils.isNotEmpty(time)) tx_time.setText("发布时间:" + time);
    }
}
