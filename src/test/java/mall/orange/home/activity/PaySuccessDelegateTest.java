/*
 * A Robolectric test that follows the payment result page from waiting to paid. open routes to the
 * page with an order id and goods type, and returns the activity that was started. The test books
 * a service order and opens its result page before paying. It then pays through the server API and
 * moves the clock until the title changes. Finally it checks the gift coupon dialog and the order
 * and receipt buttons, and shows that the title bar's right side closes the page.
 */
package mall.orange.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.bar.TitleBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import mall.orange.home.BuyTestBase;
import mall.orange.home.R;

public class PaySuccessDelegateTest extends BuyTestBase {

    private static PaySuccessDelegate open(int orderId) {
        ARouter.getInstance().build("/home/order/pay_success")
                .withInt("order_id", orderId)
                .withString("goods_type", "goods")
                .withString("path", "good")
                .navigation();
        return startedActivity(PaySuccessDelegate.class);
    }

    @Test
    public void theResultWaitsForThePaymentThenOffersTheGiftAndTheOrder() {
        startApp();
        String token = login(PHONE);
        int orderId = bookService(token, 2011, 1);
        PaySuccessDelegate page = open(orderId);
        waitUntil(() -> "等待支付结果".equals(text(page, R.id.pay_s_title)));

        // 20000 is the code the server returns for a successful call; the payment is made behind
        // the page's back.
        assertEquals(20000, post(token, "v1/pay/pay", "goods_type", "goods", "order_id", String.valueOf(orderId),
                "pay_type", "1").get("code").getAsInt());
        // Each check moves the clock a second, so any delayed refresh the page has scheduled can
        // run and pick up the paid state.
        waitUntil(() -> {
            later(1000);
            return "支付成功".equals(text(page, R.id.pay_s_title));
        });

        // 80.00 paid: a 10-off coupon comes with it.
        Dialog gift = ShadowDialog.getLatestDialog();
        assertTrue(gift.isShowing());
        assertEquals("送您1张优惠券", text(gift.getWindow().getDecorView(), R.id.tv_number));
        assertEquals("查看回执", text(page, R.id.pay_s_ddhz));

        page.findViewById(R.id.pay_s_ckdd).performClick();
        assertEquals(orderId, route("/mine/order/fw/detail").getExtras().getInt("order_id"));
        // The order number routed to the detail page must match the server's own record for this
        // order.
        assertEquals(srvOrder(orderId).get("order_sn").getAsString(), route("/mine/order/fw/detail").getExtras().getString("order_sn"));
        page.findViewById(R.id.pay_s_ddhz).performClick();
        assertEquals("order", route("/home/good/share").getExtras().getString("path"));
        // Both buttons only route elsewhere; the result page stays open.
        assertFalse(page.isFinishing());

        // Continue shopping (the title bar's right side) closes the result of a single goods bought.
        ((TitleBar) page.findViewById(R.id.pay_title_bar)).getRightView().performClick();
        assertTrue(page.isFinishing());
    }
}
