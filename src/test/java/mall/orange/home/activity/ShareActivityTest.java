/*
 * Opens the share screen from six starting points: a goods detail, a goods id that does not exist,
 * the home card, an order receipt, a web page's bridge call and a worker page. Each test checks
 * the cards the screen shows and what its copy, save and send buttons do. Copying is checked
 * through the clipboard's first item and saving through the inserts the shadow content resolver
 * recorded, both next to the latest toast. The cards helper waits for the card list to reach an
 * exact size before a test reads its rows.
 */
package mall.orange.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.TitleBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import mall.orange.home.R;
import mall.orange.home.fragment.ShareSfFragment;
import mall.orange.mine.OrderTestBase;
import mall.orange.mine.activity.OrderDetailActivity;
import mall.orange.ui.activity.BrowserActivity;
import mall.orange.ui.other.WebBean;
import mall.orange.ui.util.RpNavigationUtil;
import mall.orange.ui.widget.viewpagerlayout.ViewPagerLayoutManager;

/**
 * Sharing as the customer: the poster is drawn from the card's views, so the graphics are Android's own
 * (Robolectric's legacy bitmaps hand back the very bitmap that the drawing cache then recycles).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest extends OrderTestBase {

    private static String clip() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns null when nothing has been copied, so a test can show that a refused copy left
        // the clipboard empty.
        return cm.getPrimaryClip() == null ? null : cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static long savedImages() {
        // Counts only inserts aimed at the external images table, so one saved poster adds exactly
        // one and other resolver writes are left out.
        return shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements().stream()
                .filter(s -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(s.getUri())).count();
    }

    private static RecyclerView cards(ShareActivity share, int count) {
        RecyclerView cards = share.findViewById(R.id.recycler);
        // The null check keeps the condition from throwing while the adapter is not yet attached.
        waitUntil(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == count);
        return cards;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aGoodsCardIsSavedAndItsLinkCopied() {
        GoodDetailActivity detail = open(GoodDetailActivity.class, build("/home/good/detail").withInt("id", 101));
        // Calls the detail's right-click handler directly, with no view, and expects it to start
        // the share screen.
        detail.onRightClick(null);
        ShareActivity share = started(ShareActivity.class);

        // the goods card, then its poster
        RecyclerView cards = cards(share, 2);
        View card = row(cards, 0);
        assertEquals("红富士苹果", text(card, R.id.tv_good_title));
        assertEquals("张小美的热拍小店", text(card, R.id.tv_nickname));

        share.findViewById(R.id.dialog_re_copy_text).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // The copied link is the server's goodsDetail page with the goods id 101 and uid 1 as
        // query parameters.
        assertEquals(server.url() + "goodsDetail?id=101&uid=1", clip());

        share.findViewById(R.id.dialog_re_photo_img).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // One image insert, so a single tap saved a single poster.
        assertEquals(1, savedImages());
    }

    @Test
    public void withoutShareContentNothingIsSharedOrCopied() {
        // Goods id 999 has no goods: the screen shows an error toast and hides its card fragment,
        // and then copy and send both refuse with the same empty-content toast.
        RpNavigationUtil.shareActivity("goods", 999);
        ShareActivity share = started(ShareActivity.class);
        waitUntil(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        Fragment card = share.getSupportFragmentManager().findFragmentById(R.id.fragment);
        waitUntil(card::isHidden);

        share.findViewById(R.id.dialog_re_copy_img).performClick();
        assertEquals("对不起，分享内容为空，请退出后重试", ShadowToast.getTextOfLatestToast());
        // The clipboard stays empty, so the refusal came before any copy.
        assertNull(clip());
        share.findViewById(R.id.dialog_re_wx_text).performClick();
        assertEquals("对不起，分享内容为空，请退出后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHomeCardShowsEachPosterWithTheSharer() {
        RpNavigationUtil.shareActivity("index", 0);
        ShareActivity share = started(ShareActivity.class);

        RecyclerView cards = cards(share, 2);
        waitUntil(() -> "张小美".equals(text(row(cards, 0), R.id.tv_nickname)));
        // The home card has no copy-text button, though saving the picture works.
        assertEquals(View.GONE, share.findViewById(R.id.dialog_re_copy_text).getVisibility());

        share.findViewById(R.id.dialog_re_photo_text).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // a touch taken over by a parent (cancelled) pauses the posters' auto play only while it lasts
        long now = SystemClock.uptimeMillis();
        // DOWN then CANCEL at the same point and time, with no move: the position is still 0
        // straight after, and moves to 1 once the main looper has run three seconds.
        cards.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        cards.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        assertEquals(0, ((ViewPagerLayoutManager) cards.getLayoutManager()).getCurrentPosition());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, ((ViewPagerLayoutManager) cards.getLayoutManager()).getCurrentPosition());
    }

    @Test
    public void anOrderReceiptIsSavedButNotPostedToFriends() {
        // The order id returned here shows up on the receipt as G followed by the id, for example
        // G7 for id 7.
        int id = goodsOrder(5, 1031);
        OrderDetailActivity detail = open(OrderDetailActivity.class, build("/mine/order/detail").withInt("order_id", id));
        RecyclerView buttons = detail.findViewById(R.id.recyclerButton);
        waitUntil(() -> buttons.getAdapter().getItemCount() > 0);
        tap(buttons, "订单回执");
        ShareActivity share = started(ShareActivity.class);

        waitUntil(() -> ("G" + id).equals(text(share, R.id.dialog_re_order_sn_text)));
        assertEquals("订单状态:已完成", text(share, R.id.dialog_re_qr_title));
        assertEquals("共1款合计1件商品", text(share, R.id.dialog_re_total));
        // Receipts hide the friends-share button while saving the picture still works.
        assertEquals(View.GONE, share.findViewById(R.id.dialog_re_wx_f_img).getVisibility());

        share.findViewById(R.id.dialog_re_photo_img).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBeStorePageSharesItsOwnContentWithoutAsking() {
        // Opens the in-app browser on the beStore path so that the page's JavaScript bridge object
        // can be called straight from the test.
        BrowserActivity page = open(BrowserActivity.class, build("/common/webview/webview").withString("url", "/beStore"));
        // Takes the first WebView under the decor view and the object registered on it under
        // BrowserActivity.JS_NAME.
        WebBean bridge = (WebBean) shadowOf(views(page.getWindow().getDecorView(), WebView.class).get(0)).getJavascriptInterface(BrowserActivity.JS_NAME);
        // the page's own link (the server's would be beStore?id=&uid=1)
        String link = server.url() + "beStore?from=page";
        // The payload carries one poster image, share_type h5 and the page's own h5_url, which is
        // what the copy button later puts on the clipboard.
        bridge.showSharePanelFunc("{\"share_page\":\"beStore\",\"title\":\"成为店主\",\"subtitle\":\"开店赚佣金\","
                + "\"share_poster\":[\"" + server.url() + "files/goods.png\"],\"share_title\":\"邀你开店\","
                + "\"share_explain\":\"一起开店\",\"share_picture\":\"\",\"uid\":1,\"username\":\"张小美\","
                + "\"share_type\":\"h5\",\"h5_url\":\"" + link + "\"}");
        // The test waits until Robolectric has a started activity queued before it takes the share
        // screen.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ShareActivity share = started(ShareActivity.class);

        RecyclerView cards = cards(share, 1);
        assertEquals("成为店主", text(row(cards, 0), R.id.tv_title));
        share.findViewById(R.id.dialog_re_copy_img).performClick();
        assertEquals(link, clip());
    }

    @Test
    public void aWorkerIsSharedWithTheirNameAndServiceButNotSaved() {
        // Routes straight to the worker page with work id 2 and type 2, then taps its title bar's
        // right view to share.
        build("/minesf/sfz/datasf").withString("work_id", "2").withInt("type", 2).navigation();
        SfDetailDelegate worker = started(SfDetailDelegate.class);
        ((TitleBar) worker.findViewById(R.id.sf_detail_bar)).getRightView().performClick();
        ShareActivity share = started(ShareActivity.class);

        // Worker shares have no save-image button.
        assertEquals(View.GONE, share.findViewById(R.id.dialog_re_photo_img).getVisibility());
        ShareSfFragment card = (ShareSfFragment) share.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // The card's title stays null until the worker data is in; it is then built from the
        // worker's name and service, with the recommendation as its content.
        waitUntil(() -> card.getShareTitle() != null);
        assertEquals("【李建国】为您提供维修保养服务", card.getShareTitle());
        assertEquals("十年水电维修经验", card.getShareContent());

        share.findViewById(R.id.dialog_re_wx_img).performClick();
        // Tapping dialog_re_wx_img on a worker share raises no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
