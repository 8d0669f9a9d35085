/*
 * Shows the user's own coupons in a paged pull-to-refresh list and uses a second request to decide
 * whether the "more" link is shown. initData builds the adapter and starts both requests. A
 * refresh resets the shared page counter to 1 and reruns both requests, while load-more only
 * fetches the next page of the user's coupons. getCouponList reads the page counter and advances
 * it only after a non-empty page arrives. Coming back from the coupon center with RESULT_OK
 * triggers a full refresh.
 */
package mall.orange.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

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
import mall.orange.mine.api.CouponCenterApi;
import mall.orange.mine.api.MineCouponApi;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.adapter.CouponAdapter;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.other.CouponBean;
import mall.orange.ui.widget.StatusLayout;
import mall.repai.city.base.BaseAdapter;

/**
 * Acts as the refresh layout's listener for both pull-down and load-more. Through StatusAction,
 * showCouponEmpty and hideStatus use the layout that getStatusLayout returns.
 */
public class MineCouponActivity extends AppActivity implements OnRefreshLoadMoreListener, StatusAction {

    private TitleBar mTitleBar;
    private SmartRefreshLayout mSmartRefresh;
    private RecyclerView mRecyclerView;
    private TextView mTvHistory;
    private View mSplit;
    private TextView mTvMore;
    private TextView mTvCouponGetList;
    private StatusLayout statusLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_coupon;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mSmartRefresh = findViewById(R.id.smartRefresh);
        mRecyclerView = findViewById(R.id.recyclerView);
        mTvHistory = findViewById(R.id.tv_history);
        mSplit = findViewById(R.id.split);
        mTvMore = findViewById(R.id.tv_more);
        mTvCouponGetList = findViewById(R.id.tv_coupon_get_list);
        statusLayout = findViewById(R.id.statusLayout);
        mSmartRefresh.setOnRefreshLoadMoreListener(this);
        // All three views route their taps to onClick below.
        setOnClickListener(mTvHistory,mTvCouponGetList,mTvMore);
    }

    /**
     * Created in initData, so the request callbacks that call setData or addData depend on
     * initData having run first.
     */
    CouponAdapter adapter;

    @Override
    protected void initData() {
        adapter = new CouponAdapter(getContext());
        // Tapping a row's get button opens the search results for that coupon's id. String.valueOf
        // turns a null cid into the text "null".
        adapter.setOnChildClickListener(R.id.btn_get, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                Integer cid = adapter.getItem(position).getCid();
                ARouter.getInstance().build("/home/search/good/result").withString("coupon_id", String.valueOf(cid)).navigation();
            }
        });
        mRecyclerView.setAdapter(adapter);
        // The two requests are independent: one fills the list and the other only toggles mTvMore,
        // so their completion order does not matter.
        getCouponList();
        getList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Opened for a result with code 888, which onActivityResult must match to refresh the list
        // on return.
        if(v == mTvCouponGetList || v == mTvMore){
            //领券中心
            ARouter.getInstance().build("/mine/coupon/center").navigation(getActivity(),888);
        }else if(v == mTvHistory){
            //历史优惠券
            ARouter.getInstance().build("/mine/coupon/history").navigation();
        }

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Requests whatever page the counter holds, which already points past the last non-empty
        // page received.
        getCouponList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting before the request makes the response take the page == 1 branch, which
        // replaces rather than appends the adapter data.
        page = 1;
        getCouponList();
        getList();
    }

    /**
     * Next page to request. It is not advanced on an empty, null or failed response, so the next
     * load-more asks for the same page again.
     */
    private int page = 1;
    /**
     * Sent as the request's type and copied onto every received bean as its coupon_path.
     */
    private String type = "my";
    private void getCouponList() {
        EasyHttp.get(this)
                .api(new MineCouponApi().setPage(page).setType(type))
                .request(new HttpCallback<HttpData<CouponCenterApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CouponCenterApi.Bean> data) {
                        if (mSmartRefresh != null) {
                            // Also runs for load-more responses, where finishing an inactive
                            // refresh has no visible effect.
                            mSmartRefresh.finishRefresh();
                        }
                        if (data.isRequestSucceed()) {
                            List<CouponBean> list = data.getData().getList();
                            if(list != null){
                                // An empty page ends paging. On page 1 it also clears the list and
                                // shows the coupon empty state, whose retry reruns a full refresh.
                                if(list.size() == 0){
                                    mSmartRefresh.finishLoadMore();
                                    mSmartRefresh.finishLoadMoreWithNoMoreData();
                                    if(page == 1){
                                        adapter.setData(list);
                                        showCouponEmpty(new StatusLayout.OnRetryListener() {
                                            @Override
                                            public void onRetry(StatusLayout statusLayout) {
                                                onRefresh(mSmartRefresh);
                                            }
                                        });
                                    }

                                }else{
                                    for (CouponBean bean : list) {
                                        bean.setCoupon_path(type);
                                    }
                                    mSmartRefresh.finishLoadMore();
                                    if (page == 1) {
                                        adapter.setData(list);
                                        hideStatus();
                                        // Clears the no-more-data flag from an earlier exhausted
                                        // list. For example, page 1 gives 10 items and page
                                        // becomes 2, page 2 gives 0 items and paging stops, then a
                                        // refresh that returns items lets load-more work again.
                                        mSmartRefresh.setNoMoreData(false);
                                    } else {
                                        adapter.addData(list);
                                    }

                                    // Moves to the next page only after items were shown. For
                                    // example, a page-1 success leaves page at 2 for the next
                                    // load-more.
                                    page++ ;
                                }
                            }else{
                                // A null list only stops the load-more spinner. The page and the
                                // adapter stay as they are.
                                mSmartRefresh.finishLoadMore();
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
                });

    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match, so backing out of the coupon center
        // without a result does not reload.
        if(requestCode == 888 && resultCode == RESULT_OK){
            onRefresh(mSmartRefresh);
        }
    }


    /**
     * Fetches the coupon center list only to decide whether mTvMore is visible: it is hidden when
     * the list is null or empty. If the response reports failure, the link stays visible because
     * it is made visible first.
     */
    private void getList() {
        EasyHttp.get(this)
                .api(new CouponCenterApi())
                .request(new HttpCallback<HttpData<CouponCenterApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CouponCenterApi.Bean> data) {
                        mTvMore.setVisibility(View.VISIBLE);
                        if (data.isRequestSucceed()) {
                            List<CouponBean> list = data.getData().getList();
                            if(list == null || list.size() <= 0){
                                mTvMore.setVisibility(View.GONE);
                            }else{
                                mTvMore.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }

                });
    }
}
