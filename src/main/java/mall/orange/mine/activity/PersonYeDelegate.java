/*
 * Shows the balance and a paged list of balance records from PayWatchApi, with pull-to-refresh and
 * load-more. The first load and both gestures call getList with the shared page counter;
 * ListListener writes the balance, replaces the list on page 1 and appends it otherwise, and moves
 * page on only after a page that had records. The top-up click listener is PersonYeDelegate$1, and
 * a RESULT_OK return for request 888 refreshes from page 1.
 */
package mall.orange.mine.activity;

import android.content.Intent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import mall.orange.mine.R;
import mall.orange.mine.adapter.MineMoneyAdapter;
import mall.orange.mine.api.PayWatchApi;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.http.model.HttpData;

/**
 * 我的余额：当前余额和收支明细（分页），充值按钮（需登录，见 PersonYeDelegate$1）打开充值页，充值成功返回后刷新。
 * This class must not hold anonymous classes: the click listener's class already takes the name
 * PersonYeDelegate$1.
 */
public class PersonYeDelegate extends AppActivity implements OnRefreshLoadMoreListener {

    private SmartRefreshLayout mSmartRefresh;
    private TextView mTvMoney;
    private MineMoneyAdapter mAdapter;
    /** The next page to request; it advances after a page that had records. */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.delegate_person_ye_layout;
    }

    @Override
    protected void initView() {
        mTvMoney = findViewById(R.id.tv_money);
        mSmartRefresh = findViewById(R.id.smartRefresh);
        mSmartRefresh.setOnRefreshLoadMoreListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(new PersonYeDelegate$1(this));
        mAdapter = new MineMoneyAdapter(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        getList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resets to page 1 so the answer replaces the list instead of appending to it.
        page = 1;
        getList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Requests whatever page the last success left; a failed request does not move page, so
        // the next load-more asks for the same page again.
        getList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 888: the top-up page opened by PersonYeDelegate$1.
        if (requestCode == 888 && resultCode == RESULT_OK) {
            // Only RESULT_OK refreshes; a cancelled top-up leaves the list as it is.
            onRefresh(mSmartRefresh);
        }
    }

    private void getList() {
        // ListListener reads page when the answer arrives to choose between replace and append.
        EasyHttp.get(this).api(new PayWatchApi().setPage(page)).request(new ListListener());
    }

    /**
     * Handles both a server-flagged failure and a failed request, and ends both the refresh and
     * the load-more animation in each case.
     */
    private final class ListListener implements OnHttpListener<HttpData<PayWatchApi.WatchBean>> {

        @Override
        public void onSucceed(HttpData<PayWatchApi.WatchBean> result) {
            mSmartRefresh.finishRefresh();
            mSmartRefresh.finishLoadMore();
            // A server-flagged failure shows its message and leaves the list, the balance and page
            // unchanged.
            if (!result.isRequestSucceed()) {
                ToastUtils.show(result.getMessage());
                return;
            }
            mTvMoney.setText("¥" + result.getData().getBalance());
            List<PayWatchApi.WatchBean.ItemsBean> items = result.getData().getItems();
            List<MultipleItemEntity> rows = new ArrayList<>();
            for (PayWatchApi.WatchBean.ItemsBean item : items) {
                // Type 1 rows carry the record under the key "data"; type 2 is the empty-state row
                // added below.
                rows.add(MultipleItemEntity.builder().setItemType(1).setField("data", item).build());
            }
            // Example: a refresh that returns 0 items shows one empty row, sets no more data and
            // leaves page at 1.
            if (page == 1) {
                // 没有记录时显示一行空状态
                if (rows.isEmpty()) {
                    rows.add(MultipleItemEntity.builder().setItemType(2).build());
                }
                mAdapter.setList(rows);
            } else {
                mAdapter.addData(rows);
            }
            // An empty page stops load-more; e.g. page 3 with 0 items keeps page at 3.
            mSmartRefresh.setNoMoreData(items.isEmpty());
            if (!items.isEmpty()) {
                page++;
            }
        }

        @Override
        public void onFail(Exception e) {
            mSmartRefresh.finishRefresh();
            mSmartRefresh.finishLoadMore();
            ToastUtils.show(e.getMessage());
        }
    }
}
