/*
 * Binds each HomeTGBean tab into one navigation cell. It first picks the label text from end_at,
 * end_last_time, home_type_value and sub_name, then applies the selected or unselected styling,
 * then applies the pinned styling when setCanTop(true) was called. While the selected cell is
 * bound, it pushes its label and remaining time to the ShowTvChangeListener, so the listener
 * should be set before data arrives. descriptiveData is a static helper that labels a timestamp as
 * today, yesterday or tomorrow.
 */
package mall.orange.home.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import mall.orange.home.R;
import mall.orange.home.api.HomeTGApi;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.util.TimeDealUtils;
import mall.orange.ui.util.TimeUtils;
import mall.orange.ui.widget.TextBoldView;
import mall.orange.ui.widget.countdownview.DynamicConfig;

public class NavigationCAdapter extends BaseQuickAdapter<HomeTGApi.HomeTGBean, BaseViewHolder> {

    /**
     * Optional receiver of the selected cell's label and formatted time; every call site checks it
     * for null, so binding works without it.
     */
    private ShowTvChangeListener listener;

    public NavigationCAdapter() {
        // Every row inflates home_tg_index_layout; items are supplied later through the
        // BaseQuickAdapter data methods.
        super(R.layout.home_tg_index_layout);
    }

    public void setListener(ShowTvChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeTGApi.HomeTGBean item) {
        if (EmptyUtils.isEmpty(item)) {
            return;
        }

        TextBoldView tvTime = holder.getView(R.id.tvTime);
        AppCompatImageView im = holder.getView(R.id.imChoose);
        AppCompatTextView tvLeave = holder.getView(R.id.tvLeave);
        AppCompatTextView tvLeaveRight = holder.getView(R.id.tvLeaveRight);
        AppCompatTextView countdownView = holder.getView(R.id.countdownView);
        AppCompatTextView tvStatus = holder.getView(R.id.tvStatus);
        View lineView = holder.getView(R.id.line_view);

        String home_type_value = item.getHome_type_value();
        String end_at = item.getEnd_at();
        String end_last_time = item.getEnd_last_time();
        String sub_name = item.getSub_name();
        String desc = "";
        // desc keeps only the clock part of end_last_time, so a value at half past eight in the
        // evening becomes "20:30:00"; it stays empty when end_last_time is empty.
        if (EmptyUtils.isNotEmpty(end_last_time)) {
            desc = TimeUtils.millis2String(TimeUtils.pareStr2Long(end_last_time, "yyyy-MM-dd HH:mm:ss"), "HH:mm:ss");
        }
        boolean isChoose = item.isChoose();
        // A non-empty end_at marks a timed tab whose text lives in tvLeave and countdownView;
        // without it the tab shows a plain status in tvStatus.
        if (EmptyUtils.isNotEmpty(end_at)) {
            tvStatus.setVisibility(View.GONE);
            //选中
            if (isChoose) {
                countdownView.setVisibility(View.GONE);
                //明天预告
                if (home_type_value.equals("tomorrow")) {
                    tvLeave.setText("距开始 ");
                } else {
                    tvLeave.setText("距结束 ");
                }
                tvLeaveRight.setVisibility(View.GONE);
            } else {
                if (EmptyUtils.isNotEmpty(end_at)) {
                    //抢购时间是否是在今日
                    if (descriptiveData(TimeUtils.pareStr2Long(end_last_time, "yyyy-MM-dd HH:mm:ss")).contains("今")) {
                        tvLeave.setText(desc);
                    } else {
                        if (home_type_value.equals("tomorrow")) {
                            tvLeave.setText(sub_name);
                            tvLeaveRight.setVisibility(View.GONE);
                        } else {
                            // A non-tomorrow tab whose time is not today gets the "明日" prefix plus
                            // the time, and tvLeaveRight is revealed beside it.
                            tvLeave.setText("明日 " + desc);
                            tvLeaveRight.setVisibility(View.VISIBLE);
                        }
                    }
                    countdownView.setVisibility(View.GONE);
                } else {
                    if (home_type_value.equals("tomorrow")) {
                        tvLeave.setText("距开始 ");
                    } else {
                        tvLeave.setText("距结束 ");
                    }
                    countdownView.setVisibility(View.VISIBLE);
                    tvLeaveRight.setVisibility(View.GONE);
                }
            }
        } else {
            // For a status-only tab, the selected one reports sub_name to the listener with an
            // empty time string.
            tvStatus.setVisibility(View.VISIBLE);
            if (isChoose) {
                tvStatus.getPaint().setFakeBoldText(true);
                if (listener != null) {
                    listener.showTvChangeDesc(sub_name, "");
                }
            } else {
                tvStatus.getPaint().setFakeBoldText(false);
            }
        }

        //标题
        String tab_name = item.getTab_name();
        if (EmptyUtils.isNotEmpty(tab_name)) {
            tvTime.setText(tab_name);
        }
        //文案
        if (EmptyUtils.isNotEmpty(sub_name)) {
            tvStatus.setText(sub_name);
        }
        //倒计时
        if (EmptyUtils.isNotEmpty(end_at)) {
            // end_at is parsed with the same pattern as end_last_time and reduced to whole
            // seconds. Only a positive result on the selected cell shows countdownView, and the
            // value is narrowed to int for the TimeDealUtils formatters.
            long l = TimeUtils.pareStr2Long(end_at, "yyyy-MM-dd HH:mm:ss");
            l = l / 1000;
            if (l > 0 && isChoose) {
                countdownView.setVisibility(View.VISIBLE);
                //明天预告
                if (home_type_value.equals("tomorrow")) {
                    countdownView.setText(TimeDealUtils.getMinuteSecondsStringNoDay((int) l));
                    if (listener != null) {
                        // The listener's first argument is whatever tvLeave currently holds, which
                        // the earlier selected branch set to "距开始 " or "距结束 ".
                        listener.showTvChangeDesc(tvLeave.getText().toString(),
                                TimeDealUtils.getMinuteSecondsStringNoDay((int) l));
                    }
                } else {
                    countdownView.setText(TimeDealUtils.getMinuteSecondsString((int) l));
                    if (listener != null) {
                        listener.showTvChangeDesc(tvLeave.getText().toString(),
                                TimeDealUtils.getMinuteSecondsStringNoDay((int) l));
                    }
                }
            } else {
                //抢购时间是否是在今日
                if (descriptiveData(TimeUtils.pareStr2Long(end_last_time, "yyyy-MM-dd HH:mm:ss")).contains("今")) {
                    tvLeave.setText(desc);
                } else {
                    if (home_type_value.equals("tomorrow")) {
                        if (isChoose) {
                            tvLeave.setText("距开始 " + desc);
                        } else {
                            tvLeave.setText(sub_name);
                        }
                        tvLeaveRight.setVisibility(View.GONE);
                    } else {
                        tvLeave.setText("明日 " + desc);
                        tvLeaveRight.setVisibility(View.VISIBLE);
                    }
                }
                countdownView.setVisibility(View.GONE);
            }
        }

        // The cast requires tvTime to sit directly inside a ConstraintLayout in the row layout;
        // any other parent throws ClassCastException.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvTime.getLayoutParams();

        //选中样式
        if (isChoose) {
            im.setVisibility(View.VISIBLE);
            layoutParams.topMargin = ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_19);
            tvTime.setLayoutParams(layoutParams);
            tvTime.setPadding(0, 0, 0, ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_6));
            tvTime.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color_2c293a));
            tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color_2c293a));
            tvStatus.getPaint().setFakeBoldText(true);
            DynamicConfig config = new DynamicConfig.Builder()
                    .setSuffixTextColor(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866))
                    .setTimeTextColor(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866))
                    .setTimeTextBold(true)
                    .setConvertDaysToHours(true)
                    .build();

            tvLeave.setTextColor(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866));
            tvLeave.getPaint().setFakeBoldText(true);

            countdownView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866));
            countdownView.getPaint().setFakeBoldText(true);
        } else {
            im.setVisibility(View.GONE);
            layoutParams.topMargin = ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_4);
            tvTime.setPadding(0, 0, 0, 0);
            tvTime.setLayoutParams(layoutParams);
            tvTime.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color_2c293a));
            tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_text_999999));
            tvStatus.getPaint().setFakeBoldText(false);
            DynamicConfig config = new DynamicConfig.Builder()
                    .setSuffixTextColor(ContextCompat.getColor(getContext(), R.color.ec_text_666666))
                    .setTimeTextColor(ContextCompat.getColor(getContext(), R.color.ec_text_666666))
                    .setTimeTextBold(false)
                    .setConvertDaysToHours(true)
                    .build();
            tvLeave.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_text_999999));
            tvLeave.getPaint().setFakeBoldText(false);

            countdownView.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_text_999999));
            countdownView.getPaint().setFakeBoldText(false);
        }
        //置顶修改样式
        if (isCanTop) {
            if (isChoose) {
                lineView.setVisibility(View.VISIBLE);
                layoutParams.topMargin = ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_4);
                tvTime.setTextColor(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866));
                tvTime.setLayoutParams(layoutParams);
                tvTime.setPadding(0, 0, 0, 0);
                im.setVisibility(View.GONE);
            } else {
                tvTime.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color_2c293a));
                lineView.setVisibility(View.GONE);
            }
        } else {
            lineView.setVisibility(View.GONE);
        }
        int allSize = item.getAllSize();
    }

    /**
     * Stores the flag and rebinds every row so visible cells pick up or drop the pinned style at
     * once.
     */
    public void setCanTop(boolean canTop) {
        isCanTop = canTop;
        notifyDataSetChanged();
    }

    private boolean isCanTop;

    /**
     * A selected line is 16dp tall with a 4dp bottom margin; otherwise it is 24dp with no margin.
     * lineView must also be a direct ConstraintLayout child.
     */
    private void updateLineViewHeight(View lineView, boolean isChoose) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) lineView.getLayoutParams();
        if (!isChoose) {
            layoutParams.height = ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_24);
            layoutParams.bottomMargin = ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_0);
        } else {
            layoutParams.height = ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_16);
            layoutParams.bottomMargin = ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_4);
        }
        lineView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ec_color_bg_e5e5e5));
        lineView.setLayoutParams(layoutParams);
    }

    /**
     * 描述性时间、格式化、友好化
     *
     * @param time 待转换的日期
     */
    public static String descriptiveData(long time) {
        // Uses the default time zone through Calendar. Only same-year timestamps are labelled: a
        // day-of-year difference of 0, 1 or -1 gives today, yesterday or tomorrow plus HH:mm:ss.
        // For example, now on day 100 and data on day 101 gives -1, so the result is "明天 " plus
        // the time. Any other gap, including across a year boundary, keeps the full date pattern
        // with no prefix.
        String timeFormatText = null;
        Calendar now = Calendar.getInstance();
        Calendar data = Calendar.getInstance();
        data.setTimeInMillis(time);
        //获取年份信息做比较
        int nowYear = now.get(Calendar.YEAR);
        int dataYear = data.get(Calendar.YEAR);

        String timeFormat = "yyyy-MM-dd HH:mm:ss";
        if (nowYear == dataYear) {//同一年
            //相差天数
            int nowDay = now.get(Calendar.DAY_OF_YEAR);
            int dataDay = data.get(Calendar.DAY_OF_YEAR);
            int disday = nowDay - dataDay;
            switch (disday) {
                case 0:
                    timeFormatText = "今天";
                    timeFormat = "HH:mm:ss";
                    break;
                case 1:
                    timeFormatText = "昨天";
                    timeFormat = "HH:mm:ss";
                    break;
                case -1:
                    timeFormatText = "明天";
                    timeFormat = "HH:mm:ss";
                    break;
            }
        }

        SimpleDateFormat format = new SimpleDateFormat(timeFormat, Locale.getDefault());

        String timeStr = format.format(data.getTime());
        // timeFormatText stays null when no case matched, so only the formatted time is returned.
        if (TextUtils.isEmpty(timeFormatText)) {
            return timeStr;
        } else {
            return timeFormatText + " " + timeStr;
        }

    }

    public interface ShowTvChangeListener {
        /**
         * stata carries the label text and desc the formatted remaining time, or an empty string
         * for status-only tabs.
         */
        void showTvChangeDesc(String stata, String desc);
    }
}
