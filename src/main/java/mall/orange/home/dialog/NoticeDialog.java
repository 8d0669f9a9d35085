/*
 * Builds a notice dialog with a title, HTML content in a transparent BrowserView, and agree and
 * decline buttons. The BrowserView's client keeps link navigation out of the embedded page: phone
 * links go to dialing and web links go to a separate in-app webview route. setData fills the title
 * and content and uses the bulletin type to decide whether the buttons are shown. Declining starts
 * the request in notice() before the dialog is dismissed, while agreeing only dismisses.
 */
package mall.orange.home.dialog;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ActivityLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;

import mall.orange.home.R;
import mall.orange.home.api.NoticeResponseApi;
import mall.orange.ui.dialog.CommonDialog;
import mall.orange.ui.http.api.NoticeApi;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.widget.BrowserView;

import timber.log.Timber;

public class NoticeDialog {
    public static class Builder extends CommonDialog.Builder<Builder>{

        private AppCompatTextView mTipTitle;
        private BrowserView mTipContent;
        private ShapeTextView mTipAgree;
        private ShapeTextView mTipDisable;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_notice );
            // The height is fixed at 90% of the screen, so a 2000 px screen gives 1800 px. Taps
            // outside never close the dialog.
            setHeight((int) (ScreenUtils.getScreenHeight(context) * 0.9f));
            setCanceledOnTouchOutside(false);

            mTipTitle = (AppCompatTextView)findViewById(R.id.tip_title );
            mTipContent = (BrowserView)findViewById(R.id.tip_content );
            mTipAgree = (ShapeTextView)findViewById(R.id.tip_agree );
            mTipDisable = (ShapeTextView)findViewById(R.id.tip_disable );

            // Color 0 is fully transparent, so the dialog's own background shows through the page.
            mTipContent.setBackgroundColor(0);
            setOnClickListener(mTipAgree, mTipDisable);
            mTipContent.setVerticalScrollBarEnabled(true);
            mTipContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            mTipContent.setBrowserViewClient(new BrowserView.BrowserViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // The request-based callback reduces to the URL string form, so both callback
                    // variants share one routing path.
                    return shouldOverrideUrlLoading(view, request.getUrl().toString());
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Timber.i("WebView shouldOverrideUrlLoading:%s", url);

                    Uri uri = Uri.parse(url);

                    String scheme = uri.getScheme();
                    // Only a URL with no scheme returns false, which lets the WebView load it
                    // itself.
                    if (scheme == null) {
                        return false;
                    }
                    switch (scheme) {
                        case "tel":
                            dialing(view, url);
                            break;
                        case "http":
                        case "https":
                            // http and https links open in the routed webview page with a toolbar
                            // and the title 协议. Tapping such a link leaves this page unchanged and
                            // pushes a new screen.
                            ARouter.getInstance().build("/common/webview/webview")
                                    .withBoolean("toolbar", true)
                                    .withString("title", "协议")
                                    .withString("url", url)
                                    .navigation();
                            break;
                        // Other schemes open nothing, and the final return of true still stops the
                        // WebView from loading them.
                        default:
                            break;
                    }
                    return true;
                }
            });
        }

        public Builder setData(NoticeApi.Bean.BulletinBean data){
            mTipTitle.setText(data.getTitle());
            // Type 2 hides both buttons and blocks back-cancelling, which leaves this class no way
            // to close the dialog. Other types show both buttons.
            setCanClose(data.getType() == 2);
            mTipContent.loadDataWithBaseURL(null, getHtmlData(data.getContent()), "text/html", "utf-8", null);
            return this;
        }


        /**
         * true hides both buttons and turns cancelling off; false shows them and turns cancelling
         * on.
         */
        public Builder setCanClose(boolean canClose){
            if(canClose){
                mTipAgree.setVisibility(View.GONE);
                mTipDisable.setVisibility(View.GONE);
                setCancelable(false);
            }else{
                mTipAgree.setVisibility(View.VISIBLE);
                mTipDisable.setVisibility(View.VISIBLE);
                setCancelable(true);
            }
            return this;
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            if(v == mTipAgree){
                dismiss();
            } else if(v == mTipDisable){
                notice();
                dismiss();
            }
        }

        /**
         * Wraps the bulletin HTML in a document with a device-width, non-zoomable viewport and
         * images capped at the page width. A null body becomes the text "null".
         */
        private String getHtmlData(String bodyHTML) {
            String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>";
            String end = "</body></html>";
            return head + bodyHTML + end;
        }



        /**
         * 通知后台已经阅读协议
         */
        private void notice(){
            // Tied to the lifecycle of the dialog's activity, so the request follows that activity
            // rather than the dialog.
            EasyHttp.get(new ActivityLifecycle(getActivity()))
                    .api(new NoticeResponseApi())
                    .request(new OnHttpListener<HttpData<Void>>() {
                        @Override
                        public void onSucceed(HttpData<Void> result) {
                        }

                        @Override
                        public void onFail(Exception e) {

                        }
                    });

        }

        /**
         * Android 与 js 交互接口
         */
        private class ProInterface {
            WebView mWebView;
            Context context;

            public ProInterface(WebView webView,Context context) {
                this.mWebView = webView;
                this.context=context;
            }

            /**
             * 动态更新Webview的高度
             */
            @JavascriptInterface
            public void resize(final float height) {
                if (context != null) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Timber.d("detail webview height = " + height);
                            try {
                                if (mWebView != null) {
                                    if (height > 0) {
                                        ViewGroup.LayoutParams layoutParams = mWebView.getLayoutParams();
                                        layoutParams.height = (int) (height * context.getResources().getDisplayMetrics().density);
                                        layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimension(mall.orange.ui.R.dimen.dp_24));
                                        mWebView.setLayoutParams(layoutParams);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 1);
                }
            }
        }
    }
}
