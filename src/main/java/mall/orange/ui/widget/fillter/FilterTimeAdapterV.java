/*
 * Binds FilterTimeBean items to item_filter_time rows, each showing one option's title in tvSvip.
 */
package mall.orange.ui.widget.fillter;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import mall.orange.ui.R;

public class FilterTimeAdapterV extends BaseQuickAdapter<FilterTimeBean, BaseViewHolder> {
    public FilterTimeAdapterV(List<FilterTimeBean> data) {
        super(R.layout.item_filter_time, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterTimeBean bean) {
        AppCompatTextView tvSvip = helper.getView(R.id.tvSvip);

        // Both branches set the selected flag and the colour, so a recycled row never keeps the
        // previous item's selected look; white text marks the selected option and grey the others.
        if (bean.isSelected) {
            tvSvip.setSelected(true);
            tvSvip.setTextColor(ContextCompat.getColor(getContext(), R.color.item_white_txt_FFFFFF));
        }else {
            tvSvip.setSelected(false);
            tvSvip.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_text_666666));
        }
        tvSvip.setText(bean.timeTypeTitle);
    }
}
