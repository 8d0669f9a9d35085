/*
 * Lists the income traces of a service order. Each row shows amount, remark and settle time beside
 * label texts taken from the trace's own field_label. Views are looked up on each bind. The
 * divider is hidden on the last row, and the amount pair is shown only when show_money is 1.
 */
package mall.orange.store.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeView;

import mall.orange.store.R;
import mall.orange.store.api.StoreServiceListApi;
import mall.orange.ui.base.AppAdapter;
import mall.repai.city.base.BaseAdapter;

public class ServiceReasonAdapter extends AppAdapter<StoreServiceListApi.Bean.ServiceOrderListBean.IncomeInfoBean.TracesBean> {

    public ServiceReasonAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ServiceReasonAdapter.ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private ShapeConstraintLayout mLayoutReason;
        private TextView mTvGetMoneyNumberTitle,
                mTvGetMoneyReasonTitle,mTvGetMoneyTimeTitle;
        private TextView mTvGetMoneyNumber,mTvGetMoneyReason,mTvGetMoneyTime;
        private ShapeView mSplit;

        private ViewHolder() {
            super(R.layout.layout_item_service_reason);
        }

        @Override
        public void onBindView(int position) {
            StoreServiceListApi.Bean.ServiceOrderListBean.IncomeInfoBean.TracesBean item = getItem(position);
            mLayoutReason = findViewById(R.id.layout_reason);
            mTvGetMoneyNumberTitle = findViewById(R.id.tv_get_money_number_title);
            mTvGetMoneyNumber = findViewById(R.id.tv_get_money_number);
            mTvGetMoneyReasonTitle = findViewById(R.id.tv_get_money_reason_title);
            mTvGetMoneyReason = findViewById(R.id.tv_get_money_reason);
            mTvGetMoneyTimeTitle = findViewById(R.id.tv_get_money_time_title);
            mTvGetMoneyTime = findViewById(R.id.tv_get_money_time);
            mSplit = findViewById(R.id.split);

            // No divider after the last item
            if (position == getItemCount()-1){
                // getItemCount gives the current size, so with 3 traces only position 2 hides the
                // divider.
                mSplit.setVisibility(View.GONE);
            }else{
                mSplit.setVisibility(View.VISIBLE);
            }

            // Titles come from this trace's field_label instead of fixed resources, so each row
            // may carry its own label text. A null field_label makes the label calls below throw.
            StoreServiceListApi.Bean.ServiceOrderListBean.IncomeInfoBean.TracesBean.FieldLabelBean field_label = item.getField_label();

            mTvGetMoneyNumber.setText(item.getMoney());
            mTvGetMoneyNumberTitle.setText(field_label.getMoney());
            mTvGetMoneyReason.setText(item.getRemark());
            mTvGetMoneyReasonTitle.setText(field_label.getRemark());
            mTvGetMoneyTimeTitle.setText(field_label.getSettle_at());
            mTvGetMoneyTime.setText(item.getSettle_at());

            // Any value other than 1, such as 0, hides both the amount and its title with GONE.
            // The texts are set before this check, so a hidden pair still holds the current item's
            // values.
            if (item.getShow_money() != 1){
                mTvGetMoneyNumber.setVisibility(View.GONE);
                mTvGetMoneyNumberTitle.setVisibility(View.GONE);
            }else{
                mTvGetMoneyNumber.setVisibility(View.VISIBLE);
                mTvGetMoneyNumberTitle.setVisibility(View.VISIBLE);
            }
        }
    }

}
