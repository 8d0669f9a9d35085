/*
 * Checks the mission list, its reward dialog and its type filter against seeded missions. Setup
 * logs in the owner and keeps the owner id. The reward test changes mission 2's seed record before
 * opening the list, so the dialog comes from that change. Seed changes persist through
 * `server.seed`, which is why `mission` reads the record from there.
 */
package mall.orange.store;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.hjq.bar.TitleBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import mall.orange.store.activity.StoreTaskListDelegate;
import mall.orange.store.activity.StoreWithDrawDelegate;

import server.Server;

/**
 * 李师傅's missions over the last 30 days: 服务保级 (5 finished service orders, not reached), 商品保级
 * (1 goods order sold: reached, 2 coupons) and 团队拓展 (3 team members: reached, 100.00).
 */
public class StoreTaskTest extends StoreTestBase {

    private int owner;

    @Before
    public void logIn() {
        login(OWNER);
        owner = Server.i(user(OWNER), "id");
    }

    /**
     * Looks up a seeded mission record by id, so that changes to it reach the server's answers.
     */
    private static JsonObject mission(int id) {
        return Server.byId(server.seed("store").getAsJsonArray("missions"), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void missionsShowProgressAndAReachedMissionsRewardOpensTheWithdrawList() {
        // The owner is added to mission 2's rewarded list before the page loads; the page is then
        // expected to pop a 100.00 reward dialog.
        mission(2).getAsJsonArray("rewarded").add(owner);
        ARouter.getInstance().build("/store/task/list").navigation();
        StoreTaskListDelegate tasks = startedActivity(StoreTaskListDelegate.class);
        RecyclerView list = tasks.findViewById(R.id.recyclerView);
        // The rows and the dialog arrive separately, so both are waited on together.
        waitUntil(() -> list.getAdapter().getItemCount() == 3 && ShadowDialog.getLatestDialog() != null);
        // The third row is the team mission, at 3 of 3 members.
        assertEquals("团队成员 3/3", text(row(list, 2), R.id.tv_progress_title));

        Dialog reward = ShadowDialog.getLatestDialog();
        assertEquals("¥100.00", text(reward.getWindow().getDecorView(), R.id.dialog_task_show));
        assertEquals("可在可提现明细查看详情", text(reward.getWindow().getDecorView(), R.id.dialog_task_tip));
        reward.findViewById(R.id.dialog_task_watch).performClick();
        // The dialog's watch button opens the withdraw list.
        startedActivity(StoreWithDrawDelegate.class);
        // The reward is paid once, settled into the balance.
        assertEquals("1", Server.s(server.seed("store").getAsJsonArray("capital")
                .get(server.seed("store").getAsJsonArray("capital").size() - 1).getAsJsonObject(), "status"));
    }

    @Test
    public void theTypeFilterKeepsThatTypesMissions() {
        ARouter.getInstance().build("/store/task/list").navigation();
        StoreTaskListDelegate tasks = startedActivity(StoreTaskListDelegate.class);
        RecyclerView list = tasks.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);

        ((TitleBar) tasks.findViewById(R.id.title_bar)).getRightView().performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        RecyclerView tags = types.findViewById(R.id.dialog_store_task_list);
        // Tag index 1 is the expansion type; choosing it and confirming re-queries the list.
        assertEquals("拓展任务", text(row(tags, 1), R.id.tvTag));
        row(tags, 1).findViewById(R.id.tvTag).performClick();
        types.findViewById(R.id.dialog_store_task_sure).performClick();
        // Only the team-expansion mission is of that type, so one row remains.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("团队拓展", text(row(list, 0), R.id.tv_title));
    }
}
