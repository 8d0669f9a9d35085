/*
 * Bridges java.util.Timer to ITimerListener: each run forwards to onTimer, and with a null
 * listener every run does nothing.
 */
package mall.orange.home.other.timer;

import java.util.TimerTask;

/**
 * 每次执行时通知监听者
 */
public class BaseTimerTask extends TimerTask {

    private final ITimerListener mITimerListener;

    public BaseTimerTask(ITimerListener timerListener) {
        this.mITimerListener = timerListener;
    }

    @Override
    public void run() {
        if (mITimerListener != null) {
            mITimerListener.onTimer();
        }
    }
}
