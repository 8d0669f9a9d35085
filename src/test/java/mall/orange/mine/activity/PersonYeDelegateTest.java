/*
 * Tests the balance screen opened by route "/mine/ye": its balance text, its log list, and where
 * the top-up button leads with and without a session. Each test logs in a seeded phone first. The
 * two phones differ in balance and log, so one covers a filled list and the other the empty row.
 */
package mall.orange.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mmkv.MMKV;

import org.junit.Test;

import mall.orange.mine.MineTestBase;
import mall.orange.mine.R;

public class PersonYeDelegateTest extends MineTestBase {

    /**
     * Navigates through ARouter and returns the activity that the navigation started, so the route
     * mapping is exercised as well.
     */
    private static PersonYeDelegate open() {
        ARouter.getInstance().build("/mine/ye").navigation();
        return startedActivity(PersonYeDelegate.class);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void balanceAndItsLogThenTheTopUp() {
        login("13800000001");
        PersonYeDelegate activity = open();
        TextView money = activity.findViewById(R.id.tv_money);
        // The balance arrives asynchronously; the wait ends once it shows with the currency sign
        // and two decimals.
        waitUntil(() -> "¥500.00".equals(money.getText().toString()));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("余额充值", text(row(list, 0), R.id.tvTitle));
        assertEquals("+500.00", text(row(list, 0), R.id.tvText));

        activity.findViewById(R.id.btn_commit).performClick();
        assertEquals("/mine/pay/pay/withdraw", lastRoute());
    }

    @Test
    public void withoutLoginTheTopUpAsksToLogIn() {
        login("13800000001");
        PersonYeDelegate activity = open();
        // Dropping access_token after the screen has loaded means the button sees a logged-out
        // state while the screen itself loaded as logged in.
        MMKV.defaultMMKV().removeValueForKey("access_token");

        activity.findViewById(R.id.btn_commit).performClick();

        assertEquals("/mine/login/wx", lastRoute());
        // The top-up route must not have been recorded at all.
        assertNull(route("/mine/pay/pay/withdraw"));
    }

    @Test
    public void anEmptyLogShowsTheEmptyRow() {
        login("13800000002");
        PersonYeDelegate activity = open();
        TextView money = activity.findViewById(R.id.tv_money);
        waitUntil(() -> "¥0.00".equals(money.getText().toString()));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        // With no entries the adapter still holds one row, the empty-state view, and its retry
        // button stays hidden.
        assertEquals("暂无数据", text(row(list, 0), R.id.iv_status_text));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_status_retry).getVisibility());
    }
}
