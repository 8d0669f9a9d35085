/*
 * Binds each service-hall item into a row of the store_layout_item_serivce_halling layout.
 * onCreateViewHolder returns a new inner ViewHolder whose constructor only passes the layout id to
 * the base holder. onBindView then looks up the child views and fills them from the item at that
 * position. The first extends entry supplies the goods and SKU titles. The item itself supplies
 * distance, address, time text, buyer message, fee and the pay-method flag that toggles the prefix
 * view beside the price.
 */
package mall.orange.store.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeTextView;

import java.util.List;

import mall.orange.store.R;
import mall.orange.store.api.StoreHallListApi;
import mall.orange.ui.base.AppAdapter;
import mall.repai.city.base.BaseAdapter;

public class HallingListAdapter extends AppAdapter<StoreHallListApi.Bean.ItemsBean> {

    public HallingListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HallingListAdapter.ViewHolder();
    }

    /**
     * The view fields are assigned in onBindView, not in the constructor, so they are null until
     * the first bind and afterwards hold the views from the latest bind.
     */
    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private TextView mTvServiceContent;
        private TextView mTvTotalMoney;
        private TextView mTvTotalMoneyPre;
        private TextView mTvSkuTitle;
        private TextView mTvDistance;
        private TextView mTvTimeLimit;
        private View mSplit;
        private ImageView mIvLocation;
        private TextView mTvLocation;
        private TextView mTvDistanceSys;
        private ShapeTextView mTvUserRemark;
        private ShapeButton mBtnAccept;

        private ViewHolder() {
            super(R.layout.store_layout_item_serivce_halling);
        }

        @Override
        public void onBindView(int position) {
            mTvServiceContent = findViewById(R.id.tv_service_content);
            mTvTotalMoney = findViewById(R.id.tv_price);
            mTvTotalMoneyPre = findViewById(R.id.tv_is_pre);

            mTvSkuTitle = findViewById(R.id.tv_sku_title);
            mSplit = findViewById(R.id.split);
            mIvLocation = findViewById(R.id.iv_location);
            mTvLocation = findViewById(R.id.tv_location);
            mTvDistance = findViewById(R.id.tv_distance);
            mTvDistanceSys = findViewById(R.id.tv_distance_sys);
            mTvTimeLimit = findViewById(R.id.tv_time_limit);

            mTvUserRemark = findViewById(R.id.tv_user_remark);
            mBtnAccept = findViewById(R.id.btn_accept);

            StoreHallListApi.Bean.ItemsBean item = getItem(position);

            List<StoreHallListApi.Bean.ItemsBean.ExtendsBean> extendsX = item.getExtendsX();
            // With an empty extends list, the content and SKU views are cleared so a recycled row
            // shows no stale text.
            if (extendsX.size() > 0) {
                // Only entry 0 supplies the titles; any further entries in the list are not shown.
                StoreHallListApi.Bean.ItemsBean.ExtendsBean bean = extendsX.get(0);
                String goods_title = bean.getGoods_title();
                mTvServiceContent.setText(goods_title);
                String sku_name = bean.getSku_name();
                mTvSkuTitle.setText(sku_name);
            } else {
                mTvServiceContent.setText("");
                mTvSkuTitle.setText("");
            }
            Double distance = item.getDistance();
            // String.valueOf renders the Double as Java prints it, so 1.5 becomes "1.5" and a null
            // distance becomes the text "null".
            mTvDistance.setText(String.valueOf(distance));
            // Pay method 1 shows the prefix view beside the price; every other value hides it with
            // GONE, so it takes no space in the row.
            if (item.getPay_method() == 1) {
                mTvTotalMoneyPre.setVisibility(View.VISIBLE);
            } else {
                mTvTotalMoneyPre.setVisibility(View.GONE);
            }

            // Address and house number are joined with no separator, so "Main St" and "12" display
            // as "Main St12".
            mTvLocation.setText(item.getReceiver_address()+item.getReceiver_house_no());
            mTvTimeLimit.setText(item.getMeet_time_str());
            String buyer_msg = item.getBuyer_msg();
            // The remark view appears only for a non-empty buyer message; null or "" hides it with
            // GONE, so a recycled row never shows an earlier remark.
            if (!TextUtils.isEmpty(buyer_msg)){
                mTvUserRemark.setVisibility(View.VISIBLE);
                mTvUserRemark.setText(buyer_msg);
            }else{
                mTvUserRemark.setVisibility(View.GONE);
            }
            mTvTotalMoney.setText(item.getActual_fee());
        }
    }
}
