/*
 * Shows one product's header, taken from the passed goods object, above a paged list of its
 * viewing records from StoreGoodHistoryApi. initView wires the refresh layout and the adapter and
 * fills the header. initData loads page 1, pull-to-refresh resets page to 1, and load-more asks
 * for the next page. getList is the only loader. Its callback decides between replacing,
 * appending, showing the empty state or ending paging, and it advances page only after a page with
 * items.
 */
package mall.orange.store.activity;

import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import mall.orange.store.R;
import mall.orange.store.api.StoreGoodHistoryApi;
import mall.orange.store.bean.VisitorConvert;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.widget.StatusLayout;

/**
 * 商品历史记录：访客统计里点开的一件商品（goods，状态 type），下面是它的浏览记录，按页加载
 */
public class GoodHistoryActivity extends AppActivity implements StatusAction, OnRefreshLoadMoreListener {

    @Autowired
    int id;
    @Autowired
    String type;
    /**
     * Header data. When it is null, the header views keep their layout defaults and only the type
     * label is set.
     */
    @Autowired
    VisitorConvert goods;

    private StatusLayout mStatusLayout;
    private SmartRefreshLayout mSmartRefresh;
    private final HistoryAdapter mAdapter = new HistoryAdapter();
    /**
     * The next page to request. It starts at 1 and only grows after a page returns items.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_good_history;
    }

    @Override
    protected void initView() {
        mStatusLayout = findViewById(R.id.statusLayout);
        mSmartRefresh = findViewById(R.id.smartRefresh);
        mSmartRefresh.setOnRefreshLoadMoreListener(this);
        ((RecyclerView) findViewById(R.id.recyclerView)).setAdapter(mAdapter);
        // The header is filled only when goods was passed, while the type label below is always
        // set.
        if (goods != null) {
            GlideApp.with(this).load(goods.getPicImg())
                    .apply(ImageOptionUtils.getRoundOptions((int) getResources().getDimension(R.dimen.dp_4)))
                    .into((ImageView) findViewById(R.id.iv_goods));
            ((TextView) findViewById(R.id.tv_goods_title)).setText(goods.getTitle());
            ((TextView) findViewById(R.id.tv_goods_price)).setText("¥" + goods.store_price);
            TextView shopPrice = findViewById(R.id.tv_goods_shop_price);
            shopPrice.setText("¥" + goods.shop_price);
            // Draws a line through the shop price so it reads as crossed out next to the store
            // price.
            shopPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            ((TextView) findViewById(R.id.tv_goods_data)).setText(goods.getPlatformType());
        }
        ((TextView) findViewById(R.id.tv_goods_type)).setText(type);
    }

    @Override
    protected void initData() {
        getList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reset before loading, so the callback treats the reply as page 1 and replaces the list
        // instead of appending.
        page = 1;
        getList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Uses page as left by the last success, for example 2 after page 1 returned items.
        getList();
    }

    private void getList() {
        EasyHttp.get(this).api(new StoreGoodHistoryApi().setGoods_id(id).setPage(page))
                .request(new HttpCallback<HttpData<StoreGoodHistoryApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<StoreGoodHistoryApi.Bean> result) {
                        // Ends the refresh animation on every reply that reaches onSucceed,
                        // whatever it holds.
                        mSmartRefresh.finishRefresh();
                        // On a failed result the counter stays, so the next load-more retries the
                        // same page.
                        if (!result.isRequestSucceed()) {
                            mSmartRefresh.finishLoadMore();
                            return;
                        }
                        List<StoreGoodHistoryApi.Bean.Items> items = result.getData().getItems();
                        // An empty page ends paging and page is not advanced.
                        if (items.isEmpty()) {
                            mSmartRefresh.finishLoadMoreWithNoMoreData();
                            // Only on page 1 does an empty reply clear the old rows and show the
                            // empty state; an empty later page keeps what is already shown.
                            if (page == 1) {
                                mAdapter.setList(items);
                                showEmpty();
                            }
                            return;
                        }
                        if (page == 1) {
                            mAdapter.setList(items);
                            hideStatus();
                            // Clears a no-more-data state left by an earlier load, so load-more
                            // works again after a refresh.
                            mSmartRefresh.setNoMoreData(false);
                        } else {
                            mAdapter.addData(items);
                        }
                        mSmartRefresh.finishLoadMore();
                        // For example, page 1 with items makes page 2, and page 2 with items makes
                        // page 3; if page 3 then comes back empty, page stays 3 and load-more
                        // stops.
                        page++;
                    }
                });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    /**
     * Binds one viewing record: the avatar with 4dp rounded corners, the user name, the time and
     * the order status name.
     */
    private static final class HistoryAdapter extends BaseQuickAdapter<StoreGoodHistoryApi.Bean.Items, BaseViewHolder> {

        HistoryAdapter() {
            super(R.layout.item_good_history);
        }

        @Override
        protected void convert(BaseViewHolder holder, StoreGoodHistoryApi.Bean.Items item) {
            GlideApp.with(getContext()).load(item.getUseravatar())
                    .apply(ImageOptionUtils.getRoundOptions((int) getContext().getResources().getDimension(R.dimen.dp_4)))
                    .into((ImageView) holder.getView(R.id.iv_avatar));
            holder.setText(R.id.tv_name, item.getUsername())
                    .setText(R.id.tv_time, item.getCreated_at())
                    .setText(R.id.tv_status, item.getOrder_status_name());
        }
    }
}
