/*
 * Shows a store's visitor statistics: a header with three visitor counters and a pull-to-refresh,
 * page-numbered list of goods with per-item visitor, buyer and order counts. initView wires the
 * views, row clicks and the tips dialog, and initData then fires the counter request and the first
 * list request. Load-more requests the current page, while refresh resets the page to 1 and
 * reloads only the list. The shared page field links the list callbacks to later requests. Both
 * request callbacks also end the refresh animation.
 */
package mall.orange.store.fragment;

import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.joanzapata.iconify.widget.IconTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.List;

import mall.orange.store.R;
import mall.orange.store.adapter.StoreWatchGoodsAdapter;
import mall.orange.store.api.StoreWatchGoodsApi;
import mall.orange.store.api.StoreWatchNumberApi;
import mall.orange.store.bean.VisitorConvert;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.dialog.CommonDialog;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.RpNavigationUtil;
import mall.orange.ui.util.RxViewUtil;
import mall.orange.ui.widget.TextBoldView;
import mall.repai.city.base.BaseDialog;

public class StoreStatisticFragment extends AppFragment implements OnLoadMoreListener, OnRefreshListener {


    private RecyclerView mInfoList;
    private SmartRefreshLayout mPtr;
    private StoreWatchGoodsAdapter adapter;
    /**
     * Next page to request. It starts at 1, is reset to 1 by onRefresh and only advances after a
     * non-empty successful page, so an empty or failed load asks for the same page again next
     * time.
     */
    private int page = 1;
    private final int PAGE_SIZE = 10; // 默认获取每页10条数据
    // 头部布局
    private AppCompatTextView mTextTv;
    private TextBoldView mPersonTv, mGoodsTv, mOrderTv;
    private IconTextView tipsIcon;


    public static StoreStatisticFragment newInstance() {
        return new StoreStatisticFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_statistic_layout;
    }

    @Override
    protected void initView() {
        mPtr = findViewById(R.id.mPtr);
        mPtr.setOnRefreshListener(this);
        mPtr.setOnLoadMoreListener(this);
        mInfoList = findViewById(R.id.fg_statistic_list);

        mTextTv = findViewById(R.id.fg_statistic_text);
        mPersonTv = findViewById(R.id.fg_statistic_person);
        mGoodsTv = findViewById(R.id.fg_statistic_goods);
        mOrderTv = findViewById(R.id.fg_statistic_order);
        tipsIcon = findViewById(R.id.fg_statistic_icon);

        adapter = new StoreWatchGoodsAdapter();
        mInfoList.setLayoutManager(new LinearLayoutManager(getContext()));
        mInfoList.setAdapter(adapter);
        // Packs the tapped row into a VisitorConvert and opens the goods history route with the
        // goods id and status name. The summary text joins the three counts, e.g. 12 visitors, 3
        // buyers and 4 orders give 浏览人数：12人成交人数：3人订单数：4单.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (adapter != null) {
                StoreWatchGoodsApi.GoodsBean.Items item = adapter.getItem(position);

                int goods_id = item.getGoods_id();
                String name = item.getStatus_name();
                String thumb = item.getThumb();
                String store_price = item.getStore_price();
                String shop_price = item.getShop_price();
                String title = item.getTitle();
                int visitor_cnt = item.getVisitor_cnt();
                int order_user_cnt = item.getOrder_user_cnt();
                int order_cnt = item.getOrder_cnt();

                StringBuffer buffer = new StringBuffer();
                buffer.append("浏览人数：").append(visitor_cnt).append("人")
                        .append("成交人数：").append(order_user_cnt).append("人")
                        .append("订单数：").append(order_cnt).append("单");

                VisitorConvert convert = new VisitorConvert();
                convert.setPicImg(thumb);
                convert.setTitle(title);
                // Both prices arrive as strings and are parsed here, so they must hold numeric
                // text or Double.valueOf throws NumberFormatException inside the click.
                convert.store_price = Double.valueOf(store_price);
                convert.shop_price = Double.valueOf(shop_price);
                convert.setPlatformType(buffer.toString());
                ARouter.getInstance().build("/store/good/history")
                        .withInt("id", goods_id)
                        .withString("type", name)
                        .withObject("goods", convert)
                        .navigation();
            }
        });
        // Only the share area inside a row reacts here; the row's goods id goes to the shared
        // share screen under the kind "goods".
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            if (view.getId() == R.id.item_goods_share_cly) {
                int goods_id = adapter.getItem(position).getGoods_id();
                RpNavigationUtil.shareActivity("goods",goods_id);
            }
        });
        RxViewUtil.timeClicks(tipsIcon, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                // Untitled dialog with left-aligned explanatory text and no cancel button; its
                // single confirm button just dismisses it.
                new CommonDialog.Builder<>(getActivity())
                        .setTitle("")
                        .setMessageGravity(Gravity.LEFT)
                        .setMessage(getResources().getString(R.string.store_statistic_msg))
                        .setCancel(null)
                        .setConfirm("知道了")
                        .setOnClickListener(R.id.tv_ui_confirm, new BaseDialog.OnClickListener<View>() {
                            @Override
                            public void onClick(BaseDialog dialog, View view) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });
    }

    /**
     * Fills the three header counters from the visitor statistics API. It is only called from
     * initData, so pull-to-refresh leaves these numbers as they were.
     */
    private void getWatchPersonHeader() {
        EasyHttp.get(this)
                .api(new StoreWatchNumberApi())
                .request(new OnHttpListener<HttpData<StoreWatchNumberApi.WatchBean>>() {

                    @Override
                    public void onSucceed(HttpData<StoreWatchNumberApi.WatchBean> result) {
                        if (mPtr != null) mPtr.finishRefresh();
                        if (result.isRequestSucceed()){
                            StoreWatchNumberApi.WatchBean.Stat stat = result.getData().getStat();
                            // When the stat block is missing the counters keep their previous text
                            // rather than being cleared.
                            if (EmptyUtils.isNotEmpty(stat)){
                                int visitor_cnt = stat.getVisitor_cnt();
                                int goods_visitor_cnt = stat.getGoods_visitor_cnt();
                                int visitor_order_cnt = stat.getVisitor_order_cnt();
                                mPersonTv.setText(String.valueOf(visitor_cnt));
                                mGoodsTv.setText(String.valueOf(goods_visitor_cnt));
                                mOrderTv.setText(String.valueOf(visitor_order_cnt));
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (mPtr != null) mPtr.finishRefresh();
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Requests one page of PAGE_SIZE goods for the current page number. It replaces the adapter
     * data on page 1 and appends on later pages, then advances the page.
     */
    private void getWatchListInfo() {
        EasyHttp.get(this)
                .api(new StoreWatchGoodsApi().setPage(page).setPage_size(PAGE_SIZE))
                .request(new OnHttpListener<HttpData<StoreWatchGoodsApi.GoodsBean>>() {

                    @Override
                    public void onSucceed(HttpData<StoreWatchGoodsApi.GoodsBean> result) {
                        if (mPtr != null) mPtr.finishRefresh();
                        if (result.isRequestSucceed()) {
                            List<StoreWatchGoodsApi.GoodsBean.Items> records = result.getData().getItems();
                            // An empty page stops further loading. Only on page 1 is the list also
                            // cleared and the empty layout shown, so an empty page 3 keeps pages 1
                            // and 2 on screen.
                            if (records == null || records.size() == 0) {
                                if (page == 1) {
                                    adapter.setEmptyView(R.layout.layout_empty_item);
                                    adapter.setNewInstance(records);
                                }
                                if (mPtr != null) {
                                    mPtr.finishLoadMoreWithNoMoreData();
                                    mPtr.finishLoadMore();
                                }
                                return;
                            }
                            if (page == 1) {
                                adapter.setNewInstance(records);
                                // Re-enables load-more, which an earlier empty page may have
                                // switched off with finishLoadMoreWithNoMoreData.
                                mPtr.setNoMoreData(false);
                            } else {
                                adapter.addData(records);
                            }
                            if (mPtr != null)mPtr.finishLoadMore();
                            // Advanced only after data was shown, e.g. a refresh loads page 1 and
                            // sets page to 2, and the next load-more then asks for page 2.
                            page++;
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (mPtr != null) mPtr.finishRefresh();
                        // Passing false reports the load-more as failed; page is untouched, so the
                        // next pull retries the same page.
                        if (mPtr != null) mPtr.finishLoadMore(false);
                        e.printStackTrace();
                    }
                });
    }

    @Override
    protected void initData() {
        // Header and list requests run independently and their callbacks may arrive in any order.
        getWatchPersonHeader();
        getWatchListInfo();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getWatchListInfo();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Rewinding to page 1 makes the next success replace the adapter contents instead of
        // appending to them.
        page = 1;
        getWatchListInfo();
    }
}
