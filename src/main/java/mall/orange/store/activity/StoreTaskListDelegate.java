/*
 * Lists task cards from the missions API, optionally limited to one task type, and checks once at
 * start for a reward notice. getMissions fills the adapter and the status layout, and it also
 * stores the type list from the same reply. onRightClick turns that stored list into dialog
 * options, and the chosen type stays in mType for every later load. Pull-to-refresh, the type
 * dialog and the reward dialog's listener all call getMissions again.
 */
package mall.orange.store.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import mall.orange.store.R;
import mall.orange.store.adapter.TaskProtectLevelProvider;
import mall.orange.store.api.StoreMissionsApi;
import mall.orange.store.api.StoreTaskAptApi;
import mall.orange.store.dialog.StoreTaskDialog;
import mall.orange.store.dialog.TaskTipDialog;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.widget.StatusLayout;

/**
 * 任务排行：任务卡片（TaskProtectLevelProvider）带进度，标题栏右侧“筛选”按任务类型筛选（StoreTaskDialog）；
 * 有新发放的任务奖励时弹出 TaskTipDialog，关掉后刷新任务
 */
public class StoreTaskListDelegate extends AppActivity implements StatusAction {

    private StatusLayout mStatusLayout;
    private SmartRefreshLayout mSmartRefresh;
    private final TaskAdapter mAdapter = new TaskAdapter();
    /**
     * Starts empty, so tapping the filter before the first successful load opens a dialog with no
     * options.
     */
    private List<StoreMissionsApi.Bean.TypeBean> mTypes = new ArrayList<>();
    /** 筛选的任务类型，null 为全部 */
    private Integer mType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_task_list;
    }

    @Override
    protected void initView() {
        mStatusLayout = findViewById(R.id.statusLayout);
        mSmartRefresh = findViewById(R.id.smartRefresh);
        // Load more is off because the whole list arrives in one response.
        mSmartRefresh.setEnableLoadMore(false);
        mSmartRefresh.setOnRefreshListener(refreshLayout -> getMissions());
        ((RecyclerView) findViewById(R.id.recyclerView)).setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        getMissions();
        getReward();
    }

    private void getMissions() {
        EasyHttp.get(this).api(new StoreMissionsApi().setType(mType))
                .request(new HttpCallback<HttpData<StoreMissionsApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<StoreMissionsApi.Bean> result) {
                        // Refresh is finished before the status check, so the spinner also stops
                        // on an unsuccessful reply.
                        mSmartRefresh.finishRefresh();
                        if (!result.isRequestSucceed()) {
                            return;
                        }
                        // Types are replaced on every load, filtered ones included, so the filter
                        // dialog shows the latest list.
                        mTypes = result.getData().getTypes();
                        List<MultipleItemEntity> items = new ArrayList<>();
                        for (StoreMissionsApi.Bean.RelegationBean bean : result.getData().getRelegation()) {
                            // Each relegation entry becomes one row with item type 1, its bean
                            // under "data" and a margin of 0.
                            items.add(MultipleItemEntity.builder().setItemType(1)
                                    .setField("data", bean).setField("margin", 0).build());
                        }
                        mAdapter.setList(items);
                        // An empty result shows the empty state instead of a blank list.
                        if (items.isEmpty()) {
                            showEmpty();
                        } else {
                            hideStatus();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The base failure handling runs first, then the refresh spinner is
                        // stopped as on success.
                        super.onFail(e);
                        mSmartRefresh.finishRefresh();
                    }
                });
    }

    private void getReward() {
        EasyHttp.get(this).api(new StoreTaskAptApi())
                .request(new HttpCallback<HttpData<StoreTaskAptApi.AcceptBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<StoreTaskAptApi.AcceptBean> result) {
                        // A failed status or null data means no notice, so no dialog appears.
                        if (result.isRequestSucceed() && result.getData() != null) {
                            TaskTipDialog dialog = new TaskTipDialog(getContext(),
                                    MultipleItemEntity.builder().setField("data", result.getData()).build());
                            dialog.setListener(() -> getMissions());
                            dialog.show();
                        }
                    }
                });
    }

    /**
     * 标题栏右侧“筛选”：任务类型单选，确定时没选中为全部
     */
    @Override
    public void onRightClick(View titleBar) {
        List<MultipleItemEntity> types = new ArrayList<>();
        for (StoreMissionsApi.Bean.TypeBean type : mTypes) {
            types.add(MultipleItemEntity.builder()
                    .setField(CommonOb.MultipleFields.ID, type.getType())
                    .setField(CommonOb.MultipleFields.TEXT, type.getName())
                    .setField(CommonOb.MultipleFields.STATUS, mType != null && mType == type.getType() ? 1 : 0)
                    .build());
        }
        StoreTaskDialog dialog = new StoreTaskDialog(this, types);
        dialog.setListener(item -> {
            // A null choice clears the filter, so the next load asks for every type.
            mType = item == null ? null : item.getField(CommonOb.MultipleFields.ID);
            getMissions();
        });
        dialog.show();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    /**
     * The row view type is read from each entity, so every row's item type must be one the
     * registered provider handles.
     */
    private static final class TaskAdapter extends BaseProviderMultiAdapter<MultipleItemEntity> {

        TaskAdapter() {
            addItemProvider(new TaskProtectLevelProvider());
        }

        @Override
        protected int getItemType(List<? extends MultipleItemEntity> data, int position) {
            return data.get(position).getItemType();
        }
    }
}
