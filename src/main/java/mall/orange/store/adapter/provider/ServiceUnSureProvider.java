/*
 * Renders one service-order row for the multi-type list adapter and hands button clicks on to an
 * outside listener. The adapter calls convert for each bound row. It fills the type, status,
 * creation time and buyer name from a StoreServiceListApi order bean. It shows or hides the
 * remark, buyer-message and phone rows depending on whether their strings are empty. It then
 * leaves the action buttons to StoreUtils.showServiceButtons, driven by the order's can_operate
 * value. Clicks on the registered child views reach onChildClick, which passes them to the
 * listener given to the constructor.
 */
package mall.orange.store.adapter.provider;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeTextView;

import mall.orange.store.R;
import mall.orange.store.StoreUtils;
import mall.orange.store.api.StoreServiceListApi;

public class ServiceUnSureProvider extends BaseItemProvider<StoreServiceListApi.Bean.ServiceOrderListBean> {

    /**
     * Set once in the constructor and may be null; onChildClick checks it before forwarding.
     */
    OnItemChildClickListener listener;

    public ServiceUnSureProvider(OnItemChildClickListener listener) {
        // Only the ids registered here are routed to onChildClick, so a new clickable view in the
        // layout must be added to this list or its taps never reach the listener.
        addChildClickViewIds(R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_accept, R.id.iv_dis, R.id.tv_dis,R.id.layout_phone);
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.store_layout_item_serivce_un_commit;
    }

    @Override
    public void convert(BaseViewHolder helper, StoreServiceListApi.Bean.ServiceOrderListBean item) {
        TextView tvTypeName = helper.getView(R.id.tv_type_name);
        TextView tvStatus = helper.getView(R.id.tv_status);
        TextView tvUsernameTitle = helper.getView(R.id.tv_username_title);
        TextView tvUsername = helper.getView(R.id.tv_username);
        TextView tvCreateTime = helper.getView(R.id.tv_create_time);

        ShapeTextView tvRemark = helper.getView(R.id.tv_remark);
        View layoutPhone = helper.getView(R.id.layout_phone);
        TextView tvBuyerRemark = helper.getView(R.id.tv_buyer_remark);

        ImageView ivDis = helper.getView(R.id.iv_dis);
        TextView tvDis = helper.getView(R.id.tv_dis);

        ShapeButton btnAccept = helper.getView(R.id.btn_accept);
        ShapeButton btn1 = helper.getView(R.id.btn_1);
        ShapeButton btn2 = helper.getView(R.id.btn_2);
        ShapeButton btn3 = helper.getView(R.id.btn_3);


        tvTypeName.setText(item.getSrv_type_name());
        tvStatus.setText(item.getStatus_name());
        String worker_remark = item.getWorker_remark();
        // Rows are recycled, so visibility is set in both branches; setting it only when showing
        // would leave a stale remark visible on a reused row. Null and "" both count as empty.
        if (TextUtils.isEmpty(worker_remark)) {
            tvRemark.setVisibility(View.GONE);
        } else {
            tvRemark.setVisibility(View.VISIBLE);
            tvRemark.setText("师傅备注：" + worker_remark);
        }
        String buyer_msg = item.getBuyer_msg();
        if (TextUtils.isEmpty(buyer_msg)) {
            tvBuyerRemark.setVisibility(View.GONE);
        } else {
            tvBuyerRemark.setVisibility(View.VISIBLE);
            tvBuyerRemark.setText("用户备注：" + buyer_msg);
        }
        tvCreateTime.setText(item.getCreated_at());
        String buyer_nick = item.getBuyer_nick();
        // Both the name and its title label are hidden together, so no orphan caption remains.
        if (item.getStatus() == 12) {// status 12: buyer name is hidden
            tvUsername.setVisibility(View.GONE);
            tvUsernameTitle.setVisibility(View.GONE);
        } else {

            // Visibility must be restored here because a row previously bound to a status-12 order
            // may be reused.
            tvUsername.setVisibility(View.VISIBLE);
            tvUsernameTitle.setVisibility(View.VISIBLE);
            tvUsername.setText(buyer_nick);
        }

        // Only the presence of a phone number is checked; the number itself is not written into
        // the row, and the layout is a click target registered above.
        if (TextUtils.isEmpty(item.getBuyer_phone())) {
            layoutPhone.setVisibility(View.GONE);

        } else {
            layoutPhone.setVisibility(View.VISIBLE);

        }

        // Argument order (btn3, btn2, btn1, then btnAccept) must match the helper's parameter
        // order, since all are the same type and a swap would compile silently.
        StoreUtils.showServiceButtons(item.getCan_operate(),ivDis,tvDis,btn3,btn2,btn1,btnAccept);
    }


    @Override
    public void onChildClick(BaseViewHolder helper, View view, StoreServiceListApi.Bean.ServiceOrderListBean data, int position) {
        // The base handler runs first; the outside listener then receives the same holder, view,
        // bean and position.
        super.onChildClick(helper, view, data, position);
        if (listener != null) {
            listener.onChildClick(helper, view, data, position);
        }
    }

    @Override
    public int getItemViewType() {
        // View-type key the multi-type adapter uses to choose this provider for an item; it must
        // not clash with another provider's value.
        return 15;
    }
}
