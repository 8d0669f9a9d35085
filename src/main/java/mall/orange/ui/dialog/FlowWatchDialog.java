/*
 * Shows an order's logistics page in a BrowserView added in code to the dialog's content frame.
 * The URL starts with the saved h5_domain and carries the order id, order number and saved access
 * token as query parameters. The web view is destroyed when the dialog is dismissed.
 */
package mall.orange.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.mmkv.MMKV;

import mall.orange.ui.R;
import mall.orange.ui.widget.BrowserView;
import mall.repai.city.base.BaseDialog;

/**
 *    desc   : 查看物流：底部弹窗里打开订单的物流 H5 页面（h5_domain + /logistics）
 */
public class FlowWatchDialog {

    public static class Builder extends BaseDialog.Builder<Builder> {

        private final BrowserView mBrowserView;

        public Builder(Context context, String orderSn, long orderId) {
            super(context);
            setContentView(R.layout.ui_dialog_flow_watch);
            TextView snView = findViewById(R.id.tv_flow_order_sn);
            // A missing order number leaves the label blank instead of showing a bare prefix.
            snView.setText(TextUtils.isEmpty(orderSn) ? "" : "订单编号：" + orderSn);
            mBrowserView = new BrowserView(context);
            FrameLayout content = findViewById(R.id.fl_flow_content);
            // -1 is MATCH_PARENT, used for both width and height.
            content.addView(mBrowserView, -1, -1);
            MMKV kv = MMKV.defaultMMKV();
            mBrowserView.loadUrl(kv.decodeString("h5_domain", "") + "/logistics?order_id=" + orderId
                    + "&order_sn=" + (orderSn == null ? "" : orderSn)
                    + "&token=" + kv.decodeString("access_token", ""));
            setOnClickListener(R.id.tv_flow_close);
            // Destroys the web view together with the dialog, since it was created here in code.
            addOnDismissListener(dialog -> mBrowserView.destroy());
        }

        @Override
        public void onClick(View view) {
            dismiss();
        }
    }
}
