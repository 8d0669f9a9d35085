/*
 * Builds a dialog that shows an order's receipt. The constructor inflates the layout, looks up
 * every view and at once requests the receipt for the given order id through EasyHttp. The success
 * callback fills in the product image and title, up to two SKU rows, the totals, time, order
 * number, paid amount with freight and insurance, a QR image, an avatar and the receiver details.
 * The save button renders the root layout into a bitmap with getShareBitmap and writes it to the
 * photo album under a file name taken from the current time. The close text dismisses the dialog.
 */
package mall.orange.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dede.mediastoredemo.ImageExt;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;

import java.util.List;

import mall.orange.ui.R;
import mall.orange.ui.api.ReceiptApi;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.widget.TextBoldView;

public class OrderReceiptDialog {

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private ConstraintLayout rootView;
        /**
         * Order id sent with the receipt request; the constructor replaces this default before the
         * request is built.
         */
        private String order_id = "";
        private String order_sn = "";

        protected AppCompatImageView reImg;
        protected TextBoldView reTitleTv;
        protected AppCompatTextView paramTv;
        protected AppCompatTextView paramMoneyTv;
        protected AppCompatTextView paramsTv;
        protected AppCompatTextView paramsMoneyTv;
        protected AppCompatTextView totalTv;
        protected View markView;
        protected AppCompatTextView timeTv;
        protected AppCompatTextView orderTv;
        private TextBoldView allPriceTv;
        private AppCompatTextView tipsTv;
        protected AppCompatImageView qrImg;
        private AppCompatImageView qrAvatar;
        protected TextBoldView qrTitleTv;
        protected AppCompatTextView qrAddressTv;
        protected AppCompatTextView qrNameTv;


        /**
         * Assigns the ids before initView, because initView ends by sending the receipt request,
         * which reads order_id at that moment.
         */
        public Builder(Context context, String order_id, String order_sn) {
            super(context);
            this.order_id = order_id;
            this.order_sn = order_sn;
            // The layout must be set before initView, whose findViewById lookups resolve against
            // it.
            setContentView(R.layout.dialog_order_receipte_layout);
            initView();
        }

        public Builder setOrder_id(String order_id) {
            this.order_id = order_id;
            return this;
        }

        public Builder setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
            return this;
        }

        private void initView() {
            // rootView is the area the save button captures, so it defines what ends up in the
            // saved image.
            rootView = findViewById(R.id.dialog_re_root);
            reImg = findViewById(R.id.dialog_re_img);
            reTitleTv = findViewById(R.id.dialog_re_title);
            paramTv = findViewById(R.id.dialog_re_param);
            paramMoneyTv = findViewById(R.id.dialog_re_param_money);
            paramsTv = findViewById(R.id.dialog_re_params);
            paramsMoneyTv = findViewById(R.id.dialog_re_params_money);
            totalTv = findViewById(R.id.dialog_re_total);
            markView = findViewById(R.id.dialog_re_params_mark);
            timeTv = findViewById(R.id.dialog_re_time_text);
            orderTv = findViewById(R.id.dialog_re_order_sn_text);
            allPriceTv = findViewById(R.id.dialog_re_receipt_money);
            tipsTv = findViewById(R.id.dialog_re_receipt_tips);
            qrImg = findViewById(R.id.dialog_re_qr_img);
            qrAvatar = findViewById(R.id.dialog_re_qr_header);
            qrTitleTv = findViewById(R.id.dialog_re_qr_title);
            qrAddressTv = findViewById(R.id.dialog_re_qr_address);
            qrNameTv = findViewById(R.id.dialog_re_qr_name);
            findViewById(R.id.dialog_re_wx_img).setOnClickListener(view -> {
            });
            findViewById(R.id.dialog_re_photo_img).setOnClickListener(view -> {
                //保存
                Bitmap b = getShareBitmap(rootView);
                ImageExt.saveToAlbum(b,getContext(),System.currentTimeMillis() + ".jpg",null,100);
                ToastUtils.show("保存成功");
            });
            findViewById(R.id.dialog_re_close_text).setOnClickListener(view -> {
                // Guards dismiss so that a tap while the dialog is not showing does nothing.
                if(isShowing()){
                    dismiss();
                }
            });
            // Sent last, after every view field is assigned, because the callback writes into
            // those fields.
            getOrderListReceipt();
        }


        private void getOrderListReceipt() {
            // The request is bound to the application-wide lifecycle rather than the hosting
            // screen, so the callback can arrive after that screen has closed.
            EasyHttp.get(ApplicationLifecycle.getInstance())
                    .api(new ReceiptApi().setOrder_id(this.order_id))
                    .request(new OnHttpListener<HttpData<ReceiptApi.ReceiptBean>>() {
                        @Override
                        public void onSucceed(HttpData<ReceiptApi.ReceiptBean> data) {
                            // Skips all updates when the host Activity is finishing or destroyed,
                            // because Glide refuses to start a load for a destroyed Activity.
                            if (getContext() instanceof Activity
                                    && (((Activity) getContext()).isFinishing() || ((Activity) getContext()).isDestroyed())) {
                                return;
                            }
                            // When the server reports failure nothing is updated, and the layout's
                            // default contents stay visible.
                            if (data.isRequestSucceed()) {
                                String goods_thumb = data.getData().getGoods_thumb();
                                String goods_title = data.getData().getGoods_title();
                                // Loads the product thumbnail with rounded corners, using the dp_4
                                // dimension converted to pixels as the radius.
                                GlideApp.with(getContext())
                                        .load(goods_thumb)
                                        .apply(ImageOptionUtils.getRoundOptions(ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_4)))
                                        .into(reImg);
                                // Title, time, order number, amount and address keep their layout
                                // text when the server returns them empty, while the totals, fee
                                // tips, status and name lines are always rewritten.
                                if (EmptyUtils.isNotEmpty(goods_title)) {
                                    reTitleTv.setText(goods_title);
                                }
                                List<ReceiptApi.ReceiptBean.SkuDataBean> sku_data = data.getData().getSku_data();
                                // A null list counts as zero items, and the count is capped at two
                                // because the layout has only two SKU rows. For example, five SKUs
                                // show only the first two, while zero SKUs skip both branches and
                                // leave the rows as laid out.
                                int skuLength = sku_data == null ? 0 : sku_data.size();
                                if (skuLength > 2) {
                                    skuLength = 2;
                                }
                                if (skuLength > 0) {
                                    // With two rows, the second row and its divider mark become
                                    // visible. Each row shows the SKU name, two spaces, the
                                    // quantity label and number, and the price prefixed by ¥. For
                                    // example, name X, quantity 2 and price 9.90 give "X  数量:2"
                                    // and "¥9.90".
                                    if (skuLength == 2) {
                                        markView.setVisibility(View.VISIBLE);
                                        paramsTv.setVisibility(View.VISIBLE);
                                        paramsMoneyTv.setVisibility(View.VISIBLE);
                                        //前两个商品
                                        ReceiptApi.ReceiptBean.SkuDataBean skuDataBean = sku_data.get(0);
                                        String sku_name = skuDataBean.getSku_name();
                                        int nums = skuDataBean.getNums();
                                        String show_price = skuDataBean.getShow_price();
                                        StringBuffer sbf = new StringBuffer();
                                        sbf.append(sku_name).append("  ").append("数量:").append(nums);
                                        paramTv.setText(sbf.toString());
                                        paramMoneyTv.setText("¥" + show_price);

                                        ReceiptApi.ReceiptBean.SkuDataBean skuDataBean1 = sku_data.get(1);
                                        String sku_name1 = skuDataBean1.getSku_name();
                                        int nums1 = skuDataBean1.getNums();
                                        String show_price1 = skuDataBean1.getShow_price();
                                        StringBuffer sbf2 = new StringBuffer();
                                        sbf2.append(sku_name1).append("  ").append("数量:").append(nums1);
                                        paramsTv.setText(sbf2.toString());
                                        paramsMoneyTv.setText("¥" + show_price1);
                                    } else {
                                        // With one SKU, the second row and its divider are hidden,
                                        // so only the first row remains.
                                        markView.setVisibility(View.GONE);
                                        paramsTv.setVisibility(View.GONE);
                                        paramsMoneyTv.setVisibility(View.GONE);
                                        //第1个商品
                                        ReceiptApi.ReceiptBean.SkuDataBean skuDataBean = sku_data.get(0);
                                        String sku_name = skuDataBean.getSku_name();
                                        int nums = skuDataBean.getNums();
                                        String show_price = skuDataBean.getShow_price();
                                        StringBuffer sbf = new StringBuffer();
                                        sbf.append(sku_name).append("  ").append("数量:").append(nums);
                                        paramTv.setText(sbf.toString());
                                        paramMoneyTv.setText("¥" + show_price);
                                    }
                                }

                                int total_count = data.getData().getTotal_count();
                                int total_nums = data.getData().getTotal_nums();
                                StringBuffer totalSBF = new StringBuffer();
                                // For example, total_count 3 and total_nums 5 produce "共3款合计5件商品".
                                totalSBF.append("共").append(total_count).append("款").append("合计").append(total_nums).append("件商品");
                                totalTv.setText(totalSBF.toString());

                                String created_at = data.getData().getCreated_at();
                                if (EmptyUtils.isNotEmpty(created_at)) {
                                    timeTv.setText(created_at);
                                }

                                String order_sn = data.getData().getOrder_sn();
                                if (EmptyUtils.isNotEmpty(order_sn)) {
                                    orderTv.setText(order_sn);
                                }

                                String actual_fee = data.getData().getActual_fee();
                                if (EmptyUtils.isNotEmpty(actual_fee)) {
                                    // The paid amount gets a ¥ prefix, so 19.80 becomes "¥19.80".
                                    allPriceTv.setText("¥" + actual_fee);
                                }

                                String freight_fee = data.getData().getFreight_fee();
                                String insurance_fee = data.getData().getInsurance_fee();
                                StringBuffer tipsSBF = new StringBuffer();
                                // For example, freight 0.00 and insurance 1.00 make the line "(含
                                // 运费:¥0.00,运费险:¥1.00)".
                                tipsSBF.append("(含 运费:¥").append(freight_fee).append(",运费险:¥").append(insurance_fee).append(")");
                                tipsTv.setText(tipsSBF.toString());

                                String qr_code = data.getData().getQr_code();
                                String useravatar = data.getData().getUseravatar();
                                // The QR image and the avatar are loaded into their views with the
                                // respective options from ImageOptionUtils.
                                GlideApp.with(getContext())
                                        .load(qr_code)
                                        .apply(ImageOptionUtils.getNormalOptions())
                                        .into(qrImg);
                                GlideApp.with(getContext())
                                        .load(useravatar)
                                        .apply(ImageOptionUtils.getCircleAvatarOptions())
                                        .into(qrAvatar);

                                String status_name = data.getData().getStatus_name();
                                String receiver_full_address = data.getData().getReceiver_info().getReceiver_full_address();
                                String receiver_name = data.getData().getReceiver_info().getReceiver_name();
                                String receiver_phone = data.getData().getReceiver_info().getReceiver_phone();
                                qrTitleTv.setText("订单状态:" + status_name);
                                if (EmptyUtils.isNotEmpty(receiver_full_address)) {
                                    qrAddressTv.setText(receiver_full_address);
                                }
                                StringBuffer name = new StringBuffer();
                                // Name and phone are joined with no separator, so name A and phone
                                // 123 give "A123".
                                name.append(receiver_name).append(receiver_phone);
                                qrNameTv.setText(name.toString());
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            // A failed request is only logged, and the dialog keeps its default
                            // contents.
                            e.printStackTrace();
                        }
                    });
        }


        /**
         * 输入View信息生成bitmap
         */
        public Bitmap getShareBitmap(View view) {
            // Clears focus and pressed state so that highlights are not drawn into the captured
            // image.
            view.clearFocus();
            view.setPressed(false);
            // The original cache flag and background colour are saved here and restored on both
            // return paths, so the view's settings are unchanged after the capture.
            boolean willNotCache = view.willNotCacheDrawing();
            view.setWillNotCacheDrawing(false);
            int color = view.getDrawingCacheBackgroundColor();
            // A background colour of 0 leaves the cache transparent behind the view. If a nonzero
            // colour was set, the existing cache was drawn with it, so it is destroyed and
            // buildDrawingCache draws afresh.
            view.setDrawingCacheBackgroundColor(0);
            if (color != 0) {
                view.destroyDrawingCache();
            }
            view.buildDrawingCache();
            Bitmap cacheBitmap = view.getDrawingCache();
            // A null cache, for example when the view has no size yet, ends with the settings
            // restored and null returned to the caller.
            if (cacheBitmap == null) {
                view.setWillNotCacheDrawing(willNotCache);
                view.setDrawingCacheBackgroundColor(color);
                return null;
            }
            // Copies the cache because destroyDrawingCache below releases it; the copy stays valid
            // afterwards.
            Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

            view.destroyDrawingCache();
            view.setWillNotCacheDrawing(willNotCache);
            view.setDrawingCacheBackgroundColor(color);

            return bitmap;
        }


    }
}
