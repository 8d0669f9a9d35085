/*
 * Drives the worker detail screen through the app's router as a logged-in user and checks what it
 * shows for two worker types. The open helper starts the app, logs in, routes with a work id and a
 * type, and advances the main looper. It then waits for the pager adapter before handing the
 * activity to a test. The text and tab helpers read a view's text and one title of the pager's tab
 * strip. The shared server's service orders are copied when the test is built and put back after
 * it, because one test books a worker and then reads the new order from that seed.
 */
package mall.orange.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import mall.orange.home.PagesTestBase;
import mall.orange.home.R;
import mall.orange.home.fragment.HomeMatronFragment;
import mall.orange.home.fragment.SfFeedBackFragment;
import mall.orange.home.fragment.SfInfoFragment;

public class SfDetailDelegateTest extends PagesTestBase {

    /**
     * JUnit builds a fresh instance for each test, so this deep copy holds the orders as they
     * stood before that test; a plain reference would change along with the seed and restore
     * nothing.
     */
    private final JsonArray srvOrders = server.seed("mine").getAsJsonArray("srv_orders").deepCopy();

    @After
    public void restore() {
        // The server runs for the whole class: a booking made by a test goes away for the others.
        server.seed("mine").add("srv_orders", srvOrders);
    }

    /** A worker's page as a review or an order opens it; the profile comes half a second after the counts. */
    private SfDetailDelegate open(String workId, int type) {
        startApp();
        login("13800000001");
        ARouter.getInstance().build("/minesf/sfz/datasf").withString("work_id", workId).withInt("type", type).navigation();
        SfDetailDelegate activity = startedActivity(SfDetailDelegate.class);
        // Moves Robolectric's main-looper clock forward 500 ms so the delayed step has run before
        // any profile field is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The tests fetch pages from this pager by index, so its adapter has to be in place before
        // they start.
        waitUntil(() -> ((ViewPager2) activity.findViewById(R.id.sf_detail_viewpager)).getAdapter() != null);
        return activity;
    }

    private static String text(SfDetailDelegate activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String tab(SfDetailDelegate activity, int index) {
        return tabTitle(activity, R.id.sf_detail_magic, index);
    }

    @Test
    public void aWorkersProfileServicesAndHotGoods() {
        // Work id 2 with type 2: the first two pages are lists of services and goods, and the
        // third is feedback.
        SfDetailDelegate activity = open("2", 2);
        assertEquals("李建国", text(activity, R.id.sf_detail_name));
        assertEquals("男", text(activity, R.id.sf_detail_gender));
        assertEquals("维修保养，从业10年", text(activity, R.id.sf_detail_year));
        assertEquals("十年水电维修经验", text(activity, R.id.sf_detail_recommend));
        assertEquals("4.8分", text(activity, R.id.sf_detail_point));
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.sf_detail_flow)).getChildCount());
        // Child 0 of the other-tags group holds a tag's text with its count in brackets.
        assertEquals("技术好(12)", ((TextView) ((ViewGroup) activity.findViewById(R.id.sf_detail_other))
                .getChildAt(0).findViewById(R.id.tvText)).getText().toString());

        // The first page is the worker's services, the second the goods they sell.
        SfInfoFragment services = (SfInfoFragment) page(activity, R.id.sf_detail_viewpager, 0);
        RecyclerView list = services.requireView().findViewById(R.id.et_search_list);
        // The tab titles carry the list's count in brackets, so the title is checked only after
        // the list reaches its single row.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        waitUntil(() -> "我的服务(1)".equals(tab(activity, 0)));

        SfInfoFragment goods = (SfInfoFragment) page(activity, R.id.sf_detail_viewpager, 1);
        RecyclerView goodsList = goods.requireView().findViewById(R.id.et_search_list);
        waitUntil(() -> goodsList.getAdapter().getItemCount() == 2);
        waitUntil(() -> "热拍好物(2)".equals(tab(activity, 1)));
        // Tapping the first goods row routes to the goods detail with that goods id, 101, as an
        // int extra.
        row(goodsList, 0).findViewById(R.id.layoutContent).performClick();
        assertEquals(101, route("/home/good/detail").getExtras().getInt("id"));

        // The feedback fragment is the third page for this type and also for type 4 in the next
        // test.
        assertTrue(page(activity, R.id.sf_detail_viewpager, 2) instanceof SfFeedBackFragment);
        assertEquals("用户反馈", tab(activity, 2));
    }

    @Test
    public void aNannysArchiveFeedbackAndBooking() {
        // Type 4 puts an archive page first: a list of rows, with a price and a booking button
        // outside the list.
        SfDetailDelegate activity = open("3", 4);
        assertEquals("我的档案", tab(activity, 0));
        HomeMatronFragment archive = (HomeMatronFragment) page(activity, R.id.sf_detail_viewpager, 0);
        RecyclerView rows = archive.requireView().findViewById(R.id.sf_list);
        // Profile, certificates, health certificate, three texts and four photo groups.
        assertEquals(10, rows.getAdapter().getItemCount());
        assertEquals("年龄:46", ((TextView) row(rows, 0).findViewById(R.id.base_age)).getText().toString());
        assertEquals("¥8800/月", ((TextView) archive.requireView().findViewById(R.id.sf_price)).getText().toString());

        // Booking shows a success toast, posts the pre-commit event, routes to the service-order
        // list with type 0 and leaves an order for worker 3 as the last seeded order, which
        // restore then removes.
        archive.requireView().findViewById(R.id.sf_go).performClick();
        waitUntil(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(posted("user_pre_commit_sf"));
        assertEquals(0, route("/mine/order/fw/list").getExtras().getInt("type"));
        JsonArray orders = server.seed("mine").getAsJsonArray("srv_orders");
        assertEquals(3, orders.get(orders.size() - 1).getAsJsonObject().get("worker_id").getAsInt());

        SfFeedBackFragment feedback = (SfFeedBackFragment) page(activity, R.id.sf_detail_viewpager, 2);
        RecyclerView reviews = feedback.requireView().findViewById(R.id.feed_list);
        waitUntil(() -> reviews.getAdapter().getItemCount() == 2);
        // Row 0 is the newest of the two reviews.
        View newest = row(reviews, 0);
        assertEquals("准时上门，态度好", ((TextView) newest.findViewById(R.id.item_content)).getText().toString());
        assertEquals("张小美", ((TextView) newest.findViewById(R.id.item_text)).getText().toString());
        assertEquals(1, ((RecyclerView) newest.findViewById(R.id.recycler_tag)).getAdapter().getItemCount());
    }
}
