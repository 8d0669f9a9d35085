/*
 * Runs the payment screen for one order. It loads the payment options and order info, then shows
 * the price and a countdown to the payment deadline. The first option starts selected, and a tap
 * on any row makes that row the only checked one. The confirm button sends the chosen pay type to
 * the server and hands the reply to the WeChat SDK, Alipay, a WeChat mini program or the wallet
 * path, picked by the option's channel. Every successful route ends in orderSuccessDeal, which
 * posts an event, may open the success page and finishes. Back press asks for confirmation before
 * leaving, and expiry error codes close the screen.
 */
package mall.orange.ui.activity;

import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeRecyclerView;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.List;

import mall.orange.ui.R;
import mall.orange.ui.adapter.PayAdapter;
import mall.orange.ui.api.PayInitApi;
import mall.orange.ui.api.PayPayApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.dialog.CommonDialog;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.exception.ResultException;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.pay.alipay.IAlPayResultListener;
import mall.orange.ui.pay.alipay.PayAsyncTask;
import mall.orange.ui.pay.wechat.LatteWeChat;
import mall.orange.ui.pay.wechat.callbacks.IWeChatPayCallback;
import mall.orange.ui.pay.wechat.callbacks.IWeChatSignInCallback;
import mall.orange.ui.util.CountDownUtils;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.MoneyStyleUtils;
import mall.orange.ui.util.TimeDealUtils;
import mall.repai.city.base.BaseDialog;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Implements the countdown listener so the CountDownUtils started after the pay info loads calls
 * onTick on this activity.
 */
public class PayActivity extends AppActivity implements CountDownUtils.TimerTickListener {

    private TitleBar mTvTitle;
    private TextView mTvPayPrice;
    private ShapeButton mTvConfirm;
    private ShapeTextView mTvTime;
    private ShapeRecyclerView mRecyclerView;
    /**
     * Holds the payment options; pay() reads the checked flags straight from its data list.
     */
    PayAdapter adapter;
    /**
     * Created in initData with a 1000 ms interval, started only after pay info loads, and
     * cancelled in onDestroy.
     */
    CountDownUtils countDownTimer;
    private boolean isSelected;
    // 剩余支付时间（秒）
    private int time;
    /**
     * Route extras filled by ARouter; type is sent as the goods type to both APIs and decides
     * whether the success page opens, and path "order_sure" selects where leaving or expiry
     * navigates.
     */
    @Autowired(name = "type")
    String type;
    @Autowired(name = "orderId")
    int orderId;
    @Autowired(name = "path")
    String path;
    @Autowired(name = "coupon_record_id")
    String coupon_record_id;
    /**
     * When non-empty it replaces the server's actual_fee as the displayed price; it is only used
     * for display, not sent to PayPayApi.
     */
    @Autowired(name = "pick_actual_fee")
    String pickActualFee;

    @Override
    protected int getLayoutId() {
        return R.layout.pay_dialog;
    }

    @Override
    protected void initView() {
        mTvTitle = findViewById(R.id.title_bar);
        mTvPayPrice = findViewById(R.id.tv_pay_price);
        mTvTime = findViewById(R.id.tv_time);
        mRecyclerView = findViewById(R.id.recyclerView);
        mTvConfirm = findViewById(R.id.tv_confirm);

        // The title bar's back arrow goes through onBackPressed, so it shows the same leave
        // confirmation as the system back key.
        mTvTitle.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                onBackPressed();
            }

            @Override
            public void onTitleClick(View v) {

            }


            @Override
            public void onRightClick(View v) {

            }
        });

        adapter = new PayAdapter(getContext());
        // Keeps exactly one option checked: the tapped row is set checked and every other checked
        // row is cleared, and setItem runs only for rows whose flag changed, so unchanged rows are
        // not rebound. Tapping row 2 while row 0 is checked updates just rows 0 and 2.
        adapter.setOnItemClickListener(((recyclerView, itemView, position) -> {
            int i = 0;
            for (PayInitApi.Bean.PayConfBean item : adapter.getData()) {
                if (position == i) {
                    if (!item.isChecked()) {
                        item.setChecked(true);
                        adapter.setItem(i, item);
                    }
                } else {
                    if (item.isChecked()) {
                        item.setChecked(false);
                        adapter.setItem(i, item);
                    }
                }
                i++;
            }
        }));
        mRecyclerView.setAdapter(adapter);
        SimpleItemAnimator animator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        // Without change animations, rows updated by setItem redraw in place instead of
        // cross-fading when the selection moves.
        animator.setSupportsChangeAnimations(false);

        setOnClickListener(mTvConfirm);
    }


    /**
     * The timer is created before the request so it exists by the time the success callback calls
     * countDownTimer.start().
     */
    @Override
    protected void initData() {

        // 倒计时
        countDownTimer = new CountDownUtils(1000L, this);

        getPayInfo();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mTvConfirm) {
            pay();
        }

    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is never called, so back alone never closes the screen; only the
        // cancel button in this dialog finishes it.
        new CommonDialog.Builder<>(getContext())
                .setMessage("宝贝只有一步之遥，确定要放弃付款吗")
                .setCancel("去意已决")
                .setOnClickListener(R.id.tv_ui_cancel, new BaseDialog.OnClickListener<View>() {
                    @Override
                    public void onClick(BaseDialog dialog, View view) {

                        // Leaving from the order-confirm flow opens the order's detail page so the
                        // unpaid order stays reachable; from other paths the screen just closes.
                        if ("order_sure".equals(path)) {
                            ARouter.getInstance().build("/mine/order/detail")
                                    .withInt("order_id", orderId)
                                    .navigation();
                        }
                        // Posted on every confirmed exit regardless of path, so listeners
                        // elsewhere learn that this screen was abandoned.
                        EventBus.getDefault().post(new MessageEvent<>("pay_dialog_order_detail", ""));

                        dialog.dismiss();
                        finish();
                    }
                })
                .setConfirm("继续支付")
                .setOnClickListener(R.id.tv_ui_confirm, new BaseDialog.OnClickListener<View>() {
                    // Continue-payment only closes the dialog and leaves the screen and its
                    // countdown running.
                    @Override
                    public void onClick(BaseDialog dialog, View view) {
                        dialog.dismiss();
                    }
                })

                .show();
    }

    /**
     * 通过小程序支付
     */
    private void youthPay(String miniPath, String originalGhId) {
        // The callback reports success only when the returned string is exactly "true"; anything
        // else, and any failure, leaves the screen open so the user can try again.
        LatteWeChat.getInstance()
                .onSignSuccess(new IWeChatSignInCallback() {
                    @Override
                    public void onSignInSuccess(String userInfo) {
                        if ("true".equals(userInfo)) {
                            orderSuccessDeal();
                        }
                    }

                    @Override
                    public void onSignFail(String userInfo) {

                    }
                })
                .openMiniProgramePaywithId(getContext(), 0, miniPath, originalGhId);
    }

    //支付宝支付
    private void aliPay(String url) {

        // Success goes to orderSuccessDeal; failure and cancel show a toast; the paying and
        // connect-error states are only logged.
        PayAsyncTask task = new PayAsyncTask(getActivity(), new IAlPayResultListener() {
            @Override
            public void onPaySuccess() {
                Timber.d("onPaySuccess");
                orderSuccessDeal();
            }

            @Override
            public void onPaying() {
                Timber.d("onPaying");
            }

            @Override
            public void onPayFail(String msg) {
                Timber.d("onPayFail:" + msg);
                ToastUtils.show("支付失败:" + msg);
            }

            @Override
            public void onPayCancel() {
                ToastUtils.show("支付取消");
                Timber.d("onPayCancel");
            }

            @Override
            public void onPayConnectError() {
                Timber.d("onPayConnectError");
            }
        });
        // Runs on the thread pool executor so the task is not queued behind other AsyncTasks on
        // the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    //订单支付成功处理
    private void orderSuccessDeal() {
        // The event goes out before finish so listeners can refresh even when no success page
        // opens.
        EventBus.getDefault().post(new MessageEvent<>("pay_success", ""));
        // Pickup orders skip the success page and just close; other goods types open it with the
        // order id and goods type.
        if (!type.equals("pickup")) {
            ARouter.getInstance().build("/home/order/pay_success")
                    .withInt("order_id", orderId)
                    .withString("goods_type", type)
                    .navigation();
        }
        finish();
    }


    private void wxSdkPay(PayPayApi.Bean.PayInfoBean info) {
        // Every PayReq field is copied from the server's pay_info, so the request is signed
        // server-side and used unchanged here.
        final PayReq payReq = new PayReq();
        payReq.appId = info.getAppid();
        payReq.partnerId = info.getPartnerid();
        payReq.prepayId = info.getPrepayid();
        payReq.nonceStr = info.getNoncestr();
        payReq.timeStamp = info.getTimestamp();
        payReq.packageValue = info.getPackageNasme();
        payReq.sign = info.getSign();
        payReq.extData = "app data"; // optional
        LatteWeChat.getInstance()
                .setPayCallback(new IWeChatPayCallback() {
                    // Only success finishes the screen; cancel and fail do nothing, leaving the
                    // user on the payment screen to retry.
                    @Override
                    public void onPaySuccess() {
                        orderSuccessDeal();
                    }

                    @Override
                    public void onPayCancel() {
                    }

                    @Override
                    public void onPayFail() {
                    }
                })
                .pay(payReq);
    }

    /**
     * No client-side payment step follows; a successful PayPayApi reply for the wallet channel is
     * treated as the payment being done.
     */
    private void walletPay() {
        orderSuccessDeal();
    }


    private void getPayInfo() {
        // showDialog and hideDialog in onStart and onEnd bracket the request with a loading
        // dialog.
        EasyHttp.get(ApplicationLifecycle.getInstance())
                .api(new PayInitApi()
                        .setGoodsType(type)
                        .setOrderId(orderId)
                        .setCoupon_record_id(coupon_record_id)
                )
                .request(new OnHttpListener<HttpData<PayInitApi.Bean>>() {

                    @Override
                    public void onSucceed(HttpData<PayInitApi.Bean> result) {
                        if (result.isRequestSucceed()) {

                            List<PayInitApi.Bean.PayConfBean> payConf = result.getData().getPay_conf();
                            PayInitApi.Bean.OrderInfoBean orderInfo = result.getData().getOrder_info();
                            // An order the server already reports as paid skips the options and
                            // goes straight to the success handling.
                            if (result.getData().getIs_pay() == 1){//已支付
                                orderSuccessDeal();
                                return;
                            }

                            // The first option is pre-checked before the list is shown, so pay()
                            // has a selection even if the user taps nothing.
                            payConf.get(0).setChecked(true);
                            adapter.addData(payConf);
                            try {
                                String payPrice;
                                // Either price gets a "¥" prefix, and the same string feeds both
                                // the price label and the confirm button text.
                                if (EmptyUtils.isNotEmpty(pickActualFee)) {
                                    payPrice = "¥" + pickActualFee;
                                } else {
                                    payPrice = "¥" + orderInfo.getActual_fee();
                                }
                                mTvPayPrice.setText(payPrice);
                                MoneyStyleUtils.smallBigSmallMoneyStyle(mTvPayPrice);
                                mTvConfirm.setText("立即支付 " + payPrice);
                                // cancel_time is the remaining seconds; zero or less hides the
                                // countdown label, but the timer still starts below either way.
                                time = orderInfo.getCancel_time();
                                Timber.d("init time = " + time);
                                if (time > 0) {
                                    mTvTime.setVisibility(View.VISIBLE);
                                    showCountTime();
                                } else {
                                    mTvTime.setVisibility(View.GONE);
                                }

                                countDownTimer.start();

                            } catch (Exception e) {
                                // Any exception while filling the price or countdown is only
                                // printed; the steps after the failing one are skipped and the
                                // options stay shown.
                                e.printStackTrace();
                            }

                        } else {
                            ToastUtils.show(result.getMessage());
                        }
                    }

                    // Network or parse failures only show a toast; no options are loaded, so pay()
                    // returns early with nothing checked.
                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onStart(Call call) {
                        OnHttpListener.super.onStart(call);
                        showDialog();
                    }

                    @Override
                    public void onEnd(Call call) {
                        OnHttpListener.super.onEnd(call);
                        hideDialog();
                    }
                });

    }


    /**
     * 支付
     */
    private void pay() {

        // Reads pay type and channel from the first checked option; with none checked payType
        // stays null and the method returns.
        String payType = null, channel = null;
        for (PayInitApi.Bean.PayConfBean item : adapter.getData()) {
            if (item.isChecked()) {
                payType = String.valueOf(item.getPay_type());
                channel = item.getChannel();
                break;
            }
        }
        if (TextUtils.isEmpty(payType)) return;

        // Pay type 11 opens the friend-pay page for this order without calling PayPayApi.
        if (payType.equals("11")) {
            ARouter.getInstance().build("/friend/pay")
                    .withInt("order_id", orderId)
                    .navigation();
            return;
        }

        // channel is reassigned inside the loop, so it is copied into a final local for the
        // anonymous listener to capture.
        String finalChannel = channel;
        // Always sends use_wallet "0"; the wallet route is chosen only through the option's
        // channel and pay type.
        EasyHttp.post(ApplicationLifecycle.getInstance())
                .api(new PayPayApi()
                        .setGoods_type(type)
                        .setOrder_id(orderId)
                        .setUse_wallet("0")
                        .setPay_type(payType)
                )
                .request(new OnHttpListener<HttpData<PayPayApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<PayPayApi.Bean> result) {
                        if (result.isRequestSucceed()) {

                            int isPay = result.getData().getIs_pay();
                            // The channel, not the pay type, picks the client route; an
                            // unrecognised channel does nothing after a successful reply.
                            switch (finalChannel) {
                                case "wx": //微信
                                    wxSdkPay(result.getData().getPay_info());
                                    break;
                                case "ali"://支付宝
                                    String requestUrl = result.getData().getPay_info().getRequestUrl();
                                    aliPay(requestUrl);
                                    break;
                                case "youth":
                                    PayPayApi.Bean.PayInfoBean payInfo = result.getData().getPay_info();
                                    youthPay(payInfo.getMini_path(), payInfo.getOriginal_id());
                                    break;
                                case "wallet": //钱包
                                    walletPay();
                                    break;
                                default:
                                    break;
                            }

                        } else {
                            ToastUtils.show(result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Only ResultException carries the server's HttpData, so the code check
                        // runs only for server-reported errors; other failures just show their
                        // message.
                        if (e instanceof ResultException) {
                            HttpData<?> data = ((ResultException) e).getHttpData();
                            ToastUtils.show(e.getMessage());
                            int code = data.getCode();
                            // For codes 12000 to 12003 the screen posts order_time_out, sends the
                            // order-confirm flow to the order list, and closes.
                            if (code == 12000 || code == 12001 || code == 12002 || code == 12003) {
                                EventBus.getDefault().post(new MessageEvent<>("order_time_out", ""));
                                if ("order_sure".equals(path)) {
                                    ARouter.getInstance().build("/mine/order/list")
                                            .navigation();
                                }
                                finish();
                            }
                        } else {
                            ToastUtils.show(e.getMessage());
                        }
                    }

                    @Override
                    public void onStart(Call call) {
                        OnHttpListener.super.onStart(call);
                        showDialog();
                    }

                    @Override
                    public void onEnd(Call call) {
                        OnHttpListener.super.onEnd(call);
                        hideDialog();
                    }
                });

    }

    /* 倒计时
     *
     * @param millisUntilFinished 频率
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // time counts down once per 1000 ms tick: with a cancel_time of 3 the ticks show 2, 1 and
        // 0, and the next tick takes it to -1 and hides the label.
        time--;
        Timber.d("time = " + time);
        if (time >= 0) {
            if (mTvTime != null)
                showCountTime();
        } else {
            mTvTime.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the prompt and colours only the formatted remaining time within it.
     */
    private void showCountTime() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String convert = TimeDealUtils.getMinuteSecondsString(time);
        builder.append("请在 ");
        // start and end bracket just the time text, since the fixed prefix is appended before
        // start is read and the suffix after end is read.
        int start = builder.length();
        builder.append(convert);
        int end = builder.length();
        builder.append(" 内完成支付");
        // INCLUSIVE_EXCLUSIVE marks the span's start as inclusive and its end as exclusive, so
        // only the appended time text takes the colour.
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvTime.setText(builder);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from reaching onTick and the views after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }


}
