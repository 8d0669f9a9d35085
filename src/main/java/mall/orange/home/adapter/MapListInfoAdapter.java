/*
 * Shows map search results whose "data" field holds either an autocomplete Tip or a PoiItemV2.
 * Each row gets a main and a secondary text, and the first row's main text is highlighted green.
 */
package mall.orange.home.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.amap.api.services.core.PoiItemV2;
import com.amap.api.services.help.Tip;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import mall.orange.home.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.util.EmptyUtils;

public class MapListInfoAdapter extends BaseQuickAdapter<MultipleItemEntity, BaseViewHolder> {
    private boolean isChoose = false;
    public MapListInfoAdapter() {
        super(R.layout.adapter_map_item_list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) {
            return;
        }
        // Any value other than a Tip or a PoiItemV2 leaves the row's texts and colour as the
        // recycled view held them.
        Object curData = item.getField("data");

        AppCompatTextView fTitle = helper.getView(R.id.item_f_title);
        AppCompatTextView sTitle = helper.getView(R.id.item_s_title);

        if (curData instanceof Tip) {//自动搜索提示的数据
            Tip tipBean = (Tip) curData;
            String name = tipBean.getName();
            String address = tipBean.getDistrict();

            // Both branches set a colour so a recycled view does not keep the green from position
            // 0.
            if (helper.getAdapterPosition() == 0){
                fTitle.setTextColor(ContextCompat.getColor(getContext(),R.color.common_button_color_15c866));
            }else {
                fTitle.setTextColor(ContextCompat.getColor(getContext(),R.color.common_text_color_2c293a));
            }


            // An empty name or district skips the setText, so the view keeps whatever text it last
            // showed.
            if (EmptyUtils.isNotEmpty(name)) {
                fTitle.setText(name);
            }
            if (EmptyUtils.isNotEmpty(address)) {
                sTitle.setText(address);
            }

        } else if (curData instanceof PoiItemV2) {
            PoiItemV2 poiItemV2 = ((PoiItemV2) curData);
            String addressSnip = poiItemV2.getSnippet();
            String addressTit = poiItemV2.getTitle();

            if (helper.getAdapterPosition() == 0){
                fTitle.setTextColor(ContextCompat.getColor(getContext(),R.color.common_button_color_15c866));
            }else {
                fTitle.setTextColor(ContextCompat.getColor(getContext(),R.color.common_text_color_2c293a));
            }

            // For a POI the order is swapped compared with a Tip: the snippet becomes the main
            // text and the title the secondary text.
            if (EmptyUtils.isNotEmpty(addressSnip)) {
                fTitle.setText(addressSnip);
            }
            if (EmptyUtils.isNotEmpty(addressTit)) {
                sTitle.setText(addressTit);
            }
        }
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }
}
