/*
 * Lists the prize records for an activity_id received through ARouter, in a paged pull-to-refresh
 * list. A row's commit button either starts choosing a delivery address (status 0) or opens the
 * prize order (status 1). Its source label opens the order the prize came from. Choosing an
 * address is a round trip: showAddress stores the row in currentItem and opens the address list.
 * The chosen address comes back as an "address_choose" MessageEvent, which opens a confirm dialog.
 * Confirming posts the address with saveAddress, then refreshes the list.
 */
package mall.orange.mine.activity;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import mall.orange.mine.R;
import mall.orange.mine.adapter.LuckListAdapter;
import mall.orange.mine.api.LuckAddressApi;
import mall.orange.mine.api.LuckListApi;
import mall.orange.mine.dialog.LuckAddressSureDialog;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.api.AddressListApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.widget.StatusLayout;
import mall.repai.city.base.BaseAdapter;
import mall.repai.city.base.BaseDialog;

import okhttp3.Call;

public class MineLuckListActivity extends AppActivity implements OnRefreshLoadMoreListener, StatusAction {

    private TitleBar mTitleBar;
    private SmartRefreshLayout mSmartRefresh;
    private RecyclerView mRecyclerView;
    private StatusLayout statusLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_luck_list;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mSmartRefresh = findViewById(R.id.smartRefresh);
        mRecyclerView = findViewById(R.id.recyclerView);
        statusLayout = findViewById(R.id.statusLayout);
        mSmartRefresh.setOnRefreshLoadMoreListener(this);
    }


    LuckListAdapter adapter;
    /**
     * Filled from the route's extras when ARouter injection runs, and sent with every LuckListApi
     * page request.
     */
    @Autowired
    String activity_id;
    @Override
    protected void initData() {
        adapter = new LuckListAdapter(getContext());
        adapter.setOnChildClickListener(R.id.btn_commit, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                LuckListApi.Bean.DataBean item = adapter.getItem(position);
                int status = item.getStatus();
                // Only statuses 0 and 1 react. Any other status makes the tap do nothing.
                if(status == 0){
                    //未兑换
                    showAddress(item);
                }else if(status == 1){
                    //查看物流
                    ARouter.getInstance().build("/mine/order/detail").withInt("order_id",item.getOrder_id()).navigation();
                }

            }
        });
        adapter.setOnChildClickListener(R.id.tv_source, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                LuckListApi.Bean.DataBean item = adapter.getItem(position);
                int from_order_id = item.getFrom_order_id();
                // An id of 0 or less means there is no source order, so the tap is ignored.
                if(from_order_id > 0){
                    ARouter.getInstance().build("/mine/order/detail").withInt("order_id", from_order_id).navigation();
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
        getList();
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        getList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting first makes the response replace the list and clear the no-more-data flag in
        // the page == 1 branch.
        page = 1;
        getList();
    }

    /**
     * Next page to request. It advances only after a non-empty page, so an empty or failed
     * response leaves it for the next load-more to retry.
     */
    private int page = 1;
    private void getList() {
        EasyHttp.get(this)
                .api(new LuckListApi().setActivity_id(activity_id).setPage(page))
                .request(new HttpCallback<HttpData<LuckListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<LuckListApi.Bean> data) {
                        if (mSmartRefresh != null) {
                            mSmartRefresh.finishRefresh();
                        }
                        if (data.isRequestSucceed()) {
                            List<LuckListApi.Bean.DataBean> list = data.getData().getData();
                            // A null or empty page ends paging. Only on page 1 is the adapter
                            // cleared and the empty view shown, so earlier pages stay visible when
                            // a later page is empty.
                            if (list == null || list.size() == 0) {
                                if (page == 1) {
                                    adapter.setData(list);
                                    showEmpty();
                                }
                                if (mSmartRefresh != null) {
                                    mSmartRefresh.finishLoadMoreWithNoMoreData();
                                    mSmartRefresh.finishLoadMore();
                                }

                            } else {
                                if (page == 1) {
                                    adapter.setData(list);
                                    hideStatus();
                                    // Re-enables load-more after an earlier page had marked the
                                    // list as exhausted.
                                    mSmartRefresh.setNoMoreData(false);
                                } else {
                                    adapter.addData(list);
                                }
                                if (mSmartRefresh != null) {
                                    mSmartRefresh.finishLoadMore();
                                }

                                // For example, after page 1 returns items, page becomes 2 and the
                                // next load-more asks for page 2.
                                page++ ;
                            }
                        } else {
                            ToastUtils.show(data.getMessage());
                            if (mSmartRefresh != null) {
                                mSmartRefresh.finishLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        if (mSmartRefresh != null) {
                            mSmartRefresh.finishRefresh();
                            mSmartRefresh.finishLoadMore();
                        }
                    }

                    // The base start handling runs only when page 1 is requested, so pages loaded
                    // by scrolling skip it.
                    @Override
                    public void onStart(Call call) {
                        if(page == 1){
                            super.onStart(call);
                        }
                    }
                });

    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * Remembers the row before opening the address list, because the chosen address comes back
     * later as an event without any reference to the row.
     */
    private void showAddress(LuckListApi.Bean.DataBean item) {
        currentItem = item;
        ARouter.getInstance().build("/mine/address/list").withString("type","lucky").navigation();
    }

    /**
     * Stays null until the first status-0 tap, and any address event arriving before that is
     * ignored. It keeps the last chosen row even after a successful exchange.
     */
    private LuckListApi.Bean.DataBean currentItem;

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if("address_choose".equals(event.getAction())){
            // The cast assumes that every "address_choose" event carries an address bean.
            AddressListApi.Bean.AddressBean addressBean = (AddressListApi.Bean.AddressBean) event.getData();
            if(currentItem != null){
                //选择收货地址
                new LuckAddressSureDialog.Builder(getContext())
                        .setData(addressBean,currentItem.getAward_name(),currentItem.getCover())
                        .setOnClickListener(R.id.tv_change_address, new BaseDialog.OnClickListener<View>() {
                            @Override
                            public void onClick(BaseDialog dialog, View view) {
                                dialog.dismiss();
                                // Dismisses this dialog and opens the address list again for the
                                // same row. The next address event then builds a new dialog.
                                showAddress(currentItem);
                            }
                        })
                        .setOnClickListener(R.id.tv_sure, new BaseDialog.OnClickListener<View>() {
                            @Override
                            public void onClick(BaseDialog dialog, View view) {
                                // The dialog is passed along so that it closes only after the
                                // server accepts the address. On failure it stays open for another
                                // try.
                                saveAddress(dialog,addressBean.getId(),currentItem.getId());
                            }
                        })
                        .setWidth(-1)
                        .setGravity(Gravity.CENTER)
                        .show();
            }
        }
    }

    /**
     * Posts the chosen address id together with the draw record id. On success it reloads from
     * page 1 so that the row's new status appears.
     */
    private void saveAddress(BaseDialog dialog,Integer adrId, Integer drawRecordId) {
        EasyHttp.post(this)
                .api(new LuckAddressApi()
                        .setAdr_id(adrId)
                        .setDraw_record_id(drawRecordId))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        super.onSucceed(data);
                        if(data.isRequestSucceed()){
                            ToastUtils.show("兑换成功");
                            // A full refresh rather than a local update, so the row's status comes
                            // from the server.
                            onRefresh(mSmartRefresh);
                            dialog.dismiss();
                        }else{
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Shows the exception's message after the base failure handling.
                        ToastUtils.show(e.getMessage());
                    }
                });
    }
}
