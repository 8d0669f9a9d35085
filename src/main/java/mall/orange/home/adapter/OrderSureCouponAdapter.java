/*
 * Binds CouponBean items into coupon rows. Each row shows the coupon's name, limit amount, money
 * and end time, and the bean's selected flag drives the row container's selected state.
 * onCreateViewHolder creates one plain holder for every view type, and each bind looks its views
 * up again before reading the bean at that position.
 */
package mall.orange.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.shape.layout.ShapeConstraintLayout;

import mall.orange.home.R;
import mall.orange.ui.base.AppAdapter;
import mall.orange.ui.other.CouponBean;
import mall.repai.city.base.BaseAdapter;

public class OrderSureCouponAdapter extends AppAdapter<CouponBean> {

    public OrderSureCouponAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * The row layout is passed to the base ViewHolder constructor; onBindView runs once per bound
     * position.
     */
    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private LinearLayout mLayoutLeft;
        private TextView mTvMinusMoney;
        private TextView mTvTotalMoney;
        private View mSplit;
        private LinearLayout mLayoutMiddle;
        private TextView mTvTitle;
        private TextView mTvTime;
        private ShapeConstraintLayout layoutItem;

        private ViewHolder() {
            super(R.layout.item_order_coupon_dialog);
        }

        @Override
        public void onBindView(int position) {

            mLayoutLeft = findViewById(R.id.layout_left);
            mTvMinusMoney = findViewById(R.id.tv_minus_money);
            mTvTotalMoney = findViewById(R.id.tv_total_money);
            mSplit = findViewById(R.id.split);
            mLayoutMiddle = findViewById(R.id.layout_middle);
            mTvTitle = findViewById(R.id.tv_title);
            mTvTime = findViewById(R.id.tv_time);
            layoutItem = findViewById(R.id.layout_item);

            CouponBean item = getItem(position);

            // Selection lives on the bean, so changing it means updating isSelected and refreshing
            // the row; the adapter keeps no selection of its own.
            layoutItem.setSelected(item.isSelected());
            mTvTitle.setText(item.getName());  //标题
            // Bean strings are set exactly as given, with no currency formatting here.
            mTvTotalMoney.setText(item.getLimit_money());
            mTvMinusMoney.setText(item.getMoney());

            mTvTime.setText(item.getEnd_at());


        }
    }
}
