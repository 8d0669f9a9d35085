/*
 * Loads one goods order by id and shows its status, a pay-by countdown, the receiver, the goods,
 * the fees and a row of action buttons that the server picks by key. initData fills the
 * key-to-label map and then calls getDetail, whose result goes through show; show stores the bean
 * in order, which showLeftTime, onTick and the "flow" action read later. Each button key is
 * handled by action, and most order changes go through post, which either reloads the order or,
 * for delete, tells the list and closes. "pay_success" and "address_choose" events from other
 * screens lead to a reload or an address update, and the once-a-second countdown reloads the order
 * when the pay time reaches zero.
 */
package mall.orange.mine.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import mall.orange.mine.R;
import mall.orange.mine.adapter.OrderDetailButtonAdapter;
import mall.orange.mine.adapter.OrderGoodListAdapter;
import mall.orange.mine.api.OrderCancelApi;
import mall.orange.mine.api.OrderCancelReasonApi;
import mall.orange.mine.api.OrderDeleteApi;
import mall.orange.mine.api.OrderDetailApi;
import mall.orange.mine.api.OrderGetSureApi;
import mall.orange.mine.api.OrderUpdateAddressApi;
import mall.orange.mine.api.SaleBeforeApi;
import mall.orange.mine.dialog.OrderCancelDialog;
import mall.orange.mine.entity.ButtonEntity;
import mall.orange.ui.api.AddressListApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.dialog.CommonDialog;
import mall.orange.ui.dialog.FlowWatchDialog;
import mall.orange.ui.dialog.KefuDialog;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.CountDownUtils;
import mall.orange.ui.util.MsgCode;
import mall.orange.ui.util.RpNavigationUtil;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.util.TimeDealUtils;
import mall.orange.ui.widget.RtlLinerLayoutManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 商品订单详情：状态与待支付倒计时、收货人、商品、费用，底部按钮与列表页的操作相同
 */
public class OrderDetailActivity extends AppActivity implements CountDownUtils.TimerTickListener {

    /**
     * Route extra "order_id"; every request, route and dialog on this screen identifies the order
     * by it.
     */
    @Autowired(name = "order_id")
    int orderId;
    //列表中的位置，删除后通知列表移除
    @Autowired(name = "position")
    String position;

    /**
     * Filled by show; tvStatusInfo is the countdown line and is hidden whenever no pay time is
     * left.
     */
    private TextView tvStatus, tvStatusInfo, tvReceiver, tvFee;
    private OrderGoodListAdapter goodAdapter;
    private OrderDetailButtonAdapter buttonAdapter;
    /**
     * Maps server button keys to labels; show drops any key not in this map, so a new key needs
     * both an entry here and a case in action.
     */
    private final HashMap<String, String> buttons = new HashMap<>();
    /**
     * Ticks every 1000 ms, so onTick subtracting one from cancel_time per tick treats that value
     * as seconds.
     */
    private CountDownUtils countDownUtils;
    /**
     * Last loaded order; it stays null until the first getDetail succeeds, so showLeftTime, onTick
     * and the "flow" action must not run before then.
     */
    private OrderDetailApi.Bean order;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_activity_order_detail;
    }

    @Override
    protected void initView() {
        tvStatus = findViewById(R.id.tv_status);
        tvStatusInfo = findViewById(R.id.tv_status_info);
        tvReceiver = findViewById(R.id.tv_receiver);
        tvFee = findViewById(R.id.tv_fee);
        goodAdapter = new OrderGoodListAdapter(this);
        ((RecyclerView) findViewById(R.id.recycler_good)).setAdapter(goodAdapter);
        buttonAdapter = new OrderDetailButtonAdapter(this);
        // The click passes the button's key, not its label, to action.
        buttonAdapter.setOnItemClickListener((recyclerView, itemView, position) -> action(buttonAdapter.getItem(position).getKey()));
        RecyclerView recyclerButton = findViewById(R.id.recyclerButton);
        // Horizontal RtlLinerLayoutManager; show reverses the server order before handing the list
        // over.
        recyclerButton.setLayoutManager(new RtlLinerLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerButton.setAdapter(buttonAdapter);
        countDownUtils = new CountDownUtils(1000, this);
    }

    @Override
    protected void initData() {
        buttons.put("service", "联系客服");
        buttons.put("cancel", "取消订单");
        buttons.put("pay", "立即支付");
        buttons.put("address", "修改地址");
        buttons.put("flow", "查看物流");
        buttons.put("sure", "确认收货");
        buttons.put("after", "申请售后");
        buttons.put("delete", "删除订单");
        buttons.put("receive", "订单回执");
        // Must come after the map is filled, because show filters the server's button keys against
        // buttons.
        getDetail();
    }

    private void getDetail() {
        // Called on open, after each successful post, on "pay_success" and when the countdown runs
        // out; every success redraws the whole screen through show.
        EasyHttp.get(this).api(new OrderDetailApi().setOrder_id(orderId))
                .request(new HttpCallback<HttpData<OrderDetailApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<OrderDetailApi.Bean> data) {
                        show(data.getData());
                    }
                });
    }

    private void show(OrderDetailApi.Bean data) {
        // Set before showLeftTime, which reads the remaining time from order.
        order = data;
        tvStatus.setText(data.getStatus_name());
        showLeftTime();
        tvReceiver.setText(data.getReceiver_name() + " " + data.getReceiver_phone() + "\n" + data.getReceiver_address());
        goodAdapter.setData(data.getSku_data());
        // Amounts are joined exactly as the server sends them; the last line is labelled with
        // pay_status_name and shows actual_fee.
        tvFee.setText("订单号：" + data.getOrder_sn() + "\n下单时间：" + data.getCreated_at()
                + "\n商品金额：¥" + data.getGoods_fee() + "\n运费：¥" + data.getFreight_fee()
                + "\n优惠券：-¥" + data.getCoupon_fee() + "\n" + data.getPay_status_name() + "：¥" + data.getActual_fee());
        // 服务端按先后给出按钮，右起排列
        List<ButtonEntity> list = new ArrayList<>();
        // Example: keys ["cancel", "pay", "x"] give 取消订单 and 立即支付, "x" is skipped, and after the
        // reverse the list is [pay, cancel]. getButton_data must not be null or the loop throws.
        for (String key : data.getButton_data()) {
            if (buttons.containsKey(key)) {
                list.add(new ButtonEntity().setText(buttons.get(key)).setResId(0).setKey(key));
            }
        }
        Collections.reverse(list);
        buttonAdapter.setData(list);
        // Each reload restarts the countdown while time remains, and otherwise stops one left
        // running by an earlier load.
        if (data.getCancel_time() > 0) {
            countDownUtils.start();
        } else {
            countDownUtils.cancel();
        }
    }

    private void showLeftTime() {
        // Remaining seconds; e.g. 0 or less clears the text and hides the line.
        int left = order.getCancel_time();
        tvStatusInfo.setText(left > 0 ? "请在" + TimeDealUtils.getMinuteSecondsString(left) + "内支付完成" : "");
        tvStatusInfo.setVisibility(left > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * A key with no case below does nothing.
     */
    private void action(String key) {
        switch (key) {
            case "pay":
                // Opens the pay screen for this order; a later "pay_success" event, handled in
                // onMessageEvent, reloads this order.
                ARouter.getInstance().build("/home_self/order_self/self_pay")
                        .withString("type", "goods")
                        .withInt("orderId", orderId)
                        .withString("path", "order_detail")
                        .navigation();
                break;
            case "cancel":
                cancelBefore();
                break;
            case "sure":
                // Confirms receipt; on success post shows the server message and reloads.
                post(new OrderGetSureApi().setOrder_id(orderId), false);
                break;
            case "delete":
                // Asks first; only the confirm button posts the delete, with delete=true so the
                // screen closes afterwards.
                new CommonDialog.Builder<>(this)
                        .setMessage("确认删除此订单？")
                        .setCancel("取消")
                        .setConfirm("删除")
                        .setOnClickListener(R.id.tv_ui_cancel, (dialog, view) -> dialog.dismiss())
                        .setOnClickListener(R.id.tv_ui_confirm, (dialog, view) -> {
                            dialog.dismiss();
                            post(new OrderDeleteApi().setOrder_id(orderId), true);
                        })
                        .show();
                break;
            case "address":
                // The chosen address comes back as an "address_choose" event, which onMessageEvent
                // turns into an update request.
                ARouter.getInstance().build("/mine/address/list")
                        .withString("type", "order-good")
                        .navigation();
                break;
            case "after":
                // The server is asked first, and only a successful answer opens the webview with a
                // relative path that carries the order id.
                EasyHttp.get(this).api(new SaleBeforeApi().setOrder_id(orderId))
                        .request(new HttpCallback<HttpData<Void>>(this) {
                            @Override
                            public void onSucceed(HttpData<Void> data) {
                                ARouter.getInstance().build("/common/webview/webview")
                                        .withString("url", "/createAfterSale?order_id=" + orderId)
                                        .navigation();
                            }
                        });
                break;
            case "service":
                new KefuDialog.Builder(this)
                        .setSn_type(MsgCode.MSG_IN_ORDER)
                        .setSn_code(orderId)
                        .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setGravity(Gravity.BOTTOM)
                        .show();
                break;
            case "flow":
                // Reads order_sn from the loaded order, so this key works only once order is set.
                new FlowWatchDialog.Builder(this, order.getOrder_sn(), orderId)
                        .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setHeight((int) (ScreenUtils.getScreenHeight(this) * 0.85))
                        .setGravity(Gravity.BOTTOM)
                        .show();
                break;
            case "receive":
                RpNavigationUtil.shareActivity("order", orderId);
                break;
        }
    }

    private void cancelBefore() {
        // Fetches the cancel reasons first; the cancel request is sent only from the dialog's
        // cancel button.
        EasyHttp.get(this).api(new OrderCancelReasonApi().setOrder_id(orderId))
                .request(new HttpCallback<HttpData<OrderCancelReasonApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<OrderCancelReasonApi.Bean> data) {
                        new OrderCancelDialog.Builder(OrderDetailActivity.this)
                                .setData(data.getData())
                                .setOnClickListener(R.id.btn_cancel_order, (dialog, view) -> {
                                    // The button's tag holds the chosen reason id; with no tag,
                                    // reason 0 is sent.
                                    Integer reasonId = (Integer) view.getTag();
                                    dialog.dismiss();
                                    post(new OrderCancelApi().setOrder_id(orderId).setReason_id(reasonId == null ? 0 : reasonId), false);
                                })
                                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                                .setGravity(Gravity.BOTTOM)
                                .show();
                    }
                });
    }

    /**
     * 提交一次订单操作，成功后重新加载（删除则通知列表并关闭）；失败时提示服务端的原因
     */
    private void post(IRequestApi api, boolean delete) {
        // Only success is handled here: for delete=false the server message is shown and the order
        // reloaded; for delete=true no message is shown.
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<Void>>(this) {
            @Override
            public void onSucceed(HttpData<Void> data) {
                if (!delete) {
                    ToastUtils.show(data.getMessage());
                    getDetail();
                    return;
                }
                // position comes only from a list entry; without it no event is posted, but the
                // screen still closes.
                if (!TextUtils.isEmpty(position)) {
                    EventBus.getDefault().post(new MessageEvent("order_detail_delete", position));
                }
                finish();
            }
        });
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        // Lets the base class handle the event before the two actions below.
        super.onMessageEvent(event);
        if ("pay_success".equals(event.getAction())) {
            getDetail();
        } else if ("address_choose".equals(event.getAction())) {
            // The event data must be an AddressBean or the cast throws.
            AddressListApi.Bean.AddressBean address = (AddressListApi.Bean.AddressBean) event.getData();
            // Both ids are sent as strings.
            post(new OrderUpdateAddressApi().setOrder_id(String.valueOf(orderId)).setAddress_id(String.valueOf(address.getId())), false);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Updates only the local copy, one second per tick; e.g. 65 becomes 64 and the line is
        // redrawn.
        order.setCancel_time(order.getCancel_time() - 1);
        showLeftTime();
        // 支付时间到，服务端已关闭订单，重新加载
        if (order.getCancel_time() <= 0) {
            // Without this, each later tick would again see zero or less and start another reload.
            countDownUtils.cancel();
            getDetail();
        }
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    protected void onDestroy() {
        // Stops ticking so that onTick no longer touches views or order after the screen is gone.
        countDownUtils.cancel();
        super.onDestroy();
    }
}
