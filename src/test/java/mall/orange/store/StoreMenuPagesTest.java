/*
 * Checks that menu routes open the expected pages and that the member page loads a member's
 * details. Each test logs in as the owner, navigates through ARouter and takes the started
 * activity from `startedActivity`. The member page's two tip dialogs must each close when
 * confirmed.
 */
package mall.orange.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.bar.TitleBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import mall.orange.store.activity.StoreApplyListDelegate;
import mall.orange.store.activity.StoreMemberDelegate;
import mall.orange.store.activity.StoreRankActivity;

public class StoreMenuPagesTest extends StoreTestBase {

    @Before
    public void logIn() {
        login(OWNER);
    }

    /**
     * Reads the `TitleBar` with id `title_bar`; a page laid out without it would fail here with a
     * null or cast error.
     */
    private static String title(Activity page) {
        return ((TitleBar) page.findViewById(R.id.title_bar)).getTitle().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void theMenusOtherEntriesOpenTheirPages() {
        ARouter.getInstance().build("/store/rank/list").navigation();
        assertEquals("月度排行", title(startedActivity(StoreRankActivity.class)));
        ARouter.getInstance().build("/store/apply/list").navigation();
        assertEquals("服务商商品列表", title(startedActivity(StoreApplyListDelegate.class)));
    }

    @Test
    public void theMemberPageShowsTheMemberAndItsTips() {
        // uid 3 selects the seeded member, and type "1" is what produces the worker label asserted
        // below.
        ARouter.getInstance().build("/store/person/info").withInt("uid", 3).withString("type", "1").navigation();
        StoreMemberDelegate member = startedActivity(StoreMemberDelegate.class);
        View root = member.getWindow().getDecorView();
        // The name is the load signal; ID and type are set from the same response, so they can be
        // asserted directly after.
        waitUntil(() -> "王阿姨".equals(text(root, R.id.tv_name)));
        assertEquals("ID：3", text(root, R.id.tv_id));
        assertEquals("服务人员", text(root, R.id.tv_type));

        // Each tip shows its dialog within the click, so the latest dialog is the one just opened;
        // confirming must dismiss it.
        for (int tip : new int[]{R.id.tv_order_tip, R.id.tv_area_tip}) {
            member.findViewById(tip).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.tv_ui_confirm).performClick();
            assertFalse(dialog.isShowing());
        }
    }
}
