/*
 * Shows a coupon notice after payment, with the coupon count and amount filled in by the
 * constructor; one button navigates through ARouter to the coupon list route and then closes, the
 * other just closes.
 */
package mall.orange.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import mall.orange.ui.R;
import mall.orange.ui.widget.TextBoldView;
import mall.repai.city.base.BaseDialog;

public final class PaySuccessCouponDialog {

    public static final class Builder extends BaseDialog.Builder<PaySuccessCouponDialog.Builder> {

        private TextView mTvNumber;
        private TextView mTvMoneyPrefix;
        private TextView mTvMoney;
        private TextView mTvBottomTip;
        private TextBoldView mTvShowDetail;

        public Builder(Context context, String money, int count) {
            super(context);
            setContentView(R.layout.dialog_pay_success_coupon);

            mTvNumber = findViewById(R.id.tv_number);
            mTvMoneyPrefix = findViewById(R.id.tv_money_prefix);
            mTvMoney = findViewById(R.id.tv_money);
            mTvBottomTip = findViewById(R.id.tv_bottom_tip);
            mTvShowDetail = findViewById(R.id.tv_show_detail);
            // For example, count 3 gives "送您3张优惠券"; money is shown exactly as passed.
            mTvNumber.setText("送您" + count + "张优惠券");
            mTvMoney.setText(money);

            mTvShowDetail.setOnClickListener(view -> {
                // 查看详情
                ARouter.getInstance()
                        .build("/mine/coupon/list")
                        .navigation();
                // Dismisses after starting navigation so the dialog does not stay over the coupon
                // list.
                dismiss();
            });
            findViewById(R.id.show_close).setOnClickListener(view -> {
                dismiss();
            });


        }


    }


}
