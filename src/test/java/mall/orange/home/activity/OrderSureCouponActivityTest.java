/*
 * Robolectric tests for choosing a coupon on the service order confirmation and for the price the
 * server then records. chooseCoupon taps the coupon row and checks the routed skuId. It then waits
 * until the coupon list holds the expected number of usable coupons. submit picks a time slot,
 * ticks the checkbox, submits, waits for the pay route and reads the created order back from the
 * server. One test switches from the server's preselected 20-off coupon to the 10-off one; the
 * other drops the coupon. The two tests share one server, so the second test works out how many
 * coupons are still usable.
 */
package mall.orange.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;

import mall.orange.home.BuyTestBase;
import mall.orange.home.R;
import mall.orange.ui.other.CouponBean;

public class OrderSureCouponActivityTest extends BuyTestBase {

    /** Taps the coupon row of the service confirmation and opens the coupon page it asks for. */
    private static OrderSureCouponActivity chooseCoupon(HomeOrderSureFwDelegate page, int usable) {
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        row(rows, 1).findViewById(R.id.llyyhj).performClick();
        assertEquals(2011, route("/home/order/coupon_choose").getExtras().getInt("skuId"));
        OrderSureCouponActivity coupons = startedActivity(OrderSureCouponActivity.class);
        RecyclerView list = coupons.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == usable);
        return coupons;
    }

    /**
     * Fills in what submitting needs, then returns the server's stored order for the id passed to
     * the pay page, so fees can be checked as the server saw them.
     */
    private static JsonObject submit(HomeOrderSureFwDelegate page) {
        page.findViewById(R.id.order_sure_choose_time_lly).performClick();
        RecyclerView slots = popup().findViewById(R.id.dialog_choose_time_mid);
        // The time slots load asynchronously; five rows must exist before the fifth one can be
        // tapped after switching to tomorrow.
        waitUntil(() -> slots.getAdapter().getItemCount() == 5);
        tapText(popup(), "明天");
        row(slots, 4).performClick();
        popup().findViewById(R.id.dialog_choose_time_commit).performClick();
        ((CheckBox) page.findViewById(R.id.checkbox)).setChecked(true);
        later(3100);
        page.findViewById(R.id.tvSubmit).performClick();
        // Submitting routes to the pay page only after the server answers, so the route is polled
        // rather than read right away.
        waitUntil(() -> route("/home_self/order_self/self_pay") != null);
        return srvOrder(route("/home_self/order_self/self_pay").getExtras().getInt("orderId"));
    }

    @Test
    public void anotherCouponIsPickedForTheOrder() {
        startApp();
        HomeOrderSureFwDelegate page = openService(login(PHONE));
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        // The server picks the best one: 20 off cleaning.
        assertEquals("-¥20", text(row(rows, 1), R.id.tvInfo));

        OrderSureCouponActivity coupons = chooseCoupon(page, 2);
        RecyclerView list = coupons.findViewById(R.id.recyclerView);
        // The list order is not relied on: whichever row is titled 满50减10 becomes "other", and the
        // remaining row (1 - other) is the preselected 20-off coupon.
        int other = "满50减10".equals(text(row(list, 0), R.id.tv_title)) ? 0 : 1;
        assertFalse(row(list, other).findViewById(R.id.layout_item).isSelected());
        assertTrue(row(list, 1 - other).findViewById(R.id.layout_item).isSelected());
        row(list, other).performClick();

        assertTrue(coupons.isFinishing());
        CouponBean chosen = (CouponBean) postedData("order_coupon_selected");
        assertEquals("满50减10", chosen.getName());
        // The choice comes back as a posted event; moving the clock 300 ms lets the confirmation
        // page apply it before the row is read.
        later(300);
        assertEquals("-¥10", text(row(rows, 1), R.id.tvInfo));
        // With 10 off the order records 70.00, which is 10 less than the 80.00 the no-coupon test
        // records.
        assertEquals("70.00", submit(page).get("actual_fee_1").getAsString());
    }

    @Test
    public void noCouponDropsTheChosenOne() {
        startApp();
        HomeOrderSureFwDelegate page = openService(login(PHONE));
        // The other test may have used the 10-off coupon (one server serves the class).
        int usable = server.seed("mine").getAsJsonArray("coupon_records").get(0).getAsJsonObject().get("used").getAsInt() == 0 ? 2 : 1;
        OrderSureCouponActivity coupons = chooseCoupon(page, usable);
        // A coupon is preselected, so the no-coupon button starts unselected.
        assertFalse(coupons.findViewById(R.id.tv_use).isSelected());

        coupons.findViewById(R.id.tv_use).performClick();

        assertTrue(coupons.isFinishing());
        assertFalse(((CouponBean) postedData("order_coupon_selected")).isSelected());
        later(300);
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        // With no coupon chosen, the row shows the usable count instead of a discount, for example
        // 2张可用 when the 10-off coupon is still unused.
        assertEquals(usable + "张可用", text(row(rows, 1), R.id.tvInfo));
        assertEquals(View.GONE, row(rows, 1).findViewById(R.id.tvCouponMax).getVisibility());
        assertEquals("80.00", submit(page).get("actual_fee_1").getAsString());
    }
}
