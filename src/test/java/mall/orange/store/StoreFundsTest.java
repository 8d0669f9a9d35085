/*
 * Checks the owner's funds page, the income and expense ledger, and the earnings list against
 * fixed seed figures. The expected numbers follow from the seed. Withdrawable 82.72 is 120.00 plus
 * 12.72 less the 50.00 in progress, and the settled total 132.72 is 120.00 plus 12.72. Pages are
 * opened through ARouter and picked up with startedActivity. Pager tabs are found by the
 * ViewPager2 fragment tags f0 and f1. Every list check waits for the asynchronous loads.
 */
package mall.orange.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.hjq.bar.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;

import mall.orange.store.activity.ShopBudgetActivity;
import mall.orange.store.activity.StoreEarningsActivity;
import mall.orange.store.activity.StoreMoneyActivity;
import mall.orange.store.adapter.BudgetAdapter;
import mall.orange.store.fragment.StoreEarningsFragment;
import mall.orange.ui.widget.StatusLayout;

import server.Server;

/**
 * Funds, the income and expense ledger, and earnings of 李师傅: seeded with 120.00 reward and 12.72 goods
 * income (settled), 79.20 service income (to settle) and a 50.00 withdrawal in progress.
 */
public class StoreFundsTest extends StoreTestBase {

    @Before
    public void logIn() {
        login(OWNER);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(Fragment page) {
        // Each list page keeps its records in a recyclerView inside the fragment view, so
        // requireView throws while that view does not exist yet.
        return page.requireView().findViewById(R.id.recyclerView);
    }

    @Test
    public void fundsShowTheFiguresAndLeadToWithdrawEarningsAndTheLedger() {
        ARouter.getInstance().build("/store/money/manager").navigation();
        StoreMoneyActivity funds = startedActivity(StoreMoneyActivity.class);
        View root = funds.getWindow().getDecorView();
        waitUntil(() -> "82.72".equals(text(root, R.id.tv_can_withdraw_money)));
        assertEquals("提现中 50.00元", text(root, R.id.tv_can_withdraw_notice));
        assertEquals("79.20", text(root, R.id.tv_wait_clearing_money));
        // The 132.72 total counts settled income only. The 79.20 still to settle is shown
        // separately.
        assertEquals("132.72", text(root, R.id.tv_total_money_money));

        funds.findViewById(R.id.btn_commit).performClick();
        // Withdraw routes to the account page with type 1.
        assertEquals(1, route("/mine/pay/withdraw/account").getExtras().getInt("type"));
        // The to-settle figure opens the earnings page, and the withdrawable figure opens the
        // ledger.
        funds.findViewById(R.id.layout_wait_clearing).performClick();
        startedActivity(StoreEarningsActivity.class);
        funds.findViewById(R.id.layout_can_withdraw).performClick();
        startedActivity(ShopBudgetActivity.class);
    }

    @Test
    public void theLedgerGroupsIncomeByMonthAndTheTimeFilterNarrowsIt() {
        ARouter.getInstance().build("/store/service/budget_list").navigation();
        ShopBudgetActivity ledger = startedActivity(ShopBudgetActivity.class);
        // f0 is the income tab. ViewPager2's FragmentStateAdapter tags its fragments f plus the
        // item id.
        Fragment income = ledger.getSupportFragmentManager().findFragmentByTag("f0");
        waitUntil(() -> "82.72元".equals(text(ledger.getWindow().getDecorView(), R.id.tvMoney))
                && list(income).getAdapter().getItemCount() > 0);
        // Income 211.92 is 120.00 + 12.72 + 79.20, so the ledger also counts income still to
        // settle. Expense is the 50.00 withdrawal.
        assertEquals("收入:211.92元   支出:50.00元    ", text(income.requireView(), R.id.budget_title));
        // A goods sale ("销售收入") opens its order.
        View sale = null;
        // Each month row holds a nested list of details. The loops stop at the first detail titled
        // as a sale, and sale stays null if no row matches.
        for (int m = 0; sale == null && m < list(income).getAdapter().getItemCount(); m++) {
            RecyclerView rows = row(list(income), m).findViewById(R.id.item_budget_list);
            for (int r = 0; sale == null && r < rows.getAdapter().getItemCount(); r++) {
                sale = text(row(rows, r), R.id.item_budget_detail_title).contains("销售收入") ? row(rows, r) : null;
            }
        }
        sale.performClick();
        assertEquals(301, route("/store/order/detail").getExtras().getInt("order_id"));

        // Today: no income was made today.
        ((TitleBar) ledger.findViewById(R.id.toolbar)).getRightView().performClick();
        // The title bar's right view reveals the time filter widget. Preset row 0 picks today.
        View filter = ledger.findViewById(R.id.fillterWidget);
        assertEquals(View.VISIBLE, filter.getVisibility());
        RecyclerView presets = filter.findViewById(mall.orange.ui.R.id.rv_filter_time);
        row(presets, 0).performClick();
        filter.findViewById(mall.orange.ui.R.id.tv_filter_sure).performClick();
        StatusLayout status = income.requireView().findViewById(R.id.statusLayout);
        // With nothing in range, the status layout shows its empty state and the adapter holds no
        // month rows.
        waitUntil(status::isShow);
        assertEquals(0, ((BudgetAdapter) list(income).getAdapter()).getData().size());
    }

    @Test
    public void earningsListPendingAndSettledAndAGoodsIncomeOpensItsOrder() {
        ARouter.getInstance().build("/store/earnings/list").navigation();
        StoreEarningsActivity earnings = startedActivity(StoreEarningsActivity.class);
        // Pending 79.20 is the service income. Settled 132.72 is the reward plus the goods income.
        waitUntil(() -> text(earnings.getWindow().getDecorView(), R.id.tv_total_money).equals("待结算79.20元    已结算132.72元"));
        RecyclerView pending = list(earnings.getSupportFragmentManager().findFragmentByTag("f0"));
        waitUntil(() -> pending.getAdapter().getItemCount() == 1);
        View row = row(pending, 0);
        assertEquals("+79.20", text(row, R.id.item_store_money));
        // Pending service income offers no detail link.
        assertEquals(View.GONE, row.findViewById(R.id.tv_detail).getVisibility());

        ((androidx.viewpager2.widget.ViewPager2) earnings.findViewById(R.id.store_shouyi_viewpager)).setCurrentItem(1, false);
        // The settled tab's fragment exists only after the pager has moved to it.
        waitUntil(() -> earnings.getSupportFragmentManager().findFragmentByTag("f1") != null);
        RecyclerView settled = list(earnings.getSupportFragmentManager().findFragmentByTag("f1"));
        waitUntil(() -> settled.getAdapter().getItemCount() == 2);
        View goods = row(settled, 0);
        // The goods income comes first in the settled list. Its detail link opens order 301 with
        // uid 1.
        assertEquals("订单号：G2024000301", text(goods, R.id.item_store_sn));
        goods.findViewById(R.id.tv_detail).performClick();
        assertEquals(301, route("/store/order/detail").getExtras().getInt("order_id"));
        assertEquals(1, route("/store/order/detail").getExtras().getInt("uid"));
    }

    @Test
    public void earningsPageByLastIdUntilAnEmptyPage() {
        int owner = Server.i(user(OWNER), "id");
        // Appends 25 pending service-income records of 1.00 for the owner, all created now. With
        // the seeded 79.20 this makes 26 pending records.
        for (int k = 0; k < 25; k++) {
            JsonObject c = new JsonObject();
            c.addProperty("id", server.nextId());
            c.addProperty("uid", owner);
            c.addProperty("type", 1);
            c.addProperty("money", "1.00");
            c.addProperty("symbol", "+");
            c.addProperty("order_sn", "S" + k);
            c.addProperty("status", 0);
            c.addProperty("common_type", 2);
            c.addProperty("remark", "服务收入");
            c.addProperty("created", Server.now());
            server.seed("store").getAsJsonArray("capital").add(c);
        }
        ARouter.getInstance().build("/store/earnings/list").navigation();
        StoreEarningsActivity earnings = startedActivity(StoreEarningsActivity.class);
        StoreEarningsFragment pending = (StoreEarningsFragment) earnings.getSupportFragmentManager().findFragmentByTag("f0");
        waitUntil(() -> pending != null && pending.getView() != null && list(pending).getAdapter() != null
                && list(pending).getAdapter().getItemCount() == 20);
        SmartRefreshLayout refresh = pending.requireView().findViewById(R.id.smartRefresh);
        // Loading more fetches the next page by last id. It returns the other 6, and the seeded
        // 79.20 sorts last.
        pending.onLoadMore(refresh);
        waitUntil(() -> list(pending).getAdapter().getItemCount() == 26);
        assertEquals("+79.20", text(row(list(pending), 25), R.id.item_store_money));
        // A third load returns an empty page. The refresh layout returns to None with the count
        // still at 26.
        pending.onLoadMore(refresh);
        waitUntil(() -> refresh.getState() == RefreshState.None && list(pending).getAdapter().getItemCount() == 26);

        // Refresh reloads only the first page of 20.
        pending.onRefresh(refresh);
        waitUntil(() -> list(pending).getAdapter().getItemCount() == 20);
        // The other tests count the seeded records only.
        com.google.gson.JsonArray capital = server.seed("store").getAsJsonArray("capital");
        // Removes from the end the 25 records appended above.
        for (int k = 0; k < 25; k++) {
            capital.remove(capital.size() - 1);
        }
    }

    @Test
    public void aWorkerWithoutEarningsSeesTheEmptyState() {
        login(NANNY);
        ARouter.getInstance().build("/store/earnings/list").navigation();
        StoreEarningsActivity earnings = startedActivity(StoreEarningsActivity.class);
        // The nanny has no income records, so the pending tab shows the empty state and both
        // totals read 0.00.
        waitUntil(() -> {
            Fragment f = earnings.getSupportFragmentManager().findFragmentByTag("f0");
            return f != null && f.getView() != null && ((StatusLayout) f.requireView().findViewById(R.id.statusLayout)).isShow();
        });
        assertEquals("待结算0.00元    已结算0.00元", text(earnings.getWindow().getDecorView(), R.id.tv_total_money));
    }

    @Test
    public void theExpenseTabListsWithdrawalsAndAllTimeBringsEverythingBack() {
        ARouter.getInstance().build("/store/service/budget_list").navigation();
        ShopBudgetActivity ledger = startedActivity(ShopBudgetActivity.class);
        ((androidx.viewpager2.widget.ViewPager2) ledger.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        // f1 is the expense tab. It is expected to hold one month containing the 50.00 withdrawal.
        waitUntil(() -> {
            Fragment f = ledger.getSupportFragmentManager().findFragmentByTag("f1");
            return f != null && f.getView() != null && ((BudgetAdapter) list(f).getAdapter()).getData().size() == 1;
        });
        Fragment expense = ledger.getSupportFragmentManager().findFragmentByTag("f1");
        RecyclerView details = row(list(expense), 0).findViewById(R.id.item_budget_list);
        // The withdrawal is still in progress and shows as a negative amount.
        assertEquals("提现中", text(row(details, 0), R.id.item_budget_detail_statue));
        assertEquals("-50.00", text(row(details, 0), R.id.item_budget_detail_income));

        TitleBar bar = ledger.findViewById(R.id.toolbar);
        bar.getRightView().performClick();
        View filter = ledger.findViewById(R.id.fillterWidget);
        RecyclerView presets = filter.findViewById(mall.orange.ui.R.id.rv_filter_time);
        row(presets, 0).performClick();
        filter.findViewById(mall.orange.ui.R.id.tv_filter_sure).performClick();
        // Preset 0, today, empties the expense list.
        waitUntil(() -> ((BudgetAdapter) list(expense).getAdapter()).getData().isEmpty());
        // The filter is opened again before the second choice. The presets list view from the
        // first round is reused.
        bar.getRightView().performClick();
        row(presets, 4).performClick();
        filter.findViewById(mall.orange.ui.R.id.tv_filter_sure).performClick();
        // Preset 4 brings the withdrawal back.
        waitUntil(() -> ((BudgetAdapter) list(expense).getAdapter()).getData().size() == 1);
    }
}
