package mall.orange.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mall.orange.store.activity.ServiceAddressAddActivity;
import mall.orange.store.activity.StoreCreateServiceOrderActivity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.other.NewTips;

import org.greenrobot.eventbus.EventBus;

import server.Server;

public class StoreContractTest extends StoreTestBase {

    private JsonObject order;

    @Before
    public void bookANanny() {
        login(NANNY);
        int nanny = Server.i(user(NANNY), "id");
        order = order(15, nanny);
        order.addProperty("srv_type", 4);
    }

    /** Step 1 as the accept-and-sign action opens it: the nanny's monthly pay and the order. */
    private StoreCreateServiceOrderActivity openTerms() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreCreateServiceOrderActivity.class)
                .putExtra("money", "8800").putExtra("order_id", Server.i(order, "id"));
        return Robolectric.buildActivity(StoreCreateServiceOrderActivity.class, intent).setup().get();
    }

    /** The service address page: a place from the map picker and a house number. */
    private static void pickServiceAddress(String houseNo) {
        ServiceAddressAddActivity page = Robolectric.buildActivity(ServiceAddressAddActivity.class).setup().get();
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
        page.findViewById(R.id.btn_commit).performClick();
        assertTrue(page.isFinishing());
    }

    private static String commit(StoreCreateServiceOrderActivity terms) {
        terms.findViewById(R.id.btn_commit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theTermsAreCheckedInFormOrder() {
        StoreCreateServiceOrderActivity terms = openTerms();
        waitUntil(() -> !terms.isFinishing());

        assertEquals("请选择师傅主要做什么", commit(terms));
        terms.findViewById(R.id.tv_master_do_1).performClick();
        assertEquals("请选择师傅住在家里吗", commit(terms));
        terms.findViewById(R.id.tv_master_live_2).performClick();
        assertEquals("请选择师傅服务时间", commit(terms));
        // Living in needs no working hours.
        terms.findViewById(R.id.tv_master_live_1).performClick();
        assertEquals("请选择师傅的工作时间单休、双休或者无休", commit(terms));
        terms.findViewById(R.id.tv_master_time_2).performClick();
        assertEquals("请填写地址", commit(terms));

        pickServiceAddress("3栋");
        assertEquals("观音桥步行街", ((TextView) terms.findViewById(R.id.tv_service_address)).getText().toString());
        ((EditText) terms.findViewById(R.id.edt_time)).setText("0");
        commit(terms);

        assertEquals("1", ((EditText) terms.findViewById(R.id.edt_time)).getText().toString());
        assertEquals("8800.0", ((TextView) terms.findViewById(R.id.tv_price)).getText().toString());
    }

    @Test
    public void theServiceAddressNeedsAPlace() {
        ServiceAddressAddActivity page = Robolectric.buildActivity(ServiceAddressAddActivity.class).setup().get();

        page.findViewById(R.id.btn_commit).performClick();

        assertEquals("请选择服务地址", ShadowToast.getTextOfLatestToast());
        assertTrue(!page.isFinishing());
    }
}
