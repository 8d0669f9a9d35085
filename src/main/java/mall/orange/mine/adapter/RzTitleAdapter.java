/*
 * Adapter for title rows inflated from adapter_rz_title_layout. Its convert returns at once when
 * the item is empty and otherwise writes nothing to the row, so rows show the layout as inflated.
 */
package mall.orange.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import mall.orange.mine.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.util.EmptyUtils;

public class RzTitleAdapter extends BaseQuickAdapter<MultipleItemEntity, BaseViewHolder> {

    public RzTitleAdapter() {
        super(R.layout.adapter_rz_title_layout);

    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) return;
    }


}
