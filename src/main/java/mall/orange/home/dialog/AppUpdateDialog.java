/*
 * Builds the update prompt on BaseDialog.Builder. The constructor inflates update_dialog and sends
 * both buttons to onClick. The setters fill the texts and record the two addresses and the force
 * flag. onClick then either dismisses the dialog or opens the chosen address with an ACTION_VIEW
 * intent.
 */
package mall.orange.home.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;

import mall.orange.home.R;
import mall.repai.city.base.BaseDialog;

/**
 *    desc   : 版本更新对话框：显示新版本名称和更新内容，“立即更新”交给应用市场或浏览器下载安装包
 */
public final class AppUpdateDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mNameView;
        private final TextView mContentView;
        private final TextView mUpdateView;
        private final TextView mCloseView;

        private String mDownloadUrl;
        private String mMarketUrl;
        /**
         * Also read in onClick, so a forced prompt stays open even after the update button is
         * pressed, and not only because it has no close button.
         */
        private boolean mForceUpdate;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.update_dialog);
            mNameView = findViewById(R.id.tv_update_name);
            mContentView = findViewById(R.id.tv_update_content);
            mUpdateView = findViewById(R.id.tv_update_update);
            mCloseView = findViewById(R.id.tv_update_close);
            setOnClickListener(mUpdateView, mCloseView);
        }

        public Builder setVersionName(CharSequence name) {
            mNameView.setText(name);
            return this;
        }

        public Builder setUpdateLog(CharSequence text) {
            mContentView.setText(text);
            // A null or empty log hides the text view, so no blank area is left where the log
            // would be.
            mContentView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }

        /**
         * 强制更新：没有关闭按钮，也不能取消
         */
        public Builder setForceUpdate(boolean force) {
            mForceUpdate = force;
            mCloseView.setVisibility(force ? View.GONE : View.VISIBLE);
            // setCancelable(false) keeps a back press or an outside tap from closing the dialog.
            // With the close button also hidden, the update button is the only control left.
            setCancelable(!force);
            return this;
        }

        public Builder setDownloadUrl(String url) {
            mDownloadUrl = url;
            return this;
        }

        public Builder setMarketUrl(String url) {
            mMarketUrl = url;
            return this;
        }

        /**
         * 安装包由应用市场或浏览器下载并校验，这里不再比对文件
         */
        public Builder setFileMd5(String md5) {
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view == mCloseView) {
                dismiss();
                return;
            }
            // 有应用市场地址时优先去应用市场，否则下载安装包
            String url = TextUtils.isEmpty(mMarketUrl) ? mDownloadUrl : mMarketUrl;
            try {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException | NullPointerException e) {
                // No app could open the address, so the user gets a toast, and the dialog stays
                // open even when the update is optional.
                ToastUtils.show(R.string.update_no_app);
                return;
            }
            // 强制更新时对话框一直留着，直到装上新版本
            if (!mForceUpdate) {
                dismiss();
            }
        }
    }
}
