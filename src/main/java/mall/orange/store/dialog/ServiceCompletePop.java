/*
 * Builds the dialog for completing a service, which asks whether an extra fee applies and, if so,
 * how much. The constructor binds the views, picks the starting layout from moneyStatus, and ties
 * the yes/no radio group to the visibility of the fee fields. The commit button then reports a
 * result of 0 or 1 and the typed amount to the listener, and closes the dialog.
 */
package mall.orange.store.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.toast.ToastUtils;

import java.text.MessageFormat;

import mall.orange.store.R;
import mall.orange.ui.dialog.CommonDialog;

/**
 * description：完成服务
 */
public class ServiceCompletePop {
    public final static class Builder extends CommonDialog.Builder<Builder> {
        private TextView mTvTitle;
        private ImageView mIconClose;
        private TextView mTvInfo1;
        private RadioGroup mRadiogroup;
        private RadioButton mRbYes;
        private RadioButton mRbNo;
        private TextView mTvInfo2;
        private TextView mTvInfo3;
        private TextView mTvMoneySys;
        private ShapeEditText mEdtMoney;
        private ShapeButton mBtnCommit;

        public Builder(Context context, int moneyStatus, String money, OnCompleteListener listener) {
            super(context);
            setContentView(R.layout.dialog_service_complete);
            mTvTitle = findViewById(R.id.tv_title);
            mIconClose = findViewById(R.id.iconClose);
            mTvInfo1 = findViewById(R.id.tv_info_1);
            mRadiogroup = findViewById(R.id.radiogroup);
            mRbYes = findViewById(R.id.rb_yes);
            mRbNo = findViewById(R.id.rb_no);
            mTvInfo2 = findViewById(R.id.tv_info_2);
            mTvInfo3 = findViewById(R.id.tv_info_3);
            mTvMoneySys = findViewById(R.id.tv_money_sys);
            mEdtMoney = findViewById(R.id.edt_money);
            mBtnCommit = findViewById(R.id.btn_commit);

            mIconClose.setOnClickListener(v -> {
                dismiss();
            });

            // With moneyStatus 1 the choice is fixed to yes and hidden, and money is formatted
            // into the fee prompt. Any other value shows the yes/no choice instead.
            if (moneyStatus == 1) {
                //1是有补加费用,不显示<是/否>,默认是
                mRadiogroup.setVisibility(View.GONE);
                mTvInfo1.setVisibility(View.GONE);
                //进入默认态为是
                mRadiogroup.check(R.id.rb_yes);
                mTvInfo2.setText(MessageFormat.format("请输入补充费用(不含{0}元预约金)", money));
            } else {
                mRadiogroup.setVisibility(View.VISIBLE);
                mTvInfo1.setVisibility(View.VISIBLE);
            }

            mRadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Yes shows the prompt, the amount field and its labels, while no hides them,
                    // so the amount field only matters when yes is checked.
                    if (checkedId == R.id.rb_yes) {
                        mTvInfo2.setVisibility(View.VISIBLE);
                        mTvInfo3.setVisibility(View.VISIBLE);
                        mTvMoneySys.setVisibility(View.VISIBLE);
                        mEdtMoney.setVisibility(View.VISIBLE);
                    } else if (checkedId == R.id.rb_no) {
                        mTvInfo2.setVisibility(View.GONE);
                        mTvInfo3.setVisibility(View.GONE);
                        mTvMoneySys.setVisibility(View.GONE);
                        mEdtMoney.setVisibility(View.GONE);
                    }
                }
            });

            mBtnCommit.setOnClickListener(v -> {

                // With no listener the button does nothing, and the dialog also stays open.
                if (listener != null) {
                    // The result is 1 only when yes is checked; no selection at all counts as 0,
                    // the same as no.
                    int result = mRadiogroup.getCheckedRadioButtonId() == R.id.rb_yes ? 1 : 0;
                    if (result == 1) {
                        if (TextUtils.isEmpty(mEdtMoney.getText().toString())) {
                            ToastUtils.show("请填写补充费用");
                            return;
                        }
                    }
                    // The field's text is passed even when the result is 0, so a caller reading
                    // btString should check the result first.
                    listener.onComplete(result, mEdtMoney.getText().toString());
                    dismiss();
                }
            });
        }
    }

    public interface OnCompleteListener {
        /**
         * @param result    0否,1是
         * @param btString  补加费用
         */
        void onComplete(int result, String btString);
    }
}
