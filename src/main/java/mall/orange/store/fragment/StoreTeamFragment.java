/*
 * Shows a team member list for one list type, with cursor-based paging, pull-to-refresh, keyword
 * search and a date range. Each request sends the current cursor (lastId), search word, search
 * type, type and time range. The response replaces or extends the adapter and returns the next
 * cursor. The host StoreTeamActivity feeds search and date filters in through setSearchInfo and
 * setChoose, which restart from the first page. On a first-page response the fragment hands the
 * server's search type map back to that activity.
 */
package mall.orange.store.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.LinkedHashMap;
import java.util.List;

import mall.orange.store.R;
import mall.orange.store.activity.StoreTeamActivity;
import mall.orange.store.adapter.TeamListAdapter;
import mall.orange.store.api.StoreTeamApi;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.widget.StatusLayout;

import okhttp3.Call;

public class StoreTeamFragment extends AppFragment<StoreTeamActivity>
        implements OnRefreshLoadMoreListener, StatusAction {
    /**
     * Range bounds stay null until setChoose supplies them and are sent as they are with every
     * request.
     */
    private Long beginAt=null;
    private Long endAt=null;
    private SmartRefreshLayout mSmartRefresh;
    private StatusLayout mStatusLayout;
    private RecyclerView mRecyclerView;
    private TeamListAdapter adapter;
    private String queryType;
    private String keywords;
    /**
     * Paging cursor from the previous response; 0 means the first page, and onRefresh sets it back
     * to 0.
     */
    private int lastId;
    private boolean isLoad;

    private int type;


    /**
     * The type argument selects which team list this instance requests.
     */
    public static Fragment newInstance(int type) {
        StoreTeamFragment fragment = new StoreTeamFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.include_refresh_list;
    }

    @Override
    protected void initView() {
        mSmartRefresh = findViewById(R.id.smartRefresh);
        mStatusLayout = findViewById(R.id.statusLayout);
        mRecyclerView = findViewById(R.id.recyclerView);
        mSmartRefresh.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        // Falls back to 1 when no "type" argument was set.
        this.type = getInt("type",1);
        adapter = new TeamListAdapter(getContext());
        adapter.setOnItemClickListener((recyclerView, itemView, position) -> {
        });
        mRecyclerView.setAdapter(adapter);
        getList();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        lastId=0;
        getList();
    }

    private void getList() {
        // Snapshot of the cursor at send time. The callback compares it with the live lastId, so a
        // response whose cursor has since moved, e.g. a load-more from cursor 40 answered after a
        // refresh reset it to 0, is dropped.
        int oldLastId=lastId;
        EasyHttp.get(this)
                .api(new StoreTeamApi()
                        .setSearch_word(keywords)
                        .setLast_id(lastId)
                        .setSearch_type(queryType)
                        .setType(type)
                        .setBegin_at(beginAt)
                        .setEnd_at(endAt)
                )
                .request(new HttpCallback<HttpData<StoreTeamApi.Bean>>(StoreTeamFragment.this) {
                    @Override
                    public void onStart(Call call) {
                        // The blocking progress dialog appears only for first-page loads, so
                        // load-more relies on the refresh footer alone.
                        if (lastId==0){
                            showDialog();
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        hideDialog();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        if (mSmartRefresh != null) {
                            mSmartRefresh.finishRefresh();
                            mSmartRefresh.finishLoadMore();
                        }
                    }

                    @Override
                    public void onSucceed(HttpData<StoreTeamApi.Bean> result) {
                        if (mSmartRefresh != null) mSmartRefresh.finishRefresh();
                        if (result.isRequestSucceed()) { //数据请求成功才获取下次请求页和刷新列表
                            if (lastId==0){
                                // Only first-page responses pass the search type map to the
                                // activity, so the activity's search options follow each refresh.
                                LinkedHashMap<String,String> search_type_map=result.getData().getSearch_type_map();
                                ((StoreTeamActivity)getAttachActivity()).setQueryType(search_type_map);
                            }

                            List<StoreTeamApi.Bean.ItemsBean> bean = result.getData().getItems();
                            // An empty but current response ends paging. If it was the first page,
                            // the list is also cleared and the empty status shown.
                            if (bean.size() == 0 && lastId == oldLastId) {
                                mSmartRefresh.finishLoadMoreWithNoMoreData();
                                mSmartRefresh.finishLoadMore();
                                if (lastId == 0) {//为空时
                                    adapter.setData(bean);
                                    showEmpty();
                                }
                            } else {
                                //判断是当前页而不是下一页
                                if (lastId==oldLastId) {
                                    if (lastId == 0) {
                                        adapter.setData(bean);
                                        hideStatus();
                                        mSmartRefresh.setNoMoreData(false);
                                    } else {
                                        adapter.addData(bean);
                                    }
                                    // The server's last_id becomes the cursor for the next
                                    // load-more.
                                    lastId = result.getData().getLast_id();
                                    mSmartRefresh.finishLoadMore();
                                }
                            }
                        }else {
                            ToastUtils.show(result.getMessage());
                        }
                    }
                });
    }
    /**
     * Changing the search restarts from the first page. It calls onRefresh directly with
     * mSmartRefresh, which is null before initView has run.
     */
    public void setSearchInfo(String searchType,String keywords){
        this.queryType=searchType;
        this.keywords=keywords;
        onRefresh(mSmartRefresh);
    }
    /**
     * Stores the range and reloads only when the view exists; if it is called earlier, the first
     * getList from initData picks up the stored values.
     */
    public void setChoose(long beginAt,long endAt){
        this.beginAt=beginAt;
        this.endAt=endAt;
        if (mSmartRefresh!=null){
            onRefresh(mSmartRefresh);
        }
    }

    JSONObject object;
}
