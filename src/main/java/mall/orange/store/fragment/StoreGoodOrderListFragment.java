/*
 * Shows one tab of a store's goods orders, filtered by a status code and loaded page by page from
 * StoreOrderListApi into a ServiceOrderListAdapter inside a SmartRefreshLayout. initView finds the
 * views and registers the fragment as the refresh and load-more listener. initData reads the
 * status argument, builds the adapter and triggers the first getList. lastId is the paging cursor
 * shared by every request: a refresh resets it to 0, and each non-empty response advances it to
 * the server's last_id. An empty first page switches the StatusLayout to its empty view.
 */
package mall.orange.store.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import mall.orange.store.R;
import mall.orange.store.activity.StoreOrderListActivityV;
import mall.orange.store.adapter.ServiceOrderListAdapter;
import mall.orange.store.api.StoreOrderListApi;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.widget.StatusLayout;

public class StoreGoodOrderListFragment extends AppFragment<StoreOrderListActivityV> implements StatusAction, OnRefreshLoadMoreListener{

    private int status;

    /**
     * These status codes are sent unchanged as the status parameter of StoreOrderListApi, and
     * StoreOrderListFragment creates one page per code.
     */
    public static final int STATUS_ALL = -1;
    public static final int STATUS_WAIT_SEND = 1;
    public static final int STATUS_WAIT_GET = 3;
    public static final int STATUS_DONE = 4;
    public static final int STATUS_SALE = 5;
    public static final int STATUS_CLOSE = 6;

    /**
     * The status goes into the arguments Bundle rather than a field, so it survives the framework
     * recreating the fragment; initData reads it back with the same "status" key.
     */
    public static StoreGoodOrderListFragment newInstance(int status) {
        Bundle args = new Bundle();
        args.putInt("status", status);
        StoreGoodOrderListFragment fragment = new StoreGoodOrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Paging cursor: 0 means the next response is a first page that replaces the list, and any
     * other value means the response is appended.
     */
    private int lastId = 0;

    private SmartRefreshLayout mSmartRefresh;
    private RecyclerView mRecyclerView;
    private StatusLayout mStatusLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_store_earnings;
    }

    @Override
    protected void initView() {
        mSmartRefresh = findViewById(R.id.smartRefresh);
        mRecyclerView = findViewById(R.id.recyclerView);
        mStatusLayout = findViewById(R.id.statusLayout);
        mSmartRefresh.setOnRefreshLoadMoreListener(this);
    }

    ServiceOrderListAdapter mAdapter;
    @Override
    protected void initData() {
        status = getInt("status");
        mAdapter = new ServiceOrderListAdapter(getContext());
        mAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            StoreOrderListApi.Bean.ItemsBean item = mAdapter.getItem(position);
            // Opens the order detail route with the tapped item's uid and order_id.
            ARouter.getInstance().build("/store/order/detail")
                    .withInt("uid", item.getUid())
                    .withInt("order_id", item.getOrder_id())
                    .navigation();
        });
        // mRecyclerView is assigned in initView, so this method needs initView to have run first.
        mRecyclerView.setAdapter(mAdapter);
        getList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting the cursor makes getList fetch from the start, and the success handler then
        // replaces the list instead of appending to it.
        lastId = 0;
        getList();
    }

    private void getList() {
        // common_type is fixed at 1, while last_id and status are read from the fields at the
        // moment of the call.
        EasyHttp.get(this)
                .api(new StoreOrderListApi()
                        .setLast_id(lastId)
                        .setStatus(status)
                        .setCommon_type(1)
                ).request(new OnHttpListener<HttpData<StoreOrderListApi.Bean>>() {
            @Override
            public void onSucceed(HttpData<StoreOrderListApi.Bean> data) {
                if (mSmartRefresh != null) {
                    mSmartRefresh.finishRefresh();
                }
                if (data.isRequestSucceed()) {
                    List<StoreOrderListApi.Bean.ItemsBean> items = data.getData().getItems();
                    if (items == null || items.size() == 0) {
                        //没有更多数据了
                        if (mSmartRefresh != null) {
                            mSmartRefresh.finishLoadMoreWithNoMoreData();
                            mSmartRefresh.finishLoadMore();
                        }
                        // A first page with no items clears any rows left from before the refresh,
                        // while a later empty page only marks loading as finished.
                        if (lastId == 0) {
                            mAdapter.setData(new ArrayList<>());
                            showEmpty();
                        }
                    } else {
                        //更新完成
                        if (mSmartRefresh != null) {
                            mSmartRefresh.finishLoadMore();
                        }
                        // Example: a refresh sends last_id 0 and receives 10 items with last_id
                        // 57, so the list is replaced and 57 is stored; the next load-more sends
                        // 57 and appends. setNoMoreData(false) re-enables load-more after an
                        // earlier empty page turned it off.
                        if (lastId == 0) {
                            mAdapter.setData(items);
                            hideStatus();
                            mSmartRefresh.setNoMoreData(false);
                        } else {
                            mAdapter.addData(items);
                        }
                        lastId = data.getData().getLast_id();
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                // Errors are logged and the indicators are finished, and the list and status view
                // stay as they were.
                e.printStackTrace();
                if (mSmartRefresh != null) {
                    mSmartRefresh.finishRefresh();
                    mSmartRefresh.finishLoadMore();
                }
            }
        });
    }

    @Override
    public StatusLayout getStatusLayout() {
        // Gives StatusAction the layout that showEmpty and hideStatus act on.
        return mStatusLayout;
    }
}
