/*
 * Builds a coupon picker for an order. It loads the coupons for one SKU, marks a preselected one,
 * and reports the user's choice through onCouponSelectedCallback. Picking a coupon selects it
 * alone and calls back with it. The use toggle clears every selection and calls back with the
 * preselected coupon. setSkuId triggers the load, and the StatusAction layout shows the empty
 * state when no coupons come back.
 */
package mall.orange.home.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;

import java.util.List;

import mall.orange.home.R;
import mall.orange.home.adapter.OrderSureCouponAdapter;
import mall.orange.home.api.OrderCouponApi;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.dialog.CommonDialog;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.other.CouponBean;
import mall.orange.ui.widget.StatusLayout;

public class OrderCouponDialog {
    public static final class Builder extends CommonDialog.Builder<Builder> implements StatusAction {

        private ImageView mIconClose;
        private TextView mTvTitle;
        private RecyclerView mRecyclerView;
        private OrderSureCouponAdapter adapter;
        private ShapeTextView mTvUse;

        /**
         * -1 means nothing is preselected, and 0 preselects the use toggle. A positive value
         * preselects the coupon with that id once the list loads.
         */
        private int selectId = -1;
        private String skuId = "0";
        /**
         * Holds the coupon that matched selectId when the list loaded. It stays null if nothing
         * matched or selectId was not positive.
         */
        private CouponBean lastSelectedBean;

        onCouponSelectedCallback callback;

        private StatusLayout statusLayout;

        @Override
        public StatusLayout getStatusLayout() {
            return statusLayout;
        }

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.home_coupon_dialog);
            initView();
        }

        private void initView() {
            statusLayout = findViewById(R.id.statusLayout);
            mTvTitle = findViewById(R.id.tv_title);
            mIconClose = findViewById(R.id.iconClose);
            mTvUse = findViewById(R.id.tv_use);
            mRecyclerView = findViewById(R.id.recyclerView);

            adapter = new OrderSureCouponAdapter(getContext());

            adapter.setOnItemClickListener((recyclerView, itemView, position) -> {
                CouponBean item = adapter.getItem(position);
                // Tapping the coupon that is already selected just closes the dialog, without a
                // callback.
                if (item.isSelected()) {
                    dismiss();
                    return;
                }
                item.setSelected(true);
                adapter.setItem(position, item);
                mTvUse.setSelected(false);

                // Deselects every other row so that exactly one coupon stays selected. For
                // example, tapping row 2 of 4 clears rows 0, 1 and 3.
                int i = 0;
                for (CouponBean bean : adapter.getData()) {
                    if (i != position) {
                        bean.setSelected(false);
                        adapter.setItem(i, bean);
                    }
                    i++;
                }
                if (callback != null)
                    callback.onCallback(item);

                dismiss();
            });

            mRecyclerView.setAdapter(adapter);
            // Change animations are turned off for the setItem refreshes. The cast holds for
            // RecyclerView's default DefaultItemAnimator, and it throws for any animator that is
            // not a SimpleItemAnimator.
            RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
            ((SimpleItemAnimator)itemAnimator).setSupportsChangeAnimations(false);

            setOnClickListener(mIconClose, mTvUse);

        }

        @Override
        public void onClick(View v) {
            super.onClick(v);

            if (v == mIconClose) {
                // The close icon hides the dialog instead of dismissing it, and makes no callback.
                hide();
            } else if (v == mTvUse) {
                // A second tap on a toggle that is already selected only clears it, with no
                // callback and no closing.
                if (mTvUse.isSelected())
                    mTvUse.setSelected(false);
                else {
                    mTvUse.setSelected(true);
                    int i = 0;
                    for (CouponBean bean : adapter.getData()) {
                        bean.setSelected(false);
                        adapter.setItem(i, bean);
                        i++;
                    }

                    if (lastSelectedBean != null) {
                        lastSelectedBean.setSelected(false);
                    }

                    // The callback receives lastSelectedBean, now marked unselected, or null when
                    // nothing was preselected.
                    if (callback != null)
                        callback.onCallback(lastSelectedBean);

                    dismiss();
                }
            }
        }


        public Builder setSkuId(String skuId, int selectId) {
            this.skuId = skuId;
            this.selectId = selectId;
            // Only 0 marks the toggle here; a positive id is applied after the request returns.
            if(selectId == 0){
                mTvUse.setSelected(true);
            }
            getCouponList();
            return this;
        }


        /**
         * skuId must be a decimal integer string, because Integer.valueOf throws
         * NumberFormatException otherwise. The request always sends cart id "0" and quantity 1.
         */
        private void getCouponList() {
            // Bound to the application lifecycle, so the response can arrive after the dialog has
            // closed; failures are reported with a short toast.
            EasyHttp.get(ApplicationLifecycle.getInstance())
                    .api(new OrderCouponApi()
                            .setCart_ids("0")
                            .setSku_id(Integer.valueOf(skuId))
                            .setNum(1))
                    .request(new OnHttpListener<HttpData<OrderCouponApi.Bean>>() {
                        @Override
                        public void onSucceed(HttpData<OrderCouponApi.Bean> result) {
                            List<CouponBean> data = result.getData().getList();
                            // A null or empty list shows the empty status. Otherwise the status
                            // view is hidden before the adapter gets the list.
                            if (data == null || data.size() == 0) {
                                showEmpty();
                            } else {
                                hideStatus();
                                adapter.setData(data);
                                for (int i = 0; i < data.size(); i++) {
                                    CouponBean bean = data.get(i);
                                    // Matches only when selectId is positive, so the default -1
                                    // and the toggle value 0 select no coupon.
                                    if (selectId > 0 && bean.getId() == selectId) {
                                        bean.setSelected(true);
                                        lastSelectedBean = bean;
                                        adapter.setItem(i, bean);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });

        }

        public Builder setCallback(onCouponSelectedCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    public interface onCouponSelectedCallback {
        void onCallback(CouponBean bean);
    }
}
