/*
 * Shows a paged list of pending hall orders near a chosen location, lets the store accept one, and
 * lets it open a scope-setting web page. The shared lat and lng strings start at "0", meaning no
 * location yet. They are filled from a stored service address, from a one-shot location fix, from
 * fixed fallback coordinates or from address-picker events. Every way of setting them ends in
 * getHallList. Paging is driven by page, which advances only after a page is accepted, and by
 * listRequestId, which is bumped on every refresh. Together they let replies to an older query be
 * dropped. Sort choices and address events all restart the list through onRefresh.
 */
package mall.orange.store.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.joanzapata.iconify.widget.IconTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import mall.orange.store.R;
import mall.orange.store.adapter.HallingListAdapter;
import mall.orange.store.api.StoreHallListApi;
import mall.orange.store.api.StoreHallingGetApi;
import mall.orange.store.api.StoreServiceBaseInfoApi;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.api.AddressDetailApi;
import mall.orange.ui.api.AddressListApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.other.NewTips;
import mall.orange.ui.widget.StatusLayout;
import mall.repai.city.base.BaseAdapter;

import okhttp3.Call;

public class StoreHallingActivity extends AppActivity implements OnRefreshLoadMoreListener, StatusAction {

    private TitleBar mToolbar;
    private TextView mTvAddress;
    private IconTextView mIconServiceArrow;
    private TextView mTvSortTitle;
    private ImageView mIconSortArrow;

    private SmartRefreshLayout mSmartRefresh;
    private RecyclerView mRecyclerView;
    private LinearLayout mLayoutChoose;
    private ConstraintLayout mLayoutSort1;
    private AppCompatTextView mItemSort1Title;
    private IconTextView mItemSort1SelectIcon;
    private ConstraintLayout mLayoutSort2;
    private AppCompatTextView mItemSort2Title;
    private IconTextView mItemSort2SelectIcon;
    private FrameLayout mFrameLayout;

    private AMapLocationClient mlocationClient;
    HallingListAdapter mAdapter;
    /**
     * Coordinates are held as strings because they are passed straight to the list API and into
     * navigation extras; the pair "0"/"0" is the sentinel for "no location resolved yet".
     */
    String lng = "0";

    String lat = "0";
    String address;
    String city;
    /**
     * Values sent to the scope-setting web page: a radius plus a centre taken from the store's
     * order settings, or from the current lat/lng with a radius of 0 when those settings cannot be
     * fetched.
     */
    private double distance;
    private String rangeLng = "";
    private String rangeLat = "";

    /**
     * The next page to request, starting at 1; it is reset to 1 by onRefresh and advanced only
     * when a non-empty, still-current response is applied.
     */
    private int page = 1;
    /**
     * Generation counter for list queries; each request captures it, and a reply whose captured
     * value no longer matches is treated as stale and ignored.
     */
    private int listRequestId;


    /**
     * Sort parameters sent with every list request; the two sort rows switch between "id"/"desc"
     * and "distance"/"asc".
     */
    private String sortFiled = "id";
    private String sortOrder = "desc";
    private StatusLayout mStatusLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_halling;
    }

    @Override
    protected void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mTvAddress = findViewById(R.id.tv_address);
        mIconServiceArrow = findViewById(R.id.icon_service_arrow);
        mTvSortTitle = findViewById(R.id.tv_sort_title);
        mIconSortArrow = findViewById(R.id.icon_sort_arrow);
        mSmartRefresh = findViewById(R.id.smartRefresh);
        mRecyclerView = findViewById(R.id.recyclerView);
        mLayoutChoose = findViewById(R.id.layout_choose);
        mLayoutSort1 = findViewById(R.id.layout_sort_1);
        mItemSort1Title = findViewById(R.id.item_sort_1_title);
        mItemSort1SelectIcon = findViewById(R.id.item_sort_1_select_icon);
        mLayoutSort2 = findViewById(R.id.layout_sort_2);
        mItemSort2Title = findViewById(R.id.item_sort_2_title);
        mItemSort2SelectIcon = findViewById(R.id.item_sort_2_select_icon);
        mFrameLayout = findViewById(R.id.frame_layout);
        mStatusLayout = findViewById(R.id.statusLayout);
        // The same listener handles pull-to-refresh and load-more, both of which lead into
        // getHallList.
        mSmartRefresh.setOnRefreshLoadMoreListener(this);

        mToolbar.setOnTitleBarListener(new OnTitleBarListener(){
            @Override
            public void onLeftClick(View v) {
                finish();
            }
            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                // The right title-bar button opens the scope-setting page, after first fetching
                // the store's current range.
                getServiceOrderInfo();
            }
        });
        setOnClickListener(mTvAddress, mIconServiceArrow, mTvSortTitle, mIconSortArrow, mLayoutSort1, mLayoutSort2, mFrameLayout);
        if (!TextUtils.isEmpty(address)) {
            mTvAddress.setText(address);
        }
        // With no location yet, resolution starts here, from the stored address or from a location
        // fix, and that path loads the list itself. initData only loads directly when a location
        // is already known, so the two checks never both request the first page.
        if ("0".equals(lat) && "0".equals(lng)) {
            getDetail();
        }
    }

    @Override
    protected void initData() {
        mAdapter = new HallingListAdapter(getContext());
        // Listeners are registered per child view id; the id is checked again inside so each
        // handler reacts only to its own button.
        mAdapter.setOnChildClickListener(R.id.btn_accept, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                if (childView.getId() == R.id.btn_accept) {
                    StoreHallListApi.Bean.ItemsBean item = mAdapter.getItem(position);
                    int hall_id = item.getHall_id();
                    int order_id = item.getOrder_id();
                    // The clicked row's adapter position is passed on so that row can be removed
                    // once the accept succeeds.
                    getHall(order_id, hall_id, position);
                }
            }
        });
        mAdapter.setOnChildClickListener(R.id.iv_location, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                if (childView.getId() == R.id.iv_location) {
                    StoreHallListApi.Bean.ItemsBean item = mAdapter.getItem(position);

                    // Opens the map navigation route with the receiver's coordinates and address
                    // strings taken directly from the row.
                    ARouter.getInstance().build("/map/navigation")
                            .withString("lat", item.getReceiver_lat())
                            .withString("lng", item.getReceiver_lng())
                            .withString("title", item.getReceiver_address())
                            .withString("text", item.getReceiver_full_address())
                            .navigation();
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Mirrors the check in initView: a list request is made here only when a location is
        // already known.
        if (!"0".equals(lat) || !"0".equals(lng)) {
            getHallList();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mTvAddress || v == mIconServiceArrow) {
            NewTips newTips = new NewTips();
            newTips.setCity_name(city);
            newTips.setCity(city);
            // lat and lng are parsed back to doubles here; they normally hold "0" or a number
            // turned into a string by the code below.
            newTips.setLat(Double.valueOf(lat));
            newTips.setLnt(Double.valueOf(lng));

            newTips.setAddress(address);
            // The tip is serialised to JSON and passed, together with the plain address, to the
            // address-picker route as the extra "nmsl".
            String nmsl = JSONObject.toJSONString(newTips);

            ARouter.getInstance().build("/home/address/map/category")
                    .withString("address", address)
                    .withString("nmsl", nmsl)
                    .navigation();
        } else if (mTvSortTitle == v || v == mIconSortArrow) {
            // Tapping the sort title or its arrow toggles the sort dropdown; tapping the
            // frame_layout view hides it.
            if (mLayoutChoose.getVisibility() == View.VISIBLE) {
                mLayoutChoose.setVisibility(View.GONE);
            } else {
                mLayoutChoose.setVisibility(View.VISIBLE);
            }
        } else if (v == mFrameLayout) {
            mLayoutChoose.setVisibility(View.GONE);
        } else if (v == mLayoutSort1) {
            mItemSort1SelectIcon.setVisibility(View.VISIBLE);
            mItemSort2SelectIcon.setVisibility(View.GONE);
            mLayoutChoose.setVisibility(View.GONE);
            sortFiled = "id";
            mTvSortTitle.setText("综合排序");
            sortOrder = "desc";
            onRefresh(mSmartRefresh);
        } else if (v == mLayoutSort2) {
            mItemSort1SelectIcon.setVisibility(View.GONE);
            mItemSort2SelectIcon.setVisibility(View.VISIBLE);
            mLayoutChoose.setVisibility(View.GONE);
            sortFiled = "distance";
            sortOrder = "asc";
            mTvSortTitle.setText("距离最近");
            onRefresh(mSmartRefresh);
        }
    }

    /**
     * Requests one page of 10 items using the current sort, location and page. Refresh and
     * load-more both end here, and so does every location path. A refresh first resets page and
     * bumps listRequestId, while a load-more calls in directly with the current page.
     */
    private void getHallList() {
        // Snapshots of the page and request id at send time, compared against the live fields when
        // the reply arrives.
        int currentPage = page;
        int currentRequestId = listRequestId;
        EasyHttp.get(this)
                .api(new StoreHallListApi()
                        .setSort_field(sortFiled)
                        .setSort_order(sortOrder)
                        .setStatus(0)
                        .setPage_size(10)
                        .setPage(page)
                        .setLat(lat)
                        .setLng(lng))
                .request(new HttpCallback<HttpData<StoreHallListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<StoreHallListApi.Bean> data) {
                        super.onSucceed(data);
                        if (mSmartRefresh != null) {
                            mSmartRefresh.finishRefresh();
                        }

                        if (data.isRequestSucceed()) {
                            List<StoreHallListApi.Bean.ItemsBean> itemsBeans = data.getData().getItems();
                            // An empty page means the end of the list: further load-more is
                            // disabled, and if the first page came back empty the adapter is
                            // cleared and the empty state is shown. This branch returns before the
                            // staleness check, so page is not advanced.
                            if (itemsBeans.size() == 0) {
                                mSmartRefresh.finishLoadMoreWithNoMoreData();
                                mSmartRefresh.finishLoadMore();
                                if (page == 1) {
                                    mAdapter.setData(new ArrayList<>());
                                    showEmpty();
                                }
                                return;
                            } else {
                                mSmartRefresh.finishLoadMore();
                                // Ignore responses for a page that is no longer the current one
                                if (page == currentPage && currentRequestId == listRequestId) {
                                    // Example: page 3 is in flight with id 5 when the user changes
                                    // sort; onRefresh sets page 1 and id 6, so the late reply
                                    // carries (3, 5), fails the check, and cannot append old rows
                                    // or advance page.
                                    if (page == 1) {
                                        mAdapter.setData(itemsBeans);
                                    } else {
                                        mAdapter.addData(itemsBeans);
                                    }
                                    hideStatus();
                                    // page moves forward only after a page is applied, so a failed
                                    // or ignored reply leaves the same page to be fetched again.
                                    page++;
                                }

                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // On network failure both the refresh and the load-more spinners are
                        // stopped, since either could have started this request.
                        if (mSmartRefresh != null) {
                            mSmartRefresh.finishRefresh();
                            mSmartRefresh.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * Accepts the order on the hall via a POST with the order and hall ids. On success the row at
     * the clicked position is removed locally rather than reloading the list; on a server-side
     * refusal the server message is shown as a toast.
     */
    private void getHall(int order_id, int hall_id, int position) {
        EasyHttp.post(this)
                .api(new StoreHallingGetApi()
                        .setOrder_id(order_id)
                        .setHall_id(hall_id))
                .request(new HttpCallback<HttpData<StoreHallListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<StoreHallListApi.Bean> data) {
                        super.onSucceed(data);
                        if (data.isRequestSucceed()) {
                            if (mAdapter != null) {
                                mAdapter.removeItem(position);
                            }
                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        getHallList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        listRequestId++;
        getHallList();
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        String action = event.getAction();
        // Only the two address-picker actions are handled; each replaces the location and restarts
        // the list, and any other action falls through with no effect.
        switch (action) {
            case "address_choose":
                AddressListApi.Bean.AddressBean data = (AddressListApi.Bean.AddressBean) event.getData();
                lat = data.getLat() + "";
                lng = data.getLng() + "";
                address = data.getAddress();

                mTvAddress.setText(address);
                onRefresh(mSmartRefresh);
                break;
            case "address_map_tip":
                NewTips tips = (NewTips) event.getData();
                address = tips.getAddress();
                mTvAddress.setText(address);
                lat = tips.getLat() + "";
                lng = tips.getLnt() + "";
                // Prefers the tip's city and falls back to its city_name when city is empty.
                if (TextUtils.isEmpty(tips.getCity())) {
                    city = tips.getCity_name();
                } else {
                    city = tips.getCity();
                }
                onRefresh(mSmartRefresh);
                break;

        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    /**
     * Fetches the store's service range and then always opens the scope web page. The page gets
     * the range from order settings when the request succeeds, or otherwise the current location
     * with a distance of 0.
     */
    private void getServiceOrderInfo() {
        EasyHttp.get(this)
                .api(new StoreServiceBaseInfoApi())
                .request(new HttpCallback<HttpData<StoreServiceBaseInfoApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<StoreServiceBaseInfoApi.Bean> data) {
                        if (data.isRequestSucceed()) {
                            StoreServiceBaseInfoApi.Bean datas = data.getData();
                            StoreServiceBaseInfoApi.Bean.OrderSetBean orderSet = datas.getOrder_set();
                            // When the response succeeds but has no order settings, the range
                            // fields keep whatever they held before: initially empty strings and
                            // 0.0.
                            if (orderSet != null) {
                                distance = orderSet.getDistance();
                                rangeLat = orderSet.getLat();
                                rangeLng = orderSet.getLng();
                            }
                        } else {
                            rangeLng = lng;
                            rangeLat = lat;
                            distance = 0;
                        }

                        // distance is a double, so it is concatenated with a decimal point: lat
                        // "30.5", lng "120.1" and distance 5 give
                        // "appSetScope?lat=30.5&lng=120.1&distance=5.0".
                        ARouter.getInstance()
                                .build("/common/webview/webview")
                                .withString("url", "appSetScope" + "?lat=" + rangeLat + "&lng=" + rangeLng + "&distance=" + distance)
                                .withString("title", "范围设置")
                                .withBoolean("toolbar", true)
                                .navigation();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Network failure uses the same fallback as an unsuccessful response, so
                        // the scope page still opens.
                        rangeLng = lng;
                        rangeLat = lat;
                        distance = 0;
                        ARouter.getInstance()
                                .build("/common/webview/webview")
                                .withString("url", "appSetScope" + "?lat=" + rangeLat + "&lng=" + rangeLng + "&distance=" + distance)
                                .withString("title", "范围设置")
                                .withBoolean("toolbar", true)
                                .navigation();
                    }
                });
    }

    /**
     * Resolves the starting location. A positive "service_address_id" stored in the default MMKV
     * instance is looked up through AddressDetailApi. A missing id (read as 0) or a failed request
     * falls back to a device location fix. The dialog is shown and hidden around this request
     * through onStart and onEnd.
     */
    private void getDetail() {
        int serviceAddressId = MMKV.defaultMMKV().decodeInt("service_address_id", 0);
        if (serviceAddressId > 0) {
            EasyHttp.get(this)
                    .api(new AddressDetailApi()
                            .setId(serviceAddressId))
                    .request(new OnHttpListener<HttpData<AddressListApi.Bean.AddressBean>>() {
                        @Override
                        public void onSucceed(HttpData<AddressListApi.Bean.AddressBean> data) {
                            if (data.isRequestSucceed()) {
                                AddressListApi.Bean.AddressBean dataRaw = data.getData();
                                lng = dataRaw.getLng() + "";
                                lat = dataRaw.getLat() + "";
                                address = dataRaw.getAddress();
                                city = dataRaw.getCity();
                                mTvAddress.setText(address);
                            } else {
                                ToastUtils.show(data.getMessage());
                            }
                            // The list is requested even when the address lookup was refused, in
                            // which case lat/lng stay at "0".
                            getHallList();
                        }

                        @Override
                        public void onFail(Exception e) {
                            // A network failure here does not load the list directly;
                            // startLocation does so once it finishes, in every outcome.
                            startLocation();
                        }

                        @Override
                        public void onStart(Call call) {
                            showDialog();
                        }

                        @Override
                        public void onEnd(Call call) {
                            hideDialog();
                        }
                    });
        } else {
            startLocation();
        }
    }
    /**
     * Runs a single location fix with a reused client. On success it takes the coordinates, city
     * and address from the fix; on an error code or null result it uses the fallback address. In
     * every case, exceptions included, it then requests the list.
     */
    private void startLocation() {
        try {
            if (mlocationClient == null) {
                mlocationClient = new AMapLocationClient(this);
            }
            // 单次定位
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setOnceLocation(true);
            mlocationClient.setLocationOption(option);
            mlocationClient.setLocationListener(amapLocation -> {
                if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                    lng = amapLocation.getLongitude() + "";
                    lat = amapLocation.getLatitude() + "";
                    city = amapLocation.getCity();
                    address = amapLocation.getAddress();
                    mTvAddress.setText(address);
                } else {
                    setDefalutAddressInfo();
                }
                // Called on both outcomes, so the list is always requested once the fix completes.
                getHallList();
            });
            mlocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
            setDefalutAddressInfo();
            getHallList();
        }
    }

    /**
     * Fixed fallback coordinates and a fixed label, used when no location could be determined.
     */
    private void setDefalutAddressInfo() {
        lat = "34.206";
        lng = "117.2843";
        mTvAddress.setText("徐州人民政府");
    }

    @Override
    protected void onDestroy() {
        // Releases the location client and clears the reference so a later startLocation would
        // build a new one.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
        super.onDestroy();
    }
}
