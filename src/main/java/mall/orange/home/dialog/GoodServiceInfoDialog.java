/*
 * Builds a dialog that lists a product's service entries in a RecyclerView backed by
 * GoodServiceAdapter. The constructor inflates the layout, wires the close and action buttons,
 * attaches the adapter and caps the list height. setServiceData then fills the adapter, before or
 * after the dialog is shown. Both buttons only dismiss the dialog.
 */
package mall.orange.home.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.hjq.shape.view.ShapeButton;

import java.util.List;

import mall.orange.home.R;
import mall.orange.home.adapter.GoodServiceAdapter;
import mall.orange.home.api.GoodDetailApi;
import mall.orange.ui.dialog.CommonDialog;
import mall.orange.ui.util.ScreenUtils;

public class GoodServiceInfoDialog {

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private ImageView mIconClose;
        private RecyclerView mRecyclerView;
        private ShapeButton mBtnGet;
        private GoodServiceAdapter mAdapter;
        private Context mContext;

        private ConstraintLayout constraintLayout;

        /**
         * The adapter is created in the constructor, so after construction the list always reaches
         * it.
         */
        public Builder setServiceData(List<GoodDetailApi.Bean.GoodsBean.ServiceBean> data){
            if(mAdapter != null){
                mAdapter.setData(data);
            }
            return this;
        }

        public Builder(Context context) {
            super(context);
            mContext = context;
            setContentView(R.layout.home_dialog_good_service);
            mIconClose = findViewById(R.id.icon_close);
            mRecyclerView = findViewById(R.id.recyclerView);
            mBtnGet = findViewById(R.id.btn_get);
            constraintLayout = findViewById(R.id.layout_content);

            setOnClickListener(mIconClose,mBtnGet);

            mAdapter = new GoodServiceAdapter(context);

            mRecyclerView.setAdapter(mAdapter);

            // Caps the list at 65% of the screen height so that long lists scroll inside the
            // dialog. For example, a 2000 px screen gives 1300 px, with any fraction dropped by
            // the int cast.
            int maxHeight = (int) (ScreenUtils.getScreenHeight(mContext) * 0.65);
            ConstraintSet set = new ConstraintSet();
            set.clone(constraintLayout);
            set.constrainMaxHeight(R.id.recyclerView, maxHeight);

            // Starting a delayed transition before applyTo makes the max-height change animate
            // instead of jumping.
            TransitionManager.beginDelayedTransition(constraintLayout);
            set.applyTo(constraintLayout);
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);
            if (view == mIconClose || view == mBtnGet) {
                dismiss();
            }
        }
    }
}
