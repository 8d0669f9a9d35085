/*
 * Builds the service-order cancel dialog, which shows an optional message and a single-choice list
 * of reasons from an OrderFwCancelReasonApi.Bean. The constructor inflates the layout, limits the
 * scroll area height, and attaches a CancelReasonAdapter. The adapter's click handler toggles
 * selection flags on the beans and stores the picked item's id as the cancel button's tag. The
 * button is registered for clicks that go to onClick, and setData fills the dialog after
 * construction.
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
import mall.orange.mine.api.OrderFwCancelReasonApi;
import mall.orange.ui.base.AppAdapter;
import mall.orange.ui.dialog.CommonDialog;
import mall.orange.ui.util.ScreenUtils;
import mall.repai.city.base.BaseAdapter;

/**
 * 服务单取消弹窗
 */

public class OrderCancelFwDialog {

    public static final class Builder
            extends CommonDialog.Builder<Builder>  {

        private ShapeLinearLayout mLayoutContent;//圆角布局
        private TextView mTvTitle;//标题
        private TextView mTvMessage;//文案
        private RecyclerView mRecyclerView;//内容区域
        private ShapeButton mBtnCancelOrder;//取消订单按钮

        /**
         * Scrolling wrapper whose maximum height is set from the screen height below.
         */
        private NestedScrollView nestedScrollView;
        private LinearLayout mLayoutButton;

        /**
         * Read and updated by the click handler and refilled by setData.
         */
        CancelReasonAdapter adapter;
        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_order_fw_cancel);
            mTvTitle = findViewById(R.id.tv_title);
            mLayoutContent = findViewById(R.id.layout_content);
            mRecyclerView = findViewById(R.id.recyclerView);
            mLayoutButton = findViewById(R.id.layout_button);
            mBtnCancelOrder = findViewById(R.id.btn_cancel_order);
            nestedScrollView = findViewById(R.id.scroll_view);
            mTvMessage = findViewById(R.id.tv_message);

            //滚动区域最大高度为屏幕高度的60%
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) nestedScrollView.getLayoutParams();
            // Works only because the parent is a ConstraintLayout and the view height is
            // match-constraint. Setting the params again applies the change. Example: a 1600 px
            // screen gives 960 px at most.
            layoutParams.matchConstraintMaxHeight = (int) (ScreenUtils.getScreenHeight(getContext()) * 0.6f);
            nestedScrollView.setLayoutParams(layoutParams);



            adapter = new CancelReasonAdapter(context);
            // Walks every row: the tapped row becomes selected and any previously selected row is
            // unselected. setItem is called only for rows that actually change. Tapping the
            // already-selected row does nothing, so once a reason is chosen one stays chosen.
            // Example: row 0 selected, tap row 2, then row 2 is set with its id in the tag, and
            // row 0 is cleared.
            adapter.setOnItemClickListener((RecyclerView recyclerView, View itemView, int position) -> {
                // Manual index, because the for-each loop gives no position to match or to pass to
                // setItem.
                int i = 0;
                List<OrderFwCancelReasonApi.Bean.ItemsBean> data = adapter.getData();
                for (OrderFwCancelReasonApi.Bean.ItemsBean itemsBean : data) {
                    if (position == i) {
                        if (!itemsBean.isSelected()) {
                            itemsBean.setSelected(true);
                            adapter.setItem(i,itemsBean);
                            // The chosen item's id travels on the button's tag.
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


            // Routes button clicks to this Builder's onClick.
            setOnClickListener(mBtnCancelOrder);
            // Null marks that nothing has been selected.
            mBtnCancelOrder.setTag(null);
        }
        @Override
        public void onClick(View view) {
            // Button clicks land here and are passed straight to CommonDialog.Builder.
            super.onClick(view);
        }

        /**
         * Expects a non-null bean. An empty or null message hides the message view, and getItems
         * becomes the adapter's whole data set.
         */
        public Builder setData(OrderFwCancelReasonApi.Bean data) {
            String msg = data.getMsg();
            List<OrderFwCancelReasonApi.Bean.ItemsBean> reasonList = data.getItems();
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
        public class CancelReasonAdapter extends AppAdapter<OrderFwCancelReasonApi.Bean.ItemsBean> {
            public CancelReasonAdapter(Context context) {
                super(context);
            }

            @NonNull
            @Override
            public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // The row layout is inflated inside the holder's constructor, so neither argument
                // is needed.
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
                    OrderFwCancelReasonApi.Bean.ItemsBean itemsBean = getItem(position);
                    String name = itemsBean.getReason();
                    mTvType.setText(name);
                    // The selection flag drives both the checkbox and the bold text. Bold is reset
                    // in the else branch so a reused holder does not stay bold.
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
