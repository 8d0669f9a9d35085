/*
 * Shows one service order's detail screen. It fetches the order by id and serial number, then
 * fills the status header, action buttons, service items, price breakdown, service info, worker
 * card and contract card from that one response. Later changes, such as pull-to-refresh, a cancel,
 * a coupon timeout or a payment, lead back to getDetail through onRefresh, which also clears the
 * chosen coupon. A one-second countdown started in initData lowers the remaining payment time and
 * rewrites the status line, then refreshes when the time runs out. Results from other screens,
 * such as a chosen address or coupon, arrive through onMessageEvent and are applied to the views
 * that showGoodInfo filled.
 */
package mall.orange.mine.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRecyclerView;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.joanzapata.iconify.widget.IconTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import mall.orange.mine.R;
import mall.orange.mine.adapter.OrderDetailFwButtonAdapter;
import mall.orange.mine.api.OrderDeleteApi;
import mall.orange.mine.api.OrderFwCancelApi;
import mall.orange.mine.api.OrderFwCancelReasonApi;
import mall.orange.mine.api.OrderFwDetailApi;
import mall.orange.mine.api.OrderGetSureApi;
import mall.orange.mine.api.OrderUpdateAddressApi;
import mall.orange.mine.api.SaleBeforeApi;
import mall.orange.mine.dialog.OrderCancelFwDialog;
import mall.orange.mine.entity.ButtonEntity;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.api.AddressListApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.base.AppAdapter;
import mall.orange.ui.dialog.CommonDialog;
import mall.orange.ui.dialog.FlowWatchDialog;
import mall.orange.ui.dialog.KefuDialog;
import mall.orange.ui.dialog.OrderFwFlowPop;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.exception.ResultException;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.other.CouponBean;
import mall.orange.ui.util.CountDownUtils;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.MsgCode;
import mall.orange.ui.util.RpNavigationUtil;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.util.TimeDealUtils;
import mall.orange.ui.widget.RtlLinerLayoutManager;
import mall.orange.ui.widget.StatusLayout;
import mall.orange.ui.widget.TextBoldView;
import mall.repai.city.base.BaseAdapter;
import mall.repai.city.base.BaseDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own pull-to-refresh listener, countdown tick listener and status-layout host, so
 * SmartRefreshLayout, CountDownUtils and StatusAction all call back into this one instance and
 * share its fields.
 */
public class OrderFwDetailActivity extends AppActivity
        implements OnRefreshListener, CountDownUtils.TimerTickListener, StatusAction {
    public static final String GO_URL_WATCH_AGREE = "/preContract?order_id=";
    /**
     * Prefix for the signing page. buttonAction appends orderId, so order 42 opens
     * /signContract?order_id=42 in the common web view with its toolbar shown.
     */
    public static final String GO_URL_CONTRACT = "/signContract?order_id=";
    private TitleBar titleBar, titleBarNoData;
    private ImageView ivStatus;
    private TextView tvStatus, tvStatusInfo;
    private ShapeLinearLayout layoutButton;
    private ImageView ivFlow, ivFlowRight;
    private TextView tvFlow, tvFlowTime;
    private ConstraintLayout layoutFlow;
    private ImageView ivAddress;
    private TextView tvReceiverName, tvReceiverAddress;
    private ConstraintLayout layoutAddress;
    private ShapeLinearLayout layoutReceiver;
    private ShapeRecyclerView recyclerGood;
    GoodAdapter mGoodAdapter;
    OrderDetailFwButtonAdapter mButtonAdapter;
    private ShapeLinearLayout layoutGood;
    private TextView tvGoodMoneyJfTitle, tvGoodJfMoney, tvGoodYfJfTitle, tvYfJfMoney;
    private View jfSplit;
    private TextView tvJfAll;
    private TextBoldView tvJfAllShow;
    private ShapeConstraintLayout layoutGoodInfoJf;
    private TextBoldView tvServiceTitle;
    private TextView tvGoodMoneyTitle, tvGoodMoney;
    private ShapeTextView tvOrderSnCopy;
    private TextView tvFreightFeeTitle, tvFreightFee;
    private TextView tvInsuranceFeeTitle, tvInsuranceFee;
    private TextView tvMinusFeeTitle, tvMinusFee;
    private TextView tvCouponFeeTitle, tvCouponFee;
    private TextView tvRemakeTitle, tvRemakeFee;
    private ShapeConstraintLayout layoutGoodInfo;
    private NestedScrollView scrollView;
    private RecyclerView recyclerButton;
    private MotionLayout motionLayout;
    private StatusLayout statusLayout;
    private SmartRefreshLayout smartRefresh;
    /**
     * Filled by the ARouter injector from the order_id extra. getDetail sends it together with
     * order_sn, and every action, dialog and navigation on this screen uses it as the order key.
     */
    @Autowired(name = "order_id")
    int orderId;
    @Autowired(name = "order_sn")
    String order_sn;
    //位置
    @Autowired(name = "position")
    String position;
    //订单按钮
    private HashMap<Integer, String> buttons = new HashMap<>();
    private HashMap<String, Integer> buttonIcons = new HashMap<>();

    private String orderSn;
    /**
     * Remaining payment time taken from the order's left_pay_time. onTick lowers it by one on each
     * 1000 ms tick, so it counts seconds. Once it drops below zero, the countdown stops and a
     * refresh follows.
     */
    private Integer canceTime;
    /**
     * Last detail response, stored by showGoodInfo. buttonAction, changeBuyMsgAndTime and the
     * coupon-selected event read worker, order, serve and money values from it, so those paths
     * depend on a successful load.
     */
    private OrderFwDetailApi.Bean currentData;
    //支付的总布局
    private ConstraintLayout payMoneyRootCl, payActualRootCl;
    /**
     * Started once in initData and cancelled either in onDestroy or when canceTime runs out in
     * onTick. A refresh does not restart it.
     */
    private CountDownUtils countDownUtils;
    /**
     * The order's notice_words from the last response. onTick uses it as the prefix of the
     * countdown text when it is non-empty, and the fallback branch of getDetail shows it as-is.
     */
    private String statusInfo;
    /**
     * Coupon choice passed to the payment page. It is null when nothing has been chosen since the
     * last refresh, the coupon id as a string after a selection, and "0" after a deselection.
     * showCouponDialog turns null or empty into -1.
     */
    private String couponId = null;
    /**
     * Worker phone saved by showWorkInfo. Both the worker card's contact icon and each item's
     * phone icon in GoodAdapter dial this shared value, so it reflects the most recent response.
     */
    private String phone;


    /**
     * Hands the StatusLayout to StatusAction, whose hideStatus and showEmpty calls in getDetail
     * act on this view.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_fw_detail;
    }

    @Override
    protected void initView() {
        titleBarNoData = findViewById(R.id.title_bar_no_data);
        titleBar = findViewById(R.id.title_bar);
        ivStatus = findViewById(R.id.iv_status);
        tvStatus = findViewById(R.id.tv_status);
        tvStatusInfo = findViewById(R.id.tv_status_info);
        layoutButton = findViewById(R.id.layout_button);
        ivFlow = findViewById(R.id.iv_flow);
        tvFlow = findViewById(R.id.tv_flow);
        tvFlowTime = findViewById(R.id.tv_flow_time);
        ivFlowRight = findViewById(R.id.iv_flow_right);
        layoutFlow = findViewById(R.id.layout_flow);
        ivAddress = findViewById(R.id.iv_address);
        tvReceiverName = findViewById(R.id.tv_receiver_name);
        tvReceiverAddress = findViewById(R.id.tv_receiver_address);
        layoutAddress = findViewById(R.id.layout_address);
        layoutReceiver = findViewById(R.id.layout_receiver);
        recyclerGood = findViewById(R.id.recycler_good);
        layoutGood = findViewById(R.id.layout_good);
        tvGoodMoneyJfTitle = findViewById(R.id.tv_good_money_jf_title);
        tvGoodJfMoney = findViewById(R.id.tv_good_jf_money);
        tvGoodYfJfTitle = findViewById(R.id.tv_good_yf_jf_title);
        tvYfJfMoney = findViewById(R.id.tv_yf_jf_money);
        jfSplit = findViewById(R.id.jf_split);
        tvJfAll = findViewById(R.id.tv_jf_all);
        tvJfAllShow = findViewById(R.id.tv_jf_all_show);
        layoutGoodInfoJf = findViewById(R.id.layout_good_info_jf);
        tvServiceTitle = findViewById(R.id.tv_service_title);
        tvGoodMoneyTitle = findViewById(R.id.tv_good_money_title);
        tvGoodMoney = findViewById(R.id.tv_good_money);
        tvOrderSnCopy = findViewById(R.id.tv_order_sn_copy);
        tvFreightFeeTitle = findViewById(R.id.tv_freight_fee_title);
        tvFreightFee = findViewById(R.id.tv_freight_fee);
        tvInsuranceFeeTitle = findViewById(R.id.tv_insurance_fee_title);
        tvInsuranceFee = findViewById(R.id.tv_insurance_fee);
        tvMinusFeeTitle = findViewById(R.id.tv_minus_fee_title);
        tvMinusFee = findViewById(R.id.tv_minus_fee);
        tvCouponFeeTitle = findViewById(R.id.tv_coupon_fee_title);
        tvCouponFee = findViewById(R.id.tv_coupon_fee);
        tvRemakeTitle = findViewById(R.id.tv_remake_title);
        tvRemakeFee = findViewById(R.id.tv_remake_fee);
        layoutGoodInfo = findViewById(R.id.layout_good_info);
        scrollView = findViewById(R.id.scroll_view);
        recyclerButton = findViewById(R.id.recyclerButton);
        motionLayout = findViewById(R.id.motionLayout);
        statusLayout = findViewById(R.id.statusLayout);
        smartRefresh = findViewById(R.id.smartRefresh);
        // Refresh reloads the detail through onRefresh. Load-more is switched off because the page
        // shows a single order, not a paged list.
        smartRefresh.setOnRefreshListener(this);
        smartRefresh.setEnableLoadMore(false);
        // Routes taps on the copy label through onClick, which copies the serial number that
        // showServiceInfo wrote into tvGoodMoney.
        setOnClickListener(tvOrderSnCopy);
        // tvMinusFee shows the receiver address. Tapping it opens the address list, and the chosen
        // address comes back as an address_choose event that onMessageEvent passes to the
        // two-argument changeAddress.
        tvMinusFee.setOnClickListener(v -> changeAddress());
        // The title bar is pushed down by the status bar height so it sits below the status bar
        // instead of under it.
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        ConstraintSet constraintSet = motionLayout.getConstraintSet(R.id.end);
        ConstraintSet.Constraint tvStatusConstraint = constraintSet.getConstraint(R.id.tv_status);
        ConstraintSet.Constraint ivStatusConstraint = constraintSet.getConstraint(R.id.iv_status);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleBar.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        titleBar.setLayoutParams(layoutParams);
        try {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Pull-to-refresh is allowed only while the scroll view is at the very top.
                    // Any downward scroll turns it off, so a pull inside scrolled content is not
                    // taken as a refresh.
                    if (scrollY > 0) {
                        smartRefresh.setEnableRefresh(false);
                    } else {
                        smartRefresh.setEnableRefresh(true);
                    }
                }
            });
        } catch (Exception ex) {
        }
        (titleBar).setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View titleBar) {
                finish();
            }

            @Override
            public void onTitleClick(View titleBar) {

            }

            @Override
            public void onRightClick(View titleBar) {
            }
        });
        // The flow icon and the status title both open the same bottom popup for this order's
        // progress, built from the order id and the fixed value 1.
        findViewById(R.id.icon_flow).setOnClickListener(v -> {
            OrderFwFlowPop orderFwFlowPop = new OrderFwFlowPop(getContext(), String.valueOf(orderId), 1);
            orderFwFlowPop.setPopupGravity(Gravity.BOTTOM);
            orderFwFlowPop.showPopupWindow();
        });
        findViewById(R.id.tv_status).setOnClickListener(v -> {
            OrderFwFlowPop orderFwFlowPop = new OrderFwFlowPop(getContext(), String.valueOf(orderId), 1);
            orderFwFlowPop.setPopupGravity(Gravity.BOTTOM);
            orderFwFlowPop.showPopupWindow();
        });

    }

    @Override
    protected void initData() {
        // The request is sent before the button labels below are registered. showButton reads this
        // map only when the response is handled, and any operation code missing from it is not
        // shown as a button.
        getDetail();
        // 初始化按钮，文字
        buttons.put(151, "取消订单");
        buttons.put(152, "修改订单");
        buttons.put(102, "立即支付");
        buttons.put(105, "查看评论");
        buttons.put(109, "查看简历");
        buttons.put(159, "去评论");
        buttons.put(155, "立即签约");
        buttons.put(103, "联系客服");

        // Each button carries its operation code as a string key. The click converts it back to an
        // int so buttonAction can switch on the same codes used in the map above.
        mButtonAdapter = new OrderDetailFwButtonAdapter(this);
        mButtonAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            ButtonEntity buttonEntity = mButtonAdapter.getItem(position);
            buttonAction(Integer.valueOf(buttonEntity.getKey()));
        });
        recyclerButton.setAdapter(mButtonAdapter);

        // Starts with type 1. showGoodInfo replaces this with the order's srv_type on every load
        // before the list is redrawn.
        mGoodAdapter = new GoodAdapter(this, 1);
        // The phone icon inside an item row dials the worker phone saved by showWorkInfo, not a
        // number from the item itself.
        mGoodAdapter.setOnChildClickListener(R.id.tv_good_phone, (
                recyclerView, itemView, position) -> {
            callPhone(phone);
        });
        recyclerGood.setAdapter(mGoodAdapter);
        // Ticks every 1000 ms from the moment data setup starts. onTick relies on canceTime, which
        // each successful getDetail overwrites, so a refresh resets the displayed countdown
        // without restarting the timer.
        countDownUtils = new CountDownUtils(1000, this);
        countDownUtils.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer here stops onTick from writing to views or starting refreshes after
        // the activity is destroyed.
        if (countDownUtils != null) {
            countDownUtils.cancel();
        }
        super.onDestroy();
    }

    /**
     * Loads the order by serial number and id. A business-level success fills every section, a
     * business failure only shows the server message, and a transport failure shows the empty
     * state with the fallback title bar.
     */
    private void getDetail() {
        EasyHttp.get(this)
                .api(new OrderFwDetailApi().setOrder_sn(order_sn).setOrder_id(String.valueOf(orderId)))
                .request(new OnHttpListener<HttpData<OrderFwDetailApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<OrderFwDetailApi.Bean> result) {
                        // These three steps run before the business result is checked, so even a
                        // rejected request clears the empty state and stops the refresh spinner.
                        titleBarNoData.setVisibility(View.GONE);
                        hideStatus();
                        if (smartRefresh != null) {
                            smartRefresh.finishRefresh();
                        }
                        if (result.isRequestSucceed()) {
                            OrderFwDetailApi.Bean data = result.getData();
                            // Stored for onTick and the status-1 text below. Each successful load
                            // overwrites both the countdown seconds and the serial number.
                            canceTime = data.getOrder().getLeft_pay_time();
                            orderSn = data.getOrder().getOrder_sn();
                            Integer status = data.getOrder().getStatus();
                            String status_name = data.getOrder().getStatus_name();
                            tvStatus.setText(status_name);
                            statusInfo = data.getOrder().getNotice_words();
                            // Status 7 and 8 get the cancel drawable. Every other status,
                            // including codes not listed in this chain, keeps the un_send
                            // drawable.
                            int order_detail_top_status_un_send = R.drawable.order_detail_top_status_un_send;
                            if (status == 1) {
                                order_detail_top_status_un_send = R.drawable.order_detail_top_status_un_send;
                            } else if (status == 2) {
                                order_detail_top_status_un_send = R.drawable.order_detail_top_status_un_send;
                            } else if (status == 3) {
                                order_detail_top_status_un_send = R.drawable.order_detail_top_status_un_send;
                            } else if (status == 4) {
                                order_detail_top_status_un_send = R.drawable.order_detail_top_status_un_send;
                            } else if (status == 5) {
                                order_detail_top_status_un_send = R.drawable.order_detail_top_status_un_send;
                            } else if (status == 6) {
                                order_detail_top_status_un_send = R.drawable.order_detail_top_status_un_send;
                            } else if (status == 7) {
                                order_detail_top_status_un_send = R.drawable.order_detail_top_status_cancel;
                            } else if (status == 8) {
                                order_detail_top_status_un_send = R.drawable.order_detail_top_status_cancel;
                            }
                            // The status name from the server is set first. Statuses 22, 25, 3, 1
                            // and 11 then replace it with their own text, and status 5 changes
                            // only the info line.
                            if (status == 22) {
                                tvStatus.setText("待师傅接单");
                            } else if (status == 25) {
                                //在师傅上门时提供
                                String srv_code = data.getOrder().getSrv_code();
                                StringBuffer stringBuffer = new StringBuffer();
                                // The service code from the server is shown at the front of the
                                // fixed sentence, so a null srv_code would appear as the text
                                // null.
                                StringBuffer append = stringBuffer.append(srv_code).append("在师傅上门时提供");
                                tvStatus.setText(append.toString());
                                String notice_words = data.getOrder().getNotice_words();
                                if (EmptyUtils.isNotEmpty(notice_words)) {
                                    tvStatusInfo.setText(notice_words);
                                    tvStatusInfo.setVisibility(View.VISIBLE);
                                } else {
                                    tvStatusInfo.setText("");
                                    tvStatusInfo.setVisibility(View.GONE);
                                }
                            } else if (status == 3) {
                                tvStatus.setText("服务中");
                            } else if (status == 1) {
                                // For example, actual_fee_1 "99.00" shows "待支付 ¥99.00". The line
                                // below shows the minutes-and-seconds countdown only while
                                // canceTime is above zero, and the notice text otherwise.
                                String actual_fee_1 = data.getMoney().getActual_fee_1();
                                tvStatus.setText("待支付 ¥" + actual_fee_1);
                                StringBuffer stringBuffer = new StringBuffer();
                                if (canceTime > 0) {
                                    String s2 = stringBuffer.append("请在").append(TimeDealUtils.getMinuteSecondsString(canceTime)).append("内支付完成").toString();
                                    tvStatusInfo.setText(s2);
                                } else {
                                    String notice_words = data.getOrder().getNotice_words();
                                    if (EmptyUtils.isNotEmpty(notice_words)) {
                                        tvStatusInfo.setText(notice_words);
                                    }
                                }
                            } else if (status == 11) {
                                // Status 11 shows the second payment amount in the title. Unlike
                                // the other branches, it hides the info line completely when there
                                // is no notice.
                                String actual_fee_2 = data.getMoney().getActual_fee_2();
                                tvStatus.setText("待支付 ¥" + actual_fee_2);
                                String notice_words = data.getOrder().getNotice_words();
                                if (EmptyUtils.isNotEmpty(notice_words)) {
                                    tvStatusInfo.setText(notice_words);
                                    tvStatusInfo.setVisibility(View.VISIBLE);
                                } else {
                                    tvStatusInfo.setText("");
                                    tvStatusInfo.setVisibility(View.GONE);
                                }
                            } else if (status == 5) {
                                // The complaint sentence bolds and underlines characters 9 to 12,
                                // the four characters after "点我". The click itself is handled by
                                // the TextView listener, which opens customer service for the
                                // whole line.
                                ClickableSpan clickableSpan = new ClickableSpan() {
                                    @Override
                                    public void onClick(@NonNull View widget) {
                                        ToastUtils.show("跳转");
                                    }

                                };
                                SpannableStringBuilder spannableString =
                                        new SpannableStringBuilder("对服务不满意？点我发起投诉，保障您的权益");
                                ForegroundColorSpan span =
                                        new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.white));
                                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 9, 13,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(new UnderlineSpan(), 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                tvStatusInfo.setMovementMethod(LinkMovementMethod.getInstance());
                                tvStatusInfo.setText(spannableString);
                                tvStatusInfo.setOnClickListener((v) -> service());

                            } else {
                                if (EmptyUtils.isNotEmpty(statusInfo)) {
                                    tvStatusInfo.setText(statusInfo);
                                }
                            }
                            // The status icon is applied after every status branch, so the
                            // drawable chosen above is used even where the text was overridden.
                            ivStatus.setBackgroundResource(order_detail_top_status_un_send);
                            // showGoodInfo must run before any button tap or coupon event, because
                            // it is the call that stores currentData for them.
                            showButton(data);
                            showGoodInfo(data);
                            showServiceInfo(data);
                            showWorkInfo(data);
                            showContract(data);
                        } else {
                            ToastUtils.show(result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (smartRefresh != null) {
                            smartRefresh.finishRefresh();
                        }
                        titleBarNoData.setVisibility(View.VISIBLE);
                        showEmpty();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Shows the contract card only when the response has a contract. The preview button appears
     * only when a contract URL exists, and time texts keep their layout defaults when empty.
     */
    private void showContract(OrderFwDetailApi.Bean data) {
        View root = findViewById(R.id.order_detail_fw_ag_root);
        AppCompatTextView sn = root.findViewById(R.id.order_detail_fw_ag_sn);
        ShapeTextView watch = root.findViewById(R.id.order_detail_fw_watch);
        AppCompatTextView timeDesc = root.findViewById(R.id.order_detail_fw_ag_time_desc);
        AppCompatTextView duration = root.findViewById(R.id.order_detail_fw_ag_duration);
        OrderFwDetailApi.Bean.ContractBean contract = data.getContract();
        if (EmptyUtils.objectIsNull(contract)) {
            root.setVisibility(View.GONE);
            return;
        }
        String time_desc = contract.getDuration();
        String durationS = contract.getAll_sign_at();
        String url = contract.getUrl();
        // The URL is captured by the click lambda, so the PDF preview always opens the contract
        // from the load that set the listener.
        if (EmptyUtils.isNotEmpty(url)) {
            //有合同先展示合同
            watch.setVisibility(View.VISIBLE);
            watch.setOnClickListener((v) -> {
                ARouter.getInstance().build("/pdf/preview").withString("url",
                        url).navigation();
            });
        } else {
            watch.setVisibility(View.GONE);
        }

        if (EmptyUtils.isNotEmpty(time_desc)) {
            timeDesc.setText(time_desc);
        }
        if (EmptyUtils.isNotEmpty(durationS)) {
            duration.setText(durationS);
        }
        root.setVisibility(View.VISIBLE);

    }

    /**
     * Fills the worker card from the response's worker. A missing worker hides the card, and the
     * phone field is updated here on every load that has a worker.
     */
    private void showWorkInfo(OrderFwDetailApi.Bean data) {
        if (!EmptyUtils.isNotEmpty(data)) {
            return;
        }
        OrderFwDetailApi.Bean.WorkerBean worker = data.getWorker();
        ShapeConstraintLayout layout = findViewById(R.id.layout_work);

        AppCompatImageView avatar = layout.findViewById(R.id.order_detail_work_avatar);
        AppCompatTextView name = layout.findViewById(R.id.order_detail_work_name);
        IconTextView right = layout.findViewById(R.id.order_detail_work_right);
        AppCompatImageView send_msg = layout.findViewById(R.id.order_detail_work_contract);

        if (EmptyUtils.objectIsNull(worker)) {
            layout.setVisibility(View.GONE);
            return;
        }
        // has_detail 1 shows the arrow that opens the worker profile, and any other value hides
        // it. The listener is attached in both cases, but a hidden view gets no taps.
        int status = worker.getHas_detail();
        String worker_avatar = worker.getWorker_avatar();
        String worker_name = worker.getWorker_name();
        phone = worker.getWorker_phone();
        //头像
        GlideApp.with(getActivity())
                .load(worker_avatar)
                .apply(ImageOptionUtils.getRoundOptions(ScreenUtils.dp2PxByIntSystem(getActivity(),
                        R.dimen.dp_8)))
                .into(avatar);
        name.setText(worker_name);
        layout.setVisibility(View.VISIBLE);
        if (status == 1) {
            //展示详情按钮
            right.setVisibility(View.VISIBLE);
        } else {
            right.setVisibility(View.GONE);
        }
        // Opens the worker profile with the worker's id as a string and the order's service type,
        // the same route buttonAction uses for code 109.
        right.setOnClickListener((v) -> {
            ARouter.getInstance().build("/minesf/sfz/datasf").withString(
                    "work_id", String.valueOf(worker.getWork_id())
            ).withInt("type", data.getOrder().getSrv_type()).navigation();
        });
        send_msg.setOnClickListener((v) -> {
            callPhone(phone);
        });
    }

    /**
     * Opens the system dialer with the number filled in through ACTION_DIAL, so the user still has
     * to press call. An empty or null number only shows a toast, and a failure to start the dialer
     * is caught and printed.
     */
    private void callPhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                getActivity().startActivity(intent);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else {
            ToastUtils.show("电话号码为空");
        }
    }

    private void beforeAfter() {
        EasyHttp.get(this).api(new SaleBeforeApi().setOrder_id(orderId)).request(new HttpCallback<HttpData<Void>>(this) {
            @Override
            public void onSucceed(HttpData<Void> data) {
                if (data.isRequestSucceed()) {
                    ARouter.getInstance().build("/common/webview/webview")
                            .withString("url", "/createAfterSale" + "?order_id=" + orderId).navigation();
                } else {
                    ToastUtils.show(data.getMessage());
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * Runs the action for an operation code listed by showButton. Codes with no case here do
     * nothing, and codes 109, 159 and 152 (through changeBuyMsgAndTime) read currentData, so they
     * assume a loaded order.
     */
    private void buttonAction(int key) {
        switch (key) {
            case 103:
                //联系客服
                service();
                break;
            case 102:
                //支付
                pay();
                break;
            case 152:
                //修改订单
                changeBuyMsgAndTime();
                break;
            case 151:
                cancel();
                break;
            case 105:
                //查看评论
                ARouter.getInstance().build("/mine2/comment/center").navigation();
                break;
            // Opens the worker profile from the stored response, passing work_id and the order's
            // service type.
            case 109:
                //查看简历
                ARouter.getInstance().build("/minesf/sfz/datasf").withString(
                        "work_id", currentData.getWorker().getWork_id()
                ).withInt("type", currentData.getOrder().getSrv_type()).navigation();
                break;
            // Opens the comment form with the serial number from the last response and the order
            // id as a string.
            case 159:
                //去评论
                ARouter.getInstance()
                        .build("/home/order/service/comment_add")
                        .withString("order_sn", currentData.getOrder().getOrder_sn())
                        .withString("order_id", String.valueOf(orderId))
                        .navigation();
                break;
            case 155:
                //签约
                ARouter.getInstance().build("/common/webview/webview")
                        .withString("url", GO_URL_CONTRACT + orderId)
                        .withBoolean("toolbar", true)
                        .navigation();

                break;

        }
    }

    /**
     * Opens the payment page for this order. couponId is null unless a coupon event set it after
     * the last refresh, so a refresh drops any chosen coupon from the payment.
     */
    private void pay() {
        ARouter.getInstance()
                .build("/home_self/order_self/self_pay")
                .withString("type", "goods")
                .withInt("orderId", orderId)
                .withString("path", "order_detail")
                .withString("coupon_record_id", couponId)
                .navigation();
    }

    private void flow() {
        new FlowWatchDialog.Builder(getContext(), orderSn, orderId)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight((int) (ScreenUtils.getScreenHeight(getContext()) * 0.85))
                .setGravity(Gravity.BOTTOM)
                .show();
    }

    /**
     * Opens the bottom customer-service dialog tied to this order, using the in-order message type
     * and the order id.
     */
    private void service() {
        ((KefuDialog.Builder) new KefuDialog.Builder(getContext()).setSn_type(MsgCode.MSG_IN_ORDER).setSn_code(orderId)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.BOTTOM)).show();
    }

    private void sure() {
        sureOrder(orderId);
    }

    private void orderReceipt() {
        RpNavigationUtil.shareActivity("order", orderId);
    }

    private void afterSale() {
        //申请售后
        beforeAfter();
    }

    private void deleteOrder() {
        new CommonDialog.Builder<>(getContext())
                .setMessage("确认删除此订单？")
                .setCancel("取消")
                .setOnClickListener(R.id.tv_ui_cancel, new BaseDialog.OnClickListener<View>() {
                    @Override
                    public void onClick(BaseDialog dialog, View itemView) {
                        dialog.dismiss();
                    }
                })
                .setConfirm("删除")
                .setOnClickListener(R.id.tv_ui_confirm, new BaseDialog.OnClickListener<View>() {
                    @Override
                    public void onClick(BaseDialog dialog, View itemView) {
                        deleteOrder(orderId);
                    }
                })
                .show();
    }

    /**
     * Opens the edit page with the current appointment time and buyer message pre-filled from the
     * last response.
     */
    private void changeBuyMsgAndTime() {
        ARouter.getInstance()
                .build("/order/fw/fix")
                .withString("order_id", String.valueOf(orderId))
                .withString("time_choose", currentData.getOrder().getMeet_time_str())
                .withString("buyer_msg", currentData.getServe().getBuyer_msg())
                .navigation();

    }

    /**
     * Only opens the address picker with type order-good. The actual update happens later in the
     * two-argument overload when the address_choose event arrives.
     */
    private void changeAddress() {
        ARouter.getInstance()
                .build("/mine/address/list")
                .withString("type", "order-good")
                .navigation();
    }

    /**
     * Posts the new address id for the order. On success it shows the new address, name and phone,
     * and refreshes when the dialog is confirmed. Codes 11060 and 11061 get their own failure
     * dialogs, and any other code shows only a toast.
     */
    private void changeAddress(String orderID, AddressListApi.Bean.AddressBean addressBean) {
        PostRequest request = EasyHttp.post(this);
        OrderUpdateAddressApi api = new OrderUpdateAddressApi().setOrder_id(orderID)
                .setAddress_id(addressBean.getId() + "");
        request.api(api).request(new HttpCallback<HttpData<Void>>(this) {
            @Override
            public void onSucceed(HttpData<Void> data) {
                if (data.isRequestSucceed()) {
                    new CommonDialog.Builder<>(getContext())
                            .setTitle("修改成功")
                            .setMessage("已修改至:" + addressBean.getFull_address() + "\n" + addressBean.getName() + " " + addressBean.getPhone())
                            .setCancel(null)
                            .setConfirm("我知道了")
                            .setOnClickListener(R.id.tv_ui_confirm, new BaseDialog.OnClickListener<View>() {
                                @Override
                                public void onClick(BaseDialog dialog, View itemView) {
                                    dialog.dismiss();
                                    onRefresh(smartRefresh);
                                }
                            })
                            .create()
                            .show();
                } else {
                    // The same two codes are handled here, when the request returns a failed
                    // result, and again in onFail, when it arrives as a ResultException. 11060
                    // offers a button to contact customer service, and 11061 only offers a button
                    // that closes the dialog.
                    int code = data.getCode();
                    if (code == 11060) {
                        new CommonDialog.Builder<>(getContext())
                                .setTitle("修改失败")
                                .setMessage(data.getMessage())
                                .setCancel("取消")
                                .setConfirm("联系客服")
                                .setOnClickListener(R.id.tv_ui_cancel, new BaseDialog.OnClickListener<View>() {
                                    @Override
                                    public void onClick(BaseDialog dialog, View itemView) {
                                        dialog.dismiss();
                                    }
                                })
                                .setOnClickListener(R.id.tv_ui_confirm, new BaseDialog.OnClickListener<View>() {
                                    @Override
                                    public void onClick(BaseDialog dialog, View itemView) {
                                        dialog.dismiss();
                                        service();
                                    }
                                })
                                .create()
                                .show();
                    } else if (code == 11061) {
                        new CommonDialog.Builder<>(getContext())
                                .setTitle("修改失败")
                                .setMessage(data.getMessage())
                                .setCancel(null)
                                .setConfirm("返回订单")
                                .setOnClickListener(R.id.tv_ui_confirm, new BaseDialog.OnClickListener<View>() {
                                    @Override
                                    public void onClick(BaseDialog dialog, View itemView) {
                                        dialog.dismiss();
                                    }
                                })
                                .create()
                                .show();
                    } else {
                        ToastUtils.show(data.getMessage());
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                // A ResultException carries the server's HttpData, so its code can be checked just
                // like a failed result. Any other exception only shows its message.
                if (e instanceof ResultException) {
                    HttpData httpData = ((ResultException) e).getHttpData();
                    int code = httpData.getCode();
                    if (code == 11060) {
                        new CommonDialog.Builder<>(getContext())
                                .setTitle("修改失败")
                                .setMessage(e.getMessage())
                                .setCancel("取消")
                                .setConfirm("联系客服")
                                .setOnClickListener(R.id.tv_ui_cancel, new BaseDialog.OnClickListener<View>() {
                                    @Override
                                    public void onClick(BaseDialog dialog, View itemView) {
                                        dialog.dismiss();
                                    }
                                })
                                .setOnClickListener(R.id.tv_ui_confirm, new BaseDialog.OnClickListener<View>() {
                                    @Override
                                    public void onClick(BaseDialog dialog, View itemView) {
                                        dialog.dismiss();
                                        service();
                                    }
                                })
                                .create()
                                .show();
                    } else if (code == 11061) {
                        new CommonDialog.Builder<>(getContext())
                                .setTitle("修改失败")
                                .setMessage(e.getMessage())
                                .setCancel(null)
                                .setConfirm("返回订单")
                                .setOnClickListener(R.id.tv_ui_confirm, new BaseDialog.OnClickListener<View>() {
                                    @Override
                                    public void onClick(BaseDialog dialog, View itemView) {
                                        dialog.dismiss();
                                    }
                                })
                                .create()
                                .show();
                    } else {
                        ToastUtils.show(e.getMessage());
                    }
                } else {
                    ToastUtils.show(e.getMessage());
                }

            }
        });
    }

    /**
     * Copies the text of tvGoodMoney, which showServiceInfo fills with the serial number, and
     * echoes it in a toast. Before the first load, this copies whatever text the layout holds.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == tvOrderSnCopy) {
            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            ClipData mClipData = ClipData.newPlainText("订单编号", tvGoodMoney.getText().toString());
            cm.setPrimaryClip(mClipData);
            ToastUtils.show("订单编号:" + tvGoodMoney.getText().toString() + "复制成功");
        }
    }

    /**
     * Stores the response, refreshes the item list and lays out the price block by order status.
     * Status 5 uses the two-round child layout, status 11 shows the second payment in the top
     * layout with an optional coupon picker, and any other status shows the single service price.
     */
    private void showGoodInfo(OrderFwDetailApi.Bean data) {
        currentData = data;
        // The list shows the response's extends items. setType must run before
        // notifyDataSetChanged so that each row decides the phone icon from the new service type.
        mGoodAdapter.setData(data.getExtendsX());
        mGoodAdapter.setType(data.getOrder().getSrv_type());
        mGoodAdapter.notifyDataSetChanged();
        payMoneyRootCl = findViewById(R.id.layout_good_detail_money);
        payActualRootCl = findViewById(R.id.layout_good_detail_actual_cly);
        ConstraintLayout payMoneyChildRootCl = findViewById(R.id.item_good_detail_pay_root);

        ShapeConstraintLayout fw_scl = findViewById(R.id.order_detail_fw_scl);
        //商品价格
        AppCompatTextView fwTitle = payMoneyRootCl.findViewById(R.id.good_detail_fw);
        AppCompatTextView fw = payMoneyRootCl.findViewById(R.id.good_detail_fw_money);
        //合计优惠title
        AppCompatTextView titleReMoney = payMoneyRootCl.findViewById(R.id.good_detail_re);
        //合计优惠
        AppCompatTextView reMoney = payMoneyRootCl.findViewById(R.id.good_detail_re_money);
        AppCompatTextView couponTip = payMoneyRootCl.findViewById(R.id.good_detail_coupon);
        AppCompatTextView couponMoney = payMoneyRootCl.findViewById(R.id.good_detail_coupon_money);
        ShapeTextView actualTx = payMoneyRootCl.findViewById(R.id.good_detail_coupon_choose);
        // Hides the coupon-used badge on every load. The coupon event shows it again only when a
        // matching coupon is chosen.
        if (actualTx.getVisibility() == View.VISIBLE) {
            actualTx.setVisibility(View.GONE);
        }

        //合计支付方式
        AppCompatTextView payType = payMoneyRootCl.findViewById(R.id.good_detail_pay_type);
        AppCompatTextView payTypeDesc = payMoneyRootCl.findViewById(R.id.good_detail_pay_type_desc);
        //应付款
        AppCompatTextView actualPay = payActualRootCl.findViewById(R.id.good_detail_actual_pay);
        //服务费
        AppCompatTextView itemFw = payMoneyChildRootCl.findViewById(R.id.item_good_detail_fw_money);
        //子单优惠
        ConstraintLayout itemReLayout = payMoneyChildRootCl.findViewById(R.id.item_good_detail_re_cly);
        AppCompatTextView itemTileRe = payMoneyChildRootCl.findViewById(R.id.item_good_detail_re);
        AppCompatTextView itemRe = payMoneyChildRootCl.findViewById(R.id.item_good_detail_re_money);
        //子单优惠券
        ConstraintLayout itemCouponLayout = payMoneyChildRootCl.findViewById(R.id.item_good_detail_coupon_cly);
        AppCompatTextView itemTileCoupon = payMoneyChildRootCl.findViewById(R.id.item_good_detail_coupon_money);
        //支付方式
        AppCompatTextView itemPayType = payMoneyChildRootCl.findViewById(R.id.item_good_detail_pay_type);
        //合计实际支付
        AppCompatTextView itemActualMoney = payMoneyChildRootCl.findViewById(R.id.item_good_detail_actual_pay);
        //补充费用的五条条目
        //分割线
        ShapeLinearLayout sly2 = payMoneyChildRootCl.findViewById(R.id.item_good_detail_sly_2);
        //补充费用服务费title
        AppCompatTextView bc_title = payMoneyChildRootCl.findViewById(R.id.item_good_detail_bc);
        AppCompatTextView bc_money = payMoneyChildRootCl.findViewById(R.id.item_good_detail_bc_money);
        //子单优惠券
        ConstraintLayout itemCouponLayout_1 = payMoneyChildRootCl.findViewById(R.id.item_good_detail_coupon_cly_1);
        AppCompatTextView itemTileCoupon_1 = payMoneyChildRootCl.findViewById(R.id.item_good_detail_coupon_1_money);
        //支付方式
        AppCompatTextView itemPayType_1 = payMoneyChildRootCl.findViewById(R.id.item_good_detail_pay_type_1);
        //合计实际支付
        AppCompatTextView itemActualMoney_1 = payMoneyChildRootCl.findViewById(R.id.item_good_detail_actual_pay_1);
        OrderFwDetailApi.Bean.MoneyBean moneyBean = data.getMoney();
        Integer status = data.getOrder().getStatus();
        if (EmptyUtils.isNotEmpty(moneyBean)) {
            int payMethod = moneyBean.getPay_method();
            StringBuffer stringBuffer = new StringBuffer();
            // Status 5 hides the top summary and fills the child layout with two payment rounds:
            // the first round's price, discount, coupon, method and amount, then the second round.
            if (status == 5) {
                payMoneyRootCl.setVisibility(View.GONE);
                payMoneyChildRootCl.setVisibility(View.VISIBLE);
                String total_fee_1 = moneyBean.getTotal_fee_1();
                moneyBean.getPay_type_1();
                String pay_type_name_1 = moneyBean.getPay_type_name_1();
                double deduct_fee_1 = moneyBean.getDeduct_fee();
                double coupon_fee_1 = moneyBean.getCoupon_fee_1();
                String actual_fee_1 = moneyBean.getActual_fee_1();
                // Pay method 1 marks the price as a prepayment, for example total_fee_1 "100.00"
                // becomes "¥100.00(预付金)". Any other method shows "¥100.00".
                if (payMethod == 1) {
                    stringBuffer.append("¥").append(total_fee_1).append("(").append("预付金").append(")");
                } else {
                    stringBuffer.append("¥").append(total_fee_1);
                }
                itemFw.setText(stringBuffer.toString());
                // Discounts are doubles printed directly, so 5 shows as "-¥5.0". A zero discount
                // collapses the row instead of showing "-¥0.0".
                if (EmptyUtils.isNotEmpty(deduct_fee_1) && deduct_fee_1 != 0) {
                    itemReLayout.setVisibility(View.VISIBLE);
                    itemRe.setText("-¥" + deduct_fee_1);
                    itemRe.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_color_text_f97118));
                } else {
                    //否则进入折叠状态
                    itemReLayout.setVisibility(View.GONE);
                }
                if (EmptyUtils.isNotEmpty(coupon_fee_1) && coupon_fee_1 != 0) {
                    itemCouponLayout.setVisibility(View.VISIBLE);
                    itemTileCoupon.setText("-¥" + coupon_fee_1);
                    itemTileCoupon.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_color_text_f97118));
                } else {
                    //否则进入折叠状态
                    itemCouponLayout.setVisibility(View.GONE);
                }

                if (EmptyUtils.isNotEmpty(pay_type_name_1)) {
                    itemPayType.setText(pay_type_name_1);
                }
                itemActualMoney.setText("¥" + actual_fee_1);
                String total_fee_2 = moneyBean.getTotal_fee_2();
                // The separator before the second round is hidden only when total_fee_2 is exactly
                // the string "0.00". Any other text, including "0", keeps it visible.
                if (total_fee_2.equals("0.00")) {
                    //第二次补充费用为0
                    sly2.setVisibility(View.GONE);
                } else {
                    sly2.setVisibility(View.VISIBLE);
                }
                moneyBean.getPay_type_2();
                String pay_type_name_2 = moneyBean.getPay_type_name_2();
                double coupon_fee_2 = moneyBean.getCoupon_fee_2();
                String actual_fee_2 = moneyBean.getActual_fee_2();
                if (EmptyUtils.isNotEmpty(total_fee_2)) {
                    bc_money.setText("¥" + total_fee_2);
                }
                if (EmptyUtils.isNotEmpty(coupon_fee_2) && coupon_fee_2 != 0) {
                    //如果使用了优惠券,进行显示
                    itemCouponLayout_1.setVisibility(View.VISIBLE);
                    itemTileCoupon_1.setText("-¥" + coupon_fee_2);
                    itemTileCoupon_1.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_color_text_f97118));
                } else {
                    itemCouponLayout_1.setVisibility(View.GONE);
                }

                if (EmptyUtils.isNotEmpty(pay_type_name_2)) {
                    itemPayType_1.setText(pay_type_name_2);
                }
                if (EmptyUtils.isNotEmpty(actual_fee_2)) {
                    itemActualMoney_1.setText("¥" + actual_fee_2);
                }
                // The overall amount at the bottom uses the order's total actual_fee, not either
                // round's amount.
                actualPay.setText("¥" + moneyBean.getActual_fee());
            } else if (status == 11) {
                sly2.setVisibility(View.GONE);
                payMoneyRootCl.setVisibility(View.VISIBLE);
                reMoney.setVisibility(View.GONE);
                titleReMoney.setVisibility(View.GONE);
                fwTitle.setText("补充费用:");
                String total_fee_1 = moneyBean.getTotal_fee_1();
                moneyBean.getPay_type_1();
                String pay_type_name_1 = moneyBean.getPay_type_name_1();
                double deduct_fee_1 = moneyBean.getDeduct_fee();
                double coupon_fee_1 = moneyBean.getCoupon_fee_1();
                String actual_fee_1 = moneyBean.getActual_fee_1();
                if (payMethod == 1) {
                    stringBuffer.append("¥").append(total_fee_1).append("(").append("预付金").append(")");
                } else {
                    stringBuffer.append("¥").append(total_fee_1);
                }
                itemFw.setText(stringBuffer.toString());
                if (EmptyUtils.isNotEmpty(deduct_fee_1) && deduct_fee_1 != 0) {
                    itemReLayout.setVisibility(View.VISIBLE);
                    itemRe.setText("-¥" + deduct_fee_1);
                    itemRe.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_color_text_f97118));
                } else {
                    //否则进入折叠状态
                    itemReLayout.setVisibility(View.GONE);
                }
                if (EmptyUtils.isNotEmpty(coupon_fee_1) && coupon_fee_1 != 0) {
                    itemCouponLayout.setVisibility(View.VISIBLE);
                    itemTileCoupon.setText("-¥" + coupon_fee_1);
                    itemTileCoupon.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_color_text_f97118));
                } else {
                    //否则进入折叠状态
                    itemCouponLayout.setVisibility(View.GONE);
                }

                if (EmptyUtils.isNotEmpty(pay_type_name_1)) {
                    itemPayType.setText(pay_type_name_1);
                }
                itemActualMoney.setText("¥" + actual_fee_1);
                //子单
                //补充费用
                String total_fee_2 = moneyBean.getTotal_fee_2();
                if (EmptyUtils.isNotEmpty(total_fee_2)) {
                    fw.setText("¥" + total_fee_2);
                }
                // A coupon can be chosen only for pay method 1 when the order has no coupon record
                // yet. In that case the coupon amount becomes a tappable prompt, and otherwise the
                // coupon row is hidden.
                int couponRecordId = currentData.getOrder().getCoupon_record_id();
                couponMoney.setText("-¥" + moneyBean.getCoupon_fee_2());
                payType.setVisibility(View.GONE);
                payTypeDesc.setVisibility(View.GONE);
                String actual_fee_2 = moneyBean.getActual_fee_2();
                if (EmptyUtils.isNotEmpty(actual_fee_2)) {
                    actualPay.setText("¥" + actual_fee_2);
                }
                if (payMethod == 1 && couponRecordId == 0) {
                    //选择优惠券
                    couponMoney.setOnClickListener((view) -> {
                        showCouponDialog();
                    });
                    couponMoney.setText("请选择优惠券");
                } else {
                    couponTip.setVisibility(View.GONE);
                    couponMoney.setVisibility(View.GONE);
                }
            } else {
                // For other statuses, the top layout shows the service price, discount, coupon,
                // method and amount of the first payment. Zero discount or coupon rows are hidden,
                // and a missing method shows "未选择".
                payMoneyRootCl.setVisibility(View.VISIBLE);
                payMoneyChildRootCl.setVisibility(View.GONE);
                //服务价格
                fwTitle.setText("服务价格:");
                String total_fee_1 = moneyBean.getTotal_fee_1();
                moneyBean.getPay_type_1();
                String pay_type_name_1 = moneyBean.getPay_type_name_1();
                double deduct_fee_1 = moneyBean.getDeduct_fee();
                double coupon_fee_1 = moneyBean.getCoupon_fee_1();
                String actual_fee_1 = moneyBean.getActual_fee_1();
                if (payMethod == 1) {
                    stringBuffer.append("¥").append(total_fee_1).append("(").append("预付金").append(")");
                } else {
                    stringBuffer.append("¥").append(total_fee_1);
                }
                fw.setText(stringBuffer.toString());
                if (EmptyUtils.isNotEmpty(deduct_fee_1) && deduct_fee_1 != 0) {
                    titleReMoney.setVisibility(View.VISIBLE);
                    reMoney.setVisibility(View.VISIBLE);
                    reMoney.setText("-¥" + deduct_fee_1);
                } else {
                    titleReMoney.setVisibility(View.GONE);
                    reMoney.setVisibility(View.GONE);
                }
                if (EmptyUtils.isNotEmpty(coupon_fee_1) && coupon_fee_1 != 0) {
                    couponMoney.setText("-¥" + coupon_fee_1);
                    couponMoney.setVisibility(View.VISIBLE);
                    couponTip.setVisibility(View.VISIBLE);
                } else {
                    couponMoney.setVisibility(View.GONE);
                    couponTip.setVisibility(View.GONE);
                }

                if (EmptyUtils.isNotEmpty(pay_type_name_1)) {
                    payTypeDesc.setText(pay_type_name_1);
                } else {
                    payTypeDesc.setText("未选择");
                }
                if (EmptyUtils.isNotEmpty(actual_fee_1)) {
                    actualPay.setText("¥" + actual_fee_1);
                }
            }
            // The refund card appears only when refund_fee is non-empty and not the exact string
            // "0.00". Its reason rows are always hidden.
            if (EmptyUtils.isNotEmpty(moneyBean.getRefund_fee())) {
                if (moneyBean.getRefund_fee().equals("0.00")) {
                    fw_scl.setVisibility(View.GONE);
                } else {
                    fw_scl.setVisibility(View.VISIBLE);
                    AppCompatTextView tk_money = fw_scl.findViewById(R.id.order_detail_fw_tk_money);
                    AppCompatTextView tk_reason_title = fw_scl.findViewById(R.id.order_detail_fw_tk_reason_title);
                    AppCompatTextView tk_reason = fw_scl.findViewById(R.id.order_detail_fw_tk_reason);
                    tk_money.setText("¥" + moneyBean.getRefund_fee());
                    tk_reason_title.setVisibility(View.GONE);
                    tk_reason.setVisibility(View.GONE);
                }
            } else {
                fw_scl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the service info rows from serve, plus the creation time from order. It skips
     * everything when serve is empty, and any empty field leaves its row with the previous text.
     */
    private void showServiceInfo(OrderFwDetailApi.Bean data) {
        OrderFwDetailApi.Bean.ServeBean serve = data.getServe();
        OrderFwDetailApi.Bean.OrderBean order = data.getOrder();
        if (EmptyUtils.isNotEmpty(serve)) {
            String order_sn = serve.getOrder_sn();
            // This row is the serial number that the copy button in onClick reads back, despite
            // the view's name.
            tvGoodMoney.setText(order_sn);
            //时间
            String created_at = order.getCreated_at();
            if (EmptyUtils.isNotEmpty(created_at)) {
                tvFreightFee.setText(created_at);
            }
            String meet_time_str = serve.getMeet_time_str();
            if (EmptyUtils.isNotEmpty(meet_time_str)) {
                tvInsuranceFee.setText(meet_time_str);
            }
            String receiver_address = serve.getReceiver_address();
            if (EmptyUtils.isNotEmpty(receiver_address)) {
                tvMinusFee.setText(receiver_address);
            }
            StringBuffer stringBuffer = new StringBuffer();
            String receiver_name = serve.getReceiver_name();
            int receiver_gender = serve.getReceiver_gender();
            String receiver_phone = serve.getReceiver_phone();
            // Gender 1 shows "男" and any other value "女". For example, gender 2 gives "name(女)
            // phone".
            String sex = receiver_gender == 1 ? "男" : "女";
            stringBuffer.append(receiver_name).append("(").append(sex).append(")").append(" ").append(receiver_phone);
            tvCouponFee.setText(stringBuffer.toString());
            // The remark row is hidden entirely when the buyer left no message, rather than
            // showing an empty label.
            String buyer_msg = serve.getBuyer_msg();
            if (EmptyUtils.isNotEmpty(buyer_msg)) {
                tvRemakeFee.setText(buyer_msg);
                tvRemakeFee.setVisibility(View.VISIBLE);
                tvRemakeTitle.setVisibility(View.VISIBLE);
            } else {
                tvRemakeFee.setText("");
                tvRemakeFee.setVisibility(View.GONE);
                tvRemakeTitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the action buttons from can_operate. It keeps the codes that have a label in buttons,
     * in server order, then reverses them. For example, [151, 102, 999] drops 999 and gives the
     * buttons 102 and 151, which the right-to-left layout manager then places.
     */
    private void showButton(OrderFwDetailApi.Bean data) {
        List<Integer> operates = data.getCan_operate();
        int count = operates == null ? 0 : operates.size();
        List<ButtonEntity> buttonEntities = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int key = operates.get(i);
            if (buttons.containsKey(key)) {
                ButtonEntity buttonEntity = new ButtonEntity();
                buttonEntity.setText(buttons.get(key))
                        .setResId(0)
                        .setKey(String.valueOf(key));
                buttonEntities.add(buttonEntity);
            }
        }
        Collections.reverse(buttonEntities);
        // With no known codes the row is hidden. The adapter keeps its old data in that case, but
        // it is not visible.
        if (buttonEntities.size() > 0) {
            recyclerButton.setVisibility(View.VISIBLE);
            recyclerButton.setLayoutManager(new RtlLinerLayoutManager(getContext(), RecyclerView.HORIZONTAL,
                    false));
            mButtonAdapter.setData(buttonEntities);
        } else {
            recyclerButton.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the order's service items. type holds the order's service type, and only type 4 shows
     * the per-row phone icon, whose clicks are set up in initData.
     */
    class GoodAdapter extends AppAdapter<OrderFwDetailApi.Bean.ExtendsBean> {
        private int type;

        public GoodAdapter(Context context, int type) {
            super(context);
            this.type = type;
        }

        @Override
        public BaseAdapter<?>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        public void setType(int type) {
            this.type = type;
        }

        private final class ViewHolder extends AppAdapter<?>.ViewHolder {

            private ShapeImageView mIvGood;
            private TextView mTvGoodTitle;
            private TextView mTvGoodSku;
            private AppCompatImageView mTvImage;

            private ViewHolder() {
                super(R.layout.mine_layout_item_order_detail_fw_good);
            }

            @Override
            public void onBindView(int position) {
                // The row views are looked up again on each bind. The image is rounded by 4 dp
                // taken from the dimension resource.
                OrderFwDetailApi.Bean.ExtendsBean bean = getItem(position);
                mIvGood = findViewById(R.id.iv_good);
                mTvGoodTitle = findViewById(R.id.tv_good_title);
                mTvGoodSku = findViewById(R.id.tv_good_sku);
                mTvImage = findViewById(R.id.tv_good_phone);
                GlideApp.with(getContext())
                        .load(bean.getSku_thumb())
                        .apply(ImageOptionUtils.getRoundOptions((int) getResources().getDimension(R.dimen.dp_4)))
                        .into(mIvGood);
                mTvGoodTitle.setText(bean.getGoods_title());
                mTvGoodSku.setText(bean.getSku_name());
                if (type == 4) {
                    mTvImage.setVisibility(View.VISIBLE);
                } else {
                    mTvImage.setVisibility(View.GONE);
                }

            }
        }
    }

    private void cancel() {
        cancelBefore(orderId);
    }

    /**
     * First fetches the cancel reasons for the order, then shows them in a bottom dialog.
     * Confirming sends the cancel request with the chosen reason.
     */
    private void cancelBefore(final int orderId) {

        GetRequest request = EasyHttp.get(this);
        OrderFwCancelReasonApi api = new OrderFwCancelReasonApi().setOrder_id(orderId);
        request.api(api).request(new HttpCallback<HttpData<OrderFwCancelReasonApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<OrderFwCancelReasonApi.Bean> data) {
                if (data.isRequestSucceed()) {
                    new OrderCancelFwDialog.Builder(getActivity()).setData(data.getData()).setOnClickListener(R.id.btn_cancel_order, new BaseDialog.OnClickListener<View>() {
                                @Override
                                public void onClick(BaseDialog dialog, View itemView) {
                                    // The confirm button's tag holds the chosen reason id. No tag
                                    // is sent as reason 0.
                                    Integer tag = (Integer) itemView.getTag();
                                    if (tag == null) {
                                        tag = 0;
                                    }
                                    cancelOrder(orderId, tag);
                                    dialog.dismiss();
                                }
                            }).setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                            .setGravity(Gravity.BOTTOM)
                            .show();
                } else {
                    ToastUtils.show(data.getMessage());
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.getMessage());
            }
        });

    }

    /**
     * 取消订单
     */
    private void cancelOrder(final int orderId, int reasonId) {

        // Posts the cancel with the order and reason ids. Success reloads the page through
        // onRefresh, so the new status and buttons come from the server.
        PostRequest request = EasyHttp.post(this);
        OrderFwCancelApi api = new OrderFwCancelApi().setOrder_id(orderId).setReason_id(reasonId);
        request.api(api).request(new HttpCallback<HttpData<Void>>(this) {
            @Override
            public void onSucceed(HttpData<Void> data) {
                if (data.isRequestSucceed()) {
                    onRefresh(smartRefresh);
                } else {
                    ToastUtils.show(data.getMessage());
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.getMessage());
            }
        });

    }

    /**
     * 确认收货
     */
    private void sureOrder(final int orderId) {
        PostRequest request = EasyHttp.post(this);
        OrderGetSureApi api = new OrderGetSureApi().setOrder_id(orderId);
        request.api(api).request(new HttpCallback<HttpData<Void>>(this) {
            @Override
            public void onSucceed(HttpData<Void> data) {
                if (data.isRequestSucceed()) {
                    onRefresh(smartRefresh);
                } else {
                    ToastUtils.show(data.getMessage());
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.getMessage());
            }
        });

    }

    /**
     * 删除订单
     */
    private void deleteOrder(final int orderId) {

        PostRequest request = EasyHttp.post(this);
        OrderDeleteApi api = new OrderDeleteApi().setOrder_id(orderId);
        request.api(api).request(new HttpCallback<HttpData<Void>>(this) {
            @Override
            public void onSucceed(HttpData<Void> data) {
                if (data.isRequestSucceed()) {
                    if (!TextUtils.isEmpty(position)) {
                        EventBus.getDefault().post(new MessageEvent("order_detail_delete", position));
                    }
                    finish();
                } else {
                    ToastUtils.show(data.getMessage());
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.getMessage());
            }
        });

    }

    /**
     * Clears the chosen coupon before reloading, so coupon state never outlives a refresh.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        couponId = null;
        getDetail();
    }

    /**
     * Runs once per second. It lowers canceTime and rewrites the info line with the remaining time
     * for every status, using either "请在…内支付完成" or statusInfo followed by the time. Any exception
     * inside a tick is caught and printed.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        try {
            canceTime--;
            // For example, with canceTime 2 the next ticks show 1 and then 0. The tick after that
            // makes it -1, which stops the timer and schedules a refresh.
            if (canceTime >= 0) {
                if (tvStatusInfo != null) {
                    if (EmptyUtils.isEmpty(statusInfo)) {
                        StringBuffer stringBuffer = new StringBuffer();
                        String s2 =
                                stringBuffer.append("请在").append(TimeDealUtils.getMinuteSecondsString(canceTime)).append("内支付完成").toString();
                        tvStatusInfo.setText(s2);
                    } else {
                        String s = statusInfo + TimeDealUtils.getMinuteSecondsString(canceTime);
                        tvStatusInfo.setText(s);
                    }
                }

            } else {
                //倒计时结束，停止计时并刷新
                if (countDownUtils != null) {
                    countDownUtils.cancel();
                }
                postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        if (smartRefresh != null) {
                            onRefresh(smartRefresh);
                        }
                    }
                }, 1000);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The timer's own finish also reloads the page, so a timer that ends naturally refreshes the
     * data too.
     */
    @Override
    public void onFinish() {
        if (smartRefresh != null) {
            onRefresh(smartRefresh);
        }
    }

    /**
     * Opens the coupon picker for this order with the current choice preselected. Null or empty
     * couponId is sent as -1, and "0" after a deselection is sent as 0.
     */
    private void showCouponDialog() {
        ARouter.getInstance().build("/home/order/coupon_choose")
                .withString("order_id", String.valueOf(orderId))
                .withInt("selectId",
                        TextUtils.isEmpty(couponId) ?
                                -1 :
                                Integer.valueOf(couponId))
                .navigation();
    }

    @Override
    public void onCancel() {

    }

    /**
     * Applies results posted by other screens. The timeout, payment, payment-dialog and
     * comment-complete events reload the page, address_choose sends the chosen address to the
     * server, and order_coupon_selected updates the coupon and amount rows locally without a
     * reload.
     */
    @Override
    public void onMessageEvent(@NonNull MessageEvent event) {
        super.onMessageEvent(event);
        String action = event.getAction();
        if ("order_time_out".equals(action)) {
            if (smartRefresh != null) {
                onRefresh(smartRefresh);
            }
        } else if ("pay_dialog_order_detail".equals(action)) {
            onRefresh(smartRefresh);
        } else if ("address_choose".equals(action)) {
            // The event data is expected to be the chosen address bean. It is cast directly and
            // passed to the update request for this order.
            changeAddress(String.valueOf(orderId), (AddressListApi.Bean.AddressBean) event.getData());
        } else if ("pay_success".equals(action)) {
            onRefresh(smartRefresh);
        } else if ("order_coupon_selected".equals(action)) {
            // Coupon changes only edit the status-11 price views that showGoodInfo filled. The
            // amount sent to payment is decided by couponId through pay.
            CouponBean couponBean = (CouponBean) event.getData();
            CouponBean.SelectBean selectBean = couponBean.getSelectBean();
            ShapeTextView actualTx = payMoneyRootCl.findViewById(R.id.good_detail_coupon_choose);
            AppCompatTextView couponMoney = payMoneyRootCl.findViewById(R.id.good_detail_coupon_money);
            AppCompatTextView actualPay = payActualRootCl.findViewById(R.id.good_detail_actual_pay);
            if (couponBean != null) {
                boolean selected = couponBean.isSelected();
                if (selected) {
                    // Selecting stores the coupon id for pay and shows the coupon amount. The used
                    // badge appears only when the coupon's select bean has the same id.
                    couponId = String.valueOf(couponBean.getId());
                    if (payMoneyRootCl != null && payActualRootCl != null) {
                        String money = couponBean.getMoney();
                        couponMoney.setText("-¥" + money);
                        //显示已使用
                        if (EmptyUtils.isNotEmpty(selectBean)) {
                            if (selectBean.getId() == couponBean.getId()) {
                                actualTx.setVisibility(View.VISIBLE);
                            } else {
                                actualTx.setVisibility(View.GONE);
                            }
                        }
                        if (EmptyUtils.isNotEmpty(currentData)) {
                            //尾款
                            String actual_fee_2 = currentData.getMoney().getActual_fee_2();
                            // The amount due is the second payment minus the coupon, with a
                            // negative result shown as "¥0". For example, "50.00" - "20" = 30.00
                            // shows "¥30", and "10.00" - "20" shows "¥0".
                            BigDecimal substract = new BigDecimal(actual_fee_2).subtract(new BigDecimal(money));
                            if (substract.signum() < 0) {
                                actualPay.setText("¥0");
                            } else {
                                actualPay.setText("¥" + substract.stripTrailingZeros().toPlainString());
                            }
                        }
                    }
                } else {
                    // Deselecting sets couponId to "0", not null, so pay sends "0" as the coupon
                    // record and the picker preselects id 0.
                    couponId = "0";
                    actualTx.setVisibility(View.GONE);
                    if (payMoneyRootCl != null && payActualRootCl != null) {
                        couponMoney.setText("-¥0");
                        // Deselecting shows the whole second payment again, e.g. "50.00" shows
                        // "¥50".
                        if (EmptyUtils.isNotEmpty(currentData)) {
                            String finalpay = new BigDecimal(currentData.getMoney().getActual_fee_2()).stripTrailingZeros().toPlainString();
                            actualPay.setText("¥" + finalpay);
                        }
                    }
                }
            } else {
                // A null coupon clears the choice back to the same state as after a refresh.
                couponId = null;
            }

        } else if ("service_comment_complete".equals(action)) {
            if (smartRefresh != null) {
                onRefresh(smartRefresh);
            }
        }
    }
}
