package mall.orange.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import mall.orange.home.activity.HomeOrderSureFwDelegate;
import mall.orange.home.api.GoodSkuApi;
import mall.orange.ui.UiTestBase;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Base of the buying screens' tests: order data from the backend stand-in, lists laid out, time run on.
 */
public abstract class BuyTestBase extends UiTestBase {

    /** 张小美: a customer with 500.00 in the wallet, a default address (1) and two coupons. */
    protected static final String PHONE = "13800000001";

    /** Runs the main looper's clock on (posted delays, the 3 s single-click guard). */
    protected static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The view of a list's row, laying the list out first (a screen of 1080 x 1920). */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The confirmation data of an order of one sku, as the spec dialog gets it (serve-confirm or buy-confirm). */
    protected static String confirm(String token, String path, int skuId, int num) {
        JsonObject answer = post(token, path, "sku_id", String.valueOf(skuId), "num", String.valueOf(num));
        assertEquals(answer.toString(), 20000, answer.get("code").getAsInt());
        return answer.get("data").toString();
    }

    /** Tomorrow at this hour as the server's slots name it ("yyyy-MM-dd HH:mm"). */
    protected static String tomorrowAt(int hour) {
        return LocalDate.now().plusDays(1).atTime(hour, 0).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    /** The confirmation page of one 2-hour cleaning (sku 2011, 80.00), its goods and coupon rows loaded. */
    protected static HomeOrderSureFwDelegate openService(String token) {
        String data = confirm(token, "v1/order/serve-confirm", 2011, 1);
        Intent intent = HomeOrderSureFwDelegate.newInstanceBuy(RuntimeEnvironment.getApplication(), data, 1, 1, 2011, 1, -1);
        HomeOrderSureFwDelegate page = Robolectric.buildActivity(HomeOrderSureFwDelegate.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        waitUntil(() -> {
            later(300);
            return list.getAdapter().getItemCount() == 2;
        });
        return page;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** A goods with its specs and skus as the home page's map card hands it to the spec dialog. */
    protected static GoodSkuApi.Bean.GoodsBean goods(int id) {
        Request request = new Request.Builder().url(server.url() + "v1/index/map-info?goods_id=" + id).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JSON.parseObject(response.body().string()).getJSONObject("data").getJSONObject("goods")
                    .getJSONObject(String.valueOf(id)).getJSONObject("goods_sku").getJSONObject("goods")
                    .toJavaObject(GoodSkuApi.Bean.GoodsBean.class);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The content of the popup shown last. */
    protected static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup shown", window);
        return window.getContentView();
    }
}
