/*
 * Lists service orders for one tab status in pages of 10 inside a refresh layout, and handles
 * order actions raised from the adapter or from event-bus messages. initData reads the tab from
 * the arguments and loads page paGe. Refresh resets paGe to 1 and load-more reuses it, while each
 * non-empty response wraps its items as MultipleItemEntity rows and advances paGe. The adapter
 * reports the item it is working on into currentItem, and a later "address_choose" event uses that
 * item to call changeAddress. cancelBefore fetches cancel reasons and shows a dialog whose button
 * calls cancelOrder; a successful address change or cancellation reloads the list from page 1.
 */
package mall.orange.mine.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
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

import java.util.ArrayList;
import java.util.List;

import mall.orange.mine.R;
import mall.orange.mine.adapter.OrderFwListAdapter;
import mall.orange.mine.api.OrderFwCancelApi;
import mall.orange.mine.api.OrderFwCancelReasonApi;
import mall.orange.mine.api.OrderUpdateAddressApi;
import mall.orange.mine.dialog.OrderCancelFwDialog;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.api.AddressListApi;
import mall.orange.ui.api.OrderFwSvListApi;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.bean.OrderFwBean;
import mall.orange.ui.dialog.CommonDialog;
import mall.orange.ui.dialog.KefuDialog;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.exception.ResultException;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.CountDownUtils;
import mall.orange.ui.util.MsgCode;
import mall.orange.ui.widget.StatusLayout;
import mall.repai.city.base.BaseDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * TimerTickListener is implemented with empty callbacks, so timer ticks change nothing in this
 * fragment.
 */
public class OrderFwListFragment extends AppFragment implements OnRefreshLoadMoreListener, CountDownUtils.TimerTickListener, StatusAction {

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Next page to request, starting at 1; setType and onRefresh reset it, and each non-empty
     * response increments it.
     */
    private int paGe;
    /**
     * Fixed at 10 by the constructor and sent with every list request.
     */
    private final int page_size;
    private OrderFwListAdapter mAdapter;
    private int type;
    private StatusLayout statusLayout;


    /**
     * Sets paGe to 1 and page_size to 10 before any arguments are read, so the first load from
     * initData asks for page 1.
     */
    public OrderFwListFragment() {
        paGe = 1;
        page_size = 10;
    }

    /**
     * Stores the tab under "type", which initData reads back with getInt.
     */
    public static OrderFwListFragment newInstance(int type) {
        OrderFwListFragment fragment = new OrderFwListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_order_list_fragment;
    }

    @Override
    protected void initView() {
        smartRefreshLayout = findViewById(R.id.smartRefresh);
        mRecyclerView = findViewById(R.id.recyclerView);
        statusLayout = findViewById(R.id.statusLayout);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Switching off change animations stops rows from cross-fading when an item is updated in
        // place.
        SimpleItemAnimator animator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        mAdapter = new OrderFwListAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        // The adapter reports the order it is acting on, and the stored currentItem is the order
        // that changeAddress targets when an address_choose event arrives.
        mAdapter.setListener(new OrderFwListAdapter.getCurrentItemListener() {
            @Override
            public void onGetCurrentItem(OrderFwBean.ItemsBean bean) {
                currentItem = bean;
            }
        });
        mAdapter.setParentDelegate(this);
        // A row click opens the detail route with the order id, the order sn and the row position
        // as a string, all taken from the "data" field set when the rows were built.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            MultipleItemEntity itemEntity = mAdapter.getItem(position);
            OrderFwBean.ItemsBean item = itemEntity.getField("data");
            ARouter.getInstance().build("/mine/order/fw/detail")
                    .withInt("order_id", item.getId())
                    .withString("order_sn", item.getOrder_sn())
                    .withString("position", String.valueOf(position))
                    .navigation();

        });
    }

    /**
     * Changes the tab and resets paGe to 1 without loading anything; the next onRefresh or
     * onLoadMore fetches page 1 of the new tab.
     */
    public void setType(int type) {
        this.paGe = 1;
        this.type = type;
    }

    /**
     * Requests page `page` of tab `type`, but the callback chooses between replacing and appending
     * by the paGe field, so callers pass paGe to keep the two in step.
     */
    public void getDataInfoList(int type, int page) {
        EasyHttp.get(this)
                .api(new OrderFwSvListApi()
                        .setPage(page)
                        .setPage_size(page_size)
                        .setTab_status(type)
                )
                .request(new OnHttpListener<HttpData<OrderFwBean>>() {
                    @Override
                    public void onSucceed(HttpData<OrderFwBean> data) {
                        if (smartRefreshLayout != null){
                            smartRefreshLayout.finishRefresh();
                        }
                        // A response not marked as succeeded leaves the rows, paGe and the
                        // load-more indicator as they were.
                        if (data.isRequestSucceed()) {
                            List<OrderFwBean.ItemsBean> items = data.getData().getItems();
                            // A null or empty items list ends paging; on the first page the rows
                            // are cleared and the empty state's retry posts "home_index" with 0 on
                            // the event bus rather than reloading this list.
                            if (items == null || items.size() == 0) {
                                if (smartRefreshLayout != null) {
                                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                    smartRefreshLayout.finishLoadMore();
                                }
                                if (paGe == 1) {
                                    // Setting an empty list clears rows left over from an earlier
                                    // load of this tab.
                                    mAdapter.setNewInstance(new ArrayList<>());
                                    showOrderEmpty(new StatusLayout.OnRetryListener() {
                                        @Override
                                        public void onRetry(StatusLayout layout) {
                                            EventBus.getDefault().post(new MessageEvent<>("home_index",0));
                                        }
                                    });
                                }
                            } else {
                                if (smartRefreshLayout != null) {
                                    smartRefreshLayout.finishLoadMore();
                                }
                                List<MultipleItemEntity> itemEntities = new ArrayList<>();
                                // Items with srv_type 4 become view type 2 and all others view
                                // type 1; each row keeps its bean under the "data" key that the
                                // click handler reads.
                                for (OrderFwBean.ItemsBean item : items) {
                                    itemEntities.add(MultipleItemEntity.builder()
                                            .setItemType(item.getSrv_type() == 4 ? 2 : 1)
                                            .setField("data", item)
                                            .build());
                                }
                                // The first page replaces all rows through setNewInstance, while
                                // later pages are appended with addData.
                                if (paGe == 1) {
                                    mAdapter.setNewInstance(itemEntities);
                                    hideStatus();
                                    // A loaded first page clears an earlier no-more-data flag so
                                    // load-more works again.
                                    smartRefreshLayout.setNoMoreData(false);
                                } else {
                                    mAdapter.addData(itemEntities);
                                }
                                // Example: after a refresh loads page 1, paGe is 2, so the next
                                // load-more requests page 2 with a page size of 10.
                                paGe++;
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Failures close the indicators and show the error; the list and paGe stay
                        // unchanged.
                        e.printStackTrace();
                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                        }
                        ToastUtils.show(e.getMessage());
                    }
                });

    }

    @Override
    protected void initData() {
        // The tab from the arguments is kept in the field so that later refreshes and load-mores
        // reuse it.
        int type = getInt("type");
        this.type = type;
        getDataInfoList(type, paGe);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        getDataInfoList(type, paGe);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting paGe before the request makes the callback replace the list instead of
        // appending to it.
        paGe = 1;
        getDataInfoList(type, paGe);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onCancel() {

    }

    /**
     * Last order reported by the adapter listener; it stays null until the adapter reports one,
     * and while it is null address_choose events are ignored.
     */
    private OrderFwBean.ItemsBean currentItem;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Posts the new address id for orderId. On success, a dialog shows the new full address, name
     * and phone. Codes 11060 and 11061 get failure dialogs, the first with a button that opens
     * customer service for this order and the second with only a close button; any other code is
     * shown as a toast.
     */
    private void changeAddress(String orderId, AddressListApi.Bean.AddressBean addressBean) {
        EasyHttp.post(this)
                .api(new OrderUpdateAddressApi()
                        .setOrder_id(orderId)
                        .setAddress_id(addressBean.getId() + "")
                )
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        if (data.isRequestSucceed()) {
                            // The confirm button dismisses the dialog and reloads from page 1 so
                            // the row shows the new address.
                            new CommonDialog.Builder<>(getContext())
                                    .setTitle("修改成功")
                                    .setMessage("已修改至:" + addressBean.getFull_address() + "\n" + addressBean.getName() + " " + addressBean.getPhone())
                                    .setCancel(null)
                                    .setConfirm("我知道了")
                                    .setOnClickListener(R.id.tv_ui_confirm, new BaseDialog.OnClickListener<View>() {
                                        @Override
                                        public void onClick(BaseDialog dialog, View view) {
                                            dialog.dismiss();
                                            onRefresh(smartRefreshLayout);
                                        }
                                    })
                                    .create().show();
                        } else {
                            // The same code handling is repeated in onFail for a ResultException,
                            // so both paths lead to the same dialogs.
                            int code = data.getCode();
                            if (code == 11060) {
                                new CommonDialog.Builder<>(getContext())
                                        .setTitle("修改失败")
                                        .setMessage(data.getMessage())
                                        .setCancel("取消")
                                        .setConfirm("联系客服")
                                        .setOnClickListener(R.id.tv_ui_cancel, new BaseDialog.OnClickListener<View>() {
                                            @Override
                                            public void onClick(BaseDialog dialog, View view) {
                                                dialog.dismiss();
                                            }
                                        }).setOnClickListener(R.id.tv_ui_confirm, new BaseDialog.OnClickListener<View>() {
                                            @Override
                                            public void onClick(BaseDialog dialog, View view) {
                                                dialog.dismiss();
                                                // orderId arrives as a string, so it is parsed back
                                                // to an int for the service dialog.
                                                showServiceDiloag(Integer.valueOf(orderId));
                                            }
                                        }).create().show();
                            } else if (code == 11061) {
                                new CommonDialog.Builder<>(getContext())
                                        .setTitle("修改失败")
                                        .setMessage(data.getMessage())
                                        .setCancel(null)
                                        .setConfirm("返回订单")
                                        .setOnClickListener(R.id.tv_ui_confirm, new BaseDialog.OnClickListener<View>() {
                                            @Override
                                            public void onClick(BaseDialog dialog, View view) {
                                                dialog.dismiss();
                                            }
                                        }).create().show();
                            } else {
                                ToastUtils.show(data.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Only a ResultException carries an HttpData with a code; these dialogs
                        // mirror those in onSucceed but take their text from the exception
                        // message.
                        if (e instanceof ResultException) {
                            HttpData<?> httpData = ((ResultException) e).getHttpData();
                            int code = httpData.getCode();
                            if (code == 11060) {
                                new CommonDialog.Builder<>(getContext())
                                        .setTitle("修改失败")
                                        .setMessage(e.getMessage())
                                        .setCancel("取消")
                                        .setConfirm("联系客服")
                                        .setOnClickListener(R.id.tv_ui_cancel, new BaseDialog.OnClickListener<View>() {
                                            @Override
                                            public void onClick(BaseDialog dialog, View view) {
                                                dialog.dismiss();
                                            }
                                        }).setOnClickListener(R.id.tv_ui_confirm, new BaseDialog.OnClickListener<View>() {
                                            @Override
                                            public void onClick(BaseDialog dialog, View view) {
                                                dialog.dismiss();
                                                showServiceDiloag(Integer.valueOf(orderId));
                                            }
                                        }).create().show();
                            } else if (code == 11061) {
                                new CommonDialog.Builder<>(getContext())
                                        .setTitle("修改失败")
                                        .setMessage(e.getMessage())
                                        .setCancel(null)
                                        .setConfirm("返回订单")
                                        .setOnClickListener(R.id.tv_ui_confirm, new BaseDialog.OnClickListener<View>() {
                                            @Override
                                            public void onClick(BaseDialog dialog, View view) {
                                                dialog.dismiss();
                                            }
                                        }).create().show();
                            } else {
                                ToastUtils.show(e.getMessage());
                            }

                        }
                    }
                });
    }

    /**
     * Opens the customer-service dialog full width at the bottom of the screen, tagged as an
     * in-order message with the order id as its code.
     */
    private void showServiceDiloag(int orderId) {
        new KefuDialog.Builder(getContext())
                .setSn_type(MsgCode.MSG_IN_ORDER)
                .setSn_code(orderId)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.BOTTOM)
                .show();
    }

    /**
     * Fetches the cancel reasons for orderId and shows them in a bottom dialog; its cancel button
     * reads the chosen reason id from the view's tag, calls cancelOrder, then dismisses the
     * dialog.
     */
    public void cancelBefore(int orderId) {
        EasyHttp.get(this)
                .api(new OrderFwCancelReasonApi()
                        .setOrder_id(orderId)
                )
                .request(new HttpCallback<HttpData<OrderFwCancelReasonApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<OrderFwCancelReasonApi.Bean> data) {
                        if (data.isRequestSucceed()) {
                            new OrderCancelFwDialog.Builder(getActivity())
                                    .setData(data.getData())
                                    .setOnClickListener(R.id.btn_cancel_order, new BaseDialog.OnClickListener<View>() {
                                        @Override
                                        public void onClick(BaseDialog dialog, View view) {
                                            // A missing tag is sent as reason 0, so cancelOrder
                                            // always gets a number.
                                            Integer reasonId = (Integer) view.getTag();
                                            if (reasonId == null) {
                                                reasonId = 0;
                                            }
                                            cancelOrder(orderId, reasonId);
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
     * Posts the cancellation; the list reloads only on success, but the server message is shown as
     * a toast in either case.
     */
    private void cancelOrder(int orderId, int reasonId) {
        EasyHttp.post(this)
                .api(new OrderFwCancelApi()
                        .setOrder_id(orderId)
                        .setReason_id(reasonId)
                )
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        if (data.isRequestSucceed()) {
                            onRefresh(smartRefreshLayout);
                        }
                        ToastUtils.show(data.getMessage());
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * A timeout, "user_pre_commit_sf", a completed service comment or a successful payment each
     * reload the list from page 1 once the refresh layout exists; address_choose changes the
     * address of currentItem's order.
     */
    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        String action = event.getAction();
        if ("order_time_out".equals(action) || "user_pre_commit_sf".equals(action) || "service_comment_complete".equals(action)) {
            if (smartRefreshLayout != null) {
                onRefresh(smartRefreshLayout);
            }
        } else if ("address_choose".equals(action)) {
            // currentItem is set only after the adapter listener has fired; until then the
            // address picked for another screen is not this list's.
            if (currentItem != null) {
                String orderId = String.valueOf(currentItem.getId());
                // The cast requires the event data to be an AddressBean; its id, address, name and
                // phone feed the request and the success dialog.
                AddressListApi.Bean.AddressBean data = (AddressListApi.Bean.AddressBean) event.getData();
                changeAddress(orderId, data);
            }
        } else if ("pay_success".equals(action)) {
            if (smartRefreshLayout != null) {
                onRefresh(smartRefreshLayout);
            }
        }
    }
}
