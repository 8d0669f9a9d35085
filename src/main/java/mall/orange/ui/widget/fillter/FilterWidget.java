/*
 * Keeps two time filters that exclude each other: a preset from the five-item list, or a custom
 * start and end date. The dates are held as Date fields and mirrored in two text views. Choosing a
 * preset clears the dates, and picking a date clears the preset, through selectType and setDates.
 * On confirm the listener gets either the preset's type and title with empty strings and null
 * dates, or the formatted custom dates with their Date values.
 */
package mall.orange.ui.widget.fillter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mall.orange.ui.R;

/**
 * Time filter panel: one preset range (today, yesterday, this week, this month, all) or a custom
 * start and end date, then reset or confirm. A tap on the shade below the panel reports
 * onBottomClick.
 */
public class FilterWidget extends FrameLayout {

    /**
     * One formatter for both showing and parsing, so the reported strings have the same yyyy-MM-dd
     * form that setData reads.
     */
    private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private final List<FilterTimeBean> mTimes = new ArrayList<>();
    private final FilterTimeAdapterV mAdapter;
    private final TextView mTvStart;
    private final TextView mTvEnd;
    private Date mStartDate;
    private Date mEndDate;
    private OnFiltterSureClickLisenter mListener;

    public FilterWidget(Context context) {
        this(context, null);
    }

    public FilterWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_filter, this, true);
        mTimes.add(new FilterTimeBean(DateType.TYPE_TODAY, "今天", "", "", false));
        mTimes.add(new FilterTimeBean(DateType.TYPE_YESTERDAY, "昨天", "", "", false));
        mTimes.add(new FilterTimeBean(DateType.TYPE_CURRENT_WEEK, "本周", "", "", false));
        mTimes.add(new FilterTimeBean(DateType.TYPE_CURRENT_MONTH, "本月", "", "", false));
        mTimes.add(new FilterTimeBean(DateType.TYPE_TOTAL, "累计", "", "", false));
        mAdapter = new FilterTimeAdapterV(mTimes);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The position indexes mTimes directly, because the adapter was built on this same
            // list.
            selectType(mTimes.get(position).timeType);
            // Clearing the dates keeps a preset and custom dates from being active together.
            setDates(null, null);
        });
        RecyclerView recyclerView = findViewById(R.id.rv_filter_time);
        // Three columns put the five presets on two rows, three and then two.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(mAdapter);

        mTvStart = findViewById(R.id.tv_filter_start);
        mTvEnd = findViewById(R.id.tv_filter_end);
        mTvStart.setOnClickListener(v -> pickDate(true));
        mTvEnd.setOnClickListener(v -> pickDate(false));
        findViewById(R.id.tv_filter_reset).setOnClickListener(v -> {
            // Null matches no preset type, so this deselects every preset.
            selectType(null);
            setDates(null, null);
            if (mListener != null) {
                mListener.onResetClick();
            }
        });
        findViewById(R.id.tv_filter_sure).setOnClickListener(v -> {
            if (mListener == null) {
                return;
            }
            FilterTimeBean selected = getSelected();
            if (selected != null) {
                // Only the preset is reported; any dates that setData also showed are not sent.
                mListener.onSureClick(selected.timeType, selected.timeTypeTitle, "", "", null, null);
            } else {
                // With no preset, an unset date is reported as an empty string and null.
                mListener.onSureClick("", "", format(mStartDate), format(mEndDate), mStartDate, mEndDate);
            }
        });
        findViewById(R.id.v_filter_bottom).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onBottomClick();
            }
        });
    }

    /**
     * Shows a filter chosen earlier: the preset of timeType, or else the custom dates.
     */
    public void setData(String timeType, String timeTypeTitle, String startTimeStr, String endTimeStr) {
        selectType(timeType);
        // Both are applied. If timeType matches a preset and dates are also given, both show, and
        // confirm reports the preset.
        setDates(parse(startTimeStr, false), parse(endTimeStr, true));
    }

    public void setOnFiltterSureClickLisenter(OnFiltterSureClickLisenter listener) {
        mListener = listener;
    }

    private FilterTimeBean getSelected() {
        for (FilterTimeBean bean : mTimes) {
            // Each preset type in mTimes is distinct, so selectType leaves at most one selected
            // and the first match is the one.
            if (bean.isSelected) {
                return bean;
            }
        }
        return null;
    }

    private void selectType(String timeType) {
        for (FilterTimeBean bean : mTimes) {
            // Compares with equals on the preset's type, so a null or unknown timeType deselects
            // all of them.
            bean.isSelected = bean.timeType.equals(timeType);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void setDates(Date start, Date end) {
        mStartDate = start;
        mEndDate = end;
        mTvStart.setText(format(start));
        mTvEnd.setText(format(end));
    }

    /**
     * A picked date clears the preset; a start date counts from 00:00:00, an end date to 23:59:59.
     */
    private void pickDate(boolean start) {
        Calendar calendar = Calendar.getInstance();
        Date shown = start ? mStartDate : mEndDate;
        // The dialog opens on the date picked before, or on today when none is set.
        if (shown != null) {
            calendar.setTime(shown);
        }
        new DatePickerDialog(getContext(), (view, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            // clear drops the current time of day, so a start date begins at 00:00:00.000.
            picked.clear();
            // DatePickerDialog gives a zero-based month, which is what Calendar.set expects.
            picked.set(year, month, dayOfMonth);
            if (!start) {
                picked.add(Calendar.DAY_OF_MONTH, 1);
                picked.add(Calendar.SECOND, -1);
            }
            selectType(null);
            if (start) {
                setDates(picked.getTime(), mEndDate);
            } else {
                setDates(mStartDate, picked.getTime());
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private String format(Date date) {
        return date == null ? "" : mFormat.format(date);
    }

    private Date parse(String text, boolean endOfDay) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            Date date = mFormat.parse(text);
            // Adding 24 hours less one second gives 23:59:59 of the same day, which matches an end
            // date picked in the dialog. Text that does not parse gives null.
            return endOfDay ? new Date(date.getTime() + 24 * 3600 * 1000L - 1000) : date;
        } catch (ParseException e) {
            return null;
        }
    }

    public interface OnFiltterSureClickLisenter {
        void onSureClick(String timeType, String timeTypeTitle, String startTimeStr, String endTimeStr, Date startDate, Date endDate);

        void onResetClick();

        void onBottomClick();
    }
}
