/*
 * Binds prize records into list rows. Each row shows a cover, status, award name and count, and a
 * source line that is styled when it comes from an order, plus an optional tip. The item's status
 * decides the look, label and visibility of the action button. The ViewHolder looks up its views
 * as field initializers and does all binding in onBindView.
 */
package mall.orange.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeTextView;

import mall.orange.mine.R;
import mall.orange.mine.api.LuckListApi;
import mall.orange.ui.base.AppAdapter;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.util.ImageOptionUtils;
import mall.repai.city.base.BaseAdapter;

/**
 *    desc   : 奖品列表
 */
public class LuckListAdapter extends AppAdapter<LuckListApi.Bean.DataBean> {

    public LuckListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Each call creates a fresh holder, which inflates layout_item_luck_list.
        return new LuckListAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {
        /**
         * These initializers run after the super constructor has inflated the layout, so
         * findViewById can find the row's views.
         */
        private ShapeImageView mIvImage = findViewById(R.id.iv_image) ;
        private ShapeTextView mTvStatus = findViewById(R.id.tv_status) ;
        private TextView mTvTitle = findViewById(R.id.tv_title) ;
        private TextView mTvSource = findViewById(R.id.tv_source) ;
        private TextView mTvTime = findViewById(R.id.tv_time) ;
        private TextView mTvInfo = findViewById(R.id.tv_info) ;
        private View mSplit = findViewById(R.id.split) ;
        private ShapeButton mBtnCommit = findViewById(R.id.btn_commit) ;
        private TextView mTvNumber = findViewById(R.id.tv_number) ;

        private ViewHolder() {
            super(R.layout.layout_item_luck_list);
        }

        @Override
        public void onBindView(int position) {
            LuckListApi.Bean.DataBean item = getItem(position);
            mTvStatus.setText(item.getStatus_name());
            mTvTitle.setText(item.getAward_name());
            // The count is prefixed with "x". For example, an award_num of 3 shows "x3".
            mTvNumber.setText("x"+item.getAward_num());
            // A positive from_order_id means the prize came from an order. The whole source text
            // is then underlined and drawn in #222222. Otherwise it is shown plain.
            if (item.getFrom_order_id() > 0) {
                String draw_from = item.getDraw_from();
                SpannableString spannableString = new SpannableString(draw_from);
                spannableString.setSpan(new UnderlineSpan(), 0,
                        draw_from.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#222222")), 0,
                        draw_from.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                mTvSource.setText(spannableString);
            } else {
                mTvSource.setText(item.getDraw_from());
            }
            
            String tips = item.getTips();
            // The tip line is shown only when tips is non-empty, and collapsed otherwise.
            if(!TextUtils.isEmpty(tips)){
                mTvInfo.setVisibility(View.VISIBLE);
                mTvInfo.setText(tips);
            }else{
                mTvInfo.setVisibility(View.GONE);
            }

            GlideApp.with(getContext())
                    .load(item.getCover())
                    .apply(ImageOptionUtils.getRoundOptions((int) getContext().getResources().getDimension(R.dimen.dp_2)))
                    .into(mIvImage);
            mTvTime.setText(item.getCreated_at());
            // The info color is reset to grey on every bind, so an orange color set for a status-0
            // row does not carry over to a recycled row.
            mTvInfo.setTextColor(ContextCompat.getColor(getContext(),R.color.common_text_color_999999));

            // Status 1 gives a white "view details" button, shown only when prize_type is 4.
            // Status 0 gives a dark "choose address" button and an orange tip. Statuses 2 and 3
            // hide the button. Any other value leaves the button as the last bind set it.
            Integer status = item.getStatus();
            if (status == 1) {
                mBtnCommit.getTextColorBuilder().setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color_666666)).intoTextColor();
                mBtnCommit.getShapeDrawableBuilder()
                        .setSolidColor(ContextCompat.getColor(getContext(),R.color.white))
                        .setStrokeWidth((int) getResources().getDimension(R.dimen.dp_1))
                        .setStrokeColor(ContextCompat.getColor(getContext(), R.color.common_btn_color_ececec))
                        .buildBackgroundDrawable();
                mBtnCommit.setVisibility(View.VISIBLE);
                mBtnCommit.setText("查看详情");
                if (item.getPrize_type() != 4) {
                    mBtnCommit.setVisibility(View.GONE);
                }
            } else if (status == 0) {
                mBtnCommit.getTextColorBuilder().setTextColor(ContextCompat.getColor(getContext(), R.color.white)).intoTextColor();
                mBtnCommit.getShapeDrawableBuilder()
                        .setSolidColor(ContextCompat.getColor(getContext(),R.color.common_text_color_222222))
                        .setStrokeWidth(0)
                        .buildBackgroundDrawable();
                mTvInfo.setTextColor(Color.parseColor("#FF6F12"));
                mBtnCommit.setText("选择地址");
                mBtnCommit.setVisibility(View.VISIBLE);
            } else if (status == 2) {
                mBtnCommit.setVisibility(View.GONE);
            } else if (status == 3) {
                mBtnCommit.setVisibility(View.GONE);
            }
        }
    }
}
