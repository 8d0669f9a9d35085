/*
 * Confirmation page for buying goods. open asks the server for a buy confirmation of two units of
 * sku 1012, passes the returned data to newInstanceBuy, starts the page with Robolectric, and
 * waits until its two rows (goods and coupon) are bound. The first test adds a second address
 * through the API, switches to it through the address list, sets a remark through an activity
 * result, submits, and then finds the new order in the seed to check address, remark, fee and
 * quantity. The second test shows that a user with no address cannot submit.
 */
package mall.orange.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import mall.orange.home.BuyTestBase;
import mall.orange.home.R;
import mall.orange.mine.activity.AddressListActivity;

public class HomeOrderSureDelegateTest extends BuyTestBase {

    /** The confirmation of two 10-jin boxes of apples (sku 1012, 52.00 each), its goods and coupon rows loaded. */
    private static HomeOrderSureDelegate open(String token) {
        // The confirmation data returned by the server is the payload the page is built from; the
        // page does not fetch it again.
        String data = confirm(token, "v1/order/buy-confirm", 1012, 2);
        Intent intent = HomeOrderSureDelegate.newInstanceBuy(RuntimeEnvironment.getApplication(), data, 1, 2, 1012, 1);
        HomeOrderSureDelegate page = Robolectric.buildActivity(HomeOrderSureDelegate.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Each poll lets 300 ms pass before counting rows, so delayed binding gets to run between
        // checks.
        waitUntil(() -> {
            later(300);
            return list.getAdapter().getItemCount() == 2;
        });
        return page;
    }

    @Test
    public void aGoodsOrderIsConfirmedWithAnotherAddressAndARemarkThenGoesToPayment() {
        startApp();
        String token = login(PHONE);
        // Saving an address returns it under data.address, and its id is what the submitted order
        // must carry.
        JsonObject added = post(token, "v1/member/save-address", "name", "李雷", "phone", "13900000009",
                "address", "观音桥步行街", "house_no", "2号", "gender", "1");
        int addressId = added.getAsJsonObject("data").getAsJsonObject("address").get("id").getAsInt();
        HomeOrderSureDelegate page = open(token);
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        // 104.00 less the 10-off coupon the server picks.
        assertEquals("¥ 94", text(page, R.id.tvTotalPrice));

        page.findViewById(R.id.layoutAddress).performClick();
        // The page asks the list for the "good" type, and the chosen address comes back to this
        // page.
        assertEquals("good", route("/mine/address/list").getExtras().getString("type"));
        AddressListActivity addresses = startedActivity(AddressListActivity.class);
        RecyclerView list = addresses.findViewById(R.id.recyclerView);
        // The list holds two addresses, the seeded one and the one just added, in an order the
        // test does not assume.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // The row whose info starts with the new contact's name is picked, whichever position it
        // holds.
        int other = text(row(list, 0), R.id.item_address_info).startsWith("李雷") ? 0 : 1;
        row(list, other).findViewById(R.id.content).performClick();
        waitUntil(() -> text(page, R.id.tvAddress).contains("观音桥步行街2号"));
        // not the default address: no "默认" tag
        assertEquals("", text(page, R.id.item_address_tag_default));

        // Row 0 holds the remark field; its result comes back into that row, not into the page
        // header.
        row(rows, 0).findViewById(R.id.order_sure_msg_lly).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("remark", "放门口"));
        assertEquals("放门口", text(row(rows, 0), R.id.edtRemark));

        page.findViewById(R.id.tvSubmit).performClick();
        // Submit creates the order and routes to the pay page with the order id and the "goods"
        // type.
        waitUntil(() -> route("/home_self/order_self/self_pay") != null);

        Postcard pay = route("/home_self/order_self/self_pay");
        assertEquals("goods", pay.getExtras().getString("type"));
        JsonObject order = null;
        // Scans all seeded orders and keeps the one whose id matches the pay route; if none
        // matches, order stays null and the next assertion fails.
        for (var e : server.seed("mine").getAsJsonArray("orders")) {
            order = e.getAsJsonObject().get("id").getAsInt() == pay.getExtras().getInt("orderId") ? e.getAsJsonObject() : order;
        }
        assertEquals(addressId, order.get("address_id").getAsInt());
        assertEquals("放门口", order.get("buyer_msg").getAsString());
        // The saved actual fee matches the ¥94 total shown on the page before submitting.
        assertEquals("94.00", order.get("actual_fee").getAsString());
        assertEquals(2, order.getAsJsonArray("items").get(0).getAsJsonObject().get("nums").getAsInt());
        // Submitting posts "cart_good_clearing", yet the page stays open behind the pay page.
        assertTrue(posted("cart_good_clearing"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void withoutAnAddressTheOrderIsNotSent() {
        startApp();
        // The store owner has no address.
        HomeOrderSureDelegate page = open(login("13800000004"));

        // Without an address, the submit stops at the address hint and no pay route is recorded.
        page.findViewById(R.id.tvSubmit).performClick();

        assertEquals("请填写地址", ShadowToast.getTextOfLatestToast());
        assertNull(route("/home_self/order_self/self_pay"));
    }
}
