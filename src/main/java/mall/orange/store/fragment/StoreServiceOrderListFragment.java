/*
 * Shows one status tab of a store's orders as a list paged by a last_id cursor. initData reads the
 * tab's status from the arguments and loads the first page. Pull-to-refresh resets the cursor to 0
 * and reloads, while load-more sends the cursor saved from the previous page. getList's callback
 * replaces the list when the cursor is 0 and appends otherwise. After each non-empty page it
 * stores the server's last_id as the next cursor.
 */
package mall.orange.store.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import mall.orange.store.R;
import mall.orange.store.adapter.ServiceOrderListAdapter;
import mall.orange.store.api.StoreOrderListApi;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.widget.StatusLayout;

/**
 * 店铺的服务订单（一个标签页）：按订单状态（-1 全部）以 last_id 分页加载
 */
public class StoreServiceOrderListFragment extends AppFragment implements StatusAction, OnRefreshLoadMoreListener {

    /**
     * The status goes into the arguments bundle, which Android restores with the fragment;
     * initData reads it back under the same "status" key.
     */
    public static StoreServiceOrderListFragment newInstance(int status) {
        Bundle args = new Bundle();
        args.putInt("status", status);
        StoreServiceOrderListFragment fragment = new StoreServiceOrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private int status;
    /**
     * This is the paging cursor sent with every request. 0 means "first page" and picks the
     * replace branch in getList; after each non-empty page it becomes that response's last_id.
     */
    private int lastId;
    private SmartRefreshLayout mSmartRefresh;
    private StatusLayout mStatusLayout;
    private ServiceOrderListAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_store_earnings;
    }

    @Override
    protected void initView() {
        mSmartRefresh = findViewById(R.id.smartRefresh);
        mStatusLayout = findViewById(R.id.statusLayout);
        // This fragment handles both gestures: onRefresh and onLoadMore.
        mSmartRefresh.setOnRefreshLoadMoreListener(this);
        mAdapter = new ServiceOrderListAdapter(getContext());
        ((RecyclerView) findViewById(R.id.recyclerView)).setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // The status must be set before the first getList, because every request sends it.
        status = getInt("status");
        getList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Setting the cursor to 0 makes the response replace the adapter's data instead of
        // appending to it.
        lastId = 0;
        getList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The cursor is not reset, so the request continues from the last non-empty page.
        getList();
    }

    private void getList() {
        EasyHttp.get(this)
                .api(new StoreOrderListApi().setLast_id(lastId).setStatus(status).setCommon_type(2))
                .request(new HttpCallback<HttpData<StoreOrderListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<StoreOrderListApi.Bean> data) {
                        // The refresh indicator is finished on every response, whichever gesture
                        // started the request.
                        mSmartRefresh.finishRefresh();
                        // On a failed request the list and the cursor stay unchanged, so a later
                        // load-more repeats the same request.
                        if (!data.isRequestSucceed()) {
                            mSmartRefresh.finishLoadMore();
                            return;
                        }
                        List<StoreOrderListApi.Bean.ItemsBean> items = data.getData().getItems();
                        // An empty page stops load-more. Only on the first page is the list also
                        // cleared and the empty hint shown. For example, a refresh that returns no
                        // items shows the hint, but an empty load-more keeps the rows already
                        // listed.
                        if (items == null || items.isEmpty()) {
                            mSmartRefresh.finishLoadMoreWithNoMoreData();
                            if (lastId == 0) {
                                mAdapter.setData(new ArrayList<>());
                                showEmpty();
                            }
                            return;
                        }
                        // A first page replaces the rows, hides any status hint and turns
                        // load-more back on, which an earlier empty page may have turned off.
                        if (lastId == 0) {
                            mAdapter.setData(items);
                            hideStatus();
                            mSmartRefresh.setNoMoreData(false);
                        } else {
                            mAdapter.addData(items);
                        }
                        mSmartRefresh.finishLoadMore();
                        // The cursor moves only after a non-empty page.
                        lastId = data.getData().getLast_id();
                    }
                });
    }

    /**
     * StatusAction's defaults, showEmpty and hideStatus, act on this layout.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }
}
