/*
 * Shows a paged, pull-to-refresh list of service workers. The list is filtered by a four-tab
 * category grid, a sort popup, a search keyword and a stored location. The filters (category_type,
 * sort, keywords, lat, lng) live in fields that getSfList reads whenever it builds a request, so a
 * change takes effect on the next request. Changing a filter or refreshing sets page back to 1
 * before calling getSfList. A non-empty response then replaces the rows on page 1, or appends them
 * on later pages, and advances page. Tapping a worker's action button opens a detail route, or,
 * for type 4, books the worker directly through sureServiceMatron.
 */
package mall.orange.home.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.maps.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.home.adapter.SfInfoAdapter;
import mall.orange.home.api.HomeSfInfoApi;
import mall.orange.home.api.MatronApi;
import mall.orange.home.dialog.SfShowPopDialog;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

public class HomeSfFragment extends AppFragment implements OnRefreshLoadMoreListener {

    private TitleAdapter titleAdapter;
    private SfInfoAdapter adapter;
    private SmartRefreshLayout mPtr;
    private RecyclerView dataList, titleList;
    private List<MultipleItemEntity> titleDataList;
    /**
     * Search text sent with every list request. It is replaced by onFragmentRefreshKeywords and
     * read from the "keywords" argument in initData.
     */
    private String keywords = "";
    /**
     * Sort code sent to the server, taken from the type chosen in the popup.
     */
    private int sort = 1;
    /**
     * Category id sent to the server. It starts at 1, matching the first tab that initTitleData
     * marks selected, and then follows the ID field of whichever tab is tapped.
     */
    private int category_type = 1;
    /**
     * Next page to request. A value of 1 means the response replaces the list, and the value
     * advances only after a non-empty response.
     */
    private int page = 1, page_size = 10;
    /**
     * Index of the highlighted tab, used to ignore taps on the tab that is already selected.
     */
    private int current_p = 0;
    private SfShowPopDialog popDialog;
    /**
     * Row index last picked in the sort popup, handed to each new popup's constructor.
     */
    private int choose_position = 0;
    /**
     * Location sent with each request. It is loaded from MMKV in initView and overwritten by the
     * update_lat_lnt event.
     */
    private double lat, lng;

    public static HomeSfFragment newInstance(String key) {
        HomeSfFragment fragment = new HomeSfFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Renders one tab title. STATUS 0 draws it in the grey color and any other value in the green
     * color, so STATUS doubles as the selection flag.
     */
    private class TitleAdapter extends BaseQuickAdapter<MultipleItemEntity, BaseViewHolder> {

        public TitleAdapter() {
            super(R.layout.adapter_item_title_layout);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder baseViewHolder, MultipleItemEntity multipleItemEntity) {
            if (EmptyUtils.isEmpty(multipleItemEntity)) return;
            String title = multipleItemEntity.getField(CommonOb.MultipleFields.TITLE);
            AppCompatTextView textView = baseViewHolder.getView(R.id.adapter_item_title);
            if (EmptyUtils.isNotEmpty(title)) textView.setText(title);
            int status = multipleItemEntity.getField(CommonOb.MultipleFields.STATUS);
            if (status == 0)
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color_646464));
            else
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866));
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        getSfList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fm_home_sf_layout;
    }

    @Override
    protected void initView() {
        mPtr = findViewById(R.id.mPtr);
        mPtr.setOnRefreshLoadMoreListener(this);
        titleAdapter = new TitleAdapter();
        dataList = findViewById(R.id.fg_service_data_list);
        titleList = findViewById(R.id.fg_service_data_title);
        // Four columns hold the four tabs from initTitleData on a single row.
        titleList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        titleList.setAdapter(titleAdapter);
        adapter = new SfInfoAdapter();
        dataList.setLayoutManager(new LinearLayoutManager(getContext()));
        dataList.setAdapter(adapter);
        // Only the sf_item_go child view reacts. Each row's entity carries its MasterListBean
        // under the "data" key, as built in getSfList.
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            int id = view.getId();
            if (id == R.id.sf_item_go) {
                MultipleItemEntity multipleItemEntity = (MultipleItemEntity) baseQuickAdapter.getData().get(i);
                HomeSfInfoApi.HomeSfBean.MasterListBean item = multipleItemEntity.getField("data");
                // Workers of type 4 are booked at once. Any other type opens the detail route with
                // its id and type.
                if (item.getType() != 4) {
                    ARouter.getInstance()
                            .build("/minesf/sfz/datasf")
                            .withString("work_id", String.valueOf(item.getId()))
                            .withInt("type", item.getType())
                            .navigation();
                } else {
                    sureServiceMatron(String.valueOf(item.getId()));
                }
            }
        });

        AppCompatTextView zk = findViewById(R.id.fg_service_zk);
        zk.setOnClickListener((v) -> {
            // A fresh dialog is built on every tap and given the last chosen row.
            popDialog = new SfShowPopDialog(getContext(), choose_position);
            int[] location = new int[2];
            zk.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            // Places the popup at the button's left edge, dp_20 below the button's top position on
            // screen.
            popDialog.showPopupWindow(x, y + ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_20));
            // A choice replaces sort, remembers the row, relabels the button and reloads from page
            // 1.
            popDialog.setListen((chooseType, text, postion) -> {
                sort = chooseType;
                choose_position = postion;
                zk.setText(text);
                page = 1;
                getSfList();
            });
        });

        // Taps on the current tab do nothing. Tapping another tab sets STATUS 1 on it and 0 on all
        // the others, then reloads that category from page 1. Example: tapping position 2 leaves
        // statuses 0,0,1,0 and sets category_type to 3.
        titleAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (current_p != position) {
                List<MultipleItemEntity> lists = titleAdapter.getData();
                List<MultipleItemEntity> lastLists = new ArrayList<>();
                int size = lists == null ? 0 : lists.size();
                for (int i = 0; i < size; i++) {
                    MultipleItemEntity entity = lists.get(i);
                    if (i == position) {
                        entity.setField(CommonOb.MultipleFields.STATUS, 1);
                    } else {
                        entity.setField(CommonOb.MultipleFields.STATUS, 0);
                    }
                    lastLists.add(entity);
                }
                // The rebuilt list holds the same entities and is handed back to the adapter so
                // the new colors are drawn.
                titleAdapter.setNewInstance(lastLists);
                current_p = position;
                MultipleItemEntity entity = lists.get(position);
                category_type = entity.getField(CommonOb.MultipleFields.ID);
                page = 1;
                getSfList();
            }
        });
        // Reads the stored coordinates under the keys "lat_choose" and "lnt_choose" before the
        // first request is sent.
        lat = MMKV.defaultMMKV().decodeDouble("lat_choose");
        lng = MMKV.defaultMMKV().decodeDouble("lnt_choose");
        getSfList();
    }

    /**
     * Public entry for a new search text. It restarts paging and reloads, leaving the other
     * filters unchanged.
     */
    public void onFragmentRefreshKeywords(String keywords) {
        this.keywords = keywords;
        page = 1;
        getSfList();
    }

    /**
     * Sends a GET with all current filters and the page number. The callback replaces or appends
     * rows and moves the paging state.
     */
    private void getSfList() {
        EasyHttp
                .get(this)
                .api(new HomeSfInfoApi()
                .setCategory_type(String.valueOf(category_type))
                .setKeywords(keywords)
                .setSort(String.valueOf(sort))
                .setLat(lat)
                .setLng(lng)
                .setPage(page)
                .setPage_size(page_size))
                .request(new OnHttpListener<HttpData<HomeSfInfoApi.HomeSfBean>>() {
                    @Override
                    public void onSucceed(HttpData<HomeSfInfoApi.HomeSfBean> result) {
                        // Ends any running refresh animation, whatever the result.
                        if (mPtr != null) mPtr.finishRefresh();
                        if (result.isRequestSucceed()) {
                            HomeSfInfoApi.HomeSfBean bean = result.getData();
                            List<HomeSfInfoApi.HomeSfBean.MasterListBean> lists = bean.getMaster_list();
                            List<MultipleItemEntity> dataList = new ArrayList<>();
                            int size = lists == null ? 0 : lists.size();
                            if (size != 0) {
                                for (HomeSfInfoApi.HomeSfBean.MasterListBean item : lists) {
                                    // Each worker is wrapped as item type 1 with its bean under
                                    // "data", the key the item-click handler reads.
                                    MultipleItemEntity multiple = MultipleItemEntity
                                            .builder()
                                            .setItemType(1)
                                            .build();
                                    multiple.setField("data", item);
                                    dataList.add(multiple);
                                }
                            }
                            // An empty page switches off further load-more and leaves page
                            // unchanged. On page 1 it also clears the list and shows the empty
                            // layout.
                            if (size == 0) {
                                mPtr.finishLoadMoreWithNoMoreData();
                                if (page == 1) {
                                    adapter.setNewInstance(dataList);
                                    adapter.setEmptyView(R.layout.layout_empty_item);
                                }
                            } else {
                                mPtr.finishLoadMore();
                                // Page 1 replaces the rows and re-enables load-more, which an
                                // earlier empty page may have switched off. Later pages append.
                                if (page == 1) {
                                    adapter.setNewInstance(dataList);
                                    mPtr.setNoMoreData(false);
                                } else adapter.addData(dataList);
                                // Advances only after a non-empty page, so a rejected or empty
                                // request asks for the same page next time.
                                page++;
                            }
                        } else if (mPtr != null) mPtr.finishLoadMore();
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                        ToastUtils.show(e.getMessage());
                        if (mPtr != null) {
                            mPtr.finishRefresh();
                            mPtr.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * Builds the four fixed tabs with ids 1 to 4. Only the first starts with STATUS 1, which
     * matches the initial category_type of 1 and current_p of 0.
     */
    private void initTitleData() {
        titleDataList = new ArrayList<>();
        MultipleItemEntity menu1 = MultipleItemEntity.builder().build();
        menu1.setField(CommonOb.MultipleFields.TITLE, "保洁清洁");
        menu1.setField(CommonOb.MultipleFields.STATUS, 1);
        menu1.setField(CommonOb.MultipleFields.ID, 1);
        MultipleItemEntity menu2 = MultipleItemEntity.builder().build();
        menu2.setField(CommonOb.MultipleFields.TITLE, "维修保养");
        menu2.setField(CommonOb.MultipleFields.STATUS, 0);
        menu2.setField(CommonOb.MultipleFields.ID, 2);
        MultipleItemEntity menu3 = MultipleItemEntity.builder().build();
        menu3.setField(CommonOb.MultipleFields.TITLE, "家事保姆");
        menu3.setField(CommonOb.MultipleFields.STATUS, 0);
        menu3.setField(CommonOb.MultipleFields.ID, 3);
        MultipleItemEntity menu4 = MultipleItemEntity.builder().build();
        menu4.setField(CommonOb.MultipleFields.TITLE, "母婴月嫂");
        menu4.setField(CommonOb.MultipleFields.STATUS, 0);
        menu4.setField(CommonOb.MultipleFields.ID, 4);
        titleDataList.add(menu1);
        titleDataList.add(menu2);
        titleDataList.add(menu3);
        titleDataList.add(menu4);
        titleAdapter.setNewInstance(titleDataList);
    }

    @Override
    protected void initData() {
        keywords = getArguments().getString("keywords");
        initTitleData();
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // Only the update_lat_lnt action, whose data is cast to LatLng, changes the stored
        // location. No reload is started, so the new point is used from the next request.
        if (event.getAction().equals("update_lat_lnt")) {
            LatLng latLng = (LatLng) event.getData();
            lat = latLng.latitude;
            lng = latLng.longitude;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        getSfList();
    }

    /**
     * 重置检索条件
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets only the popup row index; the other filter fields keep their values.
        choose_position = 0;
    }

    /**
     * Books the given worker by POST. On success it broadcasts user_pre_commit_sf, opens the
     * service order list with type 0 and shows a toast. A rejected request shows nothing.
     */
    private void sureServiceMatron(String worker_id) {
        EasyHttp.post(this).api(new MatronApi().setWorker_id(worker_id)).request(new OnHttpListener<HttpData<String>>() {
            @Override
            public void onSucceed(HttpData<String> result) {
                if (result.isRequestSucceed()) {
                    EventBus.getDefault().post(new MessageEvent<>("user_pre_commit_sf", ""));
                    ARouter.getInstance().build("/mine/order/fw/list").withInt("type", 0).navigation();
                    ToastUtils.show("预约成功");
                }
            }

            @Override
            public void onFail(Exception e) {
                // A failed call shows the exception text as a toast.
                ToastUtils.show(e.toString());
                e.printStackTrace();
            }
        });
    }
}
