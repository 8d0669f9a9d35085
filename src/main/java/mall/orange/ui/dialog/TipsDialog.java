/*
 * Shows a short toast-style tip with an icon and a message that closes itself after a set time.
 * The builder registers itself as a show listener, and when the dialog appears onShow posts the
 * builder as a Runnable delayed by mDuration milliseconds. run then dismisses the dialog if it is
 * still showing.
 */
package mall.orange.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import mall.orange.ui.R;
import mall.repai.city.base.BaseDialog;

public final class TipsDialog {

    /**
     * 完成
     */
    public static final int ICON_FINISH = R.drawable.tips_finish_ic;

    /**
     * 错误
     */
    public static final int ICON_ERROR = R.drawable.tips_error_ic;

    /**
     * 警告
     */
    public static final int ICON_WARNING = R.drawable.tips_warning_ic;

    public static final class Builder extends BaseDialog.Builder<Builder>
            implements Runnable, BaseDialog.OnShowListener {

        /** 显示时长 */
        private int mDuration = 2000;

        private final TextView mMessageView;
        private final ImageView mIconView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.tips_dialog);
            setAnimStyle(android.R.style.Animation_Toast);
            setBackgroundDimEnabled(false);
            // Not cancelable, so only the timed run or an explicit dismiss closes it.
            setCancelable(false);

            mMessageView = findViewById(R.id.tv_tips_message);
            mIconView = findViewById(R.id.iv_tips_icon);

            // Starting the timer on show means the duration counts from display, not from
            // creation.
            addOnShowListener(this);
        }

        /**
         * 设置要显示的图标
         */
        public Builder setIcon(int id) {
            mIconView.setImageResource(id);
            return this;
        }

        /**
         * 设置显示时间长
         */
        public Builder setDuration(int duration) {
            // Read in onShow, so a change takes effect only if made before the dialog is shown.
            mDuration = duration;
            return this;
        }

        public Builder setMessage(int id) {
            return setMessage(getString(id));
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        @Override
        public BaseDialog create() {
            // An icon and a non-empty message are both mandatory; if either is missing, create
            // throws IllegalArgumentException instead of building.
            if (mIconView.getDrawable() == null) {
                throw new IllegalArgumentException("The display type must be specified");
            }
            if (TextUtils.isEmpty(mMessageView.getText().toString())) {
                throw new IllegalArgumentException("Dialog message not null");
            }
            return super.create();
        }

        @Override
        public void onShow(BaseDialog dialog) {
            postDelayed(this, mDuration);
        }

        @Override
        public void run() {
            // Skips dismiss when the dialog was already closed before the delay expired.
            if (!isShowing()) {
                return;
            }
            dismiss();
        }
    }
}
