/*
 * Binds earnings records into rows that show title, real money, creation time and a serial number
 * whose label depends on the record's common_type. Child views are found once in the ViewHolder
 * constructor. onBindView only sets the texts and the visibility of the detail view.
 */
package mall.orange.store.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import mall.orange.store.R;
import mall.orange.store.api.StoreEarningsApi;
import mall.orange.ui.base.AppAdapter;
import mall.repai.city.base.BaseAdapter;

public class StoreEarningsAdapter extends AppAdapter<StoreEarningsApi.Bean.ItemBean> {
    public StoreEarningsAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StoreEarningsAdapter.ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private AppCompatTextView mItemStoreSyTitle;
        private TextView mItemStoreMoney;
        private AppCompatTextView mItemStoreSn;
        private AppCompatTextView mItemStoreTime;
        private TextView mTvDetail;

        private ViewHolder() {
            super(R.layout.store_layout_item_earnings);
            mItemStoreSyTitle = findViewById(R.id.item_store_sy_title);
            mItemStoreMoney = findViewById(R.id.item_store_money);
            mItemStoreSn = findViewById(R.id.item_store_sn);
            mItemStoreTime = findViewById(R.id.item_store_time);

            mTvDetail = findViewById(R.id.tv_detail);
        }

        @Override
        public void onBindView(int position) {
            StoreEarningsApi.Bean.ItemBean item = getItem(position);
            mItemStoreSyTitle.setText(item.getTitle());
            mItemStoreMoney.setText(item.getReal_money());
            mItemStoreTime.setText(item.getCreated_at());
            int common_type = item.getCommon_type();
            // common_type 2 hides the detail view and uses one fixed label prefix for the number.
            // Every other type shows the detail view and uses a different prefix. Both branches
            // set the visibility, so recycled rows always match the current item.
            if (common_type == 2){
                mTvDetail.setVisibility(View.GONE);
                mItemStoreSn.setText("流水号："+item.getOrder_sn());
            }else{
                mTvDetail.setVisibility(View.VISIBLE);
                mItemStoreSn.setText("订单号："+item.getOrder_sn());
            }
        }
    }
}
