package mall.orange.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.http.EasyConfig;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mall.orange.ui.eventbus.MessageEvent;
import mall.repai.city.AppTestBase;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Base of the tests of mall.orange.ui: the events the app posts, the routes it takes (RouteRecorder),
 * the program's start, a login and requests of the test's own to the backend stand-in.
 */
public abstract class UiTestBase extends AppTestBase {

    protected final List<MessageEvent<?>> events = new ArrayList<>();

    private static int sSlot;

    @Before
    public void listen() {
        RouteRecorder.POSTCARDS.clear();
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(MessageEvent<?> event) {
        events.add(event);
    }

    protected boolean posted(String action) {
        return events.stream().anyMatch(e -> action.equals(e.getAction()));
    }

    protected Object postedData(String action) {
        return events.stream().filter(e -> action.equals(e.getAction())).reduce((a, b) -> b).get().getData();
    }

    /** The last navigation to this path, or null. */
    protected static Postcard route(String path) {
        Postcard last = null;
        for (Postcard p : RouteRecorder.POSTCARDS) {
            last = path.equals(p.getPath()) ? p : last;
        }
        return last;
    }

    protected static int routeCount() {
        return RouteRecorder.POSTCARDS.size();
    }

    protected static long routeCount(String path) {
        return RouteRecorder.POSTCARDS.stream().filter(p -> path.equals(p.getPath())).count();
    }

    protected static String lastRoute() {
        List<Postcard> all = RouteRecorder.POSTCARDS;
        return all.isEmpty() ? null : all.get(all.size() - 1).getPath();
    }

    /**
     * The start-up state: the app (AppApplication) runs against the backend stand-in, and the start-up answer
     * (InitApi) is stored as SplashActivity stores it, so a test may start past the splash: its h5_domain is
     * the server's base URL without the final "/".
     */
    protected void startApp() {
        MMKV.defaultMMKV().encode("agree_privacy", true);
        MMKV.defaultMMKV().encode("h5_domain", server.url().substring(0, server.url().length() - 1));
    }

    /** Logs the user with this phone in as the app's login does: token and ids stored, token sent from now on. */
    protected String login(String phone) {
        String token = server.loginPhone(phone);
        JsonObject user = user(phone);
        MMKV kv = MMKV.defaultMMKV();
        kv.encode("access_token", token);
        kv.encode("user_id", user.get("id").getAsInt());
        kv.encode("user_type", user.get("type").getAsInt());
        EasyConfig.getInstance().addHeader("Authorization", "Bearer " + token);
        return token;
    }

    protected static JsonObject user(String phone) {
        for (var e : server.seed("mine").getAsJsonArray("users")) {
            if (phone.equals(e.getAsJsonObject().get("phone").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no user " + phone);
    }

    protected static JsonObject srvOrder(int id) {
        for (var e : server.seed("mine").getAsJsonArray("srv_orders")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no service order " + id);
    }

    /**
     * Books a service (sku) at the user's default address through the server's order path; each call takes
     * its own time slot. Returns the new order's id.
     */
    protected static int bookService(String token, int skuId, int addressId) {
        int slot = sSlot++;
        java.time.LocalDateTime at = java.time.LocalDate.now().plusDays(1 + slot / 8).atTime(9 + slot % 8, 0);
        String start = at.format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        JsonObject answer = post(token, "v1/order/serve-submit", "sku_id", String.valueOf(skuId), "num", "1",
                "address_id", String.valueOf(addressId), "time_start", start);
        assertEquals(answer.toString(), 20000, answer.get("code").getAsInt());
        return answer.getAsJsonObject("data").get("order_id").getAsInt();
    }

    protected static JsonObject post(String token, String path, String... kv) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        Request request = new Request.Builder().url(server.url() + path).post(form.build())
                .header("Authorization", "Bearer " + token).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The activity that the app has just asked to start, created and shown; it must be of this class.
     */
    protected static <T extends Activity> T startedActivity(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertTrue(intent.toString(), type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
