/*
 * Gives fragments a fixed setup order. The layout is inflated and initView runs each time the view
 * is created, and initData runs on the first resume after that. The fragment keeps a typed
 * reference to its host activity while attached and sends dialog, post and finish calls to it. It
 * also acts as a network listener whose request start and end drive the host's counted loading
 * dialog. Messages go to toasts, as in AppActivity.
 */
package mall.orange.ui.base;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;

import mall.orange.ui.action.ViewAction;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc   : Fragment 业务基类：布局建好后 initView，第一次显示（onResume）时 initData；
 * 网络请求的默认监听和 EventBus 消息同 {@link AppActivity}
 */
public abstract class AppFragment<A extends AppActivity> extends Fragment
        implements ViewAction, View.OnClickListener, OnHttpListener<Object> {

    private A mActivity;
    private View mRootView;
    /** initData 是否已执行过 */
    private boolean mLoaded;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast is checked only against the erased bound AppActivity, so a host that is not an
        // AppActivity throws ClassCastException here.
        mActivity = (A) requireActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so the helpers below return null, return false or do nothing instead
        // of touching a detached host.
        mActivity = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus accepts this registration because onMessageEvent is declared below, and
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reset with each new view, so a recreated view gets initData again on its next resume.
        mLoaded = false;
        mRootView = inflater.inflate(getLayoutId(), container, false);
        // Runs after mRootView is set, so getRootView already works inside initView.
        initView();
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes of the same view skip initData, so returning to this screen does not load
        // again.
        if (!mLoaded) {
            mLoaded = true;
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public A getAttachActivity() {
        return mActivity;
    }

    public Application getApplication() {
        // Null when the fragment is not attached.
        return mActivity != null ? mActivity.getApplication() : null;
    }

    @Override
    public View getRootView() {
        return mRootView;
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        // Gives defaultValue both when there are no arguments and when the key is absent.
        return getArguments() != null ? getArguments().getInt(key, defaultValue) : defaultValue;
    }

    public String getString(String key) {
        // Null when there are no arguments or no such key.
        return getArguments() != null ? getArguments().getString(key) : null;
    }

    public void setOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
    }

    public boolean post(Runnable r) {
        // False when detached, so a caller can tell the runnable was never queued.
        return mActivity != null && mActivity.post(r);
    }

    public void finish() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    /**
     * Uses the host's counter, so requests from the activity and its fragments share one dialog
     * and it closes only after all of them end.
     */
    public void showDialog() {
        if (mActivity != null) {
            mActivity.showDialog();
        }
    }

    public void hideDialog() {
        if (mActivity != null) {
            mActivity.hideDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
    }

    @Override
    public void onStart(Call call) {
        // Paired with onEnd, which adds one show/hide pair per request on the host's counter.
        showDialog();
    }

    @Override
    public void onSucceed(Object result) {
        if (result instanceof HttpData) {
            // Only HttpData results show a message, the same rule as in AppActivity.
            ToastUtils.show(((HttpData<?>) result).getMessage());
        }
    }

    @Override
    public void onFail(Exception e) {
        ToastUtils.show(e.getMessage());
    }

    @Override
    public void onEnd(Call call) {
        hideDialog();
    }
}
