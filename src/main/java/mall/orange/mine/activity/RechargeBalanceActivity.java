/*
 * Lets the user top up an account balance: it loads recharge payment options into a single-choice
 * list, checks the typed amount, posts a recharge order and then hands off to the chosen payment
 * channel. initData fetches the options with the first one preselected. The commit button reads
 * the selected option's pay type and channel and posts the order. The returned order id is kept in
 * orderId for the later success route. Channel success callbacks open a success screen with
 * request code 888, and onActivityResult closes this activity with RESULT_OK when that screen
 * returns OK.
 */
package mall.orange.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeButton;
import com.hjq.toast.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.List;

import mall.orange.mine.R;
import mall.orange.mine.adapter.MineComPayTypeAdapter;
import mall.orange.mine.api.PayConfigApi;
import mall.orange.mine.api.PayMethApi;
import mall.orange.ui.api.PayPayApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.pay.alipay.IAlPayResultListener;
import mall.orange.ui.pay.alipay.PayAsyncTask;
import mall.orange.ui.pay.wechat.LatteWeChat;
import mall.orange.ui.pay.wechat.callbacks.IWeChatPayCallback;
import mall.orange.ui.pay.wechat.callbacks.IWeChatSignInCallback;
import mall.orange.ui.widget.EditWithClearWidget;
import mall.orange.ui.widget.ProtocolView;

import okhttp3.Call;

import timber.log.Timber;

public class RechargeBalanceActivity extends AppActivity implements TextWatcher {
    private TitleBar mTitleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_witd_draw_layout;
    }

    private RecyclerView mList;
    private EditWithClearWidget mClearEdt;
    private MineComPayTypeAdapter mAdapter;
    private ProtocolView protocolView;
    private ShapeButton mCommitShape;
    /**
     * Tracks whether the amount field holds any text; onTextChanged sets it and changeSureStatus
     * reads it.
     */
    private boolean isMoney = true;

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.pay_with_title);
        protocolView = findViewById(R.id.protocol_view);
        mList = findViewById(R.id.pay_with_list);
        mClearEdt = findViewById(R.id.pay_with_clear);
        mClearEdt.addTextChangedListener(this);
        mCommitShape = findViewById(R.id.pay_with_commit);
        mAdapter = new MineComPayTypeAdapter();
        // Keeps the selection single: tapping an unselected option marks it, clears every other
        // row and pushes each row back through setData so the list redraws. Tapping the option
        // that is already selected changes nothing.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<PayConfigApi.PayConfigBean.PayConf> data = mAdapter.getData();
            PayConfigApi.PayConfigBean.PayConf payConf = data.get(position);
            if (!payConf.isSelected()) {
                payConf.setSelected(true);
                mAdapter.setData(position, payConf);
                final int dataSize = data == null ? 0 : data.size();
                for (int i = 0; i < dataSize; i++) {
                    if (i == position) continue;
                    PayConfigApi.PayConfigBean.PayConf payConfigInner = data.get(i);
                    payConfigInner.setSelected(false);
                    mAdapter.setData(i, payConfigInner);
                }
            }
        });
        mList.setAdapter(mAdapter);
        // The protocol box must be checked before anything is parsed. Empty or non-numeric text
        // throws inside Double.valueOf and is caught, so it shows the same toast as a non-positive
        // amount. For example, "0" gives 0.0 and the toast, while "12.5" calls payCommit(12.5).
        mCommitShape.setOnClickListener((view) -> {
            if (protocolView.isCheckedProtocol()) {
                try{
                    double money = Double.valueOf(mClearEdt.getText().toString());
                    if (money > 0)payCommit(money);
                    else {
                        ToastUtils.show("金额需大于等于0.01元");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show("金额需大于等于0.01元");
                }
            } else {
                ToastUtils.show("请阅读并勾选相关协议");
            }
        });
        mClearEdt.addTextChangedListener(this);
        ((SimpleItemAnimator) mList.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    protected void initData() {
        protocolView.setProtocolDataByPosition("recharge_page");
        getPayConfigList();
    }

    /**
     * Requests the recharge pay options. On success only index 0 is marked selected, and the list
     * is hidden when there are none. A null list counts as length 0, so the list is hidden and the
     * adapter receives null.
     */
    private void getPayConfigList() {
        EasyHttp.get(this).api(new PayConfigApi().setGoods_type("recharge")).request(new OnHttpListener<HttpData<PayConfigApi.PayConfigBean>>() {
            @Override
            public void onSucceed(HttpData<PayConfigApi.PayConfigBean> result) {
                if (result.isRequestSucceed()) {
                    List<PayConfigApi.PayConfigBean.PayConf> pay_conf = result.getData().getPay_conf();
                    int len = pay_conf == null ? 0 : pay_conf.size();
                    for (int i = 0; i < len; i++) {
                        PayConfigApi.PayConfigBean.PayConf payConf = pay_conf.get(i);
                        payConf.setSelected(i == 0);
                    }
                    if (len == 0) {
                        mList.setVisibility(View.GONE);
                    } else {
                        mList.setVisibility(View.VISIBLE);
                    }
                    mAdapter.setNewInstance(pay_conf);
                }
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * Set from the order response in payCommit, then read by the friend-pay route and by
     * orderSuccessDeal, so the success screen always gets the most recently created order.
     */
    private int orderId;

    /**
     * Takes the first selected option's pay type and channel. If none is selected, temp stays -1
     * and q stays null, and the order is still posted with pay type -1.
     */
    private void payCommit(double money) {
        List<PayConfigApi.PayConfigBean.PayConf> data = mAdapter.getData();
        int temp = -1;
        String q = null;
        for (PayConfigApi.PayConfigBean.PayConf e : data) {
            if (e.isSelected()) {
                temp = e.getPay_type();
                q = e.getChannel();
                break;
            }
        }
        // Pay type 11 routes to friend pay once the order request below has returned an order id.
        final int finalTemp = temp;
        final String finalQ = q;
        EasyHttp.post(this).api(new PayMethApi().setGoods_type("recharge").setPay_type(temp).setMoney(money)).request(new OnHttpListener<HttpData<PayMethApi.Bean>>() {
            @Override
            public void onSucceed(HttpData<PayMethApi.Bean> result) {
                if (result.isRequestSucceed()) {
                    int is_pay = result.getData().getIs_pay();
                    orderId = result.getData().getOrder_info().getId();
                    if (finalTemp == 11) {
                        ARouter.getInstance().build("/friend/pay").withInt("order_id", orderId).navigation();
                        return;
                    }
                    // no pay channel selected: nothing to launch
                    switch (finalQ == null ? "" : finalQ) {
                        case "wx":
                            wxSdkPay(result.getData().getPay_info());
                            break;
                        case "ali":
                            // For Alipay, the server's request URL is passed whole as the order
                            // string that PayAsyncTask hands to the payer.
                            String alipayStr = result.getData().getPay_info().getRequestUrl();
                            aliPay(alipayStr);
                            break;
                        case "wallet":
                            walletPay();
                            break;
                        case "youth":
                            // The youth channel pays inside a WeChat mini program, addressed by
                            // the returned path and original id.
                            PayPayApi.Bean.PayInfoBean bean = result.getData().getPay_info();
                            youthPay(bean.getMini_path(), bean.getOriginal_id());
                            break;
                    }
                } else {
                    ToastUtils.show(result.getMessage());
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.getMessage());
            }

            @Override
            public void onStart(Call call) {
                OnHttpListener.super.onStart(call);
            }

            @Override
            public void onEnd(Call call) {
                OnHttpListener.super.onEnd(call);
            }
        });
    }

    /**
     * Opens the mini program through LatteWeChat. Payment counts as done only when the sign-in
     * callback's string equals "true", and a sign failure is silently ignored.
     */
    private void youthPay(String path, String id) {
        LatteWeChat.getInstance().onSignSuccess(new IWeChatSignInCallback() {
            @Override
            public void onSignInSuccess(String openId) {
                if ("true".equals(openId)) {
                    orderSuccessDeal();
                }
            }

            @Override
            public void onSignFail(String errMsg) {
            }
        }).openMiniProgramePaywithId(getContext(), 0, path, id);

    }

    /**
     * Request code 888 must match the check in onActivityResult, which is how a confirmed success
     * closes this screen.
     */
    private void orderSuccessDeal() {
        ARouter.getInstance().build("/home/order/pay_success").withInt("order_id", orderId).withString("goods_type", "recharge").navigation(getActivity(), 888);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the success screen is passed on to this activity's caller before
        // it finishes; any other result leaves the recharge screen open.
        if (requestCode == 888 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * The wallet channel launches no external payer; once the order request succeeds it goes
     * straight to the success screen.
     */
    private void walletPay() {
        orderSuccessDeal();
    }


    /**
     * Copies the server's pay info field by field into a WeChat PayReq. Only onPaySuccess moves on
     * to the success screen; failure and cancel leave the user on this page with no message.
     */
    private void wxSdkPay(PayPayApi.Bean.PayInfoBean data) {
        final PayReq payReq = new PayReq();
        payReq.appId = data.getAppid();
        payReq.partnerId = data.getPartnerid();
        payReq.prepayId = data.getPrepayid();
        payReq.nonceStr = data.getNoncestr();
        payReq.timeStamp = data.getTimestamp();
        payReq.packageValue = data.getPackageNasme();
        payReq.sign = data.getSign();
        payReq.extData = "app data";
        LatteWeChat.getInstance().setPayCallback(new IWeChatPayCallback() {
            @Override
            public void onPaySuccess() {
                orderSuccessDeal();
            }

            @Override
            public void onPayFail() {
            }

            @Override
            public void onPayCancel() {
            }
        }).pay(payReq);

    }


    /**
     * Runs the Alipay task on the thread pool executor instead of AsyncTask's default serial
     * queue. Success opens the success screen, failure and cancel show a toast, and paying or
     * connect errors are only logged.
     */
    private void aliPay(final String orderInfo) {

        PayAsyncTask payAsyncTask = new PayAsyncTask(getActivity(),
                new IAlPayResultListener() {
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
                        Timber.d("onPayFail");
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
        payAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, orderInfo);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Normalises the amount text. "12.345" has its dot at index 2 and length 6, so 6-1-2=3 is
     * greater than 2 and it is cut to "12.34". A lone "." becomes "0." with the cursor after it.
     * "05" starts with 0 but its second character is not a dot, so it is reset to "0".
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().contains(".")) {
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0,
                        s.toString().indexOf(".") + 3);
                // setText fires this watcher again with the corrected text, so each correction is
                // itself re-checked.
                mClearEdt.setText(s);
                mClearEdt.setSelection(s.length());
            }
        }
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            mClearEdt.setText(s);
            mClearEdt.setSelection(2);
        }

        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                mClearEdt.setText(s.subSequence(0, 1));
                mClearEdt.setSelection(1);
                return;
            }
        }
        if (TextUtils.isEmpty(s.toString())){
            isMoney = false;
        }else {
            isMoney = true;
        }
    }

    /**
     * Enables the commit button exactly when isMoney says the amount field is non-empty.
     */
    private void changeSureStatus() {
        if (isMoney){
            mCommitShape.setEnabled(true);
        }else {
            mCommitShape.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
