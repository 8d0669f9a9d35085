/*
 * Shows a service-order confirmation screen: it turns the order JSON from the launching intent
 * into goods rows plus one coupon row in an OrderSureAdapter, shows the delivery address, lets the
 * user pick a service time, a coupon, insurance and per-row remarks, keeps the payable total
 * current and posts the order. An address from the payload or from an "address_choose" event
 * starts a cart or direct-buy recalculation request, and updateFreightUi folds the returned
 * per-goods freight into the row prices. getAllPrice reads the adapter rows back, subtracts the
 * coupon cut and renders either a cash or a points figure, and it runs again after each change to
 * the rows. couponId, addressId, postTimeBean and remark are shared state: the coupon events,
 * address events, time picker and remark screen write them, and onSubmitOrderBody reads them. The
 * insurance toggles and submit pass through SingleClickAspect with their SingleClick annotation
 * before their bodies run.
 */
package mall.orange.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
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

import java.lang.annotation.Annotation;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.home.adapter.FwTimeChoosePop;
import mall.orange.home.adapter.OrderSureAdapter;
import mall.orange.home.api.OrderCouponApi;
import mall.orange.home.api.OrderFwSubmitApi;
import mall.orange.home.api.OrderSureApi;
import mall.orange.home.api.OrderSureBuyApi;
import mall.orange.home.dialog.OrderRemarkDialog;
import mall.orange.home.entity.TimeBeanConvert;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.aop.SingleClick;
import mall.orange.ui.aop.SingleClickAspect;
import mall.orange.ui.api.AddressListApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.other.CouponBean;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.MoneyStyleUtils;
import mall.orange.ui.util.TonnyUtil;
import mall.orange.ui.widget.ProtocolView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

/**
 * Implements OrderSureAdapter.OnInsuranceListener so the adapter's insurance controls call
 * onChecked and onUnChecked, and both of them end in changeItemOrder.
 */
public class HomeOrderSureFwDelegate extends AppActivity implements OrderSureAdapter.OnInsuranceListener {

    private TitleBar mTitleBar;
    private NestedScrollView nestedScrollView;
    private LinearLayout mTvNoAddressLy;
    private TextView mTvNoAddress;
    private RecyclerView mRecyclerView = null;
    protected View mLayoutAddress = null;
    private AppCompatTextView itemAddressDfTv;
    private AppCompatTextView itemAddressNameTv;
    private AppCompatTextView itemAddressPhoneTv;
    private ProtocolView protocolView;
    private LinearLayoutCompat itemTimelly;
    private AppCompatTextView itemTimeChoose;
    private AppCompatTextView itemTipsFwTv;
    private AppCompatTextView mTvTotalPrice;
    private AppCompatTextView mJfTips;
    private ShapeTextView mTvSubmit;
    private LinearLayoutCompat mLayoutBottom;
    private LinearLayout mLayoutAddressSure;

    private AppCompatTextView mTvAddress;
    private TextView getmTvAddress_Head;

    private AppCompatTextView mTvAddressSure;
    private OrderSureAdapter mAdapter = null;
    private String remark = "";
    private OrderRemarkDialog.Builder remarkDialog;
    /**
     * Id of the address the order will go to; 0 means none yet, which stops submit and makes the
     * sticky bar copy the no-address prompt. showAddress sets it from the payload, and
     * showChooseAddress sets it only after a recalculation for a picked address succeeds.
     */
    private int addressId=0;
    private int updateAddressId=0;
    /**
     * Coupons returned by getCouponList; their count is stored on the coupon row.
     */
    private List<CouponBean> couponList ;
    /**
     * Cart ids for the cart flow. A buy-flow intent has no "cart_ids", so this reads "" there, and
     * the success page is then opened with path "good" instead of "cart".
     */
    String cartIds=null;
    /**
     * goods_type 4 shows the points tip, and for that type getCouponList adds no coupon row.
     */
    private int goods_type=1;
    private int skuId=0;
    /**
     * Coupon record id sent on submit. null means nothing has been chosen, so getCouponList may
     * adopt the server's preselection. "0" means no coupon was chosen, and getCouponList keeps it.
     * A positive value names a coupon in the list.
     */
    private String couponId=null;
    private String goodsId = "";
    private int nums=0;
    /**
     * 2 selects the cart recalculation path; any other value selects the direct-buy path. initView
     * overwrites it from the intent, where a missing key gives 0.
     */
    private int type = 2;
    private boolean isExchange;
    /**
     * Order payload JSON handed over by the launching screen and parsed by showOrderSureInfoList.
     */
    private String dataStr = "";
    /**
     * Quantity and sku for a direct buy; null stands for an intent value of 0 or a missing key.
     */
    private Integer b_number = null;
    private Integer b_sku_id = null;
    /**
     * Index of the goods row whose remark is being edited; it is set before the remark page opens
     * and read in onActivityResult, and stays -1 until then.
     */
    private int b_position = -1;
    /**
     * Bitwise OR of the pay_type of every goods row, and only a result of exactly 1 adds the
     * deposit label to the total. For pay types 1 and 0 it is 1; for 1 and 2 it is 3, which shows
     * no label.
     */
    private int pay_type=0;
    private boolean hasIdCard;

    @Override
    protected int getLayoutId() {
        return R.layout.home_order_sure_fw_layout;
    }

    @Override
    protected void initView() {

        // Intents built by newInstanceCart or newInstanceBuy carry all their arguments inside a
        // nested "bundle" extra.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // When the keys are absent, type falls back to 0 (buy flow) and cart_ids to "".
        type = bundle.getInt("type",0);
        cartIds = bundle.getString("cart_ids","");
        dataStr = bundle.getString("data");

        b_number = bundle.getInt("nums");
        goods_type = bundle.getInt("goods_type");
        // A fw_select of -1 from newInstanceBuy means no preselected coupon. A cart intent has no
        // fw_select, so it reads 0 here and couponId starts as "0".
        int fwSelect = bundle.getInt("fw_select");
        if(fwSelect == -1){
            couponId = null;
        }else{
            couponId = String.valueOf(fwSelect);
        }

        // Bundle.getInt returns 0 for a missing key, so 0 becomes null for both quantity and sku.
        if(b_number == 0){
            b_number = null;
        }
        b_sku_id = bundle.getInt("sku_id");
        if(b_sku_id == 0){
            b_sku_id = null;
        }
        mTitleBar = findViewById(R.id.mTitleBar);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        mTvNoAddressLy = findViewById(R.id.tvNoAddressLy);
        mTvNoAddress = findViewById(R.id.tvNoAddress);
        mRecyclerView  = findViewById(R.id.recyclerView);
        mLayoutAddress  = findViewById(R.id.layoutAddress);
        itemAddressDfTv  = findViewById(R.id.item_address_tag_default);
        itemAddressNameTv = findViewById(R.id.tvAddressName);
        itemAddressPhoneTv = findViewById(R.id.tvAddressPhone);
        protocolView = findViewById(R.id.order_protocol);
        itemTimelly = findViewById(R.id.order_sure_choose_time_lly);
        itemTimeChoose = findViewById(R.id.order_sure_choose_time);
        itemTipsFwTv = findViewById(R.id.order_sure_tips);
        mTvTotalPrice = findViewById(R.id.tvTotalPrice);
        mJfTips = findViewById(R.id.jfTips);
        mTvSubmit = findViewById(R.id.tvSubmit);
        mLayoutBottom = findViewById(R.id.layoutBottom);
        mLayoutAddressSure = findViewById(R.id.layoutAddress_sure);
        mTvAddress  = findViewById(R.id.tvAddress);
        getmTvAddress_Head  = findViewById(R.id.tvAddress_head);
        mTvAddressSure  = findViewById(R.id.tvAddress_sure);
        // Every address area and the time row go to onClick.
        setOnClickListener(mTvNoAddressLy,mLayoutAddress,mTvSubmit,mLayoutAddressSure
                ,itemTimelly);
        mTitleBar.setTitle("确认订单");

        // Installs the scroll handling that switches between the inline address block and the
        // sticky address bar.
        initShowTipAddressInfo();
        // Creates the adapter and fills it from dataStr. It has to come after the view lookups
        // above, because showOrderSureInfoList writes to those views.
        initListView();
        // Points goods (goods_type 4) show the points tip.
        if(goods_type == 4){
            mJfTips.setVisibility(View.VISIBLE);
        }else {
            mJfTips.setVisibility(View.GONE);
        }

        protocolView.setStartString("本人已阅读并知晓");
        protocolView.setProtocolDataByPosition("confirm_order_page");
    }


    /**
     * The adapter starts empty; initListener then replaces its rows with those built from the
     * payload.
     */
    private void initListView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new OrderSureAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);

        initListener();
    }

    /**
     * Cart-flow intent. It carries no quantity, sku or fw_select, so initView turns them into
     * null, null and coupon "0".
     */
    public static  Intent newInstanceCart(Context mContext, String dataStr,int type, String cartIds){
        Intent intent = new Intent(mContext,HomeOrderSureFwDelegate.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        bundle.putString("data",dataStr);
        bundle.putString("cart_ids",cartIds);
        intent.putExtra("bundle",bundle);
        return intent;
    }

    /**
     * Direct-buy intent. Pass -1 as fw_select for no preselected coupon, and 0 as nums or sku_id
     * to mean absent.
     */
    public static  Intent newInstanceBuy(Context mContext, String dataStr, int type,int nums ,int sku_id,int goods_type ,int fw_select){
        Intent intent = new Intent(mContext,HomeOrderSureFwDelegate.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        bundle.putString("data",dataStr);
        bundle.putInt("nums",nums);
        bundle.putInt("sku_id",sku_id);
        bundle.putInt("goods_type",goods_type);
        bundle.putInt("fw_select",fw_select);
        intent.putExtra("bundle",bundle);
        return intent;
    }




    /**
     * Fills the list from the payload; no listener is registered here.
     */
    private void initListener() {
        showOrderSureInfoList();
    }

    /**
     * Each address area opens the address list with type "service", and the picked address comes
     * back as an "address_choose" event. The submit button goes to onSubmitOrder.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mTvNoAddressLy||view == mLayoutAddress||view == mLayoutAddressSure
          ||  view == mTvAddressSure) {
            ARouter.getInstance().build("/mine/address/list").withString("type","service").navigation();
        } else if (view == mTvSubmit) {
           onSubmitOrder();
        }else if (view == itemTimelly) {
            // A new popup is built on each tap and shown at the bottom; its listener returns the
            // chosen date and time slot.
            fwTimeChoosePop = new FwTimeChoosePop(getContext(),String.valueOf(b_sku_id),null);
            fwTimeChoosePop.setPopupGravity(Gravity.BOTTOM);
            fwTimeChoosePop.showPopupWindow();
            fwTimeChoosePop.setListener(new FwTimeChoosePop.ChooseSureListener() {
                @Override
                public void onChooseSure(TimeBeanConvert.DateBean dateBean, TimeBeanConvert.DateBean.TimeBean postTimeBean) {
                    String dateStr = dateBean.getDate_format_zh();
                    String timeStr = postTimeBean.getStr();
                    // The chosen slot is kept for submit, which sends its start and end times;
                    // without a slot, submit stops with a prompt. The label switches to the
                    // regular text color once a slot is chosen.
                    HomeOrderSureFwDelegate.this.postTimeBean = postTimeBean;
                    itemTimeChoose.setText(dateStr+timeStr);
                    itemTimeChoose.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_color_text_202124));
                }
            });
        }
    }

    private FwTimeChoosePop fwTimeChoosePop;
    /**
     * Slot picked in the time popup; null until a choice is confirmed.
     */
    private TimeBeanConvert.DateBean.TimeBean postTimeBean;

    /**
     * Requests the coupons, then wires row clicks: the coupon area opens the coupon chooser, and
     * the remark area opens the remark page with request code 888, which onActivityResult handles.
     */
    @Override
    protected void initData() {
        getCouponList(false);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int viewId = view.getId();
            if(viewId == R.id.llyyhj){
                showCouponDialog();
            }else if(viewId == R.id.order_sure_msg_lly){

                // Kept so onActivityResult knows which row's TIPS to update.
                b_position = position;
                ARouter.getInstance().build("/home/order/remark")
                        .withString("remark", remark)
                        .withString("sku_id", String.valueOf(b_sku_id)).navigation(this, 888);

            }
        });
        mAdapter.setOnInsuranceListener(this);
    }






    /**
     * Recalculates a cart order for address_id. On code 20000 the per-goods freight in
     * data.freight_fee_data, a map from goods id to an object with freight_fee, becomes entities
     * that updateFreightUi merges. After that, if addressBean came from an address pick, the
     * address is shown. Any other code only toasts the server message, so the shown address and
     * addressId stay as they were.
     */
    private void calculationCart(String cartIds, int address_id, AddressListApi.Bean.AddressBean addressBean) {
        EasyHttp.post(this)
                .api(new OrderSureApi()
                        .setCart_ids(cartIds)
                        .setAddress_id(address_id))
                .request(new OnHttpListener<String>() {
                    @Override
                    public void onSucceed(String s) {
                        JSONObject jsonObject = JSONObject.parseObject(s);
                        int code = jsonObject.getIntValue("code");
                        String message = jsonObject.getString("message");
                        // 20000 is the success code in these responses; data is read only in that
                        // case.
                        if (code == 20000) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            List<MultipleItemEntity> list = new ArrayList<>();

                            JSONObject freight_fee_data = data.getJSONObject("freight_fee_data");
                            List<MultipleItemEntity> data1 = new ArrayList<>();
                            if(EmptyUtils.isNotEmpty(freight_fee_data)){
                                // Keys are goods ids as strings; they become each entity's ID so
                                // updateFreightUi can match them to goods rows.
                                for(String id : freight_fee_data.keySet()){
                                    MultipleItemEntity itemEntity = MultipleItemEntity.builder().build();
                                    JSONObject item = freight_fee_data.getJSONObject(id);
                                    double freight_fee = item.getDoubleValue("freight_fee");
                                    itemEntity.setField(CommonOb.ExtendFields.EXTEND_4, freight_fee);
                                    itemEntity.setField(CommonOb.MultipleFields.ID, Integer.valueOf(id));
                                    data1.add(itemEntity);
                                }
                                    updateFreightUi(data1, list);

                            }
                            // addressBean is non-null only for an address picked through the
                            // "address_choose" event.
                            if(EmptyUtils.isNotEmpty(addressBean)){
                                showChooseAddress(addressBean);
                            }
                        } else {
                            if (EmptyUtils.isNotEmpty(message)) {
                                ToastUtils.show(message);
                            }
                        }
                    }

                    // Network failures are only printed; prices and address stay as shown.
                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });
    }




    /**
     * Same as calculationCart, but for a direct buy of nums units of sku_id; the response is read
     * the same way.
     */
    private void calculationBuy(int nums, int sku_id, int address_id, AddressListApi.Bean.AddressBean addressBean) {
        EasyHttp.post(this)
                .api(new OrderSureBuyApi()
                        .setNums(nums)
                        .setSku_id(sku_id)
                        .setAddress_id(address_id))
                .request(new OnHttpListener<String>() {
                    @Override
                    public void onSucceed(String s) {
                        JSONObject jsonObject = JSONObject.parseObject(s);
                        int code = jsonObject.getIntValue("code");
                        String message = jsonObject.getString("message");
                        if (code == 20000) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            JSONObject freight_fee_data = data.getJSONObject("freight_fee_data");
                            List<MultipleItemEntity> data1 = new ArrayList<>();
                            List<MultipleItemEntity> list = new ArrayList<>();
                            if(EmptyUtils.isNotEmpty(freight_fee_data)){
                                for(String id : freight_fee_data.keySet()){
                                    MultipleItemEntity itemEntity = MultipleItemEntity.builder().build();
                                    JSONObject item = freight_fee_data.getJSONObject(id);
                                    double freight_fee = item.getDoubleValue("freight_fee");
                                    itemEntity.setField(CommonOb.ExtendFields.EXTEND_4, freight_fee);
                                    itemEntity.setField(CommonOb.MultipleFields.ID, Integer.valueOf(id));
                                    data1.add(itemEntity);
                                }
                                updateFreightUi(data1, list);

                            }
                            if(EmptyUtils.isNotEmpty(addressBean)){
                                showChooseAddress(addressBean);
                            }
                        } else {
                            if (EmptyUtils.isNotEmpty(message)) {
                                ToastUtils.show(message);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    // item type 999: goods item, 998: coupon item
    private void updateFreightUi(List<MultipleItemEntity> upDateFreightData, List<MultipleItemEntity> list) {
        // Merges new freight into the goods rows (type 999) whose ID matches a freight entry and
        // adjusts their price. It then rebuilds the adapter from the matched rows followed by the
        // coupon row (type 998). Goods rows with no freight entry are left out of the rebuilt
        // list. If nothing matched, the adapter and the total stay untouched.
        if(mAdapter != null){
            int freightSize = upDateFreightData == null? 0: upDateFreightData.size();
            MultipleItemEntity couponEntity = null;
            for(int i = 0; i < freightSize; i ++){
                MultipleItemEntity updateFreightItem = upDateFreightData.get(i);

                // The coupon row is remembered during the scan so it can be appended last, which
                // is where getAllPrice expects it.
                for(MultipleItemEntity entity :mAdapter.getData()){
                    int item = entity.getItemType();
                    if(item == 999){
                        int itemGoodId = (int)entity.getField(CommonOb.CommonFields.ID);
                        int freightId = (int)updateFreightItem.getField(CommonOb.CommonFields.ID);
                        if(itemGoodId == freightId){
                            double updateFreightFee = (double)updateFreightItem.getField(CommonOb.ExtendFields.EXTEND_4);
                            double goodPrice = (double) entity.getField(CommonOb.MultipleFields.PRICE);
                            double goodFreight = (double) entity.getField(CommonOb.ExtendFields.EXTEND_4);
                            int type = (int) entity.getField(CommonOb.ExtendFields.EXTEND_14);
                            // PRICE already includes the previous freight, so the freight is
                            // swapped rather than added. Example: price 100 with freight 0 and new
                            // freight 8 becomes 108; a later freight of 5 gives 108 - 8 + 5 = 105.
                            // Type 4 rows keep their price and carry freight only in EXTEND_4,
                            // which getAllPrice shows separately.
                            if(type != 4){
                                goodPrice = goodPrice - goodFreight + updateFreightFee;
                            }
                            entity.setField(CommonOb.ExtendFields.EXTEND_4,updateFreightFee);
                            entity.setField(CommonOb.MultipleFields.PRICE,goodPrice);
                            list.add(entity);
                        }
                    }else if(item == 998){
                        couponEntity = entity;
                    }
                }

            }

            // The coupon row goes after the goods rows, so getAllPrice, which walks backwards,
            // reads it first.
            if(list.size() != 0){
                if(couponEntity != null){
                    list.add(couponEntity);
                }
                mAdapter.setNewInstance(list);
                getAllPrice();
            }

        }
    }

    /**
     * Parses dataStr: it shows the rule text and the address (which starts the freight
     * recalculation), then builds one goods row for each goods_data entry with its sku rows nested
     * under LIST. It replaces the adapter's rows and computes the total after 200 ms. An empty
     * payload or empty goods_data changes nothing.
     */
    private void showOrderSureInfoList() {
        if(EmptyUtils.isNotEmpty(dataStr)){
            JSONObject jsonObject = JSONObject.parseObject(dataStr);
            JSONObject address = jsonObject.getJSONObject("address");
            String rule = jsonObject.getString("rule");
            if(EmptyUtils.isNotEmpty(rule)){
                itemTipsFwTv.setText(rule);
            }
            // showAddress starts an asynchronous recalculation; updateFreightUi matches against
            // whatever rows the adapter holds when the response arrives.
            showAddress(address);
            JSONArray goodlist = jsonObject.getJSONArray("goods_data");
            int size = goodlist== null?0:goodlist.size();
            if(size != 0){
                List<MultipleItemEntity> arrayList = new ArrayList<>();
                for(int i = 0; i < size; i ++){
                    MultipleItemEntity entity1 = MultipleItemEntity.builder().build();
                    // Goods rows are tagged 999; the coupon row that getCouponList adds is tagged
                    // 998.
                    entity1.setField(CommonOb.MultipleFields.ITEM_TYPE, 999);
                    JSONObject item = goodlist.getJSONObject(i);
                    JSONArray sku_data = item.getJSONArray("sku_data");
                    List<MultipleItemEntity> arrayList1 = new ArrayList<>();

                    int is_insurance = item.getIntValue("is_insurance");
                    double insurance_fee = item.getDoubleValue("insurance_fee");
                    boolean isSupportInsurance = item.getBooleanValue("is_support_insurance");
                    entity1.setField(CommonOb.ExtendFields.EXTEND_1,is_insurance);
                    entity1.setField(CommonOb.ExtendFields.EXTEND_2,insurance_fee);
                    double price = item.getDoubleValue("goods_fee");
                    int payType = item.getIntValue("pay_type");
                    pay_type |= payType;
                    // EXTEND_96 keeps the bare goods fee, and getAllPrice uses it as the
                    // coupon-eligible amount. The coupon cut therefore cannot exceed the eligible
                    // rows' goods fees, so insurance and freight are not discounted.
                    entity1.setField(CommonOb.ExtendFields.EXTEND_96,price);
                    // PRICE starts as the goods fee plus insurance when the goods supports
                    // insurance and insurance is already on, e.g. 90 + 10 = 100. changeItemOrder
                    // later adds or removes EXTEND_2.
                    if(isSupportInsurance){
                        if(is_insurance == 1){
                            price = price + insurance_fee;
                        }
                    }

                    entity1.setField(CommonOb.MultipleFields.PRICE,price);
                    double deduct_fee = item.getDoubleValue("deduct_fee");
                    entity1.setField(CommonOb.ExtendFields.EXTEND_3,deduct_fee);
                    String deduct_type = item.getString("deduct_type");
                    entity1.setField(CommonOb.MultipleFields.TEXT,deduct_type);
                    int nums = item.getIntValue("nums");
                    entity1.setField(CommonOb.MultipleFields.NUMBER,nums);
                    int id = item.getIntValue("id");
                    entity1.setField(CommonOb.MultipleFields.ID,id);
                    // MSG carries whether insurance is supported, not a message.
                    entity1.setField(CommonOb.MultipleFields.MSG,isSupportInsurance);

                    // Freight starts at 0 until updateFreightUi sets it from the recalculation
                    // response.
                    entity1.setField(CommonOb.ExtendFields.EXTEND_4,0.0);
                    int type = item.getIntValue("type");
                    entity1.setField(CommonOb.ExtendFields.EXTEND_14,type);
                    int common_type = item.getIntValue("common_type");
                    entity1.setField(CommonOb.MultipleFields.COMMON_TYPE,common_type);

                    // Sku rows are display entities nested in the goods row's LIST; each carries
                    // the parent's type in EXTEND_14.
                    int goodListSize = sku_data== null?0:sku_data.size();
                    for(int j = 0; j < goodListSize; j++){
                        JSONObject goodItem = sku_data.getJSONObject(j);
                        MultipleItemEntity entity = MultipleItemEntity.builder().build();
                        String title = goodItem.getString("title");
                        entity.setField(CommonOb.MultipleFields.TITLE,title);
                        String props_name = goodItem.getString("properties_name");
                        entity.setField(CommonOb.MultipleFields.TEXT,props_name);
                        int blue_nums = goodItem.getIntValue("nums");
                        entity.setField(CommonOb.MultipleFields.NUMBER,blue_nums);
                        String thumb = goodItem.getString("thumb");
                        entity.setField(CommonOb.MultipleFields.IMAGE_URL,thumb);
                        double shop_price = goodItem.getDoubleValue("show_price");
                        entity.setField(CommonOb.GoodFields.SHOP_PRICE,shop_price);
                        double original_price = goodItem.getDoubleValue("deduct_fee");
                        entity.setField(CommonOb.GoodFields.ORIGINAL_PRICE,original_price);
                        int sku_id = goodItem.getIntValue("id");
                        entity.setField(CommonOb.MultipleFields.ID,sku_id);
                        int good_id = goodItem.getIntValue("goods_id");
                        entity.setField(CommonOb.MultipleFields.GOODS_ID,good_id);
                        entity.setField(CommonOb.ExtendFields.EXTEND_14,type);
                        arrayList1.add(entity);
                    }
                    entity1.setField(CommonOb.MultipleFields.LIST,arrayList1);
                    arrayList.add(entity1);
                }

                // setNewInstance replaces whatever rows the adapter held before.
                mAdapter.setNewInstance(arrayList);
                // The total is computed 200 ms later, and only if the adapter still exists.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(mAdapter != null){
                            getAllPrice();
                        }

                    }
                },200);
            }
        }
    }

    /**
     * Shows an address picked on the address list once its recalculation has succeeded, sets
     * addressId from it and recomputes the total. Unlike showAddress, it adds a gender form of
     * address after the name and does not start another recalculation.
     */
    private void showChooseAddress(AddressListApi.Bean.AddressBean dataBean) {
        if(EmptyUtils.isNotEmpty(dataBean)){
            StringBuffer buffer = new StringBuffer();
            String userAddress = dataBean.getAddress();
            int is_deault = dataBean.getIs_default();
            String province = dataBean.getProvince();
            String city = dataBean.getCity();
            String district = dataBean.getDistrict();
            String house_no = dataBean.getHouse_no();
            house_no = EmptyUtils.isEmpty(house_no)?"":house_no;
            int gender = dataBean.getGender();

            // Region line: the parts that are present are joined with one space after province and
            // after city, e.g. province P, no city and district D give "P D".
            if(EmptyUtils.isNotEmpty(province)){
                buffer.append(province);
                buffer.append(" ");
            }else {
                buffer.append("");
            }
            if(EmptyUtils.isNotEmpty(city)){
                buffer.append(city);
                buffer.append(" ");
            }else {
                buffer.append("");
            }
            if(EmptyUtils.isNotEmpty(district)){
                buffer.append(district);
            }else {
                buffer.append("");
            }
            String tag = "默认";
            String uname = dataBean.getName();
            String userPhone = dataBean.getPhone();
            String addressTure = buffer.toString();


            mTvAddress.setText(userAddress+house_no);
            getmTvAddress_Head.setText(addressTure);
            addressId = dataBean.getId();
            // A default address gets the default tag drawn into the street text; any other address
            // shows the plain text.
            if(is_deault == 1){
                TonnyUtil.addTagBySpecial(mTvAddress, userAddress+house_no, tag,
                        R.drawable.icon_pay_type_yf, R.color.common_button_color_15c866);
            }else{
                mTvAddress.setText(userAddress+house_no);
            }

            // The sticky bar shows region, a space, then street and house number, e.g. "P C D" + "
            // " + "Road 1" + "Unit 2".
            if(EmptyUtils.isNotEmpty(userAddress)){
                mTvAddressSure.setText(addressTure+" "+userAddress+house_no);
            }

            String userGender = "";
            // Gender 1 gives the male form of address; any other value gives the female one.
            if(gender == 1){
                userGender = "先生";
            }else {
                userGender = "女士";
            }
            if(EmptyUtils.isNotEmpty(uname)){
                itemAddressNameTv.setText(uname+" "+userGender);
            }
            if(EmptyUtils.isNotEmpty(userPhone)){
                itemAddressPhoneTv.setText(userPhone);
            }

            mTvNoAddressLy.setVisibility(View.GONE);
            mLayoutAddress.setVisibility(View.VISIBLE);
            // Totals again after the address change; the rows themselves are not touched here.
            if(mAdapter!=null){
                getAllPrice();
            }
        }
    }

    /**
     * Totals the rows. Walking backwards reads the coupon row (last) first, taking its money as
     * the cap and its use_goods_arr as the eligible goods ids. Each goods row then adds PRICE to
     * the total, its bare fee to the eligible sum if its ID is listed, and its freight to the
     * freight sum. The cut is the smaller of the eligible sum and the coupon money. Example: rows
     * of 100 (fee 90) and 50 with a coupon of 20 for the first row give eligible 90, cut 20 and
     * payable 130.
     */
    private void getAllPrice() {
        BigDecimal totalPrice = new BigDecimal(String.valueOf(0.00));
        int ClearingType = 0;
        if(mAdapter!=null){

            List<MultipleItemEntity> data = mAdapter.getData();
            int itemcount = data == null?0:data.size();
            List<Integer> coupon_goods_id_list = new ArrayList<>();
            BigDecimal couponCut = new BigDecimal(String.valueOf(0.0));
            BigDecimal totalCouponCut = new BigDecimal(String.valueOf(0.0));
            double totalfreightPrice = 0.0;
            // walk from the end so the coupon item is read before the goods items
            for(int i = itemcount - 1; i >=0; i--){
                MultipleItemEntity entity = data.get(i);
                int itemType = entity.getItemType();

                if(itemType == 999){
                    double price = (double)entity.getField(CommonOb.MultipleFields.PRICE);
                    double onePrice = (double)entity.getField(CommonOb.ExtendFields.EXTEND_96);
                    int goodsid = (int) entity.getField(CommonOb.MultipleFields.ID);


                    BigDecimal onePricebig = new BigDecimal(String.valueOf(onePrice));
                    BigDecimal pricebig = new BigDecimal(String.valueOf(price));
                    // With no coupon row, no coupon data or a null use_goods_arr, the eligible sum
                    // stays 0, so the cut is 0 as well.
                    if(coupon_goods_id_list != null && coupon_goods_id_list.contains(goodsid)){
                        totalCouponCut =  totalCouponCut.add(onePricebig);
                    }
                    totalPrice = totalPrice.add(pricebig);

                    int type = (int) entity.getField(CommonOb.ExtendFields.EXTEND_14);
                    // A single points row (type 4) switches the whole display to points.
                    if(type == 4){
                        ClearingType = 1;
                    }
                        // Freight is summed over every goods row, but only type 4 rows hold it
                        // outside PRICE.
                        double freightFee = (double)entity.getField(CommonOb.ExtendFields.EXTEND_4);
                        totalfreightPrice += freightFee;

                }
                if(itemType == 998){

                    // The coupon row keeps its CouponBean under the plain key "data", which is
                    // null when no coupon is applied.
                    CouponBean beanNew = (CouponBean) entity.getField("data");
                    if(EmptyUtils.isNotEmpty(beanNew)){
                        String money = beanNew.getMoney();
                        coupon_goods_id_list = beanNew.getUse_goods_arr();
                        couponCut = new BigDecimal(money);
                    }
                }
            }
            // The cut is the smaller of the two amounts: a 200 coupon on eligible goods worth 140
            // cuts 140, while a 20 coupon cuts 20.
            double cutPrice = 0.0;
            if(totalCouponCut.compareTo(couponCut) <=0 ){
                cutPrice = totalCouponCut.doubleValue();
            }else{
                cutPrice = couponCut.doubleValue();
            }
            BigDecimal coutBigDdecimal = new BigDecimal(String.valueOf(cutPrice));
            BigDecimal totalPayPrice = totalPrice.subtract(coutBigDdecimal);
            double payPrice =  0.0;
            BigDecimal chaocheng = new BigDecimal("0");
            // A cut larger than the total would make the figure negative, so the payable amount is
            // held at 0.
            if(totalPayPrice.compareTo(chaocheng) == -1){
                payPrice = 0.0;
            }else{
                payPrice = totalPayPrice.doubleValue();
            }


            StringBuffer jinbiBuffer = new StringBuffer();
            String payPriceSmall =  MoneyStyleUtils.doubleTrans(payPrice);
            String freightPriceSmall =  MoneyStyleUtils.doubleTrans(totalfreightPrice);
            // Points display: the amount plus the points unit when the freight formats as "0";
            // otherwise a "+" and the freight in yuan are appended. The button text differs
            // between the two cases.
            if(ClearingType != 0){
                if(freightPriceSmall.equals("0")){
                    jinbiBuffer.append(payPriceSmall);
                    jinbiBuffer.append(" 积分");
                    mTvSubmit.setText("确认支付");
                }else {
                    jinbiBuffer.append(payPriceSmall);
                    jinbiBuffer.append(" 积分");
                    jinbiBuffer.append("+");
                    jinbiBuffer.append(freightPriceSmall);
                    jinbiBuffer.append("元运费");
                    mTvSubmit.setText("提交订单");
                }
                String value =  jinbiBuffer.toString();
                // A pay_type of exactly 1 appends the deposit label to the figure.
                if(pay_type == 1){
                    mTvTotalPrice.setText(value + "(预约金)");
                } else {
                    mTvTotalPrice.setText(value);
                }
                TonnyUtil.tonnyJfPrice(getActivity(), mTvTotalPrice);
            }else {
                if(pay_type == 1){
                    mTvTotalPrice.setText("¥ " + payPriceSmall  + "(预约金)");
                } else {
                    mTvTotalPrice.setText("¥ " + payPriceSmall);
                }
                TonnyUtil.tonnyShopCartMoneyStyle(getActivity(), mTvTotalPrice);

            }
        }
    }

    /**
     * Shows the payload address, or the no-address block when it is missing. When present, it sets
     * addressId and starts the cart or buy recalculation with a null bean, so showChooseAddress is
     * not called again.
     */
    private void showAddress(JSONObject address) {
        if(EmptyUtils.isEmpty(address)){
            mLayoutAddress.setVisibility(View.GONE);
            mTvNoAddressLy.setVisibility(View.VISIBLE);
        }else {
            StringBuffer buffer = new StringBuffer();
            String userAddress = address.getString("address");
            int is_deault = address.getIntValue("is_default");
            String province = address.getString("province");
            String city = address.getString("city");
            String district = address.getString("district");
            int gender = address.getIntValue("gender");
            String house_no = address.getString("house_no");
            house_no = EmptyUtils.isEmpty(house_no)?"":house_no;

            if(EmptyUtils.isNotEmpty(province)){
                buffer.append(province);
                buffer.append(" ");
            }else {
                buffer.append("");
            }
            if(EmptyUtils.isNotEmpty(city)){
                buffer.append(city);
                buffer.append(" ");
            }else {
                buffer.append("");
            }
            if(EmptyUtils.isNotEmpty(district)){
                buffer.append(district);
            }else {
                buffer.append("");
            }
            String tag = "默认";
            String uname = address.getString("name");
            String userPhone = address.getString("phone");
            String addressTure = buffer.toString();


            mTvAddress.setText(userAddress+house_no);
            getmTvAddress_Head.setText(addressTure);

            String id_card = address.getString("id_card");
            if (!TextUtils.isEmpty(id_card)) {
                hasIdCard = true;
            }
            addressId = address.getIntValue("id");
            if(is_deault == 1){
                TonnyUtil.addTagBySpecial(mTvAddress, userAddress+house_no, tag,
                        R.drawable.icon_pay_type_yf, R.color.common_button_color_15c866);
            }else{
                mTvAddress.setText(userAddress+house_no);
            }

            if(EmptyUtils.isNotEmpty(userAddress)){
                mTvAddressSure.setText(addressTure+" "+userAddress+house_no);
            }

            if(EmptyUtils.isNotEmpty(uname)){
                itemAddressNameTv.setText(uname);
            }
            if(EmptyUtils.isNotEmpty(userPhone)){
                itemAddressPhoneTv.setText(userPhone);
            }
            mTvNoAddressLy.setVisibility(View.GONE);
            mLayoutAddress.setVisibility(View.VISIBLE);
            // type 2 is the cart flow; any other type uses the buy flow with the intent's quantity
            // and sku.
            if(type == 2){
                calculationCart(cartIds,addressId,null);
            }else {
                calculationBuy(b_number,b_sku_id,addressId,null);
            }
        }


    }









    /**
     * selectId is -1 when no coupon id is held. A null b_sku_id or b_number is sent as 0, the
     * value a missing key reads back as.
     */
    private void showCouponDialog() {
        // The chooser reports back through the "order_coupon_selected" event, which onMessageEvent
        // handles.
        ARouter.getInstance().build("/home/order/coupon_choose")
                .withString("cartIds", cartIds)
                .withInt("skuId", b_sku_id == null ? 0 : b_sku_id)
                .withInt("number", b_number == null ? 0 : b_number)
                .withInt("selectId", TextUtils.isEmpty(couponId) ? - 1 : Integer.valueOf(couponId))
                .navigation();
    }


    /**
     * Static join-point part and cached SingleClick annotation for onChecked; the static block
     * below fills in the part.
     */
    private static JoinPoint.StaticPart onCheckedJoinPoint = null;
    private static Annotation onCheckedAnnotation;

    /**
     * Packs this, the boxed arguments and a join point into an OnCheckedClosure and passes it,
     * with the method's SingleClick annotation, to SingleClickAspect's around advice. That advice
     * decides whether onCheckedBody runs.
     */
    @Override
    @SingleClick
    public void onChecked(double insurance_fee, int postion, boolean isCheck) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onCheckedJoinPoint, this, this, new Object[]{Conversions.doubleObject(insurance_fee), Conversions.intObject(postion), Conversions.booleanObject(isCheck)});
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            ProceedingJoinPoint linkClosureAndJoinPoint = new OnCheckedClosure(new Object[]{this, Conversions.doubleObject(insurance_fee), Conversions.intObject(postion), Conversions.booleanObject(isCheck), joinPoint}).linkClosureAndJoinPoint(69648);
            Annotation annotation = onCheckedAnnotation;
            // The annotation is looked up by reflection once and then cached in the static field.
            if (annotation == null) {
                annotation = HomeOrderSureFwDelegate.class.getDeclaredMethod("onChecked", double.class, int.class, boolean.class).getAnnotation(SingleClick.class);
                onCheckedAnnotation = annotation;
            }
            aspect.aroundJoinPoint(linkClosureAndJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // rethrow passes on any Throwable from the aspect or the body unchanged, checked ones
            // included, without wrapping it.
            throw rethrow(throwable);
        }
    }

    /**
     * Reads the row at postion and hands it to changeItemOrder with isCheck; changeItemOrder takes
     * the fee from the row's own EXTEND_2.
     */
    static final void onCheckedBody(HomeOrderSureFwDelegate homeOrderSureFwDelegate , double insurance_fee, int postion, boolean isCheck, JoinPoint joinPoint) {
        MultipleItemEntity multipleItemEntity = homeOrderSureFwDelegate.mAdapter.getData().get(postion);
        homeOrderSureFwDelegate.changeItemOrder(multipleItemEntity,postion,isCheck);
    }


    private static JoinPoint.StaticPart onUncheckedJoinPoint = null;
    private static Annotation onUncheckedAnnotation;

    /**
     * Follows the same path as onChecked, through an OnUncheckedClosure. Whether insurance is
     * added or removed depends on isCheck, not on which listener method was called.
     */
    @Override
    @SingleClick
    public void onUnChecked(double insurance_fee, int postion, boolean isCheck) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onUncheckedJoinPoint, this, this, new Object[]{Conversions.doubleObject(insurance_fee), Conversions.intObject(postion), Conversions.booleanObject(isCheck)});
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            ProceedingJoinPoint linkClosureAndJoinPoint = new  OnUncheckedClosure(new Object[]{this, Conversions.doubleObject(insurance_fee), Conversions.intObject(postion), Conversions.booleanObject(isCheck), joinPoint}).linkClosureAndJoinPoint(69648);
            Annotation annotation = onUncheckedAnnotation;
            if (annotation == null) {
                annotation = HomeOrderSureFwDelegate.class.getDeclaredMethod("onUnChecked", double.class, int.class, boolean.class).getAnnotation(SingleClick.class);
                onUncheckedAnnotation = annotation;
            }
            aspect.aroundJoinPoint(linkClosureAndJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Same as onCheckedBody; the direction comes from isCheck.
     */
    static final void onUncheckedBody(HomeOrderSureFwDelegate homeOrderSureFwDelegate , double insurance_fee, int postion, boolean isCheck, JoinPoint joinPoint) {
        MultipleItemEntity multipleItemEntity = homeOrderSureFwDelegate.mAdapter.getData().get(postion);
        homeOrderSureFwDelegate.changeItemOrder(multipleItemEntity,postion,isCheck);
    }






    /**
     * Dismisses the remark dialog, if one exists, before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if(remarkDialog != null){
            remarkDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Adds the row's insurance fee to PRICE when isCheck is true and removes it otherwise, setting
     * EXTEND_1 to 1 or 0; submit sends that value as is_insurance. It then redraws the row and
     * recomputes the total after 200 ms. A null row is ignored.
     */
    private void changeItemOrder(MultipleItemEntity multipleItemEntity,int postion,boolean isCheck){
        if(EmptyUtils.isEmpty(multipleItemEntity)){
            return;
        }
        double price = (double)multipleItemEntity.getField(CommonOb.MultipleFields.PRICE);
        double insurance_fee = (double)multipleItemEntity.getField(CommonOb.ExtendFields.EXTEND_2);
        // String-based BigDecimal keeps decimal sums exact: as doubles 0.1 + 0.2 gives
        // 0.30000000000000004, while BigDecimal("0.1") plus BigDecimal("0.2") gives 0.3.
        BigDecimal priceBigDecimal = new BigDecimal(String.valueOf(price));
        BigDecimal insurance_feeBigDecimal = new BigDecimal(String.valueOf(insurance_fee));
        if(isCheck){
            BigDecimal priceBigDecimal1 = priceBigDecimal.add(insurance_feeBigDecimal);
            multipleItemEntity.setField(CommonOb.ExtendFields.EXTEND_1,1);
            multipleItemEntity.setField(CommonOb.MultipleFields.PRICE,priceBigDecimal1.doubleValue());
        }else {
            BigDecimal priceBigDecimal1 = priceBigDecimal.subtract(insurance_feeBigDecimal);
            multipleItemEntity.setField(CommonOb.ExtendFields.EXTEND_1,0);
            multipleItemEntity.setField(CommonOb.MultipleFields.PRICE,priceBigDecimal1.doubleValue());
        }

        if(mAdapter != null){
            mAdapter.setData(postion,multipleItemEntity);
        }
        // The total is recomputed after the redraw has been requested, and only while the adapter
        // exists.
        postDelayed(new Runnable() {
            @Override
            public void run() {
            if(mAdapter!= null){
                getAllPrice();
            }
            }
        },200);

    }


    /**
     * Submit goes through the aspect with SingleClick(3000) in the same way as the insurance
     * toggles, and then reaches onSubmitOrderBody through OnSubmitOrderClosure.
     */
    @SingleClick(3000)
    private void onSubmitOrder() {
        try {
            JoinPoint joinPoint = Factory.makeJP(onSubmitOrderJoinPoint, this, this);
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            ProceedingJoinPoint linkClosureAndJoinPoint = new OnSubmitOrderClosure(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648);
            Annotation annotation = onSubmitOrderAnnotation;
            if (annotation == null) {
                annotation = HomeOrderSureFwDelegate.class.getDeclaredMethod("onSubmitOrder").getAnnotation(SingleClick.class);
                onSubmitOrderAnnotation = annotation;
            }
            aspect.aroundJoinPoint(linkClosureAndJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static Annotation onSubmitOrderAnnotation;
    private static JoinPoint.StaticPart onSubmitOrderJoinPoint;

    // static join point parts for the SingleClick aspect
    static {
        // Each static part records the method name, parameter types, parameter names and return
        // type for the join points that the wrapper methods build; it is created once when the
        // class loads.
        Factory factory = new Factory("HomeOrderSureFwDelegate.java", HomeOrderSureFwDelegate.class);
        onCheckedJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onChecked", "mall.orange.home.activity.HomeOrderSureFwDelegate",
                        "double:int:boolean", "insurance_fee:postion:isCheck", "", "void"), 835);
        onUncheckedJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onUnChecked", "mall.orange.home.activity.HomeOrderSureFwDelegate",
                        "double:int:boolean", "insurance_fee:postion:isCheck", "", "void"), 842);
        onSubmitOrderJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "onSubmitOrder", "mall.orange.home.activity.HomeOrderSureFwDelegate", "", "",
                        "", "void"), 900);
    }

    /**
     * Checks the address, the service time and protocol agreement in that order, and stops at the
     * first failure with a toast. It then posts the order with a goods_map built from the goods
     * rows. On code 20000 it broadcasts the cart-clearing event and opens either the payment page
     * or the success page.
     */
    static final void onSubmitOrderBody( HomeOrderSureFwDelegate homeOrderSureFwDelegate, JoinPoint joinPoint) {

        // addressId is 0 when no address came from the payload and no pick has succeeded.
        if(homeOrderSureFwDelegate.addressId == 0){
            ToastUtils.show("请填写地址");
            return;
        }
        if(EmptyUtils.isEmpty(homeOrderSureFwDelegate.postTimeBean)){
            ToastUtils.show("请选择服务时间");
            return;
        }


        if (homeOrderSureFwDelegate.protocolView != null && !homeOrderSureFwDelegate.protocolView.isCheckedProtocol()) {
            ToastUtils.show(homeOrderSureFwDelegate.getResources().getString(R.string.common_protocol_hint));
            return;
        }
        // goods_map example: a row with ID 12, insurance on and remark "x" becomes
        // {"12":{"goods_id":"12","is_insurance":1,"buyer_msg":"x"}}.
        if(homeOrderSureFwDelegate.mAdapter!=null){
            JSONObject object_insurance = new JSONObject();
            List<MultipleItemEntity> data = homeOrderSureFwDelegate.mAdapter.getData();
            int size = data == null?0:data.size();
            for(int i = 0; i < size;i ++){
                MultipleItemEntity entity = data.get(i);
                int itemtype = entity.getItemType();
                if(itemtype == 999){
                    int id = (int)entity.getField(CommonOb.MultipleFields.ID);
                    int is_insurance = (int) entity.getField(CommonOb.ExtendFields.EXTEND_1);
                    String msg = (String) entity.getField(CommonOb.MultipleFields.TIPS);
                    JSONObject object = new JSONObject();
                    object.put("goods_id",String.valueOf(id));
                    object.put("is_insurance",is_insurance);
                    object.put("buyer_msg",msg);
                    object_insurance.put(String.valueOf(id),object);
                }
            }



            // The shared remark and couponId go as top-level fields, while each row's remark
            // travels inside goods_map.
            EasyHttp.post(homeOrderSureFwDelegate)
                    .api(new OrderFwSubmitApi()
                            .setAddress_id(homeOrderSureFwDelegate.addressId)
                            .setCart_ids(homeOrderSureFwDelegate.cartIds)
                            .setNums(homeOrderSureFwDelegate.b_number)
                            .setSku_id(homeOrderSureFwDelegate.b_sku_id)
                            .setCoupon_record_id(homeOrderSureFwDelegate.couponId)
                            .setTime_start(homeOrderSureFwDelegate.postTimeBean.getTime_start())
                            .setTime_end(homeOrderSureFwDelegate.postTimeBean.getTime_end())
                            .setBuyer_msg(homeOrderSureFwDelegate.remark)
                            .setGoods_map(object_insurance.toString()))
                    .request(new OnHttpListener<String>() {
                        @Override
                        public void onSucceed(String result) {
                            JSONObject jsonObject = JSONObject.parseObject(result);
                            int code = jsonObject.getIntValue("code");
                            String msg = jsonObject.getString("message");
                            if (code == 20000) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                if (EmptyUtils.isNotEmpty(data)) {
                                    // "cart_good_clearing" is posted for every successful order
                                    // that returns data, before any navigation.
                                    EventBus.getDefault().post(new MessageEvent<String>("cart_good_clearing", ""));
                                    // Status 1 means payment is still due: the pay page opens and
                                    // this screen stays until a "pay_success",
                                    // "pay_dialog_order_detail" or "order_time_out" event closes
                                    // it. Any other status opens the success page and finishes
                                    // this screen.
                                    int status = data.getIntValue("status");
                                    int order_id = data.getIntValue("order_id");
                                    //用户跳转至支付页面，如果已支付自己退出
                                    if (status == 1) {
                                        ARouter.getInstance()
                                                .build("/home_self/order_self/self_pay")
                                                .withString("type", "goods")
                                                .withInt("orderId",order_id)
                                                .withString("path", "order_sure")
                                                .navigation();
                                    } else {
                                        //跳转支付成功页面
                                        ARouter.getInstance()
                                                .build("/home/order/pay_success")
                                                .withInt("order_id", order_id)
                                                .withString("goods_type", "goods")
                                                .withString("path", TextUtils.isEmpty(homeOrderSureFwDelegate.cartIds) ? "good" : "cart")
                                                .navigation();
                                        homeOrderSureFwDelegate.finish();
                                    }
                                }
                            } else {
                                if (EmptyUtils.isNotEmpty(msg)) {
                                    ToastUtils.show(msg);
                                }
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            // Failures are logged and a toast says the order was not placed.
                            e.printStackTrace();
                            ToastUtils.show("提交订单失败，请重试");
                        }
                    });
        }
    }

    /**
     * Loads the coupons usable for this cart, or for this sku and quantity, settles couponId and
     * builds the coupon row (type 998). The row is added after 200 ms, and the total is recomputed
     * after 200 ms. If any exception is thrown while the response is handled, it is printed and no
     * row is added.
     */
    private void getCouponList(boolean isRefresh) {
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
                            for(CouponBean bean : couponList){
                                bean.setCoupon_path("good");
                            }
                            // The server's preselected coupon is adopted only when couponId is
                            // null or empty, that is, when neither the intent nor an earlier pick
                            // set it.
                            if(data.getData().getSelect() != null && EmptyUtils.isEmpty(couponId) ){
                                couponId = ""+data.getData().getSelect().getId();
                            }
                            if (mAdapter != null) {

                                OrderCouponApi.Bean.SelectBean selectBean = data.getData().getSelect();
                                MultipleItemEntity couponEntity = MultipleItemEntity.builder().build();
                                couponEntity.setField(CommonOb.MultipleFields.ITEM_TYPE, 998);
                                // Case 1: couponId is the server's preselection, so the row
                                // carries that coupon with STATUS 1.
                                if(selectBean != null&& String.valueOf(selectBean.getId()).equals(couponId)){
                                    couponId = String.valueOf(selectBean.getId());
                                    CouponBean beanNew = new CouponBean();
                                    beanNew.setId(selectBean.getId());
                                    beanNew.setMoney(selectBean.getMoney());
                                    beanNew.setUse_goods_arr(selectBean.getUse_goods_arr());
                                    couponEntity.setField("data",beanNew);
                                    couponEntity.setField(CommonOb.MultipleFields.STATUS, 1);
                                    couponEntity.setField(CommonOb.MultipleFields.TEXT,"");
                                    couponEntity.setField(CommonOb.MultipleFields.NUMBER,couponList.size());
                                }else if(couponList != null && couponList.size() > 0){
                                    // Case 2: couponId names some other coupon. A positive id is
                                    // looked up in the list, and STATUS is 1 only if it is also
                                    // the server's preselection; if no coupon has that id, the row
                                    // gets no data. A couponId of 0 or below gives a row with no
                                    // data and STATUS 0.
                                    int listSize = couponList.size();
                                    if(EmptyUtils.isNotEmpty(couponId)){
                                        if(Integer.valueOf(couponId) > 0){
                                            for(CouponBean bean : couponList){
                                                if(bean.getId() == Integer.valueOf(couponId)){
                                                    CouponBean beanNew = new CouponBean();
                                                    beanNew.setId(bean.getId());
                                                    beanNew.setMoney(bean.getMoney());
                                                    beanNew.setUse_goods_arr(bean.getUse_goods_arr());
                                                    couponEntity.setField("data",beanNew);
                                                    if(selectBean != null){
                                                        if(selectBean.getId() == Integer.valueOf(couponId)){
                                                            couponEntity.setField(CommonOb.MultipleFields.STATUS, 1);
                                                        }else{
                                                            couponEntity.setField(CommonOb.MultipleFields.STATUS, 0);
                                                        }
                                                    }
                                                    couponEntity.setField(CommonOb.MultipleFields.TEXT,"");
                                                    couponEntity.setField(CommonOb.MultipleFields.NUMBER,couponList.size());
                                                    break;
                                                }
                                            }
                                        }else{
                                            couponEntity.setField(CommonOb.MultipleFields.NUMBER,listSize);
                                            couponEntity.setField(CommonOb.MultipleFields.STATUS, 0);

                                        }
                                    }
                                }else {
                                    // Case 3: no coupons at all, so the row shows the no-coupon
                                    // text.
                                    couponEntity.setField(CommonOb.MultipleFields.TEXT,"暂无可用优惠券");
                                    couponEntity.setField(CommonOb.MultipleFields.STATUS, 0);
                                }

                                // Points goods (goods_type 4) get no coupon row, so getAllPrice
                                // finds no cut.
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(goods_type !=4){
                                            mAdapter.addData(couponEntity);
                                        }

                                    }
                                },200);

                                // A second delayed total runs even when no coupon row is added.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getAllPrice();
                                    }
                                },200);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Reacts to app-wide events: payment and timeout events finish the screen, an address pick
     * starts a recalculation, and a coupon pick updates couponId and the coupon row.
     */
    @Override
    public void onMessageEvent(MessageEvent messageEvent) {

        super.onMessageEvent(messageEvent);
        String action = messageEvent.getAction();
        if ("pay_dialog_order_detail".equals(action)||"order_time_out".equals(action)) {
            finish();
        }else if("address_choose".equals(action)){
            // The picked address is shown only from the recalculation's success callback, so a
            // rejected address leaves addressId unchanged.
            AddressListApi.Bean.AddressBean dataBean = (AddressListApi.Bean.AddressBean )messageEvent.getData();
            if(type == 2){
                calculationCart(cartIds,dataBean.getId(),dataBean);
            }else {
                calculationBuy(b_number,b_sku_id,dataBean.getId(),dataBean);
            }
        }else if("pay_success".equals(action)){
            finish();
        }else if("order_coupon_selected".equals(action)){
            // A selected coupon stores its id and puts its bean into the coupon row with STATUS 1.
            // A deselection sets couponId to "0" and clears the row's data. A null bean resets
            // couponId to null, so a later coupon load may adopt the server's choice. Rows change
            // only if a coupon row exists.
            CouponBean selectBean = (CouponBean) messageEvent.getData();
            if(selectBean != null){
                boolean isSelected = selectBean.isSelected();
                if(isSelected){
                    couponId = String.valueOf(selectBean.getId());
                    if(mAdapter != null){
                        List<MultipleItemEntity> data = mAdapter.getData();
                        int size = data == null?0: data.size();
                        for(int i = 0; i < size; i++){
                            MultipleItemEntity entity = data.get(i);
                            int itemType = entity.getItemType();
                            if(itemType == 998){
                                entity.setField("data",selectBean);
                                entity.setField(CommonOb.MultipleFields.STATUS,1);
                                mAdapter.setData(i,entity);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getAllPrice();
                                    }
                                },200);
                                break;
                            }
                        }
                    }
                }else {
                    couponId = "0";
                    if(mAdapter != null){
                        List<MultipleItemEntity> data = mAdapter.getData();
                        int size = data == null?0: data.size();
                        for(int i = 0; i < size; i++){
                            MultipleItemEntity entity = data.get(i);
                            int itemType = entity.getItemType();
                            if(itemType == 998){
                                entity.setField("data",null);
                                entity.setField(CommonOb.MultipleFields.STATUS,0);
                                mAdapter.setData(i,entity);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getAllPrice();
                                    }
                                },200);
                                break;
                            }
                        }
                    }
                }
            }else {
                couponId = null;
            }


        }
    }

    /**
     * Result of the remark page started with code 888: the returned remark becomes the shared
     * remark and the TIPS of row b_position, and an empty result clears that row's TIPS.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 888) {
                remark = data.getStringExtra("remark");
                if (EmptyUtils.isNotEmpty(remark)) {
                    if(mAdapter != null){
                        MultipleItemEntity multipleItemEntity = mAdapter.getData().get(b_position);
                        multipleItemEntity.setField(CommonOb.MultipleFields.TIPS,remark);
                        mAdapter.setData(b_position,multipleItemEntity);
                    }
                } else {
                    if(mAdapter != null){
                        MultipleItemEntity multipleItemEntity = mAdapter.getData().get(b_position);
                        multipleItemEntity.setField(CommonOb.MultipleFields.TIPS,"");
                        mAdapter.setData(b_position,multipleItemEntity);
                    }
                }
            }
        }

    }

    /**
     * Hides the sticky address bar while the inline address block or the no-address block is on
     * screen, and shows it otherwise.
     */
    class ScollViewListener implements NestedScrollView.OnScrollChangeListener{

        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            Rect rect = new Rect();
            nestedScrollView.getHitRect(rect);
            if (mLayoutAddress != null) {
                if (mLayoutAddress.getLocalVisibleRect(rect)||mTvNoAddressLy.getLocalVisibleRect(rect)) {
                    if (mLayoutAddressSure.getVisibility() == View.VISIBLE) {
                        mLayoutAddressSure.setVisibility(View.GONE);
                    }
                } else {
                    if(mLayoutAddressSure.getVisibility() == View.GONE){
                        if(addressId == 0){
                            String noAddress = mTvNoAddress.getText().toString();
                            mTvAddressSure.setText(noAddress);
                        }
                        mLayoutAddressSure.setVisibility(View.VISIBLE);
                    }

                }
            }
        }
    }

    /**
     * Installs the scroll listener that switches between the inline address block and the sticky
     * address bar; any exception while installing it is printed.
     */
    private void initShowTipAddressInfo(){
        try{
            ScollViewListener scollViewListener = new ScollViewListener();
            nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    Rect rect = new Rect();
                    nestedScrollView.getHitRect(rect);
                    if (mLayoutAddress != null) {
                        // getLocalVisibleRect returns true while any part of the view is visible,
                        // so either inline block on screen hides the sticky bar.
                        if (mLayoutAddress.getLocalVisibleRect(rect)||mTvNoAddressLy.getLocalVisibleRect(rect)) {
                            if (mLayoutAddressSure.getVisibility() == View.VISIBLE) {
                                mLayoutAddressSure.setVisibility(View.GONE);
                            }
                        } else {
                            if(mLayoutAddressSure.getVisibility() == View.GONE){
                                // With no address yet, the sticky bar shows the no-address prompt
                                // text.
                                if(addressId == 0){
                                    String noAddress = mTvNoAddress.getText().toString();
                                    mTvAddressSure.setText(noAddress);
                                }
                                mLayoutAddressSure.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                }
            });
        }catch (Exception exception){
            exception.printStackTrace();
        }

    }

    /**
     * Throws the given Throwable as it is. T is inferred as an unchecked type at the call site, so
     * checked exceptions need no declaration, and the RuntimeException return type lets callers
     * write throw rethrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
