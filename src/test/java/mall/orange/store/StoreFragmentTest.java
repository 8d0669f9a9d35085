/*
 * Hosts the store tab fragment in a bare activity and checks the owner's dashboard: profile,
 * money, date strip, menu, service order badge and hall preview. It also checks which sections
 * show for each role. The setup edits the owner's record in the server seed before the fragment
 * loads, so a test can change auth_status, settle_type or is_open_order and then call open(). The
 * order-accepting switch is checked both on the page and in the owner's store record, which shows
 * whether the change reached the server.
 */
package mall.orange.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import mall.orange.store.adapter.MenusAdapter;
import mall.orange.store.api.StoreMenuApi;
import mall.orange.store.fragment.StoreFragment;
import mall.orange.ui.activity.BrowserActivity;
import mall.orange.ui.base.AppActivity;

import server.Server;

public class StoreFragmentTest extends StoreTestBase {

    /** Hosts the store tab as the home screen does. */
    public static class Host extends AppActivity {
        @Override
        protected int getLayoutId() {
            return 0;
        }

        @Override
        protected void initView() {
            FrameLayout frame = new FrameLayout(this);
            // The fragment transaction needs a container id, so a generated unique id is given to
            // the frame.
            frame.setId(View.generateViewId());
            setContentView(frame);
            getSupportFragmentManager().beginTransaction().add(frame.getId(), StoreFragment.newInstance()).commitNow();
        }

        @Override
        protected void initData() {
        }
    }

    /**
     * The owner's user object from the seed. Edits to it are what the server answers with, and
     * assertions read the server's writes back from it.
     */
    private JsonObject owner;
    private Host host;

    @Before
    public void logIn() {
        login(OWNER);
        owner = user(OWNER);
        // Defaults for most tests: certified, store type 2, settle type 1 and accepting orders.
        // Individual tests override one of these before open().
        owner.addProperty("auth_status", 1);
        JsonObject store = owner.getAsJsonObject("store");
        store.addProperty("type", 2);
        store.addProperty("settle_type", 1);
        store.addProperty("is_open_order", 1);
    }

    private void open() {
        host = Robolectric.buildActivity(Host.class).setup().get();
        // The dashboard loads asynchronously, and the nickname is the signal that the profile has
        // arrived.
        waitUntil(() -> text(R.id.tv_nick_name).length() > 0);
    }

    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return host.findViewById(id).getVisibility();
    }

    /** A service address of the owner, chosen on the home page: the hall preview is searched around it. */
    private void chooseServiceAddress() {
        // Copies seed address 1 under a new id and the owner's uid, then stores that id in MMKV
        // under service_address_id as the chosen address.
        JsonObject a = Server.find(server.seed("mine").getAsJsonArray("addresses"), "id", 1).deepCopy();
        a.addProperty("id", server.nextId());
        a.addProperty("uid", Server.i(owner, "id"));
        server.seed("mine").getAsJsonArray("addresses").add(a);
        MMKV.defaultMMKV().encode("service_address_id", Server.i(a, "id"));
    }

    @Test
    public void dashboardShowsTheStoreItsMoneyAndItsOrders() {
        open();

        assertEquals("李师傅", text(R.id.tv_nick_name));
        assertEquals("ID:2", text(R.id.tv_id));
        assertEquals("辖区：渝中区", text(R.id.tv_shequ));
        assertEquals("82.72", text(R.id.tv_can_withdraw));
        assertEquals("79.20", text(R.id.tv_wait_money_number));
        RecyclerView dates = host.findViewById(R.id.recycler_date);
        // The date strip has seven entries, with today first and selected.
        assertEquals(7, dates.getAdapter().getItemCount());
        assertEquals("今日", ((TextView) row(dates, 0)).getText().toString());
        assertTrue(row(dates, 0).isSelected());
        waitUntil(() -> text(R.id.tv_order_number).length() > 0);
        RecyclerView menu = host.findViewById(R.id.recyclerView);
        assertEquals(8, menu.getAdapter().getItemCount());
        // The expected badge is counted from the seed, as service orders of worker 2 with status
        // 25, rather than from a fixed number.
        long waiting = Server.list(server.seed("mine").getAsJsonArray("srv_orders")).stream()
                .filter(o -> Server.i(o, "worker_id") == 2 && Server.i(o, "status") == 25).count();
        waitUntil(() -> visibility(R.id.tv_service_un_pay_tip) == View.VISIBLE);
        assertEquals(String.valueOf(waiting), text(R.id.tv_service_un_pay_tip));
        assertEquals(View.VISIBLE, visibility(R.id.tv_team_data_title));
        // No service address chosen: the hall preview lists the orders around the device (or the default place).
        waitUntil(() -> ((RecyclerView) host.findViewById(R.id.recyclerGrabbing)).getAdapter().getItemCount() > 0);

        host.findViewById(R.id.layout_service_un_pay).performClick();
        // The unpaid badge row opens the service order list at tab index 2.
        assertEquals(2, route("/store/service/order_list").getExtras().getInt("index"));
        host.findViewById(R.id.btn_grabbing).performClick();
        assertNotNull(route("/store/service/hall_list"));
    }

    @Test
    public void orderAcceptingTurnsOffAndOnWithTheHallPreview() {
        chooseServiceAddress();
        open();
        Switch grabbing = host.findViewById(R.id.switch_grabbing);
        RecyclerView hall = host.findViewById(R.id.recyclerGrabbing);
        waitUntil(() -> hall.getAdapter().getItemCount() > 0);
        assertTrue(grabbing.isChecked());

        // Switching off empties the hall preview and writes is_open_order 0 to the store record.
        // Switching on restores both.
        grabbing.performClick();
        waitUntil(() -> hall.getAdapter().getItemCount() == 0);
        assertEquals(0, Server.i(owner.getAsJsonObject("store"), "is_open_order"));

        grabbing.performClick();
        waitUntil(() -> hall.getAdapter().getItemCount() > 0);
        assertEquals(1, Server.i(owner.getAsJsonObject("store"), "is_open_order"));
    }

    @Test
    public void aRefusedSwitchTurnsBack() {
        owner.getAsJsonObject("store").addProperty("is_open_order", 0);
        open();
        Switch grabbing = host.findViewById(R.id.switch_grabbing);
        waitUntil(() -> text(R.id.tv_order_number).length() > 0);
        // The store starts closed and certification is revoked after loading. The click is then
        // refused with the certification toast, and the switch goes back to off.
        owner.addProperty("auth_status", 0);

        grabbing.performClick();

        waitUntil(() -> "请先完成服务商认证".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(grabbing.isChecked());
        assertEquals(0, Server.i(owner.getAsJsonObject("store"), "is_open_order"));
    }

    @Test
    public void theActivityNoticeOpensAsAWebPage() {
        open();
        RecyclerView menu = host.findViewById(R.id.recyclerView);
        List<StoreMenuApi.Bean> items = ((MenusAdapter) menu.getAdapter()).getData();
        // Finds the notice's position by key rather than by a fixed index. List.get throws if the
        // key is absent.
        int notice = 0;
        while (!"activity_notice".equals(items.get(notice).getKey())) {
            notice++;
        }

        row(menu, notice).performClick();

        // The notice opens the webview route, and the new page carries the notice title and HTML
        // as extras.
        waitUntil(() -> route("/common/webview/webview") != null);
        BrowserActivity page = startedActivity(BrowserActivity.class);
        assertEquals("本月接单奖励", page.getIntent().getStringExtra("title"));
        assertTrue(page.getIntent().getStringExtra("data").contains("奖励 200 元"));
    }

    @Test
    public void aCertifiedWorkerOnHisOwnSeesServiceDataOnly() {
        login(NANNY);
        open();

        assertEquals(View.GONE, visibility(R.id.tv_team_data_title));
        assertEquals(View.GONE, visibility(R.id.layout_mine_team));
        assertEquals(View.VISIBLE, visibility(R.id.layout_order_grabbing_hall_team));
        assertEquals(View.VISIBLE, visibility(R.id.layout_service_order));
        assertEquals("服务数据", text(R.id.tv_service_data_title));
    }

    @Test
    public void anUncertifiedTeamLeaderSeesTeamDataOnly() {
        // An uncertified owner sees only team data, with no hall and no service orders.
        owner.addProperty("auth_status", 0);
        open();

        assertEquals(View.GONE, visibility(R.id.tv_team_data_title));
        assertEquals(View.VISIBLE, visibility(R.id.layout_mine_team));
        assertEquals(View.GONE, visibility(R.id.layout_order_grabbing_hall_team));
        assertEquals(View.GONE, visibility(R.id.layout_service_order));
        assertEquals("团队数据", text(R.id.tv_service_data_title));
    }

    @Test
    public void settlementType4HasNoHall() {
        // settle_type 4 hides the hall but keeps the service orders.
        owner.getAsJsonObject("store").addProperty("settle_type", 4);
        open();

        assertEquals(View.GONE, visibility(R.id.layout_order_grabbing_hall_team));
        assertEquals(View.VISIBLE, visibility(R.id.layout_service_order));
    }
}
