/*
 * Binds one budget detail row from a MultipleItemEntity's extend fields: description, prefixed
 * income, order number, creation time, settlement text and an optional remark. Each field switches
 * its view between visible and gone, so recycled rows never show values left over from an earlier
 * item. The right arrow appears only for descriptions containing "销售收入", the same rows that
 * BudgetAdapter makes open the order detail.
 */
package mall.orange.store.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.List;

import mall.orange.store.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.other.MultipleViewHolder;
import mall.orange.ui.util.EmptyUtils;

public class BudgetDetailAdapter extends BaseQuickAdapter<MultipleItemEntity, MultipleViewHolder> {
    public BudgetDetailAdapter(int layoutResId, List<MultipleItemEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(MultipleViewHolder helper, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) {
            return;
        }
        //descriptions
        AppCompatTextView descriptionView = helper.getView(R.id.item_budget_detail_title);
        //valueIncome
        AppCompatTextView valueIncomeView = helper.getView(R.id.item_budget_detail_income);
        //valueOrder
        AppCompatTextView valueOrderView = helper.getView(R.id.item_budget_detail_order);
        //结算状态
        AppCompatTextView isSettleView = helper.getView(R.id.item_budget_detail_statue);
        //created_at
        AppCompatTextView createdAtView = helper.getView(R.id.item_budget_detail_time);
        AppCompatTextView tv_remark = helper.getView(R.id.tvRemark);
        IconTextView arrowView = helper.getView(R.id.right_arrow);

        String descriptions = item.getField(CommonOb.ExtendFields.EXTEND_1);                        //extend1
        String valueIncome = item.getField(CommonOb.ExtendFields.EXTEND_2);                         //extend2
        String valueOrder = item.getField(CommonOb.ExtendFields.EXTEND_3);                          //extend3
        String createdAt = item.getField(CommonOb.ExtendFields.EXTEND_4);                           //extend4
        int isSettle = item.getField(CommonOb.ExtendFields.EXTEND_5);                              //extend5
        String valueIncomePrefix = item.getField(CommonOb.ExtendFields.EXTEND_6);                   //extend6
        String isSettleStr = item.getField(CommonOb.ExtendFields.EXTEND_8);                         //extend8
        String goods_id = item.getField(CommonOb.ExtendFields.EXTEND_9);                           //extend9 goods_id
        String remark = item.getField(CommonOb.ExtendFields.EXTEND_10);                           //extend10 备注
        // The remark row appears only when EXTEND_10 has text, shown with the "备注: " prefix.
        if (TextUtils.isEmpty(remark)) {
            tv_remark.setVisibility(View.GONE);
        } else {
            tv_remark.setVisibility(View.VISIBLE);
            tv_remark.setText("备注: " + remark);
        }

        // 描述
        if (EmptyUtils.isNotEmpty(descriptions)) {
            descriptionView.setText(descriptions);
            descriptionView.setVisibility(View.VISIBLE);
            // Uses the same test as BudgetAdapter's click handler, so the arrow marks exactly the
            // rows that can be tapped.
            if (descriptions.contains("销售收入")) {
                arrowView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the arrow's space, so the text lines up across
                // rows with and without the arrow.
                arrowView.setVisibility(View.INVISIBLE);
            }
        } else {
            descriptionView.setVisibility(View.GONE);
            arrowView.setVisibility(View.INVISIBLE);
        }

        //收入
        if (EmptyUtils.isNotEmpty(valueIncome) && EmptyUtils.isNotEmpty(valueIncomePrefix)) {
            valueIncomeView.setText(valueIncomePrefix + valueIncome);
            valueIncomeView.setVisibility(View.VISIBLE);
        } else {
            valueIncomeView.setVisibility(View.GONE);
        }
        //订单号
        if (EmptyUtils.isNotEmpty(valueOrder)) {
            // The order number is shown after the "订单号: " label.
            valueOrderView.setText("订单号: " + valueOrder);
            valueOrderView.setVisibility(View.VISIBLE);
        } else {
            valueOrderView.setVisibility(View.GONE);
        }

        //创建时间
        if (EmptyUtils.isNotEmpty(createdAt)) {
            createdAtView.setText(createdAt);
            createdAtView.setVisibility(View.VISIBLE);
        } else {
            createdAtView.setVisibility(View.GONE);
        }

        //是否结算
        if (EmptyUtils.isNotEmpty(isSettleStr)) {
            isSettleView.setText(isSettleStr);
            isSettleView.setVisibility(View.VISIBLE);
        } else {
            isSettleView.setVisibility(View.GONE);
        }
    }
}
