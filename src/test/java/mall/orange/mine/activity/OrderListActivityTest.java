/*
 * Tests the goods-order list, a ViewPager2 of status tabs whose fragments each hold a RecyclerView
 * backed by OrderListAdapter. The helpers find the current tab's fragment by tag, wait until a
 * given order is in its data, and can type "G"+id into the search box so that order is the only
 * row. Tests cover which tab a type opens, the pay countdown, the buttons each status shows,
 * cancelling with and without a reason, refunds to the wallet, confirming receipt and deleting,
 * the pay route and detail page, and changing the address, including the case the server refuses.
 */
package mall.orange.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.Postcard;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import mall.orange.mine.OrderTestBase;
import mall.orange.mine.R;
import mall.orange.mine.adapter.OrderListAdapter;
import mall.orange.mine.api.OrderListApi;

public class OrderListActivityTest extends OrderTestBase {

    private OrderListActivity openList(int type) {
        return open(OrderListActivity.class, build("/mine/order/list").withInt("type", type));
    }

    /** The list of the page that shows now, once its first answer is in. */
    private static RecyclerView page(OrderListActivity a) {
        int current = ((ViewPager2) a.findViewById(R.id.viewPager)).getCurrentItem();
        // ViewPager2's FragmentStateAdapter tags each fragment "f" plus its item id; the view is
        // null until the fragment is created, hence both checks.
        waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag("f" + current) != null
                && a.getSupportFragmentManager().findFragmentByTag("f" + current).getView() != null);
        return a.getSupportFragmentManager().findFragmentByTag("f" + current).getView().findViewById(R.id.recyclerView);
    }

    private static List<OrderListApi.Bean.OrderListBean> orders(RecyclerView list) {
        return ((OrderListAdapter) list.getAdapter()).getData();
    }

    /** Waits for the order in the list and returns its position. */
    private static int find(RecyclerView list, int id) {
        // The loop below has no bound of its own; it relies on this wait having seen the order.
        waitUntil(() -> orders(list).stream().anyMatch(o -> o.getId() == id));
        for (int n = 0; ; n++) {
            if (orders(list).get(n).getId() == id) {
                return n;
            }
        }
    }

    private static RecyclerView buttonsOf(RecyclerView list, int id) {
        return row(list, find(list, id)).findViewById(R.id.fw_button_list);
    }

    /** Searches for the order's sn, so that the visible page shows it alone. */
    private static RecyclerView search(OrderListActivity a, int id) {
        RecyclerView list = page(a);
        // Waiting for the order first makes sure the page has loaded before the search replaces
        // its data.
        find(list, id);
        ((EditText) a.findViewById(R.id.et_search_view)).setText("G" + id);
        // The search only counts as done when the page holds this one order.
        waitUntil(() -> orders(list).size() == 1 && orders(list).get(0).getId() == id);
        return list;
    }

    @Test
    public void theTypeOpensItsStatusTabAndTheKeywordSearchesIt() {
        int sending = goodsOrder(4, 1011);
        int sending2 = goodsOrder(4, 1031);
        int unpaid = goodsOrder(1, 1011);
        // Type 4 opens tab index 3, which must list only orders with the 出库中 status and leave out
        // the unpaid one.
        OrderListActivity a = openList(4);

        assertEquals(3, ((ViewPager2) a.findViewById(R.id.viewPager)).getCurrentItem());
        RecyclerView list = page(a);
        find(list, sending);
        find(list, sending2);
        assertTrue(orders(list).stream().allMatch(o -> "出库中".equals(o.getStatus_name())));
        assertFalse(orders(list).stream().anyMatch(o -> o.getId() == unpaid));

        search(a, sending2);
        assertEquals("订单号：G" + sending2, ((TextView) row(list, 0).findViewById(R.id.tv_order_sn)).getText().toString());
    }

    @Test
    public void theUnpaidTabCountsThePayTimeDown() {
        int unpaid = goodsOrder(1, 1011);
        OrderListActivity a = openList(1);
        // Type 1 opens tab index 1.
        assertEquals(1, ((ViewPager2) a.findViewById(R.id.viewPager)).getCurrentItem());
        RecyclerView list = page(a);
        int at = find(list, unpaid);
        OrderListApi.Bean.OrderListBean o = orders(list).get(at);
        int left = o.getCancel_time();
        // cancel_time is seconds left to pay: more than 13 and at most 14 minutes.
        assertTrue(left > 13 * 60 && left <= 14 * 60);

        idle(Duration.ofSeconds(3));

        // The same bean drops by exactly 3 after three idle seconds, so the countdown changes the
        // bean's data in place.
        assertEquals(left - 3, o.getCancel_time());
    }

    @Test
    public void unknownTypesOpenAllAndEachStatusShowsItsButtons() {
        // Each status gets one order, and ids[n] holds the order for status[n].
        int[] status = {1, 2, 3, 5, 7, 8};
        int[] ids = new int[status.length];
        for (int n = 0; n < status.length; n++) {
            ids[n] = goodsOrder(status[n], 1021);
        }
        OrderListActivity a = openList(0);
        assertEquals(0, ((ViewPager2) a.findViewById(R.id.viewPager)).getCurrentItem());
        RecyclerView list = page(a);

        assertEquals(List.of("立即支付", "修改地址", "取消订单", "联系客服"), buttons(buttonsOf(list, ids[0])));
        assertEquals(List.of("修改地址", "取消订单", "联系客服"), buttons(buttonsOf(list, ids[1])));
        assertEquals(List.of("确认收货", "查看物流", "订单回执", "联系客服"), buttons(buttonsOf(list, ids[2])));
        assertEquals(List.of("申请售后", "订单回执", "删除订单", "联系客服"), buttons(buttonsOf(list, ids[3])));
        // Statuses 7 and 8 only offer deletion.
        assertEquals(List.of("删除订单"), buttons(buttonsOf(list, ids[4])));
        assertEquals(List.of("删除订单"), buttons(buttonsOf(list, ids[5])));
    }

    @Test
    public void anUnpaidOrderIsCancelledWithTheChosenReason() {
        int id = goodsOrder(1, 1011);
        // Type -1 is also used to open the all-orders tab.
        RecyclerView list = search(openList(-1), id);

        tap(buttonsOf(list, id), "取消订单");
        Dialog d = dialogWith(R.id.btn_cancel_order);
        // Four reasons are offered; row 1 is stored as reason_id 2.
        assertEquals(4, ((RecyclerView) d.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        row(d.findViewById(R.id.recyclerView), 1).performClick();
        d.findViewById(R.id.btn_cancel_order).performClick();

        // A cancelled goods order ends with status 8 on the server.
        waitUntil(() -> goods(id).get("status").getAsInt() == 8);
        assertEquals(2, goods(id).get("reason_id").getAsInt());
        waitUntil(() -> "已取消".equals(orders(list).get(0).getStatus_name()));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelWithoutAReasonIsRefused() {
        int id = goodsOrder(1, 1011);
        RecyclerView list = search(openList(-1), id);

        tap(buttonsOf(list, id), "取消订单");
        dialogWith(R.id.btn_cancel_order).findViewById(R.id.btn_cancel_order).performClick();

        waitUntil(() -> "请选择取消原因".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The order is still unpaid on the server.
        assertEquals(1, goods(id).get("status").getAsInt());
    }

    @Test
    public void cancellingAPaidOrderSaysSoAndRefundsTheWallet() {
        int id = goodsOrder(2, 1011);
        double before = user(PHONE).get("wallet").getAsDouble();
        RecyclerView list = search(openList(-1), id);

        tap(buttonsOf(list, id), "取消订单");
        Dialog d = dialogWith(R.id.btn_cancel_order);
        assertEquals("订单已支付，取消后货款将退回至余额", ((TextView) d.findViewById(R.id.tv_message)).getText().toString());
        row(d.findViewById(R.id.recyclerView), 0).performClick();
        d.findViewById(R.id.btn_cancel_order).performClick();

        waitUntil(() -> goods(id).get("status").getAsInt() == 8);
        // The wallet grows by the order's actual_fee; the delta allows for double rounding.
        assertEquals(before + goods(id).get("actual_fee").getAsDouble(), user(PHONE).get("wallet").getAsDouble(), 0.001);
    }

    @Test
    public void receiptIsConfirmedAndADoneOrderDeletedWhileTheListStays() {
        int id = goodsOrder(3, 1031);
        OrderListActivity a = openList(-1);
        RecyclerView list = search(a, id);

        tap(buttonsOf(list, id), "确认收货");
        // Confirming receipt must first turn the order 已完成, which brings the delete button.
        waitUntil(() -> "已完成".equals(orders(list).get(0).getStatus_name()));
        tap(buttonsOf(list, id), "删除订单");

        waitUntil(() -> goods(id) == null);
        waitUntil(() -> orders(list).isEmpty());
        // Deleting from the list keeps the list open and only empties it.
        assertFalse(a.isFinishing());
    }

    @Test
    public void payOpensTheCheckoutAndATapOpensTheDetail() {
        int id = goodsOrder(1, 1011);
        RecyclerView list = search(openList(-1), id);

        tap(buttonsOf(list, id), "立即支付");
        Postcard pay = route("/home_self/order_self/self_pay");
        assertEquals(id, pay.getExtras().getInt("orderId"));
        // Goods orders reach the same self-pay route as service orders, told apart by type
        // "goods".
        assertEquals("goods", pay.getExtras().getString("type"));

        row(list, 0).performClick();
        OrderDetailActivity detail = started(OrderDetailActivity.class);
        waitUntil(() -> "待付款".equals(text(detail, R.id.tv_status)));
        // A row tap passes its position as the string "0".
        assertEquals("0", route("/mine/order/detail").getExtras().getString("position"));
    }

    /**
     * Returns null when the current dialog lacks the view, so a wait can poll while the result
     * dialog is not yet shown.
     */
    private static String dialogText(int id) {
        TextView v = dialog().findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    @Test
    public void theAddressOfAnOrderNotYetSentChanges() {
        int address = secondAddress();
        int id = goodsOrder(2, 1011);
        RecyclerView list = search(openList(-1), id);

        tap(buttonsOf(list, id), "修改地址");
        pick(address);

        waitUntil(() -> goods(id).get("address_id").getAsInt() == address);
        dialogWith(R.id.tv_ui_title);
        waitUntil(() -> "修改成功".equals(dialogText(R.id.tv_ui_title)));
    }

    @Test
    public void anOrderThatLeftTheWarehouseMeanwhileSendsToCustomerService() {
        int address = secondAddress();
        int id = goodsOrder(2, 1011);
        RecyclerView list = search(openList(-1), id);

        tap(buttonsOf(list, id), "修改地址");
        // The server moves the order to status 4 after the button was offered but before the
        // address is picked, so the change is refused.
        goods(id).addProperty("status", 4);
        pick(address);

        dialogWith(R.id.tv_ui_title);
        waitUntil(() -> "修改失败".equals(dialogText(R.id.tv_ui_title)));
        assertEquals("订单已出库，如需修改地址请联系客服", dialogText(R.id.tv_ui_message));
        // The order keeps address 1, and confirming the failure dialog opens the customer-service
        // dialog.
        assertEquals(1, goods(id).get("address_id").getAsInt());
        dialog().findViewById(R.id.tv_ui_confirm).performClick();
        assertEquals("在线客服", ((TextView) dialogWith(R.id.tv_kefu_online).findViewById(R.id.tv_kefu_online)).getText().toString());
    }
}
