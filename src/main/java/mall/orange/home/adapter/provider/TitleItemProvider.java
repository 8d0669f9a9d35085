/*
 * Binds view type 12 rows by writing the string in their TITLE field into tv_title;
 * GoodDetailActivity adds such a row above its video row.
 */
package mall.orange.home.adapter.provider;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import mall.orange.home.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.other.CommonOb;

/**
 * Section title row (view type 12); the text is the item's TITLE field.
 */
public class TitleItemProvider extends BaseItemProvider<MultipleItemEntity> {

    @Override
    public int getItemViewType() {
        return 12;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_good_detail_title;
    }

    @Override
    public void convert(BaseViewHolder helper, MultipleItemEntity item) {
        // The explicit String type argument fixes getField's return type for setText.
        helper.setText(R.id.tv_title, item.<String>getField(CommonOb.MultipleFields.TITLE));
    }
}
