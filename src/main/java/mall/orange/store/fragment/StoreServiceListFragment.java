/*
 * Shows one tab of a worker's service orders; the tab is fixed by the tab_status argument given to
 * newInstance. Each resume and each pull-to-refresh restarts at page 1, and load-more fetches the
 * next page of 10. The shared page counter moves forward only after a page arrives with items.
 * Taps on card buttons come back through onChildClick. It dials, opens map navigation or the
 * contract web page, or turns an operation code into an API call or a popup. A successful
 * operation posted through submit reloads the list from page 1.
 */
package mall.orange.store.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import mall.orange.store.R;
import mall.orange.store.adapter.ServiceListAdapterV;
import mall.orange.store.adapter.provider.OnItemChildClickListener;
import mall.orange.store.api.ServiceAcceptOrderApi;
import mall.orange.store.api.ServiceRefuseOrderApi;
import mall.orange.store.api.ServiceStartServiceApi;
import mall.orange.store.api.ServiceStopServiceApi;
import mall.orange.store.api.StoreServiceListApi;
import mall.orange.store.bean.ServiceOperate;
import mall.orange.store.dialog.ServiceCodePop;
import mall.orange.store.dialog.ServiceCompletePop;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.widget.StatusLayout;

/**
 * 师傅的服务订单列表（一个标签页）：按 tab_status 分页加载，处理接单、拒单、上门开始服务和结束服务
 */
public final class StoreServiceListFragment extends AppFragment<AppActivity>
        implements OnRefreshLoadMoreListener, StatusAction, OnItemChildClickListener {

    /**
     * Stores the tab in the arguments Bundle, which the framework keeps when it recreates the
     * fragment; a constructor parameter would be lost.
     */
    public static StoreServiceListFragment newInstance(int tabStatus) {
        StoreServiceListFragment fragment = new StoreServiceListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tab_status", tabStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    private StatusLayout mStatusLayout;
    private SmartRefreshLayout mSmartRefresh;
    private ServiceListAdapterV mAdapter;
    /**
     * Next page to request; 1 means a fresh list. onRefresh resets it, and it goes up by one after
     * each non-empty page.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.include_refresh_list;
    }

    @Override
    protected void initView() {
        mStatusLayout = findViewById(R.id.statusLayout);
        mSmartRefresh = findViewById(R.id.smartRefresh);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // This fragment handles both pull-to-refresh and load-more.
        mSmartRefresh.setOnRefreshLoadMoreListener(this);
        // Passes itself as the child click listener, so card button taps arrive in onChildClick.
        mAdapter = new ServiceListAdapterV(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
    }

    /**
     * 每次回到这一页（切换标签、签完合同返回）都重新加载，其他页的操作会改变这一页的订单
     */
    @Override
    public void onResume() {
        super.onResume();
        // This also runs on first show, which is why initData loads nothing.
        onRefresh(mSmartRefresh);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting before the request means a reply still in flight for an older page fails the
        // page check in getList and is dropped.
        page = 1;
        getList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Requests the current value of page, which already points past the last loaded page.
        getList();
    }

    private void getList() {
        // Captures the page this request is for. The callback compares it with page to spot
        // replies made stale by a refresh in between.
        int currentPage = page;
        EasyHttp.get(this)
                .api(new StoreServiceListApi()
                        .setTab_status(getInt("tab_status"))
                        .setPage(currentPage)
                        .setPage_size(10))
                .request(new HttpCallback<HttpData<StoreServiceListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<StoreServiceListApi.Bean> data) {
                        // Both spinners stop first, even when the reply is then dropped as stale.
                        mSmartRefresh.finishRefresh();
                        mSmartRefresh.finishLoadMore();
                        // If page changed while this request ran, the data no longer fits the
                        // list. For example, page 3 is requested, a refresh sets page to 1, and
                        // the page 3 reply is dropped.
                        if (currentPage != page) {
                            return;
                        }
                        List<StoreServiceListApi.Bean.ServiceOrderListBean> items = data.getData().getItems();
                        // Page 1 replaces the whole list; later pages append.
                        if (currentPage == 1) {
                            mAdapter.setList(items);
                        } else {
                            mAdapter.addData(items);
                        }
                        // Only an empty page marks the end. A short but non-empty page does not,
                        // so the end is found one request later.
                        mSmartRefresh.setNoMoreData(items.isEmpty());
                        // The empty state depends on the whole adapter, so an empty later page
                        // keeps the rows already shown.
                        if (mAdapter.getData().isEmpty()) {
                            showEmpty();
                        } else {
                            hideStatus();
                        }
                        // Advance only after real items, so a load-more after an empty page asks
                        // for the same page again.
                        if (!items.isEmpty()) {
                            page++;
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The list and page stay unchanged, so the next load-more retries the same
                        // page.
                        super.onFail(e);
                        mSmartRefresh.finishRefresh();
                        mSmartRefresh.finishLoadMore();
                    }
                });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    /**
     * 卡片上的按钮：按钮的 tag 是操作码（{@link ServiceOperate}），其余是弃单、电话、定位和合同
     */
    @Override
    public void onChildClick(BaseViewHolder baseViewHolder, View view, Object data, int position) {
        // Items from this adapter are ServiceOrderListBean; the cast depends on that.
        StoreServiceListApi.Bean.ServiceOrderListBean bean = (StoreServiceListApi.Bean.ServiceOrderListBean) data;
        int id = view.getId();
        if (id == R.id.layout_phone || id == R.id.layout_phone_receive) {
            // There are two phone rows: the buyer's number and the receiver's number. ACTION_DIAL
            // only opens the dialer with the number filled in.
            String phone = id == R.id.layout_phone ? bean.getBuyer_phone() : bean.getReceiver_phone();
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        } else if (id == R.id.iv_location) {
            // Coordinates and address go to the map navigation route as strings.
            ARouter.getInstance().build("/map/navigation")
                    .withString("lat", bean.getReceiver_lat())
                    .withString("lng", bean.getReceiver_lng())
                    .withString("title", bean.getReceiver_address())
                    .withString("text", bean.getReceiver_full_address())
                    .navigation();
        } else if (id == R.id.iv_dis || id == R.id.tv_dis) {
            // 待确认订单上的弃单入口（操作码 251）
            operate(ServiceOperate.OPERATE_DIS_ORDER, bean);
        } else if (id == R.id.btn_show_sign || id == R.id.iv_show_sign_name) {
            showContract(bean);
        } else if (view.getTag() instanceof Integer) {
            operate((Integer) view.getTag(), bean);
        }
    }

    /**
     * Maps an operation code to an API call or a popup. Codes not listed here are ignored.
     */
    private void operate(int operate, StoreServiceListApi.Bean.ServiceOrderListBean bean) {
        int orderId = bean.getId();
        switch (operate) {
            case ServiceOperate.OPERATE_ACCEPT_ORDER:
                submit(new ServiceAcceptOrderApi().setOrder_id(orderId));
                break;
            case ServiceOperate.OPERATE_DIS_ORDER:
                submit(new ServiceRefuseOrderApi().setOrder_id(orderId));
                break;
            case ServiceOperate.OPERATE_SIGN_NAME:
                // 保姆订单：先填写并签署服务合同，月薪按合同期限计算
                List<StoreServiceListApi.Bean.ServiceOrderListBean.ExtendsBean> extendsX = bean.getExtendsX();
                // The money passed is the first extension line's show_price, or the order's
                // actual_fee when there are no extension lines.
                ARouter.getInstance().build("/store/service/create_order")
                        .withString("money", extendsX.isEmpty() ? bean.getActual_fee() : extendsX.get(0).getShow_price())
                        .withInt("order_id", orderId)
                        .navigation();
                break;
            // Both codes lead to the same service code entry.
            case ServiceOperate.OPERATE_SURE_GO_TO:
            case ServiceOperate.OPERATE_START_SERVICE:
                // 上门后输入客户的 6 位服务码，开始服务
                new ServiceCodePop.Builder(getAttachActivity(), code ->
                        submit(new ServiceStartServiceApi().setOrder_id(orderId).setSrv_code(code))).show();
                break;
            // pay_method 1 is passed as 1 and any other value as 0. The popup returns whether a
            // fee is added and the amount, and both go into the stop request.
            case ServiceOperate.OPERATE_COMPLETE_SERVICE:
                // 只付了预约金的订单必须补充费用
                new ServiceCompletePop.Builder(getAttachActivity(), bean.getPay_method() == 1 ? 1 : 0, bean.getActual_fee(),
                        (result, money) -> submit(new ServiceStopServiceApi().setOrder_id(orderId)
                                .setIs_add(result).setAdd_fee(money))).show();
                break;
            // Same action as the contract buttons handled in onChildClick.
            case ServiceOperate.OPERATE_SHOW_CONTRACT:
                showContract(bean);
                break;
        }
    }

    /**
     * A contract counts as ready only when it exists and has a non-empty file URL; otherwise a
     * toast says it is not generated yet.
     */
    private void showContract(StoreServiceListApi.Bean.ServiceOrderListBean bean) {
        StoreServiceListApi.Bean.ServiceOrderListBean.ContractBean contract = bean.getContract();
        if (contract == null || TextUtils.isEmpty(contract.getQiniu_url())) {
            ToastUtils.show("合同还未生成");
            return;
        }
        // Opens the contract file in the shared web view, with a toolbar and a fixed title.
        ARouter.getInstance().build("/common/webview/webview")
                .withString("url", contract.getQiniu_url())
                .withString("title", "服务合同")
                .withBoolean("toolbar", true)
                .navigation();
    }

    /**
     * 提交订单操作，成功后提示并刷新列表
     */
    private void submit(IRequestApi api) {
        // Every operation goes out as a POST, and its response body is not read.
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<Object>>(this) {
            @Override
            public void onSucceed(HttpData<Object> data) {
                super.onSucceed(data);
                // Reloads from page 1 so the card shows the order's new state from the server; no
                // local item is edited.
                onRefresh(mSmartRefresh);
            }
        });
    }
}
