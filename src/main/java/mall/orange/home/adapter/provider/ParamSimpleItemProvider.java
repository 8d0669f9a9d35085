/*
 * Renders view type 4 rows whose data field is a list of ParamBean. convert joins the keys into
 * one line, and a tap opens GoodParamDialog at the bottom with the same list.
 */
package mall.orange.home.adapter.provider;

import android.view.Gravity;
import android.view.View;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import mall.orange.home.R;
import mall.orange.home.api.GoodDetailApi;
import mall.orange.home.dialog.GoodParamDialog;
import mall.orange.ui.adapter.MultipleItemEntity;

/**
 * Parameter row (view type 4) of a simple goods: the parameter names on one line; a tap opens the
 * full list in GoodParamDialog.
 */
public class ParamSimpleItemProvider extends BaseItemProvider<MultipleItemEntity> {

    @Override
    public int getItemViewType() {
        return 4;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_good_detail_param_simple;
    }

    @Override
    public void convert(BaseViewHolder helper, MultipleItemEntity item) {
        // The data list must be non-null; every parameter's key is added in list order.
        List<GoodDetailApi.Bean.GoodsBean.ParamBean> list = item.getField("data");
        StringBuilder names = new StringBuilder();
        for (GoodDetailApi.Bean.GoodsBean.ParamBean bean : list) {
            // The separator goes only between names: keys A, B and C give "A · B · C", a single
            // key gives just that key, and an empty list gives an empty line.
            if (names.length() > 0) {
                names.append(" · ");
            }
            names.append(bean.getKey());
        }
        helper.setText(R.id.tv_param, names);
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, MultipleItemEntity data, int position) {
        // Each tap builds a new dialog from the tapped row's data field.
        new GoodParamDialog.Builder(getContext(), data.getField("data"))
                .setGravity(Gravity.BOTTOM)
                .show();
    }
}
