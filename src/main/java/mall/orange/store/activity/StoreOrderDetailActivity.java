/*
 * Shows one store order in detail. order_id and uid come in through ARouter @Autowired fields and
 * are sent with StoreOrderDetailApi. initData starts getDetail and then creates GoodAdapter, and
 * the success callback relies on that adapter being in mAdapter when it fills the goods list.
 * Pull-to-refresh calls getDetail again, and both the success and the failure callbacks stop the
 * refresh spinner. The response fills the logistics panel, the goods rows, the unit count and the
 * fee lines. Clicks share the order, copy the order number, or open a bottom logistics dialog for
 * the same orderId.
 */
package mall.orange.store.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import mall.orange.store.R;
import mall.orange.store.api.StoreOrderDetailApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.base.AppAdapter;
import mall.orange.ui.dialog.FlowWatchDialog;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.RpNavigationUtil;
import mall.orange.ui.util.ScreenUtils;
import mall.repai.city.base.BaseAdapter;

/**
 *    desc   : 订单详情
 */
public class StoreOrderDetailActivity extends AppActivity
        implements OnRefreshListener {

    private TitleBar mTitleBar;
    private SmartRefreshLayout mSmartRefresh;
    private ConstraintLayout mLayoutFlow;
    private ImageView mIvFlow;
    private TextView mTvFlow;
    private TextView mTvFlowTime;
    private ImageView mIvFlowRight;
    private ConstraintLayout mLayoutGoodInfo;
    private TextView mTvOrderTime;
    private TextView mTvOrderStatus;
    private RecyclerView mRvGood;
    private ShapeConstraintLayout mLayoutOrderInfo;
    private TextView mTvOrderSnTitle;
    private TextView mTvOrderSn;
    private TextView mTvOrderSnSplit;
    private TextView mTvOrderSnCopy;
    private TextView mTvGoodCountTitle;
    private TextView mTvGoodCount;
    private TextView mTvGoodMoneyTitle;
    private TextView mTvGoodMoney;
    private TextView mTvOrderFeeTitle;
    private TextView mTvOrderFee;
    private TextView mTvOrderGetFeeTitle;
    private TextView mTvOrderGetFee;

    private TextView mTvFreightFeeTitle;
    private TextView mTvFreightFee;
    private TextView mTvMinusFeeTitle_Auto;
    private TextView mTvMinusFee_Auto;
    private TextView mTvMinusFeeTitle;
    private TextView mTvMinusFee;
    private TextView mTvInsFeeTitle;
    private TextView mTvInsFee;

    private ShapeButton mBtnShare;

    /**
     * Assigned in initData and used by getDetail's success callback to display the returned goods.
     */
    GoodAdapter mAdapter;
    /**
     * Route extra "order_id". It is sent to the detail request, the share call and the logistics
     * dialog.
     */
    @Autowired(name = "order_id")
    int orderId;
    /**
     * Route extra "uid". It is sent to the detail request, and is turned into a string for the
     * share call.
     */
    @Autowired
    int uid;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_order_detail;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mSmartRefresh = findViewById(R.id.smartRefresh);
        mLayoutFlow = findViewById(R.id.layout_flow);
        mIvFlow = findViewById(R.id.iv_flow);
        mTvFlow = findViewById(R.id.tv_flow);
        mTvFlowTime = findViewById(R.id.tv_flow_time);
        mIvFlowRight = findViewById(R.id.iv_flow_right);
        mLayoutGoodInfo = findViewById(R.id.layout_good_info);
        mTvOrderTime = findViewById(R.id.tv_order_time);
        mTvOrderStatus = findViewById(R.id.tv_order_status);
        mRvGood = findViewById(R.id.rv_good);
        mLayoutOrderInfo = findViewById(R.id.layout_order_info);
        mTvOrderSnTitle = findViewById(R.id.tv_order_sn_title);
        mTvOrderSn = findViewById(R.id.tv_order_sn);
        mTvOrderSnSplit = findViewById(R.id.tv_order_sn_split);
        mTvOrderSnCopy = findViewById(R.id.tv_order_sn_copy);
        mTvGoodCountTitle = findViewById(R.id.tv_good_count_title);
        mTvGoodCount = findViewById(R.id.tv_good_count);
        mTvGoodMoneyTitle = findViewById(R.id.tv_good_money_title);
        mTvGoodMoney = findViewById(R.id.tv_good_money);
        mTvOrderFeeTitle = findViewById(R.id.tv_order_fee_title);
        mTvOrderFee = findViewById(R.id.tv_order_fee);
        mTvOrderGetFeeTitle = findViewById(R.id.tv_order_get_fee_title);
        mTvOrderGetFee = findViewById(R.id.tv_order_get_fee);
        mTvMinusFeeTitle_Auto = findViewById(R.id.tv_minus_fee_auto_title);
        mTvMinusFee_Auto = findViewById(R.id.tv_minus_auto_fee);
        mTvMinusFeeTitle = findViewById(R.id.tv_minus_fee_title);
        mTvMinusFee = findViewById(R.id.tv_minus_fee);

        mTvFreightFeeTitle = findViewById(R.id.tv_freight_fee_title);
        mTvFreightFee = findViewById(R.id.tv_freight_fee);

        mTvInsFeeTitle = findViewById(R.id.tv_ins_fee_title);
        mTvInsFee = findViewById(R.id.tv_ins_fee);

        mBtnShare = findViewById(R.id.btn_share);
        setOnClickListener(mBtnShare,
                mTvOrderSnCopy,
                mLayoutFlow);


        // Only pull-to-refresh is enabled. Each refresh reloads the whole detail rather than
        // paging.
        mSmartRefresh.setEnableLoadMore(false);
        mSmartRefresh.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);
        if (v == mBtnShare) {
            // Shares the order by type "order", the order id and the uid as a string.
            RpNavigationUtil.shareActivity("order",orderId,String.valueOf(uid));
        }else if (v == mTvOrderSnCopy) {
            // Copies whatever the order-number text shows at that moment. Before the first
            // response, that is the layout's own text.
            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // "地址文案" is only the clip's label; the copied content is the order number.
            ClipData mClipData = ClipData.newPlainText("地址文案", mTvOrderSn.getText().toString());
            cm.setPrimaryClip(mClipData);
            ToastUtils.show("复制成功");
        }  else if (v == mLayoutFlow) {
            // The logistics dialog gets an empty string and the order id. It is full width and
            // anchored to the bottom, with its height at 85% of the screen, so a 2000 px screen
            // gives 1700 px.
            new FlowWatchDialog.Builder(getContext(),"",orderId)
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setHeight((int) (ScreenUtils.getScreenHeight(getContext()) * 0.85))
                    .setGravity(Gravity.BOTTOM)
                    .show();
        }
    }

    @Override
    protected void initData() {
        getDetail();

        //商品信息
        GoodAdapter goodAdapter = mAdapter = new GoodAdapter(this);
        mRvGood.setAdapter(goodAdapter);
    }

    private void getDetail() {
        EasyHttp.get(this)
                .api(new StoreOrderDetailApi().setOrder_id(orderId).setUid(uid))
                .request(new HttpCallback<HttpData<StoreOrderDetailApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<StoreOrderDetailApi.Bean> data) {
                        // The spinner is stopped before the business result is checked, so it also
                        // stops when the server reports a failure.
                        if (mSmartRefresh != null){
                            mSmartRefresh.finishRefresh();
                        }
                        // On a business failure nothing on screen changes and no message is shown.
                        if (data.isRequestSucceed()) {
                            StoreOrderDetailApi.Bean detail = data.getData();
                            //物流信息
                            StoreOrderDetailApi.Bean.LogisticsBean
                                    logistics = detail.getLogistics();
                            // There are two sources for the panel: the structured logistics object
                            // when it is present, otherwise the flat courier fields on the detail.
                            if (logistics != null) {
                                // The panel shows if any of time, location or station is
                                // non-empty, but only location and time are displayed. For
                                // example, a response with only a station shows the panel with
                                // empty texts.
                                if (logistics != null && (!TextUtils.isEmpty(logistics.getTime())
                                        || !TextUtils.isEmpty(logistics.getLocation())
                                        || !TextUtils.isEmpty(logistics.getStation()))) {
                                    mLayoutFlow.setVisibility(View.VISIBLE);
                                    mTvFlow.setText(logistics.getLocation());
                                    mTvFlowTime.setText(logistics.getTime());
                                } else {
                                    mLayoutFlow.setVisibility(View.GONE);
                                }
                            } else {
                                // Fallback to the courier name and number. The panel shows if
                                // either is non-empty, and a null one is shown as empty text.
                                String logistics_name = detail.getLogistics_name();
                                String logistics_sn = detail.getLogistics_sn();
                                // send_at takes the time slot in the fallback layout, so the panel
                                // can show a courier without a time.
                                String send_at = detail.getSend_at();
                                if (TextUtils.isEmpty(logistics_name) && TextUtils.isEmpty(logistics_sn)) {
                                    mLayoutFlow.setVisibility(View.GONE);
                                } else {
                                    mLayoutFlow.setVisibility(View.VISIBLE);
                                    mTvFlow.setText("快递公司:" + (logistics_name == null ? "" : logistics_name)
                                            + "\n快递单号：" + (logistics_sn == null ? "" : logistics_sn));
                                    mTvFlowTime.setText(send_at);
                                }
                            }
                            //商品信息
                            mAdapter.setData(detail.getOrder_goods_info());
                            // Adds up the units across all goods rows. For example, rows with nums
                            // "2" and "3" give 5. A non-numeric nums throws NumberFormatException,
                            // and the fields below are then not filled.
                            int sum = 0;
                            for (StoreOrderDetailApi.Bean.SkuDataBean item:detail.getOrder_goods_info()){
                                sum += Integer.valueOf(item.getNums());
                            }
                            //订单信息
                            mTvOrderTime.setText("订单时间:" + detail.getCreated_at());
                            mTvOrderStatus.setText(detail.getStatus_name());
                            String deduct_type_words = detail.getDeduct_type_words();
                            mTvOrderSn.setText(detail.getOrder_sn());
                            // Shows the total units from the loop, not the number of goods rows.
                            mTvGoodCount.setText(String.valueOf(sum));
                            mTvGoodMoney.setText("¥" + detail.getGoods_fee());
                            // The automatic-deduction label comes from deduct_type_words with a
                            // colon added, so the server decides the title text.
                            mTvMinusFeeTitle_Auto.setText(deduct_type_words+":");
                            mTvMinusFee_Auto.setText("-¥" + detail.getDeduct_fee());
                            String coupon_fee = detail.getCoupon_fee();
                            // The coupon line is written only when there is a coupon fee.
                            // Otherwise it keeps its earlier text, which is either the layout
                            // default or the value from a previous refresh.
                            if (EmptyUtils.isNotEmpty(coupon_fee)) {
                                mTvMinusFee.setText("-¥" + coupon_fee);
                            }

                            //保险费用
                            if (!TextUtils.isEmpty(detail.getInsurance_fee())) {
                                mTvInsFee.setText(detail.getInsurance_fee());
                                mTvInsFeeTitle.setVisibility(View.VISIBLE);
                                mTvInsFee.setVisibility(View.VISIBLE);
                            }else {
                                mTvInsFeeTitle.setVisibility(View.GONE);
                                mTvInsFee.setVisibility(View.GONE);
                            }

                            // The profit, freight and actual-paid values are shown as sent, each
                            // with a ¥ prefix.
                            mTvOrderGetFee.setText("¥" + detail.getProfit_fee());
                            mTvFreightFee.setText("¥"+ detail.getFreight_fee());
                            mTvOrderFee.setText("¥" + detail.getActual_fee());

                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // The spinner is also stopped on a failed request, so a pull-to-refresh
                        // does not stay spinning.
                        if (mSmartRefresh != null) {
                            mSmartRefresh.finishRefresh();
                        }
                    }
                });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull reloads the whole detail with the same orderId and uid.
        getDetail();
    }


    /**
     * Renders the order's goods rows from SkuDataBean items. onCreateViewHolder ignores viewType,
     * so there is a single row layout.
     */
    class GoodAdapter extends AppAdapter<StoreOrderDetailApi.Bean.SkuDataBean> {

        public GoodAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseAdapter<?>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends AppAdapter<?>.ViewHolder {

            private ShapeImageView mIvGood;
            private TextView mTvGoodTitle;
            private TextView mTvGoodSku;
            private TextView mTvGoodPrice;
            private TextView mTvGoodNumber;

            private ViewHolder() {
                super(R.layout.store_layout_item_order_detail_good);
            }

            @Override
            public void onBindView(int position) {
                // Row views are looked up again on every bind and stored in the holder's fields.
                StoreOrderDetailApi.Bean.SkuDataBean item = getItem(position);
                //布局控件
                mIvGood = (ShapeImageView) findViewById(R.id.iv_good);
                mTvGoodTitle = (TextView) findViewById(R.id.tv_good_title);
                mTvGoodSku = (TextView) findViewById(R.id.tv_good_sku);
                mTvGoodPrice = (TextView) findViewById(R.id.tv_good_price);
                mTvGoodNumber = (TextView) findViewById(R.id.tv_good_number);

                // Loads the thumbnail with rounded corners. The radius is the dp_4 dimension in
                // pixels, truncated to an int.
                GlideApp.with(getContext())
                        .load(item.getSku_thumb())
                        .apply(ImageOptionUtils.getRoundOptions((int) getResources().getDimension(R.dimen.dp_4)))
                        .into(mIvGood);
                mTvGoodTitle.setText(item.getGoods_title());
                mTvGoodSku.setText(item.getSku_name());
                // Quantity shows as "x" plus nums, for example "x2". The price line uses
                // show_price with a ¥ prefix.
                mTvGoodNumber.setText("x" + item.getNums());
                mTvGoodPrice.setText("¥" + item.getShow_price());
            }
        }
    }
}
