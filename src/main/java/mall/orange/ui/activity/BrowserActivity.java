/*
 * A shared web page screen is configured by the route parameters url, data, title and toolbar.
 * With a url, the page lives in BrowserFragment, and a fragment lifecycle callback injects a
 * WebBean bridge named JS_NAME into every WebView in that fragment's view tree. Without a url, the
 * activity builds its own BrowserView, injects the bridge and loads data as HTML against the
 * stored h5_domain base URL. WebBean receives this activity, and the public methods let it hide
 * the title bar and reach the bottom bar and right button.
 */
package mall.orange.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.hjq.bar.TitleBar;
import com.tencent.mmkv.MMKV;

import mall.orange.ui.R;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.fragment.BrowserFragment;
import mall.orange.ui.other.WebBean;
import mall.orange.ui.widget.BrowserView;

/**
 *    desc   : 公用的网页界面（/common/webview/webview）
 *    url：网页地址，相对地址拼在 h5_domain 后（由 BrowserFragment 加载）；data：直接显示的 HTML；
 *    title：标题；toolbar：显示标题栏。页面里的 JS 通过 window.android（WebBean）调用原生功能
 */
public class BrowserActivity extends AppActivity {

    /** 注入网页的 JS 对象名 */
    public static final String JS_NAME = "android";

    /**
     * ARouter injection fills these from the route's parameters of the same names.
     */
    @Autowired(name = "url")
    String url;
    @Autowired(name = "data")
    String data;
    @Autowired(name = "title")
    String title;
    @Autowired(name = "toolbar")
    boolean toolbar;

    private TitleBar mTitleBar;
    private View mLayoutBottom;
    private TextView mRightButton;

    @Override
    protected int getLayoutId() {
        return R.layout.ui_browser_activity;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mLayoutBottom = findViewById(R.id.layout_bottom);
        mRightButton = findViewById(R.id.tv_right_button);
    }

    @Override
    protected void initData() {
        mTitleBar.setTitle(title);
        // The bar shows when toolbar is true or a title is given. For example, toolbar false with
        // an empty title hides it, and toolbar false with "Help" shows it.
        mTitleBar.setVisibility(toolbar || !TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(url)) {
            // 网页在 BrowserFragment 里，它的 WebView 建好（或重建）后注入 WebBean
            getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
                    addJavascript(v);
                }

                @Override
                public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                    // getView can be null here; addJavascript ignores null because instanceof
                    // fails on it.
                    addJavascript(f.getView());
                }
            }, false);
            // commitNow runs the transaction at once, so the fragment is added before initData
            // returns.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_browser_content, BrowserFragment.newInstance(url))
                    .commitNow();
        } else {
            BrowserView browserView = new BrowserView(this);
            browserView.setLifecycleOwner(this);
            ViewGroup content = findViewById(R.id.fl_browser_content);
            // -1 is MATCH_PARENT, so the page fills the container in both directions.
            content.addView(browserView, -1, -1);
            // WebView exposes an added interface from the next page load on, so injection has to
            // come before loadDataWithBaseURL.
            addJavascript(browserView);
            // Relative links and resources in the HTML resolve against the base URL read from
            // MMKV.
            browserView.loadDataWithBaseURL(MMKV.defaultMMKV().decodeString("h5_domain"), data,
                    "text/html", "utf-8", null);
        }
    }

    /**
     * 给 view 里的 WebView 注入 WebBean
     */
    private void addJavascript(View view) {
        // This is a depth-first walk: every WebView found gets its own WebBean, and any other
        // non-group view, or null, ends the branch.
        if (view instanceof WebView) {
            ((WebView) view).addJavascriptInterface(new WebBean((WebView) view, this), JS_NAME);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                addJavascript(group.getChildAt(i));
            }
        }
    }

    /**
     * 隐藏标题栏（网页调用）
     */
    public void hideToolBar() {
        // This hides the bar whatever toolbar and title asked for.
        mTitleBar.setVisibility(View.GONE);
    }

    /**
     * 底部按钮栏，默认隐藏
     */
    public View getLayoutBottom() {
        // This method leaves the bar's visibility unchanged; callers show it themselves.
        return mLayoutBottom;
    }

    public TextView getRightButton() {
        return mRightButton;
    }
}
