/*
 * Checks the team screen's two tabs (workers and stores), its search and its time filter. Setup
 * logs in the owner and opens the team page by route. `page` polls until ViewPager2 has created a
 * tab's fragment and its view. `tabTitle` reads the indicator titles, which are filled in from the
 * loaded counts.
 */
package mall.orange.store;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.bar.TitleBar;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

import mall.orange.store.activity.StoreTeamActivity;

/**
 * 李师傅's team: the workers 王阿姨 and 陈阿姨, and the store 赵记家政, none of them joined today.
 */
public class StoreTeamTest extends StoreTestBase {

    private StoreTeamActivity team;

    @Before
    public void open() {
        login(OWNER);
        ARouter.getInstance().build("/store/team/list").navigation();
        team = startedActivity(StoreTeamActivity.class);
    }

    private RecyclerView page(int index) {
        waitUntil(() -> {
            // Fragments are created lazily by the pager, so the tag lookup can return null until a
            // tab is built.
            Fragment f = team.getSupportFragmentManager().findFragmentByTag("f" + index);
            return f != null && f.getView() != null;
        });
        return team.getSupportFragmentManager().findFragmentByTag("f" + index).requireView().findViewById(R.id.recyclerView);
    }

    /** The text of the tab title at this index. */
    private String tabTitle(int index) {
        List<TextView> titles = views(team.findViewById(R.id.magicIndicator), TextView.class);
        // Returns null while fewer titles exist, so a poll keeps waiting instead of throwing.
        return titles.size() > index ? titles.get(index).getText().toString() : null;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void workersAndStoresAreListedAndSearchedByTheChosenField() {
        RecyclerView workers = page(0);
        // The adapter is set only after the first response, so it is checked for null before
        // counting.
        waitUntil(() -> workers.getAdapter() != null && workers.getAdapter().getItemCount() == 2);
        assertEquals("陈阿姨", text(row(workers, 0), R.id.tv_nick_name));
        assertEquals("订单金额：￥0.00  订单笔数：0", text(row(workers, 0), R.id.tv_time));
        // The first page brings the searchable fields; the first one (nickname) is used.
        assertEquals("昵称", text(team.getWindow().getDecorView(), R.id.tv_search_type));
        // The tab titles carry each list's total: 2 workers and 1 store.
        waitUntil(() -> "服务人员(2)".equals(tabTitle(0)) && "门店(1)".equals(tabTitle(1)));

        ((EditText) team.findViewById(R.id.et_search)).setText("王");
        team.findViewById(R.id.tv_search).performClick();
        // Searching "王" on the nickname field leaves one worker.
        waitUntil(() -> workers.getAdapter().getItemCount() == 1);
        assertEquals("王阿姨", text(row(workers, 0), R.id.tv_nick_name));

        ((ViewPager2) team.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        RecyclerView stores = page(1);
        waitUntil(() -> stores.getAdapter() != null && stores.getAdapter().getItemCount() == 1);
        assertEquals("赵记家政", text(row(stores, 0), R.id.tv_nick_name));
        // A store row shows its district where a worker row shows order figures.
        assertEquals("辖区：南岸区", text(row(stores, 0), R.id.tv_shequ));
    }

    @Test
    public void theTimeFilterKeepsMembersWhoJoinedInTheRange() {
        RecyclerView workers = page(0);
        waitUntil(() -> workers.getAdapter() != null && workers.getAdapter().getItemCount() == 2);

        ((TitleBar) team.findViewById(R.id.title_bar)).getRightView().performClick();
        View filter = team.findViewById(R.id.fillterWidget);
        RecyclerView presets = filter.findViewById(mall.orange.ui.R.id.rv_filter_time);
        // The first time preset leaves no members, as none of the seeded members joined inside its
        // range.
        row(presets, 0).performClick();
        filter.findViewById(mall.orange.ui.R.id.tv_filter_sure).performClick();
        waitUntil(() -> workers.getAdapter().getItemCount() == 0);

        // 累计 (all time): both again.
        ((TitleBar) team.findViewById(R.id.title_bar)).getRightView().performClick();
        // Preset index 4 is the all-time range, so both workers return.
        row(presets, 4).performClick();
        filter.findViewById(mall.orange.ui.R.id.tv_filter_sure).performClick();
        waitUntil(() -> workers.getAdapter().getItemCount() == 2);
    }
}
