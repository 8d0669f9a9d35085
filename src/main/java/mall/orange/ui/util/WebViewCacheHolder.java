/*
 * Keeps at most one spare BrowserView, built on a MutableContextWrapper around the Application.
 * init stores the Application and builds the spare. acquireWebViewInternal hands the spare to a
 * page by swapping the wrapper's base context, or builds a plain view on the page's context when
 * there is no spare.
 */
package mall.orange.ui.util;

import android.app.Application;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.webkit.WebView;

import mall.orange.ui.widget.BrowserView;

/**
 * WebView 预加载：先在应用的 Context 上建好一个 WebView 备用，网页打开时不用再等它创建
 */
public final class WebViewCacheHolder {

    public static final WebViewCacheHolder INSTANCE = new WebViewCacheHolder();

    private Application mApplication;
    /** 备用的 WebView，没有时为 null */
    private WebView mCachedWebView;

    private WebViewCacheHolder() {}

    public void init(Application application) {
        mApplication = application;
        // Drops any earlier spare, so a repeated init builds a fresh one on the new Application.
        mCachedWebView = null;
        prepareWebView();
    }

    /**
     * 没有备用的 WebView 时建一个
     */
    public void prepareWebView() {
        if (mApplication != null && mCachedWebView == null) {
            mCachedWebView = new BrowserView(new MutableContextWrapper(mApplication));
        }
    }

    /**
     * 把备用的 WebView 交给页面（换成页面的 Context），没有备用时新建；页面关闭时调 prepareWebView 再备一个
     */
    public BrowserView acquireWebViewInternal(Context context) {
        WebView webView = mCachedWebView;
        // Cleared before the checks so the same spare is not handed to two pages.
        mCachedWebView = null;
        if (webView instanceof BrowserView && webView.getContext() instanceof MutableContextWrapper) {
            ((MutableContextWrapper) webView.getContext()).setBaseContext(context);
            return (BrowserView) webView;
        }
        return new BrowserView(context);
    }
}
