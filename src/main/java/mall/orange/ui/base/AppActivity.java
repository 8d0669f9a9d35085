/*
 * Adds common behaviour to each screen in order: EventBus registration, ARouter field injection,
 * title bar wiring and the status bar. It also acts as a default network listener. A request's
 * start shows a shared loading dialog, its end hides it, and success or failure shows a toast. The
 * dialog is reference-counted, so overlapping requests keep it open until the last one ends.
 */
package mall.orange.ui.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;

import mall.orange.ui.dialog.WaitDialog;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;
import mall.repai.city.base.BaseActivity;
import mall.repai.city.base.BaseDialog;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc   : Activity 业务基类：ARouter 参数注入、沉浸式状态栏、标题栏返回、加载对话框、EventBus 消息，
 * 并作为网络请求的默认监听（开始时显示加载对话框，结束时隐藏，成功或失败时提示服务器的消息）
 */
public abstract class AppActivity extends BaseActivity
        implements OnTitleBarListener, OnHttpListener<Object> {

    /** 加载对话框 */
    private BaseDialog mDialog;
    /** 显示中的加载对话框请求数 */
    private int mDialogCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here is paired with unregistering in onDestroy. EventBus rejects a class
        // with no @Subscribe method, which is why onMessageEvent is declared in this base class.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initActivity() {
        // 先填好 @Autowired 字段，initView 和 initData 才能读到
        ARouter.getInstance().inject(this);
        super.initActivity();
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        // Searches from the content view, so a title bar anywhere in the inflated layout is found.
        TitleBar titleBar = findTitleBar(findViewById(android.R.id.content));
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(this);
        }
        // Runs after super.initLayout, and createStatusBarConfig can be overridden, so a subclass
        // can change the ImmersionBar options before init applies them.
        createStatusBarConfig().init();
    }

    /**
     * 布局里的第一个标题栏，没有时为 null
     */
    private static TitleBar findTitleBar(View view) {
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first in child order, so a title bar nested inside an earlier child wins over
            // one in a later sibling.
            for (int i = 0; i < group.getChildCount(); i++) {
                TitleBar titleBar = findTitleBar(group.getChildAt(i));
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }

    /**
     * 状态栏沉浸：透明状态栏、深色文字，页面自己留出状态栏的高度
     */
    @NonNull
    protected ImmersionBar createStatusBarConfig() {
        // Returns the builder without calling init; initLayout does that.
        return ImmersionBar.with(this)
                .statusBarDarkFont(true);
    }

    /**
     * 标题栏左边的返回
     */
    @Override
    public void onLeftClick(View titleBar) {
        onBackPressed();
    }

    /**
     * EventBus 消息，子类按需重写
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
    }

    /**
     * 显示加载对话框；显示几次就要隐藏几次才会关闭
     */
    public void showDialog() {
        // Skips a dying activity without counting it. A later hideDialog then finds the count
        // already at 0 and leaves it there.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Example: two requests start, so the count is 2; the first ends and the count is 1, so
        // the dialog stays; the second ends, the count is 0, and the dialog closes.
        mDialogCount++;
        if (mDialog == null) {
            // Created once and then reused. It is not cancelable, so the user cannot close it
            // while requests are still counted.
            mDialog = new WaitDialog.Builder(this)
                    .setCancelable(false)
                    .create();
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void hideDialog() {
        // The count stops at 0, so an extra hideDialog cannot drive it negative and break later
        // show/hide pairs.
        if (mDialogCount > 0) {
            mDialogCount--;
        }
        // Dismisses only when no request still holds the dialog.
        if (mDialogCount == 0 && mDialog != null && mDialog.isShowing() && !isFinishing()) {
            mDialog.dismiss();
        }
    }

    public void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    public void toast(@StringRes int id) {
        ToastUtils.show(id);
    }

    /**
     * 当前页面的模糊截图（缩小再放大），给分享页做背景
     */
    public Bitmap getBlurBitmap() {
        // The decor view must already be laid out. If its width or height is 0,
        // Bitmap.createBitmap throws IllegalArgumentException.
        View view = getWindow().getDecorView();
        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Example: a 1080x1920 screen is shrunk to 135x240 and scaled back up with filtering,
        // which gives the blur. Math.max keeps each side at least 1 on views narrower than 8
        // pixels.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, width / 8), Math.max(1, height / 8), true);
        return Bitmap.createScaledBitmap(small, width, height, true);
    }

    @Override
    public void onStart(Call call) {
        // Each request's onStart and onEnd form one show/hide pair on the dialog counter.
        showDialog();
    }

    @Override
    public void onSucceed(Object result) {
        // Only HttpData results show their message; any other result type is silent.
        if (result instanceof HttpData) {
            toast(((HttpData<?>) result).getMessage());
        }
    }

    @Override
    public void onFail(Exception e) {
        toast(e.getMessage());
    }

    @Override
    public void onEnd(Call call) {
        hideDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check lets a subclass unregister earlier without making this call fail.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Dropped so that a later showDialog on this instance builds a new dialog rather than
        // reusing one tied to the destroyed window.
        mDialog = null;
    }
}
