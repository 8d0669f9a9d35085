/*
 * Builds the store home screen as a fragment: a configurable page of banners, navigation, notices,
 * product cards and a map card, followed by a tabbed, paged product feed. getOrganConfigList
 * fetches the page layout and routes most components either into rpMainConfigAdapter (components
 * before the tab component) or into conventList for the staggered mAdapter. getGusseLoveTitle and
 * getGusseLove then load the tabs and feed pages. Toolbar, search row and card colors follow the
 * banner colors and the AppBarLayout state, through flags such as isVerticalScroll, isCanTop and
 * isNeedTranstlate that several listeners share. Login, address and pop-up events arrive through
 * onMessageEvent and trigger reloads, map-card updates or a queue of dialogs shown one after
 * another.
 */
package mall.orange.home.fragment;

import android.animation.ArgbEvaluator;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import cn.bingoogolapple.badgeview.BGABadgeLinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.appbar.AppBarLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.joanzapata.iconify.widget.IconTextView;
import com.ms.banner.Banner;
import com.ms.banner.listener.OnBannerClickListener;
import com.nineoldandroids.animation.ObjectAnimator;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import mall.orange.home.R;
import mall.orange.home.adapter.HomeOgAdapter;
import mall.orange.home.adapter.NavigationCAdapter;
import mall.orange.home.adapter.RpMainConfigAdapter;
import mall.orange.home.api.GoodSkuApi;
import mall.orange.home.api.HeaderApi;
import mall.orange.home.api.HomeConfigApi;
import mall.orange.home.api.HomeLikeApi;
import mall.orange.home.api.HomeMapInfoApi;
import mall.orange.home.api.HomeRmApi;
import mall.orange.home.api.HomeTGApi;
import mall.orange.home.api.HomeTopApi;
import mall.orange.home.api.SearchHotApi;
import mall.orange.home.bp.BpModeControl;
import mall.orange.home.bp.IndexDataConver_BP;
import mall.orange.home.dialog.OrderCouponDialog;
import mall.orange.home.entity.IndexDataConverter;
import mall.orange.home.entity.MGetRequest;
import mall.orange.home.entity.SBHttp;
import mall.orange.home.widget.AppBarStateChangeListener;
import mall.orange.home.widget.HomeLiveSortDecoration;
import mall.orange.home.widget.IndexCouponWindow;
import mall.orange.home.widget.MyCommonNavigatorAdapter;
import mall.orange.home.widget.MyStaggeredGridLayoutManager;
import mall.orange.home.widget.SortNavigatorAdapter;
import mall.orange.home.widget.holder.CustomViewHolder;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.aop.LoginCheck;
import mall.orange.ui.api.AddressListApi;
import mall.orange.ui.api.HomeIndexPopApi;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.dialog.IndexActivityDialog;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.other.CouponBean;
import mall.orange.ui.util.AccountManager;
import mall.orange.ui.util.CountDownUtils;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.RpNavigationUtil;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.util.TimeUtils;
import mall.orange.ui.widget.MarqueeView;
import mall.orange.ui.widget.RoundBackgroundColorRadiiSpan;
import mall.orange.ui.widget.SearchWithClearView;
import mall.orange.ui.widget.TextBoldView;
import mall.repai.city.base.BaseDialog;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;

import okhttp3.Call;

import razerdp.basepopup.BasePopupWindow;

/**
 * The implemented interfaces make this fragment the refresh listener, the load-more listener of
 * mAdapter, the title-click and scroll target of the navigator adapters, and the tick receiver of
 * the countdown that drives the tab timers.
 */
public class HomeIndexFragment extends AppFragment implements OnRefreshListener,
        MyCommonNavigatorAdapter.ScrollViewAtPostion, OnLoadMoreListener, SortNavigatorAdapter.OnTitleClickListener, CountDownUtils.TimerTickListener {
    /**
     * Feed items collected while a layout response is parsed. Each getOrganConfigList call
     * replaces it with a new list. It reaches mAdapter either at the end of that parse or, with
     * held-back card rows spliced in from insetMap, when a feed page comes back empty.
     */
    private List<MultipleItemEntity> conventList = new ArrayList<>();
    AppCompatTextView mainShare;
    /**
     * Feed tabs whose show flag is 1, rebuilt by getGusseLoveTitle. getOrganConfigList checks its
     * size to decide whether it should add conventList to mAdapter itself.
     */
    List<HomeTGApi.HomeTGBean> titles = new ArrayList<>();
    SmartRefreshLayout mSwipeRefreshLayout;
    IconTextView mIconIndexScan;
    AppCompatImageView mIvShare;
    ConstraintLayout mLayoutLeft;
    IconTextView mIconIndexMessage;
    BGABadgeLinearLayout mLayoutRight;
    ConstraintLayout mlayoutRightCl;
    ConstraintLayout mLayoutToolbar;
    AppBarLayout mAppBar;
    Toolbar mTbIndex;
    CoordinatorLayout mCoordinatorLayout;
    private HomeOgAdapter mAdapter;
    RecyclerView mRecyclerViewMain;
    MagicIndicator mIndicator;
    AppCompatTextView mIndicatorTv;
    AppCompatImageView mTvTeamTitle;
    RecyclerView mIndicatorReclerList;
    LinearLayoutCompat mIndicatorShowLy;
    private MyCommonNavigatorAdapter commonNavigatorAdapter;
    private MyStaggeredGridLayoutManager manager;
    private FragmentContainerHelper fragmentContainerHelper;
    /**
     * Top color as an ARGB int, shared by the app bar listener, the banner page listener and the
     * title color callbacks. It comes from the first banner's font color when colorWay is 1, and
     * from topBackgroundColor otherwise. It is repainted on the toolbar whenever the bar expands.
     */
    private int currentColor;
    View mLayoutBanner;
    Banner itemBanner;
    private TextBoldView addressTv;
    AppCompatImageView authorAvatar;
    MarqueeView authorNameTitle;
    SearchWithClearView mEtSearchView;
    SearchWithClearView mEtSearchHeaderView;
    LinearLayout llSearchLy;
    LinearLayoutCompat authorLlys;

    AppCompatImageView clickToCouponImg;
    AppCompatImageView clickGifToRedImg;
    AppCompatImageView clickSign;
    AppCompatImageView clickJika;
    String goods_id;

    RelativeLayout rootView;
    AppCompatTextView mainMessage;
    RecyclerView layoutConfigList;

    private RpMainConfigAdapter rpMainConfigAdapter;
    NavigationCAdapter cAdapter;
    private GradientDrawable drawable_2;

    /**
     * home_type_value of the selected feed tab. getGusseLove drops any response whose key no
     * longer equals it, and onLoadMore does nothing while it is empty.
     */
    private String titleKey = "";
    /**
     * Index of the default tab inside the shown titles, written by showLimitByRecycler.
     */
    private int currentTimeIndex = 0;
    /**
     * Copied from the selected tab. Only when it is 1 does a later, empty feed page append
     * conventList to mAdapter.
     */
    private int show_other = 1;


    /**
     * Last tab position acted on, so a click or scroll callback on the same position is ignored.
     * dataRefresh and the back-to-top bar reset it to -1, so the next choice always reloads.
     */
    int oldTitlePosition = -1;
    /**
     * Next feed page to request, starting at 1. getGusseLove adds 1 after each response with code
     * 20000; tab changes and dataRefresh set it back to 1.
     */
    private int oPage = 1;
    /**
     * True while the feed has at least one tab. It gates the back-to-top bar animations in the
     * scroll listener.
     */
    boolean isShowLimit = false;
    /**
     * True once the app bar has passed through IDLE, false again when it expands. While it is set,
     * the banner and title color callbacks leave the toolbar background and icon colors alone.
     */
    private boolean isVerticalScroll = false;
    /**
     * True only while the app bar is COLLAPSED. It is pushed to both navigator adapters, and
     * showBanner_V reads it to choose the toolbar background.
     */
    private boolean isCanTop = false;
    /**
     * Last RecyclerView scroll state seen. It lets the floating button animations run once per
     * state change rather than on every callback.
     */
    private int currentRecyclerStatue = 0;
    private String hintSearKey = null;
    private String avator_url = "";
    /**
     * Routing switch for layout components. It is -1 while components go straight into
     * rpMainConfigAdapter. It then becomes the index of the tab component, or 0 when there is
     * none, so every later component goes to conventList instead. dataRefresh resets it to -1.
     */
    private int bottomConfigIndex = -1;
    /**
     * Assigned but not read in this file.
     */
    private int alphaInt = 0;
    /**
     * Id of the component being parsed. getCardRecommendList reads it when it builds its request,
     * which happens synchronously inside the parse loop, so it must be assigned before each
     * dispatch.
     */
    private int component_id = 0;
    /**
     * Link parameter of the chosen top title. When it is empty, getOrganConfigList asks for the
     * index layout.
     */
    private String paramsId = "";
    ArrayList<String> mShareImgs = new ArrayList<>();

    MagicIndicator mainMagicList;
    LinearLayoutCompat mLayoutMagicIndicator;
    /**
     * Ordinal of the last AppBarStateChangeListener.State. The scroll listener compares it with
     * COLLAPSED.
     */
    private int myMagicState;
    View magicIndicatorLine;
    /**
     * backgroundColorWay from the layout response. With 1, the top colors follow each banner's own
     * color; any other value keeps one fixed color. changeColorByDrak acts only when it is 1.
     */
    private int colorWay = 2;
    /**
     * Count of component 4 entries seen in the current parse. Only the first entry (count 0) sets
     * currentColor, and the running count is passed to showConfigBanner as EXTEND_99.
     */
    private int max_limit = 0;

    /**
     * Pages for the ViewPager2. MyViewPagerAdapter creates one HomeOrangeFragment per entry.
     */
    private List<MultipleItemEntity> mSortData = new ArrayList<>();
    /**
     * Items of the top banner. The banner click and page listeners index into this list by page
     * position, so it must stay in step with the pages handed to itemBanner.
     */
    private ArrayList<MultipleItemEntity> banners = new ArrayList<>();
    ViewPager2 mMainViewpager;
    ConstraintLayout popTopRoot;
    /**
     * User type read from the MMKV key user_type, with a default of 1. It is pushed to both
     * adapters on resume, refresh and member events.
     */
    private int memberType = 1;

    /**
     * Queue of activity dialogs. The head is shown, and each dismiss removes the closed dialog and
     * shows the new head.
     */
    List<BaseDialog> pops = new ArrayList<>();
    /**
     * home_type_value of the tab whose countdown uses time (left_time).
     */
    public static final String KEY_SOON_CLOSE = "soon_close";
    /**
     * home_type_value of the tab whose countdown uses time_t (from_start).
     */
    public static final String KEY_TOMORROW = "tomorrow";
    /**
     * Template id of the selected tab. getGusseLove maps it to a feed item type; it starts at 2
     * until a default tab sets it.
     */
    private int c_tid = 2;
    /**
     * Set when a pop-up fetch must wait for the fragment to be visible. onResume performs the
     * fetch and clears the flag.
     */
    boolean isPopRequest;

    private List<MultipleItemEntity> shareList = new ArrayList<>();
    private String address = "";
    /**
     * Records which adapter holds the map card: true for rpMainConfigAdapter, false for mAdapter.
     * Map info, coupon and address updates pick their adapter by it.
     */
    private boolean isMapAdd = false;
    /**
     * Saved instance state captured in onCreateView and passed to both adapters in
     * initRecyclerView.
     */
    private Bundle onSave = null;
    private String couponId = "";
    /**
     * Set by the update_main_lat_lnt event. The next non-empty setAddress then reloads the whole
     * page; onDestroy clears it.
     */
    private boolean isUpdateFail = false;
    /**
     * True once showBanner_V has placed the top banner under a transparent header. It changes how
     * the app bar listener and later banner components lay out rootView; dataRefresh clears it.
     */
    private boolean isNeedTranstlate = false;
    private boolean isNotifyCommonAdapter;

    public static HomeIndexFragment newInstance() {
        return new HomeIndexFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.delegate_index_orange;
    }

    /**
     * Binds the views, offsets the toolbar below the status bar, then sets up the app bar listener
     * and both lists. initAppBarChangeUi and initRecyclerView use views bound above, so the
     * binding must stay first.
     */
    @Override
    protected void initView() {
        mSwipeRefreshLayout = (SmartRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mIconIndexScan = (IconTextView) findViewById(R.id.icon_index_scan);
        mIvShare = (AppCompatImageView) findViewById(R.id.iv_share);
        mLayoutLeft = (ConstraintLayout) findViewById(R.id.layoutLeftCl);
        mIconIndexMessage = (IconTextView) findViewById(R.id.iconIndexMessage);
        mLayoutRight = (BGABadgeLinearLayout) findViewById(R.id.layoutRight);
        mlayoutRightCl = (ConstraintLayout) findViewById(R.id.layoutRightCl);
        mLayoutToolbar = (ConstraintLayout) findViewById(R.id.layoutToolbar);
        addressTv = (TextBoldView) findViewById(R.id.author_store_address);
        mTbIndex = (Toolbar) findViewById(R.id.tb_index);
        mAppBar = (AppBarLayout) findViewById(R.id.appBar);
        mCoordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        mTbIndex = (Toolbar) findViewById(R.id.tb_index);
        mRecyclerViewMain = (RecyclerView) findViewById(R.id.recyclerViewMain);
        mTvTeamTitle = (AppCompatImageView) findViewById(R.id.tvTeamTitle);
        mIndicator = (MagicIndicator) findViewById(R.id.magicIndicator);
        mIndicatorReclerList = (RecyclerView) findViewById(R.id.mIndicatorList);
        mIndicatorShowLy = (LinearLayoutCompat) findViewById(R.id.mIndicatorShowly);
        mIndicatorTv = (AppCompatTextView) findViewById(R.id.mIndicatorTv);
        mainMagicList = (MagicIndicator) findViewById(R.id.main_magic_list);
        mLayoutMagicIndicator = (LinearLayoutCompat) findViewById(R.id.layoutMagicIndicator);
        mLayoutBanner = (View) findViewById(R.id.layoutBanner);
        authorAvatar = (AppCompatImageView) findViewById(R.id.author_store_avator);
        authorNameTitle = (MarqueeView) findViewById(R.id.author_store_title);
        itemBanner = (Banner) findViewById(R.id.item_banner);
        mEtSearchView = (SearchWithClearView) findViewById(R.id.et_search_view);
        mEtSearchHeaderView = (SearchWithClearView) findViewById(R.id.et_search_view_header);
        mEtSearchHeaderView.setBackGround(ContextCompat.getColor(getContext(), R.color.white60), ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_10));
        llSearchLy = (LinearLayout) findViewById(R.id.ll_search_ly);
        authorLlys = (LinearLayoutCompat) findViewById(R.id.author_lly_s);
        clickToCouponImg = (AppCompatImageView) findViewById(R.id.click_to_red);
        clickGifToRedImg = (AppCompatImageView) findViewById(R.id.click_gif_to_red);
        clickSign = (AppCompatImageView) findViewById(R.id.click_sign);
        clickJika = (AppCompatImageView) findViewById(R.id.click_jika);
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        mainMessage = (AppCompatTextView) findViewById(R.id.main_message);
        mainShare = (AppCompatTextView) findViewById(R.id.main_share);
        magicIndicatorLine = findViewById(R.id.magic_indicator_line);
        layoutConfigList = (RecyclerView) findViewById(R.id.config_layout_list);
        mMainViewpager = (ViewPager2) findViewById(R.id.main_viewpager);
        popTopRoot = (ConstraintLayout) findViewById(R.id.pop_top_root);
        setStatusBarHeight(mLayoutToolbar);
        initAppBarChangeUi();
        initRecyclerView();
        // The clicked index is used directly on banners, the list showBanner_V filled for the same
        // pages.
        itemBanner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(List data, int position) {
                RpNavigationUtil.redirectTo(getAttachActivity(), banners.get(position));
            }
        });

        // These four views are handled by onClick below.
        setOnClickListener(new View[]{
                mEtSearchView,
                mEtSearchHeaderView,
                mLayoutLeft,
                addressTv,

        });

    }

    /**
     * Sends both search boxes to the search screen and the left header block to sharing. The
     * address label opens the address list, or the login screen when nobody is signed in. The list
     * is opened with type home, the same value onMessageEvent checks on a chosen address.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mEtSearchView || v == mEtSearchHeaderView) {
            ARouter.getInstance().build("/home/search/good").navigation();
        } else if (v == mLayoutLeft) {
            onShareClick();
        } else if (v == addressTv) {
            if (!AccountManager.isLogin()) {
                ARouter.getInstance().build("/mine/login/wx").navigation();
            } else {
                ARouter.getInstance().build("/mine/address/list").withString("type", "home").navigation();
            }
        }

    }

    @LoginCheck
    private void onShareClick() {
        RpNavigationUtil.shareActivity("index", 0);
    }

    /**
     * Restyles the header on each AppBarLayout state change. It also records the state for the
     * list scroll listener and tells both navigator adapters whether they may jump to top.
     */
    private void initAppBarChangeUi() {
        mAppBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                myMagicState = state.ordinal();
                // IDLE means the bar is between open and pinned. The header turns white with dark
                // icons, the tab strip gets its rounded background and countdown row, and any
                // running pull-to-refresh is finished.
                if (state == State.IDLE) {
                    isVerticalScroll = true;
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.finishRefresh();
                    }
                    int colorWhite = Color.parseColor("#FFFFFF");
                    mTbIndex.setBackgroundColor(colorWhite);

                    mEtSearchHeaderView.setBackGround(Color.parseColor("#F3F8F5"), ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_10));
                    mIconIndexMessage.setTextColor(ContextCompat.getColor(getAttachActivity(), R.color.ec_color_text_202124));
                    mainMessage.setTextColor(ContextCompat.getColor(getAttachActivity(), R.color.ec_color_text_202124));
                    mIconIndexScan.setTextColor(ContextCompat.getColor(getAttachActivity(), R.color.ec_color_text_202124));
                    mIvShare.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getAttachActivity(), R.color.ec_color_text_202124)));
                    mainShare.setTextColor(ContextCompat.getColor(getAttachActivity(), R.color.ec_color_text_202124));
                    authorNameTitle.setTextColor(ContextCompat.getColor(getAttachActivity(), R.color.ec_color_text_202124));
                    authorNameTitle.getPaint().setFakeBoldText(true);

                    // The navigators may not jump to top until the bar is fully collapsed.
                    isCanTop = false;

                    if (commonNavigatorAdapter != null) {
                        commonNavigatorAdapter.setCanTop(isCanTop);
                    }
                    if (cAdapter != null) {
                        cAdapter.setCanTop(isCanTop);
                    }
                    if (magicIndicatorLine != null) {
                        magicIndicatorLine.setVisibility(View.GONE);
                    }
                    if (mIndicator != null) {
                        mIndicator.setBackgroundColor(ContextCompat.getColor(getAttachActivity(), R.color.ec_color_f5f5f5));
                    }
                    if (mIndicatorReclerList != null) {
                        mIndicatorReclerList.setBackground(ContextCompat.getDrawable(getAttachActivity(), R.drawable.bg_main_nv_list));

                        mIndicatorShowLy.setVisibility(View.VISIBLE);
                    }
                    if (mLayoutMagicIndicator != null) {
                        mLayoutMagicIndicator.setBackgroundColor(ContextCompat.getColor(getAttachActivity(), R.color.ec_color_f5f5f5));
                    }
                    // Pins rootView back to the parent top, so the transparent header overlays the
                    // banner again.
                    if (isNeedTranstlate) {
                        changeTopByNeedFrist(false);
                    }

                } else if (state == State.EXPANDED) {
                    // Fully open: isVerticalScroll is cleared, so the banner page listener may
                    // again drive the toolbar color.
                    isVerticalScroll = false;
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.finishRefresh();
                    }
                    if (mTbIndex != null) {
                        // Restores the banner-driven color that the IDLE branch painted over with
                        // white.
                        mTbIndex.setBackgroundColor(currentColor);
                    }
                    if (llSearchLy != null) {
                        llSearchLy.setBackgroundColor(currentColor);
                    }
                    if (mainMagicList != null) {
                        mainMagicList.setBackgroundColor(currentColor);
                    }
                    // Recolors the gradient behind the shop row, so the header and card read as
                    // one surface.
                    showCardChangeColor(currentColor);
                    if (mIconIndexMessage != null) {
                        mIconIndexMessage.setTextColor(ContextCompat.getColor(getAttachActivity(), R.color.item_white_txt_FFFFFF));
                    }

                    if (mainMessage != null) {
                        mainMessage.setTextColor(ContextCompat.getColor(getAttachActivity(), R.color.item_white_txt_FFFFFF));
                    }

                    if (mIconIndexScan != null) {
                        // The scan and share icons are set dark here; the changeColorByDrak call
                        // below may switch them to white when colorWay is 1.
                        mIconIndexScan.setTextColor(ContextCompat.getColor(getAttachActivity(), R.color.ec_color_text_202124));
                    }

                    if (mIvShare != null) {
                        mIvShare.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getAttachActivity(), R.color.ec_color_text_202124)));
                    }
                    if (mainShare != null) {
                        mainShare.setTextColor(ContextCompat.getColor(getAttachActivity(), R.color.ec_color_text_202124));
                    }
                    // Icon color follows the brightness of currentColor: a bright color such as
                    // #FFFFFF gives dark icons, and a dark one gives white icons.
                    boolean isDark = isColorDark(currentColor);
                    changeColorByDrak(isDark);
                    if (isNeedTranstlate) {
                        changeTopByNeedFrist(false);
                    }

                } else if (state == State.COLLAPSED) {

                    // Pinned: only in this state may the navigators scroll the feed to top. The
                    // tab strip goes plain white with a divider line, and the countdown row is
                    // hidden.
                    isCanTop = true;
                    if (commonNavigatorAdapter != null) {
                        commonNavigatorAdapter.setCanTop(isCanTop);
                    }
                    if (cAdapter != null) {
                        cAdapter.setCanTop(isCanTop);
                    }
                    magicIndicatorLine.setVisibility(View.VISIBLE);

                    mIndicator.setBackgroundColor(ContextCompat.getColor(getAttachActivity(), R.color.item_white_txt_FFFFFF));
                    mIndicatorReclerList.setBackground(null);
                    mIndicatorReclerList.setBackgroundColor(ContextCompat.getColor(getAttachActivity(), R.color.item_white_txt_FFFFFF));
                    mIndicatorShowLy.setVisibility(View.GONE);

                    mLayoutMagicIndicator.setBackgroundColor(ContextCompat.getColor(getAttachActivity(), R.color.item_white_txt_FFFFFF));
                    // With a transparent top banner, rootView moves below the search bar so the
                    // pinned tabs are not covered.
                    if (isNeedTranstlate) {
                        changeTopByNeedFrist(true);
                    }

                }
            }

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout) {

            }
        });

    }


    /**
     * Looks up the user's default address and, when one is found, shows it and stores its
     * coordinates in lat and lnt. It asks for page 1 with 999 entries, so only the first 999
     * addresses are scanned.
     */
    private void getDefaultAddress() {
        OnHttpListener listener = new OnHttpListener<HttpData<AddressListApi.Bean>>() {
            @Override
            public void onSucceed(HttpData<AddressListApi.Bean> result) {
                if (result.isRequestSucceed()) {
                    AddressListApi.Bean data = result.getData();
                    List<AddressListApi.Bean.AddressBean> address_list = data.getAddress_list();
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.finishRefresh();
                    }
                    // A missing or empty address list leaves the current label and coordinates as
                    // they are.
                    int length = 0;
                    if (address_list != null) {
                        length = address_list.size();
                    }
                    if (length == 0) {
                        return;
                    }
                    // The first entry marked default that has non-empty address text wins. For
                    // entries [A not default, B default with empty text, C default], C is used. A
                    // default entry with empty text is skipped, not returned.
                    for (int i = 0; i < length; i++) {
                        AddressListApi.Bean.AddressBean addressBean = address_list.get(i);
                        int is_default = addressBean.getIs_default();
                        if (is_default == 1) {
                            String addressPull = addressBean.getAddress();
                            if (EmptyUtils.isNotEmpty(addressPull)) {
                                addressTv.setText(addressPull);
                                lat = addressBean.getLat();
                                lnt = addressBean.getLng();
                                return;
                            }

                        }
                    }
                } else {
                    // A failed business result shows the server message; network failures are
                    // silent.
                    ToastUtils.show(result.getMessage());

                }
            }

            @Override
            public void onFail(Exception e) {

            }
        };

        // Bound to the application-wide lifecycle, unlike the other requests here, which are bound
        // to this fragment.
        EasyHttp.get(ApplicationLifecycle.getInstance())
                .api(new AddressListApi().setPage(1).setPage_size(999).setKeywords(""))
                .request(listener);
    }

    /**
     * Coordinates used for the map lookups. Both start at 0, and getOrganConfigList treats a 0 in
     * either one as unknown.
     */
    private double lat;
    private double lnt;

    /**
     * Starts three independent requests. Their callbacks can finish in any order, so the layout
     * parse may run before the default address arrives and fall back to fixed coordinates.
     */
    @Override
    protected void initData() {
        getDefaultAddress();

        getOrganConfigList(paramsId);
        getUserInfoHeader();


    }

    /**
     * Runs a pop-up fetch deferred while the fragment was hidden. It then re-applies memberType to
     * both adapters and redraws them, since the type may change on another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isPopRequest) {
            getActivityPop();
            isPopRequest = false;
        }
        if (mAdapter != null) {
            mAdapter.setMemberType(memberType);
            mAdapter.notifyDataSetChanged();
        }
        if (rpMainConfigAdapter != null) {
            rpMainConfigAdapter.setmMemberType(memberType);
            rpMainConfigAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle onSave) {
        this.onSave = onSave;
        return super.onCreateView(inflater, container, onSave);
    }

    /**
     * Fetches goods and service map data for the given goods id and location, then writes them
     * into the map card. j_type is stored on the card as TYPE, and upAddressForMap reads it back
     * for the next call.
     */
    public void getMapInfoConfig(String goods_id, double lat, double lnt, int j_type) {
        EasyHttp.get(this).api(new HomeMapInfoApi().setGoods_id(goods_id).setLat(lat).setLng(lnt)).request(new OnHttpListener<String>() {
            @Override
            public void onSucceed(String s) {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.finishRefresh();
                }
                // The response holds data.goods keyed by goods id and data.map_info. The update is
                // abandoned when there is no goods id or no goods object.
                JSONObject jsonObject = JSONObject.parseObject(s);
                JSONObject data = jsonObject.getJSONObject("data");
                JSONObject goodsJson = data.getJSONObject("goods");

                if (!EmptyUtils.isNotEmpty(goods_id) || !EmptyUtils.isNotEmpty(goodsJson)) {
                    return;
                }


                JSONObject thatGoodJson = goodsJson.getJSONObject(goods_id);
                JSONObject mapJson = data.getJSONObject("map_info");
                if (EmptyUtils.isNotEmpty(thatGoodJson)) {
                    LatLng latLng = new LatLng(lat, lnt);
                    // The chosen position is persisted under lat_choose and lnt_choose before the
                    // card changes.
                    MMKV.defaultMMKV().encode("lat_choose", lat);
                    MMKV.defaultMMKV().encode("lnt_choose", lnt);
                    // The card lives in whichever adapter received the map component. The adapter
                    // also gets the position for its own map drawing.
                    if (isMapAdd) {

                        findMapViewInfoChange(rpMainConfigAdapter, mapJson, thatGoodJson, j_type, latLng);
                        rpMainConfigAdapter.setLatLng(latLng);

                    } else {
                        findMapViewInfoChange(mAdapter, mapJson, thatGoodJson, j_type, latLng);
                        mAdapter.setLatLng(latLng);
                    }

                }
            }

            @Override
            public void onFail(Exception e) {
                // Errors are only printed; the card keeps its previous content.
                e.printStackTrace();
            }
        });

    }

    /**
     * Builder of the last coupon picker opened. Each initCouponDialog call replaces it.
     */
    OrderCouponDialog.Builder couponDialog;

    /**
     * Opens a bottom coupon picker for the goods and writes the choice back into the map card. The
     * sheet height is 55% of the screen: a 2000 px screen gives (int)(2000 * 0.55) = 1100 px.
     */
    public void initCouponDialog(String goodId, int goodType) {
        couponDialog = (OrderCouponDialog.Builder) new OrderCouponDialog.Builder(getContext())
                .setSkuId(goodId, goodType)
                .setCallback(new OrderCouponDialog.onCouponSelectedCallback() {

                    @Override
                    public void onCallback(CouponBean couponBean) {
                        // Three outcomes reach the card. A selected coupon passes its money and
                        // id. A deselected coupon passes empty money and id 0. A null callback
                        // passes empty money and id -1.
                        if (couponBean != null) {
                            boolean selected = couponBean.isSelected();
                            if (selected) {
                                int id = couponBean.getId();
                                String money = couponBean.getMoney();
                                if (isMapAdd) {
                                    changeCouponByFw(rpMainConfigAdapter, money, id);
                                } else {
                                    changeCouponByFw(mAdapter, money, id);
                                }
                            } else {
                                if (isMapAdd) {
                                    changeCouponByFw(rpMainConfigAdapter, "", 0);
                                } else {
                                    changeCouponByFw(mAdapter, "", 0);
                                }
                            }
                        } else {
                            if (isMapAdd) {
                                changeCouponByFw(rpMainConfigAdapter, "", -1);
                            } else {
                                changeCouponByFw(mAdapter, "", -1);
                            }
                        }
                    }
                })
                .setHeight((int) (ScreenUtils.getScreenHeight(getContext()) * 0.55))
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setGravity(Gravity.BOTTOM);

        couponDialog.show();


    }

    /**
     * Writes the coupon amount to EXTEND_97 and its id to EXTEND_98 on the first item whose type
     * is 18181818, then redraws only that row. If the adapter holds no such item, nothing changes.
     * For example, money 5 and id 12 store "5" and 12.
     */
    private void changeCouponByFw(BaseMultiItemQuickAdapter adapter, String couPonMoney, int couponId) {
        if (!EmptyUtils.isNotEmpty(adapter)) {
            return;
        }
        List<MultipleItemEntity> data = adapter.getData();
        int size = data == null ? 0 : data.size();

        int position = -1;
        for (int j = 0; j < size; j++) {
            MultipleItemEntity multipleItemEntity = data.get(j);
            if (multipleItemEntity.getItemType() == 18181818) {
                position = j;
                break;
            }
        }
        if (position != -1) {
            MultipleItemEntity multipleItemEntity = (MultipleItemEntity) adapter.getData().get(position);
            multipleItemEntity.setField(CommonOb.ExtendFields.EXTEND_97, couPonMoney);
            multipleItemEntity.setField(CommonOb.ExtendFields.EXTEND_98, couponId);
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Fills the first item of type 18181818 with goods and service-point data and redraws only
     * that row. The SKU fields are written only when goods_sku.goods is present. The map fields
     * are written only when map_info is present, so each half can update on its own.
     */
    private void findMapViewInfoChange(BaseMultiItemQuickAdapter adapter, JSONObject mapJson, JSONObject goodJson, int j_type, LatLng latLng) {
        if (!EmptyUtils.isNotEmpty(adapter)) {
            return;
        }

        List<MultipleItemEntity> data = adapter.getData();
        int size = data == null ? 0 : data.size();

        int position = -1;
        for (int j = 0; j < size; j++) {
            MultipleItemEntity multipleItemEntity = data.get(j);
            if (multipleItemEntity.getItemType() == 18181818) {
                position = j;
                break;
            }
        }
        if (position != -1) {
            MultipleItemEntity multipleItemEntity = (MultipleItemEntity) adapter.getData().get(position);
            JSONObject goodsSkuJson = goodJson.getJSONObject("goods_sku");
            if (EmptyUtils.isNotEmpty(goodsSkuJson)) {
                JSONObject goodsJson = goodsSkuJson.getJSONObject("goods");
                if (EmptyUtils.isNotEmpty(goodsJson)) {
                    // The same goods JSON is kept both as a typed bean under EXTEND_14 and as the
                    // raw fields read below.
                    GoodSkuApi.Bean.GoodsBean goodsBean = JSONObject.parseObject(goodsJson.toJSONString(), GoodSkuApi.Bean.GoodsBean.class);

                    int status = goodsJson.getIntValue("status");
                    JSONObject jsonObject = null;

                    // Guards against default_sku_data being present but not an object; any failure
                    // leaves jsonObject null.
                    try {
                        jsonObject = goodsJson.getJSONObject("default_sku_data");
                    } catch (Exception e) {
                    }
                    if (EmptyUtils.isNotEmpty(jsonObject)) {
                        multipleItemEntity.setField(CommonOb.MultipleFields.PRICE, jsonObject.getString("sell_price"));
                        multipleItemEntity.setField(CommonOb.MultipleFields.ID, jsonObject.getString("id"));
                        multipleItemEntity.setField(CommonOb.MultipleFields.GOODS_ID, jsonObject.getString("goods_id"));
                        multipleItemEntity.setField(CommonOb.MultipleFields.TITLE, jsonObject.getString("properties_name"));
                    } else {
                        // Without a default SKU, the price becomes "0" and both ids become "-1".
                        // The title keeps whatever it had before.
                        multipleItemEntity.setField(CommonOb.MultipleFields.PRICE, "0");
                        multipleItemEntity.setField(CommonOb.MultipleFields.ID, "-1");
                        multipleItemEntity.setField(CommonOb.MultipleFields.GOODS_ID, "-1");
                    }

                    multipleItemEntity.setField(CommonOb.MultipleFields.STATUS, status);
                    multipleItemEntity.setField(CommonOb.MultipleFields.NUMBER, goodJson.getIntValue("coupon_count"));
                    // A fresh goods lookup clears any applied coupon: id -1 and amount "0", the
                    // same values as a dismissed picker.
                    multipleItemEntity.setField(CommonOb.ExtendFields.EXTEND_98, -1);
                    multipleItemEntity.setField(CommonOb.ExtendFields.EXTEND_97, "0");
                    multipleItemEntity.setField(CommonOb.ExtendFields.EXTEND_14, goodsBean);
                    multipleItemEntity.setField(CommonOb.MultipleFields.TYPE, j_type);
                    multipleItemEntity.setField(CommonOb.MultipleFields.NAME, goodsJson.getString("str_start_time"));
                    multipleItemEntity.setField("latlng", latLng);
                }
            }

            if (EmptyUtils.isNotEmpty(mapJson)) {
                List<MultipleItemEntity> mapList = new ArrayList<>();
                // Each service point becomes a small item with latitude in LEFT, longitude in
                // RIGHT and its gender value in TYPE. The list goes to EXTEND_2, and the distance
                // goes to EXTEND_1.
                int locateD = mapJson.getIntValue("distance");
                JSONArray serveJson = mapJson.getJSONArray("serves_list");
                int size1 = serveJson == null ? 0 : serveJson.size();
                for (int k = 0; k < size1; k++) {
                    MultipleItemEntity build = MultipleItemEntity.builder().build();
                    JSONObject that = serveJson.getJSONObject(k);

                    build.setField(CommonOb.MultipleFields.LEFT, that.getDoubleValue("lat"));
                    build.setField(CommonOb.MultipleFields.RIGHT, that.getDoubleValue("lng"));
                    int status = that.getIntValue("gender");
                    build.setField(CommonOb.MultipleFields.TYPE, status);
                    mapList.add(build);
                }


                multipleItemEntity.setField(CommonOb.ExtendFields.EXTEND_1, locateD);
                multipleItemEntity.setField(CommonOb.ExtendFields.EXTEND_2, mapList);
                // EXTEND_99 becomes true only when map_info was present in this response.
                multipleItemEntity.setField(CommonOb.ExtendFields.EXTEND_99, true);

                multipleItemEntity.setField(CommonOb.MapConfig.MAP_TITLE, mapJson.getString("title"));
                multipleItemEntity.setField(CommonOb.MapConfig.MAP_SERVICE_NUMBER, mapJson.getString("serves_num"));
                multipleItemEntity.setField(CommonOb.MapConfig.MAP_OTHER_TIME, mapJson.getString("order_time"));

            }


            adapter.notifyItemChanged(position);

        }
    }

    /**
     * Switches rootView between two anchors. Pinned mode places it below search_rl_top with a
     * dp_46 bottom padding. Overlay mode attaches it to the parent top with no padding. In
     * ConstraintLayout, -1 is UNSET and 0 is the parent id, so exactly one top constraint is
     * active at a time.
     */
    private void changeTopByNeedFrist(boolean isNvMain) {

        if (isNvMain) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rootView.getLayoutParams();
            layoutParams.topToBottom = R.id.search_rl_top;
            layoutParams.topToTop = -1;
            rootView.setPadding(0, 0, 0, ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_46));
            rootView.setLayoutParams(layoutParams);
        } else {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rootView.getLayoutParams();
            layoutParams.topToBottom = -1;
            layoutParams.topToTop = 0;
            rootView.setPadding(0, 0, 0, 0);
            rootView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Layout type sent with the config request: index for the home layout, empty when a specific
     * item id is requested.
     */
    private String mainIndex = "index";
    /**
     * Goods group ids of the selected tab, sent with each feed page request.
     */
    private String sg_ids = "";

    /**
     * Loads the page layout and builds the screen from its components in server order. Components
     * before the tab component (id 23) go into rpMainConfigAdapter right away. Components after it
     * collect in conventList for mAdapter. With no tab component, everything goes to conventList.
     * Several components start their own requests, whose results arrive later.
     */
    private void getOrganConfigList(String item_id) {
        if (EmptyUtils.isNotEmpty(item_id)) {
            mainIndex = "";
        } else {
            mainIndex = "index";
        }
        // A new list rather than clear(), so callbacks still holding the previous list do not see
        // it emptied.
        conventList = new ArrayList<>();
        EasyHttp.get(this).api(new HomeConfigApi().setId(item_id).setType(mainIndex)).request(new OnHttpListener<String>() {

            @Override
            public void onSucceed(String s) {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.finishRefresh();

                }
                // The upper list is emptied only when routing starts over (bottomConfigIndex -1).
                // A refresh then replaces the upper list instead of appending to it.
                if (rpMainConfigAdapter != null && bottomConfigIndex == -1) {
                    rpMainConfigAdapter.setNewData(new ArrayList<MultipleItemEntity>());

                }
                JSONObject jsonObject = JSONObject.parseObject(s);
                JSONObject dataJson = jsonObject.getJSONObject("data");
                JSONArray items = dataJson.getJSONArray("items");

                colorWay = dataJson.getIntValue("backgroundColorWay");
                String topColor = dataJson.getString("topBackgroundColor");

                if (EmptyUtils.isEmpty(topColor)) {
                    topColor = "#FFFFFF";
                }


                // itemSize is kept for getGusseLove, which compares bottomConfigIndex with the
                // last index.
                itemSize = items == null ? 0 : items.size();
                int positionFor = -1;
                // Finds the last index of a component with id 23. When it stays -1, the page has
                // no tabbed feed.
                for (int i = 0; i < itemSize; i++) {
                    JSONObject jsonObject1 = items.getJSONObject(i);

                    if (jsonObject1.getIntValue("component_id") == 23) {
                        positionFor = i;
                    }
                }
                // Without tabs: the tab strip hides, routing switches to conventList from the
                // first component on (bottomConfigIndex 0), and load-more stays off because there
                // is no feed to page.
                if (positionFor == -1) {
                    mLayoutMagicIndicator.setVisibility(View.GONE);
                    magicIndicatorLine.setVisibility(View.GONE);
                    if (bottomConfigIndex == -1) {
                        bottomConfigIndex = 0;
                    }
                    mAdapter.getLoadMoreModule().setEnableLoadMore(false);
                } else {
                    mLayoutMagicIndicator.setVisibility(View.VISIBLE);
                    magicIndicatorLine.setVisibility(View.GONE);
                }
                // If either coordinate is still 0, fixed fallback coordinates and a fixed label
                // are used. Because getDefaultAddress runs in parallel, a real address may replace
                // them later.
                if (lat == 0 || lnt == 0) {
                    lat = 34.206;
                    lnt = 117.2843;
                    addressTv.setText("\u5f90\u5dde\u4eba\u6c11\u653f\u5e9c");
                }
                for (int i = 0; i < itemSize; i++) {
                    JSONObject jsonObject1 = items.getJSONObject(i);
                    int component_id = jsonObject1.getIntValue("component_id");
                    // Must be assigned before the branch below, since getCardRecommendList reads
                    // the field when it builds its request.
                    HomeIndexFragment.this.component_id = component_id;
                    JSONObject content = jsonObject1.getJSONObject("content");
                    int sort = jsonObject1.getIntValue("sort");

                    // Component 4 with sort 1 becomes the full-width top banner. Any other sort
                    // becomes a banner card in the active list, and the top banner is hidden
                    // unless a transparent one is already in place.
                    if (component_id == 4) {
                        int template_id = content.getIntValue("template_id");
                        if (sort == 1) {
                            showBanner_V(content, template_id);
                            authorLlys.setVisibility(View.VISIBLE);
                        } else {
                            if (mLayoutBanner.getVisibility() == View.VISIBLE) {
                                authorLlys.setVisibility(View.GONE);
                            }
                            if (!isNeedTranstlate) {
                                if (rootView != null) {
                                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rootView.getLayoutParams();
                                    layoutParams.topToBottom = R.id.search_rl_top;
                                    layoutParams.topToTop = -1;
                                    rootView.setLayoutParams(layoutParams);
                                }
                                mLayoutBanner.setVisibility(View.GONE);
                            }

                            if (bottomConfigIndex != -1) {
                                //底部开始瀑布流
                                showConfigBanner(content, mAdapter, max_limit);
                            } else {
                                showConfigBanner(content, rpMainConfigAdapter, max_limit);
                            }

                        }

                        //BannerColor
                        if (max_limit == 0) {
                            // Only the first component 4 sets the theme color. With colorWay 1, it
                            // is the font color of the first banner image, applied at once to the
                            // title strip, search row, toolbar and card. Otherwise,
                            // topBackgroundColor is only stored, for the EXPANDED state to paint.
                            List<MultipleItemEntity> bannerList = BpModeControl.getBannerList(content);
                            if (colorWay == 1) {
                                if (bannerList != null && bannerList.size() > 0) {
                                    MultipleItemEntity multipleItemEntity = bannerList.get(0);
                                    if (EmptyUtils.isNotEmpty(multipleItemEntity)) {
                                        try {
                                            String color = (String) multipleItemEntity.getField(CommonOb.FontConfig.FONT_COLOR);
                                            if (EmptyUtils.isNotEmpty(color)) {
                                                // Color.parseColor throws on a malformed value; the
                                                // catch leaves the previous colors in place.
                                                currentColor = Color.parseColor(color);
                                                if (EmptyUtils.isNotEmpty(currentColor)) {
                                                    mainMagicList.setBackgroundColor(currentColor);
                                                    llSearchLy.setBackgroundColor(currentColor);
                                                    mTbIndex.setBackgroundColor(currentColor);
                                                    showCardChangeColor(currentColor);
                                                    boolean isDark = isColorDark(currentColor);
                                                    changeColorByDrak(isDark);
                                                }
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            } else {
                                currentColor = Color.parseColor(topColor);
                            }

                        }

                        // Counted after the color check, so the first component 4 sees 0 and every
                        // later one sees 1, 2 and so on.
                        max_limit++;

                    } else if (component_id == 23) {
                        // Marks where the tabbed feed begins. From here on, components go to
                        // conventList, and the tab titles are fetched in parallel.
                        bottomConfigIndex = i;
                        getGusseLoveTitle();

                    } else if (component_id == 2) {
                        //商铺文字显示 获取之前
                        MultipleItemEntity nvItemModel = BpModeControl.getNvItemModel(content);

                        // Until the tab component is reached, items go straight to the upper list;
                        // after it, they wait in conventList.
                        if (bottomConfigIndex != -1) {
                            conventList.add(nvItemModel);
                        } else {
                            if (rpMainConfigAdapter != null) {
                                rpMainConfigAdapter.addData(nvItemModel);
                            }
                        }
                    } else if (component_id == 5 || component_id == 11
                            || component_id == 13
                    ) {
                    } else if (component_id == 6) {
                        MultipleItemEntity titleItem = BpModeControl.getTitleItem(content);
                        if (bottomConfigIndex != -1) {
                            conventList.add(titleItem);
                        } else {
                            if (rpMainConfigAdapter != null) {
                                rpMainConfigAdapter.addData(titleItem);
                            }
                        }
                    } else if (component_id == 7) {
                        // Product cards are created now and filled when their own recommendation
                        // request returns.
                        if (bottomConfigIndex != -1) {
                            getConfigGoodsInfo(sort, content, mAdapter);

                        } else {

                            getConfigGoodsInfo(sort, content, rpMainConfigAdapter);
                        }
                    } else if (component_id == 9) {

                    } else if (component_id == 3) {
                        // Component 3 with sort 1 is shown as the top banner with template 1
                        // margins. Otherwise, the grid item is routed like the other components,
                        // and a null item is dropped.
                        if (sort == 1) {


                            showBanner_V(content, 1);
                            authorLlys.setVisibility(View.VISIBLE);
                        } else {
                            if (mLayoutBanner.getVisibility() == View.VISIBLE) {
                                authorLlys.setVisibility(View.GONE);
                            }
                            if (!isNeedTranstlate) {
                                if (rootView != null) {
                                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rootView.getLayoutParams();
                                    layoutParams.topToBottom = R.id.search_rl_top;
                                    layoutParams.topToTop = -1;
                                    rootView.setLayoutParams(layoutParams);
                                }
                                mLayoutBanner.setVisibility(View.GONE);
                            }


                            MultipleItemEntity mofangItem = BpModeControl.getMofangItem(content);
                            if (bottomConfigIndex != -1) {
                                //底部开始瀑布流

                                if (EmptyUtils.isNotEmpty(mofangItem)) {
                                    conventList.add(mofangItem);
                                }

                            } else {
                                if (rpMainConfigAdapter != null) {
                                    if (EmptyUtils.isNotEmpty(mofangItem)) {
                                        rpMainConfigAdapter.addData(mofangItem);
                                    }

                                }
                            }


                        }
                    } else if (component_id == 16) {
                        MultipleItemEntity noticeItem = BpModeControl.getNoticeItem(content);
                        if (bottomConfigIndex != -1) {
                            if (EmptyUtils.isNotEmpty(noticeItem)) {
                                conventList.add(noticeItem);
                            }

                        } else {
                            if (rpMainConfigAdapter != null) {
                                if (EmptyUtils.isNotEmpty(noticeItem)) {
                                    rpMainConfigAdapter.addData(noticeItem);
                                }
                            }
                        }

                    } else if (component_id == 15) {
                        MultipleItemEntity imgItem = BpModeControl.getImgItem(content);
                        if (bottomConfigIndex != -1) {
                            if (EmptyUtils.isNotEmpty(imgItem)) {
                                conventList.add(imgItem);
                            }

                        } else {
                            if (rpMainConfigAdapter != null) {
                                if (EmptyUtils.isNotEmpty(imgItem)) {
                                    rpMainConfigAdapter.addData(imgItem);
                                }
                            }
                        }
                    } else if (component_id == 17 ||
                            component_id == 18) {

                    } else if (component_id == 19) {
                        MultipleItemEntity watchItem = BpModeControl.getWatchItem(content);
                        if (bottomConfigIndex != -1) {
                            conventList.add(watchItem);

                        } else {
                            if (rpMainConfigAdapter != null) {
                                rpMainConfigAdapter.addData(watchItem);
                            }

                        }
                    } else if (component_id == 20) {

                    } else if (component_id == 21) {
                        MultipleItemEntity customImgClick = BpModeControl.getCustomImgClick(content);
                        if (bottomConfigIndex != -1) {
                            if (EmptyUtils.isNotEmpty(customImgClick)) {
                                conventList.add(customImgClick);
                            }

                        } else {
                            if (rpMainConfigAdapter != null) {
                                if (EmptyUtils.isNotEmpty(customImgClick)) {
                                    rpMainConfigAdapter.addData(customImgClick);

                                }

                            }
                        }
                    } else if (component_id == 22) {

                    } else if (component_id == 24) {
                        try {
                            FragmentActivity currentAct = getActivity();
                            // Asks the host activity to start locating by calling its
                            // startLocation method through reflection. getDeclaredMethod finds
                            // only methods declared on the activity's exact class, and any failure
                            // is printed and ignored.
                            java.lang.reflect.Method menthod = currentAct.getClass().getDeclaredMethod("startLocation");
                            menthod.invoke(currentAct);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The map card's position decides isMapAdd, which later map, coupon and
                        // address updates use to find it.
                        MultipleItemEntity mapViewItem = BpModeControl.getMapViewItem(content);
                        if (bottomConfigIndex != -1) {
                            if (EmptyUtils.isNotEmpty(mapViewItem)) {
                                conventList.add(mapViewItem);
                                isMapAdd = false;
                            }

                        } else {
                            if (rpMainConfigAdapter != null) {
                                if (EmptyUtils.isNotEmpty(mapViewItem)) {
                                    rpMainConfigAdapter.addData(mapViewItem);
                                    isMapAdd = true;
                                }

                            }
                        }

                        // The first entry of goods_info supplies goods_id for the map lookup.
                        // Without one, goods_id keeps its previous value.
                        JSONArray goods_info = content.getJSONArray("goods_info");
                        int goodSize = 0;
                        if (goods_info != null) {
                            goodSize = goods_info.size();
                        }
                        JSONObject goodBean = goodSize > 0 ? goods_info.getJSONObject(0) : null;
                        if (EmptyUtils.isNotEmpty(goodBean)) {
                            goods_id = goodBean.getString("id");
                        }
                        if (EmptyUtils.isNotEmpty(lat) && EmptyUtils.isNotEmpty(lnt)) {
                            getMapInfoConfig(goods_id, lat, lnt, 1);
                        }

                    } else if (component_id == 14) {
                        MultipleItemEntity spaceItem = BpModeControl.getSpaceItem(content);
                        if (bottomConfigIndex != -1) {
                            conventList.add(spaceItem);

                        } else {
                            if (rpMainConfigAdapter != null) {
                                rpMainConfigAdapter.addData(spaceItem);
                            }

                        }
                    }

                }

                // conventList is added here only when there is no tab component, or when no tabs
                // are loaded yet. Otherwise it reaches mAdapter when a feed page comes back empty
                // in getGusseLove.
                if (positionFor == -1 || titles.size() == 0) {
                    mAdapter.addData(conventList);
                    mAdapter.notifyDataSetChanged();
                }


            }

            @Override
            public void onFail(Exception e) {
                // Ends the pull-to-refresh as failed; the lists keep what they had.
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.finishRefresh(false);
                }
            }
        });

    }


    /**
     * Shows one page per mSortData entry. Swiping is disabled, so pages change only through
     * setCurrentItem in onTitleClick.
     */
    private void initViewPager() {
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(getActivity());
        mMainViewpager.setAdapter(adapter);
        mMainViewpager.setUserInputEnabled(false);
    }

    /**
     * Each page's fragment is created from the LINKPARAMS of its mSortData entry, so mSortData
     * must not change size without a new adapter.
     */
    private class MyViewPagerAdapter extends FragmentStateAdapter {

        public MyViewPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return HomeOrangeFragment.newInstance((String) mSortData.get(position).getField(CommonOb.CommonFields.LINKPARAMS), 0);
        }

        @Override
        public int getItemCount() {
            return mSortData.size();
        }
    }


    /**
     * Remaining countdown times in milliseconds for the two timed tabs. onTick lowers both by 1000
     * per tick.
     */
    private long time = 0;
    private long time_t = 0;
    private CountDownUtils countDownTimer;

    /**
     * Called once per second. It lowers both countdowns and rewrites end_at on the matching tab as
     * a formatted time, then cancels the timer once both have gone below zero. For example, time
     * 3,000 becomes 2,000 on the first tick and -1,000 on the fourth, which stops the timer if
     * time_t is negative too.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        time -= 1000;
        time_t -= 1000;
        int size = 0;
        // The adapter gets a new list, so its rows redraw with the new end_at. Null entries are
        // dropped from it.
        if (time >= 0) {
            List<HomeTGApi.HomeTGBean> data = cAdapter.getData();
            List<HomeTGApi.HomeTGBean> titles = new ArrayList<>();
            size = data == null ? 0 : data.size();
            for (int i = 0; i < size; i++) {
                HomeTGApi.HomeTGBean homeTGBean = data.get(i);
                if (EmptyUtils.isNotEmpty(homeTGBean)) {
                    if (homeTGBean.getHome_type_value().equals(KEY_SOON_CLOSE)) {
                        homeTGBean.setEnd_at(TimeUtils.millis2String(time, "yyyy-MM-dd HH:mm:ss"));
                    }
                    titles.add(homeTGBean);
                }

            }
            cAdapter.setNewInstance(titles);
        }

        if (time_t >= 0) {
            size = 0;
            List<HomeTGApi.HomeTGBean> data = cAdapter.getData();
            List<HomeTGApi.HomeTGBean> titles = new ArrayList<>();
            size = data == null ? 0 : data.size();
            for (int i = 0; i < size; i++) {

                HomeTGApi.HomeTGBean homeTGBean = data.get(i);
                if (EmptyUtils.isNotEmpty(homeTGBean)) {
                    if (homeTGBean.getHome_type_value().equals(KEY_TOMORROW)) {
                        homeTGBean.setEnd_at(TimeUtils.millis2String(time_t, "yyyy-MM-dd HH:mm:ss"));
                    }
                    titles.add(homeTGBean);
                }


            }
            cAdapter.setNewInstance(titles);
        }
        if (time_t < 0 && time < 0) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

        }


    }

    /**
     * Creates an empty product card for a component 7 entry and starts loading its products. The
     * template id picks the card type: 1 and unknown ids give 777000, and 2, 3, 4, 6, 7 and 8 give
     * 777002 through 777008. Template 5 therefore also falls back to 777000.
     */
    private void getConfigGoodsInfo(int sort, JSONObject content, BaseMultiItemQuickAdapter adapter) {
        int template_id = content.getIntValue("template_id");
        JSONObject formatParams = content.getJSONObject("formatParams");


        WeakHashMap<String, Object> params = null;
        // Request parameters are copied from formatParams, with null values sent as empty strings.
        // When formatParams is missing, params stays null.
        if (EmptyUtils.isNotEmpty(formatParams)) {
            params = new WeakHashMap<>();
            Set<Map.Entry<String, Object>> entries = formatParams.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                if (entry.getValue() == null) {
                    params.put(entry.getKey(), "");
                } else {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
        }


        MultipleItemEntity multipleItemEntity = MultipleItemEntity.builder().build();
        if (template_id == 1) {
            multipleItemEntity.setField(CommonOb.MultipleFields.ITEM_TYPE, 777000);
            multipleItemEntity.setField(CommonOb.CommonFields.TEMPLATE_ID, template_id);

        } else if (template_id == 2) {
            multipleItemEntity.setField(CommonOb.MultipleFields.ITEM_TYPE, 777002);
            multipleItemEntity.setField(CommonOb.CommonFields.TEMPLATE_ID, template_id);
        } else if (template_id == 3) {
            multipleItemEntity.setField(CommonOb.MultipleFields.ITEM_TYPE, 777003);
            multipleItemEntity.setField(CommonOb.CommonFields.TEMPLATE_ID, template_id);
        } else if (template_id == 4) {
            multipleItemEntity.setField(CommonOb.MultipleFields.ITEM_TYPE, 777004);
            multipleItemEntity.setField(CommonOb.CommonFields.TEMPLATE_ID, template_id);
        } else if (template_id == 6) {
            multipleItemEntity.setField(CommonOb.MultipleFields.ITEM_TYPE, 777006);
            multipleItemEntity.setField(CommonOb.CommonFields.TEMPLATE_ID, template_id);
        } else if (template_id == 7) {
            multipleItemEntity.setField(CommonOb.MultipleFields.ITEM_TYPE, 777007);
            multipleItemEntity.setField(CommonOb.CommonFields.TEMPLATE_ID, template_id);
        } else if (template_id == 8) {
            multipleItemEntity.setField(CommonOb.MultipleFields.ITEM_TYPE, 777008);
            multipleItemEntity.setField(CommonOb.CommonFields.TEMPLATE_ID, template_id);
        } else {
            multipleItemEntity.setField(CommonOb.MultipleFields.ITEM_TYPE, 777000);
            multipleItemEntity.setField(CommonOb.CommonFields.TEMPLATE_ID, template_id);
        }
        // The card starts with an empty LIST, and EXTEND_98 records its sort, which
        // getCardRecommendList and the insetMap splice use to match rows to it. Cards for mAdapter
        // wait in conventList; cards for the upper list are shown at once.
        if (adapter != null) {
            multipleItemEntity.setField(CommonOb.MultipleFields.LIST, new ArrayList<MultipleItemEntity>());
            multipleItemEntity.setField(CommonOb.ExtendFields.EXTEND_98, sort);
            if (adapter instanceof HomeOgAdapter) {
                conventList.add(multipleItemEntity);
            } else {
                adapter.addData(multipleItemEntity);
            }

        }
        getCardRecommendList(sort + "", template_id, multipleItemEntity, params, adapter);

    }

    /**
     * Loads the feed tabs and, if any are visible, shows them and loads the first page of the
     * default tab.
     */
    private void getGusseLoveTitle() {


        EasyHttp.get(this).api(new HomeTGApi()).request(new OnHttpListener<HttpData<List<HomeTGApi.HomeTGBean>>>() {
            @Override
            public void onSucceed(HttpData<List<HomeTGApi.HomeTGBean>> result) {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.finishRefresh();
                }
                titles = new ArrayList<>();
                List<HomeTGApi.HomeTGBean> data = result.getData();
                int length = data == null ? 0 : data.size();
                for (int i = 0; i < length; i++) {
                    HomeTGApi.HomeTGBean homeTGBean = data.get(i);
                    homeTGBean.setAllSize(length);
                    int show = homeTGBean.getShow();
                    String home_type_value = homeTGBean.getHome_type_value();
                    // titleKey is taken from the last default tab here, including hidden ones.
                    // showLimitByRecycler then overwrites it with the first default among the
                    // shown tabs.
                    if (homeTGBean.getDefaultX() == 1) {
                        titleKey = home_type_value;

                    }
                    // The two timed tabs start with end_at and end_last_time set to their first
                    // goods end time, or to "" when there is none.
                    if (home_type_value.equals(KEY_SOON_CLOSE) || home_type_value.equals(KEY_TOMORROW)) {
                        String firstGoodsEndAt = homeTGBean.getFirst_goods_end_at();
                        String defaultEnd = firstGoodsEndAt == null ? "" : firstGoodsEndAt;
                        homeTGBean.setEnd_at(defaultEnd);
                        homeTGBean.setEnd_last_time(firstGoodsEndAt == null ? "" : firstGoodsEndAt);


                    }
                    if (show == 1) {
                        titles.add(homeTGBean);
                    }


                }

                // With tabs present, the strip is built and page 1 of the selected tab replaces
                // the feed. Without tabs, load-more is switched off.
                if (titles.size() > 0) {
                    isShowLimit = true;
                    showLimitByRecycler(titles);
                    getGusseLove(titleKey, true, c_tid);
                } else {
                    isShowLimit = false;
                    mAdapter.getLoadMoreModule().setEnableLoadMore(false);

                }


            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Sets the header search hint to the first hot search word. An empty hot list leaves the hint
     * as it was.
     */
    private void getHot() {
        EasyHttp.get(this).api(new SearchHotApi()).request(new HttpCallback<HttpData<SearchHotApi.Bean>>(this) {

            @Override
            public void onSucceed(HttpData<SearchHotApi.Bean> result, boolean fromCache) {
                if (result.isRequestSucceed()) {
                    SearchHotApi.Bean data = result.getData();
                    List<SearchHotApi.Bean.HotListBean> hot_list = data.getHot_list();
                    if (hot_list.size() > 0) {
                        mEtSearchHeaderView.setSearchHint(hot_list.get(0).getName());
                    }

                } else {
                    ToastUtils.show(result.getMessage());
                }
            }
        });
    }

    /**
     * Loads one page of feed items for a tab. isChange true replaces the feed, and false appends
     * the page. An empty page is where conventList, with held-back card rows spliced in, is
     * finally shown.
     */
    private void getGusseLove(String key, boolean isChange, int c_tid) {
        EasyHttp.get(this).api(new HomeLikeApi().setPage(oPage).setHome_type(key).setSg_ids(sg_ids).setPage_size(20)).request(new OnHttpListener<String>() {
            @Override
            public void onSucceed(String s) {
                // A reply for a tab that is no longer selected is ignored, so quick tab switches
                // cannot mix feeds.
                if (!TextUtils.equals(key, titleKey)) {
                    return;
                }
                // Load-more turns on with the first answered page. It stays off until then, so an
                // empty list does not ask for page 1 twice.
                mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                if (isChange) {
                    shareList.clear();
                }

                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.finishRefresh();
                }
                JSONObject jsonObject = JSON.parseObject(s);
                JSONObject data = jsonObject.getJSONObject("data");
                int code = jsonObject.getIntValue("code");
                if (code == 20000) {
                    JSONArray items = data.getJSONArray("items");
                    String name = data.getString("name");
                    String sub_name = data.getString("sub_name");
                    int length = items == null ? 0 : items.size();
                    List<MultipleItemEntity> entities = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObject1 = items.getJSONObject(i);
                        List<MultipleItemEntity> labelEntities = new ArrayList<>();
                        JSONArray labels = jsonObject1.getJSONArray("labels");
                        int id = jsonObject1.getIntValue("id");
                        int labelSize = labels == null ? 0 : labels.size();
                        for (int j = 0; j < labelSize; j++) {
                            JSONObject label = labels.getJSONObject(j);
                            MultipleItemEntity multipleItemEntity = IndexDataConver_BP.getBP_GusseLove_Label(label);
                            labelEntities.add(multipleItemEntity);
                        }
                        // The first item of page 1 of a timed tab supplies the countdown start,
                        // which resets the timer.
                        if (i == 0 && oPage == 1 && key.equals("soon_close")) {
                            //获取要更新的时间

                            changeTimeByKey(jsonObject1, KEY_SOON_CLOSE);


                        }
                        if (i == 0 && oPage == 1 && key.equals("tomorrow")) {
                            changeTimeByKey(jsonObject1, KEY_TOMORROW);
                        }

                        MultipleItemEntity multipleItemEntity = MultipleItemEntity.builder().build();
                        multipleItemEntity = IndexDataConver_BP.getOrangeShowInfo(jsonObject1, labelEntities, c_tid);
                        // Feed item type by tab template: 1 and 8 give 77708, 2 gives 77702, 5
                        // gives 77705, and 3 and any other value give 77703 with the price prefix
                        // flag. For example, c_tid 4 shows as 77703.
                        switch (c_tid) {
                            case 1:
                                multipleItemEntity.setField(CommonOb.MultipleFields.ITEM_TYPE, 77708);
                                break;
                            case 2:
                                multipleItemEntity.setField(CommonOb.MultipleFields.ITEM_TYPE, 77702);
                                break;
                            case 3:
                                multipleItemEntity.setField(CommonOb.MultipleFields.ITEM_TYPE, 77703);
                                multipleItemEntity.setField(CommonOb.ConfigTab.PRICE_PRE_IFX, "ok");
                                break;
                            case 5:
                                multipleItemEntity.setField(CommonOb.MultipleFields.ITEM_TYPE, 77705);
                                break;
                            case 8:
                                multipleItemEntity.setField(CommonOb.MultipleFields.ITEM_TYPE, 77708);
                                break;
                            default:
                                multipleItemEntity.setField(CommonOb.MultipleFields.ITEM_TYPE, 77703);
                                multipleItemEntity.setField(CommonOb.ConfigTab.PRICE_PRE_IFX, "ok");
                                break;
                        }
                        entities.add(multipleItemEntity);

                    }


                    if (entities.size() == 0) {
                        // Runs only while a tab component exists and is not the last layout
                        // component. Rows held back in insetMap are inserted into conventList
                        // before the card whose EXTEND_98 matches their key; if several cards
                        // match, the last one is used.
                        if (length < 10 && bottomConfigIndex != -1 && bottomConfigIndex != itemSize - 1) {

                            if (insetMap.size() > 0) {
                                for (Integer key : insetMap.keySet()) {
                                    int conSize = conventList == null ? 0 : conventList.size();
                                    int changePosition = -1;
                                    for (int i = 0; i < conSize; i++) {
                                        MultipleItemEntity multipleItemEntity = conventList.get(i);
                                        if (multipleItemEntity.containsKey(CommonOb.ExtendFields.EXTEND_98)) {
                                            int p = (int) multipleItemEntity.getField(CommonOb.ExtendFields.EXTEND_98);
                                            if (key == p) {
                                                changePosition = i;
                                            }
                                        }

                                    }
                                    if (changePosition != -1) {
                                        conventList.addAll(changePosition, insetMap.get(key));
                                    }

                                }

                            }
                            // On page 1, the feed becomes conventList. On later pages, conventList
                            // is appended only when the tab allows it through show_other.
                            if (oPage == 1) {
                                mAdapter.setNewData(conventList);
                            } else {
                                if (show_other == 1) {
                                    mAdapter.addData(conventList);
                                }

                            }
                            // The held-back rows are used once, then dropped.
                            insetMap.clear();
                        }

                        // An empty page marks the end of the feed; a full one allows the next
                        // load-more.
                        mAdapter.getLoadMoreModule().loadMoreEnd();
                    } else {
                        if (isChange) {
                            mAdapter.setNewData(entities);
                        } else {
                            mAdapter.addData(entities);
                        }
                        mAdapter.getLoadMoreModule().loadMoreComplete();
                    }
                    mAdapter.notifyItemChanged(0);

                    // The page advances only on code 20000; other codes leave oPage unchanged, so
                    // the same page is asked for again.
                    oPage += 1;
                }

            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
                // Marks load-more as failed, which lets the user retry, and ends any running
                // refresh as failed.
                mAdapter.getLoadMoreModule().loadMoreFail();
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.finishRefresh(false);
                }
            }
        });
    }

    /**
     * Starts the countdown for a timed tab from the first feed item. left_time and from_start are
     * seconds, so 90 becomes 90,000 ms. Any running timer is cancelled first, so one timer ticks
     * at a time. The tab's end_at then gets the formatted time, and end_last_time gets the raw
     * end_at.
     */
    private void changeTimeByKey(JSONObject jsonObject, String key) {
        List<HomeTGApi.HomeTGBean> titles = new ArrayList<>();
        String end_at = jsonObject.getString("end_at");
        if (key.equals(KEY_SOON_CLOSE)) {
            time = jsonObject.getLongValue("left_time");
            time = time * 1000;
        } else if (key.equals(KEY_TOMORROW)) {
            time_t = jsonObject.getLongValue("from_start");
            time_t = time_t * 1000;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }


        countDownTimer = new CountDownUtils(1000, HomeIndexFragment.this);
        if (!countDownTimer.isStarted()) {
            countDownTimer.start();
        }


        if (cAdapter != null) {
            List<HomeTGApi.HomeTGBean> data = cAdapter.getData();

            for (HomeTGApi.HomeTGBean homeTGBean : data) {
                String home_type_value = homeTGBean.getHome_type_value();
                if (EmptyUtils.isNotEmpty(home_type_value) && home_type_value.equals(key)) {
                    homeTGBean.setEnd_at(key.equals(KEY_SOON_CLOSE) ? TimeUtils.millis2String(time, "yyyy-MM-dd HH:mm:ss") : (key.equals(KEY_TOMORROW) ? TimeUtils.millis2String(time_t, "yyyy-MM-dd HH:mm:ss") : ""));
                    homeTGBean.setEnd_last_time(end_at);
                }

                titles.add(homeTGBean);


            }
            cAdapter.setNewInstance(titles);
        }
    }

    /**
     * Builds the tab strip as a grid with one column per tab, so all tabs sit in a single row. It
     * is only called with a non-empty list, since a span count of 0 would be rejected. The first
     * default tab decides the selected key, template, show_other, index and goods group ids.
     */
    private void showLimitByRecycler(List<HomeTGApi.HomeTGBean> titles) {
        int size = titles == null ? 0 : titles.size();

        if (mIndicatorReclerList != null) {
            mIndicatorReclerList.setLayoutManager(new GridLayoutManager(getContext(), size));
        }

        boolean defaultFound = false;
        for (int i = 0; i < size; i++) {
            HomeTGApi.HomeTGBean homeTGBean = titles.get(i);
            int defaultX = homeTGBean.getDefaultX();
            String home_type_value = homeTGBean.getHome_type_value();
            // Only the default soon_close tab keeps an end_at. Every other tab has it cleared, so
            // just one countdown shows at first.
            if (defaultX == 0 || !home_type_value.equals(KEY_SOON_CLOSE)) {
                homeTGBean.setEnd_at("");
            }

            // A tab marked default after the first one does not change the selection.
            if (defaultX == 1 && !defaultFound) {
                titleKey = homeTGBean.getHome_type_value();

                c_tid = homeTGBean.getTemplate_id();
                show_other = homeTGBean.getShow_other();
                currentTimeIndex = i;
                sg_ids = homeTGBean.getSg_ids();
                defaultFound = true;
            }
        }

        // A new adapter is created on every call, so the setCanTop calls in the app bar listener
        // reach the current strip.
        cAdapter = new NavigationCAdapter();
        mIndicatorReclerList.setAdapter(cAdapter);
        cAdapter.setListener(new NavigationCAdapter.ShowTvChangeListener() {

            @Override
            public void showTvChangeDesc(String desc, String timer) {
                // Builds "desc  HH  :  mm  :  ss " with a rounded colored background on each
                // number. For example, desc "Ends" and timer "01:02:03" give three boxed parts "
                // 01 ", " 02 " and " 03 ". timer must split into at least three parts on ':'.
                if (EmptyUtils.isNotEmpty(desc)) {
                    if (EmptyUtils.isNotEmpty(timer)) {
                        String[] split = timer.split(":");
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                        spannableStringBuilder.append(desc + " ");
                        int indexHourS = spannableStringBuilder.length();
                        spannableStringBuilder.append(" " + split[0] + " ");
                        int indexHour = spannableStringBuilder.length();
                        spannableStringBuilder.append(" : ");
                        int indexMinusS = spannableStringBuilder.length();
                        spannableStringBuilder.append(" " + split[1] + " ");
                        int indexMinus = spannableStringBuilder.length();
                        spannableStringBuilder.append(" : ");
                        int indexEndS = spannableStringBuilder.length();
                        spannableStringBuilder.append(" " + split[2] + " ");
                        int indexEnd = spannableStringBuilder.length();
                        RoundBackgroundColorRadiiSpan radiiSpanHour = new RoundBackgroundColorRadiiSpan(getContext(), Color.parseColor("#D0EAD8"), Color.parseColor("#2C293A"));
                        RoundBackgroundColorRadiiSpan radiiSpanMinus = new RoundBackgroundColorRadiiSpan(getContext(), Color.parseColor("#D0EAD8"), Color.parseColor("#2C293A"));
                        RoundBackgroundColorRadiiSpan radiiSpanEnd = new RoundBackgroundColorRadiiSpan(getContext(), Color.parseColor("#D0EAD8"), Color.parseColor("#2C293A"));


                        // Size spans of 1.0f keep every part at the normal text size.
                        RelativeSizeSpan heightSmall = new RelativeSizeSpan(1.0f);
                        RelativeSizeSpan heightSmall2 = new RelativeSizeSpan(1.0f);
                        RelativeSizeSpan heightSmall3 = new RelativeSizeSpan(1.0f);

                        spannableStringBuilder.setSpan(radiiSpanHour, indexHourS, indexHour, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.setSpan(radiiSpanMinus, indexMinusS, indexMinus, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.setSpan(radiiSpanEnd, indexEndS, indexEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        spannableStringBuilder.setSpan(new RelativeSizeSpan(1.0f), 0, indexHourS, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.setSpan(new RelativeSizeSpan(1.0f), indexHour, indexMinusS, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.setSpan(new RelativeSizeSpan(1.0f), indexMinus, indexEndS, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


                        spannableStringBuilder.setSpan(heightSmall, indexHourS, indexHour, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.setSpan(heightSmall2, indexMinusS, indexMinus, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.setSpan(heightSmall3, indexEndS, indexEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


                        mIndicatorTv.setText(spannableStringBuilder);
                    } else {
                        mIndicatorTv.setText(desc);
                    }

                }
            }
        });
        cAdapter.setNewInstance(titles);


        // Selecting a new tab jumps the list to top, reloads page 1 for that tab's key, template
        // and groups, and moves the default mark onto the chosen tab.
        cAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (oldTitlePosition != position) {
                oldTitlePosition = position;
                mRecyclerViewMain.scrollToPosition(0);
                if (position != -1) {
                    List<HomeTGApi.HomeTGBean> data = cAdapter.getData();
                    HomeTGApi.HomeTGBean homeTGBean = data.get(position);
                    if (EmptyUtils.isNotEmpty(homeTGBean)) {
                        titleKey = homeTGBean.getHome_type_value();
                        c_tid = homeTGBean.getTemplate_id();
                        show_other = homeTGBean.getShow_other();
                        sg_ids = homeTGBean.getSg_ids();
                        oPage = 1;
                        getGusseLove(titleKey, true, c_tid);
                    }

                    int dataSize = data == null ? 0 : data.size();
                    List<HomeTGApi.HomeTGBean> newTitles = new ArrayList<>();

                    for (int i = 0; i < dataSize; i++) {
                        HomeTGApi.HomeTGBean homeTGBean1 = data.get(i);
                        if (i == position) {
                            homeTGBean1.setDefaultX(1);
                        } else {
                            homeTGBean1.setDefaultX(0);
                        }
                        newTitles.add(homeTGBean1);
                    }

                    cAdapter.setNewInstance(newTitles);
                }

            }


        });


    }

    /**
     * Joins the string values of the named JSON array with commas: ["3","7","9"] gives "3,7,9". A
     * missing or empty array gives an empty buffer.
     */
    private StringBuffer getIdsByKey(JSONObject jsonObject, String key) {

        JSONArray showIds = jsonObject.getJSONArray(key);
        int length = showIds == null ? 0 : showIds.size();
        StringBuffer goodIds = new StringBuffer();
        for (int i = 0; i < length; i++) {
            String goodId = showIds.getString(i);
            if (i == length - 1) {
                goodIds.append(goodId);
            } else {
                goodIds.append(goodId);
                goodIds.append(",");
            }
        }
        return goodIds;
    }

    /**
     * Requests the products of one card and fills it when they arrive. The request carries the
     * card's formatParams plus the current component id and template id. The card row is redrawn
     * only when it carries a POSITION field.
     */
    private void getCardRecommendList(String sort_show, int temp_id, MultipleItemEntity multipleItemEntity, WeakHashMap params,
                                      BaseMultiItemQuickAdapter adapter) {
        MGetRequest api = (MGetRequest) SBHttp.get(this).setMap(params).api(new HomeRmApi()
                .setComponent_id(String.valueOf(component_id))
                .setTemp_id(String.valueOf(temp_id)));
        OnHttpListener listener = new OnHttpListener<String>() {
            @Override
            public void onSucceed(String result) {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.finishRefresh();
                }
                JSONObject jsonObject = JSONObject.parseObject(result);
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray goodsList = data.getJSONArray("goods_list");

                int size = goodsList == null ? 0 : goodsList.size();

                List<Long> goodIds = new ArrayList<>();
                List<MultipleItemEntity> entities = new ArrayList<>();

                for (int i = 0; i < size; i++) {
                    JSONObject goodsInfo = goodsList.getJSONObject(i);
                    List<MultipleItemEntity> labelEntities = new ArrayList<>();
                    JSONArray labels = goodsInfo.getJSONArray("labels");
                    // Ids are read as int and widened to long.
                    long goodId = goodsInfo.getIntValue("id");
                    goodIds.add(goodId);

                    int labelSize = labels == null ? 0 : labels.size();
                    for (int j = 0; j < labelSize; j++) {
                        JSONObject label = labels.getJSONObject(j);
                        MultipleItemEntity multipleItemEntity = IndexDataConver_BP.getBP_GusseLove_Label(label);
                        labelEntities.add(multipleItemEntity);
                    }

                    MultipleItemEntity entity = MultipleItemEntity.builder().build();

                    // Product item type by template: 1 through 8 give 77701 through 77708, and
                    // template 3 also sets the price prefix flag. Any other template yields an
                    // empty item of type 77705, not built from goodsInfo.
                    if (temp_id == 1) {
                        entity = IndexDataConver_BP.getOrangeShowInfo(goodsInfo, labelEntities, temp_id);
                        entity.setField(CommonOb.MultipleFields.ITEM_TYPE, 77701);
                    } else if (temp_id == 2) {
                        entity = IndexDataConver_BP.getOrangeShowInfo(goodsInfo, labelEntities, temp_id);
                        entity.setField(CommonOb.MultipleFields.ITEM_TYPE, 77702);
                    } else if (temp_id == 3) {
                        entity = IndexDataConver_BP.getOrangeShowInfo(goodsInfo, labelEntities, temp_id);
                        entity.setField(CommonOb.MultipleFields.ITEM_TYPE, 77703);
                        entity.setField(CommonOb.ConfigTab.PRICE_PRE_IFX, "ok");
                    } else if (temp_id == 4) {
                        entity = IndexDataConver_BP.getOrangeShowInfo(goodsInfo, labelEntities, temp_id);
                        entity.setField(CommonOb.MultipleFields.ITEM_TYPE, 77704);
                    } else if (temp_id == 5) {
                        entity = IndexDataConver_BP.getOrangeShowInfo(goodsInfo, labelEntities, temp_id);
                        entity.setField(CommonOb.MultipleFields.ITEM_TYPE, 77705);
                    } else if (temp_id == 6) {
                        entity = IndexDataConver_BP.getOrangeShowInfo(goodsInfo, labelEntities, temp_id);
                        entity.setField(CommonOb.MultipleFields.ITEM_TYPE, 77706);
                    } else if (temp_id == 7) {
                        entity = IndexDataConver_BP.getOrangeShowInfo(goodsInfo, labelEntities, temp_id);
                        entity.setField(CommonOb.MultipleFields.ITEM_TYPE, 77707);
                    } else if (temp_id == 8) {
                        entity = IndexDataConver_BP.getOrangeShowInfo(goodsInfo, labelEntities, temp_id);
                        entity.setField(CommonOb.MultipleFields.ITEM_TYPE, 77708);
                    } else {
                        entity.setField(CommonOb.MultipleFields.ITEM_TYPE, 77705);
                    }

                    entities.add(entity);

                }
                // Cards with EXTEND_98 came through getConfigGoodsInfo with an adapter. Templates
                // 4, 6 and 7 always fill their own card.
                if (multipleItemEntity.containsKey(CommonOb.ExtendFields.EXTEND_98)) {
                    if (temp_id == 4 || temp_id == 6 || temp_id == 7) {
                        if (adapter != null) {
                            multipleItemEntity.setField(CommonOb.CommonFields.LIST, entities);
                            Object field = multipleItemEntity.getField(CommonOb.MultipleFields.POSITION);
                            if (EmptyUtils.isNotEmpty(field)) {
                                adapter.notifyItemChanged((Integer) field);
                            }

                        }
                    } else {
                        // Other templates may be held back. When the card's sort is beyond
                        // bottomConfigIndex and that index is not 0, the rows go to insetMap under
                        // that sort to be spliced into the feed later. For example, with
                        // bottomConfigIndex 5, sort 7 is held, and sort 3 fills its card at once.
                        if (Integer.valueOf(sort_show) > bottomConfigIndex && bottomConfigIndex != 0) {
                            insetMap.put(Integer.valueOf(sort_show), entities);
                        } else {
                            if (adapter != null) {
                                multipleItemEntity.setField(CommonOb.CommonFields.LIST, entities);
                                Object field = multipleItemEntity.getField(CommonOb.MultipleFields.POSITION);
                                if (EmptyUtils.isNotEmpty(field)) {
                                    adapter.notifyItemChanged((Integer) field);
                                }

                            }
                        }
                    }
                } else {
                    if (adapter != null) {
                        multipleItemEntity.setField(CommonOb.CommonFields.LIST, entities);
                        Object field = multipleItemEntity.getField(CommonOb.MultipleFields.POSITION);
                        if (EmptyUtils.isNotEmpty(field)) {
                            adapter.notifyItemChanged((Integer) field);
                        }

                    }
                }
            }

            @Override
            public void onFail(Exception e) {

            }
        };
        api.request(listener);
    }

    /**
     * Adds a banner card of type 44401 with all converted images to the active list. Template 1
     * has 0 side margins, and any other template has 12. The card is skipped when there are no
     * images or none converts. config_nv, the count of banners seen so far, is stored in
     * EXTEND_99.
     */
    private void showConfigBanner(JSONObject content, BaseMultiItemQuickAdapter adapter, int config_nv) {

        JSONArray BannersImgs = content.getJSONArray("imgs");
        int templateId = content.getIntValue("template_id");
        List<MultipleItemEntity> banners = new ArrayList<>();
        int length = 0;
        if (BannersImgs != null) {
            length = BannersImgs.size();
        }
        if (length == 0) {
            return;
        }
        MultipleItemEntity multipleItemEntity = MultipleItemEntity.builder().build();

        multipleItemEntity.setField(CommonOb.MultipleFields.ITEM_TYPE, 44401);
        if (templateId == 1) {

            multipleItemEntity.setField(CommonOb.MultipleFields.LEFT, 0);
            multipleItemEntity.setField(CommonOb.MultipleFields.RIGHT, 0);
        } else {
            multipleItemEntity.setField(CommonOb.MultipleFields.LEFT, 12);
            multipleItemEntity.setField(CommonOb.MultipleFields.RIGHT, 12);
        }

        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = BannersImgs.getJSONObject(i);
            MultipleItemEntity multipleItemEntity1 = IndexDataConver_BP.getBP_Banner(jsonObject);
            if (EmptyUtils.isNotEmpty(multipleItemEntity1)) {
                multipleItemEntity1.setField(CommonOb.ExtendFields.EXTEND_1, templateId);
                banners.add(multipleItemEntity1);
            }

        }

        multipleItemEntity.setField(CommonOb.CommonFields.LIST, banners);
        multipleItemEntity.setField(CommonOb.ExtendFields.EXTEND_99, config_nv);
        if (adapter instanceof RpMainConfigAdapter) {
            if (banners.size() > 0) {
                rpMainConfigAdapter.addData(multipleItemEntity);
            }
        } else {
            if (banners.size() > 0) {
                conventList.add(multipleItemEntity);
            }
        }

    }

    /**
     * Fills and starts the full-width top banner. The banner becomes translucent behind the
     * header, its height follows the image or a fixed value, and it recolors the header as pages
     * scroll. Sliding through several images plays automatically; a single image stays still.
     */
    private void showBanner_V(JSONObject content, int templateId) {
        // A one-element array so the page listener can update the current page from inside the
        // anonymous class.
        int[] current_position = new int[]{0};
        if (EmptyUtils.isEmpty(content)) {
            return;
        }
        if (banners != null && banners.size() > 0) {
            banners.clear();
        }
        JSONArray BannersImgs = content.getJSONArray("imgs");

        int length = 0;
        if (BannersImgs != null) {
            length = BannersImgs.size();
        }

        // The translucent layout is applied even if no images follow, so rootView is pinned to the
        // parent top either way.
        if (rootView != null) {
            isNeedTranstlate = true;
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rootView.getLayoutParams();
            layoutParams.topToBottom = -1;
            layoutParams.topToTop = 0;
            rootView.setLayoutParams(layoutParams);
        }

        if (length == 0) {
            return;
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mLayoutBanner.getLayoutParams();


        if (templateId == 1) {
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
        } else {
            layoutParams.leftMargin = ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_12);
            layoutParams.rightMargin = ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_12);
        }

        mLayoutBanner.setVisibility(View.VISIBLE);


        String topColor = "";
        // The first image's main_color, white when empty, decides the initial icon brightness.
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = BannersImgs.getJSONObject(i);
            String main_color = jsonObject.getString("main_color");
            if (i == 0) {
                topColor = EmptyUtils.isEmpty(main_color) ? "#FFFFFF" : main_color;
            }
            MultipleItemEntity multipleItemEntity = IndexDataConver_BP.getBP_Banner(jsonObject);
            if (EmptyUtils.isNotEmpty(multipleItemEntity)) {
                multipleItemEntity.setField(CommonOb.ExtendFields.EXTEND_1, templateId);
                banners.add(multipleItemEntity);
            }
        }

        // When collapsed, the toolbar becomes transparent with a white60 search box in translucent
        // mode, or white with a light search box otherwise.
        if (isCanTop) {
            int backgournd = 0;
            if (isNeedTranstlate) {
                backgournd = ContextCompat.getColor(getContext(), R.color.transparent);
                mEtSearchHeaderView.setBackGround(ContextCompat.getColor(getContext(), R.color.white60), ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_10));
            } else {
                backgournd = Color.parseColor("#FFFFFF");
                mEtSearchHeaderView.setBackGround(Color.parseColor("#F3F8F5"), ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_10));
            }
            mTbIndex.setBackgroundColor(backgournd);
        }
        boolean isDark = isColorDark(Color.parseColor(topColor));
        changeColorByDrak(isDark);

        // Image size is taken from the first image, since current_position is still 0 here.
        JSONObject jsonObject1 = (JSONObject) BannersImgs.get(current_position[0]);
        int imgHeight = jsonObject1.getIntValue("imgHeight");
        int imgWidth = jsonObject1.getIntValue("imgWidth");


        // Several images use a fixed dp_400 height. A single image keeps its aspect ratio at
        // screen width: width 1080 with a 750 by 600 image gives 1080 * 600 / 750 = 864 px.
        if (length > 1) {
            layoutParams.height = (int) getResources().getDimension(R.dimen.dp_400);
        } else {
            layoutParams.height = ScreenUtils.getScreenWidth(getContext()) * imgHeight / imgWidth;
        }
        mLayoutBanner.setLayoutParams(layoutParams);
        itemBanner.setBannerStyle(6);

        itemBanner.setIndicatorGravity(6);

        itemBanner.setPages(banners, new CustomViewHolder(imgWidth, imgHeight));
        itemBanner.setCurrentPage(0);

        itemBanner.start();

        itemBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Blends the header toward the next image's STATUS color as the page slides. The
                // last page blends toward the first, and an empty color counts as white.
                // positionOffset 0 gives the current color, and 1 gives the next.
                current_position[0] = position;
                ArgbEvaluator argbEvaluator = new ArgbEvaluator();
                int nexCurrentPosition = position + 1;
                if (mTbIndex != null && banners.size() > 0) {
                    int evaluate = 0;

                    if (colorWay == 1) {
                        String currentMainColor = (String) banners.get(position).getField(CommonOb.MultipleFields.STATUS);
                        String nexMainColor = (String) banners.get(nexCurrentPosition >= banners.size() ? 0 : nexCurrentPosition).getField(CommonOb.MultipleFields.STATUS);
                        String nextPositionMainColor = EmptyUtils.isEmpty(nexMainColor) ? "#FFFFFF" : nexMainColor;
                        String mainColor = TextUtils.isEmpty(currentMainColor) ? "#FFFFFF" : currentMainColor;


                        currentColor = Color.parseColor(mainColor);
                        int nextColor = Color.parseColor(nextPositionMainColor);
                        evaluate = (int) argbEvaluator.evaluate(positionOffset, currentColor, nextColor);
                    } else {
                        // Without per-banner colors, a translucent header keeps evaluate at 0,
                        // which is fully transparent; otherwise it stays on currentColor.
                        if (isNeedTranstlate) {
                            currentColor = ContextCompat.getColor(getContext(), R.color.transparent);
                        } else {
                            evaluate = currentColor;
                        }

                    }
                    // The toolbar keeps the white IDLE look while isVerticalScroll is set; the
                    // search row, title strip and card still follow the banner.
                    if (!isVerticalScroll) {
                        mTbIndex.setBackgroundColor(evaluate);

                    }

                    mainMagicList.setBackgroundColor(evaluate);
                    llSearchLy.setBackgroundColor(evaluate);
                    showCardChangeColor(evaluate);
                }

            }

            @Override
            public void onPageSelected(int position) {
                // When a page settles, the icon colors switch by that page's brightness, except
                // while the bar is scrolled.
                String mainColor = (String) banners.get(position).getField(CommonOb.MultipleFields.STATUS);
                int colorParse = Color.parseColor(TextUtils.isEmpty(mainColor) ? "#FFFFFF" : mainColor);
                boolean isDark = isColorDark(colorParse);
                if (!isVerticalScroll) {

                    changeColorByDrak(isDark);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        if (length <= 1) {
            itemBanner.setAutoPlay(false);
        } else {
            itemBanner.setAutoPlay(true);
        }

    }


    /**
     * Pushes the view down by the status bar height, using getStatusBarTitle, when its layout
     * params are one of four margin types. Other param types are left as they are. The params are
     * changed in place, without calling setLayoutParams.
     */
    public void setStatusBarHeight(View mViewName) {
        ViewGroup.LayoutParams layoutParams = mViewName.getLayoutParams();
        if (layoutParams instanceof Toolbar.LayoutParams) {
            Toolbar.LayoutParams params = (Toolbar.LayoutParams) layoutParams;
            params.setMargins(0, getStatusBarTitle(), 0, 0);
        } else if (layoutParams instanceof LinearLayoutCompat.LayoutParams) {
            LinearLayoutCompat.LayoutParams params = (LinearLayoutCompat.LayoutParams) layoutParams;
            if (params != null) {
                params.setMargins(0, getStatusBarTitle(), 0, 0);
            }

        } else if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) layoutParams;
            if (params != null) {
                params.setMargins(0, getStatusBarTitle(), 0, 0);
            }

        } else if (layoutParams instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) layoutParams;
            params.setMargins(0, getStatusBarTitle(), 0, 0);
        }
    }

    /**
     * Returns the system status bar height plus dp_5, or dp_30 when the platform resource is not
     * found. For example, a 72 px status bar gives 72 px plus the pixel value of dp_5.
     */
    public int getStatusBarTitle() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            int statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            result = statusBarHeight + (int) getResources().getDimension(R.dimen.dp_5);
        } else {
            result = (int) getResources().getDimension(R.dimen.dp_30);
        }
        return result;
    }

    /**
     * Pull-to-refresh reloads the address and layout and fetches the activity pop-ups again.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        dataRefresh();
        getActivityPop();

    }

    /**
     * Callback from the floating tab navigator. Like a strip click, it jumps to top and loads page
     * 1 of the chosen tab, but it takes the index from commonNavigatorAdapter. The same position
     * twice is ignored.
     */
    @Override
    public void scrollToPosition(int positionView, boolean isUp) {
        if (oldTitlePosition != positionView) {
            oldTitlePosition = positionView;
            if (commonNavigatorAdapter != null) {
                mRecyclerViewMain.scrollToPosition(0);
                int currentPositionY = commonNavigatorAdapter.getCurrentTimeIndex();
                if (currentPositionY != -1) {
                    List<HomeTGApi.HomeTGBean> titles = commonNavigatorAdapter.getAllTitles();
                    if (titles != null && titles.size() > 0) {
                        HomeTGApi.HomeTGBean homeTGBean = titles.get(currentPositionY);
                        if (EmptyUtils.isNotEmpty(homeTGBean)) {
                            titleKey = homeTGBean.getHome_type_value();

                            c_tid = homeTGBean.getTemplate_id();
                            show_other = homeTGBean.getShow_other();
                            sg_ids = homeTGBean.getSg_ids();
                            oPage = 1;
                            getGusseLove(titleKey, true, c_tid);
                        }
                    }

                }
            }

        }
    }

    /**
     * Returns true for bright colors, judged by the weighted brightness 0.299R + 0.587G + 0.114B.
     * White gives 255 > 186, so true, and callers switch to dark icons. Black gives 0, so false
     * and white icons. The boundary value 186 itself counts as not bright.
     */
    private boolean isColorDark(int color) {
        double darkness = Color.red(color) * 0.299 + Color.green(color) * 0.587 + Color.blue(color) * 0.114;
        if (darkness > 186) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Paints the shop row background as a top-to-bottom gradient from the given color to the page
     * gray, with rounded bottom corners. A single GradientDrawable is created once and reused by
     * every color change.
     */
    private void showCardChangeColor(int color) {
        try {
            if (drawable_2 == null) {
                drawable_2 = new GradientDrawable();
            }
            drawable_2.setShape(GradientDrawable.RECTANGLE);


            drawable_2.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);

            int[] colors = {
                    color,
                    ContextCompat.getColor(getAttachActivity(), R.color.ec_color_f5f5f5)
            };

            drawable_2.setColors(colors);

            // Corner radii come in x/y pairs, in the order top-left, top-right, bottom-right,
            // bottom-left, so only the bottom two are rounded with dp_12.
            float[] corners = {
                    0,
                    0,
                    0,
                    0,
                    (int) getResources().getDimension(R.dimen.dp_12),
                    (int) getResources().getDimension(R.dimen.dp_12),
                    (int) getResources().getDimension(R.dimen.dp_12),
                    (int) getResources().getDimension(R.dimen.dp_12),
            };
            drawable_2.setCornerRadii(corners);

            drawable_2.setColor(color);//设置背景色
            if (authorLlys != null) {
                authorLlys.setBackground(drawable_2);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the header icons and shop title dark on bright backgrounds and white on dark ones. It
     * acts only when colorWay is 1; otherwise the colors set by the app bar listener stay.
     */
    private void changeColorByDrak(boolean isDark) {
        if (colorWay == 1) {
            if (isDark) {
                if (mIconIndexMessage != null) {
                    mIconIndexMessage.setTextColor(ContextCompat.getColor(getApplication(), R.color.ec_color_text_202124));
                }
                if (mainMessage != null) {
                    mainMessage.setTextColor(ContextCompat.getColor(getApplication(), R.color.ec_color_text_202124));
                }
                if (mIconIndexScan != null) {
                    mIconIndexScan.setTextColor(ContextCompat.getColor(getApplication(), R.color.ec_color_text_202124));
                }
                if (mIvShare != null) {
                    mIvShare.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplication(), R.color.ec_color_text_202124)));
                }
                if (mainShare != null) {
                    mainShare.setTextColor(ContextCompat.getColor(getApplication(), R.color.ec_color_text_202124));
                }
                if (authorNameTitle != null) {
                    authorNameTitle.setTextColor(ContextCompat.getColor(getApplication(), R.color.ec_color_text_202124));
                }

            } else {
                if (mIconIndexMessage != null) {
                    mIconIndexMessage.setTextColor(ContextCompat.getColor(getApplication(), R.color.item_white_txt_FFFFFF));
                }

                if (mainMessage != null) {
                    mainMessage.setTextColor(ContextCompat.getColor(getApplication(), R.color.item_white_txt_FFFFFF));
                }

                if (mIconIndexScan != null) {
                    mIconIndexScan.setTextColor(ContextCompat.getColor(getApplication(), R.color.item_white_txt_FFFFFF));
                }

                if (mIvShare != null) {
                    mIvShare.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplication(), R.color.item_white_txt_FFFFFF)));
                }
                if (mainShare != null) {
                    mainShare.setTextColor(ContextCompat.getColor(getApplication(), R.color.item_white_txt_FFFFFF));
                }
                if (authorNameTitle != null) {
                    authorNameTitle.setTextColor(ContextCompat.getColor(getApplication(), R.color.item_white_txt_FFFFFF));
                }

            }
        }

    }

    /**
     * Number of layout components in the last parse, set by getOrganConfigList.
     */
    private int itemSize;

    /**
     * Sets up both lists. mAdapter is a two-column staggered feed with paging and item clicks.
     * rpMainConfigAdapter is a vertical list for the upper components. A scroll listener animates
     * the floating buttons and the back-to-top bar.
     */
    private void initRecyclerView() {
        // The user type and avatar are read from MMKV first, so the adapters and header start with
        // the stored values before any request returns.
        memberType = MMKV.defaultMMKV().decodeInt("user_type", 1);
        avator_url = MMKV.defaultMMKV().decodeString("user_avatar");
        GlideApp.with(getContext()).load(avator_url).apply(ImageOptionUtils.getCircleAvatarOptions()).into(authorAvatar);
        Glide.with(getAttachActivity()).load(R.mipmap.gif_main_coupon).into(clickGifToRedImg);
        manager = new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mAdapter = HomeOgAdapter.create(new IndexDataConverter());
        mAdapter.setMemberType(memberType);

        mAdapter.setOnSave(onSave);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            MultipleItemEntity item = (MultipleItemEntity) adapter.getItem(position);
            int itemType = item.getItemType();

            // Only product item types open the goods detail screen; banners, cards and other rows
            // ignore the click here.
            if (itemType == 77701 || itemType == 77702
                    || itemType == 77703
                    || itemType == 77705
                    || itemType == 77708

                    || itemType == 77704
                    || itemType == 77706
                    || itemType == 77707
            ) {
                // The goods id must be stored as an Integer, since the cast fails on any other
                // type.
                int goodId = (int) item.getField(CommonOb.CommonFields.ID);

                ARouter.getInstance().build("/home/good/detail").withInt("id", goodId).navigation();
            }


        });

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerViewMain.setAdapter(mAdapter);
        mAdapter.setRecyclerView(mRecyclerViewMain);
        mAdapter.setParentDelegate(this);


        mRecyclerViewMain.addItemDecoration(new HomeLiveSortDecoration(getContext(), null));
        mRecyclerViewMain.setLayoutManager(manager);
        ((SimpleItemAnimator) mRecyclerViewMain.getItemAnimator()).setSupportsChangeAnimations(false);
        // The fragment supplies the next page through onLoadMore.
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        // Off until the first feed page arrives (getGusseLove turns it on), as in dataRefresh;
        // otherwise the empty list's footer asks for page 1 a second time.
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        mRecyclerViewMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                    int[] firstVisibleItem = layoutManager.findFirstVisibleItemPositions(null);
                    if (firstVisibleItem != null) {
                        int position = firstVisibleItem[0];
                        if (position == 0) {
                            HomeOgAdapter adapter = mAdapter;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                try {
                    // When scrolling stops, the floating buttons play their out animation once per
                    // state change.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {


                        if (clickGifToRedImg != null) {
                            if (currentRecyclerStatue != newState) {
                                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.coupon_anim_set_out);
                                clickGifToRedImg.startAnimation(animation);
                                if (clickJika != null) {
                                    clickJika.startAnimation(animation);
                                }

                                if (clickSign != null) {
                                    clickSign.startAnimation(animation);
                                }
                                currentRecyclerStatue = newState;
                            }

                        }
                    } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        if (clickGifToRedImg != null) {
                            if (currentRecyclerStatue != newState) {

                                // The in animation plays only when leaving the idle state, so
                                // going from dragging to settling does not replay it.
                                if (currentRecyclerStatue == RecyclerView.SCROLL_STATE_IDLE) {
                                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.coupon_anim_set_in);
                                    clickGifToRedImg.startAnimation(animation);
                                    if (clickJika != null) {
                                        clickJika.startAnimation(animation);
                                    }

                                    if (clickSign != null) {
                                        clickSign.startAnimation(animation);
                                    }
                                }
                                currentRecyclerStatue = newState;
                            }

                        }


                    }

                    // With the bar pinned and tabs present, stopping shows the back-to-top bar,
                    // and the next drag hides it. overLoaderState makes sure the hide only follows
                    // a show.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (myMagicState == AppBarStateChangeListener.State.COLLAPSED.ordinal()) {
                            if (isShowLimit) {

                                showAnimationWithMagic(popTopRoot, true);
                            }

                            overLoaderState = 0;
                        }
                    } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        if (myMagicState == AppBarStateChangeListener.State.COLLAPSED.ordinal()) {
                            if (overLoaderState == 0 && isShowLimit) {
                                showAnimationWithMagic(popTopRoot, false);
                            }
                            overLoaderState = 1;
                        }
                    }
                } catch (Exception e) {
                }

            }
        });


        // The upper list uses a linear layout that recycles its children on detach.
        rpMainConfigAdapter = new RpMainConfigAdapter(new ArrayList<MultipleItemEntity>(), this);
        rpMainConfigAdapter.setmMemberType(memberType);
        rpMainConfigAdapter.setOnSave(onSave);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        layoutConfigList.setLayoutManager(linearLayoutManager);
        layoutConfigList.setAdapter(rpMainConfigAdapter);
        rpMainConfigAdapter.setRecyclerView(layoutConfigList);


    }

    /**
     * Stops the banner and the countdown before the view goes away, so neither touches the
     * fragment later.
     */
    @Override
    public void onDestroy() {
        itemBanner.stopAutoPlay();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            time = 0;
        }
        isUpdateFail = false;
        super.onDestroy();
    }

    @Override
    public void changeLimitItem(int position, int oPosition, boolean progressNotFinish) {

    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onCancel() {

    }


    /**
     * State for the coupon pop-up chain in showCoupon. isGetCouponList must become true before the
     * windows are built.
     */
    boolean isAreadyShowCoupon;
    private List<?> couponList;
    boolean isGetCouponList;
    private boolean isCoupopFinish;
    boolean refreshNotShowCoupon;
    String signGetCouponId;

    /**
     * Slides the given bar in from dp_24 above while fading it in, or out the same way, over 300
     * ms. It makes a hidden view visible first. The animation always plays on popTopRoot, which
     * every caller passes.
     */
    private void showAnimationWithMagic(View view, boolean isShow) {
        if (view == null) {
            return;
        }
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }


        if (isShow) {
            YoYo.with(new BaseViewAnimator() {
                @Override
                protected void prepare(final View target) {
                    getAnimatorAgent().playTogether(
                            ObjectAnimator.ofFloat(target, "translationY",
                                    -ScreenUtils.dp2PxByIntSystem(view.getContext(), R.dimen.dp_24), 0),
                            ObjectAnimator.ofFloat(target, "alpha", 0, 1)
                    );

                }
            }).duration(300).interpolate(new LinearInterpolator()).playOn(popTopRoot);
        } else {

            YoYo.with(new BaseViewAnimator() {
                @Override
                protected void prepare(final View target) {
                    getAnimatorAgent().playTogether(
                            ObjectAnimator.ofFloat(target, "translationY",
                                    0, -ScreenUtils.dp2PxByIntSystem(view.getContext(), R.dimen.dp_24)),
                            ObjectAnimator.ofFloat(target, "alpha", 1, 0)
                    );
                }
            }).duration(300).interpolate(new LinearInterpolator()).playOn(popTopRoot);
        }

    }

    /**
     * Resets paging, routing and layout flags, empties the feed, and reloads the address and
     * layout. bottomConfigIndex must go back to -1 before getOrganConfigList, so the components
     * reach the upper list again. Load-more stays off until the first feed page.
     */
    public void dataRefresh() {
        isNeedTranstlate = false;
        max_limit = 0;
        bottomConfigIndex = -1;
        oldTitlePosition = -1;
        oPage = 1;
        insetMap = new HashMap<>();
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        if (mAdapter != null) {
            mAdapter.setNewData(new ArrayList<MultipleItemEntity>());
            mAdapter.setMemberType(memberType);
            conventList.clear();
        }
        if (rpMainConfigAdapter != null) {
            rpMainConfigAdapter.setmMemberType(memberType);
        }

        getDefaultAddress();
        getOrganConfigList(paramsId);

    }

    /**
     * Shows the coupon windows one after another. The first one opens at once, and each dismiss
     * removes its window and opens the one at the next index. If the list is not ready yet, it
     * tries again a second later through dealCouponUnGet.
     */
    private void showCoupon() {
        if (isGetCouponList) {
            if (couponList != null && couponList.size() > 0) {
                SparseArray<IndexCouponWindow> couponPops = new SparseArray<>();
                for (int i = 0; i < couponList.size(); i++) {

                    HomeTopApi.HomeTopBean.CouponListBean couponListBean = (HomeTopApi.HomeTopBean.CouponListBean) couponList.get(i);

                    String apicon_url = couponListBean.getThumb();
                    String couponId = couponListBean.getId();
                    IndexCouponWindow window = new IndexCouponWindow(getAttachActivity(), couponPops, apicon_url, couponId, i);

                    window.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // A window that reports isNotDealDismiss does not advance the chain.
                            if (!window.isNotDealDismiss()) {
                                int index_po = window.getIndex();
                                couponPops.remove(index_po);
                                if (couponPops.size() > 0) {
                                    index_po += 1;
                                    IndexCouponWindow window = couponPops.get(index_po);
                                    if (window != null) {
                                        window.showPopupWindow();
                                    }
                                }
                            }

                        }
                    });
                    if (i == 0) {
                        window.showPopupWindow();
                    }

                    couponPops.put(i, window);
                }


            }
            isAreadyShowCoupon = true;
        } else {
            dealCouponUnGet();
        }
    }

    /**
     * Retries showCoupon after 1000 ms on the current thread's looper; it keeps retrying until the
     * coupon list is marked as fetched.
     */
    private void dealCouponUnGet() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                showCoupon();
            }
        }, 1000);//1秒后执行Runnable中的run方法
    }

    /**
     * Load-more asks for the next page of the selected tab, and does nothing before a tab is
     * chosen.
     */
    @Override
    public void onLoadMore() {
        if (EmptyUtils.isEmpty(titleKey)) {
            return;
        }
        getGusseLove(titleKey, false, c_tid);
    }

    /**
     * Switches between the home feed (title 0) and a ViewPager2 page (title n shows page n-1). The
     * banner auto-plays only on the home feed. On other pages, the app bar is scrolled by dp_48,
     * and pull-to-refresh and bar dragging are disabled. paramsId keeps the title's link
     * parameter, or "" for a null title.
     */
    @Override
    public void onTitleClick(int position, MultipleItemEntity titleItem) {
        if (EmptyUtils.isNotEmpty(titleItem)) {
            paramsId = (String) titleItem.getField(CommonOb.CommonFields.LINKPARAMS);
            if (EmptyUtils.isEmpty(paramsId)) {
                paramsId = "";
            }
            if (itemBanner != null) {
                if (position == 0) {
                    itemBanner.startAutoPlay();
                } else {
                    itemBanner.stopAutoPlay();
                }
            }
            if (position == 0) {
                mMainViewpager.setVisibility(View.GONE);
                scrollToTop(true);
                mAppBar.scrollTo(0, 0);
                authorNameTitle.setVisibility(View.VISIBLE);

                appScroll(true);
            } else {
                mMainViewpager.setVisibility(View.VISIBLE);

                mMainViewpager.setCurrentItem(position - 1, false);
                scrollToTop(true);
                mMainViewpager.setTranslationY(ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_46));
                mAppBar.scrollTo(0, ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_48));

                authorNameTitle.setVisibility(View.GONE);
                appScroll(false);
            }

        }
    }

    /**
     * Blends the header between the current and next title colors while the title strip slides, as
     * the banner page listener does. With colorWay other than 1, it repaints with currentColor
     * instead.
     */
    public void onEvColorChange(int position, float positionOffset, List<MultipleItemEntity> titles) {
        ArgbEvaluator argbEvaluator = new ArgbEvaluator();
        int nexCurrentPosition = position + 1;
        if (titles.size() > 0) {
            int evaluate = 0;

            if (colorWay == 1) {
                String currentMainColor = (String) titles.get(position).getField(CommonOb.MultipleFields.STATUS);
                String nexMainColor = (String) titles.get(nexCurrentPosition >= titles.size() ? 0 : nexCurrentPosition).getField(CommonOb.MultipleFields.STATUS);
                String nextPositionMainColor = EmptyUtils.isEmpty(nexMainColor) ? "#FFFFFF" : nexMainColor;
                String mainColor = TextUtils.isEmpty(currentMainColor) ? "#FFFFFF" : currentMainColor;


                currentColor = Color.parseColor(mainColor);
                int nextColor = Color.parseColor(nextPositionMainColor);
                evaluate = (int) argbEvaluator.evaluate(positionOffset, currentColor, nextColor);

            } else {
                evaluate = currentColor;
            }
            if (!isVerticalScroll) {
                mTbIndex.setBackgroundColor(evaluate);
            }

            mainMagicList.setBackgroundColor(evaluate);
            llSearchLy.setBackgroundColor(evaluate);
            showCardChangeColor(evaluate);
        }

    }

    /**
     * Picks icon brightness from the selected title's STATUS color, unless the bar is scrolled or
     * the fragment is detached. A title without a color changes nothing.
     */
    public void onTitleNvColorChange(MultipleItemEntity position) {
        if (EmptyUtils.isNotEmpty(position)) {
            String mainColor = (String) position.getField(CommonOb.MultipleFields.STATUS);
            if (EmptyUtils.isNotEmpty(mainColor)) {
                int colorParse = Color.parseColor(mainColor);
                boolean isDark = isColorDark(colorParse);
                if (!isVerticalScroll) {
                    if (getAttachActivity() != null) {
                        changeColorByDrak(isDark);
                    }

                }
            }
        }
    }

    /**
     * Turns pull-to-refresh and the app bar drag gesture on or off together. The drag callback
     * captures the flag, so each call replaces the previous rule.
     */
    private void appScroll(boolean isCanScroll) {
        mSwipeRefreshLayout.setEnableRefresh(isCanScroll);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppBar.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            ((AppBarLayout.Behavior) behavior).setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return isCanScroll;
                }
            });
        }
    }

    /**
     * With isTop, the feed and app bar go back to the top, the tab strip gets its expanded look,
     * and the back-to-top bar hides when it was shown. Without it, the bar is moved up by its full
     * height to pin it.
     */
    public void scrollToTop(boolean isTop) {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppBar.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();

        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior myBehavior = (AppBarLayout.Behavior) behavior;
            if (isTop) {
                if (commonNavigatorAdapter != null) {
                    int scrollIndex = commonNavigatorAdapter.getLastFirstIndex();
                    mIndicator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ec_color_f5f5f5));
                    mIndicatorReclerList.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_main_nv_list));
                    mIndicatorShowLy.setVisibility(View.VISIBLE);
                    mLayoutMagicIndicator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ec_color_f5f5f5));
                    magicIndicatorLine.setVisibility(View.GONE);

                    isVerticalScroll = false;
                    isCanTop = false;
                    commonNavigatorAdapter.setCanTop(isCanTop);
                    cAdapter.setCanTop(isCanTop);
                    isNotifyCommonAdapter = true;

                }
                mRecyclerViewMain.scrollToPosition(0);
                myBehavior.setTopAndBottomOffset(0);
                if (mRecyclerViewMain != null) {
                    MyStaggeredGridLayoutManager layoutManager1 = (MyStaggeredGridLayoutManager) mRecyclerViewMain.getLayoutManager();
                    if (layoutManager1 != null) {
                        layoutManager1.scrollToPositionWithOffset(0, 0);
                    }
                }
                if (popTopRoot != null) {
                    if (overLoaderState == 0) {
                        showAnimationWithMagic(popTopRoot, false);
                    }
                }

            } else {
                int toolBarHeight = mAppBar.getHeight();
                myBehavior.setTopAndBottomOffset(-toolBarHeight);
            }

        }
    }

    /**
     * Fetches the activity pop-ups and queues a dialog for each coupon, the draw and each
     * marketing entry, in the order given by sequence. The first dialog is shown, and each dismiss
     * shows the next one from the head of pops.
     */
    private void getActivityPop() {
        pops.clear();
        if (pops.size() != 0) {
            return;
        }
        EasyHttp.get(this).api(new HomeIndexPopApi().setPopup_type(1)).request(new HttpCallback<HttpData<HomeIndexPopApi.Bean>>(this) {

            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onSucceed(HttpData<HomeIndexPopApi.Bean> result) {
                if (result.isRequestSucceed()) {
                    HomeIndexPopApi.Bean data = result.getData();
                    List<String> sequences = data.getSequence();
                    HomeIndexPopApi.Bean.DrawBean draw = data.getDraw();
                    List<HomeIndexPopApi.Bean.MarketingBean> marketing = data.getMarketing();
                    List<HomeIndexPopApi.Bean.CouponIndexBean> coupon = data.getCoupon();
                    for (String item : sequences) {
                        if ("coupon".equals(item)) {
                            for (HomeIndexPopApi.Bean.CouponIndexBean couponBean : coupon) {
                                BaseDialog.Builder<IndexActivityDialog.Builder> builder = new IndexActivityDialog.Builder(getAttachActivity())
                                        .setImage(couponBean.getHome_img())
                                        .setCouponId(couponBean.getId())
                                        .setShowPosition(1)
                                        .setType("coupon")
                                        .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                                        .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                                        .addOnDismissListener(new BaseDialog.OnDismissListener() {
                                            @Override
                                            public void onDismiss(BaseDialog dialog) {
                                                pops.remove(dialog);
                                                if (pops.size() > 0) {
                                                    pops.get(0).show();
                                                }
                                            }
                                        }
                                        )
                                        .setGravity(Gravity.CENTER);

                                pops.add(builder.create());
                            }
                        } else if ("draw".equals(item)) {
                            BaseDialog.Builder<IndexActivityDialog.Builder> builder = new IndexActivityDialog.Builder(getAttachActivity())
                                    .setImage(draw.getPop_up_img())
                                    .setLinkUrl(draw.getDraw_prize_h5_url())
                                    .setShowPosition(1)
                                    .setType("draw")
                                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                                    .setGravity(Gravity.CENTER)
                                    .addOnDismissListener(new BaseDialog.OnDismissListener() {
                                        @Override
                                        public void onDismiss(BaseDialog dialog) {
                                            pops.remove(dialog);
                                            if (pops.size() > 0) {
                                                pops.get(0).show();
                                            }
                                        }
                                    }
                                    );


                            pops.add(builder.create());
                        } else if ("marketing".equals(item)) {
                            for (HomeIndexPopApi.Bean.MarketingBean marketingBean : marketing) {
                                BaseDialog.Builder<IndexActivityDialog.Builder> builder = new
                                        IndexActivityDialog.Builder(getAttachActivity())
                                        .setImage(marketingBean.getShow_img())
                                        .setShowPosition(1)
                                        .setMarketingInfo(marketingBean.getLink_type(), marketingBean.getLink_params(), marketingBean.getLink_desc())
                                        .setType("marketing")
                                        .setId(marketingBean.getId())
                                        .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                                        .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                                        .setGravity(Gravity.CENTER)
                                        .addOnDismissListener(new BaseDialog.OnDismissListener() {
                                            @Override
                                            public void onDismiss(BaseDialog dialog) {
                                                pops.remove(dialog);
                                                if (pops.size() > 0) {
                                                    pops.get(0).show();
                                                }
                                            }
                                        }
                                        );

                                pops.add(builder.create());
                            }
                        }
                    }

                    if (pops.size() > 0) {
                        pops.get(0).show();
                    }

                }
            }

            @Override
            public void onEnd(Call call) {
            }
        });


    }

    /**
     * Loads the user's avatar from the header request into the shop row; failures keep the avatar
     * already shown.
     */
    private void getUserInfoHeader() {
        EasyHttp.get(this).api(new HeaderApi()).request(new OnHttpListener<HttpData<HeaderApi.HeaderBean>>() {
            @Override
            public void onSucceed(HttpData<HeaderApi.HeaderBean> result) {
                if (result.isRequestSucceed()) {
                    HeaderApi.HeaderBean data = result.getData();
                    String userAvator = data.getUseravatar();
                    GlideApp.with(getContext()).load(userAvator).apply(ImageOptionUtils.getCircleAvatarOptions()).into(authorAvatar);

                }

            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Wires the back-to-top bar once the view exists.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListener(view);
    }

    private void initListener(View view) {
        popTopRoot = (ConstraintLayout) view.findViewById(R.id.pop_top_root);

        popTopRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar returns to the home title with the feed and app bar at the top.
                // Resetting oldTitlePosition first lets the next tab choice reload.
                oldTitlePosition = -1;
                onTitleClick(0, null);
                scrollToTop(true);
                mRecyclerViewMain.scrollToPosition(0);
                authorNameTitle.setVisibility(View.VISIBLE);
                appScroll(true);
            }
        });
    }

    /**
     * Reacts to app-wide events. A token loss or logout resets the avatar and member type, and
     * logout also clears the coordinates and reloads. A login reloads and queues pop-ups for the
     * next resume. An address picked with type home updates the label, coordinates and map card.
     * update_main_lat_lnt arms a reload on the next setAddress.
     */
    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        String action = event.getAction();
        if ("token_invi".equals(action)) {
            updateMemberType();
            avator_url = "";
            GlideApp.with(getContext()).load(R.mipmap.core_icon_default_avatar).apply(ImageOptionUtils.getCircleAvatarOptions()).into(authorAvatar);
        } else if ("login_success".equals(action)) {
            getUserInfoHeader();
            dataRefresh();
            isPopRequest = true;
        } else if ("login_out".equals(action)) {
            updateMemberType();
            avator_url = "";
            lat = 0.0;
            lnt = 0.0;
            address = "";
            GlideApp.with(getContext()).load(R.mipmap.core_icon_default_avatar).apply(ImageOptionUtils.getCircleAvatarOptions()).into(authorAvatar);

            dataRefresh();
        } else if ("update_member_ok".equals(action)) {
            updateMemberType();
        } else if ("activity_pop".equals(action)) {
            // Pop-ups are fetched now if the fragment is visible; otherwise they wait for
            // onResume.
            if (isVisible()) {
                getActivityPop();
                isPopRequest = false;

            } else {
                isPopRequest = true;
            }

        } else if ("home_click".equals(action)) {

            isPopRequest = true;

        } else if ("address_choose".equals(action)) {
            AddressListApi.Bean.AddressBean bean = (AddressListApi.Bean.AddressBean) event.getData();
            String type = bean.getType();
            if (EmptyUtils.isNotEmpty(type) && type.equals("home")) {


                addressTv.setText(bean.getAddress());
                lat = Double.valueOf(bean.getLat());
                lnt = Double.valueOf(bean.getLng());
                int id = bean.getId();
                // The chosen address id is persisted under service_address_id.
                MMKV.defaultMMKV().encode("service_address_id", id);
            }
            upAddressForMap(isMapAdd ? rpMainConfigAdapter : mAdapter);
        } else if ("update_main_lat_lnt".equals(action)) {
            isUpdateFail = true;
        }


    }

    /**
     * Calls the host activity's startLocation through reflection, as the map component does. Only
     * a method declared on the activity's exact class is found, and errors are printed.
     */
    private void getReflectActivity() {
        FragmentActivity currentAct = getActivity();
        Class currentClass = currentAct.getClass();
        try {
            java.lang.reflect.Method menthod = currentClass.getDeclaredMethod("startLocation");
            menthod.invoke(currentAct);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the map card in whichever adapter holds it, for callers outside this fragment.
     */
    public void upAddressForMap() {
        upAddressForMap(isMapAdd ? rpMainConfigAdapter : mAdapter);
    }

    /**
     * Reloads map info for the current goods and coordinates, keeping the card's stored TYPE. The
     * last item of type 18181818 is used, and the adapter also gets the new position.
     */
    private void upAddressForMap(BaseMultiItemQuickAdapter adapter) {
        if (adapter != null) {

            List<MultipleItemEntity> data = adapter.getData();
            int size = data == null ? 0 : data.size();
            int mapPosition = -1;
            for (int j = 0; j < size; j++) {
                MultipleItemEntity multipleItemEntity = data.get(j);
                if (multipleItemEntity.getItemType() == 18181818) {
                    mapPosition = j;
                }
            }

            if (mapPosition != -1) {
                int sType = (int) ((MultipleItemEntity) adapter.getData().get(mapPosition)).getField(CommonOb.MultipleFields.TYPE);
                getMapInfoConfig(goods_id, lat, lnt, sType);

            }

            if (adapter instanceof RpMainConfigAdapter) {
                ((RpMainConfigAdapter) adapter).setLatLng(new LatLng(lat, lnt));
            } else if (adapter instanceof HomeOgAdapter) {
                ((HomeOgAdapter) adapter).setLatLng(new LatLng(lat, lnt));
            }


            adapter.notifyItemChanged(mapPosition);
        }
    }

    /**
     * Reloads the user type from MMKV and pushes it to both adapters. The lists redraw on the next
     * resume or data change.
     */
    private void updateMemberType() {
        memberType = MMKV.defaultMMKV().decodeInt("user_type", 1);
        if (mAdapter != null) {
            mAdapter.setMemberType(memberType);
        }
        if (rpMainConfigAdapter != null) {
            rpMainConfigAdapter.setmMemberType(memberType);
        }

    }

    /**
     * Card rows held back by getCardRecommendList, keyed by card sort, until an empty feed page
     * splices them into conventList. dataRefresh replaces the map.
     */
    private Map<Integer, List<MultipleItemEntity>> insetMap = new HashMap<>();
    public boolean isCheckMessage = true;
    /**
     * 0 after the back-to-top bar was shown, 1 after it was hidden. It starts at 1, so the bar is
     * never hidden before it was first shown.
     */
    private int overLoaderState = 1;

    /**
     * Stores the latitude only; nothing reloads until setAddress or an address event.
     */
    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLnt(double lnt) {
        this.lnt = lnt;
    }

    /**
     * Updates the address label when the text is not empty. If an update_main_lat_lnt event came
     * earlier, it also reloads the whole page with the new position.
     */
    public void setAddress(String address) {
        this.address = address;
        if (EmptyUtils.isNotEmpty(address)) {
            addressTv.setText(address);
            if (isUpdateFail) {
                dataRefresh();
            }

        }

    }
}
