/*
 * Shows the account-cancellation notice in the inherited browser screen, with a bottom button that
 * stays disabled through a thirty-step countdown before it can lead to the next cancellation step.
 */
package mall.orange.mine.activity;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import mall.orange.ui.activity.BrowserActivity;
import mall.orange.ui.util.CountDownUtils;

/**
 * 注销说明
 */
public class LoginOut1Activity extends BrowserActivity implements CountDownUtils.TimerTickListener {

    CountDownUtils countDownUtils;

    /**
     * Seconds left on the button; each one-second tick lowers it by one.
     */
    private int time = 30;

    @Override
    protected void initData() {
        super.initData();
        countDownUtils = new CountDownUtils(1000, this);
        countDownUtils.start();
        getLayoutBottom().setVisibility(View.VISIBLE);
        getRightButton().setOnClickListener(view -> ARouter.getInstance().build("/mine/logout_2").navigation());
    }


    @Override
    public void onTick(long millisUntilFinished) {
        time -= 1;
        // Trace: the first tick leaves 29. Ticks 1 to 30 show 29 down to 0 and keep the button
        // disabled, and the 31st tick takes time to -1, stops the timer and enables the button.
        if (time < 0) {
            if (countDownUtils != null) {
                countDownUtils.cancel();
            }

            if (getRightButton() != null) {
                getRightButton().setEnabled(true);
                getRightButton().setText("继续注销");
            }

        } else {
            if (getRightButton() != null) {
                getRightButton().setText("继续注销" + " " + time + "S");
                getRightButton().setEnabled(false);
            }
        }
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    protected void onDestroy() {
        // Cancels the timer as the screen is destroyed, since its ticks update this activity's
        // button.
        if (countDownUtils != null) {
            countDownUtils.cancel();
        }
        super.onDestroy();
    }
}
