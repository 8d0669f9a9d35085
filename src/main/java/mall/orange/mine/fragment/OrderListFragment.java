/*
 * Shows one tab of the user's order list, paged from the server with pull-to-refresh and
 * load-more, and runs per-row actions such as pay, confirm, cancel, delete, track, after-sale,
 * change address and contact service. getList fetches pages using the shared page, type, keyword
 * and jfType fields. Every action that changes an order ends by calling onRefresh, which resets
 * page to 1 and reloads. A once-per-tick countdown lowers each row's cancel_time. EventBus
 * messages refresh the list or finish the change-address flow that the "address" button starts.
 */
package mall.orange.mine.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import mall.orange.mine.R;
import mall.orange.mine.activity.OrderListActivity;
import mall.orange.mine.adapter.OrderListAdapter;
import mall.orange.mine.api.OrderCancelApi;
import mall.orange.mine.api.OrderCancelReasonApi;
import mall.orange.mine.api.OrderDeleteApi;
import mall.orange.mine.api.OrderGetSureApi;
import mall.orange.mine.api.OrderListApi;
import mall.orange.mine.api.OrderUpdateAddressApi;
import mall.orange.mine.api.SaleBeforeApi;
import mall.orange.mine.dialog.OrderCancelDialog;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.api.AddressListApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.dialog.CommonDialog;
import mall.orange.ui.dialog.FlowWatchDialog;
import mall.orange.ui.dialog.KefuDialog;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.exception.ResultException;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.CountDownUtils;
import mall.orange.ui.util.MsgCode;
import mall.orange.ui.util.RpNavigationUtil;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.widget.StatusLayout;
import mall.repai.city.base.BaseDialog;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单 列表
 */
public class OrderListFragment extends AppFragment<OrderListActivity> implements
        OnRefreshLoadMoreListener
        , CountDownUtils.TimerTickListener
        , StatusAction {
    /**
     * Holds the rows currently shown; getList replaces or appends to its data, and onTick rewrites
     * its rows in place.
     */
    OrderListAdapter adapter;
    private SmartRefreshLayout mSmartRefresh;
    private RecyclerView mRecyclerView;
    private StatusLayout statusLayout;

    /**
     * Created in initView with this fragment as the tick listener, started only for some tabs in
     * initData, and cancelled in onDestroy.
     */
    CountDownUtils countDownUtils;
    /**
     * Next page to request: reset to 1 by onRefresh and advanced only after a non-empty page
     * loads, so a failed or empty load retries the same page.
     */
    private int page = 1;
    /**
     * Tab status read from the "type" argument; -1 is sent to the server as a null status, and 1
     * and -1 also turn on the countdown.
     */
    private int type;
    /**
     * Search text taken from the host activity; onResume and refreshData compare or re-read it so
     * the list follows the activity's current keywords.
     */
    private String keyword;
    /**
     * Extra filter sent as the request's type parameter; it is read from the "jfType" argument in
     * initData.
     */
    private Integer jfType = null;


    /**
     * Stores only "type", so the "jfType" key is never written for fragments built this way.
     */
    public static OrderListFragment newInstance(int type) {
        OrderListFragment orderListFragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        orderListFragment.setArguments(bundle);
        return orderListFragment;
    }

    /**
     * Same as the one-argument factory, but also stores "jfType", which initData passes to the
     * list request.
     */
    public static OrderListFragment newInstance(int type, int jfType) {
        OrderListFragment orderListFragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("jfType", jfType);
        orderListFragment.setArguments(bundle);
        return orderListFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_order_list_fragment;
    }

    @Override
    protected void initView() {
        // Built before the views are bound so that initData can start it; the listener is this
        // fragment's onTick.
        countDownUtils = new CountDownUtils(1000, this);
        mSmartRefresh = findViewById(R.id.smartRefresh);
        mRecyclerView = findViewById(R.id.recyclerView);
        statusLayout = findViewById(R.id.statusLayout);
        mSmartRefresh.setOnRefreshLoadMoreListener(this);
        // Turns off change animations because onTick calls setData on rows over and over, and each
        // change would otherwise animate.
        SimpleItemAnimator defaultItemAnimator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        defaultItemAnimator.setSupportsChangeAnimations(false);


        adapter = new OrderListAdapter();

        // Opens order detail by id and sends the row position as a string, which pairs with
        // removeItem when a row has to be dropped later.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            OrderListApi.Bean.OrderListBean item = adapter.getItem(position);
            ARouter.getInstance().build("/mine/order/detail")
                    .withInt("order_id", item.getId())
                    .withString("position", String.valueOf(position))
                    .navigation();
        });

        // Each row button carries an ID field, and the switch on that string chooses the action;
        // an unknown ID does nothing.
        adapter.setListener(new OrderListAdapter.ButtonOpListener() {
            @Override
            public void onButtonItemClick(MultipleItemEntity item, OrderListApi.Bean.OrderListBean orderListBean) {
                String id = (String) item.getField(CommonOb.MultipleFields.ID);
                switch (id) {
                    case "pay":
                        ARouter.getInstance().build("/home_self/order_self/self_pay")
                                .withString("type", "goods")
                                .withInt("orderId", orderListBean.getId())
                                .withString("path", "order_list")
                                .navigation();
                        break;
                    case "sure":
                        sureOrder(orderListBean.getId());
                        break;
                    case "cancel":
                        // The cast to int appears here and for "delete" only; the other cases pass
                        // getId() straight through.
                        int orderId = (int) orderListBean.getId();
                        cancelBefore(orderId);
                        break;
                    case "flow":
                        new FlowWatchDialog
                                .Builder(getContext(), orderListBean.getOrder_sn(), orderListBean.getId())
                                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                                .setHeight((int) (ScreenUtils.getScreenHeight(getContext()) * 0.85))
                                .setGravity(Gravity.BOTTOM)
                                .show();
                        break;
                    case "delete":
                        int orderId1 = (int) orderListBean.getId();
                        deleteOrder(orderId1);
                        break;
                    case "address":
                        // Remembers the order before opening the address picker, because the
                        // chosen address comes back later as an "address_choose" event handled in
                        // onMessageEvent.
                        currentItem = orderListBean;
                        ARouter.getInstance().build("/mine/address/list")
                                .withString("type", "order-good")
                                .navigation();
                        break;
                    case "after":
                        beforeAfter(orderListBean.getId());
                        break;
                    case "service":
                        showServiceDiloag(orderListBean.getId());
                        break;
                    case "receive":
                        RpNavigationUtil.shareActivity("order", orderListBean.getId());
                        break;
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Cancelling is done in two steps: first the order's cancel reasons are fetched, then
     * OrderCancelDialog shows them, and its cancel button calls cancelOrder with the chosen reason
     * and closes the dialog. A failed response, or a result the server rejects, shows a toast and
     * no dialog.
     */
    private void cancelBefore(int orderId) {
        EasyHttp.get(this)
                .api(new OrderCancelReasonApi()
                        .setOrder_id(orderId)
                )
                .request(new HttpCallback<HttpData<OrderCancelReasonApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<OrderCancelReasonApi.Bean> data) {
                        if (data.isRequestSucceed()) {
                            (new OrderCancelDialog.Builder(getActivity()))
                                    .setData(data.getData())
                                    .setOnClickListener(R.id.btn_cancel_order, new BaseDialog.OnClickListener<View>() {
                                        @Override
                                        public void onClick(BaseDialog dialog, View view) {
                                            // The chosen reason id is read from the clicked view's
                                            // tag; when no tag is set, 0 is sent as the reason.
                                            Integer reason_id = (Integer) view.getTag();
                                            if (reason_id == null) {
                                                reason_id = 0;
                                            }
                                            cancelOrder(orderId, reason_id);
                                            dialog.dismiss();
                                        }
                                    })
                                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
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
     * Asks the server whether after-sale is allowed, and on success opens the web page with a
     * relative path; for id 42 the url is "/createAfterSale?order_id=42". Otherwise the server
     * message is shown as a toast.
     */
    private void beforeAfter(Integer id) {
        EasyHttp.get(this).api(new SaleBeforeApi()
                .setOrder_id(id)
        ).request(new HttpCallback<HttpData<Void>>(this) {
            @Override
            public void onSucceed(HttpData<Void> data) {
                if (data.isRequestSucceed()) {
                    ARouter.getInstance().build("/common/webview/webview")
                            .withString("url", "/createAfterSale?order_id=" + id)
                            .navigation();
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
     * Opens the customer-service sheet from the bottom, keyed by the MSG_IN_ORDER type and the
     * order id.
     */
    private void showServiceDiloag(int order_id) {
        (new KefuDialog.Builder(getContext()))
                .setSn_type(MsgCode.MSG_IN_ORDER)
                .setSn_code(order_id)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.BOTTOM)
                .show();
    }


    /**
     * Order whose address is being changed; set by the "address" button and read when
     * "address_choose" arrives.
     */
    private OrderListApi.Bean.OrderListBean currentItem;

    /**
     * Posts the new address id for the order; on success a dialog shows the new address, and
     * closing it reloads the list. Codes 11060 and 11061 get their own dialogs, and they are
     * handled the same way whether they come back as a non-success response here or as a
     * ResultException in onFail.
     */
    private void changeAddress(String orderId, AddressListApi.Bean.AddressBean addressBean) {
        EasyHttp.post(this).api(new OrderUpdateAddressApi()
                .setOrder_id(orderId)
                .setAddress_id(addressBean.getId() + "")
        ).request(new HttpCallback<HttpData<Void>>(this) {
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
                                public void onClick(BaseDialog dialog, View view) {
                                    dialog.dismiss();
                                    onRefresh(mSmartRefresh);
                                }
                            })
                            .create().show();
                } else {
                    // 11060 gives a dialog with a cancel button and a contact-service button,
                    // 11061 gives a dialog with only a return button, and any other code shows a
                    // toast.
                    int code = data.getCode();
                    if (code == 11060) {
                        new CommonDialog.Builder<>(getContext())
                                .setTitle("修改失败")
                                .setMessage(data.getMessage())
                                .setCancel("取消")
                                .setConfirm("联系客服")
                                .setOnClickListener(R.id.tv_ui_cancel, new BaseDialog.OnClickListener<View>() {
                                    @Override
                                    public void onClick(BaseDialog dialog, View button) {
                                        dialog.dismiss();
                                    }
                                })
                                .setOnClickListener(R.id.tv_ui_confirm, new BaseDialog.OnClickListener<View>() {
                                    @Override
                                    public void onClick(BaseDialog dialog, View button) {
                                        dialog.dismiss();
                                        // The order id was turned into a string for the request,
                                        // so it is parsed back to an int for the service sheet.
                                        showServiceDiloag(Integer.valueOf(orderId));
                                    }
                                })
                                .create().show();
                    } else if (code == 11061) {
                        new CommonDialog.Builder<>(getContext())
                                .setTitle("修改失败")
                                .setMessage(data.getMessage())
                                .setCancel(null)
                                .setConfirm("返回订单")
                                .setOnClickListener(R.id.tv_ui_confirm, new BaseDialog.OnClickListener<View>() {
                                    @Override
                                    public void onClick(BaseDialog dialog, View button) {
                                        dialog.dismiss();
                                    }
                                })
                                .create().show();
                    } else {
                        ToastUtils.show(data.getMessage());
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                // Only a ResultException carries HttpData with a business code, so any other
                // exception shows nothing here.
                if (e instanceof ResultException) {
                    int code = ((ResultException) e).getHttpData().getCode();
                    if (code == 11060) {
                        new CommonDialog.Builder<>(getContext())
                                .setTitle("修改失败")
                                .setMessage(e.getMessage())
                                .setCancel("取消")
                                .setConfirm("联系客服")
                                .setOnClickListener(R.id.tv_ui_cancel, new BaseDialog.OnClickListener<View>() {
                                    @Override
                                    public void onClick(BaseDialog dialog, View button) {
                                        dialog.dismiss();
                                    }
                                })
                                .setOnClickListener(R.id.tv_ui_confirm, new BaseDialog.OnClickListener<View>() {
                                    @Override
                                    public void onClick(BaseDialog dialog, View button) {
                                        dialog.dismiss();
                                        showServiceDiloag(Integer.valueOf(orderId));
                                    }
                                })
                                .create().show();
                    } else if (code == 11061) {
                        new CommonDialog.Builder<>(getContext())
                                .setTitle("修改失败")
                                .setMessage(e.getMessage())
                                .setCancel(null)
                                .setConfirm("返回订单")
                                .setOnClickListener(R.id.tv_ui_confirm, new BaseDialog.OnClickListener<View>() {
                                    @Override
                                    public void onClick(BaseDialog dialog, View button) {
                                        dialog.dismiss();
                                    }
                                })
                                .create().show();
                    } else {
                        ToastUtils.show(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Confirms receipt and reloads on success. The empty onStart and onEnd overrides replace
     * HttpCallback's own start and end handling.
     */
    private void sureOrder(int orderId) {
        EasyHttp.post(this).api(new OrderGetSureApi()
                .setOrder_id(orderId)
        ).request(new HttpCallback<HttpData<Void>>(this) {
            @Override
            public void onSucceed(HttpData<Void> data) {
                if (data.isRequestSucceed()) {
                    onRefresh(mSmartRefresh);
                } else {
                    ToastUtils.show(data.getMessage());
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.getMessage());
            }

            // No loading dialog for this request
            @Override
            public void onEnd(Call call) {
            }

            @Override
            public void onStart(Call call) {
            }
        });
    }

    /**
     * Sends the order id with the reason chosen in cancelBefore and reloads on success.
     */
    private void cancelOrder(int orderId, int reasonId) {
        EasyHttp.post(this).api(new OrderCancelApi()
                .setOrder_id(orderId)
                .setReason_id(reasonId)
        ).request(new HttpCallback<HttpData<Void>>(this) {
            @Override
            public void onSucceed(HttpData<Void> data) {
                if (data.isRequestSucceed()) {
                    onRefresh(mSmartRefresh);
                }
                // Sits outside the success check, so the server message is shown whether the
                // cancel worked or not.
                ToastUtils.show(data.getMessage());
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.getMessage());
            }
        });
    }


    /**
     * Deletes the order and reloads from page 1 on success; otherwise the server message is shown.
     */
    private void deleteOrder(int orderId) {
        EasyHttp.post(this).api(new OrderDeleteApi()
                .setOrder_id(orderId)
        ).request(new HttpCallback<HttpData<Void>>(this) {
            @Override
            public void onSucceed(HttpData<Void> data) {
                if (data.isRequestSucceed()) {
                    onRefresh(mSmartRefresh);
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

    @Override
    protected void initData() {
        // Arguments are read here rather than in the factories, so type and jfType are set before
        // the first getList call below.
        type = getInt("type");
        jfType = getInt("jfType");
        AppActivity attachActivity = getAttachActivity();
        // Keywords come only from an OrderListActivity host; any other host uses an empty keyword
        // so the request and onResume's compare have a string to work with.
        if (attachActivity instanceof OrderListActivity) {
            this.keyword = ((OrderListActivity) attachActivity).getKeywords();
            getList();
        } else {
            this.keyword = "";
            getList();
        }
        // 一定状态才开始倒计时
        if (this.type == 1 || this.type == -1) {
            // Starts the countdown for tabs 1 and -1 only; the other tabs keep a countdown object
            // that never ticks.
            countDownUtils.start();
        }
    }

    /**
     * Load-more uses the current page unchanged, since getList has already moved it past the last
     * loaded page.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Going back to page 1 makes getList replace the adapter data, not add to it, and shows
        // the loading dialog again.
        page = 1;
        getList();
    }

    /**
     * Lets the host push new keywords in, then reloads from the first page.
     */
    public void refreshData() {
        this.keyword = getAttachActivity().getKeywords();
        onRefresh(mSmartRefresh);
    }

    private void getList() {
        // Status -1 is sent as null, so that tab asks for orders of every status; keyword and
        // jfType are sent as they are.
        EasyHttp.get(this).api(new OrderListApi().setPage(page).setStatus(type == -1 ? null : type).setKeywords(keyword)
                .setType(jfType)
        ).request(new OnHttpListener<HttpData<OrderListApi.Bean>>() {
            @Override
            public void onStart(Call call) {
                if (page == 1) {
                    showDialog();
                }
            }

            @Override
            public void onSucceed(HttpData<OrderListApi.Bean> data) {
                // Ends the pull-to-refresh animation on every response, success or not, before the
                // data is looked at.
                if (mSmartRefresh != null) {
                    mSmartRefresh.finishRefresh();
                }
                if (data.isRequestSucceed()) {
                    List<OrderListApi.Bean.OrderListBean> orderList = data.getData().getOrder_list();
                    // A null list returns before the adapter or the load-more state is touched.
                    if (orderList == null) {
                        return;
                    }
                    if (orderList.size() == 0) {
                        // An empty first page clears the adapter and shows the empty state, whose
                        // retry action posts a "home_index" event with 0 rather than reloading. An
                        // empty later page only marks that there is no more data.
                        if (page == 1) {
                            adapter.setNewInstance(orderList);
                            showOrderEmpty(new StatusLayout.OnRetryListener() {
                                @Override
                                public void onRetry(StatusLayout layout) {
                                    EventBus.getDefault().post(new MessageEvent("home_index", 0));
                                }
                            });
                        }
                        mSmartRefresh.finishLoadMore();
                        // 没有更多数据
                        mSmartRefresh.finishLoadMoreWithNoMoreData();
                    } else {
                        // A non-empty first page replaces the data, hides any status view and
                        // clears an earlier no-more-data mark so load-more works again; later
                        // pages are added to the end.
                        if (page == 1) {
                            adapter.setNewInstance(orderList);
                            hideStatus();
                            mSmartRefresh.setNoMoreData(false);
                        } else {
                            adapter.addData(orderList);
                        }
                        mSmartRefresh.finishLoadMore();
                        // Advanced only here, so after page 1 loads, the next load-more asks for
                        // page 2.
                        page++;
                    }
                } else {
                    ToastUtils.show(data.getMessage());
                    // On a non-success result, load-more is ended and the page stays the same, so
                    // the next load-more tries that page again.
                    mSmartRefresh.finishLoadMore();
                }
            }

            @Override
            public void onFail(Exception e) {
                if (mSmartRefresh != null) {
                    mSmartRefresh.finishRefresh();
                    mSmartRefresh.finishLoadMore();
                }
                ToastUtils.show(e.getMessage());
            }

            // Runs after success and failure alike, so a dialog opened on page 1 is always closed.
            @Override
            public void onEnd(Call call) {
                hideDialog();
            }
        });
    }

    /**
     * Each tick lowers every row's cancel_time by one and rewrites that row. A value that would
     * drop below zero is left as it is; for example 1 becomes 0, and 0 stays at 0.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        int i = 0;
        for (OrderListApi.Bean.OrderListBean datum : adapter.getData()) {
            Integer c = Integer.valueOf(datum.getCancel_time()) - 1;
            if (c >= 0) {
                datum.setCancel_time(c);
                // Rewrites the row at the same index so the adapter redraws its countdown; i
                // follows the loop position because the for-each gives no index.
                adapter.setData(i, datum);
            }

            i++;
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onDestroy() {
        // Stops the ticks before teardown so onTick no longer runs against this fragment's
        // adapter.
        countDownUtils.cancel();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Reloads only when the host's keywords differ from the last ones used. Any exception
            // here, such as from a null keyword or a missing host, is printed and ignored so
            // resuming goes on.
            if (!keyword.equals(getAttachActivity().getKeywords())) {
                keyword = getAttachActivity().getKeywords();
                onRefresh(mSmartRefresh);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        String code = event.getAction();
        // Order timeouts and finished payments both reload from page 1, but only once the refresh
        // layout is bound.
        if ("order_time_out".equals(code)) {
            if (mSmartRefresh != null) {
                onRefresh(mSmartRefresh);
            }
        } else if ("address_choose".equals(code)) {
            // Ignored unless an address change was started from this fragment; the event data must
            // be an AddressBean, because it is cast to one.
            if (currentItem != null) {
                changeAddress(String.valueOf(currentItem.getId()), (AddressListApi.Bean.AddressBean) event.getData());
            }
        } else if ("pay_success".equals(code)) {
            if (mSmartRefresh != null) {
                onRefresh(mSmartRefresh);
            }
        }

    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * Drops one row by position, as when the detail screen reports a removal; an exception such as
     * a position out of range is printed and ignored.
     */
    public void removeItem(int position) {
        try {
            adapter.removeAt(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
