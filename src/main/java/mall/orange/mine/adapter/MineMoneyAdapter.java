/*
 * Binds a mixed list for balance and points history. Type 1 rows show one record, type 3 rows show
 * a month's points summary, and any other type shows an empty-data placeholder. A type 1 record
 * can come from either a payment record bean or a points list bean. Both are read into the same
 * local strings, so a single block of view code serves both.
 */
package mall.orange.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

import mall.orange.mine.R;
import mall.orange.mine.api.IntegralApi;
import mall.orange.mine.api.PayWatchApi;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.widget.TextBoldView;

public class MineMoneyAdapter extends BaseMultiItemQuickAdapter<MultipleItemEntity, BaseViewHolder> {

    public MineMoneyAdapter(Context context) {
        // The adapter starts with an empty list, and the context argument is not stored.
        super(new ArrayList<>());
        init();
    }

    private void init() {
        // Maps item types to layouts: 1 is a record row, 3 is a month summary, and 2 is the status
        // layout used as the empty placeholder.
        addItemType(1, R.layout.jf_mine_common);
        addItemType(3, R.layout.jf_mine_time);
        addItemType(2, R.layout.widget_status_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItemEntity item) {
        if (item.getItemType() == 1) {
            Object data = item.getField("data");
            // Every field defaults to "". If data is neither known bean, the amount, remark,
            // order, time and detail views all end up hidden.
            String remark = "", created_at = "", type_name = "", order_sn = "", mon = "", symbol = "", jumpPage = "";
            if (data instanceof PayWatchApi.WatchBean.ItemsBean) {
                PayWatchApi.WatchBean.ItemsBean itemsBean = (PayWatchApi.WatchBean.ItemsBean) data;
                remark = itemsBean.getRemark();
                created_at = itemsBean.getCreated_at();
                type_name = itemsBean.getType_name();
                // When type_name is empty, balance_type_name is used as the title.
                if (TextUtils.isEmpty(type_name)) {
                    type_name = itemsBean.getBalance_type_name();
                }
                order_sn = itemsBean.getOrder_sn();
                mon = itemsBean.getMoney();
                symbol = itemsBean.getSymbol();
                jumpPage = itemsBean.getJump_page();
            } else if (data instanceof IntegralApi.IntegralBean.ItemsBean.ListBean) {
                IntegralApi.IntegralBean.ItemsBean.ListBean listBean = (IntegralApi.IntegralBean.ItemsBean.ListBean) data;
                order_sn = listBean.getOrder_sn();
                // The point value is turned into a string, so a points row always has a non-empty
                // amount and the amount view is shown.
                mon = listBean.getPoint() + "";
                symbol = listBean.getSymbol();
                type_name = listBean.getType_name();
                created_at = listBean.getCreated_at();
                jumpPage = listBean.getJump_page();
                remark = listBean.getRemark();
            }
            //标题
            AppCompatTextView tx_title = helper.getView(R.id.tvTitle);
            //订单号
            AppCompatTextView tx_order = helper.getView(R.id.tvPeople);
            //日期
            AppCompatTextView tx_time = helper.getView(R.id.tvTime);
            //积分
            AppCompatTextView tx_jf = helper.getView(R.id.tvText);
            //去明细
            AppCompatTextView tx_desc = helper.getView(R.id.tvDesc);
            //备注
            AppCompatTextView tx_remark = helper.getView(R.id.tvRemark);

            tx_title.setText(type_name);
            if (!TextUtils.isEmpty(mon)) {
                tx_jf.setVisibility(View.VISIBLE);
                // The symbol is put in front of the amount. For example, "-" and "5" show "-5" in
                // #222222. Any other symbol, such as "+", is drawn in green.
                tx_jf.setText(symbol + mon);
                if ("-".equals(symbol)) {
                    tx_jf.setTextColor(Color.parseColor("#222222"));
                } else {
                    tx_jf.setTextColor(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866));
                }
            } else {
                tx_jf.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(remark)) {
                tx_remark.setText("备注:" + remark);
                tx_remark.setVisibility(View.VISIBLE);
            } else {
                tx_remark.setVisibility(View.GONE);
            }

            // The label is built before the check, but it is shown only when order_sn is
            // non-empty.
            String content = "订单号:" + order_sn;
            if (!TextUtils.isEmpty(order_sn)) {
                tx_order.setText(content);
                tx_order.setVisibility(View.VISIBLE);
            } else {
                tx_order.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(created_at)) {
                tx_time.setText(created_at);
                tx_time.setVisibility(View.VISIBLE);
            } else {
                tx_time.setVisibility(View.GONE);
            }

            // The detail hint is shown only when a jump page is present. No click is handled here.
            if (!TextUtils.isEmpty(jumpPage)) {
                tx_desc.setVisibility(View.VISIBLE);
            } else {
                tx_desc.setVisibility(View.GONE);
            }

        } else if (item.getItemType() == 3) {
            Object data = item.getField("data");
            // A type 3 row is filled only when data is a StatBean. Otherwise its views keep their
            // previous text.
            if (data instanceof IntegralApi.IntegralBean.ItemsBean.StatBean) {
                IntegralApi.IntegralBean.ItemsBean.StatBean itemsBean = (IntegralApi.IntegralBean.ItemsBean.StatBean) data;
                //月/年 的 统计
                TextBoldView date = helper.getView(R.id.jf_mine_time);
                AppCompatTextView add = helper.getView(R.id.jf_mine_add);
                AppCompatTextView plus = helper.getView(R.id.jf_mine_plus);

                String month = itemsBean.getMonth();
                // Summary fields are set when non-empty, otherwise cleared.
                if (EmptyUtils.isNotEmpty(month))
                    date.setText(month);
                else
                    date.setText("");

                String add_str = itemsBean.getAdd();
                String sub_str = itemsBean.getSub();
                if (EmptyUtils.isNotEmpty(add_str))
                    add.setText("增加积分 " + add_str);
                else
                    add.setText("");
                if (EmptyUtils.isNotEmpty(sub_str))
                    plus.setText("扣除积分 " + sub_str);
                else
                    plus.setText("");
            }
        } else {
            // Any type other than 1 or 3 gets the empty-data icon and title, with the retry button
            // hidden.
            ImageView mRvimageView = helper.getView(R.id.iv_status_icon);
            TextView mRvTextView = helper.getView(R.id.iv_status_text);
            mRvimageView.setImageResource(R.drawable.base_empty_data);
            mRvTextView.setText(getContext().getResources().getString(R.string.status_layout_no_data_title));
            helper.getView(R.id.tv_status_retry).setVisibility(View.GONE);
        }
    }
}
