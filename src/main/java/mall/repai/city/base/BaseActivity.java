/*
 * Base activity giving subclasses a fixed setup order, a main-thread Handler for posted work and
 * helpers for hiding the keyboard and routing clicks to one onClick. Subclasses supply the layout
 * id and the two init steps. Runnables posted through this class are dropped in onDestroy, so none
 * runs against a destroyed screen.
 */
package mall.repai.city.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * desc   : Activity 技术基类
 * onCreate runs initActivity: the layout first, then initView, then initData.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /** 主线程 Handler，页面销毁时清除它的消息 */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so AppCompat is set up before setContentView.
        initActivity();
    }

    /**
     * An override must keep this order, since initView expects the content view to exist.
     */
    protected void initActivity() {
        initLayout();
        initView();
        initData();
    }

    /**
     * 获取布局 ID，0 表示没有布局
     */
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected void initLayout() {
        // Only a positive id is set, so a subclass returning 0 sets its own content.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    public final boolean post(Runnable r) {
        // All three post methods share the handler cleared in onDestroy.
        return mHandler.post(r);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return mHandler.postDelayed(r, delayMillis);
    }

    /**
     * @param uptimeMillis 以 {@link SystemClock#uptimeMillis()} 计的时刻
     */
    public final boolean postAtTime(Runnable r, long uptimeMillis) {
        return mHandler.postAtTime(r, uptimeMillis);
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view supplies the window token; without a view or the service nothing happens.
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void setOnClickListener(View... views) {
        for (View view : views) {
            // Every view gets this activity's onClick; a null entry throws NullPointerException.
            view.setOnClickListener(this);
        }
    }

    /**
     * 点击事件，子类按需重写
     */
    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable and message on this handler.
        mHandler.removeCallbacksAndMessages(null);
    }
}
