/* Stand-in for Android-PickerView's TimePickerView (not served here): a dialog with a cancel /
 * title / submit bar over one NumberPicker per field that setType asks for (starting at now);
 * submit hands the picked time to the OnTimeSelectListener. The dialog is kept, so a later show()
 * offers the last pick again. */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};

    private final TimePickerBuilder mOptions;
    private final Dialog mDialog;
    private final NumberPicker[] mPickers = new NumberPicker[FIELDS.length];

    public TimePickerView(TimePickerBuilder options) {
        mOptions = options;
        mDialog = new Dialog(options.context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(options.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(options.context);
        TextView cancel = text(options.cancelText, options.subCalSize, options.cancelColor);
        TextView title = text(options.titleText, options.titleSize, options.titleColor);
        TextView submit = text(options.submitText, options.subCalSize, options.submitColor);
        cancel.setOnClickListener(v -> mDialog.dismiss());
        submit.setOnClickListener(this::returnData);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(options.context);
        wheels.setGravity(Gravity.CENTER);
        Calendar now = Calendar.getInstance();
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker picker = new NumberPicker(options.context);
            picker.setMinValue(MIN[i]);
            picker.setMaxValue(MAX[i]);
            picker.setValue(now.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            String label = options.labels[i] == null ? "" : options.labels[i];
            String rowLabel = options.centerLabel ? "" : label;
            String format = i >= 3 ? "%02d" : "%d";
            picker.setFormatter(value -> String.format(format, value) + rowLabel);
            // Below API 29 this stub leaves the content text size and both wheel text colours
            // unapplied; Android-PickerView draws its own wheels and uses them on any version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The wheel paints the rows around the centre; the centre row is its edit text.
                picker.setTextColor(options.textColorOut);
                picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        options.contentTextSize, options.context.getResources().getDisplayMetrics()));
                for (int c = 0; c < picker.getChildCount(); c++) {
                    if (picker.getChildAt(c) instanceof EditText) {
                        ((EditText) picker.getChildAt(c)).setTextColor(options.textColorCenter);
                    }
                }
            }
            mPickers[i] = picker;
            if (options.type.length > i && options.type[i]) {
                wheels.addView(picker);
                if (options.centerLabel) {
                    wheels.addView(text(label, options.contentTextSize, options.textColorCenter));
                }
            }
        }
        // The day wheel ends at the length of the picked month.
        NumberPicker.OnValueChangeListener monthLength = (picker, oldVal, newVal) -> {
            Calendar month = Calendar.getInstance();
            month.clear();
            month.set(mPickers[0].getValue(), mPickers[1].getValue() - 1, 1);
            mPickers[2].setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
        };
        mPickers[0].setOnValueChangedListener(monthLength);
        mPickers[1].setOnValueChangedListener(monthLength);
        monthLength.onValueChange(mPickers[1], 0, 0);
        root.addView(wheels);

        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(options.dialog ? Gravity.CENTER : Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void show() {
        mDialog.show();
    }

    private void returnData(View submit) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        for (int i = 0; i < FIELDS.length; i++) {
            calendar.set(FIELDS[i], mPickers[i].getValue() - (i == 1 ? 1 : 0));
        }
        mDialog.dismiss();
        if (mOptions.listener != null) {
            mOptions.listener.onTimeSelect(calendar.getTime(), submit);
        }
    }

    private TextView text(String text, int sizeSp, int color) {
        TextView view = new TextView(mOptions.context);
        int padding = (int) (12 * mOptions.context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        return view;
    }
}
