/*
 * Tests the coupon screens: my coupons, the coupon centre and the two-page history. Seeded users
 * hold different coupons. User 1 has two usable coupons plus expired and used ones, user 4 holds
 * none but can claim in the centre, and user 5 has none at all. The private helpers count the rows
 * of an activity's recyclerView, read a row's TextView, find a history page fragment by its pager
 * tag and get that page's CouponAdapter. Claiming goes from my coupons to the centre and back
 * through an activity result, after which my coupons reloads.
 */
package mall.orange.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import mall.orange.mine.MineTestBase;
import mall.orange.mine.R;
import mall.orange.mine.fragment.BaseCouponFragment;
import mall.orange.ui.adapter.CouponAdapter;
import mall.orange.ui.widget.StatusLayout;

public class CouponActivitiesTest extends MineTestBase {

    /**
     * Counts adapter items, which stay 0 until the first load answers, so callers poll it.
     */
    private static int count(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void myCouponsListUsableOnesAndUseOpensTheGoodsForIt() {
        login("13800000001");
        ARouter.getInstance().build("/mine/coupon/list").navigation();
        MineCouponActivity activity = startedActivity(MineCouponActivity.class);
        // User 1 has two usable coupons; the expired and used ones are left out of this list.
        waitUntil(() -> count(activity) == 2);

        // Newest first: the one claimed within the hour is new; expired and used ones are not here.
        View first = row(activity.findViewById(R.id.recyclerView), 0);
        assertEquals("保洁立减20", text(first, R.id.tv_title));
        assertEquals("新", text(first, R.id.tv_tag));
        assertEquals("使用", text(first, R.id.btn_get));
        // Both coupons of the centre are held already: no "more" link.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_more).getVisibility());

        first.findViewById(R.id.btn_get).performClick();
        // Use opens the goods search results with the coupon's id, here "2".
        assertEquals("2", route("/home/search/good/result").getExtras().getString("coupon_id"));

        activity.findViewById(R.id.tv_history).performClick();
        // The history link opens the history screen; startedActivity checks which screen was
        // started.
        startedActivity(CouponHistoryActivity.class);
    }

    @Test
    public void claimingInTheCentreShowsUpInMyCoupons() {
        login("13800000004");
        ARouter.getInstance().build("/mine/coupon/list").navigation();
        MineCouponActivity mine = startedActivity(MineCouponActivity.class);
        StatusLayout empty = mine.findViewById(R.id.statusLayout);
        // User 4 holds nothing yet, so the empty state and the link to the centre both show.
        waitUntil(() -> empty.isShow() && mine.findViewById(R.id.tv_more).getVisibility() == View.VISIBLE);

        mine.findViewById(R.id.tv_coupon_get_list).performClick();
        // The centre is started for a result, and the test builds it from the recorded intent so
        // it can return that result later.
        Intent intent = shadowOf(mine).getNextStartedActivityForResult().intent;
        CouponCenterActivity centre = Robolectric.buildActivity(CouponCenterActivity.class, intent).setup().get();
        waitUntil(() -> count(centre) == 2);
        View first = row(centre.findViewById(R.id.recyclerView), 0);
        assertEquals("领取", text(first, R.id.btn_get));

        first.findViewById(R.id.btn_get).performClick();
        // A claimed coupon leaves the centre's list, so the count goes from 2 to 1 after the
        // success toast.
        waitUntil(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()) && count(centre) == 1);

        // Leaving the centre sets RESULT_OK. Handing that result to my coupons makes it reload and
        // show the claimed coupon.
        centre.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(centre).getResultCode());
        shadowOf(mine).receiveResult(intent, Activity.RESULT_OK, null);
        waitUntil(() -> count(mine) == 1);
        assertFalse(empty.isShow());
        assertEquals("满50减10", text(row(mine.findViewById(R.id.recyclerView), 0), R.id.tv_title));
    }

    @Test
    public void historyShowsExpiredThenUsedCoupons() {
        login("13800000001");
        ARouter.getInstance().build("/mine/coupon/history").navigation();
        CouponHistoryActivity activity = startedActivity(CouponHistoryActivity.class);
        ViewPager2 pager = activity.findViewById(R.id.viewPager);

        BaseCouponFragment expired = page(activity, 0);
        // Page 0 is the expired coupons; each page's items carry their own coupon_path value,
        // checked below.
        waitUntil(() -> adapter(expired).getCount() == 1);
        assertEquals("保洁立减20", adapter(expired).getItem(0).getName());
        assertEquals("guo", adapter(expired).getItem(0).getCoupon_path());

        // Page 1 is created only when it is shown, so its adapter may still be null while the wait
        // polls.
        pager.setCurrentItem(1, false);
        BaseCouponFragment used = page(activity, 1);
        waitUntil(() -> adapter(used) != null && adapter(used).getCount() == 1);
        assertEquals("满50减10", adapter(used).getItem(0).getName());
        assertEquals("use", adapter(used).getItem(0).getCoupon_path());
    }

    @Test
    public void aFailedLoadMoreOfTheHistoryStopsItsFooter() {
        String token = login("13800000001");
        ARouter.getInstance().build("/mine/coupon/history").navigation();
        CouponHistoryActivity activity = startedActivity(CouponHistoryActivity.class);
        BaseCouponFragment expired = page(activity, 0);
        waitUntil(() -> adapter(expired).getCount() == 1);

        // Logging the token out on the server makes the next page request fail with the login
        // toast.
        server.logout(token);
        SmartRefreshLayout refresh = expired.findViewById(R.id.smartRefresh);
        refresh.autoLoadMore();
        // The footer must return to the None state after the failure, and the row already loaded
        // stays.
        settleUntil(() -> refresh.getState() == RefreshState.None);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(1, adapter(expired).getCount());
    }

    @Test
    public void historyOfAUserWithoutCouponsIsEmpty() {
        login("13800000005");
        ARouter.getInstance().build("/mine/coupon/history").navigation();
        CouponHistoryActivity activity = startedActivity(CouponHistoryActivity.class);
        BaseCouponFragment expired = page(activity, 0);
        StatusLayout status = expired.findViewById(R.id.statusLayout);
        // User 5 has no coupons at all, so the page shows its empty state.
        waitUntil(status::isShow);
        assertEquals(0, adapter(expired).getCount());
    }

    private static BaseCouponFragment page(CouponHistoryActivity activity, int index) {
        // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, which is
        // the position unless ids are overridden.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("f" + index) != null);
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("f" + index);
        return (BaseCouponFragment) f;
    }

    private static CouponAdapter adapter(BaseCouponFragment fragment) {
        RecyclerView list = fragment.findViewById(R.id.recyclerView);
        return (CouponAdapter) list.getAdapter();
    }
}
