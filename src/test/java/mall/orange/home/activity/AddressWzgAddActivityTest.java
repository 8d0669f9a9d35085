/*
 * Drives the address form through the router against a fake server that stays up for the whole
 * class, and checks both what lands in the server's "mine" seed and which event the form posts.
 * New addresses are entered from the address list opened for a service address, while an edit
 * opens the form directly with an address id. A map pick is made by posting the "address_map_tip"
 * event the map page would send, so the map page itself is never started. Saved rows are read back
 * as the last element of the seed's address array, and the snapshot field puts the array back
 * after every test.
 */
package mall.orange.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import mall.orange.home.R;
import mall.orange.mine.MineTestBase;
import mall.orange.mine.activity.AddressListActivity;
import mall.orange.ui.api.AddressListApi;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.other.NewTips;

public class AddressWzgAddActivityTest extends MineTestBase {

    /**
     * JUnit builds a new instance for each test, so this deep copy is the address array as it
     * stood before that test, unaffected by whatever the test appends.
     */
    private final JsonArray addresses = server.seed("mine").getAsJsonArray("addresses").deepCopy();

    @After
    public void restore() {
        // The server runs for the whole class: what a test saved goes away for the other tests.
        server.seed("mine").add("addresses", addresses);
    }

    /** The address list as an order opens it to pick a service address, and its "新增地址". */
    private AddressWzgAddActivity addFromTheList() {
        // Each path into the form starts the app and logs in with the same seeded user, so the
        // saved address belongs to that account.
        startApp();
        login("13800000001");
        // The "service" type given to the list is what the list later stamps on the chosen
        // address, as the check near the end of the first test shows.
        ARouter.getInstance().build("/mine/address/list").withString("type", "service").navigation();
        AddressListActivity list = startedActivity(AddressListActivity.class);
        list.findViewById(mall.orange.mine.R.id.tv_confirm).performClick();
        // The form must be the activity that the list's button started; the form is created from
        // that intent, not built on its own.
        return startedActivity(AddressWzgAddActivity.class);
    }

    /** What the map page sends back for a picked place. */
    private static void pickOnTheMap(String name) {
        // The codes and coordinates are fixed, so the saved district code can be checked as
        // "500105" after a pick.
        NewTips tips = new NewTips();
        tips.setName(name);
        tips.setProvince_code("500000");
        tips.setCity_code("500100");
        tips.setDistrict_code("500105");
        tips.setLat(29.575);
        tips.setLnt(106.531);
        // The form has to be listening when this is posted, so call it only after the form is
        // started.
        EventBus.getDefault().post(new MessageEvent<>("address_map_tip", tips));
    }

    private static JsonObject lastAddress() {
        // Edits are expected to keep their place and new saves to be appended, so the last element
        // is the one just written; an empty array makes the index -1 and the get throws.
        JsonArray all = server.seed("mine").getAsJsonArray("addresses");
        return all.get(all.size() - 1).getAsJsonObject();
    }

    @Test
    public void aNewAddressPickedOnTheMapIsSavedAndChosen() {
        AddressWzgAddActivity add = addFromTheList();
        // The form is filled field by field in the order a user would, with the man radio button
        // mapping to gender 1 in the saved row.
        type(add, R.id.edt_name, "李四");
        ((RadioButton) add.findViewById(R.id.rb_man)).setChecked(true);
        type(add, R.id.edt_phone, "13900000009");
        // Tapping the address field only routes to the map category page; the pick arrives
        // separately through the posted event.
        add.findViewById(R.id.tv_address).performClick();
        assertEquals("/home/address/map/category", lastRoute());
        pickOnTheMap("观音桥步行街");
        type(add, R.id.edt_house_no, "3栋2单元");
        add.findViewById(R.id.btn_save).performClick();

        // Saving goes to the server and back, so the test waits until the form closes itself
        // before reading the seed.
        waitUntil(add::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject saved = lastAddress();
        assertEquals("李四", saved.get("name").getAsString());
        assertEquals(1, saved.get("gender").getAsInt());
        assertEquals("观音桥步行街", saved.get("address").getAsString());
        assertEquals("500105", saved.get("district_code").getAsString());
        assertEquals("3栋2单元", saved.get("house_no").getAsString());
        // The list that asked for it takes the new address as the choice.
        AddressListApi.Bean.AddressBean chosen = (AddressListApi.Bean.AddressBean) postedData("address_choose");
        // The posted choice carries the server-assigned id, which proves the list received the
        // saved row and not the form's local data.
        assertEquals(saved.get("id").getAsInt(), chosen.getId());
        assertEquals("service", chosen.getType());
    }

    @Test
    public void editingLoadsTheAddressAndSavesItInPlace() {
        startApp();
        login("13800000001");
        // Id 1 is an existing seeded address, so the form loads and saves that address instead of
        // making a new one.
        ARouter.getInstance().build("/home/address/wzg/add").withInt("id", 1).navigation();
        AddressWzgAddActivity edit = startedActivity(AddressWzgAddActivity.class);
        // The form fills in asynchronously; waiting on the name ensures the radio button, address
        // and default box have been bound too.
        waitUntil(() -> "张小美".equals(text(edit, R.id.edt_name)));
        assertTrue(((RadioButton) edit.findViewById(R.id.rb_woman)).isChecked());
        assertEquals("解放碑步行街", text(edit, R.id.tv_address));
        assertTrue(((CheckBox) edit.findViewById(R.id.cb_default)).isChecked());

        type(edit, R.id.edt_house_no, "9栋");
        edit.findViewById(R.id.btn_save).performClick();
        waitUntil(edit::isFinishing);
        // The array still holds one entry, so the save replaced the address in place and did not
        // append a new one.
        assertEquals(1, server.seed("mine").getAsJsonArray("addresses").size());
        assertEquals("9栋", lastAddress().get("house_no").getAsString());
        // No map pick was made, so the district code kept from the loaded address is sent back
        // unchanged.
        assertEquals("500103", lastAddress().get("district_code").getAsString());
        // Opened directly and not from the list, the form posts "address_add" with the edited id
        // instead of "address_choose".
        assertEquals(1, ((AddressListApi.Bean.AddressBean) postedData("address_add")).getId());
    }

    @Test
    public void whatTheServerRefusesIsShownAndTheFormStays() {
        AddressWzgAddActivity add = addFromTheList();
        type(add, R.id.edt_phone, "13900000009");
        pickOnTheMap("观音桥步行街");
        add.findViewById(R.id.btn_save).performClick();
        // With no name entered, the save is turned away with the contact hint and nothing is
        // written.
        waitUntil(() -> "请填写联系人".equals(ShadowToast.getTextOfLatestToast()));

        type(add, R.id.edt_name, "李四");
        type(add, R.id.edt_phone, "1390000");
        // Two seconds of main-looper time pass before the second save, so that tap is handled on
        // its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        add.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> "请填写正确的手机号".equals(ShadowToast.getTextOfLatestToast()));
        // After the phone-number hint the form stays open and no "address_add" event has gone out.
        assertFalse(add.isFinishing());
        assertFalse(posted("address_add"));
    }

    private static String text(AddressWzgAddActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
