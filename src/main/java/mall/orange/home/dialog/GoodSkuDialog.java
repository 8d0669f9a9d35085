/*
 * Bottom-sheet popup for choosing a SKU, a quantity and optional return insurance for a product or
 * a service, and then buying it, adding it to the cart or confirming a changed cart line. Callers
 * must call setGoodData first, because every other setter and callback reads the goods bean; the
 * optional setters and showPopupWindow come after it. showGoodInfo turns that bean into Sku
 * objects and id-to-name maps for SkuSelectScrollView2. That widget calls back onSelect,
 * onUnselected and onSkuSelected, which update the image, price, stock and selectedSkuId, and post
 * EventBus messages. Button taps go through the rightAction and leftAction codes to buy, addCart
 * or a cart-reselection event. The quantity field is kept within getCompareStock, the smaller of
 * the current stock and the purchase limit.
 */
package mall.orange.home.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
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
import mall.orange.home.activity.HomeOrderSureFwDelegate;
import mall.orange.home.api.GoodBuyApi;
import mall.orange.home.api.GoodDetailApi;
import mall.orange.home.api.GoodNumberApi;
import mall.orange.home.api.GoodSkuApi;
import mall.orange.home.api.ServiceBuyApi;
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
 * description 商品规格弹窗
 */
public class GoodSkuDialog extends BasePopupWindow implements OnSkuListener, View.OnClickListener {
    /**
     * Prefix of the insurance line built by showIns; initView assigns it before any call to
     * showIns.
     */
    private String insturanceMessage = "" ;
    private ShapeImageView ivImage;
    private ImageView iconClose;
    private AppCompatTextView tvPrice;
    private AppCompatTextView tvSelectedStandard;
    private NestedScrollView scollView;
    private SkuSelectScrollView2 recyclerView;//规格
    private TextView tvNumberTitle;
    private TextView tvStock;
    private ShapeLinearLayout layoutNumber;
    private AppCompatTextView tvSub;
    private EditText tvNumber;
    private AppCompatTextView tvAdd;
    private ConstraintLayout layoutGuaranteeService;
    private TextView tvGuaranteeServiceTitle;
    private ShapeTextView tvSelect;
    private ImageView ivArrow;
    private ShapeTextView tvAddCart;
    private ShapeTextView tvBuy;
    private AppCompatTextView tvMarketPrice;
    private AppCompatTextView tvMarketPriceDes;
    GoodSkuApi.Bean.GoodsBean goods;
    /**
     * Index into pics passed to the big-image screen as "current"; it comes from pics.indexOf, so
     * it is -1 when the shown image is not in the list.
     */
    private int currentPicPosition;
    /**
     * Stock of the chosen SKU, or of the whole goods while no full SKU is chosen; it is one of the
     * two bounds in getCompareStock.
     */
    private int currentStock;
    /**
     * True when the insurance fee is zero; onClick then refuses to toggle tvSelect, so free
     * insurance stays selected.
     */
    private boolean isPlatformSendIns;
    private boolean isHideOrDismiss;
    private FlowLayout flowTag;
    private int memberButtonType;
    private View layoutNumberView;
    private int stockType = 1;//1显示库存数量，其他显示库存描述
    /**
     * Purchase limit. showGoodInfo maps a server value of 0 to Integer.MAX_VALUE, so with no limit
     * only currentStock bounds the quantity.
     */
    private int maxNumber = Integer.MAX_VALUE;
    /**
     * Parallel to titles: index 0 is the main thumbnail, followed by each non-empty SKU value
     * image in the order getSkuGroup meets it. Both lists go to the big-image screen.
     */
    private ArrayList<String> pics = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * Attribute id to attribute name, and below it value id to value text; getSkuGroup fills both
     * and showGoodInfo hands them to the selection widget.
     */
    Map<String, String> attributeMap = new HashMap<>();
    Map<String, String> attributeChildMap = new HashMap<>();
    /**
     * First protocol returned by getComProtocol; tapping ivArrow opens it only once it is
     * non-null.
     */
    private ProtocolApi.Bean.ProtocolBean protocolBean;
    /**
     * Sent as the type of GoodNumberApi in addCart; no code in this class reassigns it.
     */
    private int addCartType = 1;
    /**
     * A value above zero means the dialog was opened from the cart; setCartSelected then switches
     * the button to confirm mode (action 9), which sends this id back in the reselection event.
     */
    private int cartId;
    /**
     * Id of the fully chosen SKU. dealBuy and dealAddCart treat any value of 0 or below as
     * "nothing chosen yet", and onUnselected resets it to -1.
     */
    private int selectedSkuId;
    private int rightAction = -1;//1、2立即购买 4开抢 5立即兑换 6商品失效 8加入购物车 9购物车确定 10、11去预约
    private int leftAction = -1;//3、8加入购物车
    /**
     * Set only when the goods has exactly one SKU, so that showPopupWindow can replay
     * onSkuSelected for it on the first show.
     */
    private Sku singleSelected;
    private int memberButtonNumber = 1;
    private boolean isFirstShow = true;
    /**
     * Points the user holds and points the item needs, as given to setTotalIntegral; -1 means
     * neither was supplied.
     */
    private int totalIntegral=-1;
    private int currentIntegral=-1;
    private int commonType = 2;//common_type (1 商品 2 服务)
    /**
     * Shared wait dialog for every request; showLoadingDialog creates it on first use.
     */
    private BaseDialog loadDialog;
    /**
     * The popup height is 85% of the screen height, for example 1700 px on a 2000 px screen. A tap
     * outside dismisses it. Views are bound here, but nothing is filled until setGoodData.
     */
    public GoodSkuDialog(Context context) {
        super(context);
        setContentView(R.layout.home_dialog_good_sku);
        setHeight((int)(ScreenUtils.getScreenHeight(context)*0.85));
        setOutSideDismiss(true);
        initView();
    }

    /**
     * Binds every view, registers this class as the click handler for the tappable ones, and
     * installs the quantity watcher. It must run before any setter, because they all write to
     * these fields.
     */
    private void initView() {
        insturanceMessage = "退换货免费上门取件";
        ivImage = (ShapeImageView) findViewById(R.id.ivImage);
        iconClose = (ImageView) findViewById(R.id.iconClose);
        tvPrice = (AppCompatTextView) findViewById(R.id.tvPrice);
        tvSelectedStandard = (AppCompatTextView) findViewById(R.id.tvSelectedStandard);
        scollView = (NestedScrollView) findViewById(R.id.scollView);
        recyclerView = (SkuSelectScrollView2) findViewById(R.id.recyclerView);
        tvNumberTitle = (TextView) findViewById(R.id.tvNumberTitle);
        tvStock = (TextView) findViewById(R.id.tvStock);
        layoutNumber = (ShapeLinearLayout) findViewById(R.id.layoutNumber);
        tvSub = (AppCompatTextView) findViewById(R.id.tvSub);
        tvNumber = (EditText) findViewById(R.id.tvNumber);
        tvAdd = (AppCompatTextView) findViewById(R.id.tvAdd);
        layoutGuaranteeService = (ConstraintLayout) findViewById(R.id.layoutGuaranteeService);
        tvGuaranteeServiceTitle = (TextView) findViewById(R.id.tvGuaranteeServiceTitle);
        tvSelect = (ShapeTextView) findViewById(R.id.tvSelect);
        ivArrow = (ImageView) findViewById(R.id.ivArrow);
        tvAddCart = (ShapeTextView) findViewById(R.id.tvAddCart);
        tvBuy = (ShapeTextView) findViewById(R.id.tvBuy);
        tvMarketPrice = (AppCompatTextView) findViewById(R.id.tvMarketPrice);
        tvMarketPriceDes = (AppCompatTextView) findViewById(R.id.tvMarketPriceDes);
        flowTag = findViewById(R.id.flow_tag);
        layoutNumberView = findViewById(R.id.layout_number_view);
        setOnClickListener(tvSelect, tvAdd, tvSub, ivImage, ivArrow, iconClose,tvAddCart,tvBuy);
        // Fixes typed quantities as they change. Setting text from inside onTextChanged fires the
        // watcher again; it stops because the new value is already in range.
        tvNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Worked case with a cap of 0 (no stock): typing 2 makes showStock write "0", the
                // watcher then sees 0 and writes "1", and 1 stays because of the number > 1 guard.
                // With a cap of 5, typing 8 becomes 5.
                String text = s.toString();
                if (!TextUtils.isEmpty(text)) {
                    int number = Integer.valueOf(text);
                    if (number == 0){
                        tvNumber.setText("1");
                        tvNumber.setSelection(1);
                    }else if (number > getCompareStock() && number > 1){
                        showStock();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Routes the widget's onSelect, onUnselected and onSkuSelected callbacks to this dialog.
        recyclerView.setListener(this);
        // Insurance starts unselected; showIns can force it on when the fee is zero.
        tvSelect.setSelected(false);
    }

    /**
     * 购物车来的，设置固定选的
     */
    public GoodSkuDialog setCartSelected(int cartId, int num, int skuId,boolean isInsurance) {
        // Restores a cart line: quantity, SKU and insurance choice. goods must already be set. The
        // quantity is clamped first against the goods-level stock, and then again by showSelected
        // against the chosen SKU's stock.
        this.cartId = cartId;
        tvNumber.setText(String.valueOf(num));
        compareCurrentNumberAndMaxNumber();
        this.selectedSkuId = skuId;
        showSelected();
        // Cart mode shows a single confirm button. Action 9 makes dealBuy post
        // "shop_cart_sku_reselected" instead of creating an order.
        if (cartId>0){
            tvBuy.setVisibility(View.VISIBLE);
            tvAddCart.setVisibility(View.GONE);
            tvBuy.setText("确定");
            rightAction = 9;
            leftAction = -1;
            tvBuy.setEnabled(true);
        }
        if (goods.getIs_support_insurance()){
            layoutGuaranteeService.setVisibility(View.VISIBLE);
            String insurance_fee = goods.getInsurance_fee();
            // The saved insurance flag is applied before showIns, so a zero fee still overrides it
            // and forces the box on.
            tvSelect.setSelected(isInsurance);
            showIns(insurance_fee);
            // Loads the "back_care" protocol so that the arrow next to the insurance line can open
            // it.
            getComProtocol("back_care",true);
        } else {
            layoutGuaranteeService.setVisibility(View.GONE);
        }
        return this;
    }

    public GoodSkuDialog  setServiceSkuId(int skuId){
        // Preselects a SKU by id for the service flow; showSelected requires that the id exists in
        // sku_data.
        this.selectedSkuId = skuId;
        showSelected();
        return this;
    }

    public GoodSkuDialog setTotalIntegral(int status,int totalIntegral,int currentIntegral) {
        // Points-exchange button state. It applies only when totalIntegral is not -1. Example:
        // holding 100 points for a 150-point item, or status 2, gives a grey disabled button with
        // action -1, which dealBuy ignores. Holding 200 gives the orange "立即兑换" button with action
        // 5.
        this.totalIntegral = totalIntegral;
        this.currentIntegral = currentIntegral;
        if (totalIntegral != -1){
            if (totalIntegral<currentIntegral||status==2){
                tvBuy.setVisibility(View.VISIBLE);
                tvAddCart.setVisibility(View.GONE);
                // Status 2 reads as sold out for exchange; every other disabling reason shows
                // "积分不足".
                tvBuy.setText(status == 2?"已兑光":"积分不足");
                rightAction = -1;
                leftAction = -1;
                tvBuy.getShapeDrawableBuilder()
                        .setStrokeWidth((int)getContext().getResources().getDimension(R.dimen.dp_1))
                        .setStrokeColor(Color.parseColor("#CECECE"))
                        .setSolidColor(Color.parseColor("#F5F5F5"))
                        .setRadius((int)getContext().getResources().getDimension(R.dimen.dp_4))
                        .buildBackgroundDrawable();
                tvBuy.setTextColor(ContextCompat.getColor(getContext(),R.color.common_text_color_999999));
                tvBuy.setEnabled(false);
            }else {
                tvBuy.setVisibility(View.VISIBLE);
                tvAddCart.setVisibility(View.GONE);
                tvBuy.setText("立即兑换");
                rightAction = 5;
                leftAction = -1;
                tvBuy.getShapeDrawableBuilder()
                        .setStrokeWidth(0)
                        .setStrokeColor(Color.parseColor("#CECECE"))
                        .setSolidColor(Color.parseColor("#F76F14"))
                        .setRadius((int)getContext().getResources().getDimension(R.dimen.dp_4))
                        .buildBackgroundDrawable();
                tvBuy.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                tvBuy.setEnabled(true);
            }
        }
        return this;
    }

    /**
     * Builds a Sku for selectedSkuId in the same way showGoodInfo does, marks it selected in the
     * widget, then refreshes the selection label, price and stock. The local singleSelected
     * shadows the field, so the replay in showPopupWindow is not affected. A matching id must
     * exist, because the local is dereferenced after the loop.
     */
    private void showSelected() {
        Sku singleSelected = null;
        for (GoodSkuApi.Bean.GoodsBean.SkuDataBean skuDataBean : goods.getSku_data()) {
            if (skuDataBean.getId() != selectedSkuId) {
                continue;
            }
            Sku sku = new Sku();
            sku.setId(String.valueOf(skuDataBean.getId()));
            sku.setSellingPrice(skuDataBean.getSell_price());
            sku.setOriginPrice(skuDataBean.getShow_price());
            sku.setMainImage(goods.getThumb());
            sku.setDiffFee(skuDataBean.getDiff_fee());
            sku.setStockQuantity(skuDataBean.getShow_stock_num());
            sku.setSkuName(skuDataBean.getProperties_name());
            // A SKU counts as in stock exactly when sell_out_flag equals 1.
            sku.setInStock(skuDataBean.getSell_out_flag()==1);
            String properties = skuDataBean.getProperties();
            sku.setProperties(properties);
            List<SkuAttribute> attrs = new ArrayList<>();
            if (!TextUtils.isEmpty(properties)) {
                // properties has the form "attrId:valueId,attrId:valueId". For example
                // "12:34,15:40" gives two attributes: key 12 with value 34, and key 15 with value
                // 40.
                String[] split = properties.split(",");
                for (String propertyStr : split) {
                    String[] propertySplit = propertyStr.split(":");
                    String key = propertySplit[0];
                    String value = propertySplit[1];
                    SkuAttribute skuAttribute = new SkuAttribute();
                    skuAttribute.setKey(key);
                    skuAttribute.setValue(value);
                    attrs.add(skuAttribute);
                }
            }

            List<GoodSkuApi.Bean.GoodsBean.PropertiesBean> properties1 = goods.getProperties();
            // Only attributes that carry images can change the picture. Each one that matches
            // overwrites the previous image, so the last image-bearing attribute wins.
            for (GoodSkuApi.Bean.GoodsBean.PropertiesBean propertiesBean : properties1) {
                if (propertiesBean.getHas_img()) {
                    int attr_id = propertiesBean.getAttr_id();
                    List<GoodSkuApi.Bean.GoodsBean.PropertiesBean.ValuesBean> values = propertiesBean.getValues();
                    for (GoodSkuApi.Bean.GoodsBean.PropertiesBean.ValuesBean valuesBean : values) {
                        int value_id = valuesBean.getValue_id();
                        String pro = attr_id + ":" + value_id;
                        // Wrapping both sides in commas stops partial matches: ",12:340," does not
                        // contain ",12:34,", although "12:340" contains "12:34".
                        if (("," + properties + ",").contains("," + pro + ",")) {
                            String sku_img = valuesBean.getSku_img();
                            if (TextUtils.isEmpty(sku_img)) {
                                // A value without its own image falls back to the thumbnail, which
                                // showGoodInfo stored at pics index 0.
                                sku_img = goods.getThumb();
                            }
                            GlideApp.with(getContext()).load(sku_img).apply(ImageOptionUtils.getNormalOptions()).into(ivImage);
                            currentPicPosition = pics.indexOf(sku_img);
                            break;
                        }
                    }
                }
            }
            sku.setAttributes(attrs);
            singleSelected = sku;
            recyclerView.setSelectedSku(sku);
            break;
        }

        // The widget formats the chosen attribute names and values once setSelectedSku has run
        // above.
        String selectedKeyValue = recyclerView.getSelectedKeyValue();
        tvSelectedStandard.setText("已选择:" + selectedKeyValue);
        singleSelected.setSelected(true);

        // Shows the SKU selling price, but the market price below still comes from the goods, not
        // from the SKU.
        showSepcialPrice(singleSelected.getSellingPrice(),goods.getType());

        tvMarketPriceDes.setText(goods.getShow_price_chinese());

        String originPrice = goods.getShow_price();
        tvMarketPrice.setText("¥ " + originPrice);
        String id = singleSelected.getId();
        // Normalises selectedSkuId from the Sku that was actually built.
        selectedSkuId = Integer.valueOf(id);
        // Finds the chosen SKU's stock, shows it in the goods' stock style, and clamps any
        // quantity already typed.
        for (GoodSkuApi.Bean.GoodsBean.SkuDataBean bean : goods.getSku_data()) {
            if (id.equals(String.valueOf(bean.getId()))) {
                String showStock = getShowStock("库存 " + bean.getShow_stock_num(),"库存 " + bean.getStock_chinese());
                tvStock.setText(showStock);
                currentStock = bean.getShow_stock_num();
                compareCurrentNumberAndMaxNumber();
            }
        }
    }

    /**
     * Type 4 goods are priced in points and show, for example, "120 积分" with points styling. Every
     * other type shows "¥ 120" with the money style.
     */
    private void showSepcialPrice(String sellPrice,int type) {
        if (type==4){
            tvPrice.setText(sellPrice+" 积分");
            TonnyUtil.tonnyJfPrice(getContext(),tvPrice);
        }else {
            tvPrice.setText("¥ " + sellPrice);
            MoneyStyleUtils.smallBigSmallMoneyStyle(tvPrice);
        }
    }

    /**
     * Main render of the goods bean. It sets up the buttons, stock, limit, price, label chips,
     * image, insurance, image list and SKU list, in that order. Everything sits in one try block,
     * so an exception stops the render at that step and only prints a stack trace.
     */
    private void showGoodInfo()  {
        try {
            commonType = goods.getCommon_type();
            // Services (common type 2) get the service button set and hide the quantity and
            // insurance rows; all other goods use the product button set.
            if (commonType==2){
                //服务不显示数量和保障服务
                showServiceBottomButton(goods);
                layoutNumberView.setVisibility(View.GONE);
                layoutGuaranteeService.setVisibility(View.GONE);
            }else {
                showBottomButton(goods);
            }
            stockType = goods.getStock_type();
            String showStock = getShowStock("库存 " + goods.getShow_stock_num(),"库存 " + goods.getStock_chinese());
            tvStock.setText(showStock);
            int max_num = goods.getMax_num();
            // Example: max_num 0 becomes Integer.MAX_VALUE, so the cap equals the stock; max_num 3
            // with stock 10 caps the quantity at 3.
            max_num = max_num == 0 ? Integer.MAX_VALUE : max_num;
            this.maxNumber = max_num;
            currentStock = goods.getShow_stock_num();
            int type = goods.getType();
            showSepcialPrice(goods.getSell_price(),type);
            tvMarketPriceDes.setText(goods.getShow_price_chinese());
            String originPrice = goods.getShow_price();
            tvMarketPrice.setText("¥ " + originPrice);
            List<GoodDetailApi.Bean.GoodsBean.Labels> labels = goods.getLabels();
            flowTag.setRowSpacing(getContext().getResources().getDimension(R.dimen.dp_10));
            flowTag.setChildSpacing((int) getContext().getResources().getDimension(R.dimen.dp_6));
            // Clears earlier chips so that calling setGoodData again does not duplicate them.
            flowTag.removeAllViewsInLayout();
            for (int i=0;i<labels.size();i++){
                ShapeTextView shapeTextView = new ShapeTextView(getContext());
                GoodDetailApi.Bean.GoodsBean.Labels labelsBean = labels.get(i);
                shapeTextView.setText(labelsBean.getName());
                // Each colour sits in its own try block, because Color.parseColor throws on a
                // string it cannot parse. A bad colour then leaves only that property at its
                // default.
                try {
                    String font_color = labelsBean.getFont_color();
                    if (!TextUtils.isEmpty(font_color)) {
                        shapeTextView.setTextColor(Color.parseColor(font_color));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ShapeDrawableBuilder shapeDrawableBuilder = shapeTextView.getShapeDrawableBuilder();
                try {
                    String back_color = labelsBean.getBack_color();
                    if (!TextUtils.isEmpty(back_color)) {
                        shapeDrawableBuilder.setSolidColor(Color.parseColor(back_color));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String line_color = labelsBean.getLine_color();
                    if (!TextUtils.isEmpty(line_color)) {
                        shapeDrawableBuilder.setStrokeColor(Color.parseColor(line_color)).setStrokeWidth((int)getContext().getResources().getDimension(R.dimen.dp_1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                float sp_11 = getContext().getResources().getDimension(R.dimen.sp_11);
                // The dimension is read in pixels, and setTextSize(float) expects sp, so it is
                // converted back.
                shapeTextView.setTextSize(ConvertUtils.px2sp(getContext(),sp_11));
                shapeTextView.setMinimumHeight((int)getContext().getResources().getDimension(R.dimen.dp_25));
                int dp8 = (int)getContext().getResources().getDimension(R.dimen.dp_8);
                int dp4 = (int)getContext().getResources().getDimension(R.dimen.dp_4);
                shapeTextView.setPadding(dp8,0,dp8,0);
                shapeTextView.setGravity(Gravity.CENTER);
                // The background is built after the fill and stroke are set, so the chip gets both
                // colours and the dp_7 radius.
                shapeTextView.setBackground(shapeDrawableBuilder.setRadius(getContext().getResources().getDimension(R.dimen.dp_7)).buildBackgroundDrawable());
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                shapeTextView.setLayoutParams(layoutParams);
                flowTag.addView(shapeTextView);
            }
            String thumb = goods.getThumb();
            GlideApp.with(getContext()).load(thumb).apply(ImageOptionUtils.getRoundOptions((int)getContext().getResources().getDimension(R.dimen.dp_4))).into(ivImage);
            //保险
            if (commonType==1){
                if (goods.getIs_support_insurance()){
                    layoutGuaranteeService.setVisibility(View.VISIBLE);
                    showIns(goods.getInsurance_fee());
                    getComProtocol("back_care",true);
                } else {
                    layoutGuaranteeService.setVisibility(View.GONE);
                }
            }
            // The thumbnail has to enter pics before getSkuGroup appends the SKU images, so that
            // it stays at index 0 and the image fallbacks resolve to 0.
            pics.add(goods.getThumb());
            titles.add("商品主图");
            Map<String, List<String>> childMap = getSkuGroup(goods.getProperties());
            List<Sku> skuList = new ArrayList<>();
            // One Sku per server entry, with attributes parsed from the same "attrId:valueId" list
            // that showSelected uses.
            for (GoodSkuApi.Bean.GoodsBean.SkuDataBean skuDataBean : goods.getSku_data()) {
                Sku sku = new Sku();
                sku.setId(String.valueOf(skuDataBean.getId()));
                sku.setSellingPrice(skuDataBean.getSell_price());
                sku.setOriginPrice(skuDataBean.getShow_price());
                sku.setMainImage(goods.getThumb());
                sku.setDiffFee(skuDataBean.getDiff_fee());
                sku.setStockQuantity(skuDataBean.getShow_stock_num());
                sku.setSkuName(skuDataBean.getProperties_name());
                sku.setInStock(skuDataBean.getSell_out_flag()==1);
                String properties = skuDataBean.getProperties();
                sku.setProperties(properties);
                List<SkuAttribute> attrs = new ArrayList<>();
                if (!TextUtils.isEmpty(properties)) {
                    String[] split = properties.split(",");
                    for (String propertyStr : split) {
                        String[] propertySplit = propertyStr.split(":");
                        String key = propertySplit[0];
                        String value = propertySplit[1];
                        SkuAttribute skuAttribute = new SkuAttribute();
                        skuAttribute.setKey(key);
                        skuAttribute.setValue(value);
                        attrs.add(skuAttribute);
                    }
                }
                sku.setAttributes(attrs);
                skuList.add(sku);
            }
            recyclerView.setSkuList(false,skuList, childMap, attributeMap, attributeChildMap);
            // A goods with a single SKU is selected automatically and stored for the first-show
            // replay. With several SKUs and no preset id, the label prompts for the first
            // attribute still missing.
            if (skuList.size()==1){
                singleSelected = skuList.get(0);
                recyclerView.setSelectedSku(singleSelected);
            } else {
                if (selectedSkuId<=0){
                    String name = recyclerView.getFirstUnelectedAttributeName();
                    tvSelectedStandard.setText("请选择：" + name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stock type 1 shows the number, for example "库存 25"; any other type shows the server's
     * descriptive text instead.
     */
    private String getShowStock(String stock,String stock_chinese){
        return stockType != 1 ? stock_chinese : stock;
    }

    /**
     * Closing the keyboard before the plus and minus steps means the step applies to the text as
     * currently typed.
     */
    @SingleClick
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvAdd) {
            KeyboardUtils.close(view);
            String numberStr = tvNumber.getText().toString();
            if (TextUtils.isEmpty(numberStr)) {
                tvNumber.setText("1");
            } else {
                // Example with a cap of 5 and a text of "5": 6 > 5, so a toast appears. It reports
                // the limit when stock exceeds maxNumber (stock 10, limit 3), and the stock
                // otherwise.
                int number = 1 + Integer.valueOf(numberStr);
                if (number>getCompareStock()){
                    String msg = currentStock>maxNumber ? "已到达限购数量了～":"数量超出库存范围了～";
                    ToastUtils.show(msg);
                }else {
                    tvNumber.setText(String.valueOf(number));
                }
            }
        } else if (id == R.id.tvSub) {
            KeyboardUtils.close(view);
            String numberStr = tvNumber.getText().toString();
            if (TextUtils.isEmpty(numberStr)) {
                tvNumber.setText("1");
            } else {
                // Minus never goes below 1; at 1 it only shows a toast.
                int number = Integer.valueOf(numberStr);
                number = number - 1;
                if (number <= 0) {
                    ToastUtils.show("已经是最小数量了～");
                } else {
                    tvNumber.setText(String.valueOf(number));
                }
            }
        } else if (id == R.id.tvSelect) {
            // Free insurance cannot be switched off. Bold text mirrors the selected state.
            if (!isPlatformSendIns){
                boolean selected = tvSelect.isSelected();
                tvSelect.setSelected(!selected);
                tvSelect.getPaint().setFakeBoldText(!selected);
            }
        } else if (id == R.id.ivImage) {
            // Opens the image viewer on the image currently shown, using the parallel lists pics
            // and titles.
            ARouter.getInstance().build("/home/good/sku_show_big")
                    .withStringArrayList("images", pics)
                    .withStringArrayList("titles", titles)
                    .withInt("current", currentPicPosition).navigation();
        } else if (id == R.id.ivArrow||id==R.id.tvServiceTitle) {
            // Does nothing until getComProtocol has stored a protocol.
            if (protocolBean!=null){
                showProtocol(protocolBean);
            }
        } else if (view == iconClose) {
            dismiss();
        } else if (view == tvAddCart) {
            // An empty quantity is replaced with "1" first, so that dealAddCart and dealBuy can
            // parse a number.
            String text = tvNumber.getText().toString();
            if (TextUtils.isEmpty(text)) {
                tvNumber.setText("1");
            }
            dealAddCart();
        } else if (view == tvBuy) {
            String text = tvNumber.getText().toString();
            if (TextUtils.isEmpty(text)) {
                tvNumber.setText("1");
            }
            dealBuy();
        }
    }

    /**
     * Runs the action stored in rightAction, after a login check that sends users without an
     * access token to the WeChat login route. Every action first needs a full SKU; otherwise a
     * toast names the first attribute still to choose. Codes without a case here, such as -1, 4
     * and 6, do nothing.
     */
    @LoginCheck
    void dealBuy() {
        // No weaver runs in this build: the LoginCheck advice (LoginCheckAspect) is applied here.
        if (TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("access_token"))) {
            ARouter.getInstance().build("/mine/login/wx").navigation();
            return;
        }
        switch (rightAction) {
            case 1://立即购买
            case 2:
                if (selectedSkuId <= 0) {
                    String name = recyclerView.getFirstUnelectedAttributeName();
                    ToastUtils.show("请选择："+ name);
                } else {
                    // The insurance flag is sent as 1 or 0 from the toggle state.
                    buy(selectedSkuId, Integer.valueOf(tvNumber.getText().toString()),tvSelect.isSelected()?1:0);
                }
                break;
            case 10://去预约
            case 11:
                if (selectedSkuId <= 0) {
                    String name = recyclerView.getFirstUnelectedAttributeName();
                    ToastUtils.show("请选择："+ name);
                } else {
                    // Reservations always go out as quantity 1 with no insurance, because the
                    // service layout hides both rows.
                    buy(selectedSkuId, 1,0);
                }
                break;
            case 5://立即兑换
                if (selectedSkuId <= 0) {
                    String name = recyclerView.getFirstUnelectedAttributeName();
                    ToastUtils.show("请选择："+ name);
                } else {
                    buy(selectedSkuId, Integer.valueOf(tvNumber.getText().toString()),tvSelect.isSelected()?1:0);
                }
                break;
            case 8://加入购物车
                if (selectedSkuId <= 0) {
                    String name = recyclerView.getFirstUnelectedAttributeName();
                    ToastUtils.show("请选择："+ name);
                } else {
                    addCart(addCartType, String.valueOf(selectedSkuId), Integer.valueOf(tvNumber.getText().toString()),tvSelect.isSelected()?1:0);
                }
                break;
            case 9://确定选择（购物车）
                if (selectedSkuId <= 0) {
                    String name = recyclerView.getFirstUnelectedAttributeName();
                    ToastUtils.show("请选择："+ name);
                } else {
                    // Cart confirmation sends back the quantity, cart id, insurance flag and SKU
                    // through EventBus, then closes without any request.
                    String number = tvNumber.getText().toString();
                    if (TextUtils.isEmpty(number)) {
                        return;
                    }
                    boolean selected = tvSelect.isSelected();
                    MultipleItemEntity entity = MultipleItemEntity.builder()
                            .setField("num", Integer.valueOf(number))
                            .setField("cartId", cartId)
                            .setField("insurance", selected ? 1 : 0).setField("skuId",selectedSkuId)
                            .build();
                    EventBus.getDefault().post(new MessageEvent<>("shop_cart_sku_reselected",entity));
                    dismiss();
                }
                break;
        }
    }


    @LoginCheck
    void dealAddCart() {
        // No weaver runs in this build: the LoginCheck advice (LoginCheckAspect) is applied here.
        if (TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("access_token"))) {
            ARouter.getInstance().build("/mine/login/wx").navigation();
            return;
        }
        switch (leftAction){
            case 3:
            case 8://加入购物车
                //规格
                if (selectedSkuId<=0){
                    String name = recyclerView.getFirstUnelectedAttributeName();
                    ToastUtils.show("请选择："+ name);
                }else {
                    //数量
                    String number = tvNumber.getText().toString();
                    if (TextUtils.isEmpty(number)){
                        return;
                    }
                    addCart(addCartType, String.valueOf(selectedSkuId), Integer.valueOf(tvNumber.getText().toString()),tvSelect.isSelected()?1:0);
                }
                break;
        }
    }

    private void setOnClickListener(View... views) {
        // Makes this dialog the single click handler; onClick tells the views apart by id or by
        // reference.
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    private void showStock() {
        // Writes the cap into the field and moves the cursor to the end; for example, a cap of 12
        // gives "12" with the selection at 2.
        tvNumber.setText(String.valueOf(getCompareStock()));
        tvNumber.setSelection(String.valueOf(getCompareStock()).length());
    }

    private void showIns(String ins){
        // Renders the insurance line from the fee text. An empty fee leaves the line unchanged. A
        // value that Double cannot parse is caught.
        try {
            if(TextUtils.isEmpty(ins)){
                return;
            }
            // A non-zero fee such as "9.9" gives "… | ￥9.9", with the DIN font span running from
            // the ￥ sign to the end. The toggle stays free for the user to set.
            if (Double.valueOf(ins) != 0){
                String text = insturanceMessage + " | ￥" + ins;
                SpannableString spannableString = new SpannableString(text);
                String substring = text.substring(0, text.indexOf("￥"));
                spannableString.setSpan(FontsUtil.getInstance(getContext()).getDinTypefaceSpan(), substring.length(), text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tvSelect.setText(spannableString);
                isPlatformSendIns = false;
                tvSelect.getPaint().setFakeBoldText(false);
            }else {
                // A zero fee such as "0.00" marks the insurance as a gift: the text ends in "赠送",
                // the box is forced on and bold, and onClick locks it.
                isPlatformSendIns = true;
                String text = insturanceMessage + " | 赠送";
                tvSelect.setText(text);
                tvSelect.setSelected(true);
                tvSelect.getPaint().setFakeBoldText(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUnselected(int position, SkuAttribute skuAttribute) {
        Timber.d(skuAttribute.toString());
        String select = "请选择";
        // Clearing this makes dealBuy and dealAddCart ask for a selection again.
        selectedSkuId = -1;
        String key = skuAttribute.getKey();
        List<GoodSkuApi.Bean.GoodsBean.PropertiesBean> properties1 = goods.getProperties();
        for (GoodSkuApi.Bean.GoodsBean.PropertiesBean propertiesBean : properties1) {
            int attr_id = propertiesBean.getAttr_id();
            if (String.valueOf(attr_id).equals(key) && propertiesBean.getHas_img()) {
                GlideApp.with(getContext()).load(goods.getThumb()).apply(ImageOptionUtils.getNormalOptions()).into(ivImage);
                currentPicPosition = pics.indexOf(goods.getThumb());
                break;
            }
        }
        String name = recyclerView.getFirstUnelectedAttributeName();
        select += "：" + name;
        tvSelectedStandard.setText(select);

        int type = goods.getType();

        showSepcialPrice(goods.getSell_price(),type);

        String originPrice = goods.getShow_price();
        tvMarketPrice.setText("¥ " + originPrice);
        compareCurrentNumberAndMaxNumber();
        stockType = goods.getStock_type();
        String showStock = getShowStock("库存 " + goods.getShow_stock_num(),"库存 " + goods.getStock_chinese());
        tvStock.setText(showStock);
        currentStock = goods.getShow_stock_num();
        EventBus.getDefault().post(new MessageEvent<String>("good_detail_sku_unselect",select));
    }

    /**
     * Resets the quantity to the cap when the typed number exceeds it; empty text is left as it
     * is.
     */
    private void compareCurrentNumberAndMaxNumber() {
        String numberStr = tvNumber.getText().toString();
        if (!TextUtils.isEmpty(numberStr)&&Integer.valueOf(numberStr)>getCompareStock()){
            showStock();
        }
    }

    /**
     * Example: stock 8 with a limit of 5 gives 5; with no limit (MAX_VALUE) it gives 8; stock 0
     * gives 0.
     */
    private int getCompareStock(){
        return Math.min(currentStock, maxNumber);
    }

    @Override
    public void onSelect(int position, SkuAttribute skuAttribute) {
        Timber.d(skuAttribute.toString());
        String key = skuAttribute.getKey();
        List<GoodSkuApi.Bean.GoodsBean.PropertiesBean> properties = goods.getProperties();
        loop:
        for (GoodSkuApi.Bean.GoodsBean.PropertiesBean propertiesBean : properties) {
            int attr_id = propertiesBean.getAttr_id();
            if (String.valueOf(attr_id).equals(key)) {
                boolean has_img = propertiesBean.getHas_img();
                if (has_img) {
                    List<GoodSkuApi.Bean.GoodsBean.PropertiesBean.ValuesBean> values = propertiesBean.getValues();
                    for (GoodSkuApi.Bean.GoodsBean.PropertiesBean.ValuesBean valuesBean : values) {
                        int value_id = valuesBean.getValue_id();
                        if (String.valueOf(value_id).equals(skuAttribute.getValue()) && has_img) {
                            String sku_img = valuesBean.getSku_img();
                            if (TextUtils.isEmpty(sku_img)){
                                sku_img = goods.getThumb();
                            }
                            currentPicPosition = pics.indexOf(sku_img);
                            GlideApp.with(getContext()).load(sku_img).apply(ImageOptionUtils.getNormalOptions()).into(ivImage);
                            // The labelled break leaves both loops once the image is set. The
                            // plain break below stops the search once the matching attribute has
                            // been handled, even if none of its values matched.
                            break loop;
                        }
                    }
                    break;
                }
            }
        }
        String label = "请选择";
        String name = recyclerView.getFirstUnelectedAttributeName();
        label += "：" + name;
        tvSelectedStandard.setText(label);
        recyclerView.getSelectedAttributeList();
        EventBus.getDefault().post(new MessageEvent<String>("good_detail_sku_unselect",label));
    }

    @Override
    public void onSkuSelected(Sku sku) {
        String properties = sku.getProperties();
        List<GoodSkuApi.Bean.GoodsBean.PropertiesBean> properties1 = goods.getProperties();
        for (GoodSkuApi.Bean.GoodsBean.PropertiesBean propertiesBean : properties1) {
            if (propertiesBean.getHas_img()) {
                int attr_id = propertiesBean.getAttr_id();
                List<GoodSkuApi.Bean.GoodsBean.PropertiesBean.ValuesBean> values = propertiesBean.getValues();
                for (GoodSkuApi.Bean.GoodsBean.PropertiesBean.ValuesBean valuesBean : values) {
                    int value_id = valuesBean.getValue_id();
                    String pro = attr_id + ":" + value_id;
                    // The same comma-wrapped match as in showSelected, so "12:34" is not found
                    // inside "12:340".
                    if (("," + properties + ",").contains("," + pro + ",")) {
                        String sku_img = valuesBean.getSku_img();
                        if (TextUtils.isEmpty(sku_img)) {
                            sku_img = goods.getThumb();
                        }
                        GlideApp.with(getContext()).load(sku_img).apply(ImageOptionUtils.getNormalOptions()).into(ivImage);
                        currentPicPosition = pics.indexOf(sku_img);
                        break;
                    }
                }
            }
        }
        String selectedValue = recyclerView.getSelectedValue();
        tvSelectedStandard.setText("已选择：" + selectedValue);
        sku.setSelected(true);
        showSepcialPrice(sku.getSellingPrice(),goods.getType());
        String originPrice = sku.getOriginPrice();
        tvMarketPrice.setText("¥ " + originPrice);
        String id = sku.getId();
        selectedSkuId = Integer.valueOf(id);
        for (GoodSkuApi.Bean.GoodsBean.SkuDataBean bean : goods.getSku_data()) {
            if (id.equals(String.valueOf(bean.getId()))) {
                String showStock = getShowStock("库存 " + bean.getShow_stock_num(),"库存 " + bean.getStock_chinese());
                tvStock.setText(showStock);
                currentStock = bean.getShow_stock_num();
                compareCurrentNumberAndMaxNumber();
            }
        }
        // The posted Sku carries the display text of the chosen values in place of the server's
        // properties_name.
        sku.setSkuName(selectedValue);
        EventBus.getDefault().post(new MessageEvent<Sku>("good_detail_sku_select",sku));
    }

    /**
     * Returns attribute id to the list of its value ids, in server order, because a LinkedHashMap
     * keeps insertion order. As side effects it fills attributeMap and attributeChildMap and
     * appends image values to pics and titles. Example: attribute 12 with value 34 (image a.jpg)
     * and value 35 (no image) gives {"12": ["34", "35"]} and adds only a.jpg to pics.
     */
    private Map<String, List<String>> getSkuGroup(List<GoodSkuApi.Bean.GoodsBean.PropertiesBean> lists) {
        int skuCount = lists == null ? 0 : lists.size();
        Map<String, List<String>> result = new LinkedHashMap<>();
        for (GoodSkuApi.Bean.GoodsBean.PropertiesBean bean : lists) {
            String name = bean.getName();
            String id = String.valueOf(bean.getAttr_id());
            List<String> childIds = new ArrayList<>();
            List<GoodSkuApi.Bean.GoodsBean.PropertiesBean.ValuesBean> values = bean.getValues();
            for (GoodSkuApi.Bean.GoodsBean.PropertiesBean.ValuesBean valuesBean : values) {
                String value = valuesBean.getValue();
                String valueId = String.valueOf(valuesBean.getValue_id());
                childIds.add(valueId);
                attributeChildMap.put(valueId, value);
                // Only attributes flagged as having images add to the viewer lists, and values
                // with an empty image are skipped, so pics and titles stay the same length.
                if (bean.getHas_img()) {
                    String sku_img = valuesBean.getSku_img();
                    if (!TextUtils.isEmpty(sku_img)) {
                        pics.add(sku_img);
                        titles.add(valuesBean.getValue());
                    }
                }
            }
            result.put(id, childIds);
            attributeMap.put(id, name);
        }
        return result;
    }

    /**
     * Product button state. Status 0 (off shelf) and 2 (sold out) give a grey disabled button with
     * action 6. Otherwise the goods type picks the label and the action codes. The closing
     * setEnabled(true) at the end of the default branch runs for every type.
     */
    private void showBottomButton(GoodSkuApi.Bean.GoodsBean goods) {
        int saleAble = goods.getStatus();
        switch (saleAble) {
            case 0://0下架
                tvBuy.setVisibility(View.VISIBLE);
                tvAddCart.setVisibility(View.GONE);
                tvBuy.setText("商品已下架");
                tvBuy.setEnabled(false);
                rightAction = 6;
                leftAction = -1;
                tvBuy.getShapeDrawableBuilder()
                        .setStrokeWidth((int)getContext().getResources().getDimension(R.dimen.dp_1))
                        .setStrokeColor(Color.parseColor("#CECECE"))
                        .setSolidColor(Color.parseColor("#F5F5F5"))
                        .setRadius((int)getContext().getResources().getDimension(R.dimen.dp_4))
                        .buildBackgroundDrawable();
                tvBuy.setTextColor(ContextCompat.getColor(getContext(),R.color.common_text_color_999999));
                break;
            case 2://已抢光
                tvBuy.setVisibility(View.VISIBLE);
                tvAddCart.setVisibility(View.GONE);
                tvBuy.setText(goods.getType() == 4 ? "已兑光" : "商品已抢光");
                tvBuy.setEnabled(false);
                rightAction = 6;
                leftAction = -1;
                tvBuy.getShapeDrawableBuilder()
                        .setStrokeWidth((int)getContext().getResources().getDimension(R.dimen.dp_1))
                        .setStrokeColor(Color.parseColor("#CECECE"))
                        .setSolidColor(Color.parseColor("#F5F5F5"))
                        .setRadius((int)getContext().getResources().getDimension(R.dimen.dp_4))
                        .buildBackgroundDrawable();
                tvBuy.setTextColor(ContextCompat.getColor(getContext(),R.color.common_text_color_999999));
                break;
            default:
                int type = goods.getType();
                // user_type is read from the default MMKV store and defaults to 1. Type 1 and
                // other buy types map user type 1 to actions 1 and 8, and any other user type to 2
                // and 3; tvAddCart stays hidden for type 1.
                int user_type = MMKV.defaultMMKV().decodeInt("user_type",1);
                if (type==1){
                    tvBuy.setVisibility(View.VISIBLE);
                    tvAddCart.setVisibility(View.GONE);
                    tvBuy.setText("立即购买");
                    tvAddCart.setText("加入购物车");
                    if (user_type != 1) {
                        tvAddCart.setVisibility(View.VISIBLE);
                        rightAction = 2;
                        leftAction = 3;
                    } else {
                        //立即购买
                        rightAction = 1;
                        leftAction = 8;
                    }
                    tvAddCart.setVisibility(View.GONE);
                }else if (type==2){
                    tvBuy.setVisibility(View.VISIBLE);
                    tvAddCart.setVisibility(View.GONE);
                    tvBuy.setText("立即兑换");
                    rightAction = 5;
                    leftAction = -1;
                }else if (type==4){
                    // Type 4 reaches this check only while totalIntegral is still -1. Example:
                    // with currentIntegral also -1, -1 < -1 is false, so the orange exchange
                    // button with action 5 is shown.
                    if (totalIntegral ==-1){
                        if (totalIntegral<currentIntegral){
                            tvBuy.setVisibility(View.VISIBLE);
                            tvAddCart.setVisibility(View.GONE);
                            tvBuy.setText("积分不足");
                            rightAction = -1;
                            leftAction = -1;
                            tvBuy.getShapeDrawableBuilder()
                                    .setStrokeWidth((int)getContext().getResources().getDimension(R.dimen.dp_1))
                                    .setStrokeColor(Color.parseColor("#CECECE"))
                                    .setSolidColor(Color.parseColor("#F5F5F5"))
                                    .setRadius((int)getContext().getResources().getDimension(R.dimen.dp_4))
                                    .buildBackgroundDrawable();
                            tvBuy.setTextColor(ContextCompat.getColor(getContext(),R.color.common_text_color_999999));
                            tvBuy.setEnabled(false);
                        }else {
                            tvBuy.setVisibility(View.VISIBLE);
                            tvAddCart.setVisibility(View.GONE);
                            tvBuy.setText("立即兑换");
                            rightAction = 5;
                            leftAction = -1;
                            tvBuy.getShapeDrawableBuilder()
                                    .setStrokeWidth(0)
                                    .setStrokeColor(Color.parseColor("#CECECE"))
                                    .setSolidColor(Color.parseColor("#F76F14"))
                                    .setRadius((int)getContext().getResources().getDimension(R.dimen.dp_4))
                                    .buildBackgroundDrawable();
                            tvBuy.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                            tvBuy.setEnabled(true);
                        }
                    }
                }else {
                    tvBuy.setVisibility(View.VISIBLE);
                    tvAddCart.setVisibility(View.GONE);
                    tvBuy.setText("立即购买");
                    tvAddCart.setText("加入购物车");
                    if (user_type != 1) {
                        rightAction = 2;
                        leftAction = 3;
                    } else {
                        //立即购买
                        rightAction = 1;
                        leftAction = 8;
                    }
                }
                tvBuy.setEnabled(true);
        }
    }
    /**
     * Service button state, with rounded dp_22 green styles and only tvBuy visible. Status 0 and 2
     * disable it with action 6, and status 1 shows the start time with action 4. Otherwise type 1
     * means reserve (action 10), type 2 means exchange (action 5), type 4 follows the same points
     * check as products, and other types reserve (action 11) without restyling. leftAction is
     * never changed here.
     */
    private void showServiceBottomButton(GoodSkuApi.Bean.GoodsBean goods){
        tvAddCart.setVisibility(View.GONE);
        tvBuy.setVisibility(View.VISIBLE);
        int saleAble = goods.getStatus();
        switch (saleAble) {
            case 0://0下架
                tvBuy.setText("商品已下架");
                tvBuy.setEnabled(false);
                rightAction = 6;
                tvBuy.getShapeDrawableBuilder()
                        .setStrokeWidth(0)
                        .setStrokeColor(0)
                        .setSolidColor(Color.parseColor("#F3F8F5"))
                        .setRadius((int)getContext().getResources().getDimension(R.dimen.dp_22))
                        .buildBackgroundDrawable();
                tvBuy.setTextColor(ContextCompat.getColor(getContext(),R.color.common_text_color_d5d5d5));
                break;
            case 1://预約中
                // Example: a start time string of "10:00" produces "10:00 开抢", and the button
                // stays disabled until the server status changes.
                tvBuy.setText(goods.getStr_start_time()+" 开抢");
                tvBuy.setEnabled(false);
                rightAction = 4;
                tvBuy.getShapeDrawableBuilder()
                        .setStrokeWidth(0)
                        .setSolidColor(ContextCompat.getColor(getContext(),R.color.common_button_color_15c866_40))
                        .setStrokeColor(0)
                        .setRadius((int)getContext().getResources().getDimension(R.dimen.dp_22))
                        .buildBackgroundDrawable();
                tvBuy.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                break;
            case 2://已抢光
                tvBuy.setText(goods.getType() == 4 ? "已兑光" : "商品已抢光");
                tvBuy.setEnabled(false);
                rightAction = 6;
                tvBuy.getShapeDrawableBuilder()
                        .setStrokeWidth(0)
                        .setStrokeColor(0)
                        .setSolidColor(Color.parseColor("#F3F8F5"))
                        .setRadius((int)getContext().getResources().getDimension(R.dimen.dp_22))
                        .buildBackgroundDrawable();
                tvBuy.setTextColor(ContextCompat.getColor(getContext(),R.color.common_text_color_d5d5d5));
                break;
            default:
                int type = goods.getType();
                if (type==1){
                    tvBuy.setText("去预约");
                    rightAction = 10;
                    tvBuy.getShapeDrawableBuilder()
                            .setStrokeWidth(0)
                            .setSolidColor(ContextCompat.getColor(getContext(),R.color.common_button_color_15c866))
                            .setStrokeColor(0)
                            .setRadius((int)getContext().getResources().getDimension(R.dimen.dp_22))
                            .buildBackgroundDrawable();
                    tvBuy.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                }else if (type==2){
                    tvBuy.setText("立即兑换");
                    rightAction = 5;
                    tvBuy.getShapeDrawableBuilder()
                            .setStrokeWidth(0)
                            .setSolidColor(ContextCompat.getColor(getContext(),R.color.common_button_color_15c866))
                            .setStrokeColor(0)
                            .setRadius((int)getContext().getResources().getDimension(R.dimen.dp_22))
                            .buildBackgroundDrawable();
                    tvBuy.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                }else if (type==4){
                    if (totalIntegral ==-1){
                        if (totalIntegral<currentIntegral){
                            tvBuy.setVisibility(View.VISIBLE);
                            tvBuy.setText("积分不足");
                            rightAction = -1;
                            tvBuy.getShapeDrawableBuilder()
                                    .setStrokeWidth(0)
                                    .setStrokeColor(0)
                                    .setSolidColor(Color.parseColor("#F3F8F5"))
                                    .setRadius((int)getContext().getResources().getDimension(R.dimen.dp_22))
                                    .buildBackgroundDrawable();
                            tvBuy.setTextColor(ContextCompat.getColor(getContext(),R.color.common_text_color_d5d5d5));
                            tvBuy.setEnabled(false);
                        }else {
                            tvBuy.setText("立即兑换");
                            rightAction = 5;
                            tvBuy.getShapeDrawableBuilder()
                                    .setStrokeWidth(0)
                                    .setSolidColor(ContextCompat.getColor(getContext(),R.color.common_button_color_15c866))
                                    .setStrokeColor(0)
                                    .setRadius((int)getContext().getResources().getDimension(R.dimen.dp_22))
                                    .buildBackgroundDrawable();
                            tvBuy.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                            tvBuy.setEnabled(true);
                        }
                    }
                }else {
                    tvBuy.setText("去预约");
                    rightAction = 11;
                }
                tvBuy.setEnabled(true);
        }

    }

    private void addCart(int type,String sku_id,int number,int is_insurance) {
        // Adds the SKU to the cart. The request is tied to the application lifecycle rather than
        // to this popup. On success it posts "cart_number" so listeners can refresh the badge,
        // then closes. A server error shows the server's message, and a transport failure shows
        // the exception text.
        EasyHttp.post(ApplicationLifecycle.getInstance())
                .api(new GoodNumberApi()
                        .setType(type)
                        .setSku_id(sku_id)
                        .setNumber(number)
                        .setIs_insurance(is_insurance))
                .request(new OnHttpListener<HttpData<GoodNumberApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<GoodNumberApi.Bean> result) {
                        if (result.isRequestSucceed()){
                            EventBus.getDefault().post(new MessageEvent<String>("cart_number",""));
                            dismiss();
                        }else {
                            ToastUtils.show(result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }

                    // The wait dialog covers the request from start to end.
                    @Override
                    public void onStart(Call call) {
                        OnHttpListener.super.onStart(call);
                        showLoadingDialog();
                    }

                    @Override
                    public void onEnd(Call call) {
                        OnHttpListener.super.onEnd(call);
                        hideLoadingDialog();
                    }
                });
    }


    public void showLoadingDialog(){
        // Creates the wait dialog once and reuses it; it cannot be cancelled, so the user waits
        // for the request to end.
        if (loadDialog==null){
            loadDialog = new WaitDialog.Builder(getContext())
                    .setCancelable(false)
                    .create();
        }
        if (!loadDialog.isShowing()){
            loadDialog.show();
        }
    }

    public void hideLoadingDialog(){
        // Safe to call when no dialog was ever shown, because it checks for null and for the
        // showing state first.
        if (loadDialog!=null&&loadDialog.isShowing()){
            loadDialog.dismiss();
        }
    }

    /**
     * Creates a pre-order on the server. Services use ServiceBuyApi with the saved service
     * address, and products use GoodBuyApi. The raw response is parsed with fastjson; code 20000
     * counts as success.
     */
    public void buy(int skuId, int number, int isInsurance) {
        int service_address_id = MMKV.defaultMMKV().decodeInt("service_address_id",0);
        // A stored address id of 0 means none is saved, and it is passed on as null.
        Integer service_address = service_address_id==0?null:service_address_id;
        EasyHttp.post(ApplicationLifecycle.getInstance())
                .api(commonType==2?new ServiceBuyApi().setNum(number).setSkuId(skuId).setIs_insurance(isInsurance).setAddressId(service_address):new GoodBuyApi().setNum(number).setSkuId(skuId).setIs_insurance(isInsurance))
                .request(new OnHttpListener<String>() {
                    @Override
                    public void onSucceed(String result) {
                        JSONObject data = JSONObject.parseObject(result);
                        JSONObject dataObject = data.getJSONObject("data");
                        if (data.getIntValue("code")==20000){
                            // Success with a non-empty data object opens the product or service
                            // order confirmation screen with that JSON. The popup closes on any
                            // success, even when data is empty.
                            if (EmptyUtils.isNotEmpty(dataObject)){
                                if (commonType==1){
                                    getContext().startActivity(HomeOrderSureDelegate.newInstanceBuy(getContext(),dataObject.toString(),1,number,skuId,goods.getType()));
                                }else if (commonType==2){
                                    getContext().startActivity(HomeOrderSureFwDelegate.newInstanceBuy(getContext(),dataObject.toString(),1,number,skuId,goods.getType(),-1));
                                }
                            }
                            dismiss();
                        }else {
                            ToastUtils.show(data.getString("message"));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onStart(Call call) {
                        OnHttpListener.super.onStart(call);
                        showLoadingDialog();
                    }

                    @Override
                    public void onEnd(Call call) {
                        OnHttpListener.super.onEnd(call);
                        hideLoadingDialog();
                    }
                });
    }


    public GoodSkuDialog setGoodData(GoodSkuApi.Bean.GoodsBean goods) {
        // Must come before every other setter, because they and the selection callbacks all read
        // goods; this call also renders everything through showGoodInfo.
        this.goods = goods;
        showGoodInfo();
        return this;
    }

    public GoodSkuDialog setMemberButtonType(int memberButtonType) {
        // Type 1 sets the right action to buy (1), and anything else to add to cart (8). A later
        // setMemberButtonNumber calls showBottomButton, which assigns rightAction again.
        this.memberButtonType = memberButtonType;
        rightAction = memberButtonType==1?1:8;
        return this;
    }

    public GoodSkuDialog setMemberButtonNumber(int memberButtonNumber) {
        // Redraws the product buttons from goods, so goods must already be set.
        this.memberButtonNumber = memberButtonNumber;
        showBottomButton(goods);
        return this;
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        if (isFirstShow){
            isFirstShow = false;
            if (singleSelected!=null){
                onSkuSelected(singleSelected);
            }
        }
    }

    /**
     * @param isShow 是否显示加载框
     */
    private void getComProtocol(String position, boolean isShow) {
        // Fetches the protocols for a position, using the user id stored in MMKV. The first item
        // is kept and the arrow is shown; an empty list hides the arrow, and failures are ignored.
        // isShow decides whether the wait dialog covers the request.
        int userId = MMKV.defaultMMKV().decodeInt("user_id");
        EasyHttp.get(ApplicationLifecycle.getInstance())
                .api(new ProtocolApi().setPosition(position).setUid(String.valueOf(userId)))
                .request(new OnHttpListener<HttpData<ProtocolApi.Bean>>() {

                    @Override
                    public void onStart(Call call) {
                        if (isShow) {
                            showLoadingDialog();
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        if (isShow){
                            hideLoadingDialog();
                        }
                    }

                    @Override
                    public void onSucceed(HttpData<ProtocolApi.Bean> result) {
                        if (result.isRequestSucceed()){
                            List<ProtocolApi.Bean.ProtocolBean> items = result.getData().getItems();
                            if (items!=null&&items.size()>0){
                                GoodSkuDialog.this.protocolBean = items.get(0);
                                GoodSkuDialog.this.ivArrow.setVisibility(View.VISIBLE);
                            }else {
                                GoodSkuDialog.this.ivArrow.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    private void showProtocol(ProtocolApi.Bean.ProtocolBean bean){
        // A protocol with is_pop_up 0 opens its content in the web view route with a toolbar. Any
        // other value shows a full-width tip popup with the title, popup text and content.
        if (bean.getIs_pop_up()==0){
            ARouter.getInstance().build("/common/webview/webview").withBoolean("toolbar",true).withString("data",bean.getProtocol_content())
                    .withString("title",bean.getProtocol_name())
                    .navigation();
        } else {
            new TipPopWindow.Builder(getContext())
                    .setData(bean.getProtocol_name(),bean.getPop_up_content(),bean.getProtocol_content())
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT).show();
        }
    }
}
