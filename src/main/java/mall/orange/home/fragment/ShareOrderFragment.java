/*
 * Fetches one order's receipt and renders it as a shareable card: newInstance stores the order id
 * and uid as arguments, initView binds the card's views and scales its root to the screen, and
 * initData reads the arguments and starts the request whose callback fills the card. setBaseInfo
 * adds the QR avatar and QR code to the same views, so it must run after initView has bound them.
 * getShareLayout hands the filled root view to whoever builds the shared content, while the text
 * getters return empty strings.
 */
package mall.orange.home.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeImageView;

import java.util.List;

import mall.orange.home.R;
import mall.orange.ui.api.BaseShareApi;
import mall.orange.ui.api.ReceiptApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.QRCodeUtil;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.widget.TextBoldView;

/**
 * The card's views use ids from the shared ui module, while the layout resource comes from this
 * module.
 */
public class ShareOrderFragment extends AppFragment<AppActivity> {

    /**
     * Bound once in initView and written afterwards by the receipt callback and setBaseInfo; a
     * view missing from the layout leaves its field null.
     */
    protected AppCompatTextView timeTv;
    protected AppCompatTextView orderTv;
    protected AppCompatTextView totalTv;
    protected AppCompatTextView paramsMoneyTv;
    protected AppCompatTextView paramsTv;
    protected AppCompatTextView paramMoneyTv;
    protected TextView reTitleTv;
    protected AppCompatTextView paramTv;
    protected View markView;
    protected AppCompatTextView qrAddressTv;
    protected AppCompatTextView qrNameTv;
    protected TextBoldView qrTitleTv;
    protected AppCompatImageView mIvQr;
    protected AppCompatImageView reImg;
    private ShapeImageView mIvQrAvatar;
    private ConstraintLayout rootView;
    private AppCompatTextView tipsTv;
    private TextView allPriceTv;

    /**
     * Defaults until initData copies the arguments in; orderId is sent to the server as a decimal
     * string.
     */
    private int orderId=0;
    private String uid=null;
    /**
     * The keys "id" and "uid" must match the ones initData reads back; uid may be passed as null.
     */
    public static ShareOrderFragment newInstance(int id,String uid) {
        Bundle bundle = new Bundle();
        bundle.putInt("id",id);
        bundle.putString("uid",uid);
        ShareOrderFragment fragment = new ShareOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_share_order;
    }

    @Override
    protected void initView() {
        rootView = (ConstraintLayout) findViewById(mall.orange.ui.R.id.dialog_re_root);
        reImg = (AppCompatImageView) findViewById(mall.orange.ui.R.id.dialog_re_img);
        reTitleTv = (TextView) findViewById(mall.orange.ui.R.id.dialog_re_title);
        paramTv = (AppCompatTextView) findViewById(mall.orange.ui.R.id.dialog_re_param);
        paramMoneyTv = (AppCompatTextView) findViewById(mall.orange.ui.R.id.dialog_re_param_money);
        paramsTv = (AppCompatTextView) findViewById(mall.orange.ui.R.id.dialog_re_params);
        paramsMoneyTv = (AppCompatTextView) findViewById(mall.orange.ui.R.id.dialog_re_params_money);
        totalTv = (AppCompatTextView) findViewById(mall.orange.ui.R.id.dialog_re_total);
        markView = findViewById(mall.orange.ui.R.id.dialog_re_params_mark);
        timeTv = (AppCompatTextView) findViewById(mall.orange.ui.R.id.dialog_re_time_text);
        orderTv = (AppCompatTextView) findViewById(mall.orange.ui.R.id.dialog_re_order_sn_text);
        allPriceTv = (TextView) findViewById(mall.orange.ui.R.id.dialog_re_receipt_money);
        tipsTv = (AppCompatTextView) findViewById(mall.orange.ui.R.id.dialog_re_receipt_tips);
        mIvQr = (AppCompatImageView) findViewById(mall.orange.ui.R.id.dialog_re_qr_img);
        mIvQrAvatar = (ShapeImageView)findViewById(mall.orange.ui.R.id.dialog_re_qr_header);
        qrTitleTv = (TextBoldView) findViewById(mall.orange.ui.R.id.dialog_re_qr_title);
        qrAddressTv = (AppCompatTextView) findViewById(mall.orange.ui.R.id.dialog_re_qr_address);
        qrNameTv = (AppCompatTextView) findViewById(mall.orange.ui.R.id.dialog_re_qr_name);

        // Screens wider than the default aspect ratio get a layout sized to the screen height
        final int screenH = ScreenUtils.getScreenHeight(getContext());
        final int screenW = ScreenUtils.getScreenWidth(getContext());
        // Width over height, e.g. 1080 by 2340 gives about 0.46, which is under 0.725 and takes
        // the else branch.
        float screenP = screenW * 1.0f / screenH;
        float defaultP = 0.725f;
        if (defaultP < screenP) {
            // For a 2000 px tall screen, targetW is 1450 and dividing back by 0.725 gives roughly
            // the full 2000 px height again, so the root keeps the 0.725 shape at full screen
            // height.
            final int targetW = (int) (screenH * defaultP);
            final int targetH = (int) (targetW / defaultP);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rootView.getLayoutParams();
            layoutParams.width = targetW;
            // The root gets dp_18 of extra height on top of the ratio-derived height before the
            // 0.6 scale shrinks the whole card.
            layoutParams.height = (int) (targetH + getResources().getDimension(R.dimen.dp_18));
            rootView.setLayoutParams(layoutParams);
            rootView.setScaleX(0.6f);
            rootView.setScaleY(0.6f);
        }else {
            // Narrow screens keep the size from XML and only shrink the card to 75 percent.
            rootView.setScaleX(0.75f);
            rootView.setScaleY(0.75f);
        }
    }

    @Override
    protected void initData() {
        // Must run after the arguments are set by newInstance; the request below depends on both
        // values.
        orderId = getInt("id");
        uid = getString("uid");
        getOrderListReceipt();
    }

    private void getOrderListReceipt() {
        // The request is tied to the application lifecycle rather than this fragment, so the
        // callbacks can arrive after the fragment has detached; that is why both callbacks check
        // getContext first.
        EasyHttp.get(ApplicationLifecycle.getInstance())
                .api(new ReceiptApi().setOrder_id(String.valueOf(orderId)).setUid(uid))
                .request(new OnHttpListener<HttpData<ReceiptApi.ReceiptBean>>(){
                    @Override
                    public void onSucceed(HttpData<ReceiptApi.ReceiptBean> result) {
                        if (getContext() == null) {
                            return;
                        }
                        // On a response flagged as unsuccessful nothing is updated and the layout
                        // keeps its default content.
                        if (result.isRequestSucceed()){
                             String goods_thumb =  result.getData().getGoods_thumb();
                             String goods_title =  result.getData().getGoods_title();
                            // The thumbnail gets corners rounded by dp_4 converted to pixels.
                            GlideApp.with(getContext()).load(goods_thumb).apply(ImageOptionUtils.getRoundOptions(ScreenUtils.dp2PxByIntSystem(getContext(), mall.orange.ui.R.dimen.dp_4))).into(reImg);
                            if (EmptyUtils.isNotEmpty(goods_title)){
                                reTitleTv.setText(goods_title);
                            }
                            List<ReceiptApi.ReceiptBean.SkuDataBean> sku_data = result.getData().getSku_data();
                            // At most two SKUs are shown
                            int len = sku_data == null ? 0 : sku_data.size();
                            // A list of 5 SKUs is clamped to 2 and a null list counts as 0, so
                            // with no SKUs every SKU row keeps its layout defaults.
                            len = len > 2? 2:len;
                            if (len>0){
                                 if (len==1){
                                     // One SKU: the separator is removed, and paramMoneyTv becomes
                                     // invisible rather than gone, so it still takes up its space
                                     // while the price moves to paramsMoneyTv next to the quantity
                                     // and freight line.
                                     markView.setVisibility(View.GONE);
                                     paramTv.setVisibility(View.VISIBLE);
                                     paramMoneyTv.setVisibility(View.INVISIBLE);
                                     ReceiptApi.ReceiptBean.SkuDataBean dataBean = sku_data.get(0);
                                     String sku_name = dataBean.getSku_name();
                                     int nums = dataBean.getNums();
                                     String show_price = dataBean.getShow_price();
                                     String freight_fee = result.getData().getFreight_fee();

                                     StringBuffer sb = new StringBuffer();
                                     sb.append("数量:").append(nums).append(" | ").append("运费: ¥").append(freight_fee);
                                     paramTv.setText(sku_name);
                                     paramsTv.setText(sb.toString());
                                     paramsMoneyTv.setText("¥"+show_price);

                                 }else {
                                     // Two SKUs: the first SKU fills the paramTv and paramMoneyTv
                                     // row, and the second fills the paramsTv and paramsMoneyTv
                                     // row below the visible separator.
                                     markView.setVisibility(View.VISIBLE);
                                     paramTv.setVisibility(View.VISIBLE);
                                     paramMoneyTv.setVisibility(View.VISIBLE);
                                     ReceiptApi.ReceiptBean.SkuDataBean dataBean = sku_data.get(0);
                                     String sku_name = dataBean.getSku_name();
                                     int nums = dataBean.getNums();
                                     String show_price = dataBean.getShow_price();
                                     String freight_fee = result.getData().getFreight_fee();

                                     StringBuffer sb=new StringBuffer();
                                     sb.append("数量:").append(nums).append(" | ").append("运费: ¥").append(freight_fee);
                                     paramTv.setText(sku_name);
                                     paramsTv.setText(sb.toString());
                                     paramMoneyTv.setText("¥"+show_price);

                                     // This line sets the final text of paramsTv to the second
                                     // SKU's name and quantity, with its price beside it.
                                     ReceiptApi.ReceiptBean.SkuDataBean dataBean2 = sku_data.get(1);
                                     String sku_name2 = dataBean2.getSku_name();
                                     int nums2 = dataBean2.getNums();
                                     String show_price2 = dataBean2.getShow_price();

                                     StringBuffer sb2=new StringBuffer();
                                     sb2.append(sku_name2).append("  ").append("数量:").append(nums2);
                                     paramsTv.setText(sb2.toString());
                                     paramsMoneyTv.setText("¥"+show_price2);
                                 }
                            }

                          // Distinct products and total pieces, e.g. count 2 and nums 5 give
                          // "共2款合计5件商品".
                          int total_count =  result.getData().getTotal_count();
                          int total_nums =  result.getData().getTotal_nums();
                          StringBuffer tt = new StringBuffer();
                          tt.append("共").append(total_count).append("款")
                                  .append("合计").append(total_nums).append("件商品");
                          totalTv.setText(tt.toString());

                          String time = result.getData().getCreated_at();
                            // Empty time, order number and paid amount leave whatever text the
                            // layout already shows instead of blanking it.
                            if (EmptyUtils.isNotEmpty(time)){
                                timeTv.setText(time);
                            }

                            String order_sn = result.getData().getOrder_sn();
                            if (EmptyUtils.isNotEmpty(order_sn)){
                                orderTv.setText(order_sn);
                            }

                            String actual_fee = result.getData().getActual_fee();
                            if (EmptyUtils.isNotEmpty(actual_fee)){
                                allPriceTv.setText("¥"+actual_fee);
                            }
                            String freight_fee =  result.getData().getFreight_fee();
                            String insurance_fee =  result.getData().getInsurance_fee();
                            StringBuffer st =  new StringBuffer();
                            // Freight and insurance are appended unchecked, e.g. 10 and 1 give "(含
                            // 运费:¥10,运费险:¥1)".
                            st.append("(含 运费:").append("¥").append(freight_fee)
                                    .append(",运费险:")
                                    .append("¥").append(insurance_fee).append(")");
                            tipsTv.setText(st.toString());

                           String status_name = result.getData().getStatus_name();
                           // The receiver info object is read directly for address, name and
                           // phone; only the address is checked for emptiness.
                           String addressTv = result.getData().getReceiver_info().getReceiver_full_address();
                           String name = result.getData().getReceiver_info().getReceiver_name();
                           String phone = result.getData().getReceiver_info().getReceiver_phone();
                           qrTitleTv.setText("订单状态:"+status_name);
                            if (EmptyUtils.isNotEmpty(addressTv)){
                                qrAddressTv.setText(addressTv);
                            }
                            StringBuffer sfa2 = new StringBuffer();
                            // Name and phone are joined with no separator, so name N and phone P
                            // show as "NP".
                            sfa2.append(name).append(phone);
                            qrNameTv.setText(sfa2.toString());

                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                        // The failure is always logged, but the toast with the exception message
                        // only appears while the fragment still has a context.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Uses getAttachActivity and the views from initView, so call it only while the fragment is
     * attached and after its view is built.
     */
    public void setBaseInfo(BaseShareApi.BaseShareBean bean){
        // For share type "mp" both the avatar and the QR image are downloaded from URLs in the
        // bean.
        if ("mp".equals(bean.getShare_type())){
            GlideApp.with(getAttachActivity()).load(
                    bean.getQr_avatar())
                    .apply(ImageOptionUtils.getCircleAvatarOptions())
                    .into(mIvQrAvatar);

            GlideApp.with(getAttachActivity()).load(bean.getQr_code())
                    .apply(ImageOptionUtils.getNormalOptions())
                    .into(mIvQr);
        }else {
            int stroke = (int) getResources().getDimension(R.dimen.dp_2);
            int radius = (int) getResources().getDimension(R.dimen.dp_4);
            int avatarSize = (int) getResources().getDimension(R.dimen.dp_120);
            // Any other share type gets a dp_2 stroke and dp_4 corner radius on the avatar frame,
            // and its avatar is loaded with rounded corners.
            mIvQrAvatar.getShapeDrawableBuilder().setStrokeWidth(stroke).setRadius(getResources().getDimension(R.dimen.dp_4)).buildBackgroundDrawable();
            GlideApp.with(getAttachActivity()).load(bean.getQr_avatar()).apply(ImageOptionUtils.getRoundOptions(radius)).into(mIvQrAvatar);
            // The QR code is drawn locally from the H5 URL as a square of dp_120 pixels, with
            // error level "H", margin "0", black on white, and no logo.
            Bitmap bttemMap = QRCodeUtil.createQRCodeBitmap(bean.getH5_url(),avatarSize,avatarSize, "UTF-8","H", "0",Color.BLACK, Color.WHITE,null,0.3f,null);
            GlideApp.with(getAttachActivity()).load(bttemMap).into(mIvQr);
        }

        // The avatar is hidden whenever its URL is empty, whichever branch loaded it.
        if (TextUtils.isEmpty(bean.getQr_avatar())){
            mIvQrAvatar.setVisibility(View.GONE);
        }else {
            mIvQrAvatar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The root of the receipt card; its contents reflect whatever the receipt callback and
     * setBaseInfo have filled in so far.
     */
    public View getShareLayout() {
        return rootView;
    }

    /**
     * Each text getter returns an empty string regardless of the loaded data.
     */
    public String getShareTitle() {
        return "";
    }

    public String getShareSubtitle() {
        return "";
    }

    public String getShareImage() {
        return "";
    }



}
