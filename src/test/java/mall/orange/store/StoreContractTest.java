/*
 * Walks the contract flow a nanny follows for a domestic service order: terms and pay, then
 * identity details, then a signature page. next() starts each later step by hand with the extras
 * of the route the earlier step took. The tests read the order object straight from the server
 * seed, so the contract fields and final status they check are what the pages sent. The validation
 * tests commit with fields missing and compare each toast, which pins down the order in which the
 * form checks its fields.
 */
package mall.orange.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mall.orange.store.activity.ServiceAddressAddActivity;
import mall.orange.store.activity.StoreCreateServiceIdInfoActivity;
import mall.orange.store.activity.StoreCreateServiceOrderActivity;
import mall.orange.store.activity.StoreSignNameActivity;
import mall.orange.store.api.StoreCreateServiceApi;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.other.NewTips;

import org.greenrobot.eventbus.EventBus;

import server.Server;

public class StoreContractTest extends StoreTestBase {

    private JsonObject order;

    @Before
    public void bookANanny() {
        // A fresh order is created for the nanny and given srv_type 4 before any page reads it.
        login(NANNY);
        int nanny = Server.i(user(NANNY), "id");
        order = order(15, nanny);
        order.addProperty("srv_type", 4);
    }

    /** Step 1 as the accept-and-sign action opens it: the nanny's monthly pay and the order. */
    private StoreCreateServiceOrderActivity openTerms() {
        // The money extra 8800 is the monthly pay. The shown price is this times the month count,
        // so 3 months give 26400.0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreCreateServiceOrderActivity.class)
                .putExtra("money", "8800").putExtra("order_id", Server.i(order, "id"));
        return Robolectric.buildActivity(StoreCreateServiceOrderActivity.class, intent).setup().get();
    }

    /** The service address page: a place from the map picker and a house number. */
    private static void pickServiceAddress(String houseNo) {
        ServiceAddressAddActivity page = Robolectric.buildActivity(ServiceAddressAddActivity.class).setup().get();
        page.findViewById(R.id.tv_address).performClick();
        // Tapping the address field routes to the map picker. The pick itself is simulated by
        // posting the address_map_tip event with a filled NewTips.
        assertNotNull(route("/home/address/map/category"));
        NewTips place = new NewTips();
        place.setAddress("观音桥步行街");
        place.setProvince("重庆");
        place.setProvince_code("500000");
        place.setCity("重庆");
        place.setCity_code("500100");
        place.setDistrict("江北区");
        place.setDistrict_code("500105");
        place.setLat(29.575);
        place.setLnt(106.531);
        EventBus.getDefault().post(new MessageEvent<>("address_map_tip", place));
        ((EditText) page.findViewById(R.id.edt_house_no)).setText(houseNo);
        // With a place and a house number, commit finishes the page. The terms page then shows the
        // place name.
        page.findViewById(R.id.btn_commit).performClick();
        assertTrue(page.isFinishing());
    }

    /**
     * Returns the latest toast, which is the validation message whenever a required choice is
     * missing.
     */
    private static String commit(StoreCreateServiceOrderActivity terms) {
        terms.findViewById(R.id.btn_commit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next step, started with the extras of the route that the step before took. */
    private static <T extends Activity> T next(String path, Class<T> type) {
        // route(path) stays null until the earlier step has navigated there, so this must run
        // after that step's commit.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtras(route(path).getExtras());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    @Test
    public void fillInAndSignTheContractInThreeSteps() {
        StoreCreateServiceOrderActivity terms = openTerms();
        // Choice 3 of what the worker does is stored later as the work title 照看孩子, with living
        // choice 1 and time choice 1.
        terms.findViewById(R.id.tv_master_do_3).performClick();
        terms.findViewById(R.id.tv_master_live_1).performClick();
        terms.findViewById(R.id.tv_master_time_1).performClick();
        terms.findViewById(R.id.layout_service_address).performClick();
        assertNotNull(route("/store/service/service_address"));
        pickServiceAddress("3栋2单元");
        type(terms, R.id.edt_time, "3");
        // 8800 times 3 months gives 26400.0.
        assertEquals("26400.0", ((TextView) terms.findViewById(R.id.tv_price)).getText().toString());
        terms.findViewById(R.id.btn_commit).performClick();

        StoreCreateServiceIdInfoActivity identity = next("/store/service/create_order_id", StoreCreateServiceIdInfoActivity.class);
        // The nanny's name and phone come from her profile.
        waitUntil(() -> "王秀英".equals(((EditText) identity.findViewById(R.id.edt_real_name)).getText().toString()));
        assertEquals(NANNY, ((EditText) identity.findViewById(R.id.edt_phone_number)).getText().toString());
        type(identity, R.id.edt_card_number, "500105198801011234");
        type(identity, R.id.edt_live_address, "重庆市江北区观音桥1号");
        type(identity, R.id.edt_emerg_people, "王小明");
        type(identity, R.id.edt_emerg_phone, "13900000000");
        identity.findViewById(R.id.btn_commit).performClick();
        // Committing the identity step writes the contract onto the order and then routes to
        // signing. The contract holds the step-one choices: the work title, the price as salary,
        // and the house number.
        waitUntil(() -> route("/store/service/create_order_sign_name") != null);
        JsonObject contract = order.getAsJsonObject("contract");
        assertEquals("照看孩子", Server.s(contract, "work_title"));
        assertEquals("26400.0", Server.s(contract, "salary"));
        assertEquals("3栋2单元", Server.s(contract, "house_no"));

        StoreSignNameActivity sign = next("/store/service/create_order_sign_name", StoreSignNameActivity.class);
        // The WebView is the first child of the webView frame, not a view with its own id.
        WebView page = (WebView) ((FrameLayout) sign.findViewById(R.id.webView)).getChildAt(0);
        // The contract page arrives through loadDataWithBaseURL, and its HTML must carry the
        // nanny's name.
        waitUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("王秀英"));
        sign.findViewById(R.id.btn_sign).performClick();

        // Signing posts sign_name_finish. By then the order has status 17 and all three step pages
        // are finishing.
        waitUntil(() -> posted("sign_name_finish"));
        assertEquals(17, Server.i(order, "status"));
        assertTrue(terms.isFinishing() && identity.isFinishing() && sign.isFinishing());
    }

    @Test
    public void theIdentityFieldsAreCheckedInFormOrder() {
        StoreCreateServiceApi api = new StoreCreateServiceApi().setOrder_id(Server.i(order, "id"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreCreateServiceIdInfoActivity.class)
                .putExtra("api", new Gson().toJson(api));
        StoreCreateServiceIdInfoActivity identity = Robolectric.buildActivity(StoreCreateServiceIdInfoActivity.class, intent).setup().get();
        // Waits for the profile prefill so that the clearing below is not overwritten afterwards.
        waitUntil(() -> ((EditText) identity.findViewById(R.id.edt_real_name)).length() > 0);
        String[][] steps = {{"请输入您的真实姓名", "edt_real_name", "王秀英"}, {"请输入您的证件号码", "edt_card_number", "500105198801011234"},
                {"请输入您的联系电话", "edt_phone_number", NANNY}, {"请输入您的现住地址", "edt_live_address", "观音桥1号"},
                {"请输入您的紧急联系人", "edt_emerg_people", "王小明"}, {"请输入您的紧急联系电话", "edt_emerg_phone", "13900000000"}};
        // All six fields are cleared first, so each commit stops at the first field still empty.
        for (String[] step : steps) {
            type(identity, identity.getResources().getIdentifier(step[1], "id", identity.getPackageName()), "");
        }
        // Each round commits, expects the toast for the first empty field, then fills that field.
        // The array order is therefore the form's check order. The last round fills the emergency
        // phone but no commit follows it.
        for (String[] step : steps) {
            identity.findViewById(R.id.btn_commit).performClick();
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
            type(identity, identity.getResources().getIdentifier(step[1], "id", identity.getPackageName()), step[2]);
        }
        // No commit passed validation, so no contract was written to the order.
        assertTrue(order.get("contract").isJsonNull());
    }

    @Test
    public void theTermsAreCheckedInFormOrder() {
        StoreCreateServiceOrderActivity terms = openTerms();

        // With nothing chosen, the first missing choice is what the worker does.
        assertEquals("请选择师傅主要做什么", commit(terms));
        terms.findViewById(R.id.tv_master_do_1).performClick();
        assertEquals("请选择师傅住在家里吗", commit(terms));
        terms.findViewById(R.id.tv_master_live_2).performClick();
        assertEquals("请选择师傅服务时间", commit(terms));
        // Living in needs no working hours.
        terms.findViewById(R.id.tv_master_live_1).performClick();
        // Living in asks for the weekly rest choice (single, double or none), which time_2
        // answers.
        assertEquals("请选择师傅的工作时间单休、双休或者无休", commit(terms));
        terms.findViewById(R.id.tv_master_time_2).performClick();
        // The address is checked last among the choices.
        assertEquals("请填写地址", commit(terms));

        pickServiceAddress("3栋");
        assertEquals("观音桥步行街", ((TextView) terms.findViewById(R.id.tv_service_address)).getText().toString());
        ((EditText) terms.findViewById(R.id.edt_time)).setText("0");
        commit(terms);

        // A month count of 0 is raised to 1 on commit, so the price falls back to one month,
        // 8800.0.
        assertEquals("1", ((EditText) terms.findViewById(R.id.edt_time)).getText().toString());
        assertEquals("8800.0", ((TextView) terms.findViewById(R.id.tv_price)).getText().toString());
    }

    @Test
    public void theServiceAddressNeedsAPlace() {
        ServiceAddressAddActivity page = Robolectric.buildActivity(ServiceAddressAddActivity.class).setup().get();

        // Committing before any place is picked keeps the page open and shows the place toast.
        page.findViewById(R.id.btn_commit).performClick();

        assertEquals("请选择服务地址", ShadowToast.getTextOfLatestToast());
        assertTrue(!page.isFinishing());
    }
}
