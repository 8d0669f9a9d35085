/*
 * Pages through a shop's income and expense records for one symbol type, shows them grouped under
 * title keys in a RecyclerView, and shows income and expense totals for the chosen time window.
 * getBudgetStatistic fetches the totals and, on its first response only, the named date ranges
 * that filters refer to; getBudgetList fetches one page using the last_id cursor held in id_2,
 * where "0" means the first page. Pull-to-refresh resets the cursor and reruns both requests,
 * while load-more reruns the list request only. Filters arrive as "shop_budge_refresh" events, and
 * a login success queues a refresh for the next onResume.
 */
package mall.orange.store.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mall.orange.store.R;
import mall.orange.store.activity.ShopBudgetActivity;
import mall.orange.store.adapter.BudgetAdapter;
import mall.orange.store.api.StoreBudgetListApi;
import mall.orange.store.api.StoreBudgetStatApi;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.widget.StatusLayout;
import mall.orange.ui.widget.fillter.AutoConverChooseObject;

public class BudgetListDelegate extends AppFragment implements
        OnRefreshLoadMoreListener, StatusAction {

    private SmartRefreshLayout swipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private BudgetAdapter mAdapter;
    private StatusLayout mStatusLayout;
    private AppCompatTextView mBudgetTitle;
    private int page = 20;
    /**
     * Symbol type sent to the list API and compared with the index of incoming filter events;
     * initData sets it from the "type" argument.
     */
    private int type = 0;
    private boolean isSetting = false;
    private int mCurrentCount = 0;

    /**
     * Time window sent to both APIs; it stays 0 until a filter sets it.
     */
    private long end_time = 0, start_time = 0;
    /**
     * Stays 1 until the first statistic response arrives; while it is 1 the statistic request
     * sends first = 1 and the response is read for the date ranges.
     */
    private int first = 1;
    private String inComingMoney = "0.0", payMoney = "0.0";
    private String keywords = "";
    /**
     * Paging cursor kept as text. "0" requests the first page and marks the response as a reload,
     * and after each successful list response it takes the server's last_id. It is parsed with
     * Integer.valueOf, so it must hold integer text.
     */
    private String id_2 = "0";

    /**
     * Set by a login event and cleared by onResume, which then runs a full refresh.
     */
    private boolean isRefresh;
    /**
     * Latest filter received, kept so that a filter which arrived before the date ranges can be
     * reapplied later.
     */
    private AutoConverChooseObject object = new AutoConverChooseObject();
    /**
     * Named date ranges from the first statistic response, keyed by the filter's timeType, each
     * with begin_at and end_at.
     */
    private JSONObject dateObject;
    /**
     * Set when a named-range filter arrives before dateObject is loaded; the statistic callback
     * then reapplies the filter and refreshes.
     */
    private boolean isRefreshDate = false;

    /**
     * Stores the symbol type in the arguments, where initData reads it.
     */
    public static BudgetListDelegate newInstance(int type) {
        BudgetListDelegate fragment = new BudgetListDelegate();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Full reload: the cursor goes back to "0" and both requests are sent together. Each request
     * reads start_time and end_time when it is built, so a filter must be applied before this
     * call.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 20;
        id_2 = "0";
        mCurrentCount = 0;
        getBudgetStatistic();
        getBudgetList();
    }

    /**
     * Runs a refresh queued by a login event once the fragment resumes, clearing the flag first so
     * the refresh runs once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isRefresh) {
            isRefresh = false;
            onRefresh(swipeRefreshLayout);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.delegate_budget_list_layout;
    }

    @Override
    protected void initView() {
        mBudgetTitle = findViewById(R.id.budget_title);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = findViewById(R.id.recyclerView);
        mStatusLayout = findViewById(R.id.statusLayout);

        swipeRefreshLayout.setOnRefreshLoadMoreListener(this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mAdapter = new BudgetAdapter(R.layout.item_budget_layout, new ArrayList<>());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * The type argument is read before the first list request, because that request sends it as
     * the symbol type.
     */
    @Override
    protected void initData() {
        type = getArguments().getInt("type");
        getBudgetList();
        getBudgetStatistic();
    }

    /**
     * Every budget fragment receives every filter event, but only the one whose type equals
     * object.index applies it; an event with index 1 is ignored by the fragment created with type
     * 0.
     */
    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        String action = event.getAction();
        if (action.equals("login_success")) {
            isRefresh = true;
        }else if (action.equals("shop_budge_refresh")){
            object = (AutoConverChooseObject) event.getData();
            if (object.index == type){
                refreshFillter(object);
                onRefresh(swipeRefreshLayout);
            }
        }

    }

    /**
     * Turns a filter into start_time, end_time and keywords. With no timeType, startTime and
     * endTime are parsed as longs for a custom range; with a timeType, the range comes from
     * dateObject. A timeType missing from a loaded dateObject leaves the previous window
     * unchanged.
     */
    private void refreshFillter(AutoConverChooseObject object){
        String timeType = object.timeType;
        if (TextUtils.isEmpty(timeType)){
            start_time = Long.valueOf(object.startTime);
            end_time = Long.valueOf(object.endTime);
        }else {
            if (dateObject != null){
                if (dateObject.containsKey(timeType)){
                    JSONObject jsonObject = dateObject.getJSONObject(timeType);
                    start_time = jsonObject.getLong("begin_at");
                    end_time = jsonObject.getLong("end_at");
                }
            }else {
                // date ranges not loaded yet; apply the filter once the statistic request returns
                isRefreshDate = true;
                // Clears a queued login refresh; the refresh will come from the statistic callback
                // instead.
                isRefresh = false;
            }
        }
        keywords = object.keyword;
    }

    /**
     * Fetches totals for the current window. The first response also supplies dateObject and sets
     * first to 0, so later requests send first = 0.
     */
    private void getBudgetStatistic() {
        EasyHttp.get(this).api(new StoreBudgetStatApi()
                .setBegin_at(start_time)
                .setEnd_at(end_time)
                .setFirst(first))
                .request(new HttpCallback<String>(this) {
                    @Override
                    public void onSucceed(String result) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        JSONObject data = jsonObject.getJSONObject("data");

                        if (first == 1) {
                            first = 0;
                            dateObject = data.getJSONObject("date");
                        }
                        // Totals are shown only when stat is present: income 12.50 and expense
                        // 3.00 render as "收入:12.50元   支出:3.00元". Without stat the title keeps its
                        // previous text.
                        JSONObject stat = data.getJSONObject("stat");
                        if (EmptyUtils.isNotEmpty(stat)) {
                            StringBuffer budgetTitle = new StringBuffer();
                            inComingMoney = stat.getString("income_amount");
                            payMoney = stat.getString("expend_amount");

                            budgetTitle.append("收入:")
                                    .append(inComingMoney)
                                    .append("元   ")
                                    .append("支出:")
                                    .append(payMoney)
                                    .append("元    ");
                            mBudgetTitle.setText(budgetTitle.toString());
                        }
                        // Completes a filter deferred in refreshFillter. dateObject is now set, so
                        // the named range resolves, and onRefresh reloads the list with it and
                        // also fetches the totals again.
                        if (isRefreshDate){
                            isRefreshDate = false;
                            refreshFillter(object);
                            onRefresh(swipeRefreshLayout);
                        }
                    }
                });
    }

    /**
     * Fetches one page after the id_2 cursor for the current window and type, and turns the
     * response into group entities for the adapter.
     */
    private void getBudgetList() {
        EasyHttp.get(this).api(new StoreBudgetListApi()
                .setBegin_at(start_time)
                .setEnd_at(end_time)
                .setLast_id(Integer.valueOf(id_2))
                .setSymbol_type(type))
                .request(new OnHttpListener<String>() {

                    @Override
                    public void onSucceed(String result) {
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.finishRefresh();
                        }
                        if (mAdapter != null) {
                            JSONObject jsonObject = JSON.parseObject(result);
                            JSONObject data = jsonObject.getJSONObject("data");

                            // First page only: the empty view is installed, and the capital
                            // balance is passed to the host when the host is a ShopBudgetActivity.
                            if ("0".equals(id_2)) {
                                View view = LayoutInflater.from(getContext()).inflate(R.layout.empty_list_order, null);
                                AppCompatTextView emptyTextView = view.findViewById(R.id.tvText);
                                emptyTextView.setText("还没有相关订单呢~");
                                mAdapter.setEmptyView(view);

                                JSONObject capital = data.getJSONObject("capital");
                                String balance = capital.getString("balance");
                                FragmentActivity activity = getActivity();
                                if (activity instanceof ShopBudgetActivity) {
                                    ((ShopBudgetActivity) activity).setTopInfo(balance);
                                }
                            }
                            // items is an object whose keys are group titles. It is serialized
                            // with sorted keys and parsed back into a LinkedHashMap with ordered
                            // fields, so iteration follows the sorted key order rather than the
                            // parser's order.
                            List<MultipleItemEntity> data_ = new ArrayList<>();
                            JSONObject items = data.getJSONObject("items");
                            String string = JSONObject.toJSONString(items, SerializerFeature.MapSortField);
                            Map<String, Object> map = JSON.parseObject(string, new TypeReference<LinkedHashMap<String, Object>>() {
                            }, Feature.OrderedField);
                            Set<Map.Entry<String, Object>> entries = map.entrySet();

                            for (Map.Entry<String, Object> entry : entries) {
                                MultipleItemEntity groupEntity = MultipleItemEntity.builder()
                                        .build();
                                List<MultipleItemEntity> budgetList = new ArrayList<>();
                                String key = entry.getKey();
                                Object value = entry.getValue();
                                // Each group value must be a JSON object. Its items array may be
                                // missing, which yields a group with an empty list.
                                JSONObject jsonObject1 = (JSONObject) value;
                                JSONArray contentItems = jsonObject1.getJSONArray("items");
                                int contentNums = 0;
                                if (contentItems != null) {
                                    contentNums = contentItems.size();
                                }
                                for (int j = 0; j < contentNums; j++) {
                                    // Each record's fields go into EXTEND_1 to EXTEND_11 in a
                                    // fixed order. type and target_id are stored as ints, which
                                    // are 0 when absent, and the rest are stored as strings.
                                    MultipleItemEntity entity = MultipleItemEntity.builder().build();
                                    JSONObject contentJsonObject = contentItems.getJSONObject(j);
                                    entity.setField(CommonOb.ExtendFields.EXTEND_1, contentJsonObject.getString("type_name"));
                                    entity.setField(CommonOb.ExtendFields.EXTEND_2, contentJsonObject.getString("money"));
                                    entity.setField(CommonOb.ExtendFields.EXTEND_3, contentJsonObject.getString("order_sn"));
                                    entity.setField(CommonOb.ExtendFields.EXTEND_4, contentJsonObject.getString("created_at"));
                                    entity.setField(CommonOb.ExtendFields.EXTEND_5, contentJsonObject.getIntValue("type"));
                                    entity.setField(CommonOb.ExtendFields.EXTEND_6, contentJsonObject.getString("symbol"));
                                    entity.setField(CommonOb.ExtendFields.EXTEND_7, contentJsonObject.getIntValue("target_id"));
                                    entity.setField(CommonOb.ExtendFields.EXTEND_8, contentJsonObject.getString("status_name"));
                                    entity.setField(CommonOb.ExtendFields.EXTEND_9, contentJsonObject.getString("common_type"));
                                    entity.setField(CommonOb.ExtendFields.EXTEND_10, contentJsonObject.getString("remark"));
                                    entity.setField(CommonOb.ExtendFields.EXTEND_11, contentJsonObject.getString("uid"));
                                    budgetList.add(entity);
                                }

                                groupEntity.setField(CommonOb.CommonFields.TITLE, key);
                                groupEntity.setField(CommonOb.CommonFields.LIST, budgetList);
                                data_.add(groupEntity);
                            }
                            // Reversing turns the ascending key order into descending, so keys a,
                            // b, c are shown as c, b, a. The reversal is per page, so appended
                            // pages follow in their own descending order.
                            Collections.reverse(data_);
                            // No groups means the data has ended: load-more is closed for good,
                            // and on the first page the empty status is shown and the list is
                            // cleared.
                            if (entries.size() == 0) {
                                swipeRefreshLayout.finishLoadMoreWithNoMoreData();
                                swipeRefreshLayout.finishLoadMore();
                                if ("0".equals(id_2)) {
                                    showEmpty();
                                    mAdapter.setNewInstance(data_);
                                }
                            } else {
                                // A first page replaces the list and reopens load-more after an
                                // earlier end; later pages append.
                                if ("0".equals(id_2)) {
                                    mAdapter.setNewInstance(data_);
                                    swipeRefreshLayout.resetNoMoreData();
                                } else {
                                    mAdapter.addData(data_);
                                }
                                hideStatus();
                                swipeRefreshLayout.finishLoadMore();
                            }
                            // The cursor advances only on success, including on an empty page. A
                            // failed request leaves it unchanged, so the next load-more asks for
                            // the same page.
                            id_2 = data.getString("last_id");
                        }
                    }

                    // Ends both the refresh and the load-more animations with success set to
                    // false.
                    @Override
                    public void onFail(Exception e) {
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.finishRefresh(false);
                            swipeRefreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }



    /**
     * Load-more fetches the next page with the current id_2; the totals are not requested again.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        getBudgetList();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

}
