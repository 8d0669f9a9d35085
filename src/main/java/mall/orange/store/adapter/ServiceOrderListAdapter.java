/*
 * Binds store order items into rows of the store_layout_item_serivce_order layout. Child views are
 * looked up once in the ViewHolder constructor. onBindView loads the buyer avatar and goods
 * thumbnail through Glide with rounded corners. It also fills nickname with uid, status, goods
 * title, order number, creation time, user-type tag and two amounts prefixed with the yen/yuan
 * sign.
 */
package mall.orange.store.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.shape.view.ShapeTextView;

import mall.orange.store.R;
import mall.orange.store.api.StoreOrderListApi;
import mall.orange.ui.base.AppAdapter;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.util.ImageOptionUtils;
import mall.repai.city.base.BaseAdapter;

public class ServiceOrderListAdapter extends AppAdapter<StoreOrderListApi.Bean.ItemsBean> {

    public ServiceOrderListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ServiceOrderListAdapter.ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private ImageView mIvAvatar;
        private TextView mTvNickName;
        private TextView mTvStatus;
        private View mSplit;
        private ImageView mIvOrderImage;
        private ShapeTextView mTvOrderTag;
        private TextView mTvOrderName;
        private TextView mTvOrderPrice;
        private TextView mTvOrderSn;
        private TextView mTvOrderTime;
        private TextView mTvGetMoney;
        private TextView mTvGetMoneyTitle;

        private ViewHolder() {
            super(R.layout.store_layout_item_serivce_order);
            mIvAvatar = findViewById(R.id.iv_avatar);
            mTvNickName = findViewById(R.id.tv_nick_name);
            mTvStatus = findViewById(R.id.tv_status);
            mSplit = findViewById(R.id.split);
            mIvOrderImage = findViewById(R.id.iv_order_image);
            mTvOrderTag = findViewById(R.id.tv_order_tag);
            mTvOrderName = findViewById(R.id.tv_order_name);
            mTvOrderPrice = findViewById(R.id.tv_order_price);
            mTvOrderSn = findViewById(R.id.tv_order_sn);
            mTvOrderTime = findViewById(R.id.tv_order_time);
            mTvGetMoney = findViewById(R.id.tv_get_money);
            mTvGetMoneyTitle = findViewById(R.id.tv_get_money_title);

        }

        @Override
        public void onBindView(int position) {
            StoreOrderListApi.Bean.ItemsBean item = getItem(position);
            // getDimension returns pixels for the current density and the cast truncates them. If
            // dp_6 resolves to 6dp on a 3.0-density screen, it returns 18.0 and the radius is 18.
            GlideApp.with(getContext())
                    .load(item.getUseravatar())
                    .apply(ImageOptionUtils.getRoundOptions(
                            (int) getResources().getDimension(R.dimen.dp_6)
                            ))
                    .into(mIvAvatar);
            // The same conversion applies to the dp_12 dimen. Glide replaces any earlier request
            // on the target view, so a recycled row does not keep the previous item's image.
            GlideApp.with(getContext())
                    .load(item.getGoods_thumb())
                    .apply(ImageOptionUtils.getRoundOptions(
                            (int) getResources().getDimension(R.dimen.dp_12)
                    ))
                    .into(mIvOrderImage);
            // Nickname and uid are shown as "name(uid)"; for example, username "shop" and uid 42
            // give "shop(42)".
            mTvNickName.setText(item.getUsername()+"("+item.getUid()+")");
            mTvStatus.setText(item.getStatus_name());
            mTvOrderName.setText(item.getGoods_title());
            // The order number is shown after a fixed label prefix.
            mTvOrderSn.setText("订单号："+item.getOrder_sn());
            mTvOrderTime.setText(item.getCreated_at());
            mTvOrderTag.setText(item.getUser_type_name());
            mTvGetMoney.setText("\u00a5"+item.getShow_money());
            mTvOrderPrice.setText("\u00a5"+item.getActual_fee());
            // The amount's title is the show_money_type text followed by a full-width colon.
            mTvGetMoneyTitle.setText(item.getShow_money_type()+"：");

        }
    }

}
