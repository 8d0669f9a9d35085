/*
 * Fills the basic-info row of a profile list from an SfDateBean stored under data: age always, and
 * birthplace and education only when they are non-empty. The isEmpty(item) guard returns before
 * any view is touched.
 */
package mall.orange.home.adapter.provider;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import mall.orange.home.R;
import mall.orange.home.api.SfinfoApi;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.util.EmptyUtils;

public class MatronBaseProvider extends BaseItemProvider<MultipleItemEntity> {

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.provider_item_matron_base;
    }

    @Override
    public void convert(BaseViewHolder helper, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) {
            return;
        }
        SfinfoApi.SfDateBean data = item.getField("data");
        AppCompatTextView base_age = helper.getView(R.id.base_age);
        AppCompatTextView base_jg = helper.getView(R.id.base_jg);
        AppCompatTextView base_school = helper.getView(R.id.base_school);

        // data must be non-null here, since getAge is called on it directly.
        base_age.setText("年龄:" + data.getAge());

        String origin_birth = data.getOrigin_birth();
        // An empty value leaves the view's existing text, which on a recycled row can be the
        // previous item's.
        if (EmptyUtils.isNotEmpty(origin_birth)) {
            base_jg.setText("籍贯:" + origin_birth);
        }

        String cultural_level_name = data.getCultural_level_name();
        if (EmptyUtils.isNotEmpty(cultural_level_name)) {
            base_school.setText("学历:" + cultural_level_name);
        }
    }
}
