/*
 * Service confirmation page, opened by openService for a logged-in user. The tests check, in turn:
 * booking into a free slot after two API bookings have filled tomorrow's 10:00 slot, with a coupon
 * taken off the 80 price; that a user with no address cannot submit; that the slot and then the
 * protocol checkbox are required in that order; and that insurance toggles the row total between
 * 80 and 85 and is saved as a 5.00 fee. chooseSlot and submit are shared so every submit waits
 * past the page's 3 s tap limit.
 */
package mall.orange.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mall.orange.home.BuyTestBase;
import mall.orange.home.R;

public class HomeOrderSureFwDelegateTest extends BuyTestBase {

    /** Opens the slot picker, takes tomorrow's slot of this index (8, 10, 14, 16 or 18 o'clock) and confirms it. */
    private static void chooseSlot(HomeOrderSureFwDelegate page, int index) {
        page.findViewById(R.id.order_sure_choose_time_lly).performClick();
        View pop = popup();
        RecyclerView slots = pop.findViewById(R.id.dialog_choose_time_mid);
        waitUntil(() -> slots.getAdapter().getItemCount() == 5);
        tapText(pop, "明天");
        row(slots, index).performClick();
        pop.findViewById(R.id.dialog_choose_time_commit).performClick();
    }

    private static void submit(HomeOrderSureFwDelegate page) {
        // Submit lets one tap through per 3 s.
        later(3100);
        page.findViewById(R.id.tvSubmit).performClick();
    }

    @Test
    public void aServiceIsBookedForAFreeSlotAndGoesToPayment() {
        startApp();
        String token = login(PHONE);
        // Two bookings fill tomorrow's 10:00 slot.
        for (int i = 0; i < 2; i++) {
            // Code 20000 is what the server returns for an accepted booking; two such bookings for
            // sku 2012 at tomorrow 10:00 fill that slot.
            assertEquals(20000, post(token, "v1/order/serve-submit", "sku_id", "2012", "num", "1", "address_id", "1",
                    "time_start", tomorrowAt(10)).get("code").getAsInt());
        }
        HomeOrderSureFwDelegate page = openService(token);
        assertTrue(text(page, R.id.tvAddress).contains("解放碑步行街8栋1单元101"));
        // the "默认" tag is drawn into the address text only: its own view shows nothing
        assertEquals("", text(page, R.id.item_address_tag_default));

        page.findViewById(R.id.order_sure_choose_time_lly).performClick();
        View pop = popup();
        RecyclerView slots = pop.findViewById(R.id.dialog_choose_time_mid);
        waitUntil(() -> slots.getAdapter().getItemCount() == 5);
        tapText(pop, "明天");
        // Row 1 is the 10:00-12:00 slot; tapping it only shows the full toast, and row 2 (14:00)
        // is taken instead.
        assertEquals("10:00-12:00", text(row(slots, 1), R.id.dialog_choose_time_time));
        row(slots, 1).performClick();
        assertEquals("预约已满", ShadowToast.getTextOfLatestToast());
        row(slots, 2).performClick();
        pop.findViewById(R.id.dialog_choose_time_commit).performClick();
        assertTrue(text(page, R.id.order_sure_choose_time).endsWith("明天 14:00-16:00"));

        // The best coupon the user holds (another test may have used one) is taken off at once.
        String off = text(row(page.findViewById(R.id.recyclerView), 1), R.id.tvInfo).substring(2);
        ((CheckBox) page.findViewById(R.id.checkbox)).setChecked(true);
        submit(page);
        waitUntil(() -> route("/home_self/order_self/self_pay") != null);

        int orderId = route("/home_self/order_self/self_pay").getExtras().getInt("orderId");
        JsonObject order = srvOrder(orderId);
        assertEquals(tomorrowAt(14), order.get("time_start").getAsString());
        // Worked example: a 10-off coupon leaves 80 - 10 = 70.0 as actual_fee_1, compared within
        // 0.001.
        assertEquals(80 - Double.parseDouble(off), order.get("actual_fee_1").getAsDouble(), 0.001);
        assertTrue(posted("cart_good_clearing"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void withoutAnAddressTheOrderIsNotSent() {
        startApp();
        // The store owner has no address.
        HomeOrderSureFwDelegate page = openService(login("13800000004"));
        // With no address, the page shows its no-address layout instead of an address.
        assertEquals(View.VISIBLE, page.findViewById(R.id.tvNoAddressLy).getVisibility());

        submit(page);

        assertEquals("请填写地址", ShadowToast.getTextOfLatestToast());
        assertNull(route("/home_self/order_self/self_pay"));
    }

    @Test
    public void aSlotAndTheProtocolAreNeededInTurn() {
        startApp();
        HomeOrderSureFwDelegate page = openService(login(PHONE));

        submit(page);
        assertEquals("请选择服务时间", ShadowToast.getTextOfLatestToast());

        chooseSlot(page, 3);
        // The protocol checkbox is looked up only once it exists, so the refused submit below
        // comes from the unchecked box.
        waitUntil(() -> page.findViewById(R.id.checkbox) != null);
        submit(page);
        assertEquals(page.getString(R.string.common_protocol_hint), ShadowToast.getTextOfLatestToast());
        assertNull(route("/home_self/order_self/self_pay"));
    }

    @Test
    public void insuranceIsAddedAndDropped() {
        startApp();
        HomeOrderSureFwDelegate page = openService(login(PHONE));
        RecyclerView rows = page.findViewById(R.id.recyclerView);

        // The first tap adds the 5 insurance, raising the row total from ¥ 80 to ¥ 85; the second
        // tap takes it off again.
        row(rows, 0).findViewById(R.id.iconSelect).performClick();
        later(300);
        assertEquals("¥ 85", text(row(rows, 0), R.id.tvInfo_total));
        row(rows, 0).findViewById(R.id.iconSelect).performClick();
        later(300);
        assertEquals("¥ 80", text(row(rows, 0), R.id.tvInfo_total));
        // The same tap again within a second is taken for a double tap.
        later(1000);
        // After the one-second wait the tap is accepted, insurance is back on, and the saved
        // order's 5.00 fee confirms it.
        row(rows, 0).findViewById(R.id.iconSelect).performClick();
        later(300);

        // Slot 0 is tomorrow at 8:00; any free slot would do here.
        chooseSlot(page, 0);
        ((CheckBox) page.findViewById(R.id.checkbox)).setChecked(true);
        submit(page);
        waitUntil(() -> route("/home_self/order_self/self_pay") != null);
        JsonObject order = srvOrder(route("/home_self/order_self/self_pay").getExtras().getInt("orderId"));
        assertEquals("5.00", order.get("insurance_fee").getAsString());
    }
}
