/*
 * Counts a remaining time down and rewrites the text on every tick through show. start records a
 * deadline on the elapsed-realtime clock and runs a CountDownTimer. show rebuilds the spanned text
 * from the current colour and format settings, which dynamicShow can change and redraw at once.
 * Detaching from the window cancels a running timer and flags it. Attaching again restarts from
 * the time left before the deadline, so time keeps passing while the view is detached.
 */
package mall.orange.ui.widget.countdownview;

import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Counts a remaining time down once a second and shows it as 天/HH:mm:ss, the digits and the
 * separators in their own colours. At zero it stops and tells its end listener.
 */
public class CountdownView extends AppCompatTextView {

    private CountDownTimer mTimer;
    private OnCountdownEndListener mListener;
    /**
     * The last value passed to show; dynamicShow redraws from it.
     */
    private long mRemainTime;
    /**
     * The deadline on SystemClock.elapsedRealtime, which counts from boot and does not follow
     * wall-clock changes. It is used only to resume after a detach.
     */
    private long mEndTime;
    private boolean mPausedByDetach;
    private int mTimeTextColor;
    private int mSuffixTextColor;
    private boolean mTimeTextBold;
    private boolean mConvertDaysToHours;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both colours start as the layout's text colour, so fields that DynamicConfig leaves
        // unset keep the text in one colour.
        mTimeTextColor = getCurrentTextColor();
        mSuffixTextColor = getCurrentTextColor();
    }

    /**
     * Starts counting down from millis (the time left, not a clock time).
     */
    public void start(long millis) {
        // Cancels any running timer first, so two timers never write the text together. This also
        // clears the detach flag.
        stop();
        // Zero or a negative time shows 00:00:00 without a timer and without calling the listener.
        if (millis <= 0) {
            show(0);
            return;
        }
        show(millis);
        mEndTime = SystemClock.elapsedRealtime() + millis;
        mTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                mTimer = null;
                show(0);
                if (mListener != null) {
                    mListener.onEnd(CountdownView.this);
                }
            }
        };
        mTimer.start();
    }

    public void stop() {
        mPausedByDetach = false;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPausedByDetach) {
            // If the deadline passed while detached, start only shows zero and returns, so the
            // listener is called here instead.
            long left = mEndTime - SystemClock.elapsedRealtime();
            start(left);
            if (left <= 0 && mListener != null) {
                mListener.onEnd(this);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only a running timer is flagged; a finished or stopped one stays put when the view is
        // attached again.
        if (mTimer != null) {
            stop();
            mPausedByDetach = true;
        }
        super.onDetachedFromWindow();
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        mListener = listener;
    }

    public void dynamicShow(DynamicConfig config) {
        if (config.timeTextColor != null) {
            mTimeTextColor = config.timeTextColor;
        }
        if (config.suffixTextColor != null) {
            mSuffixTextColor = config.suffixTextColor;
        }
        if (config.timeTextBold != null) {
            mTimeTextBold = config.timeTextBold;
        }
        if (config.convertDaysToHours != null) {
            mConvertDaysToHours = config.convertDaysToHours;
        }
        show(mRemainTime);
    }

    private void show(long millis) {
        mRemainTime = millis;
        // Rounds up to whole seconds, so the seconds reach 00 only at the end; for example, 1500
        // ms shows as 2 seconds.
        long seconds = (millis + 999) / 1000;
        long days = seconds / 86400;
        // Example: 90061000 ms is 90061 s and 1 day, so hours are 25 - 24 = 1 and the text is
        // 1天01:01:01, or 25:01:01 when days fold into hours.
        long hours = seconds / 3600 - (mConvertDaysToHours ? 0 : days * 24);
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (days > 0 && !mConvertDaysToHours) {
            appendTime(text, String.valueOf(days));
            appendSuffix(text, "天");
        }
        appendTime(text, String.format("%02d", hours));
        appendSuffix(text, ":");
        appendTime(text, String.format("%02d", seconds / 60 % 60));
        appendSuffix(text, ":");
        appendTime(text, String.format("%02d", seconds % 60));
        setText(text);
    }

    private void appendTime(SpannableStringBuilder text, String time) {
        int start = text.length();
        text.append(time);
        text.setSpan(new ForegroundColorSpan(mTimeTextColor), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (mTimeTextBold) {
            text.setSpan(new StyleSpan(Typeface.BOLD), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void appendSuffix(SpannableStringBuilder text, String suffix) {
        int start = text.length();
        text.append(suffix);
        text.setSpan(new ForegroundColorSpan(mSuffixTextColor), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }
}
