/*
 * Robolectric tests of the web page activity opened through ARouter. Each test logs in, navigates
 * to the webview route and takes the activity the app then started. It checks the title bar, what
 * the WebView was told to load, and the JavaScript bridge object registered under JS_NAME. The
 * last test calls the bridge's methods directly, as page script would, and reads the recorded
 * route to the pay page.
 */
package mall.orange.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.bar.TitleBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import mall.orange.ui.R;
import mall.orange.ui.UiTestBase;
import mall.orange.ui.other.WebBean;

public class BrowserActivityTest extends UiTestBase {

    /**
     * Token of the logged-in user; it is expected inside the query of the loaded URL.
     */
    private String token;

    @Before
    public void logIn() {
        // startApp has to run first, because it stores h5_domain, which the relative URL and the
        // HTML base URL are resolved against.
        startApp();
        token = login("13800000001");
    }

    private static WebView webView(View view) {
        return views(view, WebView.class).get(0);
    }

    private static BrowserActivity open(Postcard postcard) {
        // navigation() only asks for the start; startedActivity then creates and shows the
        // activity from the recorded intent.
        postcard.navigation();
        return startedActivity(BrowserActivity.class);
    }

    @Test
    public void aRelativeUrlOpensOnTheH5DomainWithTheLoginAndTheBridge() {
        BrowserActivity page = open(ARouter.getInstance().build("/common/webview/webview")
                .withString("url", "/afterSaleList")
                .withString("title", "售后"));

        TitleBar bar = page.findViewById(R.id.title_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("售后", bar.getTitle().toString());
        WebView web = webView(page.findViewById(R.id.fl_browser_content));
        String url = shadowOf(web).getLastLoadedUrl();
        // Only the prefix is fixed, because the time parameter changes from run to run;
        // "/afterSaleList" on an h5_domain without its trailing slash gives server.url() +
        // "afterSaleList".
        assertTrue(url, url.startsWith(server.url() + "afterSaleList?token=" + token
                + "&ClientType=android&ApiVersion=2.1&AppVersion=1.0.4&time="));
        assertTrue(shadowOf(web).getJavascriptInterface(BrowserActivity.JS_NAME) instanceof WebBean);
    }

    @Test
    public void htmlDataIsShownWithTheToolbar() {
        BrowserActivity page = open(ARouter.getInstance().build("/common/webview/webview")
                .withBoolean("toolbar", true)
                .withString("data", "<p>服务协议</p>"));

        assertEquals(View.VISIBLE, page.findViewById(R.id.title_bar).getVisibility());
        WebView web = webView(page.findViewById(R.id.fl_browser_content));
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(web).getLastLoadDataWithBaseURL();
        assertEquals("<p>服务协议</p>", loaded.data);
        // The base URL is the stored h5_domain, which is the server URL without its final "/".
        assertEquals(server.url().substring(0, server.url().length() - 1), loaded.baseUrl);
        assertTrue(shadowOf(web).getJavascriptInterface(BrowserActivity.JS_NAME) instanceof WebBean);
    }

    @Test
    public void thePagesScriptHidesTheToolbarAndOpensTheCheckout() {
        BrowserActivity page = open(ARouter.getInstance().build("/common/webview/webview")
                .withBoolean("toolbar", true)
                .withString("url", "https://example.org/activity"));
        WebBean bridge = (WebBean) shadowOf(webView(page.findViewById(R.id.fl_browser_content)))
                .getJavascriptInterface(BrowserActivity.JS_NAME);

        // The bar is hidden asynchronously, so the check waits with waitUntil instead of reading
        // the visibility at once.
        bridge.hiddenNavBarFunc("{}");
        bridge.loadPayPageFunc("{\"order_id\":7,\"goods_type\":\"goods\"}");
        waitUntil(() -> page.findViewById(R.id.title_bar).getVisibility() == View.GONE);

        Postcard pay = route("/home_self/order_self/self_pay");
        // The payload's order_id and goods_type become the pay route's orderId and type extras,
        // and path names the webview as the origin.
        assertEquals(7, pay.getExtras().getInt("orderId"));
        assertEquals("goods", pay.getExtras().getString("type"));
        assertEquals("webview", pay.getExtras().getString("path"));
    }
}
