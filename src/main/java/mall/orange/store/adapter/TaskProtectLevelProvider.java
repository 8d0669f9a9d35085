/*
 * Renders one relegation-mission card in a multi-type list and shows its tip in a dialog. convert
 * reads the RelegationBean stored under the "data" field and an int stored under "margin", then
 * fills the title, time, first-mission progress and status icon, sizes the card, and shows the
 * notice icon only when tips are present. The constructor registers that icon for child clicks, so
 * tapping it reaches onChildClick, which reads the same bean again and opens the dialog.
 */
package mall.orange.store.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.List;

import mall.orange.store.R;
import mall.orange.store.api.StoreMissionsApi;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.dialog.CommonDialog;
import mall.orange.ui.util.ScreenUtils;
import mall.repai.city.base.BaseDialog;

public class TaskProtectLevelProvider extends BaseItemProvider<MultipleItemEntity> {

    /**
     * Without this registration, onChildClick is never called for the notice icon.
     */
    public TaskProtectLevelProvider() {
        addChildClickViewIds(R.id.iv_notice);
    }
    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.store_task_protect_level;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, MultipleItemEntity multipleItemEntity) {
        ConstraintLayout layoutContent = baseViewHolder.getView(R.id.layout_content);
        TextView tvTitle = baseViewHolder.getView(R.id.tv_title);
        ImageView ivStatus = baseViewHolder.getView(R.id.iv_status);
        TextView tvTime = baseViewHolder.getView(R.id.tv_time);
        TextView tvProgressTitle = baseViewHolder.getView(R.id.tv_progress_title);
        ProgressBar tvProgress = baseViewHolder.getView(R.id.tv_progress);
        IconTextView iv_notice = baseViewHolder.getView(R.id.iv_notice);

        StoreMissionsApi.Bean.RelegationBean bean = (StoreMissionsApi.Bean.RelegationBean) multipleItemEntity.getField("data");
        tvTitle.setText(bean.getMissions_title());
        tvTime.setText(bean.getActivity_time());
        List<StoreMissionsApi.Bean.RelegationBean.MissionsBean> missionsBeanArrayList = bean.getMissions();
        // Only the first mission is shown. With an empty list, the progress text and bar are
        // cleared.
        if (missionsBeanArrayList.size() > 0) {
            StoreMissionsApi.Bean.RelegationBean.MissionsBean missionsBean = missionsBeanArrayList.get(0);
            String desc = missionsBean.getMission_desc();
            int progress = missionsBean.getMission_completed();
            int target = missionsBean.getMission_target();
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append(desc);
            stringBuilder.append(" ");
            // start and end enclose only the completed count. Example: desc "Finish orders",
            // completed 3, target 10 builds "Finish orders 3/10"; start is 14 and end is 15, so
            // only "3" is colored #FF9854.
            int start = stringBuilder.length();
            stringBuilder.append(String.valueOf(progress));
            int end = stringBuilder.length();
            stringBuilder.append("/");
            stringBuilder.append(String.valueOf(target));
            stringBuilder.length();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF9854"));
            stringBuilder.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tvProgressTitle.setText(stringBuilder);
            // Max is set before progress, so in that example the bar reads 3 of 10 and is not
            // clamped by an older, smaller max.
            tvProgress.setMax(target);
            tvProgress.setProgress(progress);
        } else {
            tvProgressTitle.setText("");
            tvProgress.setProgress(0);
        }
        // "margin" must hold an Integer, because a missing value fails on unboxing. A positive
        // value narrows the card to screen width minus margin (for example 1080 − 120 = 960 px),
        // and only the last card gets the dp_15 right margin. Zero or less makes the card full
        // width with that margin.
        int courseWidth = (int) multipleItemEntity.getField("margin");
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) layoutContent.getLayoutParams();
        if (courseWidth > 0) {
            layoutParams.width = ScreenUtils.getScreenWidth(getContext()) - courseWidth;
            // The position is looked up by entity in the adapter's current data, so the last-item
            // check follows the live list.
            if (getAdapter().getItemPosition(multipleItemEntity) == getAdapter().getItemCount() - 1) {
                layoutParams.rightMargin = (int) getContext().getResources().getDimension(R.dimen.dp_15);
            } else {
                layoutParams.rightMargin = 0;
            }
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.rightMargin = (int) getContext().getResources().getDimension(R.dimen.dp_15);
        }
        layoutContent.setLayoutParams(layoutParams);
        // Status 1 shows the completed icon, and every other value shows the uncompleted one.
        if (bean.getMissions_status() == 1) {
            //已达成
            ivStatus.setBackgroundResource(R.drawable.store_icon_missions_already_complete);
        } else {
            //未达成
            ivStatus.setBackgroundResource(R.drawable.store_icon_missions_un_complete);
        }
        // The icon is hidden for null or empty tips, so the dialog is reachable only when there is
        // text to show.
        iv_notice.setVisibility(TextUtils.isEmpty(bean.getTips()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onChildClick(BaseViewHolder baseViewHolder, View view, MultipleItemEntity multipleItemEntity, int i) {
        super.onChildClick(baseViewHolder, view, multipleItemEntity,i);
        if (view.getId() == R.id.iv_notice) {
            // The bean is read from the clicked entity at click time, so the dialog shows that
            // row's tips.
            StoreMissionsApi.Bean.RelegationBean bean = (StoreMissionsApi.Bean.RelegationBean) multipleItemEntity.getField("data");
            String tips = bean.getTips();
            // The dialog has no cancel button, and its confirm button (tv_ui_confirm) only
            // dismisses it.
            new CommonDialog.Builder<>(getContext())
                    .setTitle("提示")
                    .setMessage(tips)
                    .setCancel(null)
                    .setConfirm("知道了")
                    .setOnClickListener(R.id.tv_ui_confirm, new BaseDialog.OnClickListener<View>() {

                        @Override
                        public void onClick(BaseDialog dialog, View view) {
                            dialog.dismiss();
                        }

                    })
                    .show();
        }
    }
}
