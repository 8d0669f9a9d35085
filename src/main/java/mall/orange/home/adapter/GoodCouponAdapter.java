/*
 * Fills coupon rows from CouponBean items, setting the title, two money texts and an end time,
 * plus a 领取 button whose enabled state follows the item.
 */
package mall.orange.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.shape.view.ShapeButton;

import mall.orange.home.R;
import mall.orange.ui.base.AppAdapter;
import mall.orange.ui.other.CouponBean;
import mall.repai.city.base.BaseAdapter;

public class GoodCouponAdapter extends AppAdapter<CouponBean> {
    public GoodCouponAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same holder and layout, so viewType is not consulted.
        return new ViewHolder();

    }

    private final class ViewHolder extends AppAdapter<CouponBean>.ViewHolder {
        private LinearLayout mLayoutLeft;
        private TextView mTvMinusMoney;
        private TextView mTvTotalMoney;
        private View mSplit;
        private LinearLayout mLayoutMiddle;
        private TextView mTvTitle;
        private TextView mTvTime;
        private LinearLayout mLayoutRight;
        private ShapeButton mBtnGet;

        private ViewHolder() {
            super(R.layout.item_good_coupon_dialog);
        }

        @Override
        public void onBindView(int position) {
            // The views are looked up again on every bind instead of once in the constructor, so
            // each bind pays the lookup cost.
            mLayoutLeft = findViewById(R.id.layout_left);
            mTvMinusMoney = findViewById(R.id.tv_minus_money);
            mTvTotalMoney = findViewById(R.id.tv_total_money);
            mSplit = findViewById(R.id.split);
            mLayoutMiddle = findViewById(R.id.layout_middle);
            mTvTitle = findViewById(R.id.tv_title);
            mTvTime = findViewById(R.id.tv_time);
            mLayoutRight = findViewById(R.id.layout_right);
            mBtnGet = findViewById(R.id.btn_get);
            CouponBean item = getItem(position);
            mTvTitle.setText(item.getName());
            mTvTotalMoney.setText(item.getLimit_money());
            mTvMinusMoney.setText(item.getMoney());
            mTvTime.setText(item.getGet_end_at());
            mBtnGet.setText("领取");
            // The button is enabled only when isSelected() is true; for example, an unselected
            // coupon shows a greyed 领取 button.
            mBtnGet.setEnabled(item.isSelected());
        }
    }
}
