/*
 * Shows a web page in a BrowserView placed inside a pull-to-refresh layout, with a loading, error
 * or complete status overlay. initView builds the web view and shows loading, then initData reads
 * the stored token and the status bar height and loads the page. loadUrl builds the request
 * address from an explicit url or the "url" argument, resolves relative paths against the stored
 * H5 domain, and adds the token, client query parameters and a timestamp. When a page finishes, a
 * bundled init script, the token (same origin only) and the status bar height are injected into
 * it. A login-success event makes the next onResume rebuild the web view and reload, and a scanner
 * result is handed to a page JavaScript callback. The chrome client shows full-screen video by
 * adding the supplied view to the layout and forcing landscape.
 */
package mall.orange.ui.fragment;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;

import java.io.IOException;

import mall.orange.ui.R;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.aop.CheckNet;
import mall.orange.ui.aop.Log;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.eventbus.EventBusAction;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.manager.ActivityManager;
import mall.orange.ui.util.AppUtils;
import mall.orange.ui.util.LjtFileUtil;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.widget.BrowserView;
import mall.orange.ui.widget.StatusLayout;

import timber.log.Timber;

public final class BrowserFragment extends AppFragment<AppActivity> implements StatusAction, OnRefreshListener {
    private static final String INTENT_KEY_IN_URL = "url";

    /**
     * The address is stored under the "url" argument key and is used by loadUrl only while no
     * explicit url has been set.
     */
    @Log
    public static BrowserFragment newInstance(String url) {
        BrowserFragment fragment = new BrowserFragment();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_KEY_IN_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    private BrowserView mBrowserView;
    private StatusLayout mStatusLayout;
    private SmartRefreshLayout mRefreshLayout;
    private String mUrl;
    /**
     * Set by a LOGIN_SUCCESS event and cleared in onResume, so one login causes exactly one
     * rebuild.
     */
    private boolean isReloadUrl;
    /**
     * Holds the status bar height converted to dp, truncated to an int; it is exposed to pages as
     * window.STATUSBAR_HEIGHT.
     */
    private int statusBarHeight;
    public BrowserFragment(){

    }

    @Override
    protected int getLayoutId() {
        return R.layout.browser_fragment;
    }

    @Override
    protected void initView() {
        mStatusLayout = findViewById(R.id.hl_browser_hint);
        mRefreshLayout = findViewById(R.id.sl_browser_refresh);
        initWebview();
        mRefreshLayout.setOnRefreshListener(this);
        showLoading();
    }

    /**
     * May be null after initData if no token is stored. loadUrl reads it again with an
     * empty-string default before the URL is built.
     */
    String token;
    @Override
    protected void initData() {
        token = MMKV.defaultMMKV().decodeString("access_token");
        statusBarHeight = ImmersionBar.getStatusBarHeight(getActivity());
        statusBarHeight = (int) ScreenUtils.px2Dp(getActivity(),statusBarHeight);
        loadUrl();
    }
    /**
     * Overrides the argument address when set through loadUrl(String), and stays in effect for
     * later rebuilds after login.
     */
    private String url = null;
    /**
     * Creates a fresh BrowserView each call and adds it with -1, -1 (match parent) sizes. onResume
     * removes the old view before calling this, so the layout holds only one.
     */
    private void initWebview() {
        mBrowserView = new BrowserView(getActivity());
        mRefreshLayout.addView(mBrowserView, -1, -1);
        mBrowserView.setLifecycleOwner(this);
    }


    public void loadUrl(String url){
        this.url = url;
        loadUrl();
    }

    private void loadUrl() {
        token = MMKV.defaultMMKV().decodeString("access_token","");
        mBrowserView.setBrowserViewClient(new AppBrowserViewClient());
        mBrowserView.setBrowserChromeClient(new AppBrowserChromeClient(mBrowserView));
        // Either this.url or the "url" argument must be non-null, because the contains call below
        // needs a value.
        mUrl = url != null ? url : getString(INTENT_KEY_IN_URL);

        // Relative paths are resolved against the configured H5 domain
        if (!mUrl.contains("http") && !mUrl.startsWith("file")) {
            // A check for "http" also matches "https". If no domain is stored, the relative path
            // is loaded as it is.
            String h5Domain = MMKV.defaultMMKV().decodeString("h5_domain");
            if (!TextUtils.isEmpty(h5Domain)) {
                if (mUrl.startsWith("/")) {
                    mUrl = h5Domain + mUrl;
                }else {
                    mUrl = h5Domain + "/" + mUrl;
                }
            }
        }
        // With a query present, the parameters go right after the first '?' and end with '&' so
        // the original query still follows. For example, "D/a?id=5" becomes
        // "D/a?token=T&ClientType=android&ApiVersion=2.1&AppVersion=V&id=5". An empty or
        // query-less address instead gets "?token=..." appended.
        if (!TextUtils.isEmpty(mUrl)  && mUrl.contains("?")) {
            int indexPra = mUrl.indexOf("?");
            StringBuffer sbUrl = new StringBuffer(mUrl);
            sbUrl.insert(indexPra+1,"token="+token+"&ClientType=android&ApiVersion=2.1&AppVersion="+AppUtils.getAppVersionName()+"&");
            mUrl = sbUrl.toString();
        } else {
            mUrl = mUrl + ("?token="+token+"&ClientType=android&ApiVersion=2.1&AppVersion="+AppUtils.getAppVersionName());
        }
        // Appending the current millis makes every load address distinct, even when the rest of
        // the address is unchanged.
        mUrl = mUrl + "&time="+System.currentTimeMillis();
        mBrowserView.loadUrl(mUrl);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    /**
     * Checks connectivity first; with no connected network it shows a toast and returns without
     * reloading. If the application or the connectivity service is unavailable, the check is
     * skipped and the reload still happens.
     */
    @CheckNet
    private void reload() {
        Application app = ActivityManager.getInstance().getApplication();
        if (app != null) {
            ConnectivityManager manager = ContextCompat.getSystemService(app, ConnectivityManager.class);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();

                if (info == null || !info.isConnected()) {
                    ToastUtils.show(R.string.common_network_hint);
                    return;
                }
            }
        }

        mBrowserView.reload();
    }
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        reload();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT: {
                //切换竖屏时关闭全屏按钮
                getAttachActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getAttachActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            }
            case Configuration.ORIENTATION_LANDSCAPE: {
                getAttachActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getAttachActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // A login only marks the page as stale; the rebuild is deferred to onResume so it runs
        // when the fragment is visible again.
        if (EventBusAction.LOGIN_SUCCESS.equals(event.getAction())) {
            isReloadUrl = true;
        } else if (event.getAction() == EventBusAction.SAVE_64) {
            String data = (String) event.getData();
        } else if (EventBusAction.SCANNER_SUCCESS.equals(event.getAction())) {
            String data = (String) event.getData();
            // The scanned text is passed as a properly escaped JavaScript string literal
            String jsArg = data == null ? "'null'" : JSONObject.quote(data);
            // The callback only logs whatever value the page's function returns.
            mBrowserView.evaluateJavascript("javascript:loadScanCodeCallBack(" + jsArg + ")", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    Timber.d("javascript:loadScanCodeCallBack:" + s);
                }
            });
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The web view is rebuilt rather than merely reloaded. This makes loadUrl read the new
        // token and rebuild the address with it, and gives the page a fresh web view.
        if(isReloadUrl) {
            isReloadUrl = false;
            if(mBrowserView != null) {
                mRefreshLayout.removeView(mBrowserView);
                initWebview();
                loadUrl();
            }
        }
    }

    private class AppBrowserViewClient extends BrowserView.BrowserViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The error view is shown through post instead of directly inside the callback. Its
            // retry listener runs the same connectivity-checked reload as pull-to-refresh.
            post(() -> showError(listener -> reload()));
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                // Reads the bundled "inithtml" script as UTF-8 and runs it on every finished page.
                // If reading fails, nothing is injected, but the refresh still ends and the status
                // overlay is still cleared.
                String inithtml = LjtFileUtil.readStreamString(LjtFileUtil.getStream(getActivity(),"raw://inithtml"),"UTF-8");
                if (mBrowserView!=null) {
                    mBrowserView.evaluateJavascript(inithtml,null);
                    // The token is given only to pages on the same scheme, host and port as the
                    // loaded address, so pages reached by navigation to other origins do not
                    // receive it.
                    if (isSameOriginAsLoaded(url)) {
                        mBrowserView.evaluateJavascript("window.token='" + token + "'", null);
                    }
                    mBrowserView.evaluateJavascript("window.STATUSBAR_HEIGHT='" + statusBarHeight + "'", null);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Ends any pull-to-refresh in progress and replaces the loading overlay that initView
            // started.
            mRefreshLayout.finishRefresh();
            showComplete();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        private boolean isSameOriginAsLoaded(String pageUrl) {
            if (TextUtils.isEmpty(mUrl) || TextUtils.isEmpty(pageUrl)) {
                return false;
            }
            Uri base = Uri.parse(mUrl);
            Uri page = Uri.parse(pageUrl);
            String baseScheme = base.getScheme();
            String pageScheme = page.getScheme();
            boolean sameScheme = baseScheme == null ? pageScheme == null : baseScheme.equalsIgnoreCase(pageScheme);
            String baseHost = base.getHost();
            String pageHost = page.getHost();
            boolean sameHost = baseHost == null ? pageHost == null : baseHost.equalsIgnoreCase(pageHost);
            return sameScheme && sameHost && base.getPort() == page.getPort();
        }
    }

    private class AppBrowserChromeClient extends BrowserView.BrowserChromeClient {

        /**
         * Holds the full-screen view and its callback while video is shown, and is null otherwise;
         * that null tells the show and hide methods whether a custom view is active.
         */
        private View mCustomView;
        private WebChromeClient.CustomViewCallback mCustomViewCallback;

        private AppBrowserChromeClient(BrowserView view) {
            super(view);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) { }

        @Override
        public void onReceivedTitle(WebView view, String title) { }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onHideCustomView() {
            super.onHideCustomView();
            // A hide with no active custom view is ignored, so a repeated hide is harmless.
            if (mCustomView == null) {
                return;
            }
            mCustomView.setVisibility(View.GONE);
            mRefreshLayout.removeView(mCustomView);
            mCustomView = null;
            mRefreshLayout.setVisibility(View.VISIBLE);
            // Any exception thrown by the callback is swallowed, so restoring portrait below still
            // runs.
            try {
                mCustomViewCallback.onCustomViewHidden();
            } catch (Exception ignored) {
            }
            getAttachActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // Only one custom view is kept at a time; a second request is declined at once by
            // telling its callback the view is hidden.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            mCustomView.setVisibility(View.VISIBLE);
            mCustomViewCallback = callback;
            mRefreshLayout.addView(mCustomView);
            mRefreshLayout.setVisibility(View.VISIBLE);
            mRefreshLayout.bringToFront();

            // Landscape is requested for playback. If the change reaches onConfigurationChanged,
            // that method then sets the fullscreen flag, and hiding the view switches back to
            // portrait.
            getAttachActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
