/*
 * Shows a paged list of the user's feedback entries, which can be pulled to refresh or scrolled to
 * load more. Each request goes through getList, which asks for the current page and on success
 * either replaces or appends the adapter data. The type map from each response is kept so the add
 * screen can offer the same categories. Tapping an entry opens its detail screen by id. Returning
 * from the add screen reloads from page one.
 */
package mall.orange.mine.activity;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;
import java.util.Map;

import mall.orange.mine.R;
import mall.orange.mine.adapter.SuggestListAdapter;
import mall.orange.mine.api.SuggestListApi;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.widget.StatusLayout;

import okhttp3.Call;

/**
 *    desc   : 意见反馈
 */
public class SuggestListActivity extends AppActivity implements OnRefreshLoadMoreListener, StatusAction{

    private TitleBar mTitleBar ;
    private SmartRefreshLayout mSmartRefresh;
    private StatusLayout statusLayout;
    private RecyclerView mRecyclerView ;
    private ShapeButton mBtnAdd ;
    /**
     * Next page number to request. It is reset to 1 by onRefresh and incremented only after a page
     * comes back with items, so it always points one past the last page shown.
     */
    private int page = 1;
    SuggestListAdapter adapter ;
    /**
     * Type map from the most recent successful response, or null before the first one. It is
     * handed to the add screen as is.
     */
    private Map<String, String> types ;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_suggest_list ;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mSmartRefresh = findViewById(R.id.smartRefresh);
        mRecyclerView = findViewById(R.id.recyclerView);
        statusLayout = findViewById(R.id.statusLayout);
        mBtnAdd = findViewById(R.id.btn_add);
        // Opens the add screen with request code 888, so onActivityResult can tell when it
        // returns.
        mBtnAdd.setOnClickListener(view -> {
            ARouter.getInstance().build("/mine/suggest/add")
                    .withObject("types",types)
                    .navigation(getActivity(),888);
        });

        mSmartRefresh.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        adapter = new SuggestListAdapter(getContext());
        // The click position indexes straight into the adapter data, and the item id is the only
        // thing passed to the detail screen.
        adapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            SuggestListApi.Bean.ItemsBean item = adapter.getItem(position);
            ARouter.getInstance().build("/mine/suggest/detail")
                    .withInt("id",item.getId())
                    .navigation();

        });
        mRecyclerView.setAdapter(adapter);
        // The first load runs only after the adapter is attached, because the success callback
        // writes into the adapter.
        getList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from request 888 reloads from page 1, whatever the resultCode, so a newly
        // added entry appears at the top.
        if(requestCode == 888){
            onRefresh(mSmartRefresh);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        getList();
    }

    /**
     * Called for the first load, for refresh and for load-more. Which page is fetched is decided
     * only by the shared page field.
     */
    private void getList() {
        EasyHttp.get(this)
                .api(new SuggestListApi().setPage(page))
                .request(new HttpCallback<HttpData<SuggestListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<SuggestListApi.Bean> data) {
                        if(mSmartRefresh != null){
                            mSmartRefresh.finishRefresh();
                        }
                        if (data.isRequestSucceed()){
                            types = data.getData().getType_map();
                            List<SuggestListApi.Bean.ItemsBean> items = data.getData().getItems();
                            // An empty first page shows the empty state, then opens the add screen
                            // and closes this list. An empty later page only tells the refresh
                            // layout there is no more data.
                            if(items.size() == 0){
                                if(page == 1){
                                    adapter.setData(items);
                                    showEmpty();
                                    mBtnAdd.performClick();
                                    finish();
                                }
                                mSmartRefresh.finishLoadMore();
                                mSmartRefresh.finishLoadMoreWithNoMoreData();
                            }else{
                                hideStatus();
                                if(page == 1){
                                    adapter.setData(items);
                                    mSmartRefresh.setNoMoreData(false);
                                }else{
                                    adapter.addData(items);
                                }
                                mSmartRefresh.finishLoadMore();
                                // Advances only on a non-empty page. For example, after page 1
                                // returns items, the next load-more asks for page 2.
                                page ++;
                            }
                        }else{
                            ToastUtils.show(data.getMessage());
                            // On a failed response page is left unchanged, so the next load-more
                            // asks for the same page again.
                            mSmartRefresh.finishLoadMore();
                        }
                    }

                    @Override
                    public void onStart(Call call) {
                        // Only a page-1 request reaches the base onStart. Load-more requests skip
                        // it.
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
}
