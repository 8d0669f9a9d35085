/*
 * Builds a dialog that shows a shop's information as HTML in a BrowserView under a title. The
 * dialog is fixed at 85% of the screen height. setInfo sets the title and loads the wrapped HTML,
 * and both the confirm and close controls dismiss it. Dismissal first calls prepareWebView on the
 * shared WebViewCacheHolder and only then closes the dialog.
 */
package mall.orange.home.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeButton;

import mall.orange.home.R;
import mall.orange.ui.dialog.CommonDialog;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.util.WebViewCacheHolder;
import mall.orange.ui.widget.BrowserView;

public class GoodShopInfoDialog {
    public static final class Builder extends CommonDialog.Builder<Builder> {
        BrowserView mBrowserView;
        private ImageView mIconClose;
        private TextView mTvTitle;
        private ShapeLinearLayout mLayoutContent;
        private ShapeButton mTvConfirm;
        private String info;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.home_dialog_good_shop_info);
            mTvTitle = findViewById(R.id.tv_title);
            mIconClose = findViewById(R.id.icon_close);
            mLayoutContent = findViewById(R.id.layout_content);
            mTvConfirm = findViewById(R.id.tv_confirm);
            mBrowserView = findViewById(R.id.browser);
            // For example, a 1920 px tall screen gives 1632 px after the int cast.
            setHeight((int) (ScreenUtils.getScreenHeight(context) * 0.85));

            setOnClickListener(R.id.tv_confirm, R.id.icon_close);
        }

        public Builder setInfo(String title, String info) {
            this.info = info;
            mTvTitle.setText(title);
            // With a null base URL the page loads as about:blank, so relative paths inside the
            // fragment do not resolve.
            mBrowserView.loadDataWithBaseURL(null, getHtmlData(info), "text/html", "utf-8", null);
            return this;
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            if (v.getId() == R.id.tv_confirm || v.getId() == R.id.icon_close) {
                dismiss();
            }
        }

        @Override
        public void dismiss() {
            WebViewCacheHolder.INSTANCE.prepareWebView();
            super.dismiss();
        }

        /**
         * Wraps a body fragment in a full document. Its viewport meta fits the device width and
         * disables zoom, and its style caps images at the page width while keeping their aspect
         * ratio. A null body is joined in as the text "null".
         */
        private String getHtmlData(String bodyHTML) {
            String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>";
            String end = "</body></html>";
            return head + bodyHTML + end;
        }
    }
}
