/*
 * Shows a bottom popup where the user picks a specification (SKU) of one goods item, then books,
 * buys, exchanges it for points or swaps it in the cart. setGoodData stores the goods bean and
 * showGoodInfo builds everything from it: header image, price, label tags, stock, the bottom
 * button, and the SKU list handed to the SkuSelectScrollView2 picker. The picker reports changes
 * through onSelect, onUnselected and onSkuSelected, which update the image, price, stock and
 * selectedSkuId and post each change on EventBus. The bottom button's behaviour is an integer in
 * commitAction, set by showGoodInfo, showBottomButton and setTotalIntegral and acted on by
 * dealBuy. Buying sends a network request that opens the order confirmation screen, and the
 * service row loads an agreement once and keeps it.
 */
package mall.orange.home.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.builder.ShapeDrawableBuilder;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mall.orange.home.R;
import mall.orange.home.activity.HomeOrderSureDelegate;
import mall.orange.home.api.GoodBuyApi;
import mall.orange.home.api.GoodDetailApi;
import mall.orange.home.api.GoodSkuApi;
import mall.orange.home.widget.sku.FlowLayout;
import mall.orange.home.widget.sku.OnSkuListener;
import mall.orange.home.widget.sku.Sku;
import mall.orange.home.widget.sku.SkuAttribute;
import mall.orange.home.widget.sku.SkuSelectScrollView2;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.aop.LoginCheck;
import mall.orange.ui.aop.SingleClick;
import mall.orange.ui.dialog.TipPopWindow;
import mall.orange.ui.dialog.WaitDialog;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.api.ProtocolApi;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.ConvertUtils;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.FontsUtil;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.MoneyStyleUtils;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.util.TonnyUtil;
import mall.repai.city.base.BaseDialog;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.KeyboardUtils;

import timber.log.Timber;

/**
 * 商品详情底部sku弹框
 */
public class ServiceSkuDialog extends BasePopupWindow implements OnSkuListener, View.OnClickListener {

    /**
     * Header thumbnail; it shows the image of the chosen image-bearing value, and tapping it opens
     * the full-size viewer at currentPicPosition.
     */
    private ShapeImageView ivImage;
    private ImageView iconClose;

    private AppCompatTextView tvPrice;

    private AppCompatTextView tvSelectedStandard;

    private NestedScrollView scollView;
    /**
     * The attribute picker; initView registers this dialog as its listener, so its selection
     * changes arrive in the three callbacks below.
     */
    private SkuSelectScrollView2 recyclerView;

    /**
     * Holds one rounded tag view per goods label, rebuilt in showGoodInfo.
     */
    private FlowLayout flowTag;

    private ShapeTextView tvCommit;


    /**
     * Parallel lists for the big-image viewer: index 0 is the goods thumb titled as the main
     * image, then each non-empty value image of image-bearing attributes, titled with that value's
     * name. Nothing clears them, so each setGoodData call appends another set.
     */
    private ArrayList<String> pics = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * Attribute id to attribute name, and value id to value name; getSkuGroup fills both and
     * setSkuList receives them, so the picker can name the id pairs found in each SKU's properties
     * string.
     */
    Map<String, String> attributeMap = new HashMap<>();
    Map<String, String> attributeChildMap = new HashMap<>();

    /**
     * The bean from setGoodData; nearly every method reads it, so the picker callbacks and
     * showPopupWindow depend on setGoodData having run first.
     */
    GoodSkuApi.Bean.GoodsBean goods;

    private AppCompatTextView tvMarketPrice;
    private AppCompatTextView tvMarketPriceDes;
    private LinearLayoutCompat mLayoutNumberView;
    private TextView mTvNumberTitle;
    private TextView mTvStock;
    private ShapeLinearLayout mLayoutNumber;
    private AppCompatTextView mTvSub;
    /**
     * Quantity input; the add, subtract and buy paths all treat empty text as 1.
     */
    private EditText mTvNumber;
    private AppCompatTextView mTvAdd;
    private ConstraintLayout mLayoutGuaranteeService;
    private TextView mTvGuaranteeServiceTitle;
    private ShapeTextView mTvSelect;
    private AppCompatTextView mTvServiceTitle;
    private ImageView mIvArrow;

    private int addCartType = 1;
    /**
     * Id of the fully chosen SKU; it is 0 before any choice and -1 after a value is deselected,
     * and dealBuy treats any value at or below 0 as nothing chosen.
     */
    private int selectedSkuId;
    /**
     * Action code read by dealBuy: 10 book, 11 buy, 5 exchange, 9 change the cart SKU; 4, 6 and -1
     * go with a disabled button and match no case there, so a tap does nothing.
     */
    private int commitAction = -1;

    private int memberButtonType;
    private int memberButtonNumber = 1;

    /**
     * True when the insurance fee parses to zero; the service option is then preselected and
     * onClick ignores taps on it, so it stays on.
     */
    private boolean isPlatformSendIns;

    /**
     * Cleared on the first showPopupWindow so the single-SKU replay happens only once.
     */
    private boolean isFirstShow = true;

    private boolean isHideOrDismiss;

    /**
     * Sent as cartId inside the cart reselect event built in dealBuy.
     */
    private int cartId;

    /**
     * Set only when the goods has exactly one SKU; showPopupWindow passes it to onSkuSelected on
     * the first show.
     */
    private Sku singleSelected;

    /**
     * Agreement loaded by getComProtocol; once set, later taps on the service row show it without
     * another request.
     */
    private ProtocolApi.Bean.ProtocolBean protocolBean;

    /**
     * Points the user holds and points this item costs, as given to setTotalIntegral; -1 means not
     * given yet, which showBottomButton checks for points goods.
     */
    private int totalIntegral = -1;
    private int currentIntegral = -1;

    /**
     * Wait dialog created on first use and shared by the buy and agreement requests.
     */
    private BaseDialog loadDialog;

    private int currentPicPosition;//主图：0，其中图片：大于0

    /**
     * Stock of the goods or of the chosen SKU; getCompareStock bounds the quantity by the smaller
     * of this and maxNumber.
     */
    private int currentStock;
    /**
     * Purchase limit; showGoodInfo maps a server value of 0 to Integer.MAX_VALUE, so taking min()
     * with stock leaves stock as the only bound.
     */
    private int maxNumber = Integer.MAX_VALUE;
    private int stockType = 1; // 1显示数值库存，否则显示文字库存
    private int commonType = 2; // 2表示预约商品

    /**
     * The content view must be set before initView, because initView looks up every child in it;
     * the popup takes 85% of the screen height and closes on an outside tap.
     */
    public ServiceSkuDialog(Context context) {
        super(context);
        setContentView(R.layout.home_dialog_service_sku);
        setHeight((int) (ScreenUtils.getScreenHeight(context) * 0.85));
        setOutSideDismiss(true);
        initView();
    }

    /**
     * Stores the bean and builds the whole display from it, then returns this so calls can chain,
     * for example with setTotalIntegral.
     */
    public ServiceSkuDialog setGoodData(GoodSkuApi.Bean.GoodsBean bean) {
        goods = bean;
        showGoodInfo();
        return this;
    }

    /**
     * Routes taps by view id or by view reference; the quantity steps close the keyboard first so
     * the typed text is final before it is read.
     */
    @SingleClick
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvAdd) {
            KeyboardUtils.close(view);
            String trim = mTvNumber.getText().toString();
            if (TextUtils.isEmpty(trim)) {
                mTvNumber.setText("1");
            } else {
                // Adding stops at getCompareStock. With stock 5 and limit 3 the bound is 3 and the
                // toast says the purchase limit is reached, because stock exceeds the limit; with
                // stock 2 and limit 3 the bound is 2 and the toast says stock is exceeded.
                int c = Integer.valueOf(trim) + 1;
                if (c > getCompareStock()) {
                    ToastUtils.show(currentStock > maxNumber ? "已到达限购数量了～" : "数量超出库存范围了～");
                    return;
                }
                mTvNumber.setText(String.valueOf(c));
            }
        } else if (id == R.id.tvSub) {
            KeyboardUtils.close(view);
            String trim = mTvNumber.getText().toString();
            if (TextUtils.isEmpty(trim)) {
                mTvNumber.setText("1");
            } else {
                // Quantity never goes below 1: from 1 the step gives 0, so only a toast is shown
                // and the text stays.
                int c = Integer.valueOf(trim) - 1;
                if (c <= 0) {
                    ToastUtils.show("已经是最小数量了～");
                    return;
                }
                mTvNumber.setText(String.valueOf(c));
            }
        } else if (id == R.id.tvSelect) {
            if (isPlatformSendIns) {
                return;
            }
            // The view's selected state is the service choice; dealBuy reads it as the insurance
            // flag.
            boolean selected = mTvSelect.isSelected();
            mTvSelect.setSelected(!selected);
        } else if (id == R.id.ivImage) {
            // Opens the viewer on the same image the header shows, using the pics and titles lists
            // built in showGoodInfo.
            ARouter.getInstance().build("/home/good/sku_show_big")
                    .withStringArrayList("images", pics)
                    .withStringArrayList("titles", titles)
                    .withInt("current", currentPicPosition)
                    .navigation();
        } else if (view == iconClose) {
            dismiss();
        } else if (view == tvCommit) {
            dealBuy();
        } else if (id == R.id.ivArrow || id == R.id.tvServiceTitle) {
            // The first tap fetches the agreement with isShow true, which also shows it once
            // loaded; after that the kept bean is shown directly.
            if (protocolBean != null) {
                showProtocol(protocolBean);
            } else {
                getComProtocol("back_care", true);
            }
        }
    }

    /**
     * Acts on commitAction, and every handled case first requires a complete SKU, naming the first
     * attribute still unselected. Buying sends the typed quantity (empty means 1) and 1 or 0 for
     * the service toggle. The exchange group of cases only checks the selection. Cart reselect
     * posts the new SKU and closes the popup.
     */
    @LoginCheck
    void dealBuy() {
        switch (commitAction) {
            case 10: //去预约
                if (selectedSkuId <= 0) {
                    ToastUtils.show("请选择：" + recyclerView.getFirstUnelectedAttributeName());
                    return;
                }
                // Booking always sends quantity 1 and no service, since the quantity and service
                // rows are hidden for booking goods.
                buy(selectedSkuId, 1, 0);
                break;
            case 11: //立即购买
                if (selectedSkuId <= 0) {
                    ToastUtils.show("请选择：" + recyclerView.getFirstUnelectedAttributeName());
                    return;
                }
                String numberText = mTvNumber.getText().toString();
                int number = TextUtils.isEmpty(numberText) ? 1 : Integer.valueOf(numberText);
                int insurance = mTvSelect.isSelected() ? 1 : 0;
                buy(selectedSkuId, number, insurance);
                break;
            case 1:
            case 2:
            case 8:
            case 5://兑换选择规格
                if (selectedSkuId <= 0) {
                    ToastUtils.show("请选择：" + recyclerView.getFirstUnelectedAttributeName());
                    return;
                }
                break;
            case 9://修改购物车规格
                if (selectedSkuId <= 0) {
                    ToastUtils.show("请选择：" + recyclerView.getFirstUnelectedAttributeName());
                    return;
                }
                // The cart screen gets the cart id and new SKU id in one entity, with quantity and
                // service fixed to 1 and 0.
                MultipleItemEntity entity = MultipleItemEntity.builder()
                        .setField("num", 1)
                        .setField("cartId", cartId)
                        .setField("insurance", 0)
                        .setField("skuId", selectedSkuId)
                        .build();
                EventBus.getDefault().post(new MessageEvent("shop_cart_sku_reselected", entity));
                dismiss();
                break;
        }
    }

    /**
     * Registers this dialog as the click listener of each given view.
     */
    private void setOnClickListener(View... view) {
        for (View v : view) {
            v.setOnClickListener(this);
        }
    }

    /**
     * Binds every child view by id and wires clicks; tvCommit, iconClose and the quantity buttons
     * all route into onClick.
     */
    private void initView() {
        ivImage = (ShapeImageView) findViewById(R.id.ivImage);
        iconClose = (ImageView) findViewById(R.id.iconClose);
        tvPrice = (AppCompatTextView) findViewById(R.id.tvPrice);
        tvSelectedStandard = (AppCompatTextView) findViewById(R.id.tvSelectedStandard);
        scollView = (NestedScrollView) findViewById(R.id.scollView);
        recyclerView = (SkuSelectScrollView2) findViewById(R.id.recyclerView);
        flowTag = (FlowLayout) findViewById(R.id.flow_tag);
        tvCommit = (ShapeTextView) findViewById(R.id.tv_commit);
        tvMarketPrice = (AppCompatTextView) findViewById(R.id.tvMarketPrice);
        tvMarketPriceDes = (AppCompatTextView) findViewById(R.id.tvMarketPriceDes);
        mLayoutNumberView = (LinearLayoutCompat) findViewById(R.id.layout_number_view);
        mTvNumberTitle = (TextView) findViewById(R.id.tvNumberTitle);
        mTvStock = (TextView) findViewById(R.id.tvStock);
        mLayoutNumber = (ShapeLinearLayout) findViewById(R.id.layoutNumber);
        mTvSub = (AppCompatTextView) findViewById(R.id.tvSub);
        mTvNumber = (EditText) findViewById(R.id.tvNumber);
        mTvAdd = (AppCompatTextView) findViewById(R.id.tvAdd);
        mLayoutGuaranteeService = (ConstraintLayout) findViewById(R.id.layoutGuaranteeService);
        mTvGuaranteeServiceTitle = (TextView) findViewById(R.id.tvGuaranteeServiceTitle);
        mTvSelect = (ShapeTextView) findViewById(R.id.tvSelect);
        mTvServiceTitle = (AppCompatTextView) findViewById(R.id.tvServiceTitle);
        mIvArrow = (ImageView) findViewById(R.id.ivArrow);

        setOnClickListener(mTvSelect, mTvAdd, mTvSub, mTvServiceTitle, mIvArrow, ivImage, iconClose, tvCommit);

        recyclerView.setListener(this);
    }

    /**
     * 当取消选中规格
     */
    @Override
    public void onUnselected(int position, SkuAttribute skuAttribute) {
        Timber.d(skuAttribute.toString());
        // Any deselection breaks the full choice, so dealBuy will ask for a selection again.
        selectedSkuId = -1;
        String key = skuAttribute.getKey();
        // If the deselected attribute carries images, the header falls back to the goods thumb,
        // which sits at index 0 in pics. Attribute ids are ints and picker keys are strings, so
        // the id is turned into text before comparing.
        for (GoodSkuApi.Bean.GoodsBean.PropertiesBean bean : goods.getProperties()) {
            if (String.valueOf(bean.getAttr_id()).equals(key) && bean.getHas_img()) {
                GlideApp.with(getContext()).load(goods.getThumb()).apply(ImageOptionUtils.getNormalOptions()).into(ivImage);
                currentPicPosition = pics.indexOf(goods.getThumb());
                break;
            }
        }
        String firstUnelectedAttributeName = recyclerView.getFirstUnelectedAttributeName();
        String str = "请选择：" + firstUnelectedAttributeName;
        tvSelectedStandard.setText(str);

        // Price and market price revert to goods-level values; stock reverts too, but not for
        // booking goods, whose quantity row is hidden.
        int type = goods.getType(); // 4表示积分商品
        String sellPrice = goods.getSell_price();
        showSepcialPrice(sellPrice, type);
        String showPrice = goods.getShow_price();
        tvMarketPrice.setText("¥ " + showPrice);

        if (commonType != 2) {
            stockType = goods.getStock_type();
            String stockNum = "库存 " + goods.getShow_stock_num();
            String stockText = "库存 " + goods.getStock_chinese();
            stockText = getShowStock(stockNum, stockText);
            mTvStock.setText(stockText);
            currentStock = goods.getShow_stock_num();
        }
        // This callback and onSelect post the same event key with the prompt text, so listeners
        // see the current prompt whether a value was added or removed.
        EventBus.getDefault().post(new MessageEvent("good_detail_sku_unselect", str));
    }

    /**
     * 当选中某个规格
     */
    @Override
    public void onSelect(int position, SkuAttribute skuAttribute) {
        Timber.d(skuAttribute.toString());
        String key = skuAttribute.getKey();
        // Finds the image-bearing attribute matching the key and, within it, the chosen value; the
        // header shows that value's image, or the thumb when it has none. The outer loop stops at
        // the first matching attribute whether or not a value matched.
        for (GoodSkuApi.Bean.GoodsBean.PropertiesBean bean : goods.getProperties()) {
            if (String.valueOf(bean.getAttr_id()).equals(key) && bean.getHas_img()) {
                List<GoodSkuApi.Bean.GoodsBean.PropertiesBean.ValuesBean> valuesData = bean.getValues();
                for (GoodSkuApi.Bean.GoodsBean.PropertiesBean.ValuesBean value : valuesData) {
                    if (String.valueOf(value.getValue_id()).equals(skuAttribute.getValue())) {
                        String image = value.getSku_img();
                        if (TextUtils.isEmpty(image)) {
                            image = goods.getThumb();
                        }
                        currentPicPosition = pics.indexOf(image);
                        GlideApp.with(getContext()).load(image).apply(ImageOptionUtils.getNormalOptions()).into(ivImage);
                        break;
                    }
                }
                break;
            }
        }
        // One value alone does not complete a SKU, so the prompt still names the first attribute
        // left to choose.
        String firstUnelectedAttributeName = recyclerView.getFirstUnelectedAttributeName();
        String str = "请选择：" + firstUnelectedAttributeName;
        tvSelectedStandard.setText(str);
        recyclerView.getSelectedAttributeList();

        EventBus.getDefault().post(new MessageEvent("good_detail_sku_unselect", str));
    }

    /**
     * 当选择一个完整SKU的时候
     */
    @Override
    public void onSkuSelected(Sku sku) {
        String properties = sku.getProperties();
        // For each image-bearing attribute, finds which of its values this SKU holds. Wrapping the
        // text in commas makes the match whole-pair: with properties "3:7,5:12" the text
        // ",3:7,5:12," contains ",5:12," but not ",5:1,".
        for (GoodSkuApi.Bean.GoodsBean.PropertiesBean bean : goods.getProperties()) {
            if (bean.getHas_img()) {
                int attr_id = bean.getAttr_id();
                List<GoodSkuApi.Bean.GoodsBean.PropertiesBean.ValuesBean> valuesData = bean.getValues();
                for (GoodSkuApi.Bean.GoodsBean.PropertiesBean.ValuesBean value : valuesData) {
                    if (("," + properties + ",").contains("," + attr_id + ":" + value.getValue_id() + ",")) {
                        String image = value.getSku_img();
                        if (TextUtils.isEmpty(image)) {
                            image = goods.getThumb();
                        }
                        GlideApp.with(getContext()).load(image).apply(ImageOptionUtils.getNormalOptions()).into(ivImage);
                        currentPicPosition = pics.indexOf(image);
                        break;
                    }
                }
            }
        }

        // The prompt switches to the picker's selected value text, which is also stored as the SKU
        // name before the event is posted.
        String selectedValue = recyclerView.getSelectedValue();
        String str = "已选择：" + selectedValue;
        tvSelectedStandard.setText(str);
        sku.setSelected(true);
        // Price and market price now come from the SKU instead of the goods.
        String sellPrice = sku.getSellingPrice();
        showSepcialPrice(sellPrice, goods.getType());
        String showPrice = sku.getOriginPrice();
        tvMarketPrice.setText("¥ " + showPrice);

        // Stock is set only for non-reservation goods, where the quantity row is visible.
        String skuId = sku.getId();
        selectedSkuId = Integer.valueOf(skuId);
        if (commonType != 2) {
            List<GoodSkuApi.Bean.GoodsBean.SkuDataBean> skuData = goods.getSku_data();
            // Finds the SKU's stock row by id; after currentStock changes, any typed quantity
            // above the new bound is lowered to it.
            for (GoodSkuApi.Bean.GoodsBean.SkuDataBean bean : skuData) {
                if (skuId.equals(String.valueOf(bean.getId()))) {
                    String stockNum = "库存 " + bean.getShow_stock_num();
                    String stockText = "库存 " + bean.getStock_chinese();
                    stockText = getShowStock(stockNum, stockText);
                    mTvStock.setText(stockText);
                    currentStock = bean.getShow_stock_num();

                    compareCurrentNumberAndMaxNumber();
                }
            }
        }
        sku.setSkuName(selectedValue);

        // Listeners receive the selected Sku object itself, carrying its id, prices and name.
        EventBus.getDefault().post(new MessageEvent("good_detail_sku_select", sku));
    }

    private void showGoodInfo() {
        // All setup runs inside one try, so an exception at any step stops the steps after it and
        // is only printed.
        try {
            // Booking goods get a fixed booking button and hide the quantity and service rows;
            // other goods get stock, limit, the service row when supported and a status-driven
            // button.
            commonType = goods.getCommon_type();
            if (commonType == 2) {
                tvCommit.setText("去预约");
                commitAction = 10;
                mLayoutNumberView.setVisibility(View.GONE);
                mLayoutGuaranteeService.setVisibility(View.GONE);
            } else {
                mLayoutNumberView.setVisibility(View.VISIBLE);
                boolean support = goods.getIs_support_insurance();
                if (support) {
                    mLayoutGuaranteeService.setVisibility(View.VISIBLE);
                    String insuranceFee = goods.getInsurance_fee();
                    showIns(insuranceFee);
                } else {
                    mLayoutGuaranteeService.setVisibility(View.GONE);
                }

                stockType = goods.getStock_type();
                String stockNum = "库存 " + goods.getShow_stock_num();
                String stockText = "库存 " + goods.getStock_chinese();
                stockText = getShowStock(stockNum, stockText);
                mTvStock.setText(stockText);
                int maxNum = goods.getMax_num(); // 限购数量，0表示不限
                maxNumber = maxNum == 0 ? Integer.MAX_VALUE : maxNum;
                currentStock = goods.getShow_stock_num();
                // Stock and limit are set before showBottomButton, which also reads the points
                // fields if setTotalIntegral ran earlier.
                showBottomButton(goods);
            }

            // Type 4 goods show a points amount instead of a currency amount.
            int type = goods.getType();
            String sellPrice = goods.getSell_price();
            showSepcialPrice(sellPrice, type);

            String showPrice = goods.getShow_price();
            tvMarketPriceDes.setText(goods.getShow_price_chinese());
            tvMarketPrice.setText("¥ " + showPrice);


            List<GoodDetailApi.Bean.GoodsBean.Labels> bean = goods.getLabels();

            flowTag.setRowSpacing(getContext().getResources().getDimension(R.dimen.dp_10));
            flowTag.setChildSpacing((int) getContext().getResources().getDimension(R.dimen.dp_6));
            // Old tags are removed first so a rebuild does not stack them.
            flowTag.removeAllViewsInLayout();

            for (int i = 0; i < bean.size(); i++) {
                ShapeTextView tag = new ShapeTextView(getContext());
                GoodDetailApi.Bean.GoodsBean.Labels data = bean.get(i);
                tag.setText(data.getName());
                // Each colour is parsed in its own try, so a malformed colour string, which
                // Color.parseColor rejects with an exception, only skips that one style.
                try {
                    String fontColor = data.getFont_color();
                    if (!TextUtils.isEmpty(fontColor)) {
                        tag.setTextColor(Color.parseColor(fontColor));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ShapeDrawableBuilder builder = tag.getShapeDrawableBuilder();
                try {
                    String backgroundColor = data.getBack_color();
                    if (!TextUtils.isEmpty(backgroundColor)) {
                        builder.setSolidColor(Color.parseColor(backgroundColor));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String lineColor = data.getLine_color();
                    if (!TextUtils.isEmpty(lineColor)) {
                        builder.setStrokeColor(Color.parseColor(lineColor)).setStrokeWidth((int) getContext().getResources().getDimension(R.dimen.dp_1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dimension resource comes back in pixels, so it is turned into sp because
                // setTextSize with one argument takes sp.
                float textSize = getContext().getResources().getDimension(R.dimen.sp_11);
                tag.setTextSize(ConvertUtils.px2sp(getContext(), textSize));
                tag.setMinimumHeight((int) getContext().getResources().getDimension(R.dimen.dp_25));
                int horizontal = (int) getContext().getResources().getDimension(R.dimen.dp_8);
                int vertical = (int) getContext().getResources().getDimension(R.dimen.dp_4);
                tag.setPadding(horizontal, 0, horizontal, 0);
                tag.setGravity(Gravity.CENTER);
                builder.setRadius(getContext().getResources().getDimension(R.dimen.dp_7));
                // The background is built after all builder settings so it carries fill, stroke
                // and radius together.
                tag.setBackground(builder.buildBackgroundDrawable());
                tag.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                flowTag.addView(tag);
            }

            // The thumb is added to pics before getSkuGroup appends value images, so
            // currentPicPosition 0 always means the main image.
            String displayImage = goods.getThumb();
            GlideApp.with(getContext()).load(displayImage).apply(ImageOptionUtils.getRoundOptions((int) getContext().getResources().getDimension(R.dimen.dp_4))).into(ivImage);
            pics.add(goods.getThumb());
            titles.add("商品主图");

            List<GoodSkuApi.Bean.GoodsBean.PropertiesBean> properties = goods.getProperties();
            // getSkuGroup must run before setSkuList: it fills attributeMap, attributeChildMap and
            // the image lists, and returns each attribute id mapped to its value ids in server
            // order.
            Map<String, List<String>> stringListMap = getSkuGroup(properties);
            List<Sku> skuList = new ArrayList<>();
            List<GoodSkuApi.Bean.GoodsBean.SkuDataBean> skuData = goods.getSku_data();
            // Each server SKU row becomes a Sku whose attributes come from its properties string
            // of comma-separated id:value pairs; "3:7,5:12" yields key 3 with value 7 and key 5
            // with value 12.
            for (GoodSkuApi.Bean.GoodsBean.SkuDataBean bean1 : skuData) {
                Sku sku = new Sku();
                sku.setId(String.valueOf(bean1.getId()));
                sku.setSellingPrice(bean1.getSell_price());
                sku.setOriginPrice(bean1.getShow_price());

                sku.setMainImage(goods.getThumb());
                sku.setDiffFee(bean1.getDiff_fee());
                sku.setStockQuantity(bean1.getShow_stock_num());
                sku.setSkuName(bean1.getProperties_name());
                String properties0 = bean1.getProperties();
                int sellOutFlag = bean1.getSell_out_flag();
                // setInStock receives true only when the sell-out flag is 1.
                sku.setInStock(sellOutFlag == 1);
                sku.setProperties(properties0);
                List<SkuAttribute> attrs = new ArrayList<>();
                if (!TextUtils.isEmpty(properties0)) {
                    String[] split = properties0.split(",");
                    for (String s : split) {
                        String[] v = s.split(":");
                        SkuAttribute attr = new SkuAttribute();
                        attr.setKey(v[0]);
                        attr.setValue(v[1]);
                        attrs.add(attr);
                    }
                }
                sku.setAttributes(attrs);
                skuList.add(sku);
            }
            recyclerView.setSkuList(false, skuList, stringListMap, attributeMap, attributeChildMap);

            // With exactly one SKU it is preselected and remembered, so showPopupWindow can replay
            // the full selection once the popup is visible; with several, the prompt names the
            // first attribute to choose.
            if (skuList.size() == 1) {
                singleSelected = skuList.get(0);
                recyclerView.setSelectedSku(singleSelected);
            } else if (selectedSkuId <= 0) {
                String str = "请选择：" +  recyclerView.getFirstUnelectedAttributeName();
                tvSelectedStandard.setText(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the points button from the user's points and the item's cost, replacing what
     * showBottomButton chose; a total of -1 leaves the button untouched. With total 500, cost 300
     * and status not 2, the button offers exchange and commitAction becomes 5. With total 200 or
     * status 2, it is disabled with exchanged-out or not-enough-points text and commitAction -1.
     */
    public ServiceSkuDialog setTotalIntegral(int status, int totalIntegral, int currentIntegral) {
        this.totalIntegral = totalIntegral;
        this.currentIntegral = currentIntegral;

        if (totalIntegral != -1) {
            if (totalIntegral >= currentIntegral && status != 2) {
                tvCommit.setVisibility(View.VISIBLE);
                tvCommit.setText("立即兑换");
                commitAction = 5;
                tvCommit.getShapeDrawableBuilder()
                        .setStrokeWidth(0)
                        .setSolidColor(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866))
                        .setStrokeColor(0)
                        .setRadius((int) getContext().getResources().getDimension(R.dimen.dp_22))
                        .buildBackgroundDrawable();
                tvCommit.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                tvCommit.setEnabled(true);
            } else {
                tvCommit.setVisibility(View.VISIBLE);
                tvCommit.setText(status == 2 ? "已兑光" : "积分不足");
                commitAction = -1;
                tvCommit.getShapeDrawableBuilder()
                        .setStrokeWidth(0)
                        .setStrokeColor(0)
                        .setSolidColor(Color.parseColor("#F3F8F5"))
                        .setRadius((int) getContext().getResources().getDimension(R.dimen.dp_22))
                        .buildBackgroundDrawable();
                tvCommit.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color_d5d5d5));
                tvCommit.setEnabled(false);
            }
        }
        return this;
    }

    /**
     * Picks button text, colour, enabled state and commitAction from the goods status; statuses 0,
     * 1 and 2 disable the button, and any other status means on sale, where the goods type decides
     * between buy, exchange and the points check.
     */
    private void showBottomButton(GoodSkuApi.Bean.GoodsBean bean) {
        int status = bean.getStatus(); // 商品状态：0-已下架，1-未开抢，2-已抢光
        switch (status) {
            case 0:
                tvCommit.setText("商品已下架");
                tvCommit.setEnabled(false);
                commitAction = 6;
                tvCommit.getShapeDrawableBuilder()
                        .setStrokeWidth(0)
                        .setStrokeColor(0)
                        .setSolidColor(Color.parseColor("#F3F8F5"))
                        .setRadius((int) getContext().getResources().getDimension(R.dimen.dp_22))
                        .buildBackgroundDrawable();
                tvCommit.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color_d5d5d5));
                break;
            case 1:
                // The start time string from the bean is shown as given, followed by the on-sale
                // wording.
                tvCommit.setText(bean.getStr_start_time() + " 开抢");
                tvCommit.setEnabled(false);
                commitAction = 4;
                tvCommit.getShapeDrawableBuilder()
                        .setStrokeWidth(0)
                        .setSolidColor(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866_40))
                        .setStrokeColor(0)
                        .setRadius((int) getContext().getResources().getDimension(R.dimen.dp_22))
                        .buildBackgroundDrawable();
                tvCommit.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                break;
            case 2:
                // Points goods (type 4) get exchanged-out text instead of sold-out text.
                tvCommit.setText(bean.getType() == 4 ? "已兑光" : "商品已抢光");
                tvCommit.setEnabled(false);
                commitAction = 6;
                tvCommit.getShapeDrawableBuilder()
                        .setStrokeWidth(0)
                        .setStrokeColor(0)
                        .setSolidColor(Color.parseColor("#F3F8F5"))
                        .setRadius((int) getContext().getResources().getDimension(R.dimen.dp_22))
                        .buildBackgroundDrawable();
                tvCommit.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color_d5d5d5));
                break;
            default:
                // For on-sale goods, type 1 and unknown types buy (11) and type 2 exchanges (5).
                int type = bean.getType();
                if (type == 1) {
                    tvCommit.setText("立即购买");
                    commitAction = 11;
                    tvCommit.getShapeDrawableBuilder()
                            .setStrokeWidth(0)
                            .setSolidColor(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866))
                            .setStrokeColor(0)
                            .setRadius((int) getContext().getResources().getDimension(R.dimen.dp_22))
                            .buildBackgroundDrawable();
                    tvCommit.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                } else if (type == 2) {
                    tvCommit.setText("立即兑换");
                    commitAction = 5;
                    tvCommit.getShapeDrawableBuilder()
                            .setStrokeWidth(0)
                            .setSolidColor(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866))
                            .setStrokeColor(0)
                            .setRadius((int) getContext().getResources().getDimension(R.dimen.dp_22))
                            .buildBackgroundDrawable();
                    tvCommit.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                } else if (type == 4) {
                    if (totalIntegral == -1) {
                        if (totalIntegral < currentIntegral) {
                            tvCommit.setVisibility(View.VISIBLE);
                            tvCommit.setText("积分不足");
                            commitAction = -1;
                            tvCommit.getShapeDrawableBuilder()
                                    .setStrokeWidth(0)
                                    .setStrokeColor(0)
                                    .setSolidColor(Color.parseColor("#F3F8F5"))
                                    .setRadius((int) getContext().getResources().getDimension(R.dimen.dp_22))
                                    .buildBackgroundDrawable();
                            tvCommit.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color_d5d5d5));
                            tvCommit.setEnabled(false);
                        } else {
                            tvCommit.setText("立即兑换");
                            commitAction = 5;
                            tvCommit.getShapeDrawableBuilder()
                                    .setStrokeWidth(0)
                                    .setSolidColor(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866))
                                    .setStrokeColor(0)
                                    .setRadius((int) getContext().getResources().getDimension(R.dimen.dp_22))
                                    .buildBackgroundDrawable();
                            tvCommit.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                            tvCommit.setEnabled(true);
                        }
                    }
                } else {
                    tvCommit.setText("立即购买");
                    commitAction = 11;
                }
                tvCommit.setEnabled(true);
                break;
        }
    }

    /**
     * Builds a Sku for selectedSkuId from the goods data, pushes it into the picker and updates
     * image, prompt, price and stock the way onSkuSelected does, except that the market price
     * comes from the goods.
     */
    private void showSelected() {
        String skuid = "";
        Sku sku = null;
        List<GoodSkuApi.Bean.GoodsBean.SkuDataBean> skuData = goods.getSku_data();
        for (GoodSkuApi.Bean.GoodsBean.SkuDataBean data : skuData) {
            if (data.getId() == selectedSkuId) {
                sku = new Sku();
                sku.setId(String.valueOf(data.getId()));
                sku.setSellingPrice(data.getSell_price());
                sku.setOriginPrice(data.getShow_price());

                sku.setMainImage(goods.getThumb());
                sku.setDiffFee(data.getDiff_fee());
                sku.setStockQuantity(data.getShow_stock_num());
                sku.setSkuName(data.getProperties_name());
                String properties0 = data.getProperties();
                int sellOutFlag = data.getSell_out_flag();
                sku.setInStock(sellOutFlag == 1);
                sku.setProperties(properties0);
                List<SkuAttribute> attrs = new ArrayList<>();
                if (!TextUtils.isEmpty(properties0)) {
                    String[] split = properties0.split(",");
                    for (String s : split) {
                        String[] v = s.split(":");
                        SkuAttribute attr = new SkuAttribute();
                        attr.setKey(v[0]);
                        attr.setValue(v[1]);
                        attrs.add(attr);
                    }
                }
                List<GoodSkuApi.Bean.GoodsBean.PropertiesBean> properties = goods.getProperties();
                for (GoodSkuApi.Bean.GoodsBean.PropertiesBean bean2 :properties) {
                    if (bean2.getHas_img()) {
                        int attrId = bean2.getAttr_id();
                        List<GoodSkuApi.Bean.GoodsBean.PropertiesBean.ValuesBean> values = bean2.getValues();
                        for (GoodSkuApi.Bean.GoodsBean.PropertiesBean.ValuesBean value : values) {
                            if (properties0.contains(attrId + ":" + value.getValue_id())) {
                                String image = value.getSku_img();
                                if (TextUtils.isEmpty(image)) {
                                    image = goods.getThumb();
                                }
                                GlideApp.with(getContext()).load(image).apply(ImageOptionUtils.getNormalOptions()).into(ivImage);
                                currentPicPosition = pics.indexOf(image);
                                break;
                            }
                        }
                    }
                }
                sku.setAttributes(attrs);
                recyclerView.setSelectedSku(sku);
                break;
            }
        }

        // The prompt here uses the picker's key-value text rather than the selected value text
        // used by onSkuSelected.
        String selectedKeyValue = recyclerView.getSelectedKeyValue();
        String str = "已选择:" + selectedKeyValue;
        tvSelectedStandard.setText(str);
        sku.setSelected(true);
        String sellPrice = sku.getSellingPrice();
        showSepcialPrice(sellPrice, goods.getType());
        tvMarketPriceDes.setText(goods.getShow_price_chinese());
        tvMarketPrice.setText("¥ " + goods.getShow_price());

        if (commonType != 2) {
            skuid = sku.getId();
            selectedSkuId = Integer.valueOf(skuid);
            List<GoodSkuApi.Bean.GoodsBean.SkuDataBean> skuData1 = goods.getSku_data();
            for (GoodSkuApi.Bean.GoodsBean.SkuDataBean bean : skuData1) {
                if (skuid.equals(String.valueOf(bean.getId()))) {
                    String stockNum = "库存 " + bean.getShow_stock_num();
                    String stockText = "库存 " + bean.getStock_chinese();
                    stockText = getShowStock(stockNum, stockText);
                    mTvStock.setText(stockText);
                    currentStock = bean.getShow_stock_num();

                    compareCurrentNumberAndMaxNumber();
                }
            }
        }
    }

    /**
     * Type 4 goods show the amount with a points suffix and points styling; every other type shows
     * a currency sign with the money styling.
     */
    private void showSepcialPrice(String sellPrice, int type) {
        if (type == 4) {
            tvPrice.setText(sellPrice + " 积分");
            TonnyUtil.tonnyJfPrice(getContext(), tvPrice);
        } else {
            tvPrice.setText("¥ " + sellPrice);
            MoneyStyleUtils.smallBigSmallMoneyStyle(tvPrice);
        }
    }

    /**
     * Called after the stock bound changes: if the typed quantity now exceeds min(stock, limit) it
     * is replaced by that bound. With 8 typed, stock 5 and no limit the field becomes 5; empty
     * text is left alone.
     */
    private void compareCurrentNumberAndMaxNumber() {
        String numberText = mTvNumber.getText().toString();
        if (!TextUtils.isEmpty(numberText) && Integer.valueOf(numberText) > getCompareStock()) {
            showStock();
        }
    }

    /**
     * Writes the bound into the field and puts the cursor after its last digit, for example at
     * index 1 for 5 or index 2 for 12.
     */
    private void showStock() {
        mTvNumber.setText(String.valueOf(getCompareStock()));
        mTvNumber.setSelection(String.valueOf(getCompareStock()).length());
    }

    /**
     * Walks attributes in server order into a LinkedHashMap, so picker rows keep that order. Value
     * names go into attributeChildMap and attribute names into attributeMap, and image-bearing
     * values with a non-empty image are appended to pics and titles after the thumb. A repeated id
     * overwrites the earlier entry in either map.
     */
    private Map<String, List<String>> getSkuGroup(List<GoodSkuApi.Bean.GoodsBean.PropertiesBean> properties) {
        int size = properties != null ? properties.size() : 0;
        Map<String, List<String>> stringListMap = new LinkedHashMap<>();
        for (GoodSkuApi.Bean.GoodsBean.PropertiesBean bean : properties) {
            String attrName = bean.getName();
            String attrId = String.valueOf(bean.getAttr_id());

            List<String> childIds = new ArrayList<>();
            List<GoodSkuApi.Bean.GoodsBean.PropertiesBean.ValuesBean> values = bean.getValues();
            for (GoodSkuApi.Bean.GoodsBean.PropertiesBean.ValuesBean value : values) {
                String ziName = value.getValue();
                String valueId = String.valueOf(value.getValue_id());
                childIds.add(valueId);
                attributeChildMap.put(valueId, ziName);

                boolean hasImg = bean.getHas_img();
                if (hasImg) {
                    String image = value.getSku_img();
                    if (!TextUtils.isEmpty(image)) {
                        pics.add(image);
                        titles.add(value.getValue());
                    }
                }
            }
            stringListMap.put(attrId, childIds);
            attributeMap.put(attrId, attrName);
        }

        return stringListMap;
    }

    /**
     * Creates the non-cancelable wait dialog once and reuses it; showing is skipped when it is
     * already visible, so overlapping requests open only one dialog.
     */
    public void showLoadingDialog() {
        if (loadDialog == null) {
            loadDialog = new WaitDialog.Builder(getContext())
                    .setCancelable(false)
                    .create();
        }
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    public void hideLoadingDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    /**
     * Posts the SKU id, quantity and service flag. Code 20000 means success: when data is present
     * it opens the order confirmation screen with the data as a string, the quantity, SKU id and
     * goods type, and the popup closes either way. Any other code shows the server message in a
     * toast.
     */
    private void buy(int skuId, int num, int is_insurance) {
        EasyHttp.post(ApplicationLifecycle.getInstance())
                .api(new GoodBuyApi()
                        .setNum(num)
                        .setSkuId(skuId)
                        .setIs_insurance(is_insurance))
                .request(new OnHttpListener<String>() {
                    @Override
                    public void onStart(Call call) {
                        // The wait dialog opens here and is hidden again in onEnd.
                        OnHttpListener.super.onStart(call);
                        showLoadingDialog();
                    }

                    @Override
                    public void onSucceed(String result) {
                        // The body arrives as a String and is parsed with fastjson, so code,
                        // message and data are read by key rather than through a typed model.
                        com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSONObject.parseObject(result);
                        com.alibaba.fastjson.JSONObject data = object.getJSONObject("data");
                        int code = object.getIntValue("code");
                        if (code == 20000) {
                            if (EmptyUtils.isNotEmpty(data)) {
                                getContext().startActivity(HomeOrderSureDelegate.newInstanceBuy(getContext(), data.toString(), 1, num, skuId, goods.getType()));
                            }
                            dismiss();
                        } else {
                            ToastUtils.show(object.getString("message"));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onEnd(Call call) {
                        OnHttpListener.super.onEnd(call);
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * Builds the service text from the fee string. A non-zero fee such as "9.9" gives the service
     * label, a separator and ￥9.9, with the span starting at the ￥ index so only the price gets
     * the number font. A fee of 0 shows the platform-gift text and preselects the option. An empty
     * fee changes nothing, and an unparsable one is caught and printed.
     */
    private void showIns(String insuranceFee) {
        try {
            if (!TextUtils.isEmpty(insuranceFee)) {
                double insFeeDouble = Double.valueOf(insuranceFee);
                if (insFeeDouble != 0) {
                    String inStr = "退换免费上门取件 | " + '￥' + insuranceFee;
                    SpannableString spannableString = new SpannableString(inStr);
                    int insurancePriceIndex = inStr.indexOf('￥');
                    spannableString.setSpan(FontsUtil.getInstance(getContext()).getDinTypefaceSpan(), insurancePriceIndex, inStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    mTvSelect.setText(spannableString);
                    isPlatformSendIns = false;
                } else {
                    isPlatformSendIns = true;
                    mTvSelect.setText("退换免费上门取件 | 平台赠送");
                    mTvSelect.setSelected(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On the first show only, a single preselected SKU is replayed through onSkuSelected so price,
     * stock, prompt and selectedSkuId match it and the select event is posted.
     */
    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        if (isFirstShow) {
            isFirstShow = false;
            if (singleSelected != null) {
                onSkuSelected(singleSelected);
            }
        }
    }

    /**
     * stockType 1 picks the number text; any other value picks the wording text.
     */
    private String getShowStock(String stockNum, String stockText) {
        return stockType == 1 ? stockNum : stockText;
    }

    /**
     * The quantity bound used by the add button and by compareCurrentNumberAndMaxNumber.
     */
    private int getCompareStock() {
        return Math.min(currentStock, maxNumber);
    }

    /**
     * Fetches agreements for the given position with the stored user id (MMKV returns 0 when none
     * is stored) and keeps the first item. With isShow true the wait dialog wraps the request and
     * the agreement opens on success; with false it is only kept. Failures and empty lists leave
     * protocolBean null, so the next tap requests again.
     */
    private void getComProtocol(String position, boolean isShow) {
        int userId = MMKV.defaultMMKV().decodeInt("user_id");
        EasyHttp.get(ApplicationLifecycle.getInstance())
                .api(new ProtocolApi()
                        .setPosition(position)
                        .setUid(String.valueOf(userId)))
                .request(new OnHttpListener<HttpData<ProtocolApi.Bean>>() {

                    @Override
                    public void onStart(Call call) {
                        if (isShow) {
                            showLoadingDialog();
                        }
                    }

                    @Override
                    public void onSucceed(HttpData<ProtocolApi.Bean> data) {
                        if (data.isRequestSucceed()) {
                            List<ProtocolApi.Bean.ProtocolBean> lists = data.getData().getItems();
                            if (lists != null && lists.size() > 0) {
                                protocolBean = lists.get(0);
                                if (isShow) {
                                    showProtocol(protocolBean);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }

                    @Override
                    public void onEnd(Call call) {
                        if (isShow) {
                            hideLoadingDialog();
                        }
                    }
                });
    }

    /**
     * An is_pop_up of 0 opens the agreement content in the web view route with a toolbar and the
     * agreement name as title; any other value shows the name, pop-up text and content in a
     * full-width tip popup.
     */
    private void showProtocol(ProtocolApi.Bean.ProtocolBean bean) {
        if (bean.getIs_pop_up() == 0) {
            ARouter.getInstance().build("/common/webview/webview")
                    .withBoolean("toolbar", true)
                    .withString("data", bean.getProtocol_content())
                    .withString("title", bean.getProtocol_name())
                    .navigation();
        } else {
            new TipPopWindow.Builder(getContext())
                    .setData(bean.getProtocol_name(), bean.getPop_up_content(), bean.getProtocol_content())
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .show();
        }
    }
}
