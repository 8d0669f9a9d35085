/*
 * Runs the order confirmation screen for either a cart checkout or a direct purchase, both
 * launched through the two intent builders that put everything under one bundle. initView reads
 * the bundle, and initListView then turns the caller's order JSON into goods rows (item type 999)
 * in OrderSureAdapter, shows the embedded address and starts a freight request for it. initData
 * loads coupons and appends one coupon row (item type 998); it uses mAdapter, so it must run after
 * initView. getAllPrice recomputes the footer from the rows after each change, and onSubmitOrder
 * sends the rows, addressId and couponId before routing to payment or success. Address and coupon
 * choices come back as EventBus events, and remarks come back as an activity result.
 */
package mall.orange.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import mall.orange.home.R;
import mall.orange.home.adapter.OrderSureAdapter;
import mall.orange.home.api.OrderCouponApi;
import mall.orange.home.api.OrderSubmitApi;
import mall.orange.home.api.OrderSureApi;
import mall.orange.home.api.OrderSureBuyApi;
import mall.orange.home.dialog.OrderCouponDialog;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.aop.SingleClick;
import mall.orange.ui.api.AddressListApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.other.CouponBean;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.MoneyStyleUtils;
import mall.orange.ui.util.TonnyUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述：订单确认
 */
public class HomeOrderSureDelegate extends AppActivity implements OrderSureAdapter.OnInsuranceListener {

    private TitleBar mTitleBar;
    private RecyclerView mRecyclerView = null;
    //地址布局
    protected View mLayoutAddress = null;
    /**
     * Holds every row of the page. The goods rows come from the bundle JSON, and the coupon row is
     * appended by getCouponList. getAllPrice, updateFreightUi, changeItemOrder and onSubmitOrder
     * read and change their amounts directly in these rows.
     */
    private OrderSureAdapter mAdapter = null;
    private TextView mTvNoAddress;
    private LinearLayout mTvNoAddressLy, mLayoutAddressSure;
    /**
     * Last text returned by the remark screen. It is passed back to that screen as the starting
     * text whichever row is tapped, so it is shared by all rows rather than kept per row.
     */
    private String remark = "";
    /**
     * Id of the address currently shown; 0 means none. That value blocks submit and makes the
     * sticky header copy the no-address text. showAddress and showChooseAddress set it.
     */
    private int addressId = 0, updateAddressId = 0;
    /**
     * Read from the bundle with an empty default, so a direct purchase leaves it as an empty
     * string. It goes into the freight, coupon, chooser and submit requests, and its emptiness
     * picks the path good or cart for the success screen.
     */
    String cartIds = null;
    /**
     * Read from the bundle with default 0. Only 2 selects the cart freight request; any other
     * value uses the buy-now request.
     */
    private int type = 2;  //2-购物车，其他-立即购买
    //购买所需
    private int goods_type = 1;  //商品类型 4-积分兑换
    private int skuId = 0;
    /**
     * Coupon record id sent on submit and handed to the chooser. It takes the server's default
     * selection, the chosen id, "0" after a deselection, or null when the chooser event carries no
     * coupon.
     */
    private String couponId = null, goodsId = "";
    private int nums = 0;
    /**
     * Coupons from the coupon request, each tagged with path good. This class uses only its size,
     * as the count stored on the coupon row.
     */
    private List<CouponBean> couponList;
    //地址布局新增控件
    private AppCompatTextView itemAddressNameTv, itemAddressPhoneTv, mTvAddress, itemAddressDfTv, mTvAddressSure;
    private AppCompatTextView mTvTotalPrice, mJfTips;
    private ShapeTextView mTvSubmit;
    private LinearLayoutCompat mLayoutBottom;
    private NestedScrollView nestedScrollView;
    /**
     * Shows the region line built from province, city and district, separate from the street line
     * in mTvAddress.
     */
    private TextView getmTvAddress_Head;

    @Override
    protected int getLayoutId() {
        return R.layout.home_order_sure_layout;
    }

    @Override
    protected void initView() {
        // Expects an intent built by newInstanceCart or newInstanceBuy, which place every value
        // under the bundle key.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        type = bundle.getInt("type", 0);
        cartIds = bundle.getString("cart_ids", "");
        // The caller's order JSON, which showOrderSureInfoList parses. It must be read before
        // initListView runs below.
        dataStr = bundle.getString("data");
        // Bundle.getInt gives 0 for a missing key. A cart launch stores neither nums nor sku_id,
        // so both read as 0 here.
        b_number = bundle.getInt("nums");
        goods_type = bundle.getInt("goods_type");
        // A 0 count or sku becomes null, so the coupon and submit requests receive null rather
        // than 0 for cart orders, and the chooser sends 0 again through its null checks.
        if (b_number == 0) {
            b_number = null;
        }
        b_sku_id = bundle.getInt("sku_id");
        if (b_sku_id == 0) {
            b_sku_id = null;
        }
        mTitleBar = findViewById(R.id.mTitleBar);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        mTvNoAddressLy = findViewById(R.id.tvNoAddressLy);
        mTvNoAddress = findViewById(R.id.tvNoAddress);
        mRecyclerView = findViewById(R.id.recyclerView);
        mLayoutAddress = findViewById(R.id.layoutAddress);
        itemAddressDfTv = findViewById(R.id.item_address_tag_default);
        itemAddressNameTv = findViewById(R.id.tvAddressName);
        itemAddressPhoneTv = findViewById(R.id.tvAddressPhone);
        mTvTotalPrice = findViewById(R.id.tvTotalPrice);
        mJfTips = findViewById(R.id.jfTips);
        mTvSubmit = findViewById(R.id.tvSubmit);
        mLayoutBottom = findViewById(R.id.layoutBottom);
        mLayoutAddressSure = findViewById(R.id.layoutAddress_sure);
        mTvAddress = findViewById(R.id.tvAddress);
        getmTvAddress_Head = findViewById(R.id.tvAddress_head);
        mTvAddressSure = findViewById(R.id.tvAddress_sure);
        // Registers both address entries, the sticky address header and the submit button with
        // onClick.
        setOnClickListener(mTvNoAddressLy, mLayoutAddress, mTvSubmit,mLayoutAddressSure);

        mTitleBar.setTitle("确认订单");

        // Installs the scroll listener that toggles the sticky address header.
        initShowTipAddressInfo();

        // Creates the adapter and fills it at once from dataStr, which also shows the address and
        // starts the freight request. mAdapter must exist before initData attaches its click
        // listeners.
        initListView();

        // The same value 4 is checked in getCouponList before the coupon row is added.
        if (goods_type == 4) {
            mJfTips.setVisibility(View.VISIBLE);
        } else {
            mJfTips.setVisibility(View.GONE);
        }

    }

    /**
     * Creates the adapter with an empty list, then fills it through initListener.
     */
    private void initListView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new OrderSureAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);

        initListener();
    }

    /**
     * Builds the launch intent for a cart checkout. nums, sku_id and goods_type are not stored, so
     * initView reads them as 0 and turns the first two into null.
     */
    public static Intent newInstanceCart(Context context, String data, int type, String cartIds) {
        Intent intent = new Intent(context, HomeOrderSureDelegate.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("data", data);
        bundle.putString("cart_ids", cartIds);
        intent.putExtra("bundle", bundle);
        return intent;
    }

    /**
     * Builds the launch intent for a direct purchase. A number or sku_id of 0 is treated as
     * missing by initView, and goods_type 4 shows the tip and hides the coupon row.
     */
    public static Intent newInstanceBuy(Context context, String data, int type, int number, int sku_id, int goods_type) {
        Intent intent = new Intent(context, HomeOrderSureDelegate.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("data", data);
        bundle.putInt("nums", number);
        bundle.putInt("sku_id", sku_id);
        bundle.putInt("goods_type", goods_type);
        intent.putExtra("bundle", bundle);
        return intent;
    }

    /**
     * Only triggers the list fill from the bundle JSON; no listener is registered here.
     */
    private void initListener() {
        showOrderSureInfoList();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Any of the address views opens the address list with type good. This screen reacts to an
        // address choice only in onMessageEvent's address_choose case.
        if (view == mTvNoAddressLy || view == mLayoutAddress || view == mLayoutAddressSure || view == mTvAddressSure) {
            ARouter.getInstance().build("/mine/address/list")
                    .withString("type", "good")
                    .navigation();
        } else if (view == mTvSubmit) {
            onSubmitOrder();
        }
    }

    /**
     * Starts the coupon request and wires the row child clicks. It dereferences mAdapter, so
     * initView must already have run.
     */
    @Override
    protected void initData() {
        getCouponList(false);
        /**
         * 布局内部控件点击事件监听
         */
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int viewId = view.getId();
            // Rows expose two clickable children. The coupon entry opens the coupon chooser, and
            // the message entry opens the remark screen for the tapped row.
            if (viewId == R.id.llyyhj) {
                //使用优惠劵
                showCouponDialog();
            } else if (viewId == R.id.order_sure_msg_lly) {
                //给卖家留言
                b_position = position;
                // b_position remembers the tapped row so onActivityResult, matching request code
                // 888, can write the remark into that same row. For cart orders b_sku_id is null,
                // and String.valueOf then sends the text null.
                ARouter.getInstance().build("/home/order/remark")
                        .withString("remark", remark)
                        .withString("sku_id", String.valueOf(b_sku_id))
                        .navigation(HomeOrderSureDelegate.this, 888);
            }
        });
        // Insurance checkbox changes from the adapter arrive in onChecked and onUnChecked.
        mAdapter.setOnInsuranceListener(this);
    }

    /**
     * 整体计算金额 for RecyclerView
     */
    private void calculationCart(String cartids, int add_id, AddressListApi.Bean.AddressBean bean) {
        // Asks the server for freight per goods row for these cart ids and this address, then
        // rewrites the rows' freight and price through updateFreightUi. A non-null bean is shown
        // as the current address only after this request succeeds; showAddress passes null because
        // it has already filled the views.
        EasyHttp.post(this)
                .api(new OrderSureApi()
                        .setCart_ids(cartids)
                        .setAddress_id(add_id))
                .request(new OnHttpListener<String>() {
                    @Override
                    public void onSucceed(String result) {
                        // The raw string is parsed by hand. Only code 20000 counts as success; any
                        // other code shows the server message if there is one.
                        JSONObject object = JSONObject.parseObject(result);
                        int code = object.getIntValue("code");
                        String message = object.getString("message");
                        if (code == 20000) {
                            //数据获取成功
                            JSONObject data = object.getJSONObject("data");
                            List<MultipleItemEntity> entities = new ArrayList<>();

                            //获取单品数据
                            JSONObject data_json = data.getJSONObject("freight_fee_data");
                            double freight_fee = 0;
                            List<MultipleItemEntity> newEntities = new ArrayList<>();
                            // freight_fee_data is an object keyed by goods row id. Each key
                            // becomes a temporary entity carrying that id and its new freight in
                            // EXTEND_4. For example, {"12":{"freight_fee":5}} yields one entity
                            // with ID 12 and freight 5.0. A missing or empty object leaves the
                            // rows untouched.
                            if (EmptyUtils.isNotEmpty(data_json)) {
                                Set<String> keys = data_json.keySet();
                                for (String key : keys) {
                                    MultipleItemEntity pro = MultipleItemEntity.builder()
                                            .build();
                                    JSONObject jb = data_json.getJSONObject(key);
                                    freight_fee = jb.getDoubleValue("freight_fee");
                                    pro.setField(CommonOb.ExtendFields.EXTEND_4, freight_fee);
                                    pro.setField(CommonOb.MultipleFields.ID, Integer.valueOf(key));
                                    newEntities.add(pro);
                                }
                                //更新邮费到页面
                                updateFreightUi(newEntities, entities);
                            }
                            // The address is shown whether or not freight data came back, as long
                            // as the response code was a success.
                            if (EmptyUtils.isNotEmpty(bean)) {
                                //显示地址信息
                                showChooseAddress(bean);
                            }
                        } else {
                            if (EmptyUtils.isNotEmpty(message))
                                ToastUtils.show(message);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Failures are only logged, so the previous freight, total and address
                        // stay on screen.
                        e.printStackTrace();
                    }
                });
    }

    /**
     * 整体计算金额 for RecyclerView
     */
    private void calculationBuy(int number, int sku_id, int add_id, AddressListApi.Bean.AddressBean bean) {
        // Buy-now counterpart of calculationCart. Response handling is the same, but the request
        // carries count and sku instead of cart ids.
        EasyHttp.post(this)
                .api(new OrderSureBuyApi()
                        .setNums(number)
                        .setSku_id(sku_id)
                        .setAddress_id(add_id))
                .request(new OnHttpListener<String>() {
                    @Override
                    public void onSucceed(String result) {
                        JSONObject object = JSONObject.parseObject(result);
                        int code = object.getIntValue("code");
                        String message = object.getString("message");
                        if (code == 20000) {
                            //数据获取成功
                            JSONObject data = object.getJSONObject("data");

                            //获取单品数据
                            JSONObject data_json = data.getJSONObject("freight_fee_data");
                            List<MultipleItemEntity> newEntities = new ArrayList<>();
                            List<MultipleItemEntity> entities = new ArrayList<>();
                            if (EmptyUtils.isNotEmpty(data_json)) {
                                Set<String> keys = data_json.keySet();
                                for (String key : keys) {
                                    MultipleItemEntity pro = MultipleItemEntity.builder()
                                            .build();
                                    JSONObject jb = data_json.getJSONObject(key);
                                    double freight_fee = jb.getDoubleValue("freight_fee");
                                    pro.setField(CommonOb.ExtendFields.EXTEND_4, freight_fee);
                                    pro.setField(CommonOb.MultipleFields.ID, Integer.valueOf(key));
                                    newEntities.add(pro);
                                }
                                //更新邮费到页面
                                updateFreightUi(newEntities, entities);
                            }
                            if (EmptyUtils.isNotEmpty(bean)) {
                                //显示地址信息
                                showChooseAddress(bean);
                            }
                        } else {
                            if (EmptyUtils.isNotEmpty(message))
                                ToastUtils.show(message);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });
    }


    /**
     * 更新邮费到页面上 for recyclerview
     */
    private void updateFreightUi(List<MultipleItemEntity> data, List<MultipleItemEntity> netData) {
        // For each freight entry, finds goods rows with the same id, replaces the old freight
        // inside PRICE with the new one and collects those rows into netData. The coupon row is
        // remembered and appended last. The adapter list is replaced only when at least one row
        // matched, and rows whose id has no freight entry are not carried into the new list.
        if (mAdapter != null) {
            int p_length = data == null ? 0 : data.size();
            MultipleItemEntity yh_entity = null;
            for (int i = 0; i < p_length; i++) {
                MultipleItemEntity item = data.get(i);
                for (MultipleItemEntity entity : mAdapter.getData()) {
                    switch (entity.getItemType()) {
                        //单品（可能包含了赠品）
                        case 999:
                            // Matches the freight entry to a goods row by row id.
                            if ((int) (entity.getField(CommonOb.CommonFields.ID)) == (int) (item.getField(CommonOb.CommonFields.ID))) {
                                double freight = (double) item.getField(CommonOb.ExtendFields.EXTEND_4);
                                double price = (double) entity.getField(CommonOb.MultipleFields.PRICE);
                                double pro_freight = (double) entity.getField(CommonOb.ExtendFields.EXTEND_4);
                                int yh_type = (int) entity.getField(CommonOb.ExtendFields.EXTEND_14);
                                // Freight is folded into PRICE only when the row's kind type is
                                // not 4. Subtracting the previous freight keeps repeated answers
                                // from stacking. Example: price 100 with old freight 0 and new
                                // freight 8 becomes 108, and a later answer of 5 gives 108 - 8 + 5
                                // = 105.
                                if (yh_type != 4) {
                                    price = price - pro_freight + freight;
                                }
                                // EXTEND_4 is updated even for kind 4 rows, so getAllPrice can
                                // show their freight separately.
                                entity.setField(CommonOb.ExtendFields.EXTEND_4, freight);
                                entity.setField(CommonOb.MultipleFields.PRICE, price);
                                netData.add(entity);
                            }
                            break;
                        //优惠券
                        case 998:
                            yh_entity = entity;
                            break;
                    }
                }
            }

            if (netData.size() != 0) {
                //设置优惠的显示和可用
                if (yh_entity != null)
                    netData.add(yh_entity);
                mAdapter.setNewInstance(netData);
            }
        }
    }


    /**
     * 显示订单信息 for recyclerview
     */
    private void showOrderSureInfoList() {
        // Turns the order JSON into goods rows. It shows the embedded address first, which also
        // starts the freight request. It then builds one type-999 row per goods_data entry, with
        // the sku entries nested under LIST, and replaces the adapter content; the total is
        // recomputed 200 ms later. With an empty dataStr nothing happens, and with no goods only
        // the address is shown.
        if (EmptyUtils.isNotEmpty(dataStr)) {
            JSONObject data = JSONObject.parseObject(dataStr);
            //地址信息
            JSONObject address = data.getJSONObject("address");
            // 投保信息
            JSONObject message_data = data.getJSONObject("message_data");
            String insurance_message = "";
            // insurance_message is copied into every row. It stays empty when message_data is
            // absent.
            if (EmptyUtils.isNotEmpty(message_data)) {
                insurance_message = message_data.getString("insurance_message");
            }
            // Shows the address, or the no-address entry, and starts the freight request when an
            // address exists.
            showAddress(address);

            //商品信息
            JSONArray good_lists = data.getJSONArray("goods_data");
            List<MultipleItemEntity> updateList;
            int p_length = good_lists == null ? 0 : good_lists.size();

            updateList = new ArrayList<>();
            if (p_length != 0) {
                for (int i = 0; i < p_length; i++) {
                    //循环所有的商品信息
                    MultipleItemEntity pco = MultipleItemEntity.builder().build();
                    pco.setField(CommonOb.MultipleFields.ITEM_TYPE, 999);
                    JSONObject sku_data = good_lists.getJSONObject(i);
                    JSONArray data_list = sku_data.getJSONArray("sku_data");
                    List<MultipleItemEntity> entities = new ArrayList<>();
                    // "is_insurance": 是否投保
                    // "insurance_fee": 保金额
                    // "is_support_insurance": 是否支持投保
                    int is_insurance = sku_data.getIntValue("is_insurance");
                    double insurance_fee = sku_data.getDoubleValue("insurance_fee");
                    boolean is_support_insurance = sku_data.getBooleanValue("is_support_insurance");
                    pco.setField(CommonOb.ExtendFields.EXTEND_1, is_insurance);
                    pco.setField(CommonOb.ExtendFields.EXTEND_2, insurance_fee);
                    pco.setField(CommonOb.ExtendFields.EXTEND_98, insurance_message);

                    //单品总金额
                    double goods_price = sku_data.getDoubleValue("goods_fee");
                    // 设置为默认价格
                    pco.setField(CommonOb.ExtendFields.EXTEND_96, goods_price);
                    // EXTEND_96 keeps the bare goods fee, which getAllPrice counts toward the
                    // coupon cap, while PRICE also carries insurance and, later, freight.
                    // Insurance is added only when it is supported and already selected. Going
                    // through string-built BigDecimal keeps decimal sums exact, for example 0.1 +
                    // 0.2 gives 0.3 instead of 0.30000000000000004.
                    if (is_support_insurance && is_insurance == 1) {
                        //支持投保且已投保时加上保金额
                        BigDecimal money = new BigDecimal(String.valueOf(insurance_fee));
                        BigDecimal money1 = new BigDecimal(String.valueOf(goods_price));
                        BigDecimal result = money.add(money1);
                        goods_price = result.doubleValue();

                    }
                    // PRICE must stay a Double because updateFreightUi, getAllPrice and
                    // changeItemOrder cast it to double.
                    pco.setField(CommonOb.MultipleFields.PRICE, goods_price);

                    pco.setField(CommonOb.ExtendFields.EXTEND_3, sku_data.getDoubleValue("deduct_fee"));
                    pco.setField(CommonOb.MultipleFields.TEXT, sku_data.getString("deduct_type"));
                    pco.setField(CommonOb.MultipleFields.NUMBER, sku_data.getIntValue("nums"));
                    pco.setField(CommonOb.MultipleFields.ID, sku_data.getIntValue("id"));
                    // MSG holds the insurance support flag as a Boolean.
                    pco.setField(CommonOb.MultipleFields.MSG, is_support_insurance);
                    //默认初始化
                    pco.setField(CommonOb.ExtendFields.EXTEND_4, 0.00);

                    // Freight starts at 0.00 just above, so the first freight update subtracts
                    // nothing. The kind type is also copied onto each sku entry; kind 4 switches
                    // getAllPrice to the points format and keeps freight out of PRICE.
                    int kind_type = sku_data.getIntValue("type");
                    pco.setField(CommonOb.ExtendFields.EXTEND_14, kind_type);
                    pco.setField(CommonOb.MultipleFields.COMMON_TYPE, sku_data.getIntValue("common_type"));

                    //display商品的详细列表（同品）
                    int l_length = data_list == null ? 0 : data_list.size();
                    // Each sku entry becomes a nested entity with title, properties, count,
                    // thumbnail, shown price, deduct fee, row id and goods id.
                    for (int l = 0; l < l_length; l++) {
                        JSONObject json = data_list.getJSONObject(l);
                        MultipleItemEntity smlEntity = MultipleItemEntity.builder().build();
                        smlEntity.setField(CommonOb.MultipleFields.TITLE, json.getString("title"));
                        smlEntity.setField(CommonOb.MultipleFields.TEXT, json.getString("properties_name"));
                        smlEntity.setField(CommonOb.MultipleFields.NUMBER, json.getIntValue("nums"));
                        smlEntity.setField(CommonOb.MultipleFields.IMAGE_URL, json.getString("thumb"));
                        smlEntity.setField(CommonOb.GoodFields.SHOP_PRICE, json.getDoubleValue("show_price"));
                        smlEntity.setField(CommonOb.GoodFields.ORIGINAL_PRICE, json.getDoubleValue("deduct_fee"));
                        smlEntity.setField(CommonOb.MultipleFields.ID, json.getIntValue("id"));
                        smlEntity.setField(CommonOb.MultipleFields.GOODS_ID, json.getIntValue("goods_id"));
                        smlEntity.setField(CommonOb.ExtendFields.EXTEND_14, kind_type);
                        entities.add(smlEntity);
                    }

                    pco.setField(CommonOb.MultipleFields.LIST, entities);
                    updateList.add(pco);
                }
                // Replaces the whole list. This runs synchronously inside initView, ahead of the
                // coupon request started in initData, so the coupon row is appended afterwards.
                mAdapter.setNewInstance(updateList);

                // The total is computed after 200 ms rather than at once. The null check covers
                // the deferred call.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdapter != null){
                            //获取所有优惠后的金额
                            getAllPrice();
                        }
                    }
                },200);
            }
        }
    }


    /**
     * Fills the address views from an address chosen on the list screen, makes its id the new
     * addressId and recomputes the total. It does nothing for an empty bean. It is called only
     * from the freight callbacks, so the rows already carry the new freight.
     */
    private void showChooseAddress(AddressListApi.Bean.AddressBean bean) {
        //显示地址信息
        if (EmptyUtils.isNotEmpty(bean)) {
            //拼接用户地址
            StringBuffer sb = new StringBuffer();
            String address = bean.getAddress();
            int is_default = bean.getIs_default();
            String province = bean.getProvince();
            String city = bean.getCity();
            String district = bean.getDistrict();
            // A missing house number is replaced by an empty string, so the concatenations below
            // do not print null.
            String house_no = bean.getHouse_no();
            //显示门牌号
            if (EmptyUtils.isEmpty(house_no)) {
                house_no = "";
            }
            // Builds the region line from province, city and district with spaces, skipping
            // missing parts. For example, with only city A and district B the line is "A B".
            if (EmptyUtils.isNotEmpty(province)) {
                sb.append(province).append(" ");
            } else {
                sb.append("");
            }
            if (EmptyUtils.isNotEmpty(city)) {
                sb.append(city).append(" ");
            } else {
                sb.append("");
            }
            if (EmptyUtils.isNotEmpty(district)) {
                sb.append(district);
            } else {
                sb.append("");
            }
            String name = bean.getName();
            String phone = bean.getPhone();
            int gender = bean.getGender();
            String city_txt = sb.toString();
            // The street line is set here and then set again below, either with the default tag or
            // plainly.
            mTvAddress.setText(address + house_no);
            getmTvAddress_Head.setText(city_txt);
            // From here on, submit uses the chosen address id.
            addressId = bean.getId();

            // is_default 1 renders the street line with a tag through TonnyUtil; otherwise plain
            // text is used.
            if (is_default == 1) {
                TonnyUtil.addTagBySpecial(mTvAddress, address + house_no, "默认", R.drawable.icon_pay_type_yf, R.color.common_button_color_15c866);
            } else {
                mTvAddress.setText(address + house_no);
            }

            // The sticky header line is updated only when the street address is present; otherwise
            // it keeps its previous text.
            if (EmptyUtils.isNotEmpty(address))
                mTvAddressSure.setText(city_txt+" "+address + house_no);
            // Any gender value other than 1 gets the second form of address.
            String s = gender == 1 ? "先生" : "女士";
            if (EmptyUtils.isNotEmpty(name))
                itemAddressNameTv.setText(name + " " + s);

            if (EmptyUtils.isNotEmpty(phone))
                itemAddressPhoneTv.setText(phone);
            mTvNoAddressLy.setVisibility(View.GONE);
            mLayoutAddress.setVisibility(View.VISIBLE);

            // Recomputes the total with the row prices that updateFreightUi has just rewritten.
            if (mAdapter != null)
                getAllPrice();
        }
    }


    /**
     * 获取所有商品的价格和赠品以及可用的优惠劵
     */
    private void getAllPrice() {
        // Sums every goods row's PRICE, subtracts a coupon discount capped by the bare fees of the
        // goods the coupon covers, clamps the result at zero and writes the footer. Rows are
        // walked backwards because the coupon row is appended last. This way its covered-goods
        // list is known before any goods row is summed.
        BigDecimal all_price = new BigDecimal(String.valueOf(0.00));
        if (mAdapter != null) {
            List<MultipleItemEntity> data_main = mAdapter.getData();

            int d_length = data_main == null ? 0 : data_main.size();
            // Set when any goods row has kind type 4. It switches the footer to the points format.
            boolean isPay = false;  // 积分兑换商品标识--->支付
            // Sum of every row's EXTEND_4 freight. It appears as a separate amount only in the
            // points format.
            double jfExchangeYf = 0;// 运费价格
            // Replaced by the coupon's covered goods when a coupon row with data is read.
            // Otherwise it stays empty, so no goods count toward the coupon.
            List<Integer> list = new ArrayList<>();

            // coupons_price collects the bare fees of covered goods, and coupons_xs_price holds
            // the coupon's face value. Both start at zero.
            BigDecimal coupons_price = new BigDecimal(String.valueOf(0.00));
            BigDecimal coupons_xs_price = new BigDecimal(String.valueOf(0.00));

            for (int l = (d_length-1); l >= 0; l--) {
                MultipleItemEntity tory = data_main.get(l);
                int item_type = tory.getItemType();
                switch (item_type) {
                    case 999:
                        double pro_price = (double) tory.getField(CommonOb.MultipleFields.PRICE); //單品總價格(原價+保険)
                        double pro_yh_price = (double) tory.getField(CommonOb.ExtendFields.EXTEND_96); //單品總價格原價
                        int id_goods = (int) tory.getField(CommonOb.MultipleFields.ID); //商品ID
                        double pro_freight = (double) tory.getField(CommonOb.ExtendFields.EXTEND_4);  //单品邮费

                        BigDecimal yh_price = new BigDecimal(String.valueOf(pro_yh_price));
                        BigDecimal price = new BigDecimal(String.valueOf(pro_price));
                        // Only the bare fee from EXTEND_96 counts toward the coupon cap, never
                        // insurance or freight. The null check covers a coupon whose covered-goods
                        // list is null.
                        if (list != null && list.contains(id_goods))
                            coupons_price = coupons_price.add(yh_price);
                        //所有商品的总价格
                        all_price = all_price.add(price);

                        //判断优惠类型
                        int yh_type = (int) tory.getField(CommonOb.ExtendFields.EXTEND_14);
                        // Kind type 4 switches the footer to the points format.
                        if (yh_type == 4) {
                            isPay = true;
                        }
                        jfExchangeYf += pro_freight;
                        break;
                    case 998:
                        // The coupon row keeps its CouponBean under the plain key data. With no
                        // bean, the discount stays 0.
                        CouponBean couponsEn_price = (CouponBean) tory.getField("data");
                        if (EmptyUtils.isNotEmpty(couponsEn_price)) {
                            String money = couponsEn_price.getMoney();
                            list = couponsEn_price.getUse_goods_arr();
                            coupons_xs_price = new BigDecimal(money);
                        }
                        break;

                }
            }
            // The discount is the smaller of the covered fees and the face value. Example: covered
            // fees 30 and a coupon of 50 give 30, while covered fees 80 and a coupon of 50 give
            // 50.
            double coupons = 0;

            //判断优惠券是否可用
            if (coupons_price.compareTo(coupons_xs_price) <= 0) {
                coupons = coupons_price.doubleValue();
            } else
                coupons = coupons_xs_price.doubleValue();

            // Rebuilding from the string form of the double keeps the subtraction decimal-exact.
            BigDecimal bigDecimal = new BigDecimal(String.valueOf(coupons));
            BigDecimal result = all_price.subtract(bigDecimal);

            //判断总额减去优惠后是否小于0,如果小于0,总额则为0
            if (result.compareTo(new BigDecimal("0")) == -1) {
                // A negative result is clamped to 0, so the footer never shows a negative amount.
                result = new BigDecimal("0");
            }
            double zj = result.doubleValue();

            StringBuffer sb_price = new StringBuffer();
            // jb is the freight text and jm the payable text, both from
            // MoneyStyleUtils.doubleTrans. The points branch compares jb with "0" to decide
            // whether freight is shown.
            String jb = MoneyStyleUtils.doubleTrans(jfExchangeYf);
            String jm = MoneyStyleUtils.doubleTrans(zj);


            // In the points format with no freight, the label is the amount plus the points word
            // and the button gets the pay text. With freight, the label adds the freight amount
            // and the button gets the submit text. Otherwise the label is the amount after a yen
            // sign.
            if (isPay) {
                if (jb.equals("0")) {
                    sb_price.append(jm)
                            .append(" 积分");
                    mTvSubmit.setText("确认支付");
                } else {
                    sb_price.append(jm)
                            .append(" 积分").append("+")
                            .append(jb)
                            .append("元运费");
                    mTvSubmit.setText("提交订单");
                }
                String prices = sb_price.toString();

                mTvTotalPrice.setText(prices);
                TonnyUtil.tonnyJfPrice(getActivity(), mTvTotalPrice);
            } else {
                mTvTotalPrice.setText("¥ " + jm);
                TonnyUtil.tonnyShopCartMoneyStyle(getActivity(), mTvTotalPrice);
            }
        }
    }


    /**
     * Shows the address embedded in the order JSON, or the no-address entry when it is missing.
     * For a present address it fills the views and records addressId and hasIdCard. It then starts
     * the freight request with a null bean, because the views are already filled here.
     */
    private void showAddress(JSONObject address) {
        //判断是否添加了地址
        if (EmptyUtils.isEmpty(address)) {
            mLayoutAddress.setVisibility(View.GONE);
            mTvNoAddressLy.setVisibility(View.VISIBLE);
        } else {
            //显示地址信息
            //拼接用户地址
            StringBuffer sb = new StringBuffer();
            String d_address = address.getString("address");
            int is_default = address.getIntValue("is_default");
            String province = address.getString("province");
            String city = address.getString("city");
            String district = address.getString("district");
            if (EmptyUtils.isNotEmpty(province)) {
                sb.append(province).append(" ");
            } else {
                sb.append("");
            }
            if (EmptyUtils.isNotEmpty(city)) {
                sb.append(city).append(" ");
            } else {
                sb.append("");
            }
            if (EmptyUtils.isNotEmpty(district)) {
                sb.append(district);
            } else {
                sb.append("");
            }
            String name = address.getString("name");
            String phone = address.getString("phone");
            int gender = address.getIntValue("gender");
            //显示门牌号
            String house_no = address.getString("house_no");
            if (EmptyUtils.isEmpty(house_no)) {
                house_no = "";
            }
            String city_txt = sb.toString();
            mTvAddress.setText(d_address + house_no);
            getmTvAddress_Head.setText(city_txt);
            String id_card = address.getString("id_card");
            // A non-empty id_card on the address sets hasIdCard.
            if (!TextUtils.isEmpty(id_card)) hasIdCard = true;
            addressId = address.getIntValue("id");
            if (is_default == 1) {
                TonnyUtil.addTagBySpecial(mTvAddress, d_address + house_no, "默认", R.drawable.icon_pay_type_yf, R.color.common_button_color_15c866);
            } else {
                mTvAddress.setText(d_address + house_no);
            }
            if (EmptyUtils.isNotEmpty(d_address))
                mTvAddressSure.setText(city_txt+" "+d_address + house_no);
            String s = gender == 1 ? "先生" : "女士";
            if (EmptyUtils.isNotEmpty(name))
                itemAddressNameTv.setText(name + " " + s);

            if (EmptyUtils.isNotEmpty(phone))
                itemAddressPhoneTv.setText(phone);
            mTvNoAddressLy.setVisibility(View.GONE);
            mLayoutAddress.setVisibility(View.VISIBLE);

            // type 2 uses the cart request; any other type uses the buy-now request.
            if (type == 2) {
                //购物车计算钱
                calculationCart(cartIds, addressId, null);
            } else {
                //立即购买
                calculationBuy(b_number, b_sku_id, addressId, null);
            }
        }
    }

    /**
     * 优惠券弹框
     */
    OrderCouponDialog.Builder couponDialog;

    /**
     * Opens the coupon chooser with the same cart, sku and count as the coupon request. Null
     * numbers are sent as 0, and an empty couponId as -1. This screen reacts to a choice only in
     * onMessageEvent's order_coupon_selected case.
     */
    private void showCouponDialog() {
        ARouter.getInstance()
                .build("/home/order/coupon_choose")
                .withString("cartIds", cartIds)
                .withInt("skuId", b_sku_id == null ? 0 : b_sku_id)
                .withInt("number", b_number == null ? 0 : b_number)
                .withInt("selectId", TextUtils.isEmpty(couponId) ? -1 : Integer.valueOf(couponId))
                .navigation();
    }

    /**
     * Passes the row at postion and its new state to changeItemOrder. The fee added comes from the
     * row's EXTEND_2, not from the insurance_fee argument.
     */
    @Override
    @SingleClick
    public void onChecked(double insurance_fee, int postion, boolean isCheck) {
        //选中
        changeItemOrder(mAdapter.getData().get(postion), postion, isCheck);
    }

    /**
     * Same path as onChecked, with isCheck false, so the stored fee is subtracted.
     */
    @Override
    @SingleClick
    public void onUnChecked(double insurance_fee, int postion, boolean isCheck) {
        //非选中
        changeItemOrder(mAdapter.getData().get(postion), postion, isCheck);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 当数据为不支持和为选中的时候上送字段is_insurance = 0
     * 为选中且支持则根据具体情况上送is_insurance = 1 或者 is_insurance = 0
     **/
    private void changeItemOrder(MultipleItemEntity item, int position, boolean isCheck) {
        // Moves PRICE by the row's stored insurance fee and sets EXTEND_1 to 1 or 0, which
        // onSubmitOrder sends as is_insurance. It then refreshes the row and recomputes the total
        // after 200 ms. Checked and unchecked calls are expected to alternate for a row, since
        // each one moves PRICE by the full fee.
        if (EmptyUtils.isEmpty(item)) {
            return;
        }
        double pro_price = (double) item.getField(CommonOb.MultipleFields.PRICE);
        double insurance_money = (double) item.getField(CommonOb.ExtendFields.EXTEND_2);
        BigDecimal yuan_money = new BigDecimal(String.valueOf(pro_price));
        BigDecimal add_insu_money = new BigDecimal(String.valueOf(insurance_money));
        // Example: PRICE 100 with a fee of 2.5 becomes 102.5 when checked, and unchecking brings
        // it back to 100.
        if (isCheck) {
            yuan_money = yuan_money.add(add_insu_money);
            item.setField(CommonOb.ExtendFields.EXTEND_1, 1);
            item.setField(CommonOb.MultipleFields.PRICE, yuan_money.doubleValue());
        } else {
            yuan_money = yuan_money.subtract(add_insu_money);
            item.setField(CommonOb.ExtendFields.EXTEND_1, 0);
            item.setField(CommonOb.MultipleFields.PRICE, yuan_money.doubleValue());
        }
        if (mAdapter != null) {
            //更新adapter
            mAdapter.setData(position, item);
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAdapter != null) {
                    //获取总额进行金额计算--处理所有的优惠信息 获取所有优惠后的金额
                    getAllPrice();
                }
            }
        }, 200);
    }


    /**
     * 提交订单
     */
    @SingleClick(3000)
    private void onSubmitOrder() {

        // addressId 0 means no address has been shown or chosen, so the order is stopped here with
        // a prompt.
        if (addressId == 0) {
            ToastUtils.show("请填写地址");
            return;
        }
        // Builds goods_map from every goods row: each entry is keyed by row id and holds its
        // insurance flag and buyer message. It is posted with the address, cart ids, count, sku
        // and coupon id.
        if (mAdapter != null) {
            //上送商品信息
            JSONObject goods_json = new JSONObject();
            //local from adapter
            List<MultipleItemEntity> data = mAdapter.getData();
            int d_length = data == null ? 0 : data.size();
            for (int i = 0; i < d_length; i++) {
                MultipleItemEntity item_bean = data.get(i);
                int item_type = item_bean.getItemType();

                if (item_type == 999) {
                    //商品
                    int item_goods_id = (int) item_bean.getField(CommonOb.MultipleFields.ID);
                    int is_insurance = (int) item_bean.getField(CommonOb.ExtendFields.EXTEND_1);
                    // TIPS is set only after a remark round trip, so rows never edited carry a
                    // null buyer_msg.
                    String line_msg = (String) item_bean.getField(CommonOb.MultipleFields.TIPS);
                    JSONObject item_json = new JSONObject();
                    item_json.put("goods_id", String.valueOf(item_goods_id));
                    item_json.put("is_insurance", is_insurance);
                    item_json.put("buyer_msg", line_msg);
                    // Rows that share an id would overwrite each other under the same key.
                    goods_json.put(String.valueOf(item_goods_id), item_json);
                }
            }

            // For cart orders the count and sku are null. For direct purchases cartIds is the
            // empty default.
            EasyHttp.post(this)
                    .api(new OrderSubmitApi()
                            .setAddress_id(addressId)
                            .setCart_ids(cartIds)
                            .setNums(b_number)
                            .setSku_id(b_sku_id)
                            .setCoupon_record_id(couponId)
                            .setGoods_map(goods_json.toString()))
                    .request(new OnHttpListener<String>() {
                        @Override
                        public void onSucceed(String result) {
                            JSONObject object = JSONObject.parseObject(result);
                            int code = object.getIntValue("code");
                            String message = object.getString("message");
                            if (code == 20000) {
                                //数据获取成功
                                JSONObject data = object.getJSONObject("data");
                                if (EmptyUtils.isNotEmpty(data)) {
                                    // 取消购物车列表结算标识
                                    EventBus.getDefault().post(new MessageEvent<>("cart_good_clearing", ""));
                                    // On success, cart_good_clearing is posted before routing,
                                    // whenever data is present.
                                    int status = data.getIntValue("status"); //支付方式
                                    int orderId = data.getIntValue("order_id");//订单ID
                                    // Only status 1 opens the payment screen, and this screen then
                                    // stays open until a close event arrives. Any other status,
                                    // including 0 when the field is missing, opens the success
                                    // screen with path cart or good, chosen by cartIds, and closes
                                    // this screen.
                                    if (status == 1) {
                                        //激活支付界面进行支付
                                        ARouter.getInstance()
                                                .build("/home_self/order_self/self_pay")
                                                .withString("type", "goods")

                                                .withInt("orderId", orderId)
                                                .withString("path","order_sure")
                                                .navigation();
                                    } else {
                                        //跳转支付成功界面
                                        ARouter.getInstance()
                                                .build("/home/order/pay_success")
                                                .withInt("order_id", orderId)
                                                .withString("goods_type", "goods")//商品类型
                                                .withString("path", TextUtils.isEmpty(cartIds) ? "good" : "cart")
                                                .navigation();
                                        //关闭当前界面
                                        finish();
                                    }
                                }
                            } else {
                                if (EmptyUtils.isNotEmpty(message))
                                    ToastUtils.show(message);
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            e.printStackTrace();
                            ToastUtils.show("提交订单失败，请重试");
                        }
                    });
        }
    }

    /**
     * 优惠券数据
     */
    private void getCouponList(boolean refresh) {
        // Loads coupons for the same cart or sku and count and remembers the server's default
        // selection in couponId. It builds one coupon row holding either a CouponBean made from
        // that selection or a count or empty text. The row is added after 200 ms unless goods_type
        // is 4, and a second 200 ms timer recomputes the total. Any exception inside the handler
        // is only logged.
        EasyHttp.get(this)
                .api(new OrderCouponApi()
                        .setCart_ids(cartIds)
                        .setSku_id(b_sku_id)
                        .setNum(b_number))
                .request(new HttpCallback<HttpData<OrderCouponApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<OrderCouponApi.Bean> data) {
                        try {
                            couponList = data.getData().getList();

                            if (couponList != null) {
                                for (CouponBean bean : couponList) {
                                    bean.setCoupon_path("good");
                                }
                            }
                            //默认选中的
                            if (data.getData().getSelect() != null) {
                                // Set again from select below, with the same id.
                                couponId = "" + data.getData().getSelect().getId();
                            }
                            //添加优惠劵信息
                            if (mAdapter != null) {

                                OrderCouponApi.Bean.SelectBean select = data.getData().getSelect();
                                MultipleItemEntity collection = MultipleItemEntity.builder().build();
                                collection.setField(CommonOb.MultipleFields.ITEM_TYPE, 998);

                                if (select != null) {
                                    //默认选择了优惠卷
                                    couponId = String.valueOf(select.getId());
                                    // The bean copies the id, money and covered goods from the
                                    // selection. getAllPrice reads money and use_goods_arr from
                                    // it.
                                    CouponBean bean = new CouponBean();
                                    bean.setId(select.getId());
                                    bean.setMoney(select.getMoney());
                                    bean.setUse_goods_arr(select.getUse_goods_arr());
                                    collection.setField("data", bean);
                                    // STATUS is 1 when a coupon is selected and 0 otherwise. The
                                    // coupon event handler follows the same convention.
                                    collection.setField(CommonOb.MultipleFields.STATUS, 1);
                                    collection.setField(CommonOb.MultipleFields.TEXT, "");
                                    collection.setField(CommonOb.MultipleFields.NUMBER, couponList == null ? 0 : couponList.size());
                                } else {
                                    //未选择优惠卷
                                    if (couponList != null && couponList.size() > 0) {
                                        collection.setField(CommonOb.MultipleFields.STATUS, 0);
                                        int c_size = couponList.size();
                                        collection.setField(CommonOb.MultipleFields.NUMBER, c_size);
                                    } else {
                                        collection.setField(CommonOb.MultipleFields.TEXT, "暂无可用优惠券");
                                        collection.setField(CommonOb.MultipleFields.STATUS, 0);
                                    }
                                }

                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Rows with goods_type 4 never get a coupon row, so their
                                        // total carries no discount.
                                        if (goods_type != 4){
                                            //积分兑换商品不显示优惠价格
                                            mAdapter.addData(collection);
                                        }
                                    }
                                },200);

                                //获取总额--处理所有的优惠信息
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getAllPrice();
                                    }
                                }, 200);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * bus广播事件
     *
     * @param event 事件
     */
    @Override
    public void onMessageEvent(MessageEvent event) {
        // Timeout, order-detail and pay-success events close the screen. address_choose re-runs
        // the freight request with the chosen address. order_coupon_selected updates couponId and
        // the coupon row, then recomputes the total. A null action is ignored.
        super.onMessageEvent(event);
        String m_action = event.getAction();
        if (m_action == null) {
            return;
        }

        switch (m_action) {
            case "order_time_out":
            case "pay_dialog_order_detail":
                //关闭相关界面
                finish();
                break;
            case "address_choose":
                //接收传过来的地址信息
                AddressListApi.Bean.AddressBean address = (AddressListApi.Bean.AddressBean) event.getData();
                // The event data must be an AddressBean. The views switch to it only once its
                // freight request succeeds.
                if (type == 2) {
                    //购物车计算钱
                    calculationCart(cartIds, address.getId(), address);
                } else {
                    //立即购买
                    calculationBuy(b_number, b_sku_id, address.getId(), address);
                }
                break;
            case "pay_success":
                finish();
                break;
            case "order_coupon_selected":
                //优惠券选择
                CouponBean bean = (CouponBean) event.getData();
                // A selected coupon is stored in the first coupon row with STATUS 1. A deselected
                // one is cleared, and couponId becomes "0". A null bean only sets couponId to null
                // and leaves the row unchanged.
                if (bean != null) {
                    if (bean.isSelected()) {
                        couponId = String.valueOf(bean.getId());
                        if (mAdapter != null) {
                            List<MultipleItemEntity> data_main = mAdapter.getData();
                            int d_length = data_main == null ? 0 : data_main.size();
                            for (int i = 0; i < d_length; i++) {
                                MultipleItemEntity collectionEntity = data_main.get(i);
                                if (collectionEntity.getItemType() == 998) {
                                    collectionEntity.setField("data", bean);
                                    collectionEntity.setField(CommonOb.MultipleFields.STATUS, 1);
                                    mAdapter.setData(i, collectionEntity);
                                    //获取总额--处理所有的优惠
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            getAllPrice();
                                        }
                                    }, 200);
                                    // Stops after the first coupon row; no further rows are
                                    // checked.
                                    break;
                                }
                            }
                        }
                    } else {
                        // "0" is what submit sends after the user deselects the coupon.
                        couponId = "0";
                        if (mAdapter != null) {
                            List<MultipleItemEntity> data_main = mAdapter.getData();
                            int d_length = data_main == null ? 0 : data_main.size();
                            for (int i = 0; i < d_length; i++) {
                                MultipleItemEntity collectionEntity = data_main.get(i);
                                if (collectionEntity.getItemType() == 998) {
                                    collectionEntity.setField("data", null);
                                    collectionEntity.setField(CommonOb.MultipleFields.STATUS, 0);
                                    mAdapter.setData(i, collectionEntity);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            //获取总额--处理所有的优惠信息 获取所有优惠后的金额
                                            getAllPrice();
                                        }
                                    }, 200);
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    //取消
                    couponId = null;
                }
                break;
        }
    }

    private boolean hasIdCard = false;//是否有身份证
    private boolean isExchange;

    /**
     * Index of the row whose remark screen is open. It is set before navigating with request code
     * 888 and read when the result returns.
     */
    int b_position;
    /**
     * Null when the bundle held 0 or nothing, which is how cart orders reach the requests.
     */
    Integer b_number = null, b_sku_id = null;
    /**
     * The order JSON from the launch bundle, parsed once by showOrderSureInfoList.
     */
    private String dataStr = "";

    /**
     * 获取跳转回来得数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the remark screen's OK result is handled. The returned text, or an empty string
        // when there is none, goes into TIPS of the row saved in b_position; that row is
        // refreshed, and remark keeps the text for the next time the screen opens.
        if (requestCode == 888 && resultCode == RESULT_OK) {
            remark = data.getStringExtra("remark");
            if (EmptyUtils.isNotEmpty(remark)) {
                if (mAdapter != null) {
                    List<MultipleItemEntity> data_main = mAdapter.getData();
                    MultipleItemEntity remarkItem = data_main.get(b_position);
                    remarkItem.setField(CommonOb.MultipleFields.TIPS, remark);
                    mAdapter.setData(b_position, remarkItem);
                }
            } else {
                if (mAdapter != null) {
                    List<MultipleItemEntity> data_main = mAdapter.getData();
                    MultipleItemEntity remarkItem = data_main.get(b_position);
                    remarkItem.setField(CommonOb.MultipleFields.TIPS, "");
                    mAdapter.setData(b_position, remarkItem);
                }
            }
        }
    }

    //滑动监听事件
    class ScollViewListener implements NestedScrollView.OnScrollChangeListener {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // getHitRect fills the rect, and getLocalVisibleRect then reports whether any part of
            // each address block is visible. When both are off screen, the sticky header is shown;
            // when either is visible, it is hidden.
            Rect scrollBounds = new Rect();
            nestedScrollView.getHitRect(scrollBounds);
            if (mLayoutAddress != null){
                // Visibility changes only when it differs from the target state, so repeated
                // scroll events leave the header alone.
                if (mLayoutAddress.getLocalVisibleRect(scrollBounds) || mTvNoAddressLy.getLocalVisibleRect(scrollBounds)){
                    //可见,隐藏顶部信息
                    if (mLayoutAddressSure.getVisibility() == View.VISIBLE){
                        mLayoutAddressSure.setVisibility(View.GONE);
                    }
                }else{
                    if (mLayoutAddressSure.getVisibility() == View.GONE){
                        // The no-address text is copied only when addressId is 0. Otherwise the
                        // header keeps the line set by the address methods.
                        if (addressId == 0){
                            //无地址提示
                            mTvAddressSure.setText(mTvNoAddress.getText().toString());
                        }
                        //显示顶部信息
                        mLayoutAddressSure.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }

    /**
     * Registers an inline scroll listener with the same logic as ScollViewListener. The try block
     * only logs a failure.
     */
    private void initShowTipAddressInfo() {
        try {
            ScollViewListener scollViewListener = new ScollViewListener();
            // The listener reads addressId and the address views live, so it reflects whichever
            // address is current at scroll time.
            nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    Rect scrollBounds = new Rect();
                    nestedScrollView.getHitRect(scrollBounds);
                    if (mLayoutAddress != null){
                        if (mLayoutAddress.getLocalVisibleRect(scrollBounds) || mTvNoAddressLy.getLocalVisibleRect(scrollBounds)){
                            //可见,隐藏顶部信息
                            if (mLayoutAddressSure.getVisibility() == View.VISIBLE){
                                mLayoutAddressSure.setVisibility(View.GONE);
                            }
                        }else{
                            if (mLayoutAddressSure.getVisibility() == View.GONE){
                                // As in ScollViewListener, the header copies the no-address text
                                // only while addressId is 0.
                                if (addressId == 0){
                                    //无地址提示
                                    mTvAddressSure.setText(mTvNoAddress.getText().toString());
                                }
                                //显示顶部信息
                                mLayoutAddressSure.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
