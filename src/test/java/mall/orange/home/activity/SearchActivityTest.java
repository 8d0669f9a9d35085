/*
 * Robolectric tests for the goods search page: hot terms, the customer's history and an empty
 * search. open routes to the page with a back flag and a type, then starts the intent that routing
 * produced. searched rewrites the server's stored history before the page loads it. The tests
 * check the following. Hot terms and history chips open the results page, and delete empties the
 * server's history. Thirty entries fold to two lines until the last chip is tapped. An empty box
 * returns the hint as the keyword.
 */
package mall.orange.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import mall.orange.home.GoodsTestBase;
import mall.orange.home.R;
import mall.orange.ui.widget.flowlayout.TagFlowLayout;

public class SearchActivityTest extends GoodsTestBase {

    private SearchActivity open(int back, String commonType) {
        ARouter.getInstance().build("/home/search/good").withInt("back", back)
                .withString("common_type", commonType).withString("hot_type", commonType).navigation();
        return start(nextStarted());
    }

    /** Makes these the customer's searches in the server's history, as searching for goods records them. */
    private static void searched(int count) {
        JsonArray history = server.seed("mine").getAsJsonArray("search_history");
        // The seeded array is emptied in place rather than replaced, so the server keeps serving
        // the same object.
        while (history.size() > 0) {
            history.remove(0);
        }
        for (int n = 0; n < count; n++) {
            JsonObject x = new JsonObject();
            // Each entry gets a fresh server id; content runs 红富士苹果0, 红富士苹果1 and so on in
            // insertion order.
            x.addProperty("id", server.nextId());
            x.addProperty("uid", 1);
            x.addProperty("content", "红富士苹果" + n);
            x.addProperty("common_type", 1);
            history.add(x);
        }
    }

    @Test
    public void hotTermsAndHistoryLeadToTheResultsPage() {
        login("13800000001");
        searched(2);
        SearchActivity activity = open(0, null);
        RecyclerView hot = activity.findViewById(R.id.recyclerView);
        TagFlowLayout history = activity.findViewById(R.id.fl_history);
        settleUntil(() -> hot.getAdapter().getItemCount() > 0 && history.getChildCount() > 0);
        assertEquals(4, hot.getAdapter().getItemCount());
        assertEquals(2, history.getChildCount());

        // The list must be laid out before view holders exist to be looked up by position.
        layout(hot);
        hot.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent result = nextStarted();
        assertEquals(SearchResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("苹果", result.getStringExtra("keywords"));
        assertTrue(result.getBooleanExtra("main_index", false));

        // newest first
        history.getChildAt(0).performClick();
        // The entry added last, 红富士苹果1 of the two, shows as the first chip.
        assertEquals("红富士苹果1", nextStarted().getStringExtra("keywords"));

        activity.findViewById(R.id.icon_delete).performClick();
        settleUntil(() -> history.getVisibility() == View.GONE);
        // Delete clears the history on the server too, not only on screen.
        assertEquals(0, server.seed("mine").getAsJsonArray("search_history").size());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longHistoryIsFoldedToTwoLinesUntilTheMoreChipIsTapped() {
        login("13800000001");
        searched(30);
        SearchActivity activity = open(1, "1");
        TagFlowLayout history = activity.findViewById(R.id.fl_history);
        // A count above zero but below 30 means the history has loaded in its folded form.
        settleUntil(() -> history.getChildCount() > 0 && history.getChildCount() < 30);
        int folded = history.getChildCount();
        // getTotalByLine(2) gives how many chips fit on two lines, and the folded layout holds
        // exactly that many.
        assertEquals(history.getTotalByLine(2), folded);

        // The last visible chip is the "more" chip; tapping it unfolds all 30 entries without
        // leaving the page.
        history.getChildAt(folded - 1).performClick();
        assertEquals(30, history.getChildCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anEmptyBoxSearchesForTheHintAndGoesBackToTheTab() {
        // No one is logged in and nothing is typed here.
        SearchActivity activity = open(1, "1");
        activity.findViewById(R.id.icon_search).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // An empty box searches for the hint text, 搜索商品, and hands it back as the result instead
        // of opening the results page.
        assertEquals("搜索商品", shadowOf(activity).getResultIntent().getStringExtra("keywords"));
    }
}
