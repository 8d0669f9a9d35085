/*
 * Walks a service order through its statuses on the owner's service list. Each test seeds orders
 * for the owner, opens the list on one tab through the "index" extra and waits in `rowOf` for an
 * order to show in a given state. It then clicks through `click`, which asserts the button's
 * visibility and label first. The flow shown is 12 (accept) → 25 (to serve) → 3 (serving), then 11
 * with an extra fee or 5 without. Discarding sends a status-12 order back to status 22.
 */
package mall.orange.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import mall.orange.store.activity.StoreServiceListActivity;
import mall.orange.store.adapter.ServiceListAdapterV;
import mall.orange.store.api.StoreServiceListApi;

import server.Server;

public class StoreServiceListActivityTest extends StoreTestBase {

    private StoreServiceListActivity activity;
    /**
     * The owner's user id; orders seeded with it are the ones the owner's list shows.
     */
    private int worker;

    @Before
    public void logIn() {
        login(OWNER);
        worker = Server.i(user(OWNER), "id");
    }

    /** Opens the list on the tab of this index, as the dashboard's links do. */
    private void open(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreServiceListActivity.class).putExtra("index", index);
        activity = Robolectric.buildActivity(StoreServiceListActivity.class, intent).setup().get();
    }

    private RecyclerView list(int index) {
        // ViewPager2's FragmentStateAdapter tags pages "f" plus the item id, which by default is
        // the position; the tab must already exist, as nothing here waits for it.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("f" + index);
        return page.requireView().findViewById(R.id.recyclerView);
    }

    /** Waits until the tab shows the order in this state, and returns its row. */
    private View rowOf(int index, JsonObject order, int status) {
        // The RecyclerView is fetched once, so the poll keeps reading the same adapter as it
        // refreshes.
        RecyclerView list = list(index);
        int[] at = {-1};
        waitUntil(() -> {
            List<StoreServiceListApi.Bean.ServiceOrderListBean> data = ((ServiceListAdapterV) list.getAdapter()).getData();
            for (int i = 0; i < data.size(); i++) {
                // Matching on both id and status lets a caller wait for one order to move to its
                // next state.
                if (data.get(i).getId() == Server.i(order, "id") && data.get(i).getStatus() == status) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        return row(list, at[0]);
    }

    private static void click(View row, int id, String text) {
        TextView button = row.findViewById(id);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(text, button.getText().toString());
        // `performClick` returns true only when a click listener is set, so a bare visible button
        // would fail here.
        assertTrue(button.performClick());
    }

    @Test
    public void acceptStartWithTheCodeAndFinishWithAnExtraFee() {
        JsonObject order = order(12, worker);
        open(0);

        // Accepting a status-12 order moves it to 25 on the same tab.
        click(rowOf(0, order, 12), R.id.btn_accept, "接单");
        View row = rowOf(0, order, 25);
        assertEquals(25, Server.i(order, "status"));

        click(row, R.id.btn_2, "开始服务");
        Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.codeView)).setText(Server.s(order, "srv_code"));
        assertTrue(!code.isShowing());
        row = rowOf(0, order, 3);

        click(row, R.id.btn_accept, "结束服务");
        Dialog complete = ShadowDialog.getLatestDialog();
        // `rb_yes` chooses finishing with an extra fee; the amount "50" comes back as total_fee_2
        // "50.00" and status 11.
        complete.findViewById(R.id.rb_yes).performClick();
        ((EditText) complete.findViewById(R.id.edt_money)).setText("50");
        complete.findViewById(R.id.btn_commit).performClick();
        rowOf(0, order, 11);
        assertEquals("50.00", Server.s(order, "total_fee_2"));
    }

    @Test
    public void discardGivesTheOrderBackToTheHall() {
        JsonObject order = order(12, worker);
        open(0);

        View row = rowOf(0, order, 12);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_dis).getVisibility());
        row.findViewById(R.id.tv_dis).performClick();

        // Status 22 is the hall status that the hall tests seed their new orders with.
        waitUntil(() -> Server.i(order, "status") == 22);
        waitUntil(() -> ((ServiceListAdapterV) list(0).getAdapter()).getData().stream().noneMatch(b -> b.getId() == Server.i(order, "id")));
    }

    @Test
    public void aWrongServiceCodeKeepsTheOrderWaiting() {
        JsonObject order = order(25, worker);
        // A fixed code makes "111111" certainly wrong.
        order.addProperty("srv_code", "246810");
        open(2);

        click(rowOf(2, order, 25), R.id.btn_2, "开始服务");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.codeView)).setText("111111");

        waitUntil(() -> "服务码错误，请向客户核对".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(25, Server.i(order, "status"));
    }

    @Test
    public void finishingWithAnExtraFeeNeedsTheFee() {
        JsonObject order = order(3, worker);
        open(3);

        click(rowOf(3, order, 3), R.id.btn_accept, "结束服务");
        Dialog complete = ShadowDialog.getLatestDialog();
        complete.findViewById(R.id.rb_yes).performClick();
        // Committing with an extra fee but no amount is refused: a toast appears, the dialog stays
        // open and the status stays 3.
        complete.findViewById(R.id.btn_commit).performClick();

        assertEquals("请填写补充费用", ShadowToast.getTextOfLatestToast());
        assertTrue(complete.isShowing());
        assertEquals(3, Server.i(order, "status"));

        complete.findViewById(R.id.rb_no).performClick();
        // Choosing no extra fee finishes the order with status 5.
        complete.findViewById(R.id.btn_commit).performClick();
        waitUntil(() -> Server.i(order, "status") == 5);
    }

    @Test
    public void anOrderPaidWithADepositAlwaysAsksForTheRest() {
        JsonObject order = order(3, worker);
        // With pay_method 1 the choice of fee is hidden and the prompt states the 80.00 booking
        // deposit, so an amount is always asked for; 120 then gives status 11.
        order.addProperty("pay_method", 1);
        open(3);

        click(rowOf(3, order, 3), R.id.btn_accept, "结束服务");
        Dialog complete = ShadowDialog.getLatestDialog();

        assertEquals(View.GONE, complete.findViewById(R.id.radiogroup).getVisibility());
        assertEquals("请输入补充费用(不含80.00元预约金)", ((TextView) complete.findViewById(R.id.tv_info_2)).getText().toString());
        ((EditText) complete.findViewById(R.id.edt_money)).setText("120");
        complete.findViewById(R.id.btn_commit).performClick();
        waitUntil(() -> Server.i(order, "status") == 11);
    }

    @Test
    public void aNannyBookingIsAcceptedBySigningTheContract() {
        JsonObject order = order(15, worker);
        order.addProperty("srv_type", 4);
        // srv_type 4 makes the accept button read as a signing step, and the extends entry's
        // show_price is passed on as the contract's money.
        order.getAsJsonArray("extends").get(0).getAsJsonObject().addProperty("show_price", "8800");
        open(1);

        click(rowOf(1, order, 15), R.id.btn_accept, "接单签约");

        assertEquals("8800", route("/store/service/create_order").getExtras().getString("money"));
        assertEquals(Server.i(order, "id"), route("/store/service/create_order").getExtras().getInt("order_id"));
    }

    @Test
    public void eachTabShowsItsOrdersOnly() {
        JsonObject waiting = order(25, worker);
        JsonObject serving = order(3, worker);
        open(2);

        rowOf(2, waiting, 25);
        // The status-25 tab holds only status-25 orders, so the serving order seeded alongside
        // must be absent.
        assertTrue(((ServiceListAdapterV) list(2).getAdapter()).getData().stream().allMatch(b -> b.getStatus() == 25));
        assertTrue(((ServiceListAdapterV) list(2).getAdapter()).getData().stream().noneMatch(b -> b.getId() == Server.i(serving, "id")));
    }
}
