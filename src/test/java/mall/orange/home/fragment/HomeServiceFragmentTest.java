/*
 * Tests the home screen's service tab against the test server. It hosts the service fragment,
 * waits until the pager's page fragment has a view, and checks the first category row and the grid
 * it filters. It then checks that a keyword from the search page narrows the chosen category, and
 * that clearing the box brings back that category's goods. The grid and title helpers are shared
 * with the goods tab's test, and every wait polls until the app's requests have answered.
 */
package mall.orange.home.fragment;

import static mall.orange.home.fragment.HomeComFragmentTest.goods;
import static mall.orange.home.fragment.HomeComFragmentTest.tapCategory;
import static mall.orange.home.fragment.HomeComFragmentTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;

import java.util.List;

import mall.orange.home.GoodsTestBase;
import mall.orange.home.R;
import mall.orange.ui.widget.SearchWithClearView;

public class HomeServiceFragmentTest extends GoodsTestBase {

    /**
     * Looks among the tab's child fragments for the page fragment and returns null until the pager
     * has created it, so callers only poll it inside a wait.
     */
    private static Fragment fw(Fragment tab) {
        for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
            if (fragment instanceof HomeFwFragment) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void servicesAreBrowsedByCategoryAndByTheSearchedKeyword() {
        Host host = host(HomeServiceFragment.newInstance());
        // The host adds the service fragment as the first fragment of its manager, so index 0 is
        // the tab itself.
        Fragment tab = host.getSupportFragmentManager().getFragments().get(0);
        // the pager's one page "好服务" is HomeFwFragment
        settleUntil(() -> fw(tab) != null && fw(tab).getView() != null);
        View page = fw(tab).getView();
        RecyclerView grid = page.findViewById(R.id.fg_service_data_list);
        // Before any category is tapped, the grid holds three goods.
        settleUntil(() -> goods(grid).size() == 3);
        assertEquals(List.of("全部", "保洁清洁", "维修保养"), titles(page, 0));

        // Taps position 2 of row 0, whose titles were checked just above, and waits until the grid
        // holds only good 203.
        tapCategory(page, 0, 2);
        settleUntil(() -> goods(grid).equals(List.of(203)));

        // the search page's keyword narrows the chosen category: nothing there, so the "no result" row
        tab.getView().findViewById(R.id.service_search).performClick();
        // not the goods tab's request code: the home screen hands each result to both tabs
        assertNotEquals(888, shadowOf(host).peekNextStartedActivityForResult().requestCode);
        // Returns the search result to the host. The returned intent is the one the tab started,
        // and both of its type extras are expected to be "2".
        Intent search = answer(host, new Intent().putExtra("keywords", "保洁"));
        assertEquals("2", search.getStringExtra("common_type"));
        assertEquals("2", search.getStringExtra("hot_type"));
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) grid.getAdapter();
        // The view type is read at the header count, so it is the first data row's type and not a
        // header's.
        settleUntil(() -> adapter.getData().size() == 1 && adapter.getItemViewType(adapter.getHeaderLayoutCount()) == 7770777);

        // clearing the box drops the keyword
        ((SearchWithClearView) tab.getView().findViewById(R.id.service_search)).setText("");
        // With the keyword gone, the grid again shows only 203, so the category picked before the
        // search is still in force.
        settleUntil(() -> goods(grid).equals(List.of(203)));
    }
}
