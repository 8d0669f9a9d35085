package mall.orange.ui.util;

import android.app.Application;
import android.content.MutableContextWrapper;
import android.webkit.WebView;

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
        mCachedWebView = null;
        prepareWebView();
    }

    /**
     * 没有备用的 WebView 时建一个
     */
    public void prepareWebView() {
        if (mApplication != null && mCachedWebView == null) {
            mCachedWebView = new WebView(new MutableContextWrapper(mApplication));
        }
    }
}
