/*
 * Robolectric tests for the service review center, with one tab of orders to review and one of
 * reviewed orders. The fields snapshot the seeded comments and order 401 when each test instance
 * is created. After each test, restore puts back those comments and the order's is_evaluate value,
 * because one server serves the whole class. page pulls a tab's fragment out of the view pager and
 * returns its list. The first test follows the pending order to the review form. The second test
 * sends a review through the API first, then checks the reviewed tab and the link to the service's
 * goods page.
 */
package mall.orange.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;

import mall.orange.home.PagesTestBase;
import mall.orange.home.R;
import mall.orange.home.fragment.HomeServiceComment;

public class ServiceCommentListActivityTest extends PagesTestBase {

    private final JsonArray comments = server.seed("home").getAsJsonArray("comments").deepCopy();
    private final JsonObject order401 = srvOrder(401).deepCopy();

    @After
    public void restore() {
        // The server runs for the whole class: a review sent by a test goes away for the others.
        server.seed("home").add("comments", comments);
        // Only is_evaluate is put back, taken from the snapshot rather than forced to a fixed
        // value.
        srvOrder(401).addProperty("is_evaluate", order401.get("is_evaluate").getAsInt());
    }

    private ServiceCommentListActivity open() {
        startApp();
        login("13800000001");
        ARouter.getInstance().build("/mine2/comment/center").navigation();
        return startedActivity(ServiceCommentListActivity.class);
    }

    /** The list of the page at this tab (0 to review, 1 reviewed). */
    private static RecyclerView page(ServiceCommentListActivity activity, int tab) {
        // Both tabs must hold the same fragment type; the assertion catches a page of another kind
        // before its list is looked up.
        Fragment f = page(activity, R.id.service_view_page, tab);
        assertTrue(f instanceof HomeServiceComment);
        return f.requireView().findViewById(R.id.comment_list);
    }

    private static String tabTitle(ServiceCommentListActivity activity, int tab) {
        return tabTitle(activity, R.id.service_magic_list, tab);
    }

    @Test
    public void myDoneOrderWaitsForItsReviewAndGoesToTheForm() {
        ServiceCommentListActivity activity = open();
        RecyclerView pending = page(activity, 0);
        waitUntil(() -> pending.getAdapter().getItemCount() == 1);
        waitUntil(() -> "待评价(1)".equals(tabTitle(activity, 0)));
        // A tab with no orders shows its bare title, with no count.
        assertEquals("已评价", tabTitle(activity, 1));

        View row = row(pending, 0);
        assertEquals("S2024000401", ((TextView) row.findViewById(R.id.comment_order_sn)).getText().toString());
        assertEquals("空调清洗", ((TextView) row.findViewById(R.id.comment_title)).getText().toString());
        row.findViewById(R.id.comment_go).performClick();

        Postcard go = route("/home/order/service/comment_add");
        // The order id is routed as a string, matching what the form reads.
        assertEquals("401", go.getExtras().getString("order_id"));
        assertEquals("S2024000401", go.getExtras().getString("order_sn"));
    }

    @Test
    public void aSentReviewMovesToTheReviewedTabWithItsStarsAndTags() {
        // The review goes through the server API before the page opens, so the lists load with
        // order 401 already reviewed.
        JsonObject answer = post(server.loginPhone("13800000001"), "v1/order-evaluate/server-appraise", "order_id", "401",
                "score", "4", "tag_id_str", "1,3", "content", "师傅很准时");
        // The server's whole answer is the failure message, so a refused review shows why.
        assertEquals(answer.toString(), 20000, answer.get("code").getAsInt());

        ServiceCommentListActivity activity = open();
        RecyclerView done = page(activity, 1);
        waitUntil(() -> done.getAdapter().getItemCount() == 1);
        waitUntil(() -> "已评价(1)".equals(tabTitle(activity, 1)));
        assertEquals("待评价", tabTitle(activity, 0));
        View row = row(done, 0);
        assertEquals("师傅很准时", ((TextView) row.findViewById(R.id.item_content)).getText().toString());
        assertEquals(4f, ((com.willy.ratingbar.ScaleRatingBar) row.findViewById(R.id.rating_bar)).getRating(), 0);
        // The two tags come from the tag ids 1,3 sent with the review.
        assertEquals(2, ((RecyclerView) row.findViewById(R.id.recycler_tag)).getAdapter().getItemCount());

        // A service (not a nanny) opens its goods page.
        row.findViewById(R.id.item_sly).performClick();
        // The row opens the goods page of the service it reviewed, id 202 here.
        assertEquals(202, route("/home/good/detail").getExtras().getInt("id"));
    }
}
