/*
 * Builds a dialog for entering an order remark, with a live character counter and a confirm button
 * that hands the text to OnRemarkCommitListener. A TextWatcher is added when the views are set up
 * and removed on dismiss. The close and confirm buttons only hide the dialog, so the watcher stays
 * attached across hides. setRemark pre-fills the field.
 */
package mall.orange.home.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.shape.view.ShapeButton;

import mall.orange.home.R;
import mall.orange.ui.dialog.CommonDialog;
import mall.orange.ui.widget.EditWithClearWidget;

public class OrderRemarkDialog {

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private ImageView mIconClose;
        private TextView mTvTitle;
        private EditWithClearWidget mEdtRemark;
        private TextView mTvNumber;
        private ShapeButton mTvConfirm;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_home_order_remark);
            initView();
        }

        private void initView() {
            mTvTitle = findViewById(R.id.tv_title);
            mIconClose = findViewById(R.id.icon_close);
            mEdtRemark = findViewById(R.id.edt_remark);
            mTvNumber = findViewById(R.id.tv_number);
            mTvConfirm = findViewById(R.id.tv_confirm);

            setOnClickListener(mIconClose, mTvConfirm);

            mEdtRemark.addTextChangedListener(remarkTextWatcher);
        }

        @Override
        public void show() {
            super.show();
        }

        @Override
        public void hide() {
            super.hide();
        }

        @Override
        public void dismiss() {
            mEdtRemark.removeTextChangedListener(remarkTextWatcher);
            super.dismiss();
        }

        private TextWatcher remarkTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // The counter shows the current length against 100, so 12 characters give
                    // "12/100". Any exception resets it to "0/100".
                    int length = s.length();
                    mTvNumber.setText(length + "/100");
                } catch (Exception e) {
                    e.printStackTrace();
                    mTvNumber.setText("0/100");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        @Override
        public void onClick(View v) {
            super.onClick(v);
            if (v == mIconClose) {
                hide();
            } else if (v == mTvConfirm) {
                // The text is read when the button is tapped and passed on even when empty.
                // Without a listener, the dialog still hides.
                if (listener != null)
                    listener.remarkCommit(mEdtRemark.getText().toString());
                hide();
            }
        }

        public Builder setRemark(String remark) {
            // Null or empty input leaves the field unchanged, so it keeps any earlier text.
            if (!TextUtils.isEmpty(remark)) {
                mEdtRemark.setText(remark);
            }
            return this;
        }


        /**
         * Set through setRemarkCommitListener, and it may stay null.
         */
        private OnRemarkCommitListener listener;

        public Builder setRemarkCommitListener(OnRemarkCommitListener listener) {
            this.listener = listener;
            return this;
        }
    }

    public interface OnRemarkCommitListener {
        void remarkCommit(String remark);
    }
}
