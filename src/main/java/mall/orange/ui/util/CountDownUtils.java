package mall.orange.ui.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 倒计时: an open-ended timer that calls onTick on the main thread once every interval, the
 * first time one interval after start, until cancel. Callers keep their own remaining time and
 * cancel when it runs out; millisUntilFinished counts down from Long.MAX_VALUE, so onFinish is
 * only reached if the timer is never cancelled.
 */
public class CountDownUtils {

    private final long mInterval;
    private final TimerTickListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mStarted;
    private long mStopTime;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            long left = mStopTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                mStarted = false;
                mListener.onFinish();
                return;
            }
            mListener.onTick(left);
            // onTick may have cancelled the timer
            if (mStarted) {
                mHandler.postDelayed(this, mInterval);
            }
        }
    };

    public CountDownUtils(long interval, TimerTickListener listener) {
        this.mInterval = interval;
        this.mListener = listener;
    }

    /**
     * A second start while running does nothing.
     */
    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        mStopTime = Long.MAX_VALUE;
        mHandler.postDelayed(mTick, mInterval);
    }

    /**
     * Stops the ticks and calls onCancel, only when the timer was running.
     */
    public void cancel() {
        if (!mStarted) {
            return;
        }
        mStarted = false;
        mHandler.removeCallbacks(mTick);
        mListener.onCancel();
    }

    public boolean isStarted() {
        return mStarted;
    }

    public interface TimerTickListener {
        void onTick(long millisUntilFinished);

        void onFinish();

        void onCancel();
    }
}
