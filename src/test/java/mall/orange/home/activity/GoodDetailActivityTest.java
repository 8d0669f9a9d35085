/*
 * Opens the detail page of goods 101 through the router and checks the row types its adapter
 * holds, in order, and the text bound into the header rows. It then follows each action: the
 * comment header starts the type-3 comment list, the spec row opens a popup spec dialog whose
 * choice flows back into the row, and share starts the login page because no user is logged in.
 * Rows are read by adapter position, so the tests rely on the spec row sitting at position 2.
 */
package mall.orange.home.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import mall.orange.home.GoodsTestBase;
import mall.orange.home.R;
import mall.orange.home.adapter.GoodDetailAdapter;
import mall.orange.home.other.GoodDetailItemType;
import mall.orange.ui.adapter.MultipleItemEntity;


public class GoodDetailActivityTest extends GoodsTestBase {

    /**
     * Waits only until an adapter is attached; the tests read its data straight after this
     * returns.
     */
    private GoodDetailActivity open(int id) {
        ARouter.getInstance().build("/home/good/detail").withInt("id", id).navigation();
        GoodDetailActivity activity = start(nextStarted());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null);
        return activity;
    }

    /**
     * Maps each entity to its item type so the full row sequence can be compared in one assertion.
     */
    private static List<Integer> types(GoodDetailAdapter adapter) {
        List<Integer> types = new ArrayList<>();
        for (MultipleItemEntity item : adapter.getData()) {
            types.add(item.getItemType());
        }
        return types;
    }

    @Test
    public void goodsDetailShowsItsRowsAndItsActionsLeadOn() {
        GoodDetailActivity activity = open(101);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        GoodDetailAdapter adapter = (GoodDetailAdapter) list.getAdapter();
        // The ten row types must appear exactly in this order; position 2 being GOOD_SKU is what
        // makes the later spec-row taps work.
        assertEquals(List.of(GoodDetailItemType.BANNER, GoodDetailItemType.GOOD_INFO, GoodDetailItemType.GOOD_SKU,
                GoodDetailItemType.GOOD_PARAMS_COMPLEX, GoodDetailItemType.GOOD_COMMENT, GoodDetailItemType.GOOD_STORE,
                GoodDetailItemType.GOOD_TITLE, GoodDetailItemType.GOOD_VIDEO, GoodDetailItemType.GOOD_DETAIL,
                GoodDetailItemType.GOOD_AFTER_SALE), types(adapter));

        // Row views only exist after layout, and activity.findViewById searches the whole view
        // tree, so the header text can then be found from the activity.
        layout(list);
        assertEquals("红富士苹果", ((TextView) activity.findViewById(R.id.tv_good_title)).getText().toString());
        assertEquals("¥29.90", ((TextView) activity.findViewById(R.id.tv_sell_price)).getText().toString());
        assertEquals("5斤装", ((TextView) activity.findViewById(R.id.tv_sku)).getText().toString());
        assertEquals("(3)", ((TextView) activity.findViewById(R.id.tv_comment_number)).getText().toString());

        // comments: the header opens the material posts of this goods
        activity.findViewById(R.id.sb_comment).performClick();
        // The comment header opens the same material list the comment tests use: goods id 101 and
        // type 3.
        Intent comments = nextStarted();
        assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(101, comments.getIntExtra("id", 0));
        assertEquals(3, comments.getIntExtra("type", 0));

        // spec: the row opens the spec dialog on this goods' specs
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Before any pick, the dialog asks for a choice; once a spec is picked, the same header
        // switches to its "已选择" form.
        assertEquals("请选择：规格", ((TextView) popup.getContentView().findViewById(R.id.tvSelectedStandard)).getText().toString());
        // another spec: the row shows it, and the row opens the same dialog with it still chosen
        tapText(popup.getContentView().findViewById(R.id.recyclerView), "10斤装");
        popup.dismiss();
        layout(list);
        // The choice made in the dialog is carried back to the row after the popup closes and the
        // list is laid out again.
        assertEquals("10斤装", ((TextView) activity.findViewById(R.id.tv_sku)).getText().toString());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("已选择：10斤装", ((TextView) popup.getContentView().findViewById(R.id.tvSelectedStandard)).getText().toString());
        popup.dismiss();

        // share: logged out, the login page opens first
        activity.onRightClick(null);
        assertEquals("mall.orange.mine.activity.LoginWxActivity", nextStarted().getComponent().getClassName());
    }
}
