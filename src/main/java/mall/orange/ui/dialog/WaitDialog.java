/*
 * Minimal loading dialog with one message line that leaves the page behind undimmed. CommonDialog
 * builds one as non-cancellable.
 */
package mall.orange.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import mall.orange.ui.R;
import mall.repai.city.base.BaseDialog;

/**
 * desc   : 等待加载对话框
 */
public final class WaitDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mMessageView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.wait_dialog);
            setBackgroundDimEnabled(false);
            mMessageView = findViewById(R.id.tv_wait_message);
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }
    }
}
