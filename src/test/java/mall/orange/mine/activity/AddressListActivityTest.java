/*
 * Tests the address list in the modes chosen by its "type" extra. In "mine" mode it manages and
 * deletes addresses; in the "lucky" and "service" modes a tap or a newly added address is posted
 * as address_choose and the screen closes. open logs in customer 1, opens the route and waits for
 * that customer's one seeded address. Deleting changes the server's data, which lasts for the
 * whole class, so each test keeps a copy of the address list and puts it back afterwards.
 */
package mall.orange.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.hjq.bar.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;


import mall.orange.mine.MineTestBase;
import mall.orange.mine.R;
import mall.orange.ui.api.AddressListApi;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.widget.StatusLayout;

public class AddressListActivityTest extends MineTestBase {

    /**
     * JUnit creates a new instance for each test, so this copy is taken before every test. It is a
     * deep copy, so a deletion on the server does not change it.
     */
    private final JsonArray addresses = server.seed("mine").getAsJsonArray("addresses").deepCopy();

    @After
    public void restore() {
        // The server runs for the whole class: the deleted address comes back for the other tests.
        server.seed("mine").add("addresses", addresses);
    }

    private AddressListActivity open(String type) {
        login("13800000001");
        ARouter.getInstance().build("/mine/address/list").withString("type", type).navigation();
        AddressListActivity activity = startedActivity(AddressListActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The customer starts with exactly one address, so the list has loaded once it shows one
        // row.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        return activity;
    }

    @Test
    public void manageListsAndDeletesUntilTheListIsEmpty() {
        AddressListActivity activity = open("mine");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals("地址管理", ((TitleBar) activity.findViewById(R.id.title_bar)).getTitle().toString());
        // The row reads name, title, two spaces, then phone.
        assertEquals("张小美 女士  13800000001", ((TextView) row(list, 0).findViewById(R.id.item_address_info)).getText().toString());

        // Deletes the only address on the server; the wait below ends once the list has emptied.
        row(list, 0).findViewById(R.id.right).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 0);

        StatusLayout status = activity.findViewById(R.id.statusLayout);
        assertTrue(status.isShow());
        assertTrue(server.seed("mine").getAsJsonArray("addresses").isEmpty());
        // Deleting in "mine" mode never posts a chosen address.
        assertFalse(posted("address_choose"));
    }

    @Test
    public void pickingPostsTheChosenAddressAndCloses() {
        AddressListActivity activity = open("lucky");
        // In picking mode the bottom button offers to add a new address.
        assertEquals("新增地址", ((TextView) activity.findViewById(R.id.tv_confirm)).getText().toString());

        row(activity.findViewById(R.id.recyclerView), 0).findViewById(R.id.content).performClick();

        // The posted bean carries the mode it was picked in as its type, here "lucky".
        AddressListApi.Bean.AddressBean bean = (AddressListApi.Bean.AddressBean) postedData("address_choose");
        assertEquals(1, bean.getId());
        assertEquals("lucky", bean.getType());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewAddressIsChosenAtOnceWhenPickingForAnOrder() {
        AddressListActivity activity = open("service");
        // Gson builds a bean with only an id and a name, as the add screen might post it.
        AddressListApi.Bean.AddressBean added = new Gson().fromJson("{\"id\":9,\"name\":\"王五\"}", AddressListApi.Bean.AddressBean.class);

        // The list takes the added address at once, posts it with the route's type and finishes.
        EventBus.getDefault().post(new MessageEvent<>("address_add", added));

        assertEquals("service", ((AddressListApi.Bean.AddressBean) postedData("address_choose")).getType());
        assertTrue(activity.isFinishing());
    }
}
