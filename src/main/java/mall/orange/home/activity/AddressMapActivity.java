/*
 * Lets the user pick an address on an AMap map, posts the choice as a NewTips on the EventBus
 * under "address_map_tip", and then closes. Without a complete JSON extra, initData starts a
 * one-time device location that fills city, province and adCode and runs a nearby POI search. With
 * that extra, initView parses it, centers the map and runs an input-tip query instead. A typed
 * search runs an input-tip query limited to the shown city, and the city picker geocodes the
 * chosen city and recenters the map. Each tip or POI result list opens an AddressTextListPop,
 * whose item click fills newTips from the chosen entry.
 */
package mall.orange.home.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItemV2;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResultV2;
import com.amap.api.services.poisearch.PoiSearchV2;
import com.hjq.bar.TitleBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.joanzapata.iconify.widget.IconTextView;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.home.adapter.MapListInfoAdapter;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.dialog.AddressDialog;
import mall.orange.ui.dialog.PermissionIntroDialog;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.other.NewTips;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.widget.SearchWithClearView;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.BasePopupWindow;

import timber.log.Timber;

/**
 * @description: 地址列表地图
 **/

@SuppressLint("NonConstantResourceId")
public class AddressMapActivity extends AppActivity implements Inputtips.InputtipsListener,
        GeocodeSearch.OnGeocodeSearchListener, PoiSearchV2.OnPoiSearchListener {
    private TitleBar titleBar;
    private AppCompatTextView addressName;
    private SearchWithClearView mEtSearchView;
    private IconTextView toggleIcon;
    private MapView mapView;
    /**
     * Current search text; it starts empty and is replaced by each search submit or by the name
     * stored in complete.
     */
    private String keywords = "";
    private InputtipsQuery inputquery;
    private Inputtips inputTips;
    private AddressTextListPop popAdList;
    /**
     * Area code of the latest location or clicked item; its first 2 and 4 digits give the province
     * and city codes in the list click handler.
     */
    private String adCode;
    private PoiSearchV2 poiSearchV2;
    private GeocodeSearch geocoderSearch;
    private MapListInfoAdapter adapter;

    @Autowired(name = "address")
    String name;
    /**
     * JSON of a NewTips. When it is non-empty, the screen starts from this address instead of
     * device location, and list items are shown in choose mode.
     */
    @Autowired(name = "nmsl")
    public String complete;
    /**
     * Address being built for posting. The city picker sets it fresh, and otherwise the first list
     * click creates it when it is still empty. After that it is reused, so its province and city
     * codes are kept across later clicks.
     */
    private NewTips newTips;
    /**
     * City and province names from device location or the city picker. The POI search reads city,
     * and every posted NewTips copies both, so they stay null when neither source has run.
     */
    private String city;
    private String province;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_map_address_layout;
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.address_title_bar);
        addressName = findViewById(R.id.address_choose_name);
        toggleIcon = findViewById(R.id.address_arrow_show);
        mEtSearchView = findViewById(R.id.address_search_view);
        mapView = findViewById(R.id.address_map);
        // Each submit builds a new tips query for the typed text, limited to the city shown in
        // addressName, and hides the keyboard; results arrive in onGetInputtips.
        mEtSearchView.setListener(new SearchWithClearView.OnSearchViewListener() {
            @Override
            public void onSearchClick(String trim, boolean flag) {
                keywords = trim;
                inputquery = new InputtipsQuery(keywords, addressName.getText().toString());
                inputquery.setCityLimit(true);

                inputTips = new Inputtips(AddressMapActivity.this, inputquery);
                inputTips.setInputtipsListener(AddressMapActivity.this);
                inputTips.requestInputtipsAsyn();
                hideKeyboard(mEtSearchView.getEditText());
            }
        });
        // The arrow icon only forwards to the city name's click, which opens the picker.
        findViewById(R.id.address_arrow_show).setOnClickListener(v -> {
            addressName.performClick();
        });
        // Opens a bottom city picker with no area level. A pick replaces newTips with only the
        // province and city fields, so a later list click keeps these codes instead of deriving
        // them from the item's adCode.
        findViewById(R.id.address_choose_name).setOnClickListener(v -> new AddressDialog.Builder(AddressMapActivity.this)
                .setProvince("")
                .setCity("")
                .setInterruptCode(0)
                .setIgnoreArea()
                .setListener((dialog, province, city, area, provinceCode, cityCode, areaCode) -> {
                    if (EmptyUtils.isNotEmpty(city)) {
                        addressName.setText(city);
                    }
                    newTips = new NewTips();
                    newTips.setCity_code(cityCode);
                    newTips.setProvince_code(provinceCode);
                    newTips.setProvince(province);
                    newTips.setCity(city);
                    AddressMapActivity.this.province = province;
                    AddressMapActivity.this.city = city;
                    // Geocodes the picked city name within its city code; onGeocodeSearched then
                    // recenters the map on the first match.
                    GeocodeQuery query = new GeocodeQuery(city, cityCode);
                    geocoderSearch.getFromLocationNameAsyn(query);
                }).setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setGravity(Gravity.BOTTOM).show());
        // The picker listener reads geocoderSearch only when a city is picked, which is after this
        // assignment has run.
        try {
            geocoderSearch = new GeocodeSearch(AddressMapActivity.this);
            geocoderSearch.setOnGeocodeSearchListener(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        // Opening with an existing address: its name becomes both the search text and the hint,
        // and tips are queried in its saved city. The map is also centered on its saved lat and
        // lnt, which is why initData skips device location in this case.
        if (EmptyUtils.isNotEmpty(complete)) {
            NewTips info = JSONObject.parseObject(complete, NewTips.class);
            keywords = info.getName();
            mEtSearchView.setSearchHint(keywords);
            inputquery = new InputtipsQuery(keywords, info.getCity_name());
            inputquery.setCityLimit(true);

            inputTips = new Inputtips(this, inputquery);
            inputTips.setInputtipsListener(this);
            inputTips.requestInputtipsAsyn();
            setMapCenter(mapView.getMap(), new LatLng(info.getLat(), info.getLnt()), R.drawable.icon_main_map_target);
            addressName.setText(info.getCity_name());
        }

    }

    /**
     * Searches the fixed category keyword in the current city within 1000 metres of the given
     * point. The later setPageSize call wins, so a page holds up to 30 items. Results arrive in
     * onPoiSearched.
     */
    private void findPoiSearchInfo(double latitude, double longitude) {
        PoiSearchV2.Query query = new PoiSearchV2.Query("商务住宅", "", city);
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageSize(30);

        try {
            poiSearchV2 = new PoiSearchV2(this, query);
            poiSearchV2.setBound(new PoiSearchV2.SearchBound(new LatLonPoint(latitude, longitude), 1000));
            poiSearchV2.setOnPoiSearchListener(this);
            poiSearchV2.searchPOIAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mapView is only assigned in initView, so this line needs initView to have run by the
        // time super.onCreate returns. The MapView must receive onCreate with the saved state
        // before it is used.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // Device location runs only when no complete address was passed in; otherwise initView has
        // already set up the map and a query.
        if (EmptyUtils.isEmpty(complete)) {
            initMapInfo();
        }
    }

    /**
     * Location client and its options, created in initMapInfo; onDestroy releases the client only
     * when it exists.
     */
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;

    /**
     * 高德地图原生方式定位
     */

    private void initMapInfo() {
        try {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置一次定位
            mLocationOption.setOnceLocation(true);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 设置定位监听
            mlocationClient.setLocationListener(aMapLocation -> {
                // A successful fix always centers the map, but it fills city, province and adCode
                // and starts the nearby POI search only when the reported city is non-empty.
                if (null != aMapLocation) {
                    // Error code 0 means a usable fix; any other code is only logged.
                    if (aMapLocation.getErrorCode() == 0) {
                        String city = aMapLocation.getCity();//获取城市
                        if (EmptyUtils.isNotEmpty(city)) {
                            addressName.setText(city);
                            adCode = aMapLocation.getAdCode();
                            province = aMapLocation.getProvince();
                            this.city = aMapLocation.getCity();
                            findPoiSearchInfo(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                        }
                        setMapCenter(mapView.getMap(), new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), R.drawable.icon_main_map_target);

                    } else {
                        aMapLocation.getErrorCode();
                        //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
                        Timber.d("AmapErrorlocation Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
                    }
                }
            });
            // Location starts only through startLocation, which may first ask for permission.
            startLocation();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 设置中心
     *
     * @param mGDmap 地图
     * @param latLng 座标
     */
    @SuppressLint("ResourceType")
    private void setMapCenter(AMap mGDmap, LatLng latLng, int pin) {
        // Moves without animation and sets a minimum zoom of 15, so later zoom-outs stop at level
        // 15.
        mGDmap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        mGDmap.setMinZoomLevel(15f);

        MarkerOptions options = new MarkerOptions();
        options.position(latLng);
        Resources resources = getContext().getResources();
        //加载自定义资源文件
        Bitmap bitmap = BitmapFactory.decodeResource(resources, pin);
        options.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        // An anchor of 0.5, 0.5 puts the icon's center on the point. Markers are added here and
        // never removed, so callers that want a single pin clear the map first, as
        // onGeocodeSearched does.
        options.anchor(0.5f, 0.5f);
        mGDmap.addMarker(options);
    }

    // 定位
    public void startLocation() {
        // Collects only the location permissions not yet granted; when none are missing, location
        // starts at once.
        boolean hasFine = XXPermissions.isGranted(getContext(), Permission.ACCESS_FINE_LOCATION);
        boolean hasColider = XXPermissions.isGranted(getContext(), Permission.ACCESS_COARSE_LOCATION);
        List<String> permissions = new ArrayList<>();
        permissions.add(Permission.ACCESS_FINE_LOCATION);
        permissions.add(Permission.ACCESS_COARSE_LOCATION);
        if (hasFine) {
            permissions.remove(Permission.ACCESS_FINE_LOCATION);
        }
        if (hasColider) {
            permissions.remove(Permission.ACCESS_COARSE_LOCATION);
        }
        if (permissions.size() > 0) {

            long nowTime = System.currentTimeMillis();
            // Because the default is nowTime, the first-ever interval is 0, which falls to the
            // request branch. For example, a request stored 3 hours ago gives 10,800,000 ms, under
            // the 24*60*60*2*1000 = 172,800,000 ms limit, so only the intro dialog shows. A stored
            // time in the future gives a negative interval and requests again.
            long before_1 = MMKV.defaultMMKV().decodeLong("home_location_permission", nowTime);
            long interval_1 = nowTime - before_1;
            // 两天内已申请过权限时只提示，不再重复申请
            if (interval_1 < 24 * 60 * 60 * 2 * 1000 && interval_1 > 0) {
                new PermissionIntroDialog.Builder(getContext(), "暂未开启系统定位", "开启后可为您提供更丰富的产品内容，和更便捷的操作使用体验").setGravity(Gravity.TOP).create().show();
            } else {
                new PermissionIntroDialog.Builder(getContext(), "暂未开启系统定位", "开启后可为您提供更丰富的产品内容，和更便捷的操作使用体验").setGravity(Gravity.TOP).create().show();
                // The request time is stored before asking, so any outcome of the request starts a
                // new two-day wait.
                MMKV.defaultMMKV().encode("home_location_permission", nowTime);
                XXPermissions.with(this).permission(permissions).request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // 开启一次性位置定位
                        if (mlocationClient != null) {
                            mlocationClient.startLocation();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never marks a permanent denial, after which only a manual grant in
                        // system settings helps.
                        if (never) {
                            toast("被永久拒绝授权，请手动授予定位权限");
                        } else {
                            toast("获取权限失败");
                        }
                    }
                });
            }
        } else {
            if (mlocationClient != null) {
                mlocationClient.startLocation();
            }
        }
    }

    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {
        // 1000 is the success code checked here. A null or empty list shows no popup and leaves
        // any earlier popup as it is.
        if (rCode == 1000) {// 正确返回
            List<MultipleItemEntity> data = new ArrayList<>();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    // Each Tip is wrapped under the "data" key, which the popup's click handler
                    // reads back.
                    MultipleItemEntity entity = MultipleItemEntity.builder()
                            .build();
                    entity.setField("data", list.get(i));
                    data.add(entity);
                }
                // A new popup, and with it a new adapter, is built for each result set.
                popAdList = new AddressTextListPop(getContext(), data, complete);
                popAdList.setBackground(0);
                popAdList.showPopupWindow();
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        // Only the first geocode match is used, and the map is cleared so the new pin replaces the
        // old one.
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            List<GeocodeAddress> geocodeAddressList = geocodeResult.getGeocodeAddressList();
            if (geocodeAddressList != null && !geocodeAddressList.isEmpty()) {
                GeocodeAddress geocodeAddress = geocodeAddressList.get(0);
                LatLonPoint point = geocodeAddress.getLatLonPoint();
                AMap map = mapView.getMap();
                map.clear();
                setMapCenter(map, new LatLng(point.getLatitude(), point.getLongitude()), R.drawable.icon_main_map_target);
            }
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    @Override
    public void onPoiSearched(PoiResultV2 poiResultV2, int rCode) {
        // Same wrapping as onGetInputtips, with PoiItemV2 items under "data".
        if (rCode == 1000) {// 正确返回
            List<MultipleItemEntity> data = new ArrayList<>();
            List<PoiItemV2> pois = poiResultV2.getPois();
            if (pois != null && pois.size() > 0) {
                for (int i = 0; i < pois.size(); i++) {
                    MultipleItemEntity entity = MultipleItemEntity.builder()
                            .build();
                    entity.setField("data", pois.get(i));
                    data.add(entity);
                }
                popAdList = new AddressTextListPop(getContext(), data, complete);
                popAdList.setBackground(0);
                popAdList.showPopupWindow();
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItemV2 poiItemV2, int i) {

    }

    /**
     * Popup that lists tips or POIs. It replaces the activity's adapter field, and its item click
     * fills newTips, posts it and closes the activity.
     */
    class AddressTextListPop extends BasePopupWindow {

        private RecyclerView mapList;
        private List<MultipleItemEntity> listInfo;
        private String hasInfo;

        public AddressTextListPop(Context context, List<MultipleItemEntity> listInfo, String hasInfo) {
            super(context);
            setContentView(createPopupById(R.layout.map_address_list_layout));
            this.listInfo = listInfo;
            this.hasInfo = hasInfo;
            initList();
        }

        private void initList() {
            mapList = findViewById(R.id.item_list);
            mapList.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new MapListInfoAdapter();
            // Choose mode is on when the activity was opened with an existing address.
            adapter.setChoose(EmptyUtils.isNotEmpty(hasInfo));
            mapList.setAdapter(adapter);
            adapter.setNewInstance(listInfo);

            adapter.setOnItemClickListener((adapter1, view, position) -> {
                // Items are either a Tip from a text search or a PoiItemV2 from the nearby search.
                Object field = ((MultipleItemEntity) adapter1.getData().get(position)).getField("data");
                if (field instanceof Tip) {
                    Tip tips = (Tip) field;
                    // A tip without a point is ignored: nothing is posted and the popup stays
                    // open.
                    if (tips.getPoint() == null) {
                        return;
                    }
                    if (EmptyUtils.isEmpty(newTips)) {
                        newTips = new NewTips();
                        adCode = tips.getAdcode();// 城市编码
                        // Codes come from the adCode's leading digits. For example, 330106 gives
                        // province 330000 and city 330100. substring needs at least 4 characters.
                        if (EmptyUtils.isNotEmpty(adCode)) {
                            String province = new StringBuffer()
                                    .append(adCode.substring(0, 2)).append("0000").toString();
                            String city = new StringBuffer()
                                    .append(adCode.substring(0, 4)).append("00").toString();
                            newTips.setCity_code(city);
                            newTips.setProvince_code(province);
                            newTips.setCity_name(addressName.getText().toString());
                        }
                    }
                    // These fields are overwritten on every click, while the codes above are set
                    // only once per newTips.
                    newTips.setDistrict_code(tips.getAdcode());//街道代码
                    newTips.setPostion(tips.getPoint());//街道原始点
                    newTips.setLat(tips.getPoint().getLatitude());
                    newTips.setLnt(tips.getPoint().getLongitude());
                    newTips.setDistrict(tips.getDistrict());//	街道
                    newTips.setAddress(tips.getName());//	地址
                    newTips.setName(tips.getName());//	地址详解
                    // These read the activity fields filled by device location or the city picker,
                    // not the codes built above, so they may be null.
                    newTips.setProvince(province);
                    newTips.setCity(city);
                    EventBus.getDefault().post(new MessageEvent<>("address_map_tip", newTips));
                } else if (field instanceof PoiItemV2) {
                    PoiItemV2 item = (PoiItemV2) field;
                    if (EmptyUtils.isEmpty(newTips)) {
                        newTips = new NewTips();
                        adCode = item.getAdCode();// 城市编码
                        // Same code derivation as the Tip branch, here from the POI's adCode.
                        if (EmptyUtils.isNotEmpty(adCode)) {
                            String province = new StringBuffer()
                                    .append(adCode.substring(0, 2)).append("0000").toString();
                            String city = new StringBuffer()
                                    .append(adCode.substring(0, 4)).append("00").toString();
                            newTips.setCity_code(city);
                            newTips.setProvince_code(province);
                            newTips.setCity_name(addressName.getText().toString());
                        }
                    }
                    newTips.setDistrict_code(item.getAdCode());//街道代码
                    newTips.setPostion(new LatLonPoint(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude()));//街道原始点
                    newTips.setLat(item.getLatLonPoint().getLatitude());
                    newTips.setLnt(item.getLatLonPoint().getLongitude());
                    // For a POI, district, address and name come from its area name, snippet and
                    // title. A tip instead supplies its district and uses its name for both
                    // address and name.
                    newTips.setDistrict(item.getAdName());//	街道
                    newTips.setAddress(item.getSnippet());//	地址
                    newTips.setName(item.getTitle());//	地址详解
                    newTips.setProvince(province);
                    newTips.setCity(city);
                }
                // A tip was already posted above. Any other item type posts
                // newTips unchanged, which may be null.
                if (!(field instanceof Tip)) {
                    EventBus.getDefault().post(new MessageEvent<>("address_map_tip", newTips));
                }
                if (isShowing()) {
                    dismiss();
                }
                final Handler handler = new Handler();
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                };
                // finish runs 500 ms later on a Handler bound to the click's thread looper, after
                // the event is posted and the popup is dismissed.
                handler.postDelayed(runnable, 500);
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView needs onResume, onPause, onDestroy and onSaveInstanceState forwarded
        // alongside the activity's own calls.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The client exists only if initMapInfo ran, which it does not when complete was supplied.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
