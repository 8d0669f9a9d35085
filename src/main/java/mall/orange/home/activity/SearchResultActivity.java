/*
 * Pages through SearchResultRmApi results ten at a time, with page as the only paging state.
 * Refresh resets page to 1, each non-empty reply advances it, and load-more requests its current
 * value. Each goods in the raw JSON, together with its labels, becomes a MultipleItemEntity
 * through IndexDataConver_BP. Page 1 replaces the list and later pages append to it. An empty
 * reply ends load-more, and on page 1 it also shows the empty view.
 */
package mall.orange.home.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.home.adapter.SearchResultAdapter;
import mall.orange.home.api.SearchResultRmApi;
import mall.orange.home.bp.IndexDataConver_BP;
import mall.orange.home.widget.util.ViewConfig;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.EmptyUtils;

/**
 * 搜索结果 (/home/search/good/result): the goods of a keyword, or of a coupon (coupon_id), in a
 * two-column grid with refresh and load-more. Coming back tells the search page to reload its history.
 */
public class SearchResultActivity extends AppActivity implements OnRefreshLoadMoreListener {

    /**
     * The search text, which is also used as the title when set.
     */
    @Autowired
    String keywords;
    /** 从首页搜索进入时搜全部类型，否则只搜商品 */
    @Autowired
    boolean main_index;
    /**
     * When set, common_type is null in the request; the title uses it only if keywords are empty.
     */
    @Autowired
    String coupon_id;

    private SmartRefreshLayout mRefreshLayout;
    private FrameLayout mLayoutEmpty;
    private SearchResultAdapter mAdapter;
    /**
     * Next page to request; it starts at 1 and moves only after a non-empty reply.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void initView() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        // Keywords take priority over coupon_id for the title; with neither set, the layout's
        // title stays.
        if (EmptyUtils.isNotEmpty(keywords)) {
            titleBar.setTitle(keywords);
        } else if (EmptyUtils.isNotEmpty(coupon_id)) {
            titleBar.setTitle("可用商品");
        }
        mRefreshLayout = findViewById(R.id.smartRefreshLayout);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mLayoutEmpty = findViewById(R.id.layout_empty);
        mLayoutEmpty.addView(ViewConfig.setEmptyView(this, "没有找到相关商品", "换个关键词试试吧", R.drawable.base_empty_data));

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mAdapter = new SearchResultAdapter(R.layout.orange_item_t_style_cate);
        // The member type comes from MMKV key user_type, defaulting to 1, and is given to the
        // adapter before any data arrives.
        mAdapter.setmMemberType(MMKV.defaultMMKV().decodeInt("user_type", 1));
        // The GOODS_ID field is cast to int, so the row builder must store it as an Integer.
        mAdapter.setOnItemClickListener((adapter, view, position) -> ARouter.getInstance()
                .build("/home/good/detail")
                .withInt("id", (int) mAdapter.getItem(position).getField(CommonOb.MultipleFields.GOODS_ID))
                .navigation());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // 搜索页收到 RESULT_OK 后刷新搜索历史
        setResult(RESULT_OK);
        getGoodsList();
    }

    private void getGoodsList() {
        // common_type is 1 unless the page came from the home search or has a coupon, in which
        // case it is null.
        EasyHttp.get(this)
                .api(new SearchResultRmApi()
                        .setSearch_key(keywords)
                        .setCoupon_id(coupon_id)
                        .setCommon_type(main_index || EmptyUtils.isNotEmpty(coupon_id) ? null : 1)
                        .setPage(page)
                        .setPage_size(10))
                .request(new OnHttpListener<String>() {
                    @Override
                    public void onSucceed(String result) {
                        // Refresh is finished first, whichever action started the request.
                        mRefreshLayout.finishRefresh();
                        // The reply must contain a data object. A missing goods_list gives an
                        // empty page, and a goods without labels just gets an empty label list.
                        JSONArray goods = JSONObject.parseObject(result).getJSONObject("data").getJSONArray("goods_list");
                        List<MultipleItemEntity> list = new ArrayList<>();
                        for (int i = 0; goods != null && i < goods.size(); i++) {
                            JSONObject jo = goods.getJSONObject(i);
                            List<MultipleItemEntity> labels = new ArrayList<>();
                            JSONArray labelArray = jo.getJSONArray("labels");
                            for (int j = 0; labelArray != null && j < labelArray.size(); j++) {
                                labels.add(IndexDataConver_BP.getBP_GusseLove_Label(labelArray.getJSONObject(j)));
                            }
                            list.add(IndexDataConver_BP.getOrangeShowInfo(jo, labels, 5));
                        }
                        // Page 1 replaces the list and re-enables load-more, which an earlier
                        // empty page may have turned off. It shows the empty view only when
                        // nothing came back.
                        if (page == 1) {
                            mAdapter.setList(list);
                            mRefreshLayout.setNoMoreData(false);
                            mLayoutEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                        } else {
                            mAdapter.addData(list);
                        }
                        // Example: page 2 returns 10 goods, which are appended, and page becomes
                        // 3. If page 3 returns none, load-more stops and page stays 3 until a
                        // refresh sets it back to 1.
                        if (list.isEmpty()) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            mRefreshLayout.finishLoadMore();
                            page++;
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed request stops both indicators and leaves page unchanged, so the
                        // next load-more retries the same page.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore(false);
                    }
                });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // page is reset before the request, so the reply replaces the list.
        page = 1;
        getGoodsList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        getGoodsList();
    }
}
