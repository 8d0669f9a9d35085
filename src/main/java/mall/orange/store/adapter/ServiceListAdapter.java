/*
 * Binds service orders into rows of the store_layout_item_serivce_un_commit layout. Each bind
 * looks up the child views and fills type name, status, creation time, buyer remark and buyer
 * nickname from the item. It then passes can_operate, together with the distance views and the
 * four buttons, to StoreUtils.showServiceButtons, which sets their state. Order status 12 hides
 * the nickname and its title.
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

import mall.orange.store.R;
import mall.orange.store.StoreUtils;
import mall.orange.store.api.StoreServiceListApi;
import mall.orange.ui.base.AppAdapter;
import mall.repai.city.base.BaseAdapter;

public class ServiceListAdapter extends AppAdapter<StoreServiceListApi.Bean.ServiceOrderListBean> {

    public ServiceListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ServiceListAdapter.ViewHolder();
    }

    /**
     * Fields are assigned in onBindView rather than in the constructor, so each holds the view
     * found on the latest bind.
     */
    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private TextView mTvTypeName;
        private TextView mTvStatus;
        private View mSplit;
        private TextView mTvUsernameTitle;
        private TextView mTvUsername;
        private TextView mTvCreateTimeTitle;
        private TextView mTvCreateTime;
        private ShapeTextView mTvRemark;
        private ImageView mIvDis;
        private TextView mTvDis;
        private ShapeButton mBtnAccept;
        private ShapeButton mBtn1, mBtn2, mBtn3;

        private ViewHolder() {
            super(R.layout.store_layout_item_serivce_un_commit);
        }

        @Override
        public void onBindView(int position) {
            StoreServiceListApi.Bean.ServiceOrderListBean item = getItem(position);
            item.getExtendsX();
            mTvTypeName = findViewById(R.id.tv_type_name);
            mTvStatus = findViewById(R.id.tv_status);
            mSplit = findViewById(R.id.split);
            mTvUsernameTitle = findViewById(R.id.tv_username_title);
            mTvUsername = findViewById(R.id.tv_username);
            mTvCreateTimeTitle = findViewById(R.id.tv_create_time_title);
            mTvCreateTime = findViewById(R.id.tv_create_time);
            mTvRemark = findViewById(R.id.tv_remark);

            mIvDis = findViewById(R.id.iv_dis);
            mTvDis = findViewById(R.id.tv_dis);
            mBtnAccept = findViewById(R.id.btn_accept);

            mBtn1 = findViewById(R.id.btn_1);
            mBtn2 = findViewById(R.id.btn_2);
            mBtn3 = findViewById(R.id.btn_3);

            mTvTypeName.setText(item.getSrv_type_name());
            mTvStatus.setText(item.getStatus_name());
            String buyer_msg = item.getBuyer_msg();

            // A null or empty buyer message hides the remark with GONE; otherwise the remark is
            // shown with the message text.
            if (TextUtils.isEmpty(buyer_msg)){
                mTvRemark.setVisibility(View.GONE);
            }else{
                mTvRemark.setVisibility(View.VISIBLE);
                mTvRemark.setText(buyer_msg);
            }
            mTvCreateTime.setText(item.getCreated_at());
            String buyer_nick = item.getBuyer_nick();
            // Status 12 hides both the nickname and its title with GONE. Any other status shows
            // both and sets the nickname text.
            if (item.getStatus() == 12){
                mTvUsername.setVisibility(View.GONE);
                mTvUsernameTitle.setVisibility(View.GONE);
            }else{
                mTvUsername.setVisibility(View.VISIBLE);
                mTvUsernameTitle.setVisibility(View.VISIBLE);
                mTvUsername.setText(buyer_nick);
            }
            // Buttons are passed in the order btn_3, btn_2, btn_1, then accept. Because the call
            // is positional, reordering these arguments changes which view receives each state.
            StoreUtils.showServiceButtons(item.getCan_operate(),mIvDis,mTvDis,mBtn3,mBtn2,mBtn1,mBtnAccept);
        }
    }
}
