/*
 * Binds each payment method row: name, remark, icon and a checkbox, with bold green text for the
 * selected one. Selection is read from each item's isSelected; the row changes only when the
 * adapter rebinds it.
 */
package mall.orange.mine.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import mall.orange.mine.R;
import mall.orange.mine.api.PayConfigApi;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.util.ImageOptionUtils;

/**
 * 支付方式单选列表，勾选状态取自 PayConf 的 selected
 */
public class MineComPayTypeAdapter extends BaseQuickAdapter<PayConfigApi.PayConfigBean.PayConf, BaseViewHolder> {

    public MineComPayTypeAdapter() {
        super(R.layout.layout_item_pay);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayConfigApi.PayConfigBean.PayConf item) {
        TextView type = helper.getView(R.id.tv_type);
        AppCompatCheckBox checkbox = helper.getView(R.id.checkbox);
        type.setText(item.getPay_name());
        helper.setText(R.id.tv_info, item.getRemark());
        // The remark line is hidden when the remark is null or empty.
        helper.setGone(R.id.tv_info, TextUtils.isEmpty(item.getRemark()));
        GlideApp.with(getContext()).load(item.getIcon()).apply(ImageOptionUtils.getNormalOptions())
                .into((ImageView) helper.getView(R.id.iv_logo));
        // The same flag sets the checkbox, the bold text and the green or grey colour, so all
        // three always agree.
        checkbox.setChecked(item.isSelected());
        type.getPaint().setFakeBoldText(item.isSelected());
        type.setTextColor(ContextCompat.getColor(getContext(), item.isSelected()
                ? R.color.common_button_color_15c866 : R.color.common_text_color_666666));
    }
}
