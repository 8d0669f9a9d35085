package mall.orange.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import mall.orange.home.GoodsTestBase;
import mall.orange.home.R;
import mall.orange.home.activity.SearchActivity;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.widget.SearchWithClearView;

public class HomeComFragmentTest extends GoodsTestBase {

    /** The goods ids that a tab's grid shows. */
    static List<Integer> goods(RecyclerView grid) {
        List<Integer> ids = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData()) {
            ids.add(((MultipleItemEntity) item).getField(CommonOb.MultipleFields.GOODS_ID));
        }
        return ids;
    }

    /** Taps the row of a category list (row 0: first level, row 1: second level). */
    static void tapCategory(View tab, int row, int position) {
        RecyclerView list = ((ViewGroup) ((ViewGroup) tab.findViewById(R.id.fg_service_xf_list)).getChildAt(row)).findViewById(R.id.common_list);
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static List<String> titles(View tab, int row) {
        RecyclerView list = ((ViewGroup) ((ViewGroup) tab.findViewById(R.id.fg_service_xf_list)).getChildAt(row)).findViewById(R.id.common_list);
        List<String> titles = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            titles.add(((MultipleItemEntity) item).getField(CommonOb.MultipleFields.TITLE));
        }
        return titles;
    }

    @Test
    public void goodsAreBrowsedByTwoCategoryLevelsAndByTheSearchedKeyword() {
        Host host = host(HomeComFragment.newInstance());
        View tab = host.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView grid = tab.findViewById(R.id.fg_service_com_list);
        settleUntil(() -> goods(grid).size() == 3);
        assertEquals(List.of("全部", "生鲜水果", "家居日用"), titles(tab, 0));

        tapCategory(tab, 0, 1);
        settleUntil(() -> goods(grid).size() == 2);
        assertEquals(List.of(101, 102), goods(grid));
        assertEquals(List.of("全部", "时令水果", "新鲜蔬菜"), titles(tab, 1));
        tapCategory(tab, 1, 2);
        settleUntil(() -> goods(grid).equals(List.of(102)));

        // the search page gives its keyword back to the tab, which searches all categories for it
        tab.findViewById(R.id.service_search).performClick();
        Intent search = answer(host, new Intent().putExtra("keywords", "抽纸"));
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(1, search.getIntExtra("back", 0));
        assertEquals("1", search.getStringExtra("common_type"));
        settleUntil(() -> goods(grid).equals(List.of(103)));
        assertEquals("抽纸", ((SearchWithClearView) tab.findViewById(R.id.service_search)).getKeywords());

        // one page only: loading more finds nothing more
        SmartRefreshLayout refresh = tab.findViewById(R.id.mPtr);
        refresh.autoLoadMore();
        settleUntil(() -> refresh.getState() == RefreshState.None);
        assertEquals(List.of(103), goods(grid));
        assertFalse(refresh.autoLoadMore());
    }
}
