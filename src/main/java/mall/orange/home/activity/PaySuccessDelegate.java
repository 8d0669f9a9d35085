/*
 * Shows the payment result for an order by fetching it from the server and filling the title,
 * subtitle, coupon dialog and lottery banner from the response. If the server does not yet report
 * the payment as complete, it asks again every second. initView sets up the title bar and, for
 * recharge orders, swaps in back-only behaviour; getData then drives the page state. Each
 * successful response overwrites goods, goods_type, common_type and order_sn. onClick and
 * continueShopping later read these fields to pick a route, so before the first response they hold
 * their defaults or router-injected values.
 */
package mall.orange.home.activity;

import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;

import mall.orange.home.R;
import mall.orange.home.api.PayResultApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.dialog.OrderReceiptDialog;
import mall.orange.ui.dialog.PaySuccessCouponDialog;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.RpNavigationUtil;
import mall.orange.ui.widget.TextBoldView;

import org.greenrobot.eventbus.EventBus;

public class PaySuccessDelegate extends AppActivity {
    private TitleBar mPayTitleBar;
    private AppCompatImageView mPaySIcon;
    private TextBoldView mPaySTitle;
    private AppCompatTextView mPaySText;
    private ShapeTextView mPaySDdhz;
    private ShapeTextView mPaySCkdd;
    private AppCompatImageView mPaySImg;
    private TextBoldView mPaySLuckTips;
    private AppCompatTextView mPaySLuckMsg;
    private ConstraintLayout mPaySMark;
    /**
     * Router-injected purchase kind: "recharge" switches the page into a back-only result mode,
     * and continueShopping does more than finish only when it is "goods".
     */
    @Autowired(name = "goods_type")
    String goodsType;
    /**
     * Router-injected order id, sent with every pay-result request and passed on to the order
     * detail and share routes.
     */
    @Autowired(name = "order_id")
    int orderId;
    /**
     * Router-injected goods, replaced by each successful response; getData substitutes an empty
     * bean when the response has none.
     */
    @Autowired
    PayResultApi.Bean.GoodsBean goods;
    private OrderReceiptDialog dialog;
    private String drawUrl;
    /**
     * Router-injected origin; only the value "cart" makes continueShopping open the goods detail
     * page.
     */
    @Autowired
    String path;
    private ConstraintLayout luckViewRoot;
    /**
     * Set from the success_word_conf type; 2 relabels the left button "完成", hides the title bar
     * right view and routes that button to the points store.
     */
    private int goods_type = 1;
    /**
     * Set from the order in each response; 2 routes to the service (fw) order screens, any other
     * value to the goods order screens.
     */
    private int common_type = 1;

    /**
     * Set from the order in each response and passed only to the service order detail route.
     */
    private String order_sn = "";

    @Override
    protected int getLayoutId() {
        return R.layout.home_pay_success_layout;
    }

    @Override
    protected void initView() {

        mPayTitleBar = findViewById(R.id.pay_title_bar);
        mPaySIcon = findViewById(R.id.pay_s_icon);
        mPaySTitle = findViewById(R.id.pay_s_title);
        mPaySText = findViewById(R.id.pay_s_text);
        mPaySDdhz = findViewById(R.id.pay_s_ddhz);
        mPaySCkdd = findViewById(R.id.pay_s_ckdd);
        mPaySImg = findViewById(R.id.pay_s_img);
        mPaySLuckTips = findViewById(R.id.pay_s_luck_tips);
        mPaySLuckMsg = findViewById(R.id.pay_s_luck_msg);
        luckViewRoot = findViewById(R.id.pay_s_mark);
        setOnClickListener(mPaySDdhz, mPaySCkdd, luckViewRoot);

        // Default listener: the right action continues shopping and the left icon does nothing;
        // the recharge branch below replaces it.
        mPayTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                continueShopping();
            }
        });

        // Recharge results get a back icon whose click returns RESULT_OK and closes, an empty
        // right title, no receipt button, and a "继续购物" label on the order button.
        if ("recharge".equals(goodsType)) {
            mPayTitleBar.setLeftIcon(R.drawable.base_title_back);
            mPayTitleBar.setTitle("支付结果");
            mPayTitleBar.setRightTitle("");

            mPayTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
                @Override
                public void onLeftClick(View v) {
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onTitleClick(View v) {

                }

                @Override
                public void onRightClick(View v) {

                }
            });

            mPaySCkdd.setText("继续购物");
            mPaySDdhz.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBackPressed() {
        // Matches the recharge title bar back icon, so both exits hand RESULT_OK to the caller.
        if ("recharge".equals(goodsType)) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Receipt/done button: goods_type 2 opens the points store, a multi-goods order opens the
        // order list, a single order opens the share screen; before goods is known it falls back
        // to the order list.
        if (view == mPaySDdhz) {
            if (goods != null) {
                if (goods_type == 2) {
                    ARouter.getInstance().build("/mine/jf/store").navigation();
                } else if (goods.getIs_much_goods() == 1) {
                    ARouter.getInstance().build("/mine/order/list")
                            .navigation();
                } else {
                    RpNavigationUtil.shareActivity("order", orderId);
                }
            } else {
                ARouter.getInstance().build("/mine/order/list")
                        .navigation();
            }
        } else if (view == mPaySCkdd) {
            // Second button: recharge posts a "home_index" event with 0; a multi-goods order opens
            // the goods or service order list; otherwise it opens the matching order detail with
            // the order id, plus order_sn for services.
            if ("recharge".equals(goodsType)) {
                EventBus.getDefault().post(new MessageEvent<Integer>("home_index", 0));
            } else if (goods != null && goods.getIs_much_goods() == 1) {
                if (common_type == 2) {
                    //服务
                    ARouter.getInstance().build("/mine/order/fw/list")
                            .navigation();
                } else {
                    //商品
                    ARouter.getInstance().build("/mine/order/list")
                            .navigation();
                }
            } else {
                if (common_type == 2) {
                    //服务
                    ARouter.getInstance().build("/mine/order/fw/detail")
                            .withInt("order_id", orderId)
                            .withString("order_sn", order_sn)
                            .navigation();
                } else {
                    //商品
                    ARouter.getInstance().build("/mine/order/detail")
                            .withInt("order_id", orderId)
                            .navigation();
                }
            }
        } else if (view == luckViewRoot) {
            //跳转抽奖活动
            ARouter.getInstance().build("/common/webview/webview")
                    .withString("url", drawUrl)
                    .withBoolean("toolbar", true)
                    .navigation();
        }
    }

    @Override
    protected void initData() {
        getData();
    }

    /**
     * Centred coupon dialog built from the coupon's money and count.
     */
    private void showCoupon(PayResultApi.Bean.CouponBean couponData) {
        new PaySuccessCouponDialog.Builder(getContext(), couponData.getMoney(), couponData.getCount())
                .setWidth(-2).setHeight(-2)
                .setGravity(Gravity.CENTER)
                .show();
    }


    private void continueShopping() {
        // Anything other than a "goods" purchase with known goods just closes. A multi-goods order
        // posts the "home_index" event and leaves this screen open; a single goods order opens its
        // detail page only when it came from "cart", then closes.
        if (goods == null || !goodsType.equals("goods")) {
            finish();
            return;
        }
        if (goods.getIs_much_goods() == 1) {
            EventBus.getDefault().post(new MessageEvent<Integer>("home_index", 0));
        } else {
            if ("cart".equals(path)) {
                ARouter.getInstance().build("/home/good/detail").withInt("id", goods.getGoods_id()).navigation();
            }

            finish();
        }
    }

    //支付结果

    private void getData() {

        // Each call, including every poll, sends the same goodsType and orderId.
        GetRequest getRequest = EasyHttp.get(this)
                .api(new PayResultApi()
                        .setGoods_type(goodsType)
                        .setOrder_id(orderId));

        getRequest.request(new HttpCallback<HttpData<PayResultApi.Bean>>(this) {

            @Override
            public void onSucceed(HttpData<PayResultApi.Bean> result, boolean cache) {
                if (result.isRequestSucceed()) {
                    PayResultApi.Bean data = result.getData();
                    PayResultApi.Bean.SuccessWordConfBean success_word_conf = data.getSuccess_word_conf();
                    if (success_word_conf != null) {
                        String title = success_word_conf.getTitle();
                        String sub_title = success_word_conf.getSub_title();
                        // Overwrites goods_type, which onClick reads for the receipt/done button.
                        goods_type = success_word_conf.getType();

                        mPaySTitle.setText(title);
                        mPaySText.setText(sub_title);

                        if (goods_type == 2) {
                            mPaySDdhz.setText("完成");

                            mPayTitleBar.getRightView().setVisibility(View.GONE);
                        } else {
                            mPayTitleBar.getRightView().setVisibility(View.VISIBLE);

                            mPaySDdhz.setText("查看回执");
                        }
                    }
                    goods = data.getGoods();
                    common_type = data.getOrder().getCommon_type();
                    order_sn = data.getOrder().getOrder_sn();
                    // An absent goods object is replaced by an empty bean, so onClick takes the
                    // goods branches rather than the null fallback.
                    if (goods == null) {
                        goods = new PayResultApi.Bean.GoodsBean();
                    }
                    PayResultApi.Bean.CouponBean couponData = data.getCoupon();
                    // The count goes through Integer.valueOf, and only a positive value shows the
                    // dialog.
                    if (couponData != null && Integer.valueOf(couponData.getCount()) > 0) {
                        //弹窗
                        showCoupon(couponData);
                    }

                    // Any exception while reading draw data is printed and the rest of the handler
                    // still runs; the banner then keeps its previous visibility.
                    try {
                        PayResultApi.Bean.DrawBean drawData = data.getDraw();
                        if (drawData != null && drawData.getIs_draw()) {
                            if (drawData != null) {
                                Integer count = drawData.getCount();
                                if (count > 0) {
                                    // A positive count shows the banner, e.g. count 3 gives
                                    // "获得抽奖券3张"; drawUrl is stored even when the count is 0 and is
                                    // opened by the banner click.
                                    luckViewRoot.setVisibility(View.VISIBLE);
                                    mPaySLuckTips.setText("获得抽奖券" + count + "张");
                                } else {
                                    luckViewRoot.setVisibility(View.GONE);
                                }
                                drawUrl = drawData.getDraw_prize_h5_url();
                            }
                        } else {
                            luckViewRoot.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // When is_pay_ok is not 1, getData runs again after 1000 ms, and each repeat
                    // reruns this whole handler, including the coupon check. Polling is scheduled
                    // only from here, so a failed request ends it.
                    if (data.getIs_pay_ok() != 1) {
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getData();
                            }
                        }, 1000);
                    }

                } else {
                    ToastUtils.show(result.getMessage());
                }
            }

            @Override
            public void onFail(Exception e) {
                // Failures are left to the base callback and schedule no further poll.
                super.onFail(e);
            }
        });
    }

}
