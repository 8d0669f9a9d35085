/*
 * A text view that works as a "send verification code" button with a once-per-second countdown. It
 * starts disabled, showing the initial text in the disabled colour. Callers enable it with
 * enableClick, get taps through setOnSendClickListener, and call startCountDown to begin. Each
 * tick of a background Timer posts to the UI thread, shows the sending template filled with mCount
 * and decrements it. When the count drops below zero, the timer is cancelled, the regain text is
 * shown, the count is reset, the end listener is called and the view is re-enabled.
 */
package mall.orange.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.text.MessageFormat;
import java.util.Timer;
import java.util.TimerTask;

import mall.orange.ui.R;

public class VerifyCodeTextView extends AppCompatTextView {
    /**
     * Null when no countdown is running; the end branch only runs while it is non-null.
     */
    private Timer mTimer = null;
    /**
     * Next number to display; it counts down to 0 and is then reset to mInitCount.
     */
    private int mCount = 59;
    private int mDisenableClickColor;
    private int mEnableClickColor;
    private OnTimeEndListener onTimeEndListener;
    private int mInitCount = 59;
    private String mInitText = "获取验证码";
    /**
     * MessageFormat pattern whose {0} is replaced with mCount on each tick.
     */
    private String mSendingText = "重新获取 {0}s";
    private String mRegainText = "获取验证码";
    private Context mContext;
    private OnClickListener onClickListener;

    public VerifyCodeTextView(Context context) {
        super(context);
        init(context, null);
    }

    public VerifyCodeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VerifyCodeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Use this rather than setOnClickListener, which would replace the forwarding listener that
     * init installs.
     */
    public void setOnSendClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private void init(Context context, AttributeSet attrs) {
        this.mContext = context;

        //设置默认为不可点击
        setEnabled(false);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerifyCodeTextView);
        mDisenableClickColor = typedArray.getColor(R.styleable.VerifyCodeTextView_disenable_color, Color.parseColor("#B6B6B6"));
        mEnableClickColor = typedArray.getColor(R.styleable.VerifyCodeTextView_enable_color, Color.parseColor("#15C866"));
        //未设置属性时保留默认文字
        String initText = typedArray.getString(R.styleable.VerifyCodeTextView_init_text);
        if (initText != null) {
            mInitText = initText;
        }
        String sendingText = typedArray.getString(R.styleable.VerifyCodeTextView_sending_text);
        if (sendingText != null) {
            mSendingText = sendingText;
        }
        String regainText = typedArray.getString(R.styleable.VerifyCodeTextView_regain_text);
        if (regainText != null) {
            mRegainText = regainText;
        }
        // One attribute sets both the running and the reset count, so the default 59 shows 59 down
        // to 0, which is 60 ticks.
        mCount = mInitCount = typedArray.getInt(R.styleable.VerifyCodeTextView_countdown_count, 59);

        setText(mInitText);//默认文字
        setTextColor(mDisenableClickColor);
        typedArray.recycle();

        // Because init disables the view, taps reach the caller's listener only after
        // enableClick(true).
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(onClickListener != null){
                    onClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * 是否能点击
     */
    public void enableClick(boolean flag) {
        if (flag) {
            setTextColor(mEnableClickColor);
        } else {
            setTextColor(mDisenableClickColor);
        }
        setEnabled(flag);
    }

    public void startCountDown(){
        initTimer();
    }

    private void initTimer() {
        mTimer = new Timer();

        BaseTimerTask mTimerTask = new BaseTimerTask(new ITimerListener() {
            @Override
            public void onTimer() {//每次执行定时器后，这里回调
                // TimerTask runs on the Timer's own thread, so posting with no delay moves the
                // view updates onto the UI thread.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //不可点击
                        setEnabled(false);
                        //设置文本并自动格式化
                        setText(MessageFormat.format(mSendingText, mCount));
                        //设置倒计时文字颜色
                        setTextColor(mDisenableClickColor);
                        mCount--;
                        // The end branch runs in the same tick that showed 0 (mCount goes from 0
                        // to -1), so the 0 text is replaced at once.
                        if (mCount < 0 && mTimer != null) {
                            mTimer.cancel();
                            mTimer = null;
                            setText(mRegainText);
                            // The count is reset before the listener runs, so a listener that
                            // restarts the countdown starts from the full count.
                            mCount = mInitCount;
                            if (onTimeEndListener != null) {
                                onTimeEndListener.onTimeEnd(VerifyCodeTextView.this);
                            }
                            // This runs after the listener, so the view ends enabled even if the
                            // listener disabled it.
                            enableClick(true);
                        }
                    }
                }, 0);
            }
        });
        // First tick at once, then every 1000 ms.
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    public void setOnTimeEndListener(OnTimeEndListener l) {
        this.onTimeEndListener = l;
    }

    public interface OnTimeEndListener {
        void onTimeEnd(VerifyCodeTextView view);
    }


    //继承的TimerTask的自定义类，用来每次执行时回调
    public class BaseTimerTask extends TimerTask {
        //定时器监听对象
        private ITimerListener mITimerListener = null;

        public BaseTimerTask (ITimerListener mITimerListener) {
            super();
            this.mITimerListener = mITimerListener;
        }

        @Override
        public void run() {
            //判断自定义的接口有没有，有就回调该方法的实现
            if(mITimerListener != null) {
                mITimerListener.onTimer();
            }
        }
    }

    //对定时监听的接口
    public interface ITimerListener {
        public void onTimer();
    }
}
