/*
 * Shows one kind of coupon list as a paged list inside a refresh layout, choosing the kind by a
 * type string passed in the fragment arguments. initView wires the refresh and load-more listener.
 * initData reads the type, installs the adapter and fetches the first page. Pull-to-refresh resets
 * page to 1, while load-more reuses the current page. getList's callback replaces the adapter data
 * on page 1 or appends on later pages, advances page only after a non-empty page, and switches the
 * status layout between the empty view and the content.
 */
package mall.orange.mine.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import mall.orange.mine.R;
import mall.orange.mine.api.CouponCenterApi;
import mall.orange.mine.api.MineCouponApi;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.adapter.CouponAdapter;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.other.CouponBean;
import mall.orange.ui.widget.StatusLayout;

/**
 * Acts as the refresh listener for its own refresh layout and as the StatusAction host, so empty
 * states are drawn into the statusLayout returned by getStatusLayout.
 */
public class BaseCouponFragment extends AppFragment implements OnRefreshLoadMoreListener, StatusAction {

    private SmartRefreshLayout mSmartRefresh;
    private RecyclerView mRecyclerView;
    private String type;
    CouponAdapter adapter;
    /**
     * Next page to request, 1-based; it is reset to 1 on refresh and incremented only after a
     * non-empty page is shown, so after pages 1 and 2 have loaded it holds 3.
     */
    private int page = 1;
    private StatusLayout statusLayout;

    /**
     * Stores the type under the "type" key that initData reads back.
     */
    public static BaseCouponFragment newInstance(String type) {

        Bundle args = new Bundle();
        args.putString("type", type);

        BaseCouponFragment fragment = new BaseCouponFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_coupon;
    }

    @Override
    protected void initView() {
        mSmartRefresh = findViewById(R.id.smartRefresh);
        mRecyclerView = findViewById(R.id.recyclerView);
        statusLayout = findViewById(R.id.statusLayout);
        // Registering this fragment routes both pull-to-refresh and load-more back into getList.
        mSmartRefresh.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        // type must be set before the first getList, since refresh and load-more later reuse this
        // field.
        type = getString("type");
        adapter = new CouponAdapter(getContext());
        mRecyclerView.setAdapter(adapter);
        getList(type);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Sends the current page unchanged, because the previous successful load already advanced
        // it.
        getList(type);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        getList(type);
    }

    /**
     * The callback reads the page field when the response arrives, not the value sent, to decide
     * between replacing and appending.
     */
    private void getList(String currentType) {
        EasyHttp.get(this)
                .api(new MineCouponApi()
                        .setPage(page)
                        .setType(currentType)
                )
                .request(new HttpCallback<HttpData<CouponCenterApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CouponCenterApi.Bean> data) {
                        if (mSmartRefresh != null){
                            mSmartRefresh.finishRefresh();
                        }
                        if (data.isRequestSucceed()) {
                            List<CouponBean> list = data.getData().getList();
                            if (list != null) {
                                // An empty page ends paging: load-more is marked as having no more
                                // data and page is not advanced; on the first page the adapter is
                                // cleared and an empty state is shown.
                                if (list.size() == 0) {
                                    mSmartRefresh.finishLoadMoreWithNoMoreData();
                                    mSmartRefresh.finishLoadMore();
                                    if (page == 1) {
                                        adapter.setData(list);
                                        // For "my" the empty view offers a retry that re-runs
                                        // onRefresh; every other type shows a static empty image.
                                        if (currentType.equals("my")){
                                            showCouponEmpty( new StatusLayout.OnRetryListener() {
                                                @Override
                                                public void onRetry(StatusLayout layout) {
                                                    onRefresh(mSmartRefresh);
                                                }
                                            });
                                        }else {
                                            showEmpty(R.drawable.icon_empty_coupon);
                                        }

                                    }

                                } else {
                                    for(CouponBean couponBean : list){
                                        // Each item gets coupon_path "use" when the type is "use",
                                        // and "guo" for any other type.
                                        couponBean.setCoupon_path(currentType.equals("use") ? "use":"guo");
                                    }
                                    mSmartRefresh.finishLoadMore();
                                    if (page == 1) {
                                        adapter.setData(list);
                                        hideStatus();
                                        // A fresh first page clears the no-more-data flag that an
                                        // earlier empty page may have set, so load-more works
                                        // again.
                                        mSmartRefresh.setNoMoreData(false);
                                    } else {
                                        adapter.addData(list);
                                    }
                                    // Example: the first load sends page 1 and page becomes 2, so
                                    // the next load-more asks for page 2.
                                    page++;
                                }
                            } else {
                                // A null list only stops the load-more spinner; data and page are
                                // left as they were.
                                mSmartRefresh.finishLoadMore();
                            }
                        } else {
                            // A response not marked as succeeded only shows its message, and the
                            // list and page stay unchanged.
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure the refresh and load-more indicators stop; page is unchanged, so
                        // the next load repeats the same request.
                        super.onFail(e);
                        if (mSmartRefresh != null){
                            mSmartRefresh.finishRefresh();
                            mSmartRefresh.finishLoadMore();
                        }
                    }
                });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
