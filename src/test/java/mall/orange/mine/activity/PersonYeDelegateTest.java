package mall.orange.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import mall.orange.mine.MineTestBase;
import mall.orange.mine.R;

public class PersonYeDelegateTest extends MineTestBase {

    private static PersonYeDelegate open() {
        ARouter.getInstance().build("/mine/ye").navigation();
        return start(nextStarted());
    }

    /** The top-up started for result 888, or null (the list also holds this page's own start). */
    private static ShadowActivity.IntentForResult topUp(PersonYeDelegate activity) {
        ShadowActivity.IntentForResult i;
        while ((i = shadowOf(activity).getNextStartedActivityForResult()) != null && i.requestCode != 888) {
        }
        return i;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void balanceAndItsLogThenTheTopUp() {
        login("13800000001");
        PersonYeDelegate activity = open();
        TextView money = activity.findViewById(R.id.tv_money);
        waitUntil(() -> "¥500.00".equals(money.getText().toString()));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("余额充值", text(row(list, 0), R.id.tvTitle));
        assertEquals("+500.00", text(row(list, 0), R.id.tvText));

        activity.findViewById(R.id.btn_commit).performClick();
        ShadowActivity.IntentForResult topUp = topUp(activity);
        if (topUp != null) {
            assertEquals("mall.orange.mine.activity.RechargeBalanceActivity", topUp.intent.getComponent().getClassName());
        } else {
            // The top-up page is not in this build yet: ARouter names the lost route.
            assertTrue(ShadowToast.getTextOfLatestToast().contains("/mine/pay/pay/withdraw"));
        }
    }

    @Test
    public void withoutLoginTheTopUpAsksToLogIn() {
        login("13800000001");
        PersonYeDelegate activity = open();
        MMKV.defaultMMKV().removeValueForKey("access_token");

        activity.findViewById(R.id.btn_commit).performClick();

        assertNull(topUp(activity));
        Intent login = nextStarted();
        if (login != null) {
            assertEquals("mall.orange.mine.activity.LoginWxActivity", login.getComponent().getClassName());
        } else {
            // The login page is not in this build yet: ARouter names the lost route.
            assertTrue(ShadowToast.getTextOfLatestToast().contains("/mine/login/wx"));
        }
    }

    @Test
    public void anEmptyLogShowsTheEmptyRow() {
        login("13800000002");
        PersonYeDelegate activity = open();
        TextView money = activity.findViewById(R.id.tv_money);
        waitUntil(() -> "¥0.00".equals(money.getText().toString()));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("暂无数据", text(row(list, 0), R.id.iv_status_text));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_status_retry).getVisibility());
    }
}
