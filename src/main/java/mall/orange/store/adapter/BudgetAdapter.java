/*
 * Binds budget groups. Each row shows a title and a nested list of detail rows, drawn by
 * BudgetDetailAdapter from the item's LIST field. Tapping a detail whose EXTEND_1 description
 * contains "销售收入" opens the /store/order/detail route, with order_id from EXTEND_7 and uid from
 * EXTEND_11. Taps on other details do nothing.
 */
package mall.orange.store.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

import mall.orange.store.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.other.MultipleViewHolder;
import mall.orange.ui.util.EmptyUtils;

public class BudgetAdapter extends BaseQuickAdapter<MultipleItemEntity, MultipleViewHolder> {
    public BudgetAdapter(int layoutResId, List<MultipleItemEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(MultipleViewHolder helper, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) {
            return;
        }
        //标题
        String title = item.getField(CommonOb.CommonFields.TITLE);
        RecyclerView budgetRecyclerView = helper.getView(R.id.item_budget_list);
        AppCompatTextView titleView = helper.getView(R.id.item_budget_title);
        // The title is cleared when empty because rows are recycled; otherwise a previous group's
        // title would remain.
        if (EmptyUtils.isNotEmpty(title)) {
            titleView.setText(title);
        } else {

            titleView.setText("");
        }
        // A new layout manager and adapter are created on every bind, so the nested list always
        // reflects this item's LIST.
        budgetRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        BudgetDetailAdapter adapter = new BudgetDetailAdapter(R.layout.item_budget_detail_layout, item.getField(CommonOb.MultipleFields.LIST));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter passed to the listener is the BudgetDetailAdapter it was set on, so
                // this cast always holds.
                MultipleItemEntity itemEntity = ((BudgetDetailAdapter) adapter).getData().get(position);
                String extend1 = itemEntity.getField(CommonOb.ExtendFields.EXTEND_1);
                if (!TextUtils.isEmpty(extend1) && extend1.contains("销售收入")) {
                    String extend11 = itemEntity.getField(CommonOb.ExtendFields.EXTEND_11);
                    // EXTEND_11 is stored as text and parsed with Integer.valueOf, so a
                    // non-numeric value throws NumberFormatException. EXTEND_7 is unboxed to int,
                    // so a null value throws NullPointerException.
                    int extend7 = itemEntity.getField(CommonOb.ExtendFields.EXTEND_7);
                    ARouter.getInstance()
                            .build("/store/order/detail")
                            .withInt("order_id", extend7)
                            .withInt("uid", Integer.valueOf(extend11))
                            .navigation();
                }
            }
        });
        budgetRecyclerView.setAdapter(adapter);

    }
}
