/*
 * Binds a mixed home feed into a RecyclerView. init maps each item type number to a layout, and
 * convert switches on the holder's view type to a show method that reads the MultipleItemEntity
 * fields and fills that layout, often by building a fresh nested adapter, banner, video player or
 * map. The map row makes the adapter its own AMap location source: activate starts a one-shot
 * location client, onLocationChanged stores latLng, and the next bind or tab click uses that
 * position for the service circle, markers and requests to the parent fragment. Countdown rows
 * share state through initTimerV, which writes remaining milliseconds into mTimesMap once a
 * second, and clearTime, which stops every timer and resets that state after a delay. Callers
 * supply the parent fragment, outer RecyclerView, saved map Bundle and position through setters
 * before map or banner rows are bound or tapped, since those paths read the fields directly.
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
import android.os.Handler;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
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
import androidx.constraintlayout.widget.ConstraintSet;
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
import com.amap.api.maps.CameraUpdate;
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
import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeTextView;
import com.joanzapata.iconify.widget.IconTextView;
import com.ms.banner.Banner;
import com.ms.banner.transformer.BackgroundToForegroundTransformer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation;

import mall.orange.home.R;
import mall.orange.home.api.GoodSkuApi;
import mall.orange.home.dialog.GoodSkuDialog;
import mall.orange.home.entity.IndexDataConverter;
import mall.orange.home.fragment.HomeIndexFragment;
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
import mall.orange.ui.other.ItemTouchCallBack;
import mall.orange.ui.other.MultipleViewHolder;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.MoneyStyleUtils;
import mall.orange.ui.util.RpNavigationUtil;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.util.TonnyUtil;
import mall.orange.ui.widget.CustomClickImage;
import mall.orange.ui.widget.TextBoldView;
import mall.orange.ui.widget.countdownview.CountdownView;
import mall.orange.ui.widget.video.ListHomeJzvdStdV;

import org.greenrobot.eventbus.EventBus;

public class HomeOgAdapter extends BaseMultiItemQuickAdapter<MultipleItemEntity, MultipleViewHolder>
        implements ItemTouchCallBack.OnItemTouchListener, LoadMoreModule, LocationSource, AMapLocationListener {
    private static final String TAG = "OrderListAdapter";
    /**
     * Member level handed to every nested goods adapter and to the ViewConfig helpers at bind
     * time. setMemberType does not notify the adapter, so rows already on screen keep the old
     * value until they are bound again.
     */
    private int mMemberType = 1;

    /**
     * Stays null until setParentDelegate is called. The map row's coupon and tab click handlers
     * call get() on it without a null check, so setParentDelegate must come before those rows can
     * be tapped. Holding it weakly lets the fragment be collected even while this adapter is still
     * referenced.
     */
    private WeakReference<HomeIndexFragment> mParentDelegate = null;
    /**
     * Filled by IndexHorizontalScrollListener with a layout manager's saved state, keyed by the
     * row position given to that listener; a later idle event for the same position overwrites the
     * earlier entry.
     */
    private HashMap<Integer, Parcelable> mParcelableHashMap = new HashMap<>();
    /**
     * Read inside every countdown's takeWhile, so setting it to true ends each timer on its next
     * tick. clearTime raises it and puts it back to false 1500 ms later.
     */
    private boolean mStop;

    /**
     * Full-screen callback target for video rows. The per-row listener built in showWatchVideo
     * reads this field when the callback fires, not at bind time, so it may be set or replaced
     * after rows are bound.
     */
    ListHomeJzvdStdV.OnScreenListener listener;

    public boolean ismStop() {
        return mStop;
    }

    public void setmStop(boolean mStop) {
        this.mStop = mStop;
    }


    public void setOnScreenListener(ListHomeJzvdStdV.OnScreenListener listener) {
        this.listener = listener;
    }

    /**
     * Converts the index data once and hands the resulting entity list to the constructor; the
     * converter is not kept.
     */
    public static HomeOgAdapter create(IndexDataConverter converter) {
        return new HomeOgAdapter(converter.convert());
    }


    public int getMemberType() {
        return mMemberType;
    }

    public void setMemberType(int m) {
        mMemberType = m;
    }

    /**
     * The item-type-to-layout table must exist before any holder is created, so init runs right
     * after the base adapter takes the list.
     */
    public HomeOgAdapter(List<MultipleItemEntity> data) {
        super(data);
        init();
    }

    /**
     * Several numbers share one layout (777000, 777002, 777003, 777006 and 777008 all use
     * rp_main_common_list), so the layout alone does not decide how a row is filled; convert's
     * switch does. Types 5 and 77701 are registered here but convert has no binding for them, so
     * their layouts inflate with the content they were declared with.
     */
    private void init() {
        addItemType(5, R.layout.item_index_limit_time_layout_3);
        addItemType(9, R.layout.item_index_title_3);
        addItemType(100, R.layout.item_index_title_bottom);
        addItemType(10, R.layout.item_split);

        addItemType(104, R.layout.rp_item_main_limit);
        addItemType(8, R.layout.rp_search_result_good_nomarl);

        addItemType(44401, R.layout.item_adapter_banner);//banner
        addItemType(22201, R.layout.rp_main_nv_style_list);//常规导航样式
        addItemType(14141401, R.layout.rp_main_space_style);//间距布局
        addItemType(33301, R.layout.rp_main_mf_style_1);//魔方样式1
        addItemType(33302, R.layout.rp_main_mf_style_2);//魔方样式2
        addItemType(33303, R.layout.rp_main_mf_style_3);//魔方样式3
        addItemType(33304, R.layout.rp_main_mf_style_4);//魔方样式4
        addItemType(33305, R.layout.rp_main_mf_style_5);//魔方样式5
        addItemType(33306, R.layout.rp_main_mf_style_6);//魔方样式6
        addItemType(33307, R.layout.rp_main_mf_style_7);//魔方样式7
        addItemType(66601, R.layout.rp_main_title_style);//标题栏
        addItemType(16161601, R.layout.rp_main_notice_style);//公告
        addItemType(15151500, R.layout.rp_main_img_style_list);//图文列表

        addItemType(777000, R.layout.rp_main_common_list);

        addItemType(777002, R.layout.rp_main_common_list);
        addItemType(777003, R.layout.rp_main_common_list);
        addItemType(777004, R.layout.rp_main_common_margin_list);

        addItemType(777006, R.layout.rp_main_common_list);
        addItemType(777007, R.layout.rp_main_common_margin_raduis_list);
        addItemType(777008, R.layout.rp_main_common_list);


        addItemType(999001, R.layout.rp_main_time_style);//倒计时

        addItemType(555001, R.layout.rp_main_common_margin_list);
        addItemType(555002, R.layout.rp_main_common_margin_list);
        addItemType(555003, R.layout.rp_main_common_margin_list);

        addItemType(202020001, R.layout.rp_main_common_margin_list);

        addItemType(18181801, R.layout.rp_main_special_style);
        addItemType(19191901, R.layout.rp_item_index_video);
        addItemType(21212101, R.layout.rp_main_csclick_style);

        addItemType(22222201, R.layout.rp_main_special_subject_layout_1);
        addItemType(22222202, R.layout.rp_main_special_subject_layout_2);

        addItemType(77701, R.layout.rp_main_goods_style_1);
        addItemType(77705, R.layout.orange_item_t_style_5);
        addItemType(77708, R.layout.orange_item_t_style_8);

        addItemType(77703, R.layout.orange_item_t_style_3);
        addItemType(77702, R.layout.oragne_item_t_style_2);

        addItemType(18181818, R.layout.rp_main_special_map_layout);


    }

    /**
     * Wraps the fragment in a new WeakReference each call, so only the most recent fragment
     * receives callbacks from rows bound or tapped after this point.
     */
    public void setParentDelegate(HomeIndexFragment fragment) {
        mParentDelegate = new WeakReference<>(fragment);
    }

    /**
     * getData() returns the list the adapter currently holds. If the caller passes that same list
     * object back in, the clear empties it before setNewData receives it, and the feed ends up
     * empty.
     */
    public void refresh(List<MultipleItemEntity> entities) {
        getData().clear();
        setNewData(entities);
        notifyDataSetChanged();
    }

    @Override
    protected MultipleViewHolder createBaseViewHolder(@NonNull View view) {
        return MultipleViewHolder.create(view);
    }

    /**
     * Outer feed list, handed to the map row's MyContainer. It stays null until setRecyclerView is
     * called.
     */
    private RecyclerView recyclerView;

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    protected void convert(@NonNull MultipleViewHolder holder, MultipleItemEntity entity) {
        List<String> moreStr = new ArrayList<>();
        switch (holder.getItemViewType()) {
            case 10:
                AppCompatTextView split = holder.getView(R.id.split);
                split.setBackgroundColor(Color.parseColor("#FFFAFAFA"));
                break;
            case 100:
                showGuessTitle(holder, entity);
                break;
            case 104:
                showTeamExplosive_V(holder, entity);
                break;
            case 9:
                showTitle(holder, entity);
                break;
            case 8:
                showGuessLove_V(holder, entity);
                break;
        }
        switch (holder.getItemViewType()) {
            case 44401:
                showBannerStyle(holder, entity);
                break;
            case 22201:
                showNvList(holder, entity);
                break;
            case 14141401:
                showSpaceStyle(holder, entity);
                break;
            // 33301 and 33302 use different layouts but the same binder, so both layouts must
            // contain rp_item_main_mf_img.
            case 33301:
                showMoFangImg_1(holder, entity);
                break;
            case 33302:
                showMoFangImg_1(holder, entity);
                break;
            case 33303:
                showMoFangImg_3(holder, entity);
                break;
            case 33304:
                showMoFangImg_4(holder, entity);
                break;
            case 33305:
                showMoFangImg_5(holder, entity);
                break;
            case 33306:
                showMoFangImg_6(holder, entity);
                break;
            // showMoFangImg_7 forwards to showMoFangImg_6, so the style 7 layout must carry the
            // same four image ids as style 6.
            case 33307:
                showMoFangImg_7(holder, entity);
                break;
            case 66601:
                showTitleStyle(holder, entity);
                break;
            case 16161601:
                showNoticeStyle(holder, entity);
                break;
            case 15151500:
                showImgStyle(holder, entity);
                break;
            case 777000://标准样式
                showGoodsListStyle(holder, entity);
                break;
            // Both types fill a vertical single-column nested list through showGoodsListStyle_1.
            case 777002:
            case 777003:
                showGoodsListStyle_1(holder, entity);
                break;
            case 777004:
                showGoodsListStyle_3(holder, entity);
                break;
            // 777006 and 777007 use different layouts, but both get the same horizontal nested
            // goods list.
            case 777006:
            case 777007:
                showGoodsListStyle_7(holder, entity);
                break;
            case 777008:
                showGoodsListStyle_8(holder, entity);
                break;
            case 18181801:
                showSpecialStyle(holder, entity);
                break;
            case 19191901:
                showWatchVideo(holder, entity);
                break;
            case 21212101:
                showCustomClickStyle(holder, entity);
                break;
            case 22222201:
                showSpecialSubjectStyle_1(holder, entity);
                break;
            case 22222202:
                showSpecialSubjectStyle_2(holder, entity);
                break;
            // This type gets no binding here and, like 77705, 77708 and 8, is left out of
            // full-span handling in onViewAttachedToWindow, so it occupies one column of a
            // staggered grid.
            case 77701:
                break;
            case 77702:
                showGoodsStyle_2(holder, entity);
                break;
            case 77703:
                showGoodsStyle_3(holder, entity);
                break;
            case 77705:
            case 77708:
                showGoodsStyle_5(holder, entity);
                break;
            case 18181818:
                showSpecialMapInfo(holder, entity);
                break;
        }


    }

    /**
     * Casts to ConstraintLayout.LayoutParams, so the tab must be a direct child of a
     * ConstraintLayout or a ClassCastException is thrown. The margin is in pixels, and setting the
     * params back is what makes the view lay out again with the new value.
     */
    private void changeTopMargin(ShapeTextView tab, int topMarginSetter) {
        ConstraintLayout.LayoutParams leftParams = (ConstraintLayout.LayoutParams) tab.getLayoutParams();
        leftParams.topMargin = topMarginSetter;
        tab.setLayoutParams(leftParams);
    }

    /**
     * Rebuilds the map row on every bind: it resets the shared mapView field to this row's
     * MapView, sets up location display, fills up to three tabs, and, when EXTEND_99 is true,
     * redraws price, coupon text, service circle and user markers. Because mapView is a single
     * field, it always refers to the map of the most recently bound map row.
     */
    private void showSpecialMapInfo(MultipleViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity))
            return;
        // MyContainer receives the outer list; this relies on setRecyclerView having run,
        // otherwise it is given null.
        MyContainer myContainer = holder.getView(R.id.rp_item_map_cta);
        myContainer.setRecyclerView(recyclerView);
        mapView = holder.getView(R.id.rp_item_map_view);
        // The MapView is reused with the holder, so its children are removed before onCreate sets
        // it up again with the Bundle from setOnSave, which is null unless that setter was called.
        mapView.removeAllViews();
        mapView.onCreate(onSave);
        AMap aMap = mapView.getMap();
        // Registering this adapter as LocationSource makes AMap call activate and deactivate here,
        // which drives the location client further down in this class.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);// 是否可触发定位并显示定位层
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        // Minimum zoom 1 holds only until setMapCenter runs in the selected branch, which raises
        // it to 13.5 for the same map.
        aMap.setMinZoomLevel(1);
        mUiSetting = aMap.getUiSettings();
        mUiSetting.setZoomGesturesEnabled(true);
        mUiSetting.setZoomControlsEnabled(false);
        myLocationStyle = new MyLocationStyle();
        //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.interval(5000);
        myLocationStyle.radiusFillColor(Color.parseColor("#1A15C866"));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE);
        myLocationStyle.showMyLocation(true);
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
            }
        });
        // Each entry of LIST is one tab whose TITLE labels it. The count picks which tab views
        // show: one entry hides the second and third tabs, two shows the first two, three shows
        // all. Zero or more than three matches no case, leaving titles and visibility as the
        // previous binding of this holder set them. The first tab's visibility is never changed
        // here.
        List<MultipleItemEntity> list = entity.getField(CommonOb.MultipleFields.LIST);
        ShapeTextView rcView = holder.getView(R.id.rp_item_map_rc);
        ShapeTextView sdView = holder.getView(R.id.rp_item_map_sd);
        ShapeTextView ayView = holder.getView(R.id.rp_item_map_ay);
        AppCompatTextView goView = holder.getView(R.id.rp_item_map_go);
        AppCompatTextView fwChooseView = holder.getView(R.id.rp_item_map_fw_choose);
        AppCompatTextView timeChooseView = holder.getView(R.id.rp_item_map_time_choose);
        AppCompatTextView couponChooseView = holder.getView(R.id.rp_item_map_coupon_choose);
        switch (list == null ? 0 : list.size()) {
            case 1:
                // A title is written only when non-empty; an empty title leaves the text a
                // recycled holder already had.
                String title = list.get(0).getField(CommonOb.MultipleFields.TITLE);
                if (EmptyUtils.isNotEmpty(title))
                    rcView.setText(title);
                sdView.setVisibility(View.GONE);
                ayView.setVisibility(View.GONE);
                break;
            case 2:
                MultipleItemEntity entity1 = list.get(0);
                MultipleItemEntity entity2 = list.get(1);
                String rtitle = entity1.getField(CommonOb.MultipleFields.TITLE);
                String stitle = entity2.getField(CommonOb.MultipleFields.TITLE);
                if (EmptyUtils.isNotEmpty(rtitle))
                    rcView.setText(rtitle);
                if (EmptyUtils.isNotEmpty(stitle))
                    sdView.setText(stitle);
                sdView.setVisibility(View.VISIBLE);
                ayView.setVisibility(View.GONE);
                break;
            case 3:
                MultipleItemEntity entity11 = list.get(0);
                MultipleItemEntity entity12 = list.get(1);
                MultipleItemEntity entity13 = list.get(2);
                String rtitle11 = entity11.getField(CommonOb.MultipleFields.TITLE);
                String stitle12 = entity12.getField(CommonOb.MultipleFields.TITLE);
                String atitle13 = entity13.getField(CommonOb.MultipleFields.TITLE);
                if (EmptyUtils.isNotEmpty(rtitle11))
                    rcView.setText(rtitle11);
                if (EmptyUtils.isNotEmpty(stitle12))
                    sdView.setText(stitle12);
                if (EmptyUtils.isNotEmpty(atitle13))
                    ayView.setText(atitle13);
                sdView.setVisibility(View.VISIBLE);
                ayView.setVisibility(View.VISIBLE);
                break;
        }
        // Styles the three tabs from the entity's TYPE, which holds the 1-based selected tab.
        changeTabColor(entity, rcView, sdView, ayView, holder);
        // EXTEND_99 is unboxed to a primitive boolean, so the entity must carry it. When false,
        // none of the map overlays, price or coupon text below are touched and the map keeps
        // whatever it showed before.
        boolean select = entity.getField(CommonOb.ExtendFields.EXTEND_99);
        if (select) {
            // EXTEND_98 selects how the time-coupon amount changes the price: 0 adds it, any other
            // value subtracts it, and the coupon text below treats -1 and 0 differently from the
            // rest.
            int select_Tab = entity.getField(CommonOb.ExtendFields.EXTEND_98);//1：时间券
            aMap.clear();//清空所有覆盖物
            // Kept in the distance field, so the radius persists across binds and starts at 1
            // before any map entity has been selected.
            distance = entity.getField(CommonOb.ExtendFields.EXTEND_1);//店铺服务范围
            List<MultipleItemEntity> accept_area = entity.getField(CommonOb.ExtendFields.EXTEND_2);
            int status = entity.getField(CommonOb.MultipleFields.STATUS);
            String pr = entity.getField(CommonOb.MultipleFields.PRICE);//商品原价 12/h
            String duration = entity.getField(CommonOb.ExtendFields.EXTEND_97);//当前服务使用时间券之后的服务费价格
            // Applied only when a coupon amount is present. BigDecimal keeps the add or subtract
            // exact before the result goes back to double for formatting. Example: price 12 and
            // amount 3 gives 15 when select_Tab is 0 and 9 otherwise; price 2 and amount 3 with a
            // non-zero tab gives -1, clamped to 0. Both strings must be numeric, since new
            // BigDecimal throws NumberFormatException otherwise.
            if (EmptyUtils.isNotEmpty(duration)) {
                BigDecimal i = new BigDecimal(pr);
                BigDecimal j = new BigDecimal(duration);
                if (select_Tab == 0) {
                    i = i.add(j);
                } else {
                    i = i.subtract(j);
                }
                pr = MoneyStyleUtils.doubleTrans(i.doubleValue() > 0 ? i.doubleValue() : 0);
            }
            // Status 10 enables the button with the price and a booking label; 2 and 0 show
            // sold-out and delisted text; 1 shows the price with the start time from NAME. Those
            // three cases disable the button. Any other status leaves the text and enabled state
            // from the previous binding.
            switch (status) {
                case 10://预约
                    goView.setText("¥".concat(pr).concat(" 预约上门服务"));
                    TonnyUtil.tonnyFwMoneyStyle(getContext(), goView, pr);
                    goView.setEnabled(true);
                    break;
                case 2:
                    goView.setText("商品已抢光");
                    goView.setEnabled(false);
                    break;
                case 1:
                    String time = entity.getField(CommonOb.MultipleFields.NAME);
                    goView.setText("¥" + pr + " | " + time + "开抢");
                    goView.setEnabled(false);
                    break;
                case 0:
                    goView.setText("商品已下架");
                    goView.setEnabled(false);
                    break;
                default:

                    break;
            }
            String title_server = entity.getField(CommonOb.MultipleFields.TITLE);
            int coupon_count = entity.getField(CommonOb.MultipleFields.NUMBER);
            if (EmptyUtils.isNotEmpty(title_server)) {
                fwChooseView.setText(title_server);
            }
            // A zero coupon count wins over the tab. Tabs -1 and 0 both show the count, and any
            // other tab shows the deducted amount in duration, which may be null if EXTEND_97 was
            // absent.
            if (coupon_count == 0) {
                couponChooseView.setText("暂无优惠券可用");
            } else if (select_Tab == -1) {
                couponChooseView.setText("共有" + coupon_count + "张优惠券");
            } else if (select_Tab == 0) {
                couponChooseView.setText("共有" + coupon_count + "张优惠券");
            } else {
                couponChooseView.setText("-¥" + duration);
            }
            // The service circle is centred on the latLng field, which comes from setLatLng or a
            // successful onLocationChanged, and its radius converts distance from kilometres to
            // metres; for example, 3 becomes 3000.
            CircleOptions circleOptions = new CircleOptions();
            circleOptions.center(latLng);//中心点
            circleOptions.strokeWidth(1);
            circleOptions.fillColor(Color.parseColor("#1A15C866"));
            circleOptions.radius(distance * 1000);//单位是米
            aMap.addCircle(circleOptions);
            //我的位置
            if (myContainer.getVisibility() == View.INVISIBLE) {
                myContainer.setVisibility(View.VISIBLE);
            }
            // Centres the camera on the user's position and adds the user's marker; this also
            // raises the minimum zoom to 13.5.
            setMapCenter(aMap, latLng, R.mipmap.icon_lc_mine);
            // One marker per accepted-area entry, taking latitude from LEFT and longitude from
            // RIGHT. TYPE 1 picks the female icon and every other value the male one; empty
            // entries are skipped.
            int size = accept_area == null ? 0 : accept_area.size();
            for (int j = 0; j < size; j++) {
                MultipleItemEntity entity3 = accept_area.get(j);
                if (EmptyUtils.isNotEmpty(entity3)) {
                    double left = entity3.getField(CommonOb.MultipleFields.LEFT);
                    double right = entity3.getField(CommonOb.MultipleFields.RIGHT);
                    int gender = entity3.getField(CommonOb.MultipleFields.TYPE);
                    int icon = 0;
                    if (gender == 1) {
                        icon = R.mipmap.icon_femal;
                    } else {
                        icon = R.mipmap.icon_male;
                    }
                    // This local LatLng shadows the field, so plotting markers never changes the
                    // stored user position.
                    LatLng latLng = new LatLng(left, right);
                    MarkerOptions avatarMarkers = new MarkerOptions().anchor(0.5f, 0.5f).title("显示位置").position(latLng);
                    avatarMarkers.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getContext().getResources(), icon)));
                    if (aMap != null) {
                        aMap.addMarker(avatarMarkers);
                    }
                }
            }
            ViewConfig.addMapTips(getContext(), entity, holder);
        }

        // Opens the SKU dialog for the goods bean in EXTEND_14. ID is parsed with Integer.valueOf
        // at tap time and must be a numeric string, or the tap throws NumberFormatException.
        holder.getView(R.id.rp_item_map_fw_lly).setOnClickListener(v -> {
            GoodSkuApi.Bean.GoodsBean goodsBean = entity.getField(CommonOb.ExtendFields.EXTEND_14);
            String orangeConfigId = entity.getField(CommonOb.MultipleFields.ID);
            GoodSkuDialog dialog = new GoodSkuDialog(getContext());
            dialog.setPopupGravity(Gravity.BOTTOM);
            dialog.setKeyboardAdaptive(true);
            dialog.setKeyboardAdaptionMode(R.id.tvNumber, 851968);
            dialog.setGoodData(goodsBean).setServiceSkuId(Integer.valueOf(orangeConfigId)).showPopupWindow();
        });

        // Does nothing when no coupons are available; otherwise the parent fragment builds the
        // coupon dialog for this config id and the current coupon tab.
        holder.getView(R.id.rp_item_map_coupon_lly).setOnClickListener(v -> {
            int t = entity.getField(CommonOb.MultipleFields.NUMBER);
            if (t == 0)
                return;
            int select_Tab = entity.getField(CommonOb.ExtendFields.EXTEND_98);//1：时间券
            String orangeConfigId = entity.getField(CommonOb.MultipleFields.ID);
            mParentDelegate.get().initCouponDialog(orangeConfigId, select_Tab);
        });
        // Each tab records its zero-based index in map_info_position and asks the parent fragment
        // for that tab's config using the current latLng and the 1-based tab number. The handlers
        // read list and latLng when tapped, not when bound.
        rcView.setOnClickListener(v -> {
            map_info_position = 0;
            String orangeConfigId = list.get(0).getField(CommonOb.MultipleFields.ID);
            mParentDelegate.get().getMapInfoConfig(orangeConfigId, latLng.latitude, latLng.longitude, 1);

        });
        sdView.setOnClickListener(v -> {
            map_info_position = 1;
            String orangeConfigId = list.get(1).getField(CommonOb.MultipleFields.ID);
            mParentDelegate.get().getMapInfoConfig(orangeConfigId, latLng.latitude, latLng.longitude, 2);

        });
        ayView.setOnClickListener(v -> {
            map_info_position = 2;
            String orangeConfigId = list.get(2).getField(CommonOb.MultipleFields.ID);
            mParentDelegate.get().getMapInfoConfig(orangeConfigId, latLng.latitude, latLng.longitude, 3);
        });
        // Starts the purchase flow with the goods bean's type fields, the parsed config id and the
        // currently selected coupon tab.
        goView.setOnClickListener(v -> {
            String orangeConfigId = entity.getField(CommonOb.MultipleFields.ID);
            int selectTab = entity.getField(CommonOb.ExtendFields.EXTEND_98);//1：时间券
            GoodSkuApi.Bean.GoodsBean goodsBean = entity.getField(CommonOb.ExtendFields.EXTEND_14);
            GoodNvgationUtil.buyCommentTypeGoods(getContext(), goodsBean.getCommon_type(), goodsBean.getType(), Integer.valueOf(orangeConfigId), 1, 0, selectTab);
        });
        // GOODS_ID is a String here and is parsed to int before routing to the goods detail page.
        holder.getView(R.id.rp_item_map_detail).setOnClickListener(v -> {
            String goods_id = entity.getField(CommonOb.MultipleFields.GOODS_ID);
            ARouter.getInstance().build("/home/good/detail")
                    .withInt("id", Integer.valueOf(goods_id))
                    .navigation();
        });
    }

    /**
     * Written by the map tab click handlers with the index of the tab last tapped (0, 1 or 2).
     */
    private int map_info_position = 0;//点击的地图tab

    /**
     * The tab whose number matches TYPE gets overColor, 17 sp bold text, top margin 0 and a white
     * fill; the other two get selectColor, 13 sp regular text, top margin dp_9 and the light fill,
     * so the selected tab looks raised. The two indicator images are re-anchored around the
     * space_left_p and space_right_p guides. A TYPE outside 1 to 3 changes nothing, so a recycled
     * holder keeps its previous styling.
     */
    private void changeTabColor(MultipleItemEntity entity, ShapeTextView rcView, ShapeTextView sdView, ShapeTextView ayView, MultipleViewHolder holder) {
        int overColor = getContext().getResources().getColor(R.color.common_button_color_15c866);
        int selectColor = getContext().getResources().getColor(R.color.common_text_color_646464);
        int tab_position = entity.getField(CommonOb.MultipleFields.TYPE);
        AppCompatImageView img_left = holder.getView(R.id.iv_data_shape_left);
        AppCompatImageView img_right = holder.getView(R.id.iv_data_shape_right);
        if (tab_position == 1) {
            rcView.setTextColor(overColor);
            rcView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            rcView.getPaint().setFakeBoldText(true);
            sdView.setTextColor(selectColor);
            sdView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            sdView.getPaint().setFakeBoldText(false);
            ayView.setTextColor(selectColor);
            ayView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            ayView.getPaint().setFakeBoldText(false);
            changeTopMargin(rcView, 0);
            changeTopMargin(sdView, ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_9));
            changeTopMargin(ayView, ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_9));
            img_left.setBackgroundDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.icon_tab_shape_left));
            img_right.setBackgroundDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.icon_tab_shape_right));
            img_left.setVisibility(View.VISIBLE);
            img_right.setVisibility(View.GONE);
            // Tab 1 shows only the left indicator, pinned inside the left guide. Setting
            // rightToLeft to -1 (ConstraintLayout's UNSET) removes the anchor that tab 2 may have
            // left on a recycled view.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) img_left.getLayoutParams();
            layoutParams.leftToLeft = R.id.space_left_p;
            layoutParams.rightToLeft = -1;
            img_left.setLayoutParams(layoutParams);
            //设置第一个，纯色
            rcView.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.white)).buildBackgroundDrawable();
            sdView.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.common_button_bg_color_f3f8f5)).buildBackgroundDrawable();
            ayView.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.common_button_bg_color_f3f8f5)).buildBackgroundDrawable();
        } else if (tab_position == 2) {
            rcView.setTextColor(selectColor);
            rcView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            rcView.getPaint().setFakeBoldText(false);
            sdView.setTextColor(overColor);
            sdView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            sdView.getPaint().setFakeBoldText(true);
            ayView.setTextColor(selectColor);
            ayView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            ayView.getPaint().setFakeBoldText(false);
            changeTopMargin(rcView, ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_9));
            changeTopMargin(sdView, 0);
            changeTopMargin(ayView, ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_9));
            img_left.setBackgroundDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.icon_tab_shape_right));
            img_right.setBackgroundDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.icon_tab_shape_left));
            img_left.setVisibility(View.VISIBLE);
            img_right.setVisibility(View.VISIBLE);
            // Tab 2 shows both indicators, one on each side of the middle tab, with their
            // drawables swapped relative to tabs 1 and 3. Each opposite anchor is reset to -1 so
            // the old constraint does not pull the image back.
            ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) img_left.getLayoutParams();
            layoutParams1.rightToLeft = R.id.space_left_p;
            layoutParams1.leftToLeft = -1;
            // 右侧指示器修改
            ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) img_right.getLayoutParams();
            layoutParams2.leftToRight = R.id.space_right_p;
            layoutParams2.rightToRight = -1;
            img_left.setLayoutParams(layoutParams1);
            img_right.setLayoutParams(layoutParams2);

            //设置第二个，变为纯色
            rcView.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.common_button_bg_color_f3f8f5)).buildBackgroundDrawable();
            sdView.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.white)).buildBackgroundDrawable();
            ayView.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.common_button_bg_color_f3f8f5)).buildBackgroundDrawable();
        } else if (tab_position == 3) {
            rcView.setTextColor(selectColor);
            rcView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            rcView.getPaint().setFakeBoldText(false);
            sdView.setTextColor(selectColor);
            sdView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            sdView.getPaint().setFakeBoldText(false);
            ayView.setTextColor(overColor);
            ayView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            ayView.getPaint().setFakeBoldText(true);
            changeTopMargin(rcView, ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_9));
            changeTopMargin(sdView, ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_9));
            changeTopMargin(ayView, 0);
            img_left.setBackgroundDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.icon_tab_shape_left));
            img_right.setBackgroundDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.icon_tab_shape_right));
            img_left.setVisibility(View.GONE);
            img_right.setVisibility(View.VISIBLE);
            // Tab 3 shows only the right indicator, pinned inside the right guide, with
            // leftToRight cleared for the same reason as in the other branches.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) img_right.getLayoutParams();
            layoutParams.rightToRight = R.id.space_right_p;
            layoutParams.leftToRight = -1;
            img_right.setLayoutParams(layoutParams);
            //设置第三个，变为纯色
            rcView.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.common_button_bg_color_f3f8f5)).buildBackgroundDrawable();
            sdView.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.common_button_bg_color_f3f8f5)).buildBackgroundDrawable();
            ayView.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.white)).buildBackgroundDrawable();
        }
    }

    /**
     * Map state shared by the map row and the location callbacks. mapView and mUiSetting are
     * replaced on every map bind, and latLng is public and set by setLatLng or onLocationChanged.
     */
    private MapView mapView;
    UiSettings mUiSetting;
    public LatLng latLng;
    MyLocationStyle myLocationStyle;

    /**
     * Fills a two-column staggered grid of goods cards. The nested RecyclerView is reused with the
     * holder, so the divider is added only when it has no decoration yet; otherwise every rebind
     * would stack another one. A fresh child adapter is built on each bind.
     */
    private void showGoodsListStyle_8(MultipleViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity))
            return;
        // Stores the row's layout position on the entity as it is at bind time; it goes stale if
        // rows move without being bound again.
        entity.setField(CommonOb.MultipleFields.POSITION, holder.getLayoutPosition());
        RecyclerView recyclerView = holder.getView(R.id.rp_item_main_list);
        List<MultipleItemEntity> list = entity.getField(CommonOb.CommonFields.LIST);
        int templateType = entity.getField(CommonOb.CommonFields.TEMPLATE_ID);
        recyclerView.setLayoutManager(new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        RecycleGridDivider decoration = new RecycleGridDivider(2, ContextCompat.getColor(getContext(), R.color.ec_color_f2f2f2));
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(decoration);
        }
        RpMainGoodsAdapter adapter = new RpMainGoodsAdapter(list, mMemberType);
        // The child item's ID is unboxed as an int and passed as the id extra to the goods detail
        // route.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            MultipleItemEntity item = (MultipleItemEntity) adapter1.getItem(position);
            int goodsId = item.getField(CommonOb.CommonFields.ID);
            ARouter.getInstance().build("/home/good/detail")
                    .withInt("id", goodsId)
                    .navigation();
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    private void showGuessTitle(MultipleViewHolder holder, MultipleItemEntity entity) {
        AppCompatTextView tvName = holder.getView(R.id.tvName);
        tvName.setText((String) entity.getField(CommonOb.MultipleFields.TITLE));
    }

    private void showTeamExplosive_V(MultipleViewHolder holder, MultipleItemEntity entity) {
        ViewConfig.rootRpMainTabLimit(getContext(), mMemberType, holder, entity);
    }

    /**
     * With TEXT present, title and TEXT are joined, and from the first "|" to the end the text is
     * shrunk to 0.8 and greyed. Example: "Hot" plus "|more" gives "Hot|more", styled from index 3
     * to 8. If the joined string has no "|", indexOf returns -1 and setSpan throws, so TEXT is
     * expected to carry the separator.
     */
    private void showTitle(MultipleViewHolder holder, MultipleItemEntity entity) {
        String title = entity.getField(CommonOb.MultipleFields.TITLE);
        AppCompatTextView tvTitle = ((AppCompatTextView) holder.getView(R.id.tvTitle));
        AppCompatTextView tvMore = ((AppCompatTextView) holder.getView(R.id.tvMore));
        IconTextView iconArrow = ((IconTextView) holder.getView(R.id.iconArrow));
        String text = entity.getField(CommonOb.MultipleFields.TEXT);
        if (!TextUtils.isEmpty(text)) {
            String newTitle = title + text;
            final SpannableString builder = new SpannableString(newTitle);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.8f);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.ec_text_666666));
            builder.setSpan(sizeSpan, newTitle.indexOf("|"), newTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            //equivalent to setForegroundColor
            builder.setSpan(foregroundColorSpan, newTitle.indexOf("|"), newTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvTitle.setText(builder);
        } else {
            tvTitle.setText(title);
        }
        // TAG is unboxed to boolean and must be present; it toggles the "more" label and arrow
        // together.
        boolean tag = entity.getField(CommonOb.MultipleFields.TAG);
        if (tag) {
            tvMore.setVisibility(View.VISIBLE);
            iconArrow.setVisibility(View.VISIBLE);
        } else {
            tvMore.setVisibility(View.GONE);
            iconArrow.setVisibility(View.GONE);
        }
    }

    /**
     * TAG must be a valid index into both the times and status lists, or get throws. After those
     * lookups the item layout is hidden.
     */
    private void showLimitTeam(MultipleViewHolder holder, MultipleItemEntity entity) {
        ArrayList<Long> times = entity.getField(CommonOb.MultipleFields.TEXT);
        ArrayList<Integer> status = entity.getField(CommonOb.MultipleFields.STATUS);
        int tag = entity.getField(CommonOb.MultipleFields.TAG);
        int statuEntity = status.get(tag);
        CountdownView countdownView = holder.getView(R.id.countdownView);
        AppCompatTextView tvCountDownTitle = holder.getView(R.id.tvCountDownTitle);
        View layout_item = holder.getView(R.id.layoutItem);
        long time = times.get(tag);
        layout_item.setVisibility(View.GONE);
    }

    private void showGuessLove_V(MultipleViewHolder holder, MultipleItemEntity entity) {
        ViewConfig.Rp_shoperSearch(getContext(), getMemberType(), holder, entity);
    }


    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }


    /**
     * Moves the item one step at a time with adjacent swaps, so the items in between shift by one,
     * matching what notifyItemMoved reports. Example: from 1 to 4 swaps (1,2), (2,3), (3,4), so
     * the dragged item lands at 4 and the old 2 to 4 move to 1 to 3.
     */
    @Override
    public void onMove(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(getData(), i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(getData(), i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onSwiped(int pos) {

    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    /**
     * Saves a nested horizontal list's layout manager state into mParcelableHashMap under the row
     * position fixed at construction, and only when scrolling comes to rest, so in-flight flings
     * are not recorded.
     */
    public class IndexHorizontalScrollListener
            extends RecyclerView.OnScrollListener {
        private LinearLayoutManager mManager;
        private int mPosition;

        public IndexHorizontalScrollListener(int position, LinearLayoutManager manager) {
            mManager = manager;
            mPosition = position;
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                Parcelable parcelable = mManager.onSaveInstanceState();
                mParcelableHashMap.put(mPosition, parcelable);
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                double lat = amapLocation.getLatitude();//获取纬度
                double lnt = amapLocation.getLongitude();//获取经度
                latLng = new LatLng(lat, lnt);
            } else {
                EventBus.getDefault().post(new MessageEvent<>("update_main_lat_lnt", ""));
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("定位AmapErr", errText);
            }
        }
    }

    /**
     * Bundle passed to every map row's MapView.onCreate; null until setOnSave is called.
     */
    private Bundle onSave;

    public void setOnSave(Bundle onSave) {
        this.onSave = onSave;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }


    /**
     * mListener is non-null only while activated. mlocationClient is created in activate and set
     * back to null in deactivate. distance is the service radius in kilometres last read from a
     * selected map entity.
     */
    private OnLocationChangedListener mListener;
    public AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption = null;
    private int distance = 1;

    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        if (mlocationClient == null) {
            try {
                mlocationClient = new AMapLocationClient(getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setOnceLocation(true);
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();//启动定位
        }
    }


    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull MultipleViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int type = getItemViewType(holder.getLayoutPosition());
        switch (type) {
            case 77705:
            case 77708:
            case 8:
            case 77701:
                break;
            default:
                setSpanFull(holder);
                break;
        }
    }

    /**
     * Only staggered grid params support full span; under any other layout manager nothing is
     * changed.
     */
    private void setSpanFull(MultipleViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
        }
    }

    /**
     * Horizontal single-row goods strip. Unlike the grid styles, no decoration is added.
     */
    private void showGoodsListStyle_7(MultipleViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity))
            return;
        entity.setField(CommonOb.MultipleFields.POSITION, holder.getLayoutPosition());
        RecyclerView recyclerView = holder.getView(R.id.rp_item_main_list);
        List<MultipleItemEntity> list = entity.getField(CommonOb.CommonFields.LIST);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        RpMainGoodsAdapter adapter = new RpMainGoodsAdapter(list, mMemberType);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            MultipleItemEntity item = (MultipleItemEntity) adapter1.getItem(position);
            int goodsId = item.getField(CommonOb.CommonFields.ID);
            ARouter.getInstance().build("/home/good/detail")
                    .withInt("id", goodsId)
                    .navigation();
        });
        recyclerView.setAdapter(adapter);
    }


    /**
     * Three-column grid of goods cards with a new child adapter on each bind.
     */
    private void showGoodsListStyle_3(MultipleViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity))
            return;
        entity.setField(CommonOb.MultipleFields.POSITION, holder.getLayoutPosition());
        RecyclerView recyclerView = holder.getView(R.id.rp_item_main_list);
        List<MultipleItemEntity> list = entity.getField(CommonOb.CommonFields.LIST);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        RpMainGoodsAdapter adapter = new RpMainGoodsAdapter(list, mMemberType);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            MultipleItemEntity item = (MultipleItemEntity) adapter1.getItem(position);
            int goodsId = item.getField(CommonOb.CommonFields.ID);
            ARouter.getInstance().build("/home/good/detail")
                    .withInt("id", goodsId)
                    .navigation();
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Vertical single-column goods list through the default LinearLayoutManager.
     */
    private void showGoodsListStyle_1(MultipleViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity))
            return;
        entity.setField(CommonOb.MultipleFields.POSITION, holder.getLayoutPosition());
        RecyclerView recyclerView = holder.getView(R.id.rp_item_main_list);
        List<MultipleItemEntity> list = entity.getField(CommonOb.CommonFields.LIST);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RpMainGoodsAdapter adapter = new RpMainGoodsAdapter(list, mMemberType);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            MultipleItemEntity item = (MultipleItemEntity) adapter1.getItem(position);
            int goodsId = item.getField(CommonOb.CommonFields.ID);
            ARouter.getInstance().build("/home/good/detail")
                    .withInt("id", goodsId)
                    .navigation();
        });
        recyclerView.setAdapter(adapter);
    }


    /**
     * Two-column staggered goods list. The decoration is chosen only on the first bind of this
     * nested view: CommonFields.TEMPLATE_ID 8 gets a thin grid divider and anything else a
     * LiveSortDecoration built from this entity. A recycled holder keeps the decoration it got
     * first.
     */
    private void showGoodsListStyle(MultipleViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity))
            return;
        entity.setField(CommonOb.MultipleFields.POSITION, holder.getLayoutPosition());
        RecyclerView recyclerView = holder.getView(R.id.rp_item_main_list);
        List<MultipleItemEntity> list = entity.getField(CommonOb.CommonFields.LIST);
        int templateType = entity.getField(CommonOb.CommonFields.TEMPLATE_ID);
        recyclerView.setLayoutManager(new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        if (templateType == 8) {
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new RecycleGridDivider(1, ContextCompat.getColor(getContext(), R.color.ec_color_f2f2f2)));
            }
        } else {
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new LiveSortDecoration(getContext(), entity));
            }
        }

        RpMainGoodsAdapter adapter = null;
        // A null list becomes an empty one here, which the other goods list styles do not do.
        adapter = new RpMainGoodsAdapter(list == null ? new ArrayList<>() : list, mMemberType);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            MultipleItemEntity item = (MultipleItemEntity) adapter1.getItem(position);
            int goodsId = item.getField(CommonOb.CommonFields.ID);
            ARouter.getInstance().build("/home/good/detail")
                    .withInt("id", goodsId)
                    .navigation();
        });
        recyclerView.setAdapter(adapter);
        // MultipleFields.TEMPLATE_ID is a separate field from the CommonFields one above. Only an
        // Integer 5 sets dp_4 side margins, and other values leave whatever margins the recycled
        // view had.
        Object data = entity.getField(CommonOb.MultipleFields.TEMPLATE_ID);
        if (EmptyUtils.isNotEmpty(data)) {
            if ((data instanceof Integer) && ((Integer) data == 5)) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
                layoutParams.leftMargin = (int) getContext().getResources().getDimension(R.dimen.dp_4);
                layoutParams.rightMargin = (int) getContext().getResources().getDimension(R.dimen.dp_4);
                recyclerView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Sizes an image whose tappable regions are defined by the entity list. Target width is dp_370
     * in pixels and height keeps the source aspect: a 750 by 1000 source on a 1110 px target gives
     * rate 1.333 and th 1480. A zero original width makes the float rate infinite (or NaN when
     * both are 0), which the int cast turns into Integer.MAX_VALUE or 0.
     */
    private void showCustomClickStyle(MultipleViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity))
            return;
        String img_url = entity.getField(CommonOb.MultipleFields.IMAGE_URL);
        CustomClickImage customClickImage = holder.getView(R.id.rp_item_cc_img);
        int original_width = entity.getField(CommonOb.ExtendFields.EXTEND_1);
        int original_heigth = entity.getField(CommonOb.ExtendFields.EXTEND_2);
        int tw = ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_370);
        float rate = Float.valueOf(original_heigth) / Float.valueOf(original_width);
        int th = (int) (rate * tw);
        Glide.with(getContext())
                .load(img_url)
                .apply(new RequestOptions().override(ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_370), th))
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(customClickImage);
        List<MultipleItemEntity> entities = entity.getField(CommonOb.CommonFields.LIST);
        // The view gets the regions together with the source dimensions, which the original size
        // is passed for. A tapped region comes back through setOnBodyClickListener with its
        // entity, and only a non-empty entity is redirected.
        customClickImage.initArray(entities, original_width, original_heigth);
        customClickImage.setOnClickListener(v -> {
        });
        customClickImage.setOnBodyClickListener((index, entity1) -> {
            if (EmptyUtils.isNotEmpty(entity1)) {
                RpNavigationUtil.redirectTo(getContext(), entity1);
            }
        });
    }

    /**
     * Title, nickname and avatar come from the entity, and the avatar is hidden when no URL is
     * given. Status 2 uses IMAGE_URL as the cover; any other status builds a cover from a frame of
     * the video by appending a query to its URL.
     */
    private void showWatchVideo(MultipleViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity))
            return;
        AppCompatTextView tvTitle = holder.getView(R.id.tvTitle);
        AppCompatImageView ivAvatar = holder.getView(R.id.ivAvatar);
        AppCompatTextView tvNickName = holder.getView(R.id.tvNickName);
        ListHomeJzvdStdV jzVideo = holder.getView(R.id.videoplayer);
        tvTitle.setText((String) entity.getField(CommonOb.CommonFields.TITLE));
        String icon_url = entity.getField(CommonOb.MultipleFields.AVATAR);
        if (!TextUtils.isEmpty(icon_url)) {
            GlideApp.with(getContext())
                    .load(icon_url)
                    .apply(ImageOptionUtils.getCircleAvatarOptions().transform(new CropCircleWithBorderTransformation(1, Color.parseColor("#FFFFFF"))))
                    .into(ivAvatar);
            ivAvatar.setVisibility(View.VISIBLE);
        } else {
            ivAvatar.setVisibility(View.GONE);
        }
        tvNickName.setText((String) entity.getField(CommonOb.MultipleFields.NAME));
        String video_url = entity.getField(CommonOb.ExtendFields.EXTEND_14);
        int status = entity.getField(CommonOb.MultipleFields.STATUS);
        if (status == 2) {
            jzVideo.loadCoverImage(entity.getField(CommonOb.MultipleFields.IMAGE_URL), ImageOptionUtils.getRoundOptions(ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_8)));
        } else {
            jzVideo.loadCoverImage(video_url + "?vframe/jpg/offset/0", ImageOptionUtils.getRoundOptions(ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_8)));
        }
        jzVideo.setUp(video_url, true, "");
        // The player's full-screen events are relayed to the adapter-level listener, which is read
        // at callback time and may be null.
        jzVideo.setListener(new ListHomeJzvdStdV.OnScreenListener() {
            @Override
            public void onScreenOpen() {
                if (HomeOgAdapter.this.listener != null) {
                    HomeOgAdapter.this.listener.onScreenOpen();
                }
            }

            @Override
            public void onScreenExit() {
                if (HomeOgAdapter.this.listener != null) {
                    HomeOgAdapter.this.listener.onScreenExit();
                }
            }
        });
        jzVideo.setTotalTime(entity.getField(CommonOb.CommonFields.TIME));
        // Removing before adding keeps exactly one registration of the shared listener on a player
        // that is bound repeatedly.
        jzVideo.removeOnAttachStateChangeListener(mVideoAttachListener);
        jzVideo.addOnAttachStateChangeListener(mVideoAttachListener);
    }

    /**
     * One instance is shared by every video row. When any player detaches it calls
     * GSYVideoManager.releaseAllVideos, which releases playback for all players, not only the one
     * scrolled away.
     */
    private final View.OnAttachStateChangeListener mVideoAttachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {

        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            GSYVideoManager.releaseAllVideos();
        }
    };

    /**
     * LEFT and RIGHT are pixel margins. Page width is the screen width minus both, so a 1080 px
     * screen with 30 and 30 gives 1020, and height is fixed at dp_200. The cast to
     * CoordinatorLayout.LayoutParams requires the banner to sit directly in a CoordinatorLayout.
     */
    private void showBannerStyle(MultipleViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity))
            return;
        int left = (int) entity.getField(CommonOb.MultipleFields.LEFT);
        int right = (int) entity.getField(CommonOb.MultipleFields.RIGHT);
        Banner banner = holder.getView(R.id.item_banner);
        banner.setBannerStyle(6);
        banner.setIndicatorGravity(6);
        List<MultipleItemEntity> banners = entity.getField(CommonOb.CommonFields.LIST);
        int w = ScreenUtils.getScreenWidth(getContext()) - left - right;
        int h = ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_200);
        banner.setPages(banners, new CustomViewHolder(w, h));
        banner.setPageTransformer(true, new BackgroundToForegroundTransformer());
        banner.start();
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) banner.getLayoutParams();
        layoutParams.leftMargin = left;
        layoutParams.rightMargin = right;
        banner.setLayoutParams(layoutParams);
        // Reads the tapped page from the list captured at bind time and redirects with that
        // entity.
        banner.setOnBannerClickListener((list, position) -> {
            MultipleItemEntity itemEntity = banners.get(position);
            RpNavigationUtil.redirectTo(HomeOgAdapter.this.getContext(), itemEntity);
        });
        // An EXTEND_99 of 0 forwards page scrolls and selections to the parent fragment, which
        // recolours the header from the banner entries. Any other value clears the listener, so a
        // recycled banner stops forwarding for rows that do not want it.
        int evColorChange = entity.getField(CommonOb.ExtendFields.EXTEND_99);
        if (evColorChange == 0) {
            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (mParentDelegate.get() != null) {
                        ((HomeIndexFragment) mParentDelegate.get()).onEvColorChange(position, positionOffset, banners);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    if (mParentDelegate.get() != null) {
                        ((HomeIndexFragment) mParentDelegate.get()).onTitleNvColorChange(banners.get(position));
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            banner.setOnPageChangeListener(null);
        }
    }

    /**
     * Combines a looping banner with a page counter and up to two side images. bannerList must be
     * non-null because its size is read at once. The counter starts at "1/n" and is rewritten as
     * position + 1 on each page change.
     */
    private void showSpecialStyle(MultipleViewHolder holder, MultipleItemEntity entity) {
        //专题样式1
        if (EmptyUtils.isEmpty(entity))
            return;
        entity.setField(CommonOb.MultipleFields.POSITION, holder.getLayoutPosition());

        ConvenientBanner special_bnaer = holder.getView(R.id.item_main_special_banner);
        AppCompatTextView tvIndex = holder.getView(R.id.tvIndex);
        AppCompatImageView right_img1 = holder.getView(R.id.item_main_special_right_img1);
        AppCompatImageView right_img2 = holder.getView(R.id.item_main_special_right_img2);

        List<MultipleItemEntity> bannerList = entity.getField(CommonOb.MultipleFields.BANNERS);
        List<MultipleItemEntity> rightList = entity.getField(CommonOb.CommonFields.LIST_LIVE);
        tvIndex.setText("1/" + bannerList.size());
        special_bnaer.setPages(new GoodDetailBannerHolderCreator(getContext().getApplicationContext(), special_bnaer), bannerList)
                .setOnItemClickListener(position -> {
                    RpNavigationUtil.redirectTo(getContext(), bannerList.get(position));


                })
                .setPageTransformer(new JDTransformer())
                .setCanLoop(true);
        special_bnaer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tvIndex.setText(position + 1 + "/" + bannerList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Turning starts at a 2000 ms interval only if the banner is not already turning, so
        // rebinding does not restart its timer.
        boolean isTurning = special_bnaer.isTurning();
        if (!isTurning) {
            special_bnaer.startTurning(2000);
        }

        List<MultipleItemEntity> images = entity.getField(CommonOb.CommonFields.LIST);
        int w = ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_157);
        int h = ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_115);
        // The crop suffix from the string resource is filled with width, height, width, height and
        // appended to each side image URL.
        String formatResult = String.format(getContext().getString(R.string.String_image_url_crop_info), w, h, w, h);
        // One image fills only the first slot and hides the second. Two or more fill both and
        // extra entries are ignored. A null or empty list leaves both slots as the previous
        // binding set them.
        if (images != null && images.size() > 0) {
            if (images.size() == 1) {
                MultipleItemEntity tv1 = images.get(0);
                String commodity_img_1 = tv1.getField(CommonOb.MultipleFields.LEFT);
                GlideApp.with(getContext())
                        .load(commodity_img_1 + formatResult)
                        .into(right_img1);
                right_img1.setVisibility(View.VISIBLE);
                right_img2.setVisibility(View.GONE);
                right_img1.setOnClickListener(v -> {
                    RpNavigationUtil.redirectTo(getContext(), tv1);
                });
            } else {
                MultipleItemEntity tv1 = images.get(0);
                String commodity_img_1 = tv1.getField(CommonOb.MultipleFields.LEFT);
                GlideApp.with(getContext())
                        .load(commodity_img_1 + formatResult)
                        .into(right_img1);

                MultipleItemEntity tv2 = images.get(1);
                String commodity_img_2 = tv2.getField(CommonOb.MultipleFields.LEFT);
                GlideApp.with(getContext())
                        .load(commodity_img_2 + formatResult)
                        .into(right_img2);

                right_img1.setVisibility(View.VISIBLE);
                right_img2.setVisibility(View.VISIBLE);

                right_img1.setOnClickListener(v -> {
                    RpNavigationUtil.redirectTo(getContext(), tv1);
                });
                right_img2.setOnClickListener(v -> {
                    RpNavigationUtil.redirectTo(getContext(), tv2);
                });
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull MultipleViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * EXTEND_15 is the timer key and EXTEND_1 the end time in milliseconds. A live entry in
     * mTimesMap wins over the entity value; otherwise initTimerV starts a per-second timer for the
     * key, which must parse as an int. The view counts down from that value and both views hide
     * when it ends or when the value is not positive.
     */
    private void showCountDown(TextBoldView tvCountDownTitle, CountdownView countdownView, MultipleViewHolder holder, MultipleItemEntity itemEntity) {
        try {
            String index = itemEntity.getField(CommonOb.ExtendFields.EXTEND_15);
            long endTime = itemEntity.getField(CommonOb.ExtendFields.EXTEND_1);
            if (mTimesMap.containsKey(index)) {
                endTime = mTimesMap.get(index);
            } else {
                initTimerV(index, endTime);
            }
            if (endTime > 0) {
                countdownView.setVisibility(View.VISIBLE);
                tvCountDownTitle.setVisibility(View.VISIBLE);
                countdownView.start(endTime);
                countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        countdownView.setVisibility(View.GONE);
                        tvCountDownTitle.setVisibility(View.GONE);
                    }
                });
                // On reattach the remaining time is read again from mTimesMap, so the display
                // resumes from the timer's latest tick instead of the stale bind-time value. It
                // restarts only when that time is positive and EXTEND_13 is true; any exception
                // hides both views. Detaching stops the view's own ticking.
                countdownView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        try {
                            String index = itemEntity.getField(CommonOb.ExtendFields.EXTEND_15);
                            long endTime = mTimesMap.get(index);
                            Log.d(TAG, "onViewAttachedToWindow:index=" + index + " endTime=" + endTime);
                            boolean isShow = itemEntity.getField(CommonOb.ExtendFields.EXTEND_13);
                            if (endTime > 0 && isShow) {
                                ((CountdownView) v).start(endTime);
                                countdownView.setVisibility(View.VISIBLE);
                                tvCountDownTitle.setVisibility(View.VISIBLE);
                            } else {
                                ((CountdownView) v).stop();
                                countdownView.setVisibility(View.GONE);
                                tvCountDownTitle.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ((CountdownView) v).stop();
                            countdownView.setVisibility(View.GONE);
                            tvCountDownTitle.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        ((CountdownView) v).stop();
                    }
                });
            } else {
                countdownView.stop();
                countdownView.setVisibility(View.GONE);
                tvCountDownTitle.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            countdownView.setVisibility(View.GONE);
            tvCountDownTitle.setVisibility(View.GONE);
        }

    }

    /**
     * Horizontal strip of image items. Clicks read the tapped entity from the adapter's data and
     * redirect with it.
     */
    private void showImgStyle(BaseViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity))
            return;
        List<MultipleItemEntity> list = entity.getField(CommonOb.CommonFields.LIST);
        RecyclerView recyclerView = holder.getView(R.id.rp_item_main_img_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        RpMainImgAdapter mainImgAdapter = new RpMainImgAdapter(list);
        recyclerView.setAdapter(mainImgAdapter);
        mainImgAdapter.setOnItemClickListener((adapter, view, position) -> {
            MultipleItemEntity item = (MultipleItemEntity) adapter.getData().get(position);
            RpNavigationUtil.redirectTo(getContext(), item);
        });
    }

    /**
     * Content is written only when non-empty. A tap shows the full text in a NoticePop when
     * LINKTYPE is empty and otherwise redirects with this entity.
     */
    private void showNoticeStyle(BaseViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity))
            return;
        AppCompatTextView tv = holder.getView(R.id.rp_item_main_title_content);
        String content = entity.getField(CommonOb.CommonFields.TEXT);
        if (EmptyUtils.isNotEmpty(content)) {
            tv.setText(content);
        }
        IconTextView iconRight = holder.getView(R.id.iconRight);
        String linkType = entity.getField(CommonOb.CommonFields.LINKTYPE);
        iconRight.setVisibility(View.VISIBLE);
        holder.itemView.setOnClickListener(v -> {
            if (EmptyUtils.isEmpty(linkType)) {
                NoticePop popupView = new NoticePop(getContext(), content);
                popupView.showPopupWindow();
            } else {
                RpNavigationUtil.redirectTo(getContext(), entity);
            }
        });
    }

    /**
     * FONT_BOLD 0 means normal weight and anything else bold. FONT_COLOR must be a string that
     * Color.parseColor accepts, such as #RRGGBB, and falls back to #202124. A FONT_SIZE of 0 keeps
     * the current size, and other values are taken as sp. FONT_POSITION 0 aligns left and any
     * other value centres.
     */
    private void showTitleStyle(BaseViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity))
            return;
        holder.itemView.setOnClickListener(v -> {
            RpNavigationUtil.redirectTo(getContext(), entity);
        });
        AppCompatTextView tv = holder.getView(R.id.rp_item_main_title_text);
        AppCompatTextView more = holder.getView(R.id.rp_item_main_title_more);
        IconTextView iconRight = holder.getView(R.id.iconRight);

        String text = entity.getField(CommonOb.MultipleFields.TEXT);
        if (EmptyUtils.isNotEmpty(text)) {
            tv.setText(text);
        }
        int blod = entity.getField(CommonOb.FontConfig.FONT_BOLD);//1是粗体！0不是
        if (blod == 0) {
            tv.getPaint().setFakeBoldText(false);
        } else {
            tv.getPaint().setFakeBoldText(true);
        }
        String color = entity.getField(CommonOb.FontConfig.FONT_COLOR);
        if (EmptyUtils.isNotEmpty(color)) {
            tv.setTextColor(Color.parseColor(color));
        } else {
            tv.setTextColor(Color.parseColor("#202124"));
        }
        int size = entity.getField(CommonOb.FontConfig.FONT_SIZE);
        if (size != 0)
            tv.setTextSize(size);
        boolean link = entity.getField(CommonOb.FontConfig.FONT_LINK);
        if (link) {
            more.setVisibility(View.VISIBLE);
            iconRight.setVisibility(View.VISIBLE);
            String link_text = entity.getField(CommonOb.FontConfig.FONT_LINK_TEXT);
            if (EmptyUtils.isNotEmpty(link_text)) {
                more.setText(link_text);
            }
        } else {
            more.setVisibility(View.GONE);
            iconRight.setVisibility(View.GONE);
        }

        int position = entity.getField(CommonOb.FontConfig.FONT_POSITION);//0左边！1居中
        if (position == 0) {
            tv.setGravity(Gravity.LEFT);
        } else {
            tv.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Style 7 is bound exactly like style 6.
     */
    private void showMoFangImg_7(BaseViewHolder holder, MultipleItemEntity entity) {
        showMoFangImg_6(holder, entity);
    }


    /**
     * Four image slots in layout order, filled from the entity list by showMoFangImgByConfig.
     */
    private void showMoFangImg_6(BaseViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity))
            return;
        AppCompatImageView left_img_1 = holder.getView(R.id.rp_item_main_mf_img_1);
        AppCompatImageView left_img_2 = holder.getView(R.id.rp_item_main_mf_img_2);
        AppCompatImageView right_img_1 = holder.getView(R.id.rp_item_main_mf_img_3);
        AppCompatImageView right_img_2 = holder.getView(R.id.rp_item_main_mf_img_4);
        List<MultipleItemEntity> list = entity.getField(CommonOb.MultipleFields.LIST);
        showMoFangImgByConfig(getContext(), list, left_img_1, left_img_2, right_img_1, right_img_2);
    }

    /**
     * One large left image and two stacked right images, filled in that order.
     */
    private void showMoFangImg_5(BaseViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity))
            return;
        AppCompatImageView left_img = holder.getView(R.id.rp_item_main_mf_img_l);
        AppCompatImageView right_img_1 = holder.getView(R.id.rp_item_main_mf_img_r_t);
        AppCompatImageView right_img_2 = holder.getView(R.id.rp_item_main_mf_img_r_b);
        List<MultipleItemEntity> list = entity.getField(CommonOb.MultipleFields.LIST);
        showMoFangImgByConfig(getContext(), list, left_img, right_img_1, right_img_2);
    }

    /**
     * Three images across, left to right, filled in that order.
     */
    private void showMoFangImg_4(BaseViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity))
            return;
        AppCompatImageView left_img = holder.getView(R.id.rp_item_main_mf_img_l);
        AppCompatImageView center_img = holder.getView(R.id.rp_item_main_mf_img_c);
        AppCompatImageView right_img = holder.getView(R.id.rp_item_main_mf_img_r);
        List<MultipleItemEntity> list = entity.getField(CommonOb.MultipleFields.LIST);
        showMoFangImgByConfig(getContext(), list, left_img, center_img, right_img);
    }

    /**
     * Fills the given views in order from the list. With at least as many entries as views, each
     * view gets the entry at its index and the extras are ignored: 3 views and 5 entries use
     * entries 0 to 2. With fewer entries, only the first dataSize views are loaded and the rest
     * keep their previous image and listener: 3 views and 2 entries set views 0 and 1. Each click
     * listener captures its own entity.
     */
    private void showMoFangImgByConfig(Context context, List<MultipleItemEntity> list, AppCompatImageView... views) {
        int configViewSize = views.length;
        int dataSize = list == null ? 0 : list.size();
        if (dataSize >= configViewSize) {
            for (int i = 0; i < configViewSize; i++) {
                MultipleItemEntity entity = list.get(i);
                String img = entity.getField(CommonOb.MultipleFields.IMAGE_URL);
                GlideApp.with(context).load(img).into(views[i]);
                views[i].setVisibility(View.VISIBLE);
                views[i].setOnClickListener(v -> RpNavigationUtil.redirectTo(getContext(), entity));
            }
            for (int j = configViewSize - 1; j > 0; j--) {
                if (j >= dataSize) {
                    views[j].setVisibility(View.INVISIBLE);
                }
            }
        } else {
            for (int i = 0; i < dataSize; i++) {
                MultipleItemEntity entity = list.get(i);
                String img = entity.getField(CommonOb.MultipleFields.IMAGE_URL);
                GlideApp.with(context).load(img).into(views[i]);
                views[i].setVisibility(View.VISIBLE);
                views[i].setOnClickListener(v -> RpNavigationUtil.redirectTo(getContext(), entity));
            }
        }

    }

    private void showMoFangImg_3(BaseViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity))
            return;
        AppCompatImageView left_img = holder.getView(R.id.rp_item_main_mf_img_l);
        AppCompatImageView right_img = holder.getView(R.id.rp_item_main_mf_img_r);
        List<MultipleItemEntity> list = entity.getField(CommonOb.MultipleFields.LIST);
        showMoFangImgByConfig(getContext(), list, left_img, right_img);
    }


    /**
     * Binds only a single-entry list, with no click handler; two or three entries match empty
     * cases.
     */
    private void showMoFangImg_2(BaseViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity))
            return;
        AppCompatImageView iv = holder.getView(R.id.rp_item_main_mf_img);
        List<MultipleItemEntity> list = entity.getField(CommonOb.MultipleFields.LIST);
        switch (list == null ? 0 : list.size()) {
            case 1:
                MultipleItemEntity entity1 = list.get(0);
                if (EmptyUtils.isNotEmpty(entity1)) {
                    String img = entity1.getField(CommonOb.MultipleFields.IMAGE_URL);
                    GlideApp.with(getContext()).load(img).into(iv);
                }
                break;
            case 2:
                break;
            case 3:
                break;
        }

    }

    /**
     * Only a single-entry list loads the image and sets its redirect; two or three entries, or any
     * other count, leave the view as it was.
     */
    private void showMoFangImg_1(BaseViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity))
            return;
        AppCompatImageView iv = holder.getView(R.id.rp_item_main_mf_img);
        List<MultipleItemEntity> list = entity.getField(CommonOb.MultipleFields.LIST);
        switch (list == null ? 0 : list.size()) {
            case 1:
                MultipleItemEntity entity1 = list.get(0);
                String img = entity1.getField(CommonOb.MultipleFields.IMAGE_URL);
                int width = entity1.getField(CommonOb.ExtendFields.EXTEND_1);
                int height = entity1.getField(CommonOb.ExtendFields.EXTEND_2);
                GlideApp.with(getContext()).load(img).into(iv);
                iv.setOnClickListener(v -> RpNavigationUtil.redirectTo(getContext(), entity1));
                break;
            case 2:
                break;
            case 3:
                break;
        }
    }


    /**
     * The crop suffix is filled in height, width order, unlike the side images elsewhere. A list
     * of up to three goods becomes a fixed three-column grid and anything longer a horizontal
     * scroller: 2 items give a grid, 5 a scrolling row. The header image redirects with the row
     * entity.
     */
    private void showSpecialSubjectStyle_1(MultipleViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity))
            return;
        entity.setField(CommonOb.MultipleFields.POSITION, holder.getLayoutPosition());
        String img_url = entity.getField(CommonOb.MultipleFields.IMAGE_URL);
        AppCompatImageView img = holder.getView(R.id.item_special_subject_img);
        int w = ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_93);
        int h = ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_351);
        String formatResult = String.format(getContext().getString(R.string.String_image_url_crop_info), h, w, h, w);
        GlideApp.with(getContext())
                .load(img_url + formatResult)
                .into(img);
        RecyclerView recyclerView = holder.getView(R.id.item_special_subject_list);
        List<MultipleItemEntity> list = entity.getField(CommonOb.MultipleFields.LIST);
        int listSize = list == null ? 0 : list.size();
        if (listSize <= 3) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
        RpMainGoodsAdapter adapter = new RpMainGoodsAdapter(list, mMemberType);
        recyclerView.setAdapter(adapter);
        ConstraintLayout bg = holder.getView(R.id.item_special_subject_bg);
        bg.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.raduis_8_ec_ffffff));

        holder.getView(R.id.item_special_subject_img)
                .setOnClickListener(v -> RpNavigationUtil.redirectTo(getContext(), entity));

    }

    /**
     * Same list layout rule as style 1, but sizes come from getDimension truncated to int, and the
     * background is drawn in code. The eight radii go in pairs from top-left clockwise, so the top
     * corners stay square and the two bottom corners get dp_4; with no inset the shape is fully
     * filled. FONT_COLOR must be parseable and falls back to white.
     */
    private void showSpecialSubjectStyle_2(MultipleViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity))
            return;
        entity.setField(CommonOb.MultipleFields.POSITION, holder.getLayoutPosition());

        String img_url = entity.getField(CommonOb.MultipleFields.IMAGE_URL);
        String color = entity.getField(CommonOb.FontConfig.FONT_COLOR);
        AppCompatImageView img = holder.getView(R.id.item_special_subject_img);
        int w = (int) getContext().getResources().getDimension(R.dimen.dp_93);
        int h = (int) getContext().getResources().getDimension(R.dimen.dp_351);
        String formatResult = String.format(getContext().getString(R.string.String_image_url_crop_info), h, w, h, w);
        GlideApp.with(getContext())
                .load(img_url + formatResult)
                .into(img);
        RecyclerView recyclerView = holder.getView(R.id.item_special_subject_list);
        List<MultipleItemEntity> list = entity.getField(CommonOb.MultipleFields.LIST);
        int listSize = list == null ? 0 : list.size();
        if (listSize <= 3) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
        RpMainGoodsAdapter adapter = new RpMainGoodsAdapter(list, mMemberType);
        recyclerView.setAdapter(adapter);

        ConstraintLayout bg = holder.getView(R.id.item_special_subject_bg);
        if (EmptyUtils.isNotEmpty(color)) {
            float[] outerR1 = new float[]{0, 0, 0, 0, ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_4), ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_4), ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_4), ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_4)};
            RoundRectShape rr1 = new RoundRectShape(outerR1, null, new float[]{0, 0, 0, 0, 0, 0, 0, 0});
            ShapeDrawable drawable2 = new ShapeDrawable(rr1);
            drawable2.getPaint().setColor(Color.parseColor(color));
            drawable2.getPaint().setStyle(Paint.Style.FILL);
            bg.setBackground(drawable2);
        } else {
            float[] outerR1 = new float[]{0, 0, 0, 0, ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_4), ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_4), ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_4), ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_4)};
            RoundRectShape rr1 = new RoundRectShape(outerR1, null, new float[]{0, 0, 0, 0, 0, 0, 0, 0});
            ShapeDrawable drawable2 = new ShapeDrawable(rr1);
            drawable2.getPaint().setColor(Color.parseColor("#FFFFFF"));
            drawable2.getPaint().setStyle(Paint.Style.FILL);
            bg.setBackground(drawable2);
        }
        holder.getView(R.id.item_special_subject_img)
                .setOnClickListener(v -> RpNavigationUtil.redirectTo(getContext(), entity));


    }

    /**
     * LEFT holds the spacer height in pixels and TAG a colour string. An empty colour uses the
     * default light grey, and a non-empty one must be parseable by Color.parseColor.
     */
    private void showSpaceStyle(BaseViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity))
            return;
        View view = holder.getView(R.id.rp_item_main_space);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int height = entity.getField(CommonOb.MultipleFields.LEFT);
        String color = entity.getField(CommonOb.MultipleFields.TAG);
        params.height = height;
        view.setLayoutParams(params);
        if (EmptyUtils.isNotEmpty(color)) {
            view.setBackgroundColor(Color.parseColor(color));
        } else {
            view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ec_color_f5f5f5));
        }

    }

    /**
     * CONFIG_NV_S must be non-null. Two or fewer entries go in a horizontal row; more go in a grid
     * with NUMBER columns, which must be at least 1 because GridLayoutManager rejects smaller span
     * counts.
     */
    private void showNvList(BaseViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity))
            return;
        List<MultipleItemEntity> list = entity.getField(CommonOb.NvConfig.CONFIG_NV_S);
        int col = entity.getField(CommonOb.CommonFields.NUMBER);
        RecyclerView recyclerView = holder.getView(R.id.rp_nv_list);
        if (list.size() <= 2) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), col));
        }
        RpNvAdapter adapter = new RpNvAdapter(list);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            MultipleItemEntity item = (MultipleItemEntity) adapter1.getData().get(position);
            if (EmptyUtils.isNotEmpty(item)) {
                RpNavigationUtil.redirectTo(getContext(), item);
            }
        });
        recyclerView.setAdapter(adapter);
    }


    /**
     * Negative times become 0 and milliseconds are cut to whole seconds, so 5500 gives a count of
     * 5. interval emits 0, 1, 2 and so on, starting at once, and takeWhile passes them while they
     * stay within count and mStop is false. The map step turns them into remaining seconds 5, 4,
     * 3, 2, 1, 0. A count of 0 emits nothing and writes no map entry. The key must parse as an
     * int.
     */
    public void initTimerV(String idEntity, long time) {
        if (time < 0) {
            time = 0;
        }
        final int id = Integer.valueOf(idEntity);
        int count = (int) (time / 1000);
        Disposable timerCreate = Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .takeWhile(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        return aLong <= count && !mStop && count > 0;// 控制循环输出次数
                    }
                })
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return count - aLong;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long remainingTime) throws Exception {
                        // Both branches store the same remaining milliseconds. Writes run on the
                        // main thread through observeOn, so they do not race with the reads in
                        // showCountDown.
                        if (!mTimesMap.containsKey(idEntity)) {
                            mTimesMap.put(idEntity, remainingTime * 1000);
                        } else {
                            mTimesMap.put(idEntity, remainingTime * 1000);
                        }
                    }

                });
        // Indexed by the numeric id. A second call with the same id replaces the stored
        // Disposable.
        mTimers.put(id, timerCreate);
    }

    private SparseLongArray mTimes = new SparseLongArray();

    /**
     * Keyed by the timer id strings. Because a WeakHashMap holds its keys weakly, an entry may
     * vanish once nothing else refers to that key String.
     */
    private WeakHashMap<String, Long> mTimesMap = new WeakHashMap<>();

    /**
     * Returns the live SparseArray itself, so changes made by the caller affect what clearTime
     * disposes.
     */
    public SparseArray<Disposable> getTimers() {
        return mTimers;
    }

    private SparseArray<Disposable> mTimers = new SparseArray<>();

    /**
     * mStop goes up first so any emission already queued fails takeWhile, and then every stored
     * subscription is disposed. The reset runs 1500 ms later on a Handler bound to the calling
     * thread's Looper, so this must be called from a thread that has one, normally the main
     * thread. Timers started inside that window end at their first tick.
     */
    public void clearTime() {
        mStop = true;
        try {
            for (int i = 0; i < mTimers.size(); i++) {
                // 按下标取值，键是各倒计时的 id
                Disposable disposable = mTimers.valueAt(i);
                if (!disposable.isDisposed())
                    disposable.dispose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mStop = false;
                mTimesMap.clear();
                mTimers.clear();
            }
        }, 1500);
    }

    /**
     * Card style 2: ViewConfig fills the text parts, then the image loads with a square crop
     * suffix of dp_136 on every side.
     */
    private void showGoodsStyle_2(MultipleViewHolder holder, MultipleItemEntity entity) {
        ViewConfig.rootGoodInfoStyle3(getContext(), mMemberType, holder, entity);
        ShapeImageView ivImage = holder.getView(R.id.ivImage);
        String img_url = entity.getField(CommonOb.MultipleFields.IMAGE_URL);
        int w = (int) getContext().getResources().getDimension(R.dimen.dp_136);
        String formatResult = String.format(getContext().getString(R.string.String_image_url_crop_info), w, w, w, w);
        GlideApp.with(getContext())
                .load(img_url + formatResult)
                .placeholder(R.mipmap.ec_icon_index_placeholder)
                .into(ivImage);
    }

    /**
     * Same text binding as style 2, but the image URL gets a fixed convert suffix from resources
     * instead of a sized crop.
     */
    private void showGoodsStyle_3(MultipleViewHolder holder, MultipleItemEntity entity) {
        ViewConfig.rootGoodInfoStyle3(getContext(), mMemberType, holder, entity);
        AppCompatImageView ivImage = holder.getView(R.id.ivImage);
        String img_url = entity.getField(CommonOb.MultipleFields.IMAGE_URL);
        String formatResult = getContext().getString(R.string.String_image_url_convert_info_no_);
        GlideApp.with(getContext())
                .load(img_url + formatResult)
                .placeholder(R.mipmap.ec_icon_index_placeholder)
                .into(ivImage);
    }

    /**
     * Card image width is half the screen, and height is width divided by EXTEND_12 times
     * EXTEND_13: a 1080 px screen gives 540, and 300 and 400 give rate 1.8 and height 720. The
     * ConstraintSet ratio "h,EXTEND_12:EXTEND_13" sets the height from the width at that same
     * ratio, so both agree. The second Glide load into the same view supersedes the first and adds
     * the placeholder.
     */
    private void showGoodsStyle_5(MultipleViewHolder holder, MultipleItemEntity entity) {
        ViewConfig.rootGoodInfoStyle5(getContext(), mMemberType, holder, entity);
        String world = entity.getField(CommonOb.MultipleFields.TEXT);
        ConstraintLayout img_root_cl = holder.getView(R.id.img_root_cl);
        AppCompatImageView ivImage = holder.getView(R.id.ivImage);
        String img_url = entity.getField(CommonOb.MultipleFields.IMAGE_URL);
        int img_h = entity.getField(CommonOb.ExtendFields.EXTEND_12);
        int img_w = entity.getField(CommonOb.ExtendFields.EXTEND_13);
        ViewGroup.LayoutParams lps = ivImage.getLayoutParams();
        int tw = ScreenUtils.getScreenWidth(getContext()) / 2;
        lps.width = tw;
        float rate = Float.valueOf(tw) / Float.valueOf(img_h);
        lps.height = (int) (rate * img_w);
        ivImage.setLayoutParams(lps);
        //img_root_cl
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(img_root_cl);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("h,").append(img_h).append(":").append(img_w);
        constraintSet.setDimensionRatio(R.id.ivImage, stringBuffer.toString());
        constraintSet.applyTo(img_root_cl);
        GlideApp.with(getContext())
                .load(img_url)
                .apply(ImageOptionUtils.getNormalOptions())
                .into(ivImage);
        GlideApp.with(getContext())
                .load(img_url)
                .apply(ImageOptionUtils.getNormalOptions())
                .placeholder(R.mipmap.ec_icon_index_placeholder)
                .into(ivImage);
    }



    /**
     * Jumps the camera to the point without animation and raises the minimum zoom to 13.5. It then
     * adds a marker centred on the point, drawn from the bitmap resource bitId, which is decoded
     * on every call.
     */
    private void setMapCenter(AMap aMap, LatLng latLng, int bitId) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(latLng);
        aMap.moveCamera(cameraUpdate);//地图移向指定经纬度点
        aMap.setMinZoomLevel(13.5F);//最小缩放级别
        MarkerOptions avatarMarker = new MarkerOptions();
        avatarMarker.position(latLng);
        avatarMarker.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getContext().getResources(), bitId)));
        avatarMarker.anchor(0.5f, 0.5f);
        aMap.addMarker(avatarMarker);
    }
}
