/*
 * Renders a server-configured home page as one RecyclerView whose rows are many kinds: banners,
 * icon grids, spacers, image "cube" layouts, titles, notices, goods lists, videos, special-subject
 * blocks and a map booking row. init maps each integer item type to a layout, and convert switches
 * on the entity's type to a show method that reads typed fields from the MultipleItemEntity and
 * binds the row, often by building a nested RpMainGoodsAdapter. Clicks go to RpNavigationUtil, to
 * ARouter paths, or back to the owning HomeIndexFragment, which is held weakly. For the map row
 * the adapter is also the AMap LocationSource and location listener: activate starts a one-shot
 * fix, and onLocationChanged stores it in latLng, which the map row reads for its circle, camera
 * and tab callbacks. A separate countdown helper keeps one RxJava timer per list position.
 */
package mall.orange.home.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseLongArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.shape.view.ShapeTextView;
import com.joanzapata.iconify.widget.IconTextView;
import com.ms.banner.Banner;
import com.ms.banner.transformer.BackgroundToForegroundTransformer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation;

import mall.orange.home.R;
import mall.orange.home.api.GoodSkuApi;
import mall.orange.home.dialog.GoodSkuDialog;
import mall.orange.home.fragment.HomeIndexFragment;
import mall.orange.home.fragment.HomeOrangeFragment;
import mall.orange.home.other.util.GoodNvgationUtil;
import mall.orange.home.widget.JDTransformer;
import mall.orange.home.widget.LiveSortDecoration;
import mall.orange.home.widget.MyContainer;
import mall.orange.home.widget.MyStaggeredGridLayoutManager;
import mall.orange.home.widget.RecycleGridDivider;
import mall.orange.home.widget.holder.CustomViewHolder;
import mall.orange.home.widget.holder.GoodDetailBannerHolderCreator;
import mall.orange.home.widget.pop.NoticePop;
import mall.orange.home.widget.util.ViewConfig;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.other.MultipleViewHolder;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.MoneyStyleUtils;
import mall.orange.ui.util.RpNavigationUtil;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.util.TonnyUtil;
import mall.orange.ui.widget.CustomClickImage;
import mall.orange.ui.widget.video.ListHomeJzvdStdV;

import org.greenrobot.eventbus.EventBus;

/**
 * Extends the multi-type quick adapter so each row type gets its own layout, and adds load-more
 * support. It also acts as the map's location source and as the listener for location results.
 */
public class RpMainConfigAdapter extends BaseMultiItemQuickAdapter<MultipleItemEntity, MultipleViewHolder> implements LoadMoreModule, LocationSource, AMapLocationListener {
    private static final String TAG = "OrderListAdapter";
    /**
     * Holds the latest successful fix, or the value passed to setLatLng. The map row uses it as
     * the centre of the circle and camera, and the tab clicks pass its latitude and longitude, so
     * it must be set before those run.
     */
    public LatLng latLng;
    /**
     * Settings and location-dot style from the most recent map-row bind; both are replaced on
     * every bind.
     */
    UiSettings mUiSetting;
    MyLocationStyle myLocationStyle;
    /**
     * Only showGoodsListStyle assigns this field. The other goods-list methods declare a local
     * adapter of the same name and leave the field alone.
     */
    protected RpMainGoodsAdapter goodAdapter;
    /**
     * Receives the full-screen open and exit events forwarded from every bound video row.
     */
    ListHomeJzvdStdV.OnScreenListener listener;

    /**
     * Stores the adapter's context once it is attached. Most show methods use mContext, so binding
     * depends on the attach happening first, which RecyclerView does before it binds any row.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mContext = getContext();
    }

    /**
     * Read on every tick of each countdown. While it is true, the takeWhile condition fails and
     * the timer stream completes.
     */
    private boolean mStop;
    /**
     * Starts at -1 until setmMemberType is called. It is handed to each nested goods adapter when
     * that adapter is created, so a change reaches only rows bound afterwards.
     */
    private int mMemberType = -1;
    private Context mContext;
    /**
     * Weak references keep the adapter from holding a fragment alive. Each constructor sets only
     * one of them, and every delegate callback in this class reads mDelegate, so with the
     * HomeOrangeFragment constructor those callbacks return early.
     */
    private WeakReference<HomeIndexFragment> mDelegate = null;
    private WeakReference<HomeOrangeFragment> mDelegate_orange = null;
    private List<Integer> statTypes = new ArrayList<>();
    /**
     * The map view of the most recently bound map row.
     */
    private MapView mapView;
    /**
     * The outer list, handed to the map row's container; set it with setRecyclerView before the
     * map row binds.
     */
    private RecyclerView recyclerView;

    public void setRecyclerView(RecyclerView recyclerView){
        this.recyclerView = recyclerView;
    }


    /**
     * Builds the adapter for a HomeIndexFragment host, which receives the banner color callbacks
     * and the map and coupon requests.
     */
    public RpMainConfigAdapter(List<MultipleItemEntity> data, HomeIndexFragment delegate) {
        super(data);
        mDelegate = new WeakReference<>(delegate);
        init();
    }

    /**
     * Builds the adapter for a HomeOrangeFragment host. Only the weak reference differs from the
     * other constructor.
     */
    public RpMainConfigAdapter(List<MultipleItemEntity> data, HomeOrangeFragment delegate) {
        super(data);
        mDelegate_orange = new WeakReference<>(delegate);
        init();
    }

    /**
     * Registers item-type-to-layout pairs; several goods types share the same list layout. Types
     * 999001, 555001, 555002 and 555003 get a layout here, but convert has no case for them, so
     * those rows inflate and nothing is bound to them.
     */
    private void init() {
        statTypes.add(77701);
        statTypes.add(77702);
        statTypes.add(77703);
        statTypes.add(77704);
        statTypes.add(77705);
        statTypes.add(77706);
        statTypes.add(77707);
        statTypes.add(104);
        statTypes.add(8);
        addItemType(44401, R.layout.item_adapter_banner);
        addItemType(22201, R.layout.rp_main_nv_style_list);
        addItemType(14141401, R.layout.rp_main_space_style);
        addItemType(33301, R.layout.rp_main_mf_style_1);
        addItemType(33302, R.layout.rp_main_mf_style_2);
        addItemType(33303, R.layout.rp_main_mf_style_3);
        addItemType(33304, R.layout.rp_main_mf_style_4);
        addItemType(33305, R.layout.rp_main_mf_style_5);
        addItemType(33306, R.layout.rp_main_mf_style_6);
        addItemType(33307, R.layout.rp_main_mf_style_7);
        addItemType(66601, R.layout.rp_main_title_style);
        addItemType(16161601, R.layout.rp_main_notice_style);
        addItemType(15151500, R.layout.rp_main_img_style_list);
        //商品
        addItemType(777000, R.layout.rp_main_common_list);
        addItemType(777002, R.layout.rp_main_common_list);
        addItemType(777003, R.layout.rp_main_common_list);
        addItemType(777004, R.layout.rp_main_common_margin_list);
        addItemType(777006, R.layout.rp_main_common_list);
        addItemType(777007, R.layout.rp_main_common_margin_raduis_list);
        addItemType(777008, R.layout.rp_main_common_list);
        addItemType(999001, R.layout.rp_main_time_style);
        addItemType(555001, R.layout.rp_main_common_margin_list);
        addItemType(555002, R.layout.rp_main_common_margin_list);
        addItemType(555003, R.layout.rp_main_common_margin_list);
        //特殊样式
        addItemType(18181801, R.layout.rp_main_special_style);
        addItemType(19191901, R.layout.rp_item_index_video);
        //自定义按钮
        addItemType(21212101, R.layout.rp_main_csclick_style);
        //专区
        addItemType(22222201, R.layout.rp_main_special_subject_layout_1);
        addItemType(22222202, R.layout.rp_main_special_subject_layout_2);
        //地图辅助
        addItemType(18181818, R.layout.rp_main_special_map_layout);
    }

    /**
     * Chooses the binder from the entity's item type. An empty entity is skipped, and a type with
     * no case leaves the recycled row's views as they were.
     */
    @Override
    protected void convert(MultipleViewHolder helper, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) return;
        switch (item.getItemType()) {
            case 44401:
                showBannerStyle(helper, item);
                break;
            case 22201:
                showNvList(helper, item);
                break;
            case 777002:
            case 777003:
                showGoodsListStyle_1(helper, item);
                break;
            case 777004:
                showGoodsListStyle_3(helper, item);
                break;
            case 777006:
            case 777007:
                showGoodsListStyle_7(helper, item);
                break;
            case 777008:
                showGoodsListStyle_8(helper, item);
                break;
            case 777000:
                showGoodsListStyle(helper, item);
                break;
            case 15151500:
                showImgStyle(helper, item);
                break;
            case 16161601:
                showNoticeStyle(helper, item);
                break;
            case 66601:
                showTitleStyle(helper, item);
                break;
            // Types 33301 and 33302 share the single-image binder; 33307 below reuses the
            // four-image binder.
            case 33301:
                showMoFangImg_1(helper, item);
                break;
            case 33302:
                showMoFangImg_1(helper, item);
                break;
            case 33303:
                showMoFangImg_3(helper, item);
                break;
            case 33304:
                showMoFangImg_4(helper, item);
                break;
            case 33305:
                showMoFangImg_5(helper, item);
                break;
            case 33306:
                showMoFangImg_6(helper, item);
                break;
            case 33307:
                showMoFangImg_7(helper, item);
                break;
            case 14141401:
                showSpaceStyle(helper, item);
                break;
            case 18181801:
                showSpecialStyle(helper, item);
                break;
            case 19191901:
                showWatchVideo(helper, item);
                break;
            case 21212101:
                showCustomClickStyle(helper, item);
                break;
            case 22222201:
                showSpecialSubjectStyle_1(helper, item);
                break;
            case 22222202:
                showSpecialSubjectStyle_2(helper, item);
                break;
            case 18181818:
                showSpecialMapInfo(helper, item);
                break;
        }
    }

    /**
     * Binds the map row. It recreates the map, makes this adapter its location source, fills up to
     * three tabs, and, once a location is known, draws the service circle, the worker markers and
     * the price and coupon labels. It then wires the tab, coupon, SKU, buy and detail clicks.
     */
    private void showSpecialMapInfo(MultipleViewHolder helper, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) return;
        // The container is given the outer list, with whatever value setRecyclerView last stored.
        MyContainer rp_item_map_cta = (MyContainer) helper.getView(R.id.rp_item_map_cta);
        rp_item_map_cta.setRecyclerView(recyclerView);
        mapView = helper.getView(R.id.rp_item_map_view);
        // Clears any child views and calls onCreate on the map again with the bundle from
        // setOnSave each time the row binds.
        mapView.removeAllViews();
        mapView.onCreate(onSave);
        AMap aMap = mapView.getMap();

        // Registering this adapter as location source makes AMap call activate when the location
        // layer is enabled, which starts the one-shot fix handled in onLocationChanged.
        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        //设置最小缩放级别
        aMap.setMinZoomLevel(1.0f);
        // 获取 UiSettings 对象
        mUiSetting = aMap.getUiSettings();
        //设置是否可由手势缩放
        mUiSetting.setZoomGesturesEnabled(true);
        // 设置缩放按钮是否显示
        mUiSetting.setZoomControlsEnabled(false);

        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.interval(5000);//设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.radiusFillColor(Color.parseColor("#1A15C866"));//设置定位精度圈的填充色
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style

        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。

        myLocationStyle.myLocationType(4);
        myLocationStyle.showMyLocation(true);
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
            }
        });

        // One entry per tab; each entry's TITLE labels a tab and its ID is sent when that tab is
        // tapped.
        List<MultipleItemEntity> mapList = (List<MultipleItemEntity>) item.getField(CommonOb.MultipleFields.LIST);
        ShapeTextView rp_item_map_rc = (ShapeTextView) helper.getView(R.id.rp_item_map_rc);
        ShapeTextView rp_item_map_sd = (ShapeTextView) helper.getView(R.id.rp_item_map_sd);
        ShapeTextView rp_item_map_ay = (ShapeTextView) helper.getView(R.id.rp_item_map_ay);

        AppCompatTextView rp_item_map_go = (AppCompatTextView) helper.getView(R.id.rp_item_map_go);
        AppCompatTextView rp_item_map_fw_choose = (AppCompatTextView) helper.getView(R.id.rp_item_map_fw_choose);
        AppCompatTextView rp_item_map_time_choose = (AppCompatTextView) helper.getView(R.id.rp_item_map_time_choose);
        AppCompatTextView rp_item_map_coupon_choose = (AppCompatTextView) helper.getView(R.id.rp_item_map_coupon_choose);

        // One entry labels only the first tab and hides the other two; two entries show two tabs;
        // three show all three. For any other count, including 0 or a null list, the tabs keep the
        // text and visibility from an earlier bind.
        int size = mapList == null ? 0 : mapList.size();

        switch (size) {
            case 1: {
                MultipleItemEntity rcEntity = mapList.get(0);
                String title = (String) rcEntity.getField(CommonOb.MultipleFields.TITLE);
                if (EmptyUtils.isNotEmpty(title)) rp_item_map_rc.setText(title);
                rp_item_map_sd.setVisibility(View.GONE);
                rp_item_map_ay.setVisibility(View.GONE);
                break;
            }
            case 2: {
                MultipleItemEntity rcEntity = mapList.get(0);
                MultipleItemEntity sdEntity = mapList.get(1);
                String rcTitle = (String) rcEntity.getField(CommonOb.MultipleFields.TITLE);
                String sdTitle = (String) sdEntity.getField(CommonOb.MultipleFields.TITLE);
                if (EmptyUtils.isNotEmpty(rcTitle)) rp_item_map_rc.setText(rcTitle);
                if (EmptyUtils.isNotEmpty(sdTitle)) rp_item_map_sd.setText(sdTitle);
                rp_item_map_sd.setVisibility(View.VISIBLE);
                rp_item_map_ay.setVisibility(View.GONE);
                break;
            }
            case 3: {
                MultipleItemEntity rcEntity = mapList.get(0);
                MultipleItemEntity sdEntity = mapList.get(1);
                MultipleItemEntity ayEntity = mapList.get(2);
                String rcTitle = (String) rcEntity.getField(CommonOb.MultipleFields.TITLE);
                String sdTitle = (String) sdEntity.getField(CommonOb.MultipleFields.TITLE);
                String ayTitle = (String) ayEntity.getField(CommonOb.MultipleFields.TITLE);
                if (EmptyUtils.isNotEmpty(rcTitle)) rp_item_map_rc.setText(rcTitle);
                if (EmptyUtils.isNotEmpty(sdTitle)) rp_item_map_sd.setText(sdTitle);
                if (EmptyUtils.isNotEmpty(ayTitle)) rp_item_map_ay.setText(ayTitle);
                rp_item_map_sd.setVisibility(View.VISIBLE);
                rp_item_map_ay.setVisibility(View.VISIBLE);
                break;
            }
        }
        changeTabColor(item, rp_item_map_rc, rp_item_map_sd, rp_item_map_ay, helper);

        // The field must hold a Boolean; the cast unboxes it. The price, circle and marker block
        // runs only when this flag is true.
        boolean location_status = (boolean) item.getField(CommonOb.ExtendFields.EXTEND_99);
        if (location_status) {
            // Coupon state: -1 and 0 both show the coupon count, and any other value shows the
            // discount as a negative amount.
            int coupon_status = (int) item.getField(CommonOb.ExtendFields.EXTEND_98);

            // Removes the circle and markers from any earlier bind so that rebinding does not
            // stack them.
            aMap.clear();
            // Radius in kilometres, kept in the field; the circle below multiplies it by 1000, so
            // 3 gives a 3000 m radius.
            distance = (int) item.getField(CommonOb.ExtendFields.EXTEND_1);
            List<MultipleItemEntity> workerList = (List<MultipleItemEntity>) item.getField(CommonOb.ExtendFields.EXTEND_2);

            int orderStatus = (int) item.getField(CommonOb.MultipleFields.STATUS);
            String price = (String) item.getField(CommonOb.MultipleFields.PRICE);
            String discountPrice = (String) item.getField(CommonOb.ExtendFields.EXTEND_97);
            // With a discount present, state 0 adds it to the price and any other state subtracts
            // it, and a negative result is clamped to 0. For example, price "50" and discount "8"
            // give 58 with state 0 and 42 with state 1, while price "5" with discount "8" and
            // state 1 gives 0.
            if (EmptyUtils.isNotEmpty(discountPrice)) {
                BigDecimal old_money = new BigDecimal(price);
                BigDecimal reduce_money = new BigDecimal(discountPrice);
                BigDecimal realMoney = coupon_status == 0 ? old_money.add(reduce_money) : old_money.subtract(reduce_money);
                double tempD;
                double temp = realMoney.doubleValue();
                if (temp > 0) {
                    tempD = temp;
                } else {
                    tempD = 0;
                }
                price = MoneyStyleUtils.doubleTrans(tempD);
            }

            // STATUS 0 and 2 disable the button with a sold-out text. 10 enables booking with the
            // price, and 1 shows the price and start name but stays disabled. Any other status
            // keeps the button's previous text and enabled state.
            switch (orderStatus) {
                // 已下架
                case 0:
                    rp_item_map_go.setText("商品已下架");
                    rp_item_map_go.setEnabled(false);
                    break;
                // 可预约上门服务
                case 10:
                    rp_item_map_go.setText("¥" + price + " 预约上门服务");
                    TonnyUtil.tonnyFwMoneyStyle(getContext(), rp_item_map_go, price);
                    rp_item_map_go.setEnabled(true);
                    break;
                // 已抢光
                case 2:
                    rp_item_map_go.setText("商品已抢光");
                    rp_item_map_go.setEnabled(false);
                    break;
                // 未开抢
                case 1:
                    rp_item_map_go.setText("¥" + price + " | " + item.getField(CommonOb.MultipleFields.NAME) + "开抢");
                    TonnyUtil.tonnyFwMoneyStyle(getContext(), rp_item_map_go, price);
                    rp_item_map_go.setEnabled(false);
                    break;
            }
            String title = (String) item.getField(CommonOb.MultipleFields.TITLE);
            int number = (int) item.getField(CommonOb.MultipleFields.NUMBER);
            if (EmptyUtils.isNotEmpty(title))
                rp_item_map_fw_choose.setText(title);
            // A count of 0 wins over every coupon state. Otherwise states -1 and 0 show the count,
            // and any other state shows "-¥" followed by the discount.
            if (number == 0)
                rp_item_map_coupon_choose.setText("暂无优惠券可用");
            else if (coupon_status == -1) {
                rp_item_map_coupon_choose.setText("共有" + number + "张优惠券");
            } else if (coupon_status == 0) {
                rp_item_map_coupon_choose.setText("共有" + number + "张优惠券");
            } else {
                rp_item_map_coupon_choose.setText("-¥" + discountPrice);
            }
            // Draws the service area as a circle around latLng, using the same translucent fill as
            // the location dot's accuracy ring.
            CircleOptions circleOptions = new CircleOptions();
            //圆心位置
            circleOptions.center(latLng);
            //边框宽度
            circleOptions.strokeWidth(1);
            circleOptions.fillColor(Color.parseColor("#1A15C866"));
            circleOptions.radius(distance * 1000);
            aMap.addCircle(circleOptions);
            // Reveals the map container the first time a location-backed bind happens.
            if (rp_item_map_cta.getVisibility() == View.INVISIBLE) rp_item_map_cta.setVisibility(View.VISIBLE);
            // Centres the camera on latLng and adds the user's own marker.
            setMapCenter(aMap, latLng, R.mipmap.icon_lc_mine);
            // Each worker entity carries its latitude in LEFT and its longitude in RIGHT. TYPE 1
            // picks the first icon and any other value picks the second. Null entries are skipped.
            int workerSize = workerList == null ? 0 : workerList.size();
            for (int j = 0; j < workerSize; j++) {
                MultipleItemEntity multipleItemEntity = workerList.get(j);
                if (EmptyUtils.isNotEmpty(multipleItemEntity)) {
                    double latitude = (double) multipleItemEntity.getField(CommonOb.MultipleFields.LEFT);
                    double longitude = (double) multipleItemEntity.getField(CommonOb.MultipleFields.RIGHT);
                    int type = (int) multipleItemEntity.getField(CommonOb.MultipleFields.TYPE);
                    int drawableId = type == 1 ? R.mipmap.icon_femal : R.mipmap.icon_male;
                    MarkerOptions markerOptions = new MarkerOptions().anchor(0.5f, 0.5f).title("显示位置").position(new LatLng(latitude, longitude));
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getContext().getResources(), drawableId)));
                    if (aMap != null) {
                        aMap.addMarker(markerOptions);
                    }
                }
            }
            ViewConfig.addMapTips(getContext(), item, helper);
        }
        // Opens the SKU picker for the goods bean in EXTEND_14. ID is parsed with Integer.valueOf,
        // so a non-numeric value throws NumberFormatException.
        helper.getView(R.id.rp_item_map_fw_lly).setOnClickListener(v -> {
            GoodSkuApi.Bean.GoodsBean goodsBean = (GoodSkuApi.Bean.GoodsBean) item.getField(CommonOb.ExtendFields.EXTEND_14);
            String serviceSkuId = (String) item.getField(CommonOb.MultipleFields.ID);
            GoodSkuDialog goodSkuDialog = new GoodSkuDialog(getContext());
            goodSkuDialog.setPopupGravity(Gravity.BOTTOM).setKeyboardAdaptive(true).setKeyboardAdaptionMode(R.id.tvNumber, 851968);
            goodSkuDialog.setGoodData(goodsBean).setServiceSkuId(Integer.valueOf(serviceSkuId));
            goodSkuDialog.showPopupWindow();
        });
        // Does nothing when there are no coupons or the index fragment is gone. Otherwise it asks
        // the fragment to show the coupon dialog with the ID and the coupon state.
        helper.getView(R.id.rp_item_map_coupon_lly).setOnClickListener(v -> {
            int couponNum = (int) item.getField(CommonOb.MultipleFields.NUMBER);
            if (couponNum == 0) return;
            int couponBusinessType = (int) item.getField(CommonOb.ExtendFields.EXTEND_98);
            String priceStr = (String) item.getField(CommonOb.MultipleFields.ID);
            if (mDelegate == null || mDelegate.get() == null) return;
            mDelegate.get().initCouponDialog(priceStr, couponBusinessType);
        });
        // 1
        rp_item_map_rc.setOnClickListener(v -> {
            map_info_position = 0;
            String id = (String) mapList.get(0).getField(CommonOb.MultipleFields.ID);
            if (mDelegate == null || mDelegate.get() == null) return;
            mDelegate.get().getMapInfoConfig(id, latLng.latitude, latLng.longitude, 1);
        });

        // 2
        rp_item_map_sd.setOnClickListener(v -> {
            map_info_position = 1;
            String id = (String) mapList.get(1).getField(CommonOb.MultipleFields.ID);
            if (mDelegate == null || mDelegate.get() == null) return;
            mDelegate.get().getMapInfoConfig(id, latLng.latitude, latLng.longitude, 2);
        });

        // 3
        rp_item_map_ay.setOnClickListener(v -> {
            map_info_position = 2;
            String id = (String) mapList.get(2).getField(CommonOb.MultipleFields.ID);
            if (mDelegate == null || mDelegate.get() == null) return;
            mDelegate.get().getMapInfoConfig(id, latLng.latitude, latLng.longitude, 3);
        });

        // Starts checkout for the goods bean in EXTEND_14, with a parsed ID, a quantity-like 1, a
        // 0, and the coupon state. Fields that are null at click time will throw.
        rp_item_map_go.setOnClickListener(v -> {
            //商品配置id
            String goodId = (String) item.getField(CommonOb.MultipleFields.ID);
            //劵类型
            int couponType = (int) item.getField(CommonOb.ExtendFields.EXTEND_98);
            //商品详情
            GoodSkuApi.Bean.GoodsBean goodsBean = (GoodSkuApi.Bean.GoodsBean) item.getField(CommonOb.ExtendFields.EXTEND_14);
            GoodNvgationUtil.buyCommentTypeGoods(getContext(), goodsBean.getCommon_type(), goodsBean.getType(), Integer.valueOf(goodId), 1, 0, couponType);
        });

        // Opens the detail page through the ARouter path, with GOODS_ID parsed to an int.
        helper.getView(R.id.rp_item_map_detail).setOnClickListener(v -> {
            String goodsId = (String) item.getField(CommonOb.MultipleFields.GOODS_ID);
            ARouter.getInstance().build("/home/good/detail").withInt("id", Integer.valueOf(goodsId)).navigation();
        });
    }

    /**
     * Only a parent ConstraintLayout is supported, because the cast fails for any other layout
     * params type.
     */
    private void changeTopMargin(ShapeTextView marginTextView, int topMargin) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) marginTextView.getLayoutParams();
        layoutParams.topMargin = topMargin;
        marginTextView.setLayoutParams(layoutParams);
    }

    /**
     * Highlights the tab given by TYPE (1 to 3). The selected tab gets the green color, 17sp
     * fake-bold text, a 0 top margin and a white fill. The other two get gray 13sp normal text, a
     * 9dp top margin and the pale fill. The two decoration images are shown, swapped and
     * re-anchored to frame the selected tab. Any other TYPE leaves the previous styling.
     */
    private void changeTabColor(MultipleItemEntity item, ShapeTextView rp_item_map_rc, ShapeTextView rp_item_map_sd, ShapeTextView rp_item_map_ay, MultipleViewHolder helper) {
        int tabIndex = (int) item.getField(CommonOb.MultipleFields.TYPE);
        AppCompatImageView iv_data_shape_left = (AppCompatImageView) helper.getView(R.id.iv_data_shape_left);
        AppCompatImageView iv_data_shape_right = (AppCompatImageView) helper.getView(R.id.iv_data_shape_right);
        switch (tabIndex) {
            case 1:
                rp_item_map_rc.setTextColor(getContext().getResources().getColor(R.color.common_button_color_15c866));
                rp_item_map_rc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                rp_item_map_rc.getPaint().setFakeBoldText(true);
                rp_item_map_sd.setTextColor(getContext().getResources().getColor(R.color.common_text_color_646464));
                rp_item_map_sd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                rp_item_map_sd.getPaint().setFakeBoldText(false);
                rp_item_map_ay.setTextColor(getContext().getResources().getColor(R.color.common_text_color_646464));
                rp_item_map_ay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                rp_item_map_ay.getPaint().setFakeBoldText(false);

                changeTopMargin(rp_item_map_rc, 0);
                changeTopMargin(rp_item_map_sd, (int) ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_9));
                changeTopMargin(rp_item_map_ay, (int) ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_9));


                // First tab: only the left decoration shows, pinned to the left spacer's left
                // edge. Its rightToLeft is cleared with -1 so the two constraints do not conflict.
                iv_data_shape_left.setBackgroundDrawable(ContextCompat.getDrawable(helper.itemView.getContext(), R.drawable.icon_tab_shape_left));
                iv_data_shape_right.setBackgroundDrawable(ContextCompat.getDrawable(helper.itemView.getContext(), R.drawable.icon_tab_shape_right));
                iv_data_shape_left.setVisibility(View.VISIBLE);
                iv_data_shape_right.setVisibility(View.GONE);
                ConstraintLayout.LayoutParams iv_data_shape_left_layoutParams = (ConstraintLayout.LayoutParams) iv_data_shape_left.getLayoutParams();
                iv_data_shape_left_layoutParams.leftToLeft = R.id.space_left_p;
                iv_data_shape_left_layoutParams.rightToLeft = -1;
                iv_data_shape_left.setLayoutParams(iv_data_shape_left_layoutParams);

                // Changing the solid color does nothing on screen until buildBackgroundDrawable
                // rebuilds the background; that call is repeated for each tab in every case.
                rp_item_map_rc.getShapeDrawableBuilder()
                        .setSolidColor(ContextCompat.getColor(getContext(), R.color.white))
                        .buildBackgroundDrawable();

                rp_item_map_sd.getShapeDrawableBuilder()
                        .setSolidColor(ContextCompat.getColor(getContext(), R.color.common_button_bg_color_f3f8f5))
                        .buildBackgroundDrawable();

                rp_item_map_ay.getShapeDrawableBuilder()
                        .setSolidColor(ContextCompat.getColor(getContext(), R.color.common_button_bg_color_f3f8f5))
                        .buildBackgroundDrawable();
                break;
            case 2:

                rp_item_map_rc.setTextColor(getContext().getResources().getColor(R.color.common_text_color_646464));
                rp_item_map_rc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                rp_item_map_rc.getPaint().setFakeBoldText(false);
                rp_item_map_sd.setTextColor(getContext().getResources().getColor(R.color.common_button_color_15c866));
                rp_item_map_sd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                rp_item_map_sd.getPaint().setFakeBoldText(true);
                rp_item_map_ay.setTextColor(getContext().getResources().getColor(R.color.common_text_color_646464));
                rp_item_map_ay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                rp_item_map_ay.getPaint().setFakeBoldText(false);

                changeTopMargin(rp_item_map_rc, (int) ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_9));
                changeTopMargin(rp_item_map_sd, 0);
                changeTopMargin(rp_item_map_ay, (int) ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_9));

                // Middle tab: both decorations show with their drawables swapped. Each one is
                // anchored on the outer side of its spacer, and the opposite constraint is
                // cleared.
                iv_data_shape_left.setBackgroundDrawable(ContextCompat.getDrawable(helper.itemView.getContext(), R.drawable.icon_tab_shape_right));
                iv_data_shape_right.setBackgroundDrawable(ContextCompat.getDrawable(helper.itemView.getContext(), R.drawable.icon_tab_shape_left));
                iv_data_shape_left.setVisibility(View.VISIBLE);
                iv_data_shape_right.setVisibility(View.VISIBLE);


                ConstraintLayout.LayoutParams iv_data_shape_left_layoutParams_1 = (ConstraintLayout.LayoutParams) iv_data_shape_left.getLayoutParams();
                iv_data_shape_left_layoutParams_1.rightToLeft = R.id.space_left_p;
                iv_data_shape_left_layoutParams_1.leftToLeft = -1;
                ConstraintLayout.LayoutParams iv_data_shape_right_layoutParams_1 = (ConstraintLayout.LayoutParams) iv_data_shape_right.getLayoutParams();
                iv_data_shape_right_layoutParams_1.leftToRight = R.id.space_right_p;
                iv_data_shape_right_layoutParams_1.rightToRight = -1;
                iv_data_shape_left.setLayoutParams(iv_data_shape_left_layoutParams_1);
                iv_data_shape_right.setLayoutParams(iv_data_shape_right_layoutParams_1);

                rp_item_map_rc.getShapeDrawableBuilder()
                        .setSolidColor(ContextCompat.getColor(getContext(), R.color.common_button_bg_color_f3f8f5))
                        .buildBackgroundDrawable();

                rp_item_map_sd.getShapeDrawableBuilder()
                        .setSolidColor(ContextCompat.getColor(getContext(), R.color.white))
                        .buildBackgroundDrawable();

                rp_item_map_ay.getShapeDrawableBuilder()
                        .setSolidColor(ContextCompat.getColor(getContext(), R.color.common_button_bg_color_f3f8f5))
                        .buildBackgroundDrawable();
                break;
            case 3:
                rp_item_map_rc.setTextColor(getContext().getResources().getColor(R.color.common_text_color_646464));
                rp_item_map_rc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                rp_item_map_rc.getPaint().setFakeBoldText(false);
                rp_item_map_sd.setTextColor(getContext().getResources().getColor(R.color.common_text_color_646464));
                rp_item_map_sd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                rp_item_map_sd.getPaint().setFakeBoldText(false);
                rp_item_map_ay.setTextColor(getContext().getResources().getColor(R.color.common_button_color_15c866));
                rp_item_map_ay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                rp_item_map_ay.getPaint().setFakeBoldText(true);

                changeTopMargin(rp_item_map_rc, (int) ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_9));
                changeTopMargin(rp_item_map_sd, (int) ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_9));
                changeTopMargin(rp_item_map_ay, 0);

                // Last tab: only the right decoration shows, pinned to the right spacer's right
                // edge.
                iv_data_shape_left.setBackgroundDrawable(ContextCompat.getDrawable(helper.itemView.getContext(), R.drawable.icon_tab_shape_left));
                iv_data_shape_right.setBackgroundDrawable(ContextCompat.getDrawable(helper.itemView.getContext(), R.drawable.icon_tab_shape_right));
                iv_data_shape_left.setVisibility(View.GONE);
                iv_data_shape_right.setVisibility(View.VISIBLE);

                ConstraintLayout.LayoutParams iv_data_shape_right_layoutParams = (ConstraintLayout.LayoutParams) iv_data_shape_right.getLayoutParams();
                iv_data_shape_right_layoutParams.rightToRight = R.id.space_right_p;
                iv_data_shape_right_layoutParams.leftToRight = -1;
                iv_data_shape_right.setLayoutParams(iv_data_shape_right_layoutParams);

                rp_item_map_rc.getShapeDrawableBuilder()
                        .setSolidColor(ContextCompat.getColor(getContext(), R.color.common_button_bg_color_f3f8f5))
                        .buildBackgroundDrawable();

                rp_item_map_sd.getShapeDrawableBuilder()
                        .setSolidColor(ContextCompat.getColor(getContext(), R.color.common_button_bg_color_f3f8f5))
                        .buildBackgroundDrawable();

                rp_item_map_ay.getShapeDrawableBuilder()
                        .setSolidColor(ContextCompat.getColor(getContext(), R.color.white))
                        .buildBackgroundDrawable();

                break;

        }

    }

    /**
     * Service radius in kilometres. It starts at 1 and each location-backed map bind overwrites it
     * from EXTEND_1.
     */
    private int distance = 1;

    /**
     * Two-column staggered goods grid with a gray divider. The divider is added only when the list
     * has no decoration yet, so recycled rows do not stack dividers. A new nested adapter is built
     * on every bind.
     */
    private void showGoodsListStyle_8(MultipleViewHolder helper, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) return;
        item.setField(CommonOb.MultipleFields.POSITION, helper.getLayoutPosition());
        RecyclerView rp_item_main_list = helper.getView(R.id.rp_item_main_list);
        List<MultipleItemEntity> listGoods = (List<MultipleItemEntity>) item.getField(CommonOb.CommonFields.LIST);
        int templateId = (int) item.getField(CommonOb.CommonFields.TEMPLATE_ID);
        MyStaggeredGridLayoutManager myStaggeredGridLayoutManager = new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rp_item_main_list.setLayoutManager(myStaggeredGridLayoutManager);
        RecycleGridDivider divider = new RecycleGridDivider(2, ContextCompat.getColor(getContext(), R.color.ec_color_f2f2f2));
        if (rp_item_main_list.getItemDecorationCount() == 0) {
            rp_item_main_list.addItemDecoration(divider);
        }
        // Each tap reads the tapped goods' ID and opens its detail page through ARouter; the other
        // goods-list binders wire the same handler.
        RpMainGoodsAdapter goodAdapter = new RpMainGoodsAdapter(listGoods, mMemberType);
        goodAdapter.setOnItemClickListener((adapter, view, position) -> {
            int goodsId = (int) ((MultipleItemEntity) adapter.getItem(position)).getField(CommonOb.CommonFields.ID);
            ARouter.getInstance().build("/home/good/detail").withInt("id", goodsId).navigation();
        });
        rp_item_main_list.setAdapter(goodAdapter);
    }

    /**
     * Special-subject block: a header image that opens the block's link, over a goods list. The
     * crop suffix is built from the String_image_url_crop_info format, given the height and width
     * dimensions in that order, twice.
     */
    private void showSpecialSubjectStyle_1(MultipleViewHolder helper, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) return;
        item.setField(CommonOb.MultipleFields.POSITION, helper.getLayoutPosition());
        String imageUrl = (String) item.getField(CommonOb.MultipleFields.IMAGE_URL);
        AppCompatImageView item_special_subject_img = (AppCompatImageView) helper.getView(R.id.item_special_subject_img);
        int ScreenWidth = (int) ScreenUtils.dp2PxByIntSystem(mContext, R.dimen.dp_93);
        int ScreenHeight = (int) ScreenUtils.dp2PxByIntSystem(mContext, R.dimen.dp_351);
        String fURL = String.format(mContext.getString(R.string.String_image_url_crop_info),
                ScreenHeight, ScreenWidth, ScreenHeight, ScreenWidth);
        GlideApp.with(mContext).load(imageUrl + fURL).into(item_special_subject_img);

        RecyclerView item_special_subject_list = (RecyclerView) helper.getView(R.id.item_special_subject_list);
        List<MultipleItemEntity> list = (List<MultipleItemEntity>) item.getField(CommonOb.MultipleFields.LIST);
        int size = list == null ? 0 : list.size();
        // With three or fewer goods they share a three-column grid; more goods scroll sideways.
        // For example, 2 goods fill two of three cells, while 5 goods form a horizontal strip.
        if (size <= 3) //不足3的平分
            item_special_subject_list.setLayoutManager(new GridLayoutManager(mContext, 3));
        else
            item_special_subject_list.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));

        RpMainGoodsAdapter goodAdapter = new RpMainGoodsAdapter(list, mMemberType);
        goodAdapter.setOnItemClickListener((adapter, view, position) -> {
            int goodsId = (int) ((MultipleItemEntity) adapter.getItem(position)).getField(CommonOb.CommonFields.ID);
            ARouter.getInstance().build("/home/good/detail").withInt("id", goodsId).navigation();
        });
        item_special_subject_list.setAdapter(goodAdapter);
        ConstraintLayout item_special_subject_bg = (ConstraintLayout) helper.getView(R.id.item_special_subject_bg);
        item_special_subject_bg.setBackground(ContextCompat.getDrawable(mContext, R.drawable.raduis_8_ec_ffffff));
        helper.getView(R.id.item_special_subject_img).setOnClickListener(v -> RpNavigationUtil.redirectTo(mContext, item));
    }

    /**
     * Same structure as subject style 1. The background is a filled rounded rectangle in
     * FONT_COLOR, or white when that field is empty.
     */
    private void showSpecialSubjectStyle_2(MultipleViewHolder helper, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) return;
        item.setField(CommonOb.MultipleFields.POSITION, helper.getLayoutPosition());
        String imageUrl = (String) item.getField(CommonOb.MultipleFields.IMAGE_URL);
        String fontColor = (String) item.getField(CommonOb.FontConfig.FONT_COLOR);
        AppCompatImageView item_special_subject_img = (AppCompatImageView) helper.getView(R.id.item_special_subject_img);
        int ScreenWidth = (int) ScreenUtils.dp2PxByIntSystem(mContext, R.dimen.dp_93);
        int ScreenHeight = (int) ScreenUtils.dp2PxByIntSystem(mContext, R.dimen.dp_351);
        String fURL = String.format(mContext.getString(R.string.String_image_url_crop_info),
                ScreenHeight, ScreenWidth, ScreenHeight, ScreenWidth);
        GlideApp.with(mContext).load(imageUrl + fURL).into(item_special_subject_img);

        RecyclerView item_special_subject_list = (RecyclerView) helper.getView(R.id.item_special_subject_list);
        List<MultipleItemEntity> list = (List<MultipleItemEntity>) item.getField(CommonOb.MultipleFields.LIST);
        int size = list == null ? 0 : list.size();
        if (size <= 3) //不足3的平分
            item_special_subject_list.setLayoutManager(new GridLayoutManager(mContext, 3));
        else
            item_special_subject_list.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));

        RpMainGoodsAdapter goodAdapter = new RpMainGoodsAdapter(list, mMemberType);
        goodAdapter.setOnItemClickListener((adapter, view, position) -> {
            int goodsId = (int) ((MultipleItemEntity) adapter.getItem(position)).getField(CommonOb.CommonFields.ID);
            ARouter.getInstance().build("/home/good/detail").withInt("id", goodsId).navigation();
        });
        item_special_subject_list.setAdapter(goodAdapter);
        ConstraintLayout item_special_subject_bg = (ConstraintLayout) helper.getView(R.id.item_special_subject_bg);

        if (EmptyUtils.isNotEmpty(fontColor)) {
            // The outer radii run in pairs from the top-left corner clockwise. Zeros for the first
            // two pairs leave the top corners square, and 4dp pairs round the bottom-right and
            // bottom-left corners. A null inset means the shape is solid.
            float[] outerR = new float[]{0, 0, 0, 0, ScreenUtils.dp2PxByIntSystem(mContext, R.dimen.dp_4),
                    ScreenUtils.dp2PxByIntSystem(mContext, R.dimen.dp_4), ScreenUtils.dp2PxByIntSystem(mContext, R.dimen.dp_4), ScreenUtils.dp2PxByIntSystem(mContext, R.dimen.dp_4)};
            RoundRectShape rr = new RoundRectShape(outerR, null, new float[]{0, 0, 0, 0, 0, 0, 0, 0});
            ShapeDrawable drawable = new ShapeDrawable(rr);
            //指定填充颜色
            drawable.getPaint().setColor(Color.parseColor(fontColor));
            drawable.getPaint().setStyle(Paint.Style.FILL);
            item_special_subject_bg.setBackground(drawable);
        } else {

            float[] outerR = new float[]{0, 0, 0, 0, ScreenUtils.dp2PxByIntSystem(mContext, R.dimen.dp_4),
                    ScreenUtils.dp2PxByIntSystem(mContext, R.dimen.dp_4), ScreenUtils.dp2PxByIntSystem(mContext, R.dimen.dp_4), ScreenUtils.dp2PxByIntSystem(mContext, R.dimen.dp_4)};
            RoundRectShape rr = new RoundRectShape(outerR, null, new float[]{0, 0, 0, 0, 0, 0, 0, 0});
            ShapeDrawable drawable = new ShapeDrawable(rr);
            //指定填充颜色
            drawable.getPaint().setColor(Color.parseColor("#FFFFFF"));
            drawable.getPaint().setStyle(Paint.Style.FILL);
            item_special_subject_bg.setBackground(drawable);

        }
        helper.getView(R.id.item_special_subject_img).setOnClickListener(v -> RpNavigationUtil.redirectTo(mContext, item));
    }

    /**
     * Image with tappable hotspots. EXTEND_1 and EXTEND_2 give the image's original width and
     * height, and each hotspot entity navigates on tap.
     */
    private void showCustomClickStyle(MultipleViewHolder helper, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) return;
        String imageUrl = (String) item.getField(CommonOb.MultipleFields.IMAGE_URL);
        CustomClickImage rp_item_cc_img = (CustomClickImage) helper.getView(R.id.rp_item_cc_img);

        int width = (int) item.getField(CommonOb.ExtendFields.EXTEND_1);
        int height = (int) item.getField(CommonOb.ExtendFields.EXTEND_2);

        // Scales the height to the screen width while keeping the aspect ratio. For example, 750
        // by 300 on a 1080px screen gives 300/750 × 1080 = 432.
        int showRealHeight = (int) ((Float.valueOf(height) / Float.valueOf(width)) * ScreenUtils.getScreenWidth(mContext));

        RequestOptions requestOptions = new RequestOptions().override(ScreenUtils.getScreenWidth(mContext), showRealHeight);
        Glide.with(mContext).load(imageUrl).apply(requestOptions).addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(rp_item_cc_img);
        // The hotspot list is given the original size, not the displayed size, so the view can map
        // touch points from one to the other.
        rp_item_cc_img.initArray((List<MultipleItemEntity>) item.getField(CommonOb.CommonFields.LIST), width, height);
        rp_item_cc_img.setOnClickListener(v -> {

        });

        rp_item_cc_img.setOnBodyClickListener((position, entity) -> {
            if (EmptyUtils.isNotEmpty(entity)) {
                RpNavigationUtil.redirectTo(mContext, entity);
            }
        });
    }

    public void setOnScreenListener(ListHomeJzvdStdV.OnScreenListener listener) {
        this.listener = listener;
    }

    /**
     * One shared instance for all video rows. Any video row leaving the window releases all videos
     * held by the player manager.
     */
    private final View.OnAttachStateChangeListener mVideoDetachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            GSYVideoManager.releaseAllVideos();
        }
    };

    /**
     * Binds a video card: title, optional circular avatar with a white border, nickname, cover,
     * video URL and duration.
     */
    private void showWatchVideo(MultipleViewHolder helper, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) return;
        AppCompatTextView tvTitle = (AppCompatTextView) helper.getView(R.id.tvTitle);
        AppCompatImageView ivAvatar = (AppCompatImageView) helper.getView(R.id.ivAvatar);
        AppCompatTextView tvNickName = (AppCompatTextView) helper.getView(R.id.tvNickName);
        ListHomeJzvdStdV framelayout = (ListHomeJzvdStdV) helper.getView(R.id.videoplayer);
        tvTitle.setText((String) item.getField(CommonOb.CommonFields.TITLE));
        String avatar = (String) item.getField(CommonOb.MultipleFields.AVATAR);
        if (!TextUtils.isEmpty(avatar)) {
            GlideApp.with(mContext)
                    .load(avatar)
                    .apply(ImageOptionUtils.getCircleAvatarOptions().transform(new CropCircleWithBorderTransformation(1, Color.parseColor("#FFFFFF"))))
                    .into(ivAvatar);
            ivAvatar.setVisibility(View.VISIBLE);
        } else {
            ivAvatar.setVisibility(View.GONE);
        }
        tvNickName.setText((String) item.getField(CommonOb.MultipleFields.NAME));
        String videoUrl = (String) item.getField(CommonOb.ExtendFields.EXTEND_14);
        int live_status = (int) item.getField(CommonOb.MultipleFields.STATUS);
        // Status 2 takes its cover from IMAGE_URL. Any other status forms the cover URL by
        // appending a fixed query suffix to the video URL.
        if (live_status == 2) {
            framelayout.loadCoverImage(((String) item.getField(CommonOb.MultipleFields.IMAGE_URL)),
                    ImageOptionUtils.getRoundOptions((int) ScreenUtils.dp2PxByIntSystem(mContext, R.dimen.dp_8)));
        } else {
            framelayout.loadCoverImage(videoUrl + "?vframe/jpg/offset/0",
                    ImageOptionUtils.getRoundOptions((int) ScreenUtils.dp2PxByIntSystem(mContext, R.dimen.dp_8)));
        }
        framelayout.setUp(videoUrl, true, "");
        framelayout.setTotalTime((String) item.getField(CommonOb.CommonFields.TIME));

        // Removing before adding keeps a recycled player from collecting the same listener twice.
        framelayout.removeOnAttachStateChangeListener(mVideoDetachListener);
        framelayout.addOnAttachStateChangeListener(mVideoDetachListener);

        // Forwards the player's full-screen events to the listener set through
        // setOnScreenListener, if one is set.
        framelayout.setListener(new ListHomeJzvdStdV.OnScreenListener() {
            @Override
            public void onScreenOpen() {
                if (listener != null)
                    listener.onScreenOpen();
            }

            @Override
            public void onScreenExit() {
                if (listener != null)
                    listener.onScreenExit();
            }
        });
    }

    /**
     * Image banner. LEFT and RIGHT are side margins in pixels, so each page is the screen width
     * minus both. For example, 1080 − 24 − 24 = 1032px wide and 200dp tall.
     */
    private void showBannerStyle(MultipleViewHolder helper, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) return;
        int bE = (int) item.getField(CommonOb.MultipleFields.LEFT);
        int bR = (int) item.getField(CommonOb.MultipleFields.RIGHT);
        // 代码初始化变量
        Banner banner = helper.getView(R.id.item_banner);
        banner.setBannerStyle(6);
        banner.setIndicatorGravity(6);
        List<MultipleItemEntity> subItems = (List<MultipleItemEntity>) item.getField(CommonOb.CommonFields.LIST);
        int width = ScreenUtils.getScreenWidth(mContext) - bE - bR;
        int height = (int) ScreenUtils.dp2PxByIntSystem(mContext, R.dimen.dp_200);
        banner.setPages(subItems, new CustomViewHolder(width, height));
        banner.setPageTransformer(true, new BackgroundToForegroundTransformer());
        banner.start();

        // The banner's parent must be a CoordinatorLayout for this cast to succeed.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) banner.getLayoutParams();
        layoutParams.leftMargin = bE;
        layoutParams.rightMargin = bR;
        banner.setLayoutParams(layoutParams);

        banner.setOnBannerClickListener((view, position) -> RpNavigationUtil.redirectTo(mContext, subItems.get(position)));

        // While scrolling, the index fragment receives the page index, offset and items so it can
        // blend colors. On selection it receives the selected item for the title bar.
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                if (null != mDelegate && null != mDelegate.get()) {
                    mDelegate.get().onEvColorChange(i, v, subItems);
                }
            }

            @Override
            public void onPageSelected(int i) {
                if (null != mDelegate && null != mDelegate.get()) {
                    mDelegate.get().onTitleNvColorChange(subItems.get(i));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * One running countdown per list position, keyed by the parsed position string.
     */
    private SparseArray<Disposable> mTimers = new SparseArray<>();
    private SparseLongArray mTimes = new SparseLongArray();

    /**
     * Affects only goods adapters created after the call; see mMemberType.
     */
    public void setmMemberType(int mMemberType) {
        this.mMemberType = mMemberType;
    }

    /**
     * Looping banner with a "current/total" counter beside one or two side images. BANNERS must be
     * non-null, because its size is read right away.
     */
    private void showSpecialStyle(MultipleViewHolder helper, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) return;
        item.setField(CommonOb.MultipleFields.POSITION, helper.getLayoutPosition());
        //轮播图
        ConvenientBanner item_main_special_banner = (ConvenientBanner) helper.getView(R.id.item_main_special_banner);
        AppCompatTextView tvIndex = (AppCompatTextView) helper.getView(R.id.tvIndex);
        AppCompatImageView item_main_special_right_img1 = (AppCompatImageView) helper.getView(R.id.item_main_special_right_img1);
        AppCompatImageView item_main_special_right_img2 = (AppCompatImageView) helper.getView(R.id.item_main_special_right_img2);
        List<MultipleItemEntity> listBanner = (List<MultipleItemEntity>) item.getField(CommonOb.MultipleFields.BANNERS);
        List<MultipleItemEntity> listFunction = (List<MultipleItemEntity>) item.getField(CommonOb.CommonFields.LIST_LIVE);
        tvIndex.setText("1" + "/" + listBanner.size());
        item_main_special_banner.setPages(new GoodDetailBannerHolderCreator(mContext.getApplicationContext(), item_main_special_banner), listBanner)
                .setOnItemClickListener(position -> RpNavigationUtil.redirectTo(mContext, listBanner.get(position)))
                .setPageTransformer(new JDTransformer())
                .setCanLoop(true);
        item_main_special_banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tvIndex.setText((position + 1) + "/" + listBanner.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Auto-turning every 2000 ms starts only if it is not already running, so rebinding does
        // not restart it.
        if (!item_main_special_banner.isTurning())
            item_main_special_banner.startTurning(2000);
        List<MultipleItemEntity> list = (List<MultipleItemEntity>) item.getField(CommonOb.CommonFields.LIST);
        // These crop arguments go in as width, height, width, height, which is not the order the
        // subject blocks use.
        int W = (int) ScreenUtils.dp2PxByIntSystem(mContext, R.dimen.dp_157);
        int H = (int) ScreenUtils.dp2PxByIntSystem(mContext, R.dimen.dp_115);
        String fURL = String.format(mContext.getString(R.string.String_image_url_crop_info),
                W, H, W, H);
        // One entry shows only the first side image and hides the second. Two or more entries fill
        // both from the first two. An empty or null list leaves both images as they were.
        if (list != null && list.size() > 0) {
            if (list.size() == 1) {
                MultipleItemEntity itemEntity = list.get(0);
                String radioImgUrl = (String) itemEntity.getField(CommonOb.MultipleFields.LEFT);
                GlideApp.with(mContext).load(radioImgUrl + fURL).into(item_main_special_right_img1);
                item_main_special_right_img1.setVisibility(View.VISIBLE);
                item_main_special_right_img2.setVisibility(View.GONE);
                item_main_special_right_img1.setOnClickListener(v -> RpNavigationUtil.redirectTo(mContext, itemEntity));
            } else {
                MultipleItemEntity itemEntity = list.get(0);
                String radioImgUrl = (String) itemEntity.getField(CommonOb.MultipleFields.LEFT);
                GlideApp.with(mContext).load(radioImgUrl + fURL).into(item_main_special_right_img1);

                MultipleItemEntity itemEntity1 = list.get(1);
                String radioImgUrl1 = (String) itemEntity1.getField(CommonOb.MultipleFields.LEFT);
                GlideApp.with(mContext).load(radioImgUrl1 + fURL).into(item_main_special_right_img2);
                item_main_special_right_img1.setVisibility(View.VISIBLE);
                item_main_special_right_img2.setVisibility(View.VISIBLE);
                item_main_special_right_img1.setOnClickListener(v -> RpNavigationUtil.redirectTo(mContext, itemEntity));
                item_main_special_right_img2.setOnClickListener(v -> RpNavigationUtil.redirectTo(mContext, itemEntity1));
            }
        }
    }

    /**
     * Goods in a single horizontal scrolling row.
     */
    private void showGoodsListStyle_7(MultipleViewHolder helper, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) return;
        item.setField(CommonOb.MultipleFields.POSITION, helper.getLayoutPosition());
        RecyclerView rp_item_main_list = (RecyclerView) helper.getView(R.id.rp_item_main_list);
        List<MultipleItemEntity> listGoods = (List<MultipleItemEntity>) item.getField(CommonOb.CommonFields.LIST);
        rp_item_main_list.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        RpMainGoodsAdapter goodAdapter = new RpMainGoodsAdapter(listGoods, mMemberType);
        goodAdapter.setOnItemClickListener((adapter, view, position) -> {
            int goodsId = (int) ((MultipleItemEntity) adapter.getItem(position)).getField(CommonOb.CommonFields.ID);
            ARouter.getInstance().build("/home/good/detail").withInt("id", goodsId).navigation();
        });
        rp_item_main_list.setAdapter(goodAdapter);
    }

    /**
     * Goods in a three-column grid.
     */
    private void showGoodsListStyle_3(MultipleViewHolder helper, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) return;
        item.setField(CommonOb.MultipleFields.POSITION, helper.getLayoutPosition());
        RecyclerView rp_item_main_list = helper.getView(R.id.rp_item_main_list);
        List<MultipleItemEntity> listGoods = (List<MultipleItemEntity>) item.getField(CommonOb.CommonFields.LIST);
        rp_item_main_list.setLayoutManager(new GridLayoutManager(mContext, 3));
        RpMainGoodsAdapter goodAdapter = new RpMainGoodsAdapter(listGoods, mMemberType);
        goodAdapter.setOnItemClickListener((adapter, view, position) -> {
            int goodsId = (int) ((MultipleItemEntity) adapter.getItem(position)).getField(CommonOb.CommonFields.ID);
            ARouter.getInstance().build("/home/good/detail").withInt("id", goodsId).navigation();
        });
        rp_item_main_list.setAdapter(goodAdapter);
    }

    /**
     * Goods in a vertical single-column list.
     */
    private void showGoodsListStyle_1(MultipleViewHolder helper, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) return;
        item.setField(CommonOb.MultipleFields.POSITION, helper.getLayoutPosition());
        RecyclerView rp_item_main_list = (RecyclerView) helper.getView(R.id.rp_item_main_list);
        List<MultipleItemEntity> listGoods = (List<MultipleItemEntity>) item.getField(CommonOb.CommonFields.LIST);
        rp_item_main_list.setLayoutManager(new LinearLayoutManager(mContext));
        RpMainGoodsAdapter goodAdapter = new RpMainGoodsAdapter(listGoods, mMemberType);
        goodAdapter.setOnItemClickListener((adapter, view, position) -> {
            int goodsId = (int) ((MultipleItemEntity) adapter.getItem(position)).getField(CommonOb.CommonFields.ID);
            ARouter.getInstance().build("/home/good/detail").withInt("id", goodsId).navigation();
        });
        rp_item_main_list.setAdapter(goodAdapter);
    }

    /**
     * Two-column staggered goods list. Template 8 adds a one-unit gray divider and any other
     * template adds LiveSortDecoration, but only on the first bind of that RecyclerView. With an
     * empty list the current adapter is left as it is.
     */
    private void showGoodsListStyle(MultipleViewHolder helper, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) return;
        item.setField(CommonOb.MultipleFields.POSITION, helper.getLayoutPosition());
        RecyclerView rp_item_main_list = (RecyclerView) helper.getView(R.id.rp_item_main_list);
        List<MultipleItemEntity> listGoods = (List<MultipleItemEntity>) item.getField(CommonOb.CommonFields.LIST);
        int size = listGoods == null ? 0 : listGoods.size();
        int templateId = (int) item.getField(CommonOb.CommonFields.TEMPLATE_ID);
        MyStaggeredGridLayoutManager myStaggeredGridLayoutManager = new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rp_item_main_list.setLayoutManager(myStaggeredGridLayoutManager);

        if (templateId == 8) {
            // 灰线
            RecycleGridDivider divider = new RecycleGridDivider(1, ContextCompat.getColor(getContext(), R.color.ec_color_f2f2f2));
            if (rp_item_main_list.getItemDecorationCount() == 0) {
                rp_item_main_list.addItemDecoration(divider);
            }
        } else {
            LiveSortDecoration custom = new LiveSortDecoration(getContext(), item);
            if (rp_item_main_list.getItemDecorationCount() == 0) {
                rp_item_main_list.addItemDecoration(custom);
            }
        }
        if (size > 0) {
            goodAdapter = new RpMainGoodsAdapter(listGoods, mMemberType);
            goodAdapter.setOnItemClickListener((adapter, view, position) -> {
                int goodsId = (int) ((MultipleItemEntity) adapter.getItem(position)).getField(CommonOb.CommonFields.ID);
                ARouter.getInstance().build("/home/good/detail").withInt("id", goodsId).navigation();
            });
            rp_item_main_list.setAdapter(goodAdapter);
        }
        // This reads the TEMPLATE_ID key from MultipleFields, which is separate from the
        // CommonFields key read above. Value 5 sets 4dp side margins; getDimension returns pixels.
        Object o = item.getField(CommonOb.MultipleFields.TEMPLATE_ID);
        if (EmptyUtils.isNotEmpty(o) && o instanceof Integer) {
            if (((int) o) == 5) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rp_item_main_list.getLayoutParams();
                layoutParams.leftMargin = (int) getContext().getResources().getDimension(R.dimen.dp_4);
                layoutParams.rightMargin = (int) getContext().getResources().getDimension(R.dimen.dp_4);
                rp_item_main_list.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Index (0 to 2) of the map tab most recently tapped.
     */
    private int map_info_position = 0;

    /**
     * Horizontal strip of images, each of which navigates to its own entity's link.
     */
    private void showImgStyle(BaseViewHolder helper, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) return;
        List<MultipleItemEntity> listImg = (List<MultipleItemEntity>) item.getField(CommonOb.CommonFields.LIST);
        RecyclerView rp_item_main_img_list = helper.getView(R.id.rp_item_main_img_list);
        rp_item_main_img_list.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        RpMainImgAdapter rpMainImgAdapter = new RpMainImgAdapter(listImg);
        rp_item_main_img_list.setAdapter(rpMainImgAdapter);
        rpMainImgAdapter.setOnItemClickListener((adapter, view, position) -> {
            MultipleItemEntity itemEntity = (MultipleItemEntity) adapter.getData().get(position);
            RpNavigationUtil.redirectTo(mContext, itemEntity);
        });
    }

    /**
     * Notice bar. With no link type, a tap shows the full text in a popup; otherwise it navigates
     * with the notice entity. The arrow icon is shown either way.
     */
    private void showNoticeStyle(BaseViewHolder helper, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) return;
        AppCompatTextView rp_item_main_title_content = helper.getView(R.id.rp_item_main_title_content);
        String textValue = (String) item.getField(CommonOb.CommonFields.TEXT);
        if (EmptyUtils.isNotEmpty(textValue))
            rp_item_main_title_content.setText(textValue);

        IconTextView iconLY = helper.getView(R.id.iconRight);
        String linkValue = (String) item.getField(CommonOb.CommonFields.LINKTYPE);

        iconLY.setVisibility(View.VISIBLE);

        helper.itemView.setOnClickListener(v -> {

            if (EmptyUtils.isEmpty(linkValue)) {
                new NoticePop(mContext, textValue).showPopupWindow();
                return;
            }
            RpNavigationUtil.redirectTo(mContext, item);
        });
    }

    public int getMemberType() {
        return mMemberType;
    }


    /**
     * Section title whose whole row navigates on tap. FONT_BOLD, FONT_SIZE, FONT_LINK and
     * FONT_POSITION are unboxed from the entity, so they must be present.
     */
    private void showTitleStyle(BaseViewHolder helper, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) return;
        helper.itemView.setOnClickListener(v -> RpNavigationUtil.redirectTo(mContext, item));
        AppCompatTextView rp_item_main_title_text = helper.getView(R.id.rp_item_main_title_text);
        AppCompatTextView rp_item_main_title_more = helper.getView(R.id.rp_item_main_title_more);
        IconTextView iconRight = helper.getView(R.id.iconRight);

        String textValue = (String) item.getField(CommonOb.MultipleFields.TEXT);
        if (EmptyUtils.isNotEmpty(textValue))
            rp_item_main_title_text.setText(textValue);
        int fontBoldValue = (int) item.getField(CommonOb.FontConfig.FONT_BOLD);
        // Bold is 0 for normal and any other value for fake bold. Text color falls back to
        // "#202124" when FONT_COLOR is empty.
        if (fontBoldValue == 0) {
            rp_item_main_title_text.getPaint().setFakeBoldText(false);
        } else {
            rp_item_main_title_text.getPaint().setFakeBoldText(true);
        }
        String fontColorValue = (String) item.getField(CommonOb.FontConfig.FONT_COLOR);
        if (EmptyUtils.isNotEmpty(fontColorValue)) {
            rp_item_main_title_text.setTextColor(Color.parseColor(fontColorValue));
        } else {
            rp_item_main_title_text.setTextColor(Color.parseColor("#202124"));
        }
        int fontSizeValue = (int) item.getField(CommonOb.FontConfig.FONT_SIZE);
        // Size 0 keeps the layout's size. Other values go to setTextSize(float), which reads them
        // as sp.
        if (fontSizeValue != 0) {
            rp_item_main_title_text.setTextSize(fontSizeValue);
        }
        boolean fontLinkValue = (boolean) item.getField(CommonOb.FontConfig.FONT_LINK);
        if (fontLinkValue) {
            rp_item_main_title_more.setVisibility(View.VISIBLE);
            iconRight.setVisibility(View.VISIBLE);
            String moreValue = (String) item.getField(CommonOb.FontConfig.FONT_LINK_TEXT);
            if (EmptyUtils.isNotEmpty(moreValue)) {
                rp_item_main_title_more.setText(moreValue);
            }
        } else {
            rp_item_main_title_more.setVisibility(View.GONE);
            iconRight.setVisibility(View.GONE);
        }
        int fontPositionValue = (int) item.getField(CommonOb.FontConfig.FONT_POSITION);
        // Position 0 aligns the title left; any other value centres it.
        if (fontPositionValue == 0) {
            rp_item_main_title_text.setGravity(Gravity.LEFT);
        } else {
            rp_item_main_title_text.setGravity(Gravity.CENTER);
        }
    }

    private void showMoFangImg_7(BaseViewHolder helper, MultipleItemEntity item) {
        showMoFangImg_6(helper, item);
    }

    /**
     * Four-image cube; the entities fill the views in order.
     */
    private void showMoFangImg_6(BaseViewHolder helper, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) return;
        AppCompatImageView rp_item_main_mf_img_1 = helper.getView(R.id.rp_item_main_mf_img_1);
        AppCompatImageView rp_item_main_mf_img_2 = helper.getView(R.id.rp_item_main_mf_img_2);
        AppCompatImageView rp_item_main_mf_img_3 = helper.getView(R.id.rp_item_main_mf_img_3);
        AppCompatImageView rp_item_main_mf_img_4 = helper.getView(R.id.rp_item_main_mf_img_4);
        List<MultipleItemEntity> staticEntities = (List<MultipleItemEntity>) item.getField(CommonOb.MultipleFields.LIST);
        showMoFangImgByConfig(mContext, staticEntities, rp_item_main_mf_img_1, rp_item_main_mf_img_2, rp_item_main_mf_img_3, rp_item_main_mf_img_4);
    }

    /**
     * Cube with one image on the left and two stacked on the right.
     */
    private void showMoFangImg_5(BaseViewHolder helper, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) return;
        AppCompatImageView rp_item_main_mf_img_l = helper.getView(R.id.rp_item_main_mf_img_l);
        AppCompatImageView rp_item_main_mf_img_r_t = helper.getView(R.id.rp_item_main_mf_img_r_t);
        AppCompatImageView rp_item_main_mf_img_r_b = helper.getView(R.id.rp_item_main_mf_img_r_b);
        List<MultipleItemEntity> staticEntities = (List<MultipleItemEntity>) item.getField(CommonOb.MultipleFields.LIST);
        showMoFangImgByConfig(mContext, staticEntities, rp_item_main_mf_img_l, rp_item_main_mf_img_r_t, rp_item_main_mf_img_r_b);

    }

    /**
     * Cube with left, centre and right images.
     */
    private void showMoFangImg_4(BaseViewHolder helper, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) return;
        AppCompatImageView rp_item_main_mf_img_l = helper.getView(R.id.rp_item_main_mf_img_l);
        AppCompatImageView rp_item_main_mf_img_c = helper.getView(R.id.rp_item_main_mf_img_c);
        AppCompatImageView rp_item_main_mf_img_r = helper.getView(R.id.rp_item_main_mf_img_r);
        List<MultipleItemEntity> staticEntities = (List<MultipleItemEntity>) item.getField(CommonOb.MultipleFields.LIST);
        showMoFangImgByConfig(mContext, staticEntities, rp_item_main_mf_img_l, rp_item_main_mf_img_c, rp_item_main_mf_img_r);
    }


    /**
     * Loads images into the given views in order. When there are at least as many entities as
     * views, each view gets one image and a click that navigates to its entity, and extra entities
     * are ignored. With fewer entities only the first ones are filled, so a row with 3 views and 2
     * entities leaves the third view as it was.
     */
    private void showMoFangImgByConfig(Context context, List<MultipleItemEntity> staticEntities, AppCompatImageView... ivArray) {
        int vLength = ivArray.length;
        int size = staticEntities == null ? 0 : staticEntities.size();
        if (size >= vLength) {
            for (int i = 0; i < vLength; i++) {
                MultipleItemEntity item4 = staticEntities.get(i);
                String imgURL = (String) item4.getField(CommonOb.MultipleFields.IMAGE_URL);
                GlideApp.with(context)
                        .load(imgURL)
                        .into(ivArray[i]);
                ivArray[i].setVisibility(View.VISIBLE);
                // item4 is a new local on each pass, so each view's click navigates to its own
                // entity.
                ivArray[i].setOnClickListener(v -> RpNavigationUtil.redirectTo(mContext, item4));
            }
            for (int i = Math.min(size, vLength) - 1; i > 0; i--) {
                if (i >= vLength) {
                    ivArray[i].setVisibility(View.INVISIBLE);
                }
            }
            return;
        }
        for (int i = 0; i < size; i++) {
            MultipleItemEntity item4 = staticEntities.get(i);
            String imgURL = (String) item4.getField(CommonOb.MultipleFields.IMAGE_URL);
            GlideApp.with(context)
                    .load(imgURL)
                    .into(ivArray[i]);
            ivArray[i].setVisibility(View.VISIBLE);
            ivArray[i].setOnClickListener(v -> RpNavigationUtil.redirectTo(mContext, item4));
        }
    }

    /**
     * Two-image cube, left and right.
     */
    private void showMoFangImg_3(BaseViewHolder helper, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) return;
        AppCompatImageView rp_item_main_mf_img_l = helper.getView(R.id.rp_item_main_mf_img_l);
        AppCompatImageView rp_item_main_mf_img_r = helper.getView(R.id.rp_item_main_mf_img_r);

        List<MultipleItemEntity> staticEntities = (List<MultipleItemEntity>) item.getField(CommonOb.MultipleFields.LIST);
        showMoFangImgByConfig(mContext, staticEntities, rp_item_main_mf_img_l, rp_item_main_mf_img_r);
    }

    /**
     * Loads the image only when there is exactly one entry, and sets no click.
     */
    private void showMoFangImg_2(BaseViewHolder helper, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) return;
        AppCompatImageView rp_item_main_mf_img = helper.getView(R.id.rp_item_main_mf_img);
        List<MultipleItemEntity> staticEntities = (List<MultipleItemEntity>) item.getField(CommonOb.MultipleFields.LIST);
        int size = staticEntities == null ? 0 : staticEntities.size();
        switch (size) {
            case 1:
                MultipleItemEntity item1 = staticEntities.get(0);
                if (!EmptyUtils.isNotEmpty(item1)) return;
                String imgURL = (String) item1.getField(CommonOb.MultipleFields.IMAGE_URL);
                GlideApp.with(mContext)
                        .load(imgURL)
                        .into(rp_item_main_mf_img);
                break;
        }
    }

    /**
     * Single full-width image. When EXTEND_1 (width) and EXTEND_2 (height) are both non-zero, the
     * dimension ratio is set to the string of height divided by width. For example, 750 by 300
     * gives "0.4". The image is centred inside without cropping and opens its link on tap.
     */
    private void showMoFangImg_1(BaseViewHolder helper, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) return;
        AppCompatImageView rp_item_main_mf_img = helper.getView(R.id.rp_item_main_mf_img);
        List<MultipleItemEntity> staticEntities = (List<MultipleItemEntity>) item.getField(CommonOb.MultipleFields.LIST);
        int size = staticEntities == null ? 0 : staticEntities.size();
        switch (size) {
            case 1: {
                MultipleItemEntity item1 = staticEntities.get(0);
                String imgURL = (String) item1.getField(CommonOb.MultipleFields.IMAGE_URL);
                int width = (int) item1.getField(CommonOb.ExtendFields.EXTEND_1);
                int height = (int) item1.getField(CommonOb.ExtendFields.EXTEND_2);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rp_item_main_mf_img.getLayoutParams();
                if (!(width == 0 || height == 0)) {
                    params.dimensionRatio = 1.0f * height / width + "";
                }
                rp_item_main_mf_img.setLayoutParams(params);
                GlideApp.with(mContext)
                        .load(imgURL)
                        .apply(ImageOptionUtils.getNormalOptions().centerInside())
                        .into(rp_item_main_mf_img);
                rp_item_main_mf_img.setOnClickListener(v -> {
                    RpNavigationUtil.redirectTo(mContext, item1);
                });
            }
            break;
        }
    }

    /**
     * Spacer row. LEFT gives the height in pixels and TAG gives the color; an empty TAG falls back
     * to the f5f5f5 resource color.
     */
    private void showSpaceStyle(BaseViewHolder helper, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) return;
        View view = helper.getView(R.id.rp_item_main_space);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int spaceValue = (int) item.getField(CommonOb.MultipleFields.LEFT);
        String spaceTag = (String) item.getField(CommonOb.MultipleFields.TAG);
        layoutParams.height = spaceValue;
        view.setLayoutParams(layoutParams);
        if (EmptyUtils.isNotEmpty(spaceTag)) {
            view.setBackgroundColor(Color.parseColor(spaceTag));
        } else {
            view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.ec_color_f5f5f5));
        }
    }

    /**
     * Icon grid whose column count comes from NUMBER. GridLayoutManager rejects a span count below
     * 1, so NUMBER must be at least 1.
     */
    private void showNvList(BaseViewHolder helper, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) return;
        //nv
        List<MultipleItemEntity> listImg = (List<MultipleItemEntity>) item.getField(CommonOb.NvConfig.CONFIG_NV_S);
        //列数
        int rowCount = (int) item.getField(CommonOb.CommonFields.NUMBER);
        RecyclerView rp_nv_list = (RecyclerView) helper.getView(R.id.rp_nv_list);
        rp_nv_list.setLayoutManager(new GridLayoutManager(mContext, rowCount));
        RpNvAdapter adapter = new RpNvAdapter(listImg);
        adapter.setOnItemClickListener((adapter1, view, position) -> {

            // Null items are skipped; other items navigate to their link.
            MultipleItemEntity ietm = (MultipleItemEntity) adapter1.getData().get(position);
            if (EmptyUtils.isNotEmpty(ietm)) {
                RpNavigationUtil.redirectTo(mContext, ietm);
            }
        });
        rp_nv_list.setAdapter(adapter);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull MultipleViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Starts a one-second countdown for a position. The time in milliseconds is clamped at 0 and
     * truncated to whole seconds. The stream emits the seconds remaining from that total down to 0
     * and stores each value times 1000 in mTimesMap under posStr. For example, 5500 ms emits 5
     * through 0. Below 1000 ms the total is 0, so takeWhile stops before anything is emitted.
     */
    public void initTimerV(String posStr, long countV) {

        long count = countV < 0 ? 0 : countV;
        // posStr must be a decimal integer; it becomes the key in mTimers.
        int intValue = Integer.valueOf(posStr);
        int endCount = (int) (count / 1000);


        Disposable disposable = Observable
                // 间隔时间
                .interval(0, 1, TimeUnit.SECONDS)
                // 条件不满足时结束计时
                .takeWhile(value -> value <= endCount && mStop == false && endCount > 0)
                // 计算剩余秒数
                .map((Function<Long, Long>) aLong -> endCount - aLong)
                // rxjava切换线程
                .subscribeOn(Schedulers.computation())
                // RxAndroid线程切换
                .observeOn(AndroidSchedulers.mainThread())
                // 相当于onNext
                .subscribe(value -> {
                    if (!mTimesMap.containsKey(posStr)) {
                        mTimesMap.put(posStr, value * 1000);
                    } else {
                        mTimesMap.put(posStr, value * 1000);
                    }

                });
        // Any earlier timer for the same position is disposed before the new one is stored, so one
        // timer runs per position.
        Disposable oldDisposable = mTimers.get(intValue);
        if (oldDisposable != null) oldDisposable.dispose();
        mTimers.put(intValue, disposable);
    }

    /**
     * Returns the live array, not a copy, so the owner can dispose every timer when it tears down.
     */
    public SparseArray<Disposable> getTimers() {
        return mTimers;
    }

    /**
     * Remaining milliseconds per position string. Keys are weakly held, so an entry can disappear
     * once no other reference to its key string remains.
     */
    private WeakHashMap<String, Long> mTimesMap = new WeakHashMap<>();

    /**
     * Splits the list into chunks of 20 keyed from 1. For example, 45 items give {1: 0–19, 2:
     * 20–39, 3: 40–44}. The chunks are subList views backed by the input list. An empty list gives
     * an empty map, and a null list throws.
     */
    public Map<Integer, MultipleItemEntity> groupList(List<MultipleItemEntity> data) {
        int pageCount = 20;
        int totalSize = data.size();
        List<MultipleItemEntity> subList = null;
        Map resultMap = new HashMap<>();
        int runLength = 1;
        for (int i = 0; i < data.size(); i = i + pageCount) {
            int toIndex = pageCount;
            if (i + pageCount > totalSize) {
                toIndex = totalSize - i;
            }
            subList = data.subList(i, i + toIndex);
            resultMap.put(runLength, subList);
            runLength++;
        }
        return resultMap;
    }

    /**
     * Supplies the standard load-more module so this adapter supports paging.
     */
    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    /**
     * Bundle passed to onCreate on each map-row bind; setOnSave provides it.
     */
    private Bundle onSave;
    /**
     * Callback that AMap hands over in activate; results are forwarded to it, and deactivate
     * clears it.
     */
    private LocationSource.OnLocationChangedListener mListener;
    //声明mlocationClient对象
    public AMapLocationClient mlocationClient;
    //声明mLocationOption对象
    private AMapLocationClientOption mLocationOption = null;

    //定位回调监听
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Results are used only while the map has an active listener. Error code 0 means success:
        // the fix is stored in latLng and passed to the map's dot. Any other code posts an
        // EventBus event under the key "update_main_lat_lnt" and logs the code and message.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                double latitude = amapLocation.getLatitude(); // 获取纬度
                double longitude = amapLocation.getLongitude(); // 获取经度
                latLng = new LatLng(latitude, longitude);
                mListener.onLocationChanged(amapLocation);
            } else {
                EventBus.getDefault().post(new MessageEvent<>("update_main_lat_lnt", ""));
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("定位Amap" + "Err", errText);
            }
        }
    }

    //激活定位
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The client is created only once; while one exists, later activations just swap the
        // listener. If construction throws, the method returns with the listener set but no
        // location request started.
        mListener = listener;
        if (mlocationClient == null) {
            try {
                mlocationClient = new AMapLocationClient(getContext());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            //初始化定位参数，单次定位
            mLocationOption = new AMapLocationClientOption();
            // Requests one high-accuracy fix, so after a single result the client stops on its
            // own.
            mLocationOption.setOnceLocation(true);
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
            mlocationClient.startLocation();
        }
    }

    //停止定位
    @Override
    public void deactivate() {
        // Stops and destroys the client and clears it, so the next activate builds a new one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }


    /**
     * Moves the camera to the point without changing the zoom. It raises the minimum zoom to 13.5,
     * which replaces the 1.0 set when the row was bound. It then adds the given icon as a marker
     * centred on the point.
     */
    private void setMapCenter(AMap aMap, LatLng latLng, int userPosition) {
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        aMap.setMinZoomLevel(13.5f);
        // ICON位置
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getContext().getResources(), userPosition)));
        markerOptions.anchor(0.5f, 0.5f);
        aMap.addMarker(markerOptions);
    }

    /**
     * Stores the bundle that the map row passes to onCreate on its next bind.
     */
    public void setOnSave(Bundle onSave) {
        this.onSave = onSave;
    }

    /**
     * Lets the owner supply a location directly, for example from a fix obtained elsewhere, before
     * the map row binds.
     */
    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

}
