/*
 * Builds the settlement record filter dialog. The constructor fills the two date fields from the
 * caller's current range, marks 全部 as chosen and sends every registered tap to onClick. A status
 * row tap moves the selection. A date tap opens a system date picker that writes yyyy-MM-dd text
 * back into the field. The confirm button passes the range to one of three listener methods and
 * dismisses. The other registered view, the bottom area, only dismisses, with no callback.
 */
package mall.orange.store.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import mall.orange.store.R;
import mall.repai.city.base.BaseDialog;

/**
 * 结算记录的筛选：选结算状态（全部 / 待结算 / 已结算）和起止日期（yyyy-MM-dd，可不选），
 * 确定后按状态回调对应的方法并关闭
 */
public class CleardrawDialog {

    public static class Builder extends BaseDialog.Builder<Builder> {

        /**
         * Status rows and date fields. The date TextViews also hold the chosen dates, read back on
         * confirm.
         */
        private final TextView mTvAll, mTvWait, mTvHad, mTvStart, mTvEnd;
        /**
         * The status row currently chosen, kept so confirm knows which callback to fire.
         */
        private TextView mChosen;
        private onChooseListener mListener;

        public Builder(Context context, String start, String end) {
            super(context);
            setContentView(R.layout.dialog_cleardraw_layout);
            mTvAll = findViewById(R.id.tv_clear_all);
            mTvWait = findViewById(R.id.tv_clear_wait);
            mTvHad = findViewById(R.id.tv_clear_had);
            mTvStart = findViewById(R.id.tv_clear_start);
            mTvEnd = findViewById(R.id.tv_clear_end);
            mTvStart.setText(start);
            mTvEnd.setText(end);
            // Each new dialog starts with 全部 chosen; only the dates are carried in from the
            // caller.
            choose(mTvAll);
            setOnClickListener(mTvAll, mTvWait, mTvHad, mTvStart, mTvEnd,
                    findViewById(R.id.btn_clear_sure), findViewById(R.id.v_clear_bottom));
        }

        public Builder setmListener(onChooseListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view == mTvAll || view == mTvWait || view == mTvHad) {
                choose((TextView) view);
            } else if (view == mTvStart || view == mTvEnd) {
                pickDate((TextView) view);
            } else if (view.getId() == R.id.btn_clear_sure) {
                // Both dates are read before dismissing. Empty fields become null.
                String start = date(mTvStart), end = date(mTvEnd);
                // With no listener set, confirm still closes the dialog but reports nothing.
                if (mListener != null) {
                    if (mChosen == mTvWait) {
                        mListener.wait(start, end);
                    } else if (mChosen == mTvHad) {
                        mListener.had(start, end);
                    } else {
                        mListener.getAll(start, end);
                    }
                }
                dismiss();
            } else {
                dismiss();
            }
        }

        /**
         * Keeps exactly one of the three rows selected, so the selected-state styling and mChosen
         * stay in step.
         */
        private void choose(TextView view) {
            mChosen = view;
            mTvAll.setSelected(view == mTvAll);
            mTvWait.setSelected(view == mTvWait);
            mTvHad.setSelected(view == mTvHad);
        }

        /**
         * Opens the picker on today's date, not the date already in the field. The picker's month
         * is 0-based, hence month + 1: picking the third month, day 5, writes yyyy-03-05.
         */
        private void pickDate(TextView view) {
            Calendar calendar = Calendar.getInstance();
            new DatePickerDialog(getContext(), (picker, year, month, day) ->
                    view.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day)),
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        }

        /** 没选的日期为 null，不作为条件 */
        private static String date(TextView view) {
            String text = view.getText().toString();
            return TextUtils.isEmpty(text) ? null : text;
        }
    }

    /**
     * One callback per status. Each receives the start and end as yyyy-MM-dd, or null when a date
     * was left empty.
     */
    public interface onChooseListener {
        void getAll(String apiStartTime, String apiEndTime);

        void wait(String waitClearingStartTime, String waitClearingEndTime);

        void had(String clearingStartTime, String clearingEndTime);
    }
}
