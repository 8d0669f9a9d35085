/*
 * Tests the service-order list screen: which tab and sub-labels a type extra opens, which buttons
 * each order state shows, cancelling a paid order with a reason and a refund, ignoring an address
 * event meant for another screen, and the routes the row buttons open. Each test first seeds
 * orders with order(), then opens the list and reads rows from the page the pager currently shows.
 * page() looks the page fragment up by the "f" + position tag that FragmentStateAdapter gives its
 * fragments, so it can only run after openList has waited for the pager adapter.
 */
package mall.orange.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.Postcard;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

import mall.orange.mine.OrderTestBase;
import mall.orange.mine.R;
import mall.orange.mine.adapter.OrderFwListAdapter;
import mall.orange.mine.fragment.OrderFwListFragment;
import mall.orange.ui.api.AddressListApi;
import mall.orange.ui.bean.OrderFwBean;
import mall.orange.ui.eventbus.MessageEvent;

public class OrderListFwActivityTest extends OrderTestBase {

    /**
     * Opens the list through its route with the type extra, then waits for the pager to get its
     * adapter, because page() and the tab-count checks read it.
     */
    private OrderListFwActivity openList(int type) {
        OrderListFwActivity a = open(OrderListFwActivity.class, build("/mine/order/fw/list").withInt("type", type));
        ViewPager2 pager = a.findViewById(R.id.viewPager);
        waitUntil(() -> pager.getAdapter() != null);
        return a;
    }

    /**
     * Finds the fragment for the current pager position by its "f" + position tag, which holds
     * with default item ids. The wait covers two things: the fragment being attached and its view
     * being created.
     */
    private static RecyclerView page(OrderListFwActivity a) {
        int current = ((ViewPager2) a.findViewById(R.id.viewPager)).getCurrentItem();
        waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag("f" + current) != null
                && a.getSupportFragmentManager().findFragmentByTag("f" + current).getView() != null);
        return a.getSupportFragmentManager().findFragmentByTag("f" + current).getView().findViewById(R.id.recyclerView);
    }

    /**
     * Reads the adapter data rather than the laid-out rows, so an entry counts even when it is
     * scrolled out of view; the order bean sits in each entry's "data" field.
     */
    private static boolean shows(RecyclerView list, int id) {
        return ((OrderFwListAdapter) list.getAdapter()).getData().stream()
                .anyMatch(e -> ((OrderFwBean.ItemsBean) e.getField("data")).getId() == id);
    }

    /** The button list of the order's row (normal or nanny row). */
    private static RecyclerView buttonsOf(RecyclerView list, int id) {
        // The loop below has no bound. This wait ensures an entry with the id exists, so the loop
        // stops on it instead of running past the end of the data.
        waitUntil(() -> shows(list, id));
        for (int n = 0; ; n++) {
            if (((OrderFwBean.ItemsBean) ((OrderFwListAdapter) list.getAdapter()).getItem(n).getField("data")).getId() == id) {
                View row = row(list, n);
                View normal = row.findViewById(R.id.fw_button_list);
                // Uses fw_button_list when the row has it and falls back to item_button_list
                // otherwise.
                return (RecyclerView) (normal != null ? normal : row.findViewById(R.id.item_button_list));
            }
        }
    }

    /** A service order booked by the customer and brought to this state. */
    private int order(int status, boolean paid, int evaluated) {
        // Books one service with fixed arguments, then sets status, paid_1 (1 or 0) and
        // is_evaluate (as given) on the JSON that srvOrder returns for the new id.
        int id = bookService(token, 2021, 1);
        JsonObject o = srvOrder(id);
        o.addProperty("status", status);
        o.addProperty("paid_1", paid ? 1 : 0);
        o.addProperty("is_evaluate", evaluated);
        return id;
    }

    @Test
    public void theTypeOpensItsTabAndASubLabelShowsItsOrders() {
        // Both orders have status 5 and differ only in is_evaluate, so the two sub-labels must
        // split them.
        int toReview = order(5, true, 0);
        int reviewed = order(5, true, 1);
        // Type 150 must select index 5 of the six tabs. Its page starts on the first sub-label,
        // which lists toReview but not reviewed.
        OrderListFwActivity a = openList(150);

        assertEquals(6, ((ViewPager2) a.findViewById(R.id.viewPager)).getAdapter().getItemCount());
        assertEquals(5, ((ViewPager2) a.findViewById(R.id.viewPager)).getCurrentItem());
        RecyclerView labels = a.findViewById(R.id.subList);
        assertEquals(View.VISIBLE, labels.getVisibility());
        assertEquals(List.of("待评价", "已评价"), buttons(labels));
        RecyclerView list = page(a);
        waitUntil(() -> shows(list, toReview));
        assertFalse(shows(list, reviewed));

        // Clicking the second label reloads the same recycler, which must then hold only the
        // evaluated order; the wait covers the reload.
        row(labels, 1).performClick();

        waitUntil(() -> shows(list, reviewed) && !shows(list, toReview));
    }

    @Test
    public void allHasNoSubLabelsAndEachStatusShowsItsButtons() {
        // Five orders with different status, paid and evaluated values; type 0 opens tab 0, which
        // lists all of them and hides the sub-label list.
        int unpaid = order(1, false, 0);
        int waiting = order(25, true, 0);
        int serving = order(3, true, 0);
        int toReview = order(5, true, 0);
        int reviewed = order(5, true, 1);
        OrderListFwActivity a = openList(0);
        assertEquals(0, ((ViewPager2) a.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(View.GONE, a.findViewById(R.id.subList).getVisibility());
        RecyclerView list = page(a);

        // Buttons in display order: the unpaid order gets all four, status 25 drops pay, status 3
        // keeps only contact, and status 5 gets review or view-review depending on is_evaluate.
        assertEquals(List.of("立即支付", "修改订单", "取消订单", "联系客服"), buttons(buttonsOf(list, unpaid)));
        assertEquals(List.of("修改订单", "取消订单", "联系客服"), buttons(buttonsOf(list, waiting)));
        assertEquals(List.of("联系客服"), buttons(buttonsOf(list, serving)));
        assertEquals(List.of("去评价", "联系客服"), buttons(buttonsOf(list, toReview)));
        assertEquals(List.of("查看评价", "联系客服"), buttons(buttonsOf(list, reviewed)));
    }

    @Test
    public void aPaidOrderIsCancelledWithAReasonAndRefunded() {
        // A paid order with status 22; it must appear under type 110, or buttonsOf would wait for
        // it forever.
        int id = order(22, true, 0);
        double before = user(PHONE).get("wallet").getAsDouble();
        RecyclerView list = page(openList(110));

        tap(buttonsOf(list, id), "取消订单");
        // The cancel dialog is found by its confirm button id; a paid order gets the refund
        // message and a list of four reasons.
        Dialog d = dialogWith(R.id.btn_cancel_order);
        assertEquals("订单已支付，取消后款项将退回至余额", ((TextView) d.findViewById(R.id.tv_message)).getText().toString());
        assertEquals(4, ((RecyclerView) d.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // Picking the reason at index 2 must store reason_id 3; the confirm click must then move
        // the order to status 7.
        row(d.findViewById(R.id.recyclerView), 2).performClick();
        d.findViewById(R.id.btn_cancel_order).performClick();

        waitUntil(() -> srvOrder(id).get("status").getAsInt() == 7);
        assertEquals(3, srvOrder(id).get("reason_id").getAsInt());
        // The wallet must grow by exactly the order's actual_fee_1, within 0.001 for double
        // arithmetic; after that the order leaves this tab's list.
        assertEquals(before + srvOrder(id).get("actual_fee_1").getAsDouble(), user(PHONE).get("wallet").getAsDouble(), 0.001);
        waitUntil(() -> !shows(list, id));
    }

    @Test
    public void anAddressPickedForAnotherScreenLeavesTheListAlone() {
        int unpaid = order(1, false, 0);
        OrderListFwActivity a = openList(0);
        waitUntil(() -> shows(page(a), unpaid));
        // The fragment for tab 0 has the tag "f0". Calling onMessageEvent directly delivers an
        // address_choose event with an empty bean, and the unpaid order must still be listed
        // afterwards.
        OrderFwListFragment list = (OrderFwListFragment) a.getSupportFragmentManager().findFragmentByTag("f0");
        list.onMessageEvent(new MessageEvent<>("address_choose", new AddressListApi.Bean.AddressBean()));
        assertTrue(shows(page(a), unpaid));
    }

    @Test
    public void theButtonsPayChangeTheTimeReviewAndShowTheWorker() {
        int unpaid = order(1, false, 0);
        int done = order(5, true, 0);
        int nanny = order(25, true, 0);
        // Setting srv_type 4 and worker_id 2 on the third order gives its row the resume button
        // that the last taps use.
        srvOrder(nanny).addProperty("srv_type", 4);
        srvOrder(nanny).addProperty("worker_id", 2);
        RecyclerView list = page(openList(0));

        // Each tap is checked by the route it records: pay passes orderId as an int, while
        // change-order passes order_id as a string along with the booked time.
        tap(buttonsOf(list, unpaid), "立即支付");
        assertEquals(unpaid, route("/home_self/order_self/self_pay").getExtras().getInt("orderId"));
        tap(buttonsOf(list, unpaid), "修改订单");
        Postcard fix = route("/order/fw/fix");
        assertEquals(String.valueOf(unpaid), fix.getExtras().getString("order_id"));
        // The booked start, e.g. "12月18日 09:00".
        assertTrue(fix.getExtras().getString("time_choose").endsWith(srvOrder(unpaid).get("time_start").getAsString().substring(11)));
        // Review passes the order's order_sn; the resume route gets the worker id as the string
        // "2" and srv_type 4 as the int "type".
        tap(buttonsOf(list, done), "去评价");
        assertEquals(srvOrder(done).get("order_sn").getAsString(),
                route("/home/order/service/comment_add").getExtras().getString("order_sn"));
        tap(buttonsOf(list, nanny), "查看简历");
        assertEquals("2", route("/minesf/sfz/datasf").getExtras().getString("work_id"));
        assertEquals(4, route("/minesf/sfz/datasf").getExtras().getInt("type"));
    }
}
