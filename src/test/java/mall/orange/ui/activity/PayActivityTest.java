package mall.orange.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mall.orange.ui.R;
import mall.orange.ui.UiTestBase;

public class PayActivityTest extends UiTestBase {

    /** 张小美: a customer with 500.00 in the wallet and a default address (1). */
    private static final String PHONE = "13800000001";

    /**
     * Token from the login, used to book and cancel orders directly on the server.
     */
    private String token;

    @Before
    public void logIn() {
        startApp();
        token = login(PHONE);
    }

    /** The user's wallet on the server (the server lives for the whole class, so tests compare with before). */
    private static String wallet() {
        // Read from the server's seed row, so it reflects the balance change that a wallet payment
        // makes there.
        return user(PHONE).get("wallet").getAsString();
    }

    /**
     * type "goods" and path tell the page what is paid and where it came from; the channel list is
     * still loading on return, so callers wait with payList.
     */
    private PayActivity openPay(int orderId, String path) {
        ARouter.getInstance().build("/home_self/order_self/self_pay")
                .withString("type", "goods")
                .withInt("orderId", orderId)
                .withString("path", path)
                .navigation();
        return startedActivity(PayActivity.class);
    }

    private static RecyclerView payList(PayActivity pay) {
        RecyclerView list = pay.findViewById(R.id.recyclerView);
        // The channels arrive from the server, so the test waits for at least one row before
        // clicking anything.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static void choose(RecyclerView list, int position) {
        // Rows exist only after layout, so the click waits until the holder at this position has
        // been bound.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void theWalletPaysTheOrderAndThePayResultOpens() {
        // sku 2011 at address 1 costs 80.00, as the ¥80.00 label and the wallet drop of 80 below
        // both check.
        int orderId = bookService(token, 2011, 1);
        double before = Double.parseDouble(wallet());
        PayActivity pay = openPay(orderId, "order_sure");

        payList(pay);
        assertEquals("¥80.00", ((TextView) pay.findViewById(R.id.tv_pay_price)).getText().toString());
        // No channel is chosen, so the preselected first option pays; the wallet balance dropping
        // shows that this option is the wallet.
        pay.findViewById(R.id.tv_confirm).performClick();
        waitUntil(pay::isFinishing);

        assertTrue(posted("pay_success"));
        Postcard result = route("/home/order/pay_success");
        assertEquals(orderId, result.getExtras().getInt("order_id"));
        assertEquals("goods", result.getExtras().getString("goods_type"));
        // With 500.00 before, 420.00 is expected after; the 0.001 delta allows for double parsing
        // of the decimal string.
        assertEquals(before - 80, Double.parseDouble(wallet()), 0.001);
        assertEquals(1, srvOrder(orderId).get("paid_1").getAsInt());
        assertEquals(22, srvOrder(orderId).get("status").getAsInt());
    }

    @Test
    public void anOrderThatIsPaidAlreadySucceedsAtOnce() {
        // Seeded order 402 is paid and waits for its service.
        String before = wallet();
        // Order 402 needs no payment, so the page finishes before its channel list ever fills,
        // which is why the count below is 0.
        PayActivity pay = openPay(402, "order_list");

        waitUntil(pay::isFinishing);

        assertTrue(posted("pay_success"));
        assertEquals(0, ((RecyclerView) pay.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(before, wallet());
    }

    @Test
    public void weChatAndAlipayLeaveTheOrderUnpaid() {
        int orderId = bookService(token, 2011, 1);
        String before = wallet();
        PayActivity pay = openPay(orderId, "order_sure");
        RecyclerView list = payList(pay);

        // Going by the test name, positions 1 and 2 are WeChat and Alipay; neither one pays the
        // order.
        choose(list, 1);
        pay.findViewById(R.id.tv_confirm).performClick();
        // The wait dialog shows from the click until the answer has been handled.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The page stays open after the first attempt, so another channel can still be tried on
        // the same order.
        assertFalse(pay.isFinishing());
        choose(list, 2);
        pay.findViewById(R.id.tv_confirm).performClick();
        // The text is wrapped in String.valueOf because the latest toast text may be null before
        // any toast has been shown.
        waitUntil(() -> "支付失败:当前不支持支付宝支付".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        assertFalse(pay.isFinishing());
        assertFalse(posted("pay_success"));
        assertEquals(0, srvOrder(orderId).get("paid_1").getAsInt());
        assertEquals(before, wallet());
    }

    @Test
    public void anOrderWhosePayTimeRanOutClosesThePageAndOpensTheOrderList() {
        int orderId = bookService(token, 2011, 1);
        PayActivity pay = openPay(orderId, "order_sure");
        payList(pay);
        // The order was made 16 minutes ago: its 15 minutes to pay are over.
        srvOrder(orderId).addProperty("created", System.currentTimeMillis() / 1000 - 16 * 60);

        // The timeout is seen only on confirm, since the created time was moved back after the
        // page had loaded.
        pay.findViewById(R.id.tv_confirm).performClick();
        waitUntil(pay::isFinishing);

        assertTrue(ShadowToast.showedToast("订单已超时关闭，请重新下单"));
        assertTrue(posted("order_time_out"));
        // Coming from order_sure, the timeout ends with the order list as the last route taken.
        assertEquals("/mine/order/list", lastRoute());
        assertFalse(posted("pay_success"));
    }

    @Test
    public void aCancelledOrderClosesThePageOnly() {
        int orderId = bookService(token, 2011, 1);
        PayActivity pay = openPay(orderId, "order_list");
        payList(pay);
        // The order is cancelled directly on the server, so the page learns of it only when it
        // tries to pay.
        assertEquals(20000, post(token, "v1/srv-order/cancel", "order_id", String.valueOf(orderId)).get("code").getAsInt());

        pay.findViewById(R.id.tv_confirm).performClick();
        waitUntil(pay::isFinishing);

        assertTrue(ShadowToast.showedToast("订单已取消"));
        assertTrue(posted("order_time_out"));
        // In this case only the close and the event happen; no navigation to the order list is
        // recorded.
        assertNull(route("/mine/order/list"));
    }

    @Test
    public void anotherFailureOnlyShowsTheMessage() {
        int orderId = bookService(token, 2011, 1);
        String before = wallet();
        // A wallet of 10.00 cannot cover the 80.00 order; the finally block puts the old balance
        // back for the tests that follow.
        user(PHONE).addProperty("wallet", "10.00");
        PayActivity pay = openPay(orderId, "order_sure");
        payList(pay);

        pay.findViewById(R.id.tv_confirm).performClick();
        try {
            waitUntil(() -> "余额不足".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        } finally {
            user(PHONE).addProperty("wallet", before);
        }

        assertFalse(pay.isFinishing());
        // An insufficient balance posts no timeout event and leaves the order unpaid.
        assertFalse(posted("order_time_out"));
        assertEquals(0, srvOrder(orderId).get("paid_1").getAsInt());
    }

    @Test
    public void anEmptyPayListIsNotGuarded() {
        int orderId = bookService(token, 2011, 1);
        // The channel list comes from the shared ui seed; it is emptied in place so the server
        // serves no channels, and the kept copy is added back in finally.
        JsonArray channels = server.seed("ui").getAsJsonArray("pay_conf");
        JsonArray kept = channels.deepCopy();
        while (channels.size() > 0) {
            channels.remove(0);
        }
        try {
            // The first option is preselected outside the try, so an empty list fails the answer.
            assertThrows(IndexOutOfBoundsException.class, () -> {
                openPay(orderId, "order_sure");
                // A condition that never holds keeps the wait running, so the page's answer is
                // handled inside assertThrows.
                waitUntil(() -> false);
            });
        } finally {
            channels.addAll(kept);
        }
    }

    @Test
    public void backAsksAndGivingUpOpensTheOrder() {
        int orderId = bookService(token, 2011, 1);
        PayActivity pay = openPay(orderId, "order_sure");
        payList(pay);

        // Back does not close the page at once; it first shows a confirm dialog.
        pay.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("宝贝只有一步之遥，确定要放弃付款吗", ((TextView) ask.findViewById(R.id.tv_ui_message)).getText().toString());
        // The dialog's cancel button means giving up the payment: the page finishes and routes to
        // the order detail of the same order.
        ask.findViewById(R.id.tv_ui_cancel).performClick();

        assertTrue(pay.isFinishing());
        assertEquals(orderId, route("/mine/order/detail").getExtras().getInt("order_id"));
        assertTrue(posted("pay_dialog_order_detail"));
        assertEquals(0, srvOrder(orderId).get("paid_1").getAsInt());
    }
}
