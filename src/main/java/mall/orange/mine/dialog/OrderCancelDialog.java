/*
 * Builds the order-cancel dialog, which lists cancellation reasons from an
 * OrderCancelReasonApi.Bean and lets one reason be marked at a time. The Builder constructor
 * inflates the layout, caps the height of the scroll area and wires a CancelReasonAdapter. The
 * adapter's click handler keeps the selection flags on the beans and copies the picked bean's id
 * into the cancel button's tag. setData must be called after construction to fill the message and
 * the list, and the tag stays null until the first reason is picked.
 */
package mall.orange.mine.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeButton;

import java.util.List;

import mall.orange.mine.R;
import mall.orange.mine.api.OrderCancelReasonApi;
import mall.orange.ui.base.AppAdapter;
import mall.orange.ui.dialog.CommonDialog;
import mall.orange.ui.util.ScreenUtils;
import mall.repai.city.base.BaseAdapter;

public class OrderCancelDialog {

    public static final class Builder
            extends CommonDialog.Builder<Builder> {

        private ShapeLinearLayout mLayoutContent;//圆角布局
        private TextView mTvTitle;//标题
        private TextView mTvMessage;//文案
        private RecyclerView mRecyclerView;//内容区域
        private ShapeButton mBtnCancelOrder;//取消订单按钮

        /**
         * Scroll container around the content; its maximum height is capped in the constructor.
         */
        private NestedScrollView nestedScrollView;
        private LinearLayout mLayoutButton;
        /**
         * Shared by the constructor's click handler, which reads and updates items, and by
         * setData, which replaces the list.
         */
        CancelReasonAdapter adapter;
        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_order_cancel);
            mTvTitle = findViewById(R.id.tv_title);
            mLayoutContent = findViewById(R.id.layout_content);
            mRecyclerView = findViewById(R.id.recyclerView);
            mLayoutButton = findViewById(R.id.layout_button);
            mBtnCancelOrder = findViewById(R.id.btn_cancel_order);
            nestedScrollView = findViewById(R.id.scroll_view);
            mTvMessage = findViewById(R.id.tv_message);

            //滚动区域最大高度为屏幕高度的60%
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) nestedScrollView.getLayoutParams();
            // The cast requires the parent to be a ConstraintLayout. The cap only applies to a
            // match-constraint height, and writing the params back makes it take effect. Example:
            // a 2000 px screen gives a limit of 1200 px.
            layoutParams.matchConstraintMaxHeight = (int) (ScreenUtils.getScreenHeight(getContext()) * 0.6f);
            nestedScrollView.setLayoutParams(layoutParams);



            adapter = new CancelReasonAdapter(context);
            // Single-choice rule: the clicked row is selected and any other selected row is
            // cleared. Only rows whose flag changes are refreshed through setItem. Tapping the row
            // that is already selected changes nothing, so a choice can be switched but not
            // cleared. Example: row 1 selected, tap row 3, then row 3 is set, the tag takes row
            // 3's id, and row 1 is cleared.
            adapter.setOnItemClickListener((RecyclerView recyclerView, View itemView, int position) -> {
                // A for-each loop has no index, so i counts rows to compare against position and
                // to pass to setItem.
                int i = 0;
                List<OrderCancelReasonApi.Bean.ReasonListBean> data = adapter.getData();
                for (OrderCancelReasonApi.Bean.ReasonListBean itemsBean : data) {
                    if (position == i) {
                        if (!itemsBean.isSelected()) {
                            itemsBean.setSelected(true);
                            adapter.setItem(i,itemsBean);
                            // The button tag is where the chosen reason's id is kept for whoever
                            // handles the cancel action.
                            mBtnCancelOrder.setTag(itemsBean.getId());
                        }
                    } else {
                        if (itemsBean.isSelected()) {
                            itemsBean.setSelected(false);
                            adapter.setItem(i,itemsBean);
                        }
                    }
                    i++;
                }
            });

            mRecyclerView.setAdapter(adapter);
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

            // A null tag means no reason has been chosen yet.
            mBtnCancelOrder.setTag(null);
        }
        @Override
        public void onClick(View view) {
            super.onClick(view);
        }

        /**
         * data must not be null. A null or empty msg hides the message view instead of showing
         * blank text, and the reason list replaces whatever the adapter held.
         */
        public Builder setData(OrderCancelReasonApi.Bean data) {
            String msg = data.getMsg();
            List<OrderCancelReasonApi.Bean.ReasonListBean> reasonList = data.getReason_list();
            if (!TextUtils.isEmpty(msg)) {
                mTvMessage.setText(msg);
            } else {
                mTvMessage.setVisibility(View.GONE);
            }
            adapter.setData(reasonList);
            return this;
        }
        /**
         * 取消原因适配器
         */
        public class CancelReasonAdapter extends AppAdapter<OrderCancelReasonApi.Bean.ReasonListBean> {
            public CancelReasonAdapter(Context context) {
                super(context);
            }

            @NonNull
            @Override
            public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // The holder inflates its own row layout in its constructor, so parent and
                // viewType are not used.
                return new ViewHolder();
            }

            private final class ViewHolder extends BaseAdapter<?>.ViewHolder {
                private TextView mTvType;
                private AppCompatCheckBox mCheckbox;

                private ViewHolder() {
                    super(R.layout.layout_item_order_cancel);
                    mTvType = findViewById(R.id.tv_type);
                    mCheckbox = findViewById(R.id.checkbox);
                }
                @Override
                public void onBindView(int position) {
                    OrderCancelReasonApi.Bean.ReasonListBean itemsBean = getItem(position);
                    String name = itemsBean.getReason();
                    mTvType.setText(name);
                    // The checkbox and bold text both mirror the bean's selected flag. Both
                    // branches set bold explicitly because a recycled row would otherwise keep the
                    // previous row's paint state.
                    mCheckbox.setChecked(itemsBean.isSelected());
                    if (itemsBean.isSelected()) {
                        mTvType.getPaint().setFakeBoldText(true);
                    } else {
                        mTvType.getPaint().setFakeBoldText(false);
                    }
                }
            }
        }
    }
}
