/*
 * Robolectric tests for the search results page opened by keyword or by coupon. open routes with
 * one extra plus main_index and starts the resulting activity. It then waits until the list has
 * items or the empty view is visible, since either state means loading has finished. The tests
 * cover the following. A keyword lists one goods item that opens its detail. A freshly added
 * coupon lists the goods it applies to under its own title. An unknown keyword shows the empty
 * view.
 */
package mall.orange.home.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.hjq.bar.TitleBar;

import org.junit.Test;

import mall.orange.home.GoodsTestBase;
import mall.orange.home.R;

public class SearchResultActivityTest extends GoodsTestBase {

    private SearchResultActivity open(String key, String value) {
        ARouter.getInstance().build("/home/search/good/result").withString(key, value).withBoolean("main_index", true).navigation();
        SearchResultActivity activity = start(nextStarted());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        View empty = activity.findViewById(R.id.layout_empty);
        // Waiting on either outcome lets the same helper serve tests that expect results and the
        // test that expects none.
        settleUntil(() -> list.getAdapter().getItemCount() > 0 || empty.getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void theGoodsOfAKeywordOpenTheirDetail() {
        SearchResultActivity activity = open("keywords", "苹果");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("苹果", ((TitleBar) activity.findViewById(R.id.title_bar)).getTitle().toString());

        // The list must be laid out before its first view holder can be found and clicked.
        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = nextStarted();
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(101, detail.getIntExtra("id", 0));
    }

    @Test
    public void aCouponListsTheGoodsItCanBeUsedFor() {
        // coupon_id is the coupon's own id ("使用" on one of mine sends its cid): here one that no coupon record has
        JsonObject coupon = server.seed("home").getAsJsonArray("coupons").get(1).getAsJsonObject().deepCopy();
        // A new id from the server makes sure no coupon record points at this copy, so the page is
        // looked up by coupon id alone.
        coupon.addProperty("id", server.nextId());
        server.seed("home").getAsJsonArray("coupons").add(coupon);
        SearchResultActivity activity = open("coupon_id", coupon.get("id").getAsString());
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
        assertEquals(1, adapter.getData().size());
        assertEquals("可用商品", ((TitleBar) activity.findViewById(R.id.title_bar)).getTitle().toString());
    }

    @Test
    public void noGoodsShowsTheEmptyView() {
        SearchResultActivity activity = open("keywords", "榴莲");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_empty).getVisibility());
        // The empty view is shown and the adapter really holds no rows.
        assertEquals(0, activity.<RecyclerView>findViewById(R.id.recyclerView).getAdapter().getItemCount());
    }
}
