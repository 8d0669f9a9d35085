/*
 * Binds payment-method rows. Each row shows an icon loaded through Glide, a name, a checkbox and
 * an optional remark line. In the remark, the text from the first "¥" to the end gets a DIN
 * typeface span. The selected method, read from the bean's isChecked, is drawn with a bold green
 * name; the adapter only displays that flag and never changes it.
 */
package mall.orange.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import mall.orange.ui.R;
import mall.orange.ui.api.PayInitApi;
import mall.orange.ui.base.AppAdapter;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.util.FontsUtil;
import mall.orange.ui.util.ImageOptionUtils;
import mall.repai.city.base.BaseAdapter;

public class PayAdapter extends AppAdapter<PayInitApi.Bean.PayConfBean> {

    public PayAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {
        private ImageView mIvLogo;
        private TextView mTvType;
        private AppCompatCheckBox mCheckbox;
        private TextView mTvInfo;
        private View mSplit;

        private ViewHolder() {
            super(R.layout.layout_item_pay);
            mIvLogo = (ImageView) findViewById(R.id.iv_logo);
            mTvType = (TextView) findViewById(R.id.tv_type);
            mCheckbox = (AppCompatCheckBox) findViewById(R.id.checkbox);
            mTvInfo = (TextView) findViewById(R.id.tv_info);
            mSplit = findViewById(R.id.split);
        }

        @Override
        public void onBindView(int position) {
            PayInitApi.Bean.PayConfBean item = getItem(position);

            String info = item.getRemark();
            // A null or empty remark hides the info line. Setting VISIBLE in the other branch
            // restores it on recycled rows.
            if (TextUtils.isEmpty(info)) {
                mTvInfo.setVisibility(View.GONE);
            } else {
                mTvInfo.setVisibility(View.VISIBLE);
                // For "Save ¥5", indexOf returns 5, so the span covers indexes 5 to 7, which is
                // "¥5". Without a "¥", the remark is shown as plain text.
                int index = info.indexOf("¥");
                if (index != -1) {
                    SpannableString spannableString = new SpannableString(info);
                    // SPAN_INCLUSIVE_INCLUSIVE also extends the span to text inserted at either
                    // end of the range.
                    spannableString.setSpan(FontsUtil.getInstance(getContext()).getDinTypefaceSpan(), index, info.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    mTvInfo.setText(spannableString);
                } else {
                    mTvInfo.setText(info);
                }
            }

            mTvType.setText(item.getPay_name());
            // Glide loads the image asynchronously and ties the request to mIvLogo. When the row
            // is reused, loading into the same view replaces the earlier request.
            GlideApp.with(getContext())
                    .load(item.getIcon())
                    .apply(ImageOptionUtils.getNormalOptions())
                    .into(mIvLogo);
            // The checkbox mirrors the bean. Both branches set boldness and colour, so a reused
            // row loses any highlight from an earlier selected item.
            mCheckbox.setChecked(item.isChecked());
            if (item.isChecked()) {
                mTvType.getPaint().setFakeBoldText(true);
                mTvType.setTextColor(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866));
            } else {
                mTvType.getPaint().setFakeBoldText(false);
                mTvType.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color_666666));
            }
        }
    }
}
