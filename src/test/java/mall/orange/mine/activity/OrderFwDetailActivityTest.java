/*
 * Tests the service-order detail screen, for orders booked with bookService and opened by route
 * with the order id and the order_sn from the server's record. Some tests edit that record before
 * opening to put the order in another state, such as accepted and paid with a service code. They
 * cover the pay countdown and pay route, the service-flow popup, cancelling with a reason, the
 * customer-service web page and changing the service address.
 */
package mall.orange.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import mall.orange.mine.OrderTestBase;
import mall.orange.mine.R;

public class OrderFwDetailActivityTest extends OrderTestBase {

    private OrderFwDetailActivity openDetail(int id) {
        OrderFwDetailActivity a = open(OrderFwDetailActivity.class, build("/mine/order/fw/detail")
                .withInt("order_id", id).withString("order_sn", srvOrder(id).get("order_sn").getAsString()));
        RecyclerView buttons = a.findViewById(R.id.recyclerButton);
        waitUntil(() -> buttons.getAdapter().getItemCount() > 0);
        return a;
    }

    @Test
    public void anUnpaidOrderShowsWhatIsDueAndCountsThePayTimeDown() {
        int id = bookService(token, 2021, 1);
        OrderFwDetailActivity a = openDetail(id);

        // The status joins the label with the order's actual_fee_1 as the server holds it.
        assertEquals("待支付 ¥" + srvOrder(id).get("actual_fee_1").getAsString(), text(a, R.id.tv_status));
        // The server may still give the full 15:00 (the order is not a second old): one tick of the countdown.
        idle(Duration.ofSeconds(1));
        String left = text(a, R.id.tv_status_info);
        // After one tick the time left may read 15, 14 or 13 minutes.
        assertTrue(left, left.matches("请在1[345]:\\d\\d内支付完成"));
        assertEquals(List.of("立即支付", "修改订单", "取消订单", "联系客服"), buttons(a.findViewById(R.id.recyclerButton)));

        // Two further seconds must change the text, so the countdown keeps running.
        idle(Duration.ofSeconds(2));
        assertNotEquals(left, text(a, R.id.tv_status_info));

        tap(a.findViewById(R.id.recyclerButton), "立即支付");
        // The pay button routes to the self-pay page with this order id as orderId.
        assertEquals(id, route("/home_self/order_self/self_pay").getExtras().getInt("orderId"));
    }

    @Test
    public void anAcceptedOrderShowsItsServiceCodeAndTheFlowPopup() {
        int id = bookService(token, 2021, 1);
        // The record is edited before opening, so the screen loads it with status 25, paid and the
        // service code.
        srvOrder(id).addProperty("status", 25);
        srvOrder(id).addProperty("paid_1", 1);
        srvOrder(id).addProperty("srv_code", "246810");
        OrderFwDetailActivity a = openDetail(id);

        assertEquals("246810在师傅上门时提供", text(a, R.id.tv_status));
        assertEquals("请在师傅上门时提供服务码", text(a, R.id.tv_status_info));

        a.findViewById(R.id.icon_flow).performClick();
        // The popup is taken as the application's latest PopupWindow from its Robolectric shadow.
        PopupWindow flow = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(flow.isShowing());
        RecyclerView traces = flow.getContentView().findViewById(R.id.dialog_list);
        // The flow entries load after the popup shows, so the test waits for at least one.
        waitUntil(() -> traces.getAdapter().getItemCount() > 0);
    }

    @Test
    public void cancelWithAReasonReloadsTheCancelledOrder() {
        int id = bookService(token, 2021, 1);
        OrderFwDetailActivity a = openDetail(id);

        tap(a.findViewById(R.id.recyclerButton), "取消订单");
        Dialog d = dialogWith(R.id.btn_cancel_order);
        // Row 0 of the reason list is stored on the server as reason_id 1.
        row(d.findViewById(R.id.recyclerView), 0).performClick();
        d.findViewById(R.id.btn_cancel_order).performClick();

        waitUntil(() -> "已取消".equals(text(a, R.id.tv_status)));
        // A cancelled service order ends with status 7 on the server.
        assertEquals(7, srvOrder(id).get("status").getAsInt());
        assertEquals(1, srvOrder(id).get("reason_id").getAsInt());
    }

    @Test
    public void contactOpensCustomerServiceForThisOrder() {
        int id = bookService(token, 2021, 1);
        OrderFwDetailActivity a = openDetail(id);

        tap(a.findViewById(R.id.recyclerButton), "联系客服");

        Dialog kefu = dialogWith(R.id.tv_kefu_online);
        kefu.findViewById(R.id.tv_kefu_online).performClick();
        // The customer-service URL ends with the order id, not the sn.
        assertTrue(route("/common/webview/webview").getExtras().getString("url").endsWith("sn_code=" + id));
    }

    @Test
    public void theAddressRowChangesTheServiceAddress() {
        // The second address is created before booking, so the order starts on the first one.
        int address = secondAddress();
        int id = bookService(token, 2021, 1);
        OrderFwDetailActivity a = openDetail(id);

        // The tv_minus_fee view acts as the address row here.
        a.findViewById(R.id.tv_minus_fee).performClick();
        pick(address);

        // The server is waited on first; the result dialog and the row's new street text follow.
        waitUntil(() -> srvOrder(id).getAsJsonObject("address").get("id").getAsInt() == address);
        dialogWith(R.id.tv_ui_title);
        assertEquals("修改成功", ((TextView) dialog().findViewById(R.id.tv_ui_title)).getText().toString());
        dialog().findViewById(R.id.tv_ui_confirm).performClick();
        waitUntil(() -> text(a, R.id.tv_minus_fee).equals("观音桥步行街"));
    }
}
