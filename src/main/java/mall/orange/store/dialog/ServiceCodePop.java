/*
 * Builds a dialog that collects a service code. It binds its views from the layout, opens the
 * keyboard on the code field, and watches the text until exactly six characters are present. It
 * then passes the code to the listener and closes. The close icon dismisses the dialog without
 * calling the listener.
 */
package mall.orange.store.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ImageView;
import android.widget.TextView;

import mall.orange.store.R;
import mall.orange.ui.dialog.CommonDialog;
import mall.orange.ui.widget.CodeInputView;

import razerdp.util.KeyboardUtils;

/**
 * description：服务码输入
 */
public class ServiceCodePop {
    public final static class Builder extends CommonDialog.Builder<Builder> {

        private final TextView mTvTitle;
        private final ImageView mIconClose;
        private final TextView mTvInfo1;
        private final TextView mTvInfo2;
        private final CodeInputView mCodeView;

        public Builder(Context context, OnCodeCompleteListener listener) {
            super(context);

            setContentView(R.layout.dialog_service_code);
            mTvTitle = findViewById(R.id.tv_title);
            mIconClose = findViewById(R.id.iconClose);
            mTvInfo1 = findViewById(R.id.tv_info_1);
            mTvInfo2 = findViewById(R.id.tv_info_2);
            mCodeView = findViewById(R.id.codeView);

            mIconClose.setOnClickListener(v -> {
                dismiss();
            });

            // Requests the soft keyboard on the code field straight away, so the user can type
            // without tapping the field first.
            KeyboardUtils.open(mCodeView, 500L);

            mCodeView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // 输满6位后回调并关闭
                    if (!TextUtils.isEmpty(s) && s.length() == 6) {
                        listener.onComplete(s.toString());
                        dismiss();
                    }
                }
            });
        }
    }

    public interface OnCodeCompleteListener {
        void onComplete(String code);
    }
}
