/*
 * A WebView that turns on JavaScript and DOM storage, fits pages to the screen and follows a
 * LifecycleOwner once setLifecycleOwner is called. Resume and pause run the view's and the timers'
 * resume and pause, and destroy tears the view down. BrowserViewClient opens tel: links in the
 * dialer and lets the view load other links itself. BrowserChromeClient stops the bound view's
 * loading when a page closes its window.
 */
package mall.orange.ui.widget;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * WebView with the app's settings. Bound to a lifecycle owner, it pauses, resumes and is destroyed
 * with it.
 */
public class BrowserView extends WebView implements LifecycleEventObserver {

    public BrowserView(Context context) {
        this(context, null);
    }

    public BrowserView(Context context, AttributeSet attrs) {
        // Passing the platform webViewStyle keeps the default WebView look when no style attribute
        // is given.
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public BrowserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME:
                onResume();
                // resumeTimers and pauseTimers act on every WebView in the process, not only this
                // one, so pausing one owner also stops the JavaScript timers of other live pages.
                resumeTimers();
                break;
            case ON_PAUSE:
                onPause();
                pauseTimers();
                break;
            case ON_DESTROY:
                // The observer is removed first so no later event reaches a destroyed view. After
                // destroy the view cannot be used again, so a spare taken from WebViewCacheHolder
                // cannot be reused once its owner is destroyed.
                source.getLifecycle().removeObserver(this);
                stopLoading();
                clearHistory();
                removeAllViews();
                destroy();
                break;
            default:
                break;
        }
    }

    public void setBrowserViewClient(BrowserViewClient client) {
        setWebViewClient(client);
    }

    public void setBrowserChromeClient(BrowserChromeClient client) {
        setWebChromeClient(client);
    }

    /**
     * Loads http and https links in the same view; a tel: link opens the dialer.
     */
    public static class BrowserViewClient extends WebViewClient {

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String scheme = Uri.parse(url).getScheme();
            if ("tel".equals(scheme)) {
                dialing(view, url);
                return true;
            }
            // false lets the WebView load the link itself, so http, https and any other scheme
            // except tel stay in this view.
            return false;
        }

        protected void dialing(WebView view, String url) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            // NEW_TASK is needed because the view's context may be the Application wrapper rather
            // than an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
                // no dialer on this device
            }
        }
    }

    /**
     * Chrome client bound to the view it serves; a page that closes its window stops loading.
     */
    public static class BrowserChromeClient extends WebChromeClient {

        private final BrowserView mWebView;

        public BrowserChromeClient(BrowserView view) {
            mWebView = view;
        }

        @Override
        public void onCloseWindow(WebView window) {
            // Stops the view given to the constructor, not the window argument.
            mWebView.stopLoading();
        }
    }
}
