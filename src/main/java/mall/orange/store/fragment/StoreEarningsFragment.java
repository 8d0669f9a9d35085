/*
 * Lists store earnings records for one payment state in pages of 20, using the last_id returned by
 * the server as the cursor for the next page. The type argument is sent as is_pay. A lastId of 0
 * marks a first-page load that replaces the list, and any other value appends. Pull-to-refresh
 * resets the cursor, load-more reuses it, and tapping a row's detail view opens that order's
 * detail route with its order id and uid.
 */
package mall.orange.store.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import mall.orange.store.R;
import mall.orange.store.activity.StoreEarningsActivity;
import mall.orange.store.adapter.StoreEarningsAdapter;
import mall.orange.store.api.StoreEarningsApi;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.widget.StatusLayout;
import mall.repai.city.base.BaseAdapter;

public class StoreEarningsFragment extends AppFragment<StoreEarningsActivity> implements OnRefreshLoadMoreListener, StatusAction {

    private SmartRefreshLayout mSmartRefresh;
    private RecyclerView mRecyclerView;
    StoreEarningsAdapter mAdapter;
    private StatusLayout mStatusLayout;
    /**
     * Defaults to 1 until initData reads the type argument; it is sent as is_pay.
     */
    int type = 1;
    /**
     * Paging cursor: 0 requests the first page, and each successful response updates it.
     */
    private int lastId;

    public static StoreEarningsFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        StoreEarningsFragment fragment = new StoreEarningsFragment();
        fragment.setArguments(args);
        return fragment;
    }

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

    /**
     * The detail click looks up the item at the tapped position when the click happens, so it uses
     * the list contents at click time.
     */
    @Override
    protected void initData() {
        mAdapter = new StoreEarningsAdapter(getContext());
        mAdapter.setOnChildClickListener(R.id.tv_detail, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                ARouter.getInstance()
                        .build("/store/order/detail")
                        .withInt("order_id",mAdapter.getItem(position).getOrder_id())
                        .withInt("uid",mAdapter.getItem(position).getUid())
                        .navigation();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // type must be read before getList, which sends it.
        type = getInt("type");
        getList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        getList();
    }

    /**
     * Resetting lastId to 0 makes the next response replace the list instead of appending.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        lastId = 0;
        getList();
    }

    /**
     * Each request asks for 20 rows after lastId for the current type.
     */
    private void getList() {
        EasyHttp.get(this)
                .api(new StoreEarningsApi().setIs_pay(type).setLast_id(lastId).setPage_size(20))
                .request(new HttpCallback<HttpData<StoreEarningsApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<StoreEarningsApi.Bean> data) {

                        if (mSmartRefresh != null) {
                            mSmartRefresh.finishRefresh();
                        }

                        // When the server marks the response as failed, its message is shown and
                        // lastId and the list stay unchanged.
                        if (data.isRequestSucceed()) {
                            List<StoreEarningsApi.Bean.ItemBean> items = data.getData().getItems();
                            // An empty page closes load-more. On the first page it also clears the
                            // list and shows the empty status, as when refreshing a state that has
                            // no records.
                            if (items.size() == 0) {
                                mSmartRefresh.finishLoadMoreWithNoMoreData();
                                mSmartRefresh.finishLoadMore();

                                if (lastId == 0) {
                                    mAdapter.setData(new ArrayList<>());
                                    showEmpty();
                                }
                            } else {
                                // A non-empty first page replaces the list and later pages append;
                                // the status overlay is then hidden.
                                if (lastId == 0) {
                                    mAdapter.setData(items);
                                } else {
                                    mAdapter.addData(items);
                                }
                                hideStatus();
                                mSmartRefresh.finishLoadMore();
                            }

                            // The cursor is taken from the response even when the page is empty.
                            lastId = data.getData().getLast_id();

                        } else {
                            ToastUtils.show(data.getMessage());
                            if (mSmartRefresh != null) {
                                mSmartRefresh.finishLoadMore();
                            }
                        }

                    }

                    // After the base failure handling both animations stop, and lastId stays
                    // unchanged, so the next load-more asks for the same page.
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        if (mSmartRefresh != null) {
                            mSmartRefresh.finishRefresh();
                            mSmartRefresh.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * Returns the layout that showEmpty and hideStatus act on.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }


}
