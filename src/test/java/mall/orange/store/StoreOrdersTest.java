/*
 * Covers the store's order detail and order list screens. The detail test opens goods order 302 by
 * route and waits for its number to appear. It then checks the fees, copies the number to the
 * clipboard and follows the share route. The list test reaches fragments inside nested ViewPagers
 * through the `page` helper, which polls the fragment manager. That helper only returns once a
 * fragment of the given class, with the given status argument, has a view.
 */
package mall.orange.store;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import mall.orange.store.activity.StoreOrderDetailActivity;
import mall.orange.store.activity.StoreOrderListActivityV;
import mall.orange.store.fragment.StoreGoodOrderListFragment;
import mall.orange.store.fragment.StoreOrderListFragment;
import mall.orange.store.fragment.StoreServiceOrderListFragment;

/**
 * The store's orders: 李师傅 sold the goods orders 302 (sent, with logistics) and 301 (done) to 张小美,
 * and serves the service orders 401 (done) and 402 (to serve).
 */
public class StoreOrdersTest extends StoreTestBase {

    @Before
    public void logIn() {
        login(OWNER);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The list of the page of this class whose status argument is this one, once the page is made. */
    private static RecyclerView page(StoreOrderListActivityV activity, Class<?> type, int status) {
        Fragment[] page = new Fragment[1];
        waitUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // `isInstance` runs first, so `requireArguments` is only reached on fragments of
                // the wanted type, which carry a status argument.
                if (type.isInstance(f) && f.requireArguments().getInt("status") == status && f.getView() != null) {
                    page[0] = f;
                }
            }
            return page[0] != null;
        });
        return page[0].requireView().findViewById(R.id.recyclerView);
    }

    @Test
    public void aCustomersOrderShowsLogisticsFeesAndProfitAndCanBeCopiedAndShared() {
        // uid 1 is the buying customer; it is passed on to the share route.
        ARouter.getInstance().build("/store/order/detail").withInt("order_id", 302).withInt("uid", 1).navigation();
        StoreOrderDetailActivity detail = startedActivity(StoreOrderDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        // Waits on the order number as the sign that the detail response has been bound.
        waitUntil(() -> "G2024000302".equals(text(root, R.id.tv_order_sn)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_flow).getVisibility());
        assertEquals("您的包裹已到达重庆渝中区营业部", text(root, R.id.tv_flow));
        assertEquals("2", text(root, R.id.tv_good_count));
        assertEquals("¥59.80", text(root, R.id.tv_order_fee));
        assertEquals("¥47.84", text(root, R.id.tv_order_get_fee));
        // Profit is the order fee minus the deducted fee: 59.80 − 11.96 = 47.84, the deduction
        // being 20% of 59.80.
        assertEquals("-¥11.96", text(root, R.id.tv_minus_auto_fee));
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.rv_good)).getAdapter().getItemCount());

        detail.findViewById(R.id.tv_order_sn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts exactly the order number on the primary clip.
        assertEquals("G2024000302", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        detail.findViewById(R.id.btn_share).performClick();
        assertEquals("order", route("/home/good/share").getExtras().getString("path"));
        assertEquals(302, route("/home/good/share").getExtras().getInt("id"));
        // uid is sent as an int but the share route reads it back as the String "1", so the detail
        // page converts it.
        assertEquals("1", route("/home/good/share").getExtras().getString("uid"));
    }

    @Test
    public void goodsAndServiceOrdersAreListedByStatusAndAGoodsOrderOpensItsDetail() {
        ARouter.getInstance().build("/store/order/list").navigation();
        StoreOrderListActivityV orders = startedActivity(StoreOrderListActivityV.class);
        // The all-status goods tab lists both goods orders, the newer 302 first.
        RecyclerView all = page(orders, StoreGoodOrderListFragment.class, StoreGoodOrderListFragment.STATUS_ALL);
        waitUntil(() -> all.getAdapter().getItemCount() == 2);
        View first = row(all, 0);
        assertEquals("订单号：G2024000302", text(first, R.id.tv_order_sn));
        assertEquals("张小美(1)", text(first, R.id.tv_nick_name));
        first.performClick();
        // A row click routes to the detail with the same order_id and uid ints the detail test
        // uses.
        assertEquals(302, route("/store/order/detail").getExtras().getInt("order_id"));
        assertEquals(1, route("/store/order/detail").getExtras().getInt("uid"));

        orders.findViewById(R.id.tv_service_order).performClick();
        // The first service tab is built with status -1, the all-status page.
        RecyclerView services = page(orders, StoreServiceOrderListFragment.class, -1);
        waitUntil(() -> services.getAdapter().getItemCount() == 2);
        // The second tab (to serve) is made when it is shown.
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            // Only the service-type list fragment is paged; the goods one has its own ViewPager,
            // which stays put.
            if (f instanceof StoreOrderListFragment && f.requireArguments().getInt("type") == StoreOrderListFragment.TYPE_SERVICE) {
                ((ViewPager2) f.requireView().findViewById(R.id.viewPager)).setCurrentItem(1, false);
            }
        }
        // The second service tab is the status-25 page, which must hold only order 402.
        RecyclerView toServe = page(orders, StoreServiceOrderListFragment.class, 25);
        waitUntil(() -> toServe.getAdapter().getItemCount() == 1);
        assertEquals("待服务", text(row(toServe, 0), R.id.tv_status));
    }
}
