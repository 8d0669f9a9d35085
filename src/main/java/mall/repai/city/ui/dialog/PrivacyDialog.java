/*
 * Builds the privacy-policy dialog, which cannot be cancelled. Its two buttons route through one
 * onClick. Agree dismisses the dialog and then tells the listener, while disagree only tells the
 * listener and leaves the dialog on screen.
 */
package mall.repai.city.ui.dialog;

import android.content.Context;
import android.view.View;

import mall.repai.city.R;
import mall.repai.city.base.BaseDialog;

/**
 * desc   : 隐私政策对话框：同意后关闭，不同意时留着等用户再选
 */
public final class PrivacyDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private OnPrivacyListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.privacy_dialog);
            // Not cancelable, so back and outside taps cannot close it; the agree button is the
            // only path in this class that dismisses it.
            setCancelable(false);
            setOnClickListener(R.id.tv_privacy_agree, R.id.tv_privacy_disagree);
        }

        public Builder setOnPrivacyListener(OnPrivacyListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_privacy_agree) {
                // Dismissed before onAgree, so the listener runs with the dialog already closing.
                dismiss();
                if (mListener != null) {
                    mListener.onAgree();
                }
            } else if (view.getId() == R.id.tv_privacy_disagree) {
                if (mListener != null) {
                    mListener.onDisagree();
                }
            }
        }

        public interface OnPrivacyListener {

            /** 同意隐私政策 */
            void onAgree();

            /** 不同意隐私政策 */
            void onDisagree();
        }
    }
}
