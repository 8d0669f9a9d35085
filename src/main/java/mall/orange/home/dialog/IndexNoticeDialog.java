/*
 * Builds a notice dialog that shows a bulletin's title and HTML content in a BrowserView, with a
 * single acknowledge button. Tapping outside never closes it. setData uses the bulletin type to
 * decide whether the button is shown and whether back can cancel. The acknowledge button is the
 * only control in this class that dismisses it.
 */
package mall.orange.home.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeButton;

import mall.orange.home.R;
import mall.orange.ui.dialog.CommonDialog;
import mall.orange.ui.http.api.NoticeApi;
import mall.orange.ui.widget.BrowserView;

public class IndexNoticeDialog {

    public final static class Builder extends CommonDialog.Builder<Builder>{
        private ShapeConstraintLayout mLayoutContent;
        private TextView mTvTitle;
        private ImageView mIvTextTips;
        private NestedScrollView mScrollContent;
        private BrowserView mWebView;
        private ShapeButton mBtnKnow;


        public Builder(Context context) {
            super(context);
            setContentView(R.layout.home_dialog_notice );

            mLayoutContent = findViewById(R.id.layout_content);
            mTvTitle = findViewById(R.id.tv_title);
            mScrollContent = findViewById(R.id.scroll_content);
            mWebView = findViewById(R.id.webView);
            mBtnKnow = findViewById(R.id.btn_know);
            mIvTextTips = findViewById(R.id.iv_text_tips);

            setCanceledOnTouchOutside(false);

            setOnClickListener(mBtnKnow);
        }

        /**
         * When canClose is true, the button is hidden and back-cancelling is turned off, so
         * nothing in this class can close the dialog. When it is false, the button shows and back
         * cancels.
         */
        public Builder setCanClose(boolean canClose){
            if(canClose){
                mBtnKnow.setVisibility(View.GONE);
                setCancelable(false);
            }else{
                mBtnKnow.setVisibility(View.VISIBLE);
                setCancelable(true);
            }
            return this;
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            if(v.getId() == R.id.btn_know){
                dismiss();
            }
        }

        public Builder setData(NoticeApi.Bean.BulletinBean data){
            mTvTitle.setText(data.getTitle());
            // Type 2 takes the true branch of setCanClose, which hides the button and blocks
            // cancelling; any other type keeps both.
            setCanClose(data.getType() == 2);
            mWebView.loadDataWithBaseURL(null, getHtmlData(data.getContent()), "text/html", "utf-8", null);
            return this;
        }

        /**
         * Fits the viewport to the device width, disables zoom and scales images down to the page
         * width. A null body becomes the text "null".
         */
        private String getHtmlData(String bodyHTML) {

            String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>";
            String end = "</body></html>";
            return head + bodyHTML + end;
        }

    }
}
