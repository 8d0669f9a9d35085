/*
 * Checks the store manager's visitor statistics and a single product's visit history against
 * seeded visits. The first test reads the totals and the per-product row, then follows the share
 * and history routes and opens the history page. The second adds one visit through a real HTTP
 * call to `Server` as another user. It checks that the visitor total rises, then removes that
 * visit from the shared seed.
 */
package mall.orange.store;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;

import mall.orange.store.activity.GoodHistoryActivity;
import mall.orange.store.activity.StoreManagerDelegate;

/**
 * Visitors of 李师傅's goods (红富士苹果 101, 抽纸 103, 水电维修 203): 张小美 viewed 101 twice and 103 and bought
 * both; 微信用户 viewed 101 and 203 and bought nothing.
 */
public class StoreStatisticTest extends StoreTestBase {

    @Before
    public void logIn() {
        login(OWNER);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void visitorFiguresPerGoodsAndAGoodsHistory() {
        ARouter.getInstance().build("/store/manager").navigation();
        StoreManagerDelegate manager = startedActivity(StoreManagerDelegate.class);
        View root = manager.getWindow().getDecorView();
        RecyclerView goods = manager.findViewById(R.id.fg_statistic_list);
        // Two distinct customers visited, and the seed has three products with visits.
        waitUntil(() -> "2".equals(text(root, R.id.fg_statistic_person)) && goods.getAdapter().getItemCount() == 3);
        // 4 is the per-product visitor counts summed: 2 for 101, 1 for 103 and 1 for 203.
        assertEquals("4", text(root, R.id.fg_statistic_goods));
        assertEquals("1", text(root, R.id.fg_statistic_order));
        View first = row(goods, 0);
        assertEquals("红富士苹果", text(first, R.id.item_goods_title));
        // Repeat views by one customer count once: 101 had three views by two people.
        assertEquals("浏览人数：2人  成交人数：1人  订单数：1单", text(first, R.id.item_goods_data));

        first.findViewById(R.id.item_goods_share_cly).performClick();
        assertEquals(101, route("/home/good/share").getExtras().getInt("id"));
        assertEquals("goods", route("/home/good/share").getExtras().getString("path"));

        first.performClick();
        Postcard history = route("/store/good/history");
        assertEquals(101, history.getExtras().getInt("id"));
        // The history route carries the product id and its sale-state label.
        assertEquals("出售中", history.getExtras().getString("type"));
        GoodHistoryActivity page = startedActivity(GoodHistoryActivity.class);
        View top = page.getWindow().getDecorView();
        assertEquals("红富士苹果", text(top, R.id.tv_goods_title));
        // The price is shown with one decimal, as "¥29.9".
        assertEquals("¥29.9", text(top, R.id.tv_goods_price));
        assertEquals("浏览人数：2人成交人数：1人订单数：1单", text(top, R.id.tv_goods_data));
        RecyclerView views = page.findViewById(R.id.recyclerView);
        // History lists each visit, not each visitor: the three views of 101 give three rows, and
        // the one by the customer who ordered is on top.
        waitUntil(() -> views.getAdapter().getItemCount() == 3);
        assertEquals("已下单", text(row(views, 0), R.id.tv_status));
        assertEquals("微信用户", text(row(views, 1), R.id.tv_name));
        assertEquals("未下单", text(row(views, 1), R.id.tv_status));
    }

    @Test
    public void aCustomerViewingTheGoodsCountsAsAVisitor() throws IOException {
        // 赵记家政 opens the goods' detail page (the app's goods-detail request).
        Request request = new Request.Builder().url(server.url() + "v1/goods/goods-detail?id=103")
                .header("Authorization", "Bearer " + server.loginPhone("13800000004")).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(200, response.code());
        }
        ARouter.getInstance().build("/store/manager").navigation();
        StoreManagerDelegate manager = startedActivity(StoreManagerDelegate.class);
        // The new visitor raises the distinct count from 2 to 3.
        waitUntil(() -> "3".equals(text(manager.getWindow().getDecorView(), R.id.fg_statistic_person)));
        // The other test counts the seeded visitors only.
        server.seed("store").getAsJsonArray("visits").remove(server.seed("store").getAsJsonArray("visits").size() - 1);
    }
}
