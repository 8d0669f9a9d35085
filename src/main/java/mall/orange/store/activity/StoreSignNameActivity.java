/*
 * Shows a signing document for a service order in a pooled web view and lets the user submit the
 * signature. initData sets the injected api's type to "2", then getInfoInfo fetches HTML for the
 * order id and loads it into browserView. Pressing sign posts api. On success it broadcasts a
 * "sign_name_finish" event and closes; "pre" simply closes. Both requests read api, so it must
 * already be injected when initData runs.
 */
package mall.orange.store.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;
import com.hjq.toast.ToastUtils;

import mall.orange.store.R;
import mall.orange.store.api.StoreCreateServiceApi;
import mall.orange.store.api.StoreSignFileApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.WebViewCacheHolder;
import mall.orange.ui.widget.BrowserView;

import org.greenrobot.eventbus.EventBus;

public class StoreSignNameActivity extends AppActivity {
    private TitleBar mToolbar;
    private FrameLayout mWebView;
    private TextView mTvInfoNotice;
    private ShapeButton mBtnPre;
    private ShapeButton mBtnSign;

    /**
     * Filled by the injector from the "api" extra, which is why it is package-private. The order
     * id for the document request comes from it, and it is also the body of the final submit.
     */
    StoreCreateServiceApi api;
    BrowserView browserView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_sign_name;
    }

    @Override
    protected void initView() {
        mToolbar = (TitleBar) findViewById(R.id.toolbar);
        mWebView = findViewById(R.id.webView);
        mTvInfoNotice = findViewById(R.id.tv_info_notice);
        mBtnPre = findViewById(R.id.btn_pre);
        mBtnSign = findViewById(R.id.btn_sign);
        setOnClickListener(mBtnPre, mBtnSign);
        // The web view is borrowed from WebViewCacheHolder rather than inflated from the layout.
        browserView = WebViewCacheHolder.INSTANCE.acquireWebViewInternal(this);

        // Despite its name, mWebView is a FrameLayout container, and the borrowed view fills it
        // completely.
        mWebView.addView(browserView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    @Override
    protected void initData() {
        // Set before either request, so the api submitted later already carries type "2".
        api.setApi_type("2");
        getInfoInfo();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mBtnPre) {
            finish();
        } else if (v == mBtnSign) {
            commit();
        }
    }

    private void commit() {
        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpData<StoreCreateServiceApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<StoreCreateServiceApi.Bean> data) {
                        super.onSucceed(data);
                        // A successful HTTP call can still carry a failed business result. In that
                        // case the server message is shown as a toast and the screen stays open so
                        // the user can press sign again.
                        if (data.isRequestSucceed()) {
                            EventBus.getDefault().post(
                                    new MessageEvent<String>("sign_name_finish", "")
                            );
                            finish();
                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }
                });
    }

    private void getInfoInfo() {
        EasyHttp.get(this)
                .api(new StoreSignFileApi().setOrder_id(api.getOrder_id()))
                .request(new HttpCallback<String>(this) {
                    @Override
                    public void onSucceed(String data) {
                        super.onSucceed(data);
                        // With a null base URL, the HTML string is displayed as-is, and relative
                        // links inside it have no server base to resolve against.
                        browserView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WebViewCacheHolder.INSTANCE.prepareWebView();
    }
}
