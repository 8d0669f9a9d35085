/*
 * Builds a coupon-list dialog from the home_dialog_good_coupon layout: the constructor binds the
 * views, fills a GoodCouponAdapter with ten generated CouponBean entries and caps the list height
 * at 65% of the screen height through a ConstraintSet applied to the content layout. Taps on the
 * close icon and the get button arrive in onClick, where only the close icon dismisses the dialog.
 */
package mall.orange.home.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.hjq.shape.view.ShapeButton;

import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.home.adapter.GoodCouponAdapter;
import mall.orange.ui.dialog.CommonDialog;
import mall.orange.ui.other.CouponBean;
import mall.orange.ui.util.ScreenUtils;

public class GoodCouponDialog {

    public static final class Builder
            extends CommonDialog.Builder<Builder> {
        /**
         * Kept only for the screen-height lookup that sizes the list.
         */
        private  Context mContext;

        private  TextView mTvTitle;
        private  ImageView mIconClose;
        private  RecyclerView mRecyclerView;
        private  ShapeButton mBtnGet;

        private GoodCouponAdapter mAdapter;
        private ConstraintLayout constraintLayout;

        public Builder( Context context) {
            super(context);
            mContext = context;
            setContentView(R.layout.home_dialog_good_coupon);

            mTvTitle = findViewById(R.id.tv_title);
            mIconClose = findViewById(R.id.icon_close);
            mRecyclerView = findViewById(R.id.recyclerView);
            mBtnGet = findViewById(R.id.btn_get);
            constraintLayout = findViewById(R.id.layout_content);

            // Registers both views so their taps reach onClick; the get button has no branch
            // there, so its tap is handled only by the superclass.
            setOnClickListener(mIconClose, mBtnGet);


            mAdapter = new GoodCouponAdapter(context);
            mRecyclerView.setAdapter(mAdapter);

            mAdapter.addData(getTestData());

            // 列表最大高度为屏幕高度的 65%
            int maxHeight = (int) (ScreenUtils.getScreenHeight(mContext) * 0.65);


            // The cap goes through a ConstraintSet cloned from the current layout so the other
            // constraints stay as they are; on a 2000-pixel-tall screen the list can grow to at
            // most 1300 pixels.
            ConstraintSet set = new ConstraintSet();
            set.clone(constraintLayout);
            set.constrainMaxHeight(R.id.recyclerView,maxHeight);

            // Starting a delayed transition before applyTo animates the height change instead of
            // applying it in one jump.
            TransitionManager.beginDelayedTransition(constraintLayout);

            set.applyTo(constraintLayout);
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);

            // Compared by reference against the close view bound in the constructor.
            if (view == mIconClose ) {
                dismiss();
            }
        }

        /**
         * Returns ten CouponBean objects with identical name, amount, limit and expiry text; only
         * the one at index 1 is marked selected.
         */
        private List<CouponBean> getTestData(){
            List<CouponBean> beans = new ArrayList<>();
            for (int i=0; i<10 ; i++){
                CouponBean bean = new CouponBean();
                bean.setGet_end_at("2222-21-24到期");
                bean.setName("优惠券标题");
                bean.setMoney("200");
                bean.setLimit_money("满100使用");
                if (i == 1){
                    bean.setSelected(true);
                }
                beans.add(bean);
            }

           return beans;
        }

    }
}
