/*
 * Base builder for a dialog with title, message, cancel and confirm text views. Each text setter
 * also hides its view when the text is empty. The self-typed generic B lets subclass builders
 * chain their own setters. It also shows and hides one non-cancellable wait dialog kept on the
 * builder.
 */
package mall.orange.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import mall.orange.ui.R;
import mall.repai.city.base.BaseDialog;

/**
 * desc   : 通用对话框：标题、内容、取消和确定按钮；没有文字的标题和按钮不显示。
 * 子类可以用 setContentView 换成自己的布局。
 */
public final class CommonDialog {

    public static class Builder<B extends Builder<?>> extends BaseDialog.Builder<B> {

        private final TextView mTitleView;
        private final TextView mMessageView;
        private final TextView mCancelView;
        private final TextView mConfirmView;

        private BaseDialog mLoadingDialog;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.common_dialog);
            mTitleView = findViewById(R.id.tv_ui_title);
            mMessageView = findViewById(R.id.tv_ui_message);
            mCancelView = findViewById(R.id.tv_ui_cancel);
            mConfirmView = findViewById(R.id.tv_ui_confirm);
        }

        public B setTitle(CharSequence text) {
            return setText(mTitleView, text);
        }

        public B setMessage(CharSequence text) {
            return setText(mMessageView, text);
        }

        public B setMessageGravity(int gravity) {
            mMessageView.setGravity(gravity);
            // Returns the builder typed as the subclass, so chained calls keep the subclass
            // methods.
            return (B) this;
        }

        public B setCancel(CharSequence text) {
            return setText(mCancelView, text);
        }

        public B setConfirm(CharSequence text) {
            return setText(mConfirmView, text);
        }

        @SuppressWarnings("unchecked")
        private B setText(TextView view, CharSequence text) {
            view.setText(text);
            // Null or empty text sets GONE, so the view takes no space; e.g. setCancel("") leaves
            // only the confirm button.
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return (B) this;
        }

        /**
         * 显示加载中对话框（不能取消），已显示时不重复
         */
        public void showLoadingDialog() {
            // Created once on first use and reused, so repeated calls show the same wait dialog.
            if (mLoadingDialog == null) {
                mLoadingDialog = new WaitDialog.Builder(getContext())
                        .setCancelable(false)
                        .create();
            }
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
        }

        public void hideLoadingDialog() {
            // Does nothing when no wait dialog was ever created or it is already hidden.
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
    }
}
