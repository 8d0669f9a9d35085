/*
 * Offers online customer service. A tap opens the web view route with the address stored under
 * address_str plus the business type and number as query parameters. Both buttons close the
 * dialog.
 */
package mall.orange.ui.dialog;

import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mmkv.MMKV;

import mall.orange.ui.R;
import mall.repai.city.base.BaseDialog;

/**
 *    desc   : 客服弹窗：打开在线客服页面（启动时下发的 chat_api），带上咨询的业务类型和单号
 */
public class KefuDialog {

    public static class Builder extends BaseDialog.Builder<Builder> {

        /** 咨询的业务类型，见 MsgCode */
        private int snType;
        /** 业务单号，如订单 id；0 为不针对某一单 */
        private int snCode;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.ui_dialog_kefu);
            setOnClickListener(R.id.tv_kefu_online, R.id.tv_kefu_cancel);
        }

        public Builder setSn_type(int snType) {
            this.snType = snType;
            return this;
        }

        public Builder setSn_code(int snCode) {
            this.snCode = snCode;
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_kefu_online) {
                // With nothing stored, the default "" leaves a URL made only of the query string.
                String chat = MMKV.defaultMMKV().decodeString("address_str", "");
                ARouter.getInstance().build("/common/webview/webview")
                        .withString("url", chat + (chat.contains("?") ? "&" : "?")
                                + "sn_type=" + snType + "&sn_code=" + snCode)
                        .withString("title", "在线客服")
                        .navigation();
            }
            dismiss();
        }
    }
}
