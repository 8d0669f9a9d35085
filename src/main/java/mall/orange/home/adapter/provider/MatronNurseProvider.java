/*
 * Shows a titled text block, with the title taken from the TITLE field and the body from data,
 * both Strings. Each is set only when non-empty, so an empty value leaves the view's earlier text
 * in place, which on a recycled row may belong to another item.
 */
package mall.orange.home.adapter.provider;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import mall.orange.home.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.EmptyUtils;

public class MatronNurseProvider extends BaseItemProvider<MultipleItemEntity> {


    @Override
    public int getItemViewType() {
        return 4;
    }

    @Override
    public int getLayoutId() {
        return R.layout.provider_item_matron_nurse;
    }

    @Override
    public void convert(BaseViewHolder helper, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) {
            return;
        }
        AppCompatTextView base_title = helper.getView(R.id.base_title);
        AppCompatTextView base_text = helper.getView(R.id.base_text);

        String title = item.getField(CommonOb.MultipleFields.TITLE);
        if (EmptyUtils.isNotEmpty(title)) {
            base_title.setText(title);
        }

        String data = item.getField("data");
        if (EmptyUtils.isNotEmpty(data)) {
            base_text.setText(data);
        }
    }

}
