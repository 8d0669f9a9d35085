/*
 * Protocol notice: setData fills the title and prompt, and shows the full-protocol link only when
 * protocol HTML is present. Tapping that link opens the web view route with the HTML as data and
 * the protocol name as title. Both buttons close the notice.
 */
package mall.orange.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import mall.orange.ui.R;
import mall.repai.city.base.BaseDialog;

/**
 *    desc   : 协议提示弹窗：协议名、提示内容，可查看协议全文
 */
public class TipPopWindow {

    public static class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mTitleView;
        private final TextView mContentView;
        private final TextView mFullView;
        private String mTitle;
        private String mProtocol;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.ui_dialog_tip);
            mTitleView = findViewById(R.id.tv_tip_title);
            mContentView = findViewById(R.id.tv_tip_content);
            mFullView = findViewById(R.id.tv_tip_full);
            // The views are registered directly, so onClick tells them apart by reference.
            setOnClickListener(mFullView, findViewById(R.id.tv_tip_know));
        }

        /**
         * @param title    协议名
         * @param content  弹窗提示内容
         * @param protocol 协议全文（HTML），为空时不显示“查看完整协议”
         */
        public Builder setData(String title, String content, String protocol) {
            mTitle = title;
            // Kept for onClick, which needs the raw HTML and title rather than what the views
            // display.
            mProtocol = protocol;
            mTitleView.setText(title);
            mContentView.setText(content);
            mFullView.setVisibility(TextUtils.isEmpty(protocol) ? View.GONE : View.VISIBLE);
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view == mFullView) {
                // Passes the HTML itself, not a URL, under the "data" extra, with the toolbar
                // shown.
                ARouter.getInstance().build("/common/webview/webview")
                        .withBoolean("toolbar", true)
                        .withString("data", mProtocol)
                        .withString("title", mTitle)
                        .navigation();
            }
            // Runs for both buttons, so opening the protocol also closes the notice.
            dismiss();
        }
    }
}
