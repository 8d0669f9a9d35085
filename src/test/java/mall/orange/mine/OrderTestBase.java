package mall.orange.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mall.orange.mine.activity.AddressListActivity;
import mall.orange.ui.UiTestBase;
import mall.orange.ui.api.AddressListApi;
import mall.orange.ui.base.AppAdapter;

/**
 * Base of the order and top-up tests: the customer 张小美 (13800000001, 500.00 in the wallet, address 1) is
 * logged in; goods orders are put into the backend stand-in as the buying path leaves them.
 */
public abstract class OrderTestBase extends UiTestBase {

    protected static final String PHONE = "13800000001";

    protected String token;

    @Before
    public void logIn() {
        startApp();
        token = login(PHONE);
    }

    /** A goods order of the customer in this status: one piece of this sku at its price, made a minute ago. */
    protected static int goodsOrder(int status, int skuId) {
        JsonObject sku = null;
        for (var g : server.seed("home").getAsJsonArray("goods")) {
            for (var k : g.getAsJsonObject().getAsJsonArray("skus")) {
                sku = k.getAsJsonObject().get("id").getAsInt() == skuId ? k.getAsJsonObject() : sku;
            }
        }
        assertNotNull(sku);
        int id = 20000 + goodsOrders().size();
        JsonObject item = new JsonObject();
        item.addProperty("goods_id", skuId / 10);
        item.addProperty("sku_id", skuId);
        item.addProperty("nums", 1);
        item.addProperty("price", sku.get("sell_price").getAsString());
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("order_sn", "G" + id);
        o.addProperty("uid", 1);
        o.addProperty("status", status);
        o.add("items", new JsonArray());
        o.getAsJsonArray("items").add(item);
        for (String k : new String[]{"total_fee", "actual_fee"}) {
            o.addProperty(k, sku.get("sell_price").getAsString());
        }
        o.addProperty("freight_fee", "0.00");
        o.addProperty("coupon_fee", "0.00");
        o.addProperty("paid", status == 1 || status == 7 || status == 8 ? 0 : 1);
        o.addProperty("address_id", 1);
        o.addProperty("created", System.currentTimeMillis() / 1000 - 60);
        goodsOrders().add(o);
        return id;
    }

    protected static JsonArray goodsOrders() {
        return server.seed("mine").getAsJsonArray("orders");
    }

    /** The goods order on the server, or null once it is deleted. */
    protected static JsonObject goods(int id) {
        for (var e : goodsOrders()) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A second address of the customer, to change orders to. */
    protected static int secondAddress() {
        JsonArray all = server.seed("mine").getAsJsonArray("addresses");
        JsonObject a = all.get(0).getAsJsonObject().deepCopy();
        int id = 100 + all.size();
        a.addProperty("id", id);
        a.addProperty("address", "观音桥步行街");
        a.addProperty("is_default", 0);
        all.add(a);
        return id;
    }

    /** Opens the route as the app does and returns the screen that it starts. */
    protected static <T extends Activity> T open(Class<T> type, Postcard postcard) {
        postcard.navigation();
        return started(type);
    }

    /** The activity that the app has just asked to start, created and shown (AppTestBase destroys it after the test). */
    protected static <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static Postcard build(String path) {
        return ARouter.getInstance().build(path);
    }

    /** The row of the list at this position, once it is laid out. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the views of a row's button list (item_shape / tvName), in adapter order. */
    protected static List<String> buttons(RecyclerView buttons) {
        List<String> out = new ArrayList<>();
        for (int n = 0; n < buttons.getAdapter().getItemCount(); n++) {
            out.add(text(row(buttons, n)));
        }
        return out;
    }

    /** Taps the button with this text in a button list. */
    protected static void tap(RecyclerView buttons, String text) {
        for (int n = 0; n < buttons.getAdapter().getItemCount(); n++) {
            View b = row(buttons, n);
            if (text.equals(text(b))) {
                b.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + text + " in " + buttons(buttons));
    }

    protected static String text(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        return text(((ViewGroup) v).getChildAt(0));
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The dialog shown last. */
    protected static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        return d;
    }

    /** Waits for a dialog that holds this view (e.g. after its request) and returns it. */
    protected static Dialog dialogWith(int id) {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Lets the app's one-second timers run for this long. */
    protected static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Picks this address on the address list (for an order) that the app has just opened. */
    protected static void pick(int address) {
        AddressListActivity pick = started(AddressListActivity.class);
        assertEquals("order-good", route("/mine/address/list").getExtras().getString("type"));
        RecyclerView addresses = pick.findViewById(R.id.recyclerView);
        @SuppressWarnings("unchecked")
        AppAdapter<AddressListApi.Bean.AddressBean> adapter = (AppAdapter<AddressListApi.Bean.AddressBean>) addresses.getAdapter();
        waitUntil(() -> adapter.getData().stream().anyMatch(x -> x.getId() == address));
        for (int n = 0; ; n++) {
            if (adapter.getItem(n).getId() == address) {
                row(addresses, n).findViewById(R.id.content).performClick();
                return;
            }
        }
    }
}
