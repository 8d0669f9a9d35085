/*
 * Lists coupons that can be claimed and lets the user claim them one at a time. initData builds
 * the adapter and fetches the list, and both pull-to-refresh and every successful claim fetch it
 * again through onRefresh. A successful claim also sets isGet, which makes both the title bar's
 * back button and the system back key return RESULT_OK to the caller. A non-empty result hides the
 * status view, while an empty result switches the StatusLayout to an empty-coupon view.
 */
package mall.orange.mine.activity;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import mall.orange.mine.R;
import mall.orange.mine.api.CouponCenterApi;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.adapter.CouponAdapter;
import mall.orange.ui.api.CouponGetApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.other.CouponBean;
import mall.orange.ui.widget.StatusLayout;

import okhttp3.Call;

/**
 * 优惠卷中心
 */
public class CouponCenterActivity extends AppActivity implements OnRefreshListener, StatusAction {

    CouponAdapter adapter;
    /**
     * Becomes true once any claim succeeds and is never reset while this screen lives.
     */
    private boolean isGet;
    private StatusLayout statusLayout;
    private SmartRefreshLayout mSmartRefresh;
    private RecyclerView mRecyclerView;
    private TitleBar mTitleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_center;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mSmartRefresh = findViewById(R.id.smartRefresh);
        mRecyclerView = findViewById(R.id.recyclerView);
        statusLayout = findViewById(R.id.statusLayout);
        mSmartRefresh.setOnRefreshListener(this);
        // Only pull-to-refresh is enabled; getList sends no page parameter, so the whole list
        // comes back in one request.
        mSmartRefresh.setEnableLoadMore(false);

        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                // Mirrors onBackPressed, so both ways of leaving report a claim the same way.
                if (isGet) {
                    setResult(Activity.RESULT_OK);
                }
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }

    @Override
    protected void initData() {
        adapter = new CouponAdapter(this);
        // A tap on a row's claim button is resolved to that row's coupon id through the adapter
        // position.
        adapter.setOnChildClickListener(R.id.btn_get, (recyclerView, childView, position) -> {
            getCoupon(adapter.getItem(position).getId());
        });

        mRecyclerView.setAdapter(adapter);
        getList();
    }

    private void getCoupon(int id) {   //领取优惠卷
        EasyHttp.post(this)
                .api(new CouponGetApi()
                        .setId(id))
                .request(new HttpCallback<HttpData<Void>>(this) {

                    @Override
                    public void onSucceed(HttpData<Void> data) {

                        // On success the list is reloaded by calling onRefresh directly, which
                        // reuses getList. A business failure shows the server message and leaves
                        // isGet unchanged.
                        if (data.isRequestSucceed()) {
                            ToastUtils.show("领取成功");
                            isGet = true;
                            onRefresh(mSmartRefresh);
                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onStart(Call call) {
                        // A loading dialog is shown from the start of the claim request until it
                        // ends, whatever the outcome.
                        showDialog();
                    }

                    @Override
                    public void onEnd(Call call) {
                        hideDialog();
                    }
                });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getList();
    }

    private void getList() {
        EasyHttp.get(this)
                .api(new CouponCenterApi()

                )
                .request(new HttpCallback<HttpData<CouponCenterApi.Bean>>(this) {


                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // Ends the refresh animation whether the request succeeded or failed; the
                        // null check covers a view that is not bound.
                        if (mSmartRefresh != null) {
                            mSmartRefresh.finishRefresh();
                        }
                    }

                    @Override
                    public void onSucceed(HttpData<CouponCenterApi.Bean> data) {
                        if (mSmartRefresh != null) {
                            mSmartRefresh.finishRefresh();
                        }
                        if (data.isRequestSucceed()) {

                            List<CouponBean> couponBeans = data.getData().getList();

                            // The list may be null. Each coupon is tagged in place with the
                            // "center" path before it reaches the shared CouponAdapter.
                            if (couponBeans != null) {
                                for (CouponBean couponBean : couponBeans) {
                                    couponBean.setCoupon_path("center");
                                }
                            }

                            // Both a null list and a zero-length list lead to the empty view. A
                            // failed request only shows a toast and leaves the previous content
                            // and status as they were.
                            if (couponBeans != null && couponBeans.size() > 0) {
                                adapter.setData(couponBeans);

                                hideStatus();
                            } else {
                                showEmpty(R.drawable.icon_empty_coupon);
                            }
                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }
                });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onBackPressed() {
        if (isGet) {
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
    }


}
