/*
 * Tests the personal dashboard fragment inside a small host activity that keeps a tab count.
 * open() logs in, sets up Host, whose initData adds the fragment with commitNow, and then takes
 * the fragment and its list adapter. Header texts and badges are read from the adapter's header
 * layout, and types() gives the item types of the list entries in order. The first test covers a
 * customer's dashboard, copying the id and pull to refresh; the second checks that a worker
 * account raises the tab count to five.
 */
package mall.orange.mine.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.badgeview.BGABadgeImageView;
import mall.orange.mine.MineTestBase;
import mall.orange.mine.R;
import mall.orange.mine.adapter.PersonAllAdapter;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.other.CommonOb;

public class PersonFragmentTest extends MineTestBase {

    /**
     * Stands in for HomeActivity (not in the build yet): PersonFragment asks its host, by reflection, for the tab count and
     * adds or removes the store tab.
     */
    public static class Host extends AppActivity {
        /**
         * Four by default; addStore and removeStore set it to five or four, so tests read it to
         * see which one was called.
         */
        int tabs = 4;

        @Override
        protected int getLayoutId() {
            // Returns no layout resource; the fragment goes into android.R.id.content instead.
            return 0;
        }

        @Override
        protected void initView() {
        }

        @Override
        protected void initData() {
            // commitNow puts the fragment in the manager before setup returns, which open() relies
            // on when it takes fragment 0.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, PersonFragment.newInstance()).commitNow();
        }

        public int getTabCount() {
            return tabs;
        }

        public void addStore() {
            tabs = 5;
        }

        public void removeStore() {
            tabs = 4;
        }
    }

    private Host host;
    private PersonFragment fragment;
    private PersonAllAdapter adapter;

    private void open(String phone) {
        login(phone);
        host = Robolectric.buildActivity(Host.class).setup().get();
        fragment = (PersonFragment) host.getSupportFragmentManager().getFragments().get(0);
        adapter = (PersonAllAdapter) ((RecyclerView) fragment.findViewById(R.id.person_list)).getAdapter();
    }

    private String text(int id) {
        return ((TextView) adapter.getHeaderLayout().findViewById(id)).getText().toString();
    }

    private String badge(int id) {
        BGABadgeImageView v = adapter.getHeaderLayout().findViewById(id);
        // Returns an empty string when the badge is hidden, so hidden and shown badges compare as
        // text.
        return v.isShowBadge() ? v.getBadgeViewHelper().getBadgeText() : "";
    }

    private List<Integer> types() {
        List<Integer> out = new ArrayList<>();
        for (MultipleItemEntity e : adapter.getData()) {
            out.add(e.getItemType());
        }
        return out;
    }

    @Test
    public void dashboardShowsTheUserCouponsBadgesMenuAndPrizeBanner() {
        open("13800000001");
        // The nickname, the banner item type 993 and a badge must all have arrived before the
        // assertions run.
        waitUntil(() -> "张小美".equals(text(R.id.tv_nickname)) && types().contains(993) && !badge(R.id.iv_good_order_un_get).isEmpty());

        assertEquals("1", text(R.id.tv_id));
        assertEquals("点击这里，填写个人简介", text(R.id.tv_info));
        // Two usable coupons, one claimed within the day.
        assertEquals("2", text(R.id.tv_coupon_number));
        assertEquals("新", text(R.id.tv_coupon_tag));
        assertEquals("0.00", text(R.id.tv_money_number));
        // One goods order on the way; service orders: one in the hall, one to be served.
        assertEquals("1", badge(R.id.iv_good_order_un_get));
        assertEquals("", badge(R.id.iv_good_order_un_pay));
        assertEquals("1", badge(R.id.iv_service_un_sure));
        assertEquals("1", badge(R.id.iv_service_un_service));
        assertEquals(View.VISIBLE, adapter.getHeaderLayout().findViewById(R.id.layoutLogistics).getVisibility());
        // The lucky-draw banner (first: no prize list item is there to follow), the menu and the helper link.
        assertEquals(List.of(993, 996, 9993), types());
        // The menu is the LIST field of the second entry (type 996); its entries' ID fields give
        // the menu keys in order.
        List<MultipleItemEntity> menu = adapter.getData().get(1).getField(CommonOb.MultipleFields.LIST);
        List<String> keys = new ArrayList<>();
        for (MultipleItemEntity m : menu) {
            keys.add(m.getField(CommonOb.MultipleFields.ID));
        }
        assertEquals(List.of("address", "service", "advise", "prize", "settle", "account"), keys);
        // The banner entry's EXTEND_2 holds its link path, including the activity id.
        assertEquals("/luckyDraw?activity_id=1", adapter.getData().get(0).getField(CommonOb.ExtendFields.EXTEND_2));
        assertEquals("13800000001", MMKV.defaultMMKV().decodeString("user_phone"));
        // This user leaves the tab count at four.
        assertEquals(4, host.tabs);

        // Tapping the id row puts the id on the clipboard and shows the copy toast.
        adapter.getHeaderLayout().findViewById(R.id.layout_id).performClick();
        ClipboardManager cm = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("1", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // Pull to refresh shows what changed on the server.
        JsonObject user = server.seed("mine").getAsJsonArray("users").get(0).getAsJsonObject();
        // Renames the first seeded user, then calls onRefresh directly. The header must show the
        // new name, and the list must keep the same three entries without duplicating them.
        user.addProperty("username", "张美美");
        fragment.onRefresh(fragment.findViewById(R.id.swipeRefreshLayout));
        waitUntil(() -> "张美美".equals(text(R.id.tv_nickname)));
        assertEquals(List.of(993, 996, 9993), types());
    }

    @Test
    public void aWorkerGetsTheStoreTab() {
        open("13800000002");
        waitUntil(() -> "李师傅".equals(text(R.id.tv_nickname)));

        // For user 2 the fragment raised tabs to five and stored show_store true in MMKV. With no
        // coupons the count shows 0 and the tag is hidden.
        assertEquals(5, host.tabs);
        assertTrue(MMKV.defaultMMKV().decodeBool("show_store"));
        assertEquals("十年水电维修经验", text(R.id.tv_info));
        assertEquals("0", text(R.id.tv_coupon_number));
        assertEquals(View.GONE, adapter.getHeaderLayout().findViewById(R.id.tv_coupon_tag).getVisibility());
    }
}
