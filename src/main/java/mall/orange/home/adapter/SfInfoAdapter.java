/*
 * Binds one card per entry, where each entry holds a HomeSfInfoApi.HomeSfBean.MasterListBean under
 * the field "data". The card shows the avatar, name, distance, a title line, the score as text and
 * as stars, a quoted saying, chips built from self labels, an impression summary, a monthly price,
 * and a button whose caption depends on the type. Tapping the card root opens "/minesf/sfz/datasf"
 * through ARouter, passing the entry's id and type. The sf_item_go button is only registered as a
 * child click, so its taps go to the adapter's item-child-click listener. Rows are recycled, so
 * most fields set both text and visibility on every bind.
 */
package mall.orange.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.willy.ratingbar.ScaleRatingBar;

import java.util.List;

import mall.orange.home.R;
import mall.orange.home.api.HomeSfInfoApi;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.util.TonnyUtil;
import mall.orange.ui.widget.TextBoldView;

public class SfInfoAdapter extends BaseQuickAdapter<MultipleItemEntity, BaseViewHolder> {
    public SfInfoAdapter() {
        super(R.layout.adapter_sf_info_layout);
        // Registers the button for BaseQuickAdapter's item-child-click callback. Whoever owns the
        // adapter handles it, not convert.
        addChildClickViewIds(R.id.sf_item_go);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItemEntity item) {
        // An empty item returns early, so a recycled row keeps whatever it showed last.
        if (EmptyUtils.isEmpty(item)) return;
        AppCompatImageView iv_sf_item_img = helper.getView(R.id.sf_item_img);
        AppCompatTextView tv_skill = helper.getView(R.id.sf_item_tag);
        TextBoldView tv_sf_item_name = helper.getView(R.id.sf_item_name);
        AppCompatTextView sf_item_distance = helper.getView(R.id.sf_item_distance);
        ScaleRatingBar scaleRatingBar = helper.getView(R.id.sf_item_star);
        AppCompatTextView sf_item_point = helper.getView(R.id.sf_item_point);
        AppCompatTextView tv_sf_item_say = helper.getView(R.id.sf_item_say);
        AppCompatTextView tv_sf_item_title = helper.getView(R.id.sf_item_title);
        ViewGroup sf_item_single = helper.getView(R.id.sf_item_single);
        AppCompatTextView sf_item_inf = helper.getView(R.id.sf_item_sub);
        AppCompatTextView sf_item_go = helper.getView(R.id.sf_item_go);
        AppCompatTextView sf_item_price = helper.getView(R.id.sf_item_price);
        // The "data" field must hold a MasterListBean. Any other type throws ClassCastException
        // here.
        HomeSfInfoApi.HomeSfBean.MasterListBean data = (HomeSfInfoApi.HomeSfBean.MasterListBean) item.getField("data");
        String real_avatar = data.getReal_avatar();
        String distance = data.getDistance();
        String real_name = data.getReal_name();
        int work_years = data.getWork_years();
        float score = data.getScore();
        String type_name = data.getType_name();
        int is_server = data.getIs_server();
        // The tag is shown only when is_server is exactly 1. Any other value hides it.
        if (is_server == 1){
            tv_skill.setVisibility(View.VISIBLE);
        }else{
            tv_skill.setVisibility(View.GONE);
        }

        String master_said = data.getMaster_said();
            // With no avatar, the pending Glide request is cleared first, so an older load for
            // this recycled view cannot finish into it later. The image is then blanked.
            if (EmptyUtils.isNotEmpty(real_avatar)) {
                GlideApp.with(getContext()).load(real_avatar)
                        .apply(ImageOptionUtils.getRoundOptions(ScreenUtils.dp2PxByIntSystem(getContext(),
                                R.dimen.dp_10))).into(iv_sf_item_img);
            } else {
                GlideApp.with(getContext()).clear(iv_sf_item_img);
                iv_sf_item_img.setImageDrawable(null);
            }
            if (EmptyUtils.isNotEmpty(real_name)){
                tv_sf_item_name.setText(real_name);
            } else {
                tv_sf_item_name.setText("");
            }

        // A non-empty distance gets a fixed prefix. An empty one clears the text so the previous
        // row's value does not show.
        if (EmptyUtils.isNotEmpty(distance)){
            sf_item_distance.setText("距离:" + distance);
        }else {
            sf_item_distance.setText("");
        }
            // The type name is joined directly to the years and a fixed suffix, with no separator.
            // For example, "A" and 3 give "A3" plus the suffix. A null type_name is appended by
            // StringBuffer as "null".
            tv_sf_item_title.setText(new StringBuffer()
                    .append(type_name).append(work_years).append("年从业经验").toString());
            // A float score such as 4.5 shows as "4.5" plus the unit. The same value sets the
            // rating stars.
            sf_item_point.setText(score + "分");
            scaleRatingBar.setRating(score);
            if (EmptyUtils.isNotEmpty(master_said)){
                // The saying is wrapped in double quotes. When it is empty, the view is both
                // cleared and set to GONE.
                tv_sf_item_say.setText(new StringBuffer().append("\"").append(master_said).append("\"").toString());
                tv_sf_item_say.setVisibility(View.VISIBLE);
            }else{
                tv_sf_item_say.setText("");
                tv_sf_item_say.setVisibility(View.GONE);
            }
            List<String> self_labeList = data.getSelf_label();
            // Chips are rebuilt from scratch on each bind into the sf_item_single container.
            viewTabConfigSingel(getContext(), helper, self_labeList, R.id.sf_item_single);
            int impression_cnt = data.getImpression_cnt();
            List<HomeSfInfoApi.HomeSfBean.MasterListBean.ImpressionLabelBean> impression_label = data.getImpression_label();
            // The header number comes from impression_cnt, not from the list size, so it can
            // differ from the number of labels listed. The labels are joined with " | " and the
            // last has no trailing separator. For example, count 5 with labels A and B gives "5" +
            // header + "A | B". A null list leaves only the header.
            if (impression_cnt != 0){
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(impression_cnt);
                stringBuffer.append("个印象: ");
                int count = impression_label == null ? 0 : impression_label.size();
                for (int i = 0; i < count; i++) {
                    String label_name = impression_label.get(i).getLabel_name();
                    if (i == count - 1) {
                        stringBuffer.append(label_name);
                    } else {
                        stringBuffer.append(label_name);
                        stringBuffer.append(" | ");
                    }
                }
                sf_item_inf.setText(stringBuffer.toString());
                sf_item_inf.setVisibility(View.VISIBLE);
            }else{
                sf_item_inf.setVisibility(View.GONE);
            }

        String monthly_pay = data.getMonthly_pay();
        // The string "0" hides the price with INVISIBLE, which keeps its space in the layout. Any
        // other value shows "¥" + value + "/月", so "1200" becomes "¥1200/月", and TonnyUtil then
        // restyles it.
        if (monthly_pay.equals("0")){
            sf_item_price.setVisibility(View.INVISIBLE);
        }else{
            sf_item_price.setVisibility(View.VISIBLE);
            sf_item_price.setText("¥" + monthly_pay + "/月");
            TonnyUtil.tonnyShopCartMoneyStyle(getContext(),sf_item_price);
        }
        // Type 4 gets one caption and every other type gets the other.
        if (data.getType() == 4){
            sf_item_go.setText("预约档期");
        }else{
            sf_item_go.setText("查看TA的主页");
        }

        // Each bind replaces the root's listener, so the lambda captures this row's current data.
        // work_id travels as the string form of the id.
        helper.getView(R.id.sf_item_root).setOnClickListener(v -> {
            ARouter.getInstance()
                    .build("/minesf/sfz/datasf")
                    .withString("work_id", String.valueOf(data.getId()))
                    .withInt("type",data.getType())
                    .navigation();
        });
    }

    /**
     * Empties the container, then inflates one rp_item_label_normal chip per string and styles it
     * with its own GradientDrawable. The container is shown when the list has items and set to
     * GONE when it has none. Any exception is printed and swallowed. A null list throws on size()
     * after removeAllViews, so the container ends up empty with its visibility unchanged. A
     * failure partway through keeps the chips added so far.
     */
    private void viewTabConfigSingel(Context context, BaseViewHolder helper, List<String> result, @IdRes int viewGoup) {
        try {
            ViewGroup view = helper.getView(viewGoup);
            view.removeAllViews();
            GradientDrawable gradientDrawable;
            if (result.size() > 0) {
                for (String key : result) {
                    LayoutInflater from = LayoutInflater.from(context);
                    // Inflating with a null parent leaves the chip's root without layout params.
                    // The margins below are therefore set on tvText inside the chip.
                    View view_cover = from.inflate(R.layout.rp_item_label_normal, null);
                    AppCompatTextView textView = view_cover.findViewById(R.id.tvText);
                    textView.setText(key);
                    // Each chip gets a new drawable, so stroke, colour and radius changes on one
                    // chip do not affect the others.
                    gradientDrawable = new GradientDrawable();
                    String boder_color = "#1A15C866";
                    String boder_text_color = "#15C866";
                    if (EmptyUtils.isNotEmpty(boder_color)) {
                        // The stroke width comes from the dp_1 resource. The padding uses the dp_8
                        // resource horizontally and dp_5 vertically.
                        gradientDrawable.setStroke(ScreenUtils.dp2PxByIntSystem(context, R.dimen.dp_1), Color.parseColor("#1A15C866"));
                        int padding_w = ScreenUtils.dp2PxByIntSystem(context,
                                R.dimen.dp_8);
                        int padding_h = ScreenUtils.dp2PxByIntSystem(context,
                                R.dimen.dp_5);
                        textView.setPadding(padding_w, padding_h, padding_w, padding_h);
                    } else {
                        int padding_y = ScreenUtils.dp2PxByIntSystem(context,
                                R.dimen.dp_5);
                        textView.setPadding(0, padding_y, 0, padding_y);
                    }
                    String bg_color = "#1A15C866";
                    if (EmptyUtils.isNotEmpty(bg_color)) {
                        gradientDrawable.setColor(Color.parseColor("#1A15C866"));
                    }
                    if (EmptyUtils.isNotEmpty(boder_text_color)) {
                        textView.setTextColor(Color.parseColor("#15C866"));
                    }
                    // GradientDrawable takes eight values as x/y radius pairs for the four
                    // corners, in raw pixels, so 14 is not scaled by density.
                    gradientDrawable.setCornerRadii(new float[]{14, 14, 14, 14, 14, 14, 14, 14});
                    textView.setBackgroundDrawable(gradientDrawable);
                    // The cast needs tvText's parent in the chip layout to be a ConstraintLayout.
                    // Otherwise the ClassCastException is caught above and no further chips are
                    // added.
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams)
                            textView.getLayoutParams();
                    int margin_left = ScreenUtils.dp2PxByIntSystem(context,
                            R.dimen.dp_6);
                    int margin_top = ScreenUtils.dp2PxByIntSystem(context,
                            R.dimen.dp_8);
                    lp.leftMargin = margin_left;
                    lp.topMargin = margin_top;
                    view.addView(view_cover);
                }
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
