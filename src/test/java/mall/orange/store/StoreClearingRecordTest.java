/*
 * Drives the store owner's settlement record screen and checks its header, rule dialog,
 * settlement-state filter and keyword search. Every test starts from the same setup: log in as the
 * owner, navigate with a money extra, take the started activity and read the list adapter from its
 * recycler view. The list assertions compare the joined record titles from titles(), so they check
 * the order of the records as well as which records are present. Records load asynchronously, so
 * each list check goes through waitUntil instead of asserting right after a click.
 */
package mall.orange.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import mall.orange.store.activity.StoreClearingRecordActivity;
import mall.orange.store.adapter.ClearOrderAdapter;
import mall.orange.store.api.StoreClearOrderApi;

/**
 * Settlement records of 李师傅: the goods income of order 301 (抽纸, settled) and the service income of
 * order 401 (空调清洗, to settle).
 */
public class StoreClearingRecordTest extends StoreTestBase {

    private StoreClearingRecordActivity records;
    /**
     * Read from the clear_list recycler view in open(). Both the header views and the record rows
     * are reached through it.
     */
    private ClearOrderAdapter adapter;

    @Before
    public void open() {
        login(OWNER);
        // The money extra is what the header shows as unsettled income. The first test asserts it
        // back unchanged as 79.20.
        ARouter.getInstance().build("/store/clearing/record").withString("money", "79.20").navigation();
        records = startedActivity(StoreClearingRecordActivity.class);
        adapter = (ClearOrderAdapter) ((RecyclerView) records.findViewById(R.id.clear_list)).getAdapter();
    }

    /** The titles of the listed records, or "" for the empty row. */
    private String titles() {
        StringBuilder out = new StringBuilder();
        // Item type 1 is a record row whose data field holds an Items bean. Any other type, such
        // as the empty row of type 2, adds nothing, so an empty list and a list holding only the
        // empty row both give "".
        adapter.getData().forEach(e -> out.append(e.getItemType() == 1
                ? ((StoreClearOrderApi.InfoBean.Items) e.getField("data")).getGoods_title() + ";" : ""));
        return out.toString();
    }

    @Test
    public void recordsShowTheRuleAndFilterBySettlementState() {
        assertEquals("79.20", ((TextView) adapter.getHeaderLayout().findViewById(R.id.tv_un_get_money)).getText().toString());
        // Before any filter is chosen, both records load, with the service income first.
        waitUntil(() -> "空调清洗;抽纸 3层100抽;".equals(titles()));

        // The arrow beside the unsettled amount opens the settlement rule as a dialog, and
        // getLatestDialog picks it up.
        adapter.getHeaderLayout().findViewById(R.id.iv_un_get_arrow).performClick();
        Dialog rule = ShadowDialog.getLatestDialog();
        assertEquals("订单完成且过了售后期后结算。\n结算后的收入进入可提现余额。\n",
                ((TextView) rule.findViewById(R.id.tv_ui_message)).getText().toString());
        rule.findViewById(R.id.tv_ui_confirm).performClick();
        assertFalse(rule.isShowing());

        adapter.getHeaderLayout().findViewById(R.id.selector_icon).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        // tv_clear_had selects settled records, so only the goods income of order 301 should
        // remain.
        filter.findViewById(R.id.tv_clear_had).performClick();
        filter.findViewById(R.id.btn_clear_sure).performClick();
        assertFalse(filter.isShowing());
        waitUntil(() -> "抽纸 3层100抽;".equals(titles()));

        adapter.getHeaderLayout().findViewById(R.id.selector_icon).performClick();
        // This round reuses the filter dialog object from the first round. The test therefore
        // relies on the selector icon showing that same dialog again.
        filter.findViewById(R.id.tv_clear_wait).performClick();
        filter.findViewById(R.id.btn_clear_sure).performClick();
        // tv_clear_wait selects records still to settle, which leaves only the service income.
        waitUntil(() -> "空调清洗;".equals(titles()));
    }

    @Test
    public void aKeywordSearchesTheChosenFieldAndNoMatchShowsTheEmptyRow() {
        waitUntil(() -> "空调清洗;抽纸 3层100抽;".equals(titles()));
        View header = adapter.getHeaderLayout();
        // tvType opens a popup list of search fields. Row 1 is the order number field, and
        // choosing it changes both the label and the hint.
        header.findViewById(R.id.tvType).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView types = pop.getContentView().findViewById(R.id.rv_search_type);
        row(types, 1).performClick();
        assertEquals("订单号", ((TextView) header.findViewById(R.id.tvType)).getText().toString());
        assertEquals("搜索订单号", ((EditText) header.findViewById(R.id.et_search_view)).getHint().toString());
        // Choosing the field reloads the first page once (no row twice).
        waitUntil(() -> "空调清洗;抽纸 3层100抽;".equals(titles()));

        ((EditText) header.findViewById(R.id.et_search_view)).setText("G2024");
        // The keyword is matched against the order number field chosen above. Only the goods
        // record is expected to match G2024.
        waitUntil(() -> "抽纸 3层100抽;".equals(titles()));
        ((EditText) header.findViewById(R.id.et_search_view)).setText("X");
        // A keyword with no match leaves a single row of item type 2, the empty row, rather than
        // an empty list.
        waitUntil(() -> adapter.getData().size() == 1 && adapter.getData().get(0).getItemType() == 2);
    }
}
