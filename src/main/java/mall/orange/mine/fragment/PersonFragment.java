/*
 * Builds the personal "mine" tab: a pull-to-refresh RecyclerView whose adapter gets one inflated
 * header (profile, coupon and balance, service and goods order badges, logistics flipper) plus
 * typed list items for a menu grid (996), a lucky-draw banner (993) and a helper row (9993).
 * initView creates the adapter and header; initData, pull-to-refresh, login events and later
 * resumes fire the user, menu and order requests independently, so their callbacks can land in any
 * order. The user, menu, order and activity success callbacks each end the refresh animation. The
 * menu callback may start the activity request, which places the banner relative to items already
 * in the list. Popups from the pop API are queued in pops and shown one at a time, each dismissal
 * showing the next.
 */
package mall.orange.mine.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeFrameLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.joanzapata.iconify.widget.IconTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import mall.orange.mine.R;
import mall.orange.mine.adapter.PersonAllAdapter;
import mall.orange.mine.api.MineActivityApi;
import mall.orange.mine.api.MineOrderApi;
import mall.orange.mine.api.MineUserApi;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.api.HomeIndexPopApi;
import mall.orange.ui.api.MenusApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.dialog.FlowWatchDialog;
import mall.orange.ui.dialog.IndexActivityDialog;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.RpNavigationUtil;
import mall.orange.ui.util.ScreenUtils;
import mall.repai.city.base.BaseDialog;

import okhttp3.Call;

/**
 * 我的界面
 */
public class PersonFragment extends AppFragment<AppActivity> implements OnRefreshListener {
    /**
     * Scroll distance in pixels past which the top title bar appears; it stays 0 until initData
     * fills it from dp_40.
     */
    private int moveTop;

    @Override
    protected int getLayoutId() {
        return R.layout.delegate_person_layout;
    }

    RecyclerView        recyclerViewList;
    SmartRefreshLayout  mSwipeRefreshLayout;
    private PersonAllAdapter mAdapter;
    TitleBar               mLayoutToolbar;
    /**
     * True once the menu grid item has been inserted, so later menu responses replace it at
     * getMenuIndex instead of adding a second grid.
     */
    private boolean isAddService;

    @Override
    protected void initView() {
        mLayoutToolbar = findViewById(R.id.title_bar);
        recyclerViewList = findViewById(R.id.person_list);
        //初始化刷新
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // This fragment is the listener, so a pull-down runs onRefresh, which re-fetches data and
        // popups.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Only pull-down refresh is used; the list has no paging.
        mSwipeRefreshLayout.setEnableLoadMore(false);
        // Pushes the title bar's content below the status bar by its exact height, matching the
        // padding given to the header's own title bar.
        mLayoutToolbar.setPadding(0, ImmersionBar.getStatusBarHeight(getAttachActivity()), 0, 0);
        //初始化列表样式
        initDefualtViewConfig();
        // Must run after initDefualtViewConfig, which creates mAdapter; this method calls
        // mAdapter.addHeaderView, so reversing the two calls would throw a NullPointerException.
        showMinHeaderAll();

        // Shows the top title bar only once the list has been scrolled far enough down, and hides
        // it again near the top.
        recyclerViewList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running sum of vertical scroll; with moveTop at 80 px, scrolling 50 then 40 gives
            // 90, above 80, so the bar shows; scrolling back 20 gives 70 and it hides.
            int totalDy = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalDy += dy;
                // Strictly greater, so a sum exactly equal to moveTop still keeps the bar hidden.
                if (totalDy > moveTop) {
                    if (mLayoutToolbar != null) {
                        mLayoutToolbar.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mLayoutToolbar != null) {
                        mLayoutToolbar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only re-checked when scrolling stops, not during a fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // True only when resting at the very top of a list that can still scroll down;
                    // the sum is reset to 0 so it matches the real offset again. A list too short
                    // to scroll down never takes this branch.
                    if (recyclerView.canScrollVertically(1) && !recyclerView.canScrollVertically(-1)) {
                        if (mLayoutToolbar != null) {
                            mLayoutToolbar.setVisibility(View.GONE);
                        }
                        totalDy = 0;
                    }
                }
            }
        });
        ((SimpleItemAnimator) recyclerViewList.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    public static PersonFragment newInstance() {
        return new PersonFragment();
    }

    /**
     * Computes the threshold first, then starts the three requests; none waits for another, so the
     * header, menu and badges fill in independently.
     */
    @Override
    protected void initData() {
        // getDimension returns pixels for the current density, and the cast drops the fraction.
        moveTop = (int) getResources().getDimension(R.dimen.dp_40);
        showUserInfo();
        showMenuInfo();
        showOrderAndLogical();
    }

    /**
     * Fetches order counters and recent logistics, setting the badge on each goods and service
     * order icon and rebuilding the logistics flipper.
     */
    private void showOrderAndLogical() {
        EasyHttp.get(this).api(new MineOrderApi()).request(new OnHttpListener<HttpData<MineOrderApi.MineOandLBean>>() {
            @Override
            public void onSucceed(HttpData<MineOrderApi.MineOandLBean> result) {
                // 重置刷新状态
                if (mSwipeRefreshLayout != null) {
                    // Ends the refresh for any delivered response, even one the server flags as
                    // failed.
                    mSwipeRefreshLayout.finishRefresh();
                }
                // On a server-flagged failure the badges and flipper keep whatever they showed
                // before.
                if (result.isRequestSucceed()) {
                    MineOrderApi.MineOandLBean.OrderNumBean orderNum = result.getData().getOrder_num();
                    // A missing order_num block leaves the four goods badges unchanged.
                    if (EmptyUtils.isNotEmpty(orderNum)) {
                        int unPay = orderNum.getNum_status_1();
                        int unSend = orderNum.getNum_status_2();
                        int unGet = orderNum.getNum_status_22();
                        int unCommit = orderNum.getNum_status_5();
                        // 待付款
                        if (unPay > 0) {
                            // Badge text is capped: 150 becomes "99+", 7 becomes "7"; zero or a
                            // negative count hides the badge.
                            mIvGoodOrderUnPay.showTextBadge(unPay > 99 ? "99+" : String.valueOf(unPay));
                        } else {
                            mIvGoodOrderUnPay.hiddenBadge();
                        }
                        // 待发货
                        if (unSend > 0) {
                            mIvGoodOrderUnSend.showTextBadge(unSend > 99 ? "99+" : String.valueOf(unSend));
                        } else {
                            mIvGoodOrderUnSend.hiddenBadge();
                        }
                        // 待收货
                        if (unGet > 0) {
                            mIvGoodOrderUnGet.showTextBadge(unGet > 99 ? "99+" : String.valueOf(unGet));
                        } else {
                            mIvGoodOrderUnGet.hiddenBadge();
                        }
                        // 售后中
                        if (unCommit > 0) {
                            mIvGoodOrderUnSale.showTextBadge(unCommit > 99 ? "99+" : String.valueOf(unCommit));
                        } else {
                            mIvGoodOrderUnSale.hiddenBadge();
                        }
                    }
                    // Service counters are handled on their own, so a missing service_num still
                    // lets the goods badges above update.
                    MineOrderApi.MineOandLBean.ServiceNumBean serviceNum = result.getData().getService_num();
                    if (EmptyUtils.isNotEmpty(serviceNum)) {
                        int unComment = serviceNum.getOrder_wait_feedback();
                        int unPay = serviceNum.getOrder_wait_pay();
                        int unService = serviceNum.getOrder_wait_service();
                        int unSure = serviceNum.getOrder_wait_confirm();

                        // 待确认
                        if (unSure > 0) {
                            mIvServiceUnSure.showTextBadge(unSure > 99 ? "99+" : String.valueOf(unSure));
                        } else {
                            mIvServiceUnSure.hiddenBadge();
                        }
                        // 待付款
                        if (unPay > 0) {
                            mIvServiceUnPay.showTextBadge(unPay > 99 ? "99+" : String.valueOf(unPay));
                        } else {
                            mIvServiceUnPay.hiddenBadge();
                        }
                        // 待服务
                        if (unService > 0) {
                            mIvServiceUnService.showTextBadge(unService > 99 ? "99+" : String.valueOf(unService));
                        } else {
                            mIvServiceUnService.hiddenBadge();
                        }
                        // 待评价
                        if (unComment > 0) {
                            mIvServiceUnComment.showTextBadge(unComment > 99 ? "99+" : String.valueOf(unComment));
                        } else {
                            mIvServiceUnComment.hiddenBadge();
                        }
                    }
                    // Logistics parsing is guarded on its own, so an error there only logs and
                    // leaves the badges already set.
                    try {
                        List<MineOrderApi.MineOandLBean.LogisticBean> logisticsList = result.getData().getLogistic();
                        //物流信息
                        showLogisticsInfo(logisticsList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                // Failure only logs; this callback does not end the refresh animation.
                e.printStackTrace();
            }
        });
    }

    /**
     * Loads the profile, adjusts the host activity's bottom tabs through reflection, caches
     * profile fields in MMKV and fills the header views.
     */
    private void showUserInfo() {
        EasyHttp.get(this).api(new MineUserApi()).request(new OnHttpListener<HttpData<MineUserApi.MineInfoBean>>() {
            @Override
            public void onSucceed(HttpData<MineUserApi.MineInfoBean> result) {
                // 重置刷新状态
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.finishRefresh();
                }
                // A null data object makes the first getter throw; the catch below then skips
                // every step, leaving the header and cache untouched.
                MineUserApi.MineInfoBean userInfo = result.getData();
                try {
                    MMKV mmkv = MMKV.defaultMMKV();
                    int type = userInfo.getType();
                    int authStatus = userInfo.getAuth_status();
                    FragmentActivity fragmentActivity = getActivity();
                    // getDeclaredMethod finds only methods declared on the host activity's own
                    // class, not inherited ones, and setAccessible is never called; if a method is
                    // missing or not accessible, the exception skips the caching and header
                    // updates below.
                    Class<?> delegateClass = fragmentActivity.getClass();
                    // 通过反射获取底部 tab 的数量
                    Method tabCount = delegateClass.getDeclaredMethod("getTabCount");
                    int tabCountNum = (int) tabCount.invoke(fragmentActivity);
                    // With more than 4 tabs, removeStore runs only when auth_status is not 1 and
                    // type is 1; with 4 or fewer, addStore runs when auth_status is 1 or type is
                    // above 1. E.g. 5 tabs, auth 0, type 1 removes; 4 tabs, auth 0, type 2 adds.
                    if (tabCountNum > 4) {
                        // 如果是审核通过了，也不需要进行移除
                        if (authStatus == 1) {
                        } else {
                            // 如果认证标识为普通用户
                            if (type == 1) {
                                // 移除系统服务，
                                Method removeStore = delegateClass.getDeclaredMethod("removeStore");
                                removeStore.invoke(fragmentActivity);
                            }
                        }
                    } else {
                        if (authStatus == 1 || type > 1) {
                            // 普通用户通过了审核，用户一定是服务商，
                            Method addStore = delegateClass.getDeclaredMethod("addStore");
                            addStore.invoke(fragmentActivity);
                        }
                    }
                    // Written before the header is filled, so a later failure in this block still
                    // leaves these cached values updated.
                    mmkv.encode("user_phone", userInfo.getPhone());
                    mmkv.encode("user_type", type);
                    mmkv.encode("user_nickname", userInfo.getUsername());
                    mmkv.encode("user_avatar", userInfo.getUseravatar());
                    mmkv.encode("user_id", userInfo.getId());
                    // show_store is true only for auth_status 1, regardless of type.
                    mmkv.encode("show_store", authStatus == 1 ? true : false);
                    // A null coupon_info throws here, after the cache writes but before any header
                    // view is updated.
                    MineUserApi.MineInfoBean.CouponInfoBean couponInfo = userInfo.getCoupon_info();
                    int couponNum = couponInfo.getNum();
                    String couponStatus = couponInfo.getStatus();

                    String nickname = userInfo.getUsername();
                    String avatar = userInfo.getUseravatar();
                    // Kept in a field so onClick can copy it to the clipboard; it stays 0 until a
                    // profile has loaded.
                    userId = userInfo.getId();
                    String money = userInfo.getWallet();
                    // The reassignment means the balance text shows the red_packet value, not the
                    // wallet value.
                    money = userInfo.getRed_packet();
                    // Loads with the application context, so the request is not bound to this
                    // fragment's lifecycle.
                    GlideApp.with(getApplication()).load(avatar).apply(ImageOptionUtils.getCircleAvatarOptions()).into(mIvAvatar);
                    mTvNickname.setText(nickname);
                    mTvId.setText(userId + "");
                    // An empty or null bio shows a prompt inviting the user to fill it in.
                    if (TextUtils.isEmpty(userInfo.getMaster_said())) {
                        mTvInfo.setText("点击这里，填写个人简介");
                    } else {
                        mTvInfo.setText(userInfo.getMaster_said());
                    }
                    // 优惠标签
                    mTvCouponNumber.setText(String.valueOf(couponNum));
                    // Each known status string sets its own tag text; any other value, null
                    // included, hides the tag.
                    if ("guo".equals(couponStatus)) {
                        mTvCouponTag.setText("快过期");
                        mTvCouponTag.setVisibility(View.VISIBLE);
                    } else if ("new".equals(couponStatus)) {
                        mTvCouponTag.setText("新");
                        mTvCouponTag.setVisibility(View.VISIBLE);
                    } else if ("no_start".equals(couponStatus)) {
                        mTvCouponTag.setText("未开始");
                        mTvCouponTag.setVisibility(View.VISIBLE);
                    } else {
                        mTvCouponTag.setVisibility(View.GONE);
                    }
                    mTvMoneyNumber.setText(money);
                } catch (Exception c) {
                    // Any exception only logs; the refresh was already ended at the top of this
                    // callback.
                    c.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Creates the adapter over an empty list and attaches it with a vertical linear layout;
     * header, menu, banner and helper items are added later.
     */
    private void initDefualtViewConfig() {
        List<MultipleItemEntity> signData = new ArrayList<>();
        mAdapter = new PersonAllAdapter(signData);
        // Must be called before setAdapter, because RecyclerView throws IllegalStateException when
        // stable ids change on an adapter that already has observers.
        mAdapter.setHasStableIds(true);
        recyclerViewList.setAdapter(mAdapter);
        recyclerViewList.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        ((SimpleItemAnimator) recyclerViewList.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * 获取活动信息
     */
    private void getInfoActivity() {
        // Requests activity type 1 as raw JSON and inserts, replaces or removes the lucky-draw
        // banner item.
        EasyHttp.get(this).api(new MineActivityApi().setType(1)).request(new OnHttpListener<String>() {

            @Override public void onSucceed(String json) {
                // 重置刷新状态
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.finishRefresh();
                }
                // Without a "data" object nothing in the list changes.
                JSONObject jsonObject = JSON.parseObject(json).getJSONObject("data");
                if (EmptyUtils.isNotEmpty(jsonObject)) {
                    JSONObject activityJsonObject = jsonObject.getJSONObject("lucky_activity");
                    activityJsonObject.getBooleanValue("is_notice");
                    boolean isDisplayLuckyActivity = activityJsonObject.getBooleanValue("is_display_lucky_activity");
                    // Both ids are kept in fields and copied into the banner item below.
                    activity_id = activityJsonObject.getString("activity_id");
                    record_id = activityJsonObject.getString("record_id");
                    // A displayed activity becomes a full-width (span 12) type 993 item carrying
                    // the banner image, activity id, record id in EXTEND_1 and draw page URL in
                    // EXTEND_2.
                    if (isDisplayLuckyActivity) {
                        MultipleItemEntity couponEntity = MultipleItemEntity.builder()
                                                                            .setItemType(993)
                                                                            .setField(CommonOb.MultipleFields.SPAN_SIZE, 12)
                                                                            .setField(CommonOb.MultipleFields.IMAGE_URL, activityJsonObject.getString("activity_banner"))
                                                                            .setField(CommonOb.MultipleFields.ID, activity_id)
                                                                            .setField(CommonOb.ExtendFields.EXTEND_1, record_id)
                                                                            .setField(CommonOb.ExtendFields.EXTEND_2, activityJsonObject.getString("draw_prize_h5_url"))
                                                                            .build();
                        // 是否中奖
                        int pushIndex = -1;
                        // Finds the first existing banner item so it is overwritten instead of
                        // duplicated.
                        if (mAdapter != null) {
                            List<MultipleItemEntity> itemEntityList = mAdapter.getData();
                            if (null != itemEntityList && itemEntityList.size() > 0) {
                                int size = (null == itemEntityList) ? 0 : itemEntityList.size();
                                for (int i = 0; i < size; i++) {
                                    MultipleItemEntity item = itemEntityList.get(i);
                                    if (EmptyUtils.isNotEmpty(item) && (item.getItemType() == 993)) {
                                        pushIndex = i;
                                        break;
                                    }
                                }
                            }
                        }

                        // 中奖list
                        int adapterIndex = getItemTypeByPosition(9999);
                        // Placement: an existing banner is replaced in place; otherwise it goes
                        // right after the first 9999 item, or at index 0 if there is none. E.g.
                        // data [9999, 996] with no banner becomes [9999, 993, 996].
                        if (adapterIndex != -1) {
                            if (pushIndex != -1) {
                                // 中奖列表有，则需要覆盖
                                mAdapter.setData(pushIndex, couponEntity);
                            } else {
                                mAdapter.addData(adapterIndex + 1, couponEntity);
                            }
                        } else {
                            // No 9999 item: still prefer overwriting a banner, else put it first.
                            if (pushIndex != -1) {
                                mAdapter.setData(pushIndex, couponEntity);
                            } else {
                                mAdapter.addData(0, couponEntity);
                            }
                        }
                    } else {
                        // 尝试是否有删除的必要
                        removeNoticeActivityItem();
                    }
                }
            }

            // Failure only logs; the banner and refresh state stay as they were.
            @Override public void onFail(Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 根据type获取索引，没有返回 -1
     */
    private int getItemTypeByPosition(int type) {
        // Scans from index 0 and keeps the first match; returns -1 for a null adapter, an empty
        // list or no match, and skips null entries.
        int dataPosition = -1;
        if (mAdapter != null) {
            List<MultipleItemEntity> itemEntityList = mAdapter.getData();
            if (null != itemEntityList && itemEntityList.size() > 0) {
                int size = (null == itemEntityList) ? 0 : itemEntityList.size();
                for (int i = 0; i < size; i++) {
                    MultipleItemEntity item = itemEntityList.get(i);
                    if (EmptyUtils.isNotEmpty(item) && item.getItemType() == type) {
                        // 获取索引
                        dataPosition = i;
                        break;
                    }
                }
            }
        }
        return dataPosition;
    }

    /**
     * 删除中奖item信息
     */
    private void removeNoticeActivityItem() {
        // Removes only the first banner (type 993) item; the scan matches
        // getItemTypeByPosition(993).
        int noticePosition = -1;
        // 判断是否中奖
        if (mAdapter != null) {
            List<MultipleItemEntity> itemEntityList = mAdapter.getData();
            if (null != itemEntityList && itemEntityList.size() > 0) {
                int size = (null == itemEntityList) ? 0 : itemEntityList.size();
                for (int i = 0; i < size; i++) {
                    MultipleItemEntity item = itemEntityList.get(i);
                    // 只通知中奖的
                    if (EmptyUtils.isNotEmpty(item) && (item.getItemType() == 993)) {
                        // 设置中奖标志
                        noticePosition = i;
                        break;
                    }
                }
            }
        }
        if (noticePosition != -1) {
            try {
                // A failing removal is swallowed, leaving the list as it was.
                mAdapter.remove(noticePosition);
            } catch (Exception ce) {

            }
        }

    }

    /**
     * 获取数据，处理界面
     */
    private void showMenuInfo() {
        // Fetches the "my" menu entries and rebuilds the grid item from them, then makes sure the
        // helper row exists.
        EasyHttp.get(this).api(new MenusApi().setType("my")).request(new OnHttpListener<String>() {

            @Override
            public void onSucceed(String result) {
                // 重置刷新状态
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.finishRefresh();
                }
                try {
                    // A missing "data" array gives size 0, so an empty grid item is still built
                    // and inserted.
                    JSONArray jsonArray = JSONObject.parseObject(result).getJSONArray("data");
                    int size = (null == jsonArray) ? 0 : jsonArray.size();
                    List<MultipleItemEntity> mSystemService = new ArrayList<>();
                    Context context = getContext();
                    // Tracks whether any entry has key "prize"; without one the banner item is
                    // removed after the loop.
                    boolean hasPrize = false;
                    for (int i = 0; i < size; i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        String name = jo.getString("name");
                        String key = jo.getString("key");
                        Drawable image = null;
                        // A null key falls to the default branch and is left out. Other errors are
                        // caught below, which drops the whole menu for this response, and the
                        // helper check after it still runs.
                        switch (null == key ? "" : key) {
                            case "prize":
                                image = ContextCompat.getDrawable(context, R.drawable.person_service_prize);
                                // 知道它开通了便就生成
                                hasPrize = true;
                                // Starts the activity request while parsing; its callback runs
                                // later and positions the banner against the items present at that
                                // time. Each "prize" entry starts its own request.
                                getInfoActivity();
                                break;
                            case "address":
                                image = ContextCompat.getDrawable(context, R.drawable.person_service_address);
                                break;
                            case "service":
                                image = ContextCompat.getDrawable(context, R.drawable.person_service_service);
                                break;
                            case "advise":
                                image = ContextCompat.getDrawable(context, R.drawable.person_service_suggest);
                                break;
                            case "settle":
                                image = ContextCompat.getDrawable(context, R.drawable.person_service_become_repai);
                                break;
                            case "account":
                                image = ContextCompat.getDrawable(context, R.drawable.person_service_setting);
                                break;
                            case "integral":
                                image = ContextCompat.getDrawable(context, R.drawable.person_service_integral);
                                break;
                            case "follow":
                                // "follow" reuses the integral icon.
                                image = ContextCompat.getDrawable(context, R.drawable.person_service_integral);
                                break;
                            default:
                                // Unknown keys, e.g. "vip", are blanked so the emptiness check
                                // below drops them; known keys are added even with an empty name.
                                key = "";
                                break;
                        }
                        if (!TextUtils.isEmpty(key)) {
                            mSystemService.add(buildMenu(name, key, image));
                        }
                    }
                    // Without a prize entry any banner from an earlier response is removed.
                    if (!hasPrize) {
                        removeNoticeActivityItem();
                    }
                    // 生成实体类
                    MultipleItemEntity description = MultipleItemEntity.builder().setItemType(996)
                                                                       .setField(CommonOb.MultipleFields.SPAN_SIZE, 12)
                                                                       .setField(CommonOb.MultipleFields.LIST, mSystemService).build();
                    // Index of the last grid, 995 or banner item, or 0 when none exists.
                    int index = getMenuIndex();
                    // An earlier grid is removed and the new one put at the same index; on first
                    // use it is inserted. E.g. data [9999, 993] gives index 1, so the grid goes
                    // before the banner: [9999, 996, 993].
                    if (isAddService) {
                        mAdapter.remove(index);
                        mAdapter.addData(index, description);
                    } else {
                        // The flag is set before inserting, so later responses always take the
                        // replace branch.
                        isAddService = true;
                        mAdapter.addData(index, description);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 没有添加小助手
                if (!isContainsHelper()) {
                    // The helper row is appended at the end only once; isContainsHelper stops
                    // repeats across refreshes.
                    MultipleItemEntity itemHelper = MultipleItemEntity.builder().setItemType(9993).build();
                    mAdapter.addData(itemHelper);
                }
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
                // Even when the menu request fails the helper row is still added once.
                if (!PersonFragment.this.isContainsHelper()) {
                    MultipleItemEntity itemHelper = MultipleItemEntity.builder().setItemType(9993).build();
                    mAdapter.addData(itemHelper);
                }
            }
        });

    }

    /**
     * Unlike the other scans, this requires mAdapter and every item to be non-null; it walks the
     * whole list without stopping early.
     */
    private boolean isContainsHelper() {
        List<MultipleItemEntity> allData = mAdapter.getData();
        boolean isHelper = false;
        for (MultipleItemEntity item : allData) {
            if (item.getItemType() == 9993) {
                isHelper = true;
            }
        }
        return isHelper;
    }

    /**
     * Walks from the last item toward the first and returns the first index whose type is 996, 995
     * or 993, so the latest of them wins; e.g. [9999, 993, 996] returns 2. With none it returns 0.
     */
    private int getMenuIndex() {
        List<MultipleItemEntity> allData = mAdapter.getData();
        int size = allData.size();
        for (int i = size - 1; i >= 0; i--) {
            int itemType = allData.get(i).getItemType();
            if (itemType == 996) {
                return i;
            }
            if (itemType == 995 || itemType == 993) {
                // 中奖信息对应的原始中奖地方
                return i;
            }
        }
        return 0;
    }

    /**
     * 快速生成对象
     */
    private MultipleItemEntity buildMenu(String title, String key, Drawable icon) {
        // A type 109 grid cell spanning 3 of the 12 used by full-width items; the key goes in ID,
        // the drawable in IMAGE_URL, and status, extends and tag get fixed defaults.
        return MultipleItemEntity.builder().setItemType(109)
                                 .setField(CommonOb.MultipleFields.SPAN_SIZE, 3).setField(CommonOb.MultipleFields.ID, key)
                                 // 设置内容
                                 .setField(CommonOb.MultipleFields.IMAGE_URL, icon)
                                 .setField(CommonOb.MultipleFields.NAME, title)
                                 .setField(CommonOb.MultipleFields.STATUS, 1)
                                 .setField(CommonOb.ExtendFields.EXTEND_1, "")
                                 .setField(CommonOb.ExtendFields.EXTEND_16, 0)
                                 .setField(CommonOb.ExtendFields.EXTEND_3, false)
                                 .setField(CommonOb.MultipleFields.TAG, 0)
                                 .build();
    }

    private void showMinHeaderAll() {
        // Inflated without a parent, so the layout_ attributes on the XML root are not applied at
        // this point.
        View headerInfoLayout = LayoutInflater.from(getContext()).inflate(R.layout.delegate_person_orange, null);
        // Kept in a field; every header view below is looked up inside it.
        headerView = headerInfoLayout;
        mItemPersonNoticeCl = headerView.findViewById(R.id.item_person_notice_cl);
        mTvCouponTag = headerView.findViewById(R.id.tv_coupon_tag);
        // 公告栏
        mItemPersonNotice = headerView.findViewById(R.id.item_person_notice);
        mIconRight = headerView.findViewById(R.id.iconRight);
        // The header's own title bar, separate from mLayoutToolbar, which shows only after
        // scrolling.
        mTitleBar = headerView.findViewById(R.id.title_bar);
        // 用户头像
        mIvAvatar = headerView.findViewById(R.id.iv_avatar);
        // 昵称
        mTvNickname = headerView.findViewById(R.id.tv_nickname);
        // id
        mLayoutId = headerView.findViewById(R.id.layout_id);
        mTvId = headerView.findViewById(R.id.tv_id);
        mTvCopy = headerView.findViewById(R.id.tv_copy);
        // 签名
        mTvInfo = headerView.findViewById(R.id.tv_info);

        // 个人余额/优惠信息对应
        mLayoutInfo = headerView.findViewById(R.id.layout_info);
        mLayoutMoneyInfo = headerView.findViewById(R.id.layout_money_info);
        // 优惠券展示信息
        mLayoutMineCoupon = headerView.findViewById(R.id.layout_mine_coupon);
        // 优惠券信息
        mTvCouponNumber = headerView.findViewById(R.id.tv_coupon_number);
        mTvCouponName = headerView.findViewById(R.id.tv_coupon_name);
        mIvCouponArrow = headerView.findViewById(R.id.iv_coupon_arrow);
        mSplitCoupon = headerView.findViewById(R.id.split_coupon);

        // 用户余额
        mLayoutMineMoney = headerView.findViewById(R.id.layout_mine_money);
        // 用户余额信息
        mTvMoneyNumber = headerView.findViewById(R.id.tv_money_number);
        mTvMoneyName = headerView.findViewById(R.id.tv_money_name);
        mIvMoneyArrow = headerView.findViewById(R.id.iv_money_arrow);

        // 地址显示
        mLayoutMineAddress = headerView.findViewById(R.id.layout_mine_address);
        // 地址的信息
        mIvAddressIcon = headerView.findViewById(R.id.iv_address_icon);
        mTvAddressName = headerView.findViewById(R.id.tv_address_name);
        mIvAddressArrow = headerView.findViewById(R.id.iv_address_arrow);
        mSplitAddress = headerView.findViewById(R.id.split_address);

        // 收藏显示
        mLayoutMineCollect = headerView.findViewById(R.id.layout_mine_collect);
        // 收藏商品的信息
        mIvCollectIcon = headerView.findViewById(R.id.iv_collect_icon);
        mTvCollectName = headerView.findViewById(R.id.tv_collect_name);
        mIvCollectImage = headerView.findViewById(R.id.iv_collect_image);

        // 服务订单
        mLayoutServiceOrder = headerView.findViewById(R.id.layout_service_order);
        // 服务订单title
        mTvServiceTitle = headerView.findViewById(R.id.tv_service_title);
        mTvServiceOrderTitleAll = headerView.findViewById(R.id.tv_service_order_title_all);
        mIvServiceArrow = headerView.findViewById(R.id.iv_service_arrow);
        // 对应的下单类型
        mLayoutServiceUnSure = headerView.findViewById(R.id.layout_service_un_sure);
        mIvServiceUnSure = headerView.findViewById(R.id.iv_service_un_sure);
        mLayoutServiceUnPay = headerView.findViewById(R.id.layout_service_un_pay);
        mIvServiceUnPay = headerView.findViewById(R.id.iv_service_un_pay);
        mLayoutServiceUnService = headerView.findViewById(R.id.layout_service_un_service);
        mIvServiceUnService = headerView.findViewById(R.id.iv_service_un_service);
        mLayoutServiceUnComment = headerView.findViewById(R.id.layout_service_un_comment);
        mIvServiceUnComment = headerView.findViewById(R.id.iv_service_un_comment);

        // 商品订单
        mLayoutGoodOrder = headerView.findViewById(R.id.layout_good_order);
        // 商品订单title
        mTvGoodOrderTitle = headerView.findViewById(R.id.tv_good_order_title);
        mTvGoodOrderTitleAll = headerView.findViewById(R.id.tv_good_order_title_all);
        mIvGoodOrderArrow = headerView.findViewById(R.id.iv_good_order_arrow);
        // 对应的下单类型
        mLayoutGoodOrderUnPay = headerView.findViewById(R.id.layout_good_order_un_pay);
        mIvGoodOrderUnPay = headerView.findViewById(R.id.iv_good_order_un_pay);
        mLayoutGoodOrderUnSend = headerView.findViewById(R.id.layout_good_order_un_send);
        mIvGoodOrderUnSend = headerView.findViewById(R.id.iv_good_order_un_send);
        mLayoutGoodOrderUnGet = headerView.findViewById(R.id.layout_good_order_un_get);
        mIvGoodOrderUnGet = headerView.findViewById(R.id.iv_good_order_un_get);
        mLayoutGoodOrderUnSale = headerView.findViewById(R.id.layout_good_order_un_sale);
        mIvGoodOrderUnSale = headerView.findViewById(R.id.iv_good_order_un_sale);

        // 物流
        mLayoutLogistics = headerView.findViewById(R.id.layoutLogistics);
        mFlipper = headerView.findViewById(R.id.recycler);
        mIvMessage = headerView.findViewById(R.id.iv_message);
        mIvShare = headerView.findViewById(R.id.iv_share);
        // The header is attached before click handlers are set; the adapter was created in
        // initDefualtViewConfig.
        mAdapter.addHeaderView(headerInfoLayout);
        // onClick compares the tapped view by identity against these fields to choose a route.
        setOnClickListener(new View[] {mLayoutId, mIvAvatar, mTvInfo, mIvShare, mIvMessage, mLayoutMineCoupon,
                                       mLayoutMineAddress, mLayoutMineMoney, mTvServiceOrderTitleAll, mIvServiceArrow,
                                       mLayoutServiceUnSure, mLayoutServiceUnPay, mLayoutServiceUnService,
                                       mLayoutServiceUnComment, mTvGoodOrderTitleAll, mIvGoodOrderArrow,
                                       mLayoutGoodOrderUnGet, mLayoutGoodOrderUnPay, mLayoutGoodOrderUnSale,
                                       mLayoutGoodOrderUnSend});
        // 计算状态栏的高度
        int statusHeight = ImmersionBar.getStatusBarHeight(this);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mTitleBar.getLayoutParams();
        // Same status bar padding as the floating toolbar, so both bars line up.
        mTitleBar.setPadding(0, statusHeight, 0, 0);
    }

    /**
     * 用户id
     */
    private int      userId;
    private IconTextView mIconRight;

    // 用户信息对应的instance
    private AppCompatImageView mIvAvatar;
    private TextView           mTvNickname;
    private ShapeLinearLayout  mLayoutId;
    private TextView           mTvId;
    private TextView           mTvCopy;
    private TextView           mTvInfo;

    // 用户在平台对应的余额和优惠券信息
    private ShapeConstraintLayout mLayoutInfo;
    private ConstraintLayout mLayoutMoneyInfo;
    // 优惠券对应关系
    private ConstraintLayout mLayoutMineCoupon;
    private TextView         mTvCouponNumber;
    private TextView         mTvCouponName;
    private IconTextView     mIvCouponArrow;
    private View             mSplitCoupon;

    // 用户余额对应的记录
    private ConstraintLayout mLayoutMineMoney;
    private TextView         mTvMoneyNumber;
    private TextView         mTvMoneyName;
    private IconTextView     mIvMoneyArrow;

    private ConstraintLayout mLayoutMineAddress;
    private ImageView        mIvAddressIcon;
    private AppCompatTextView mTvAddressName;
    private IconTextView     mIvAddressArrow;
    private View             mSplitAddress;

    // 收藏相关
    private ConstraintLayout mLayoutMineCollect;
    private ImageView        mIvCollectIcon;
    private AppCompatTextView mTvCollectName;
    private AppCompatImageView mIvCollectImage;

    // 用户的服务订单的数据
    private ConstraintLayout mLayoutServiceOrder;
    private TextView         mTvServiceTitle;
    private AppCompatTextView mTvServiceOrderTitleAll;
    private IconTextView     mIvServiceArrow;
    // 订单类型对应的执行状态
    private LinearLayoutCompat mLayoutServiceUnSure;
    private BGABadgeImageView mIvServiceUnSure;
    private LinearLayoutCompat mLayoutServiceUnPay;
    private BGABadgeImageView mIvServiceUnPay;
    private LinearLayoutCompat mLayoutServiceUnService;
    private BGABadgeImageView mIvServiceUnService;
    private LinearLayoutCompat mLayoutServiceUnComment;
    private BGABadgeImageView mIvServiceUnComment;

    private ConstraintLayout mLayoutGoodOrder;
    private TextView         mTvGoodOrderTitle;
    private AppCompatTextView mTvGoodOrderTitleAll;
    private IconTextView     mIvGoodOrderArrow;
    // 订单类型对应的执行状态
    private LinearLayoutCompat mLayoutGoodOrderUnPay;
    private BGABadgeImageView mIvGoodOrderUnPay;
    private LinearLayoutCompat mLayoutGoodOrderUnSend;
    private BGABadgeImageView mIvGoodOrderUnSend;
    private LinearLayoutCompat mLayoutGoodOrderUnGet;
    private BGABadgeImageView mIvGoodOrderUnGet;
    private LinearLayoutCompat mLayoutGoodOrderUnSale;
    private BGABadgeImageView mIvGoodOrderUnSale;
    /****************************** 物流信息对应 **************************************/
    private ShapeFrameLayout mLayoutLogistics;
    private ViewFlipper mFlipper;
    /**
     * Ensures the attach listener is added once, even though showLogisticsInfo runs on every
     * refresh.
     */
    private boolean isFlipperListenerAdded;

    // 顶部状态栏对应
    private TitleBar mTitleBar;
    private BGABadgeImageView mIvMessage;
    private ImageView mIvShare;
    /**
     * Root of the inflated header; all header fields above are found inside it.
     */
    View headerView;
    // 公告对应的类型
    private String activity_id = "";
    /**
     * Record id of the current draw activity, paired with activity_id.
     */
    private String record_id   = "";
    private ConstraintLayout mItemPersonNoticeCl;
    private IconTextView     mItemPersonNotice;
    private ShapeTextView    mTvCouponTag;
    /**
     * pop管理
     */
    List<BaseDialog> pops      = new ArrayList<>();
    /**
     * True means popups are fetched at the next onResume; it starts true so the first resume
     * fetches them.
     */
    boolean          isPopRequest   = true;
    /**
     * False until the first onResume, so that resume does not repeat the requests initData has
     * just started.
     */
    boolean isRefresh;
    /**
     * Copies the user id or routes to a settings, coupon, address, balance or order list screen
     * depending on which header view was tapped.
     */
    @Override public void onClick(View view) {
        super.onClick(view);
        if (view == mLayoutId) {
            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the cached int id as text; before the profile loads this is "0".
            ClipData mClipData = ClipData.newPlainText("用户ID", String.valueOf(userId));
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);
            ToastUtils.show("复制成功");
        } else if (mIvMessage == view) {
            ARouter.getInstance().build("/mine/setting").navigation();
        } else if (mIvAvatar == view || mTvNickname == view || mTvInfo == view) {
            ARouter.getInstance().build("/mine/account/setting").navigation();
        } else if (view == mLayoutMineCoupon) {
            ARouter.getInstance().build("/mine/coupon/list").navigation();
        } else if (view == mLayoutMineAddress) {
            ARouter.getInstance().build("/mine/address/list").withString("type", "mine").navigation();
        } else if (view == mLayoutMineMoney) {
            ARouter.getInstance().build("/mine/jt").navigation();
        } else if (view == mTvServiceOrderTitleAll || view == mIvServiceArrow) {
            // Service order list filter: 0 all, 110 to confirm, 120 to pay, 130 to serve, 150 to
            // review.
            ARouter.getInstance().build("/mine/order/fw/list").withInt("type", 0).navigation();
        } else if (view == mLayoutServiceUnSure) {
            ARouter.getInstance().build("/mine/order/fw/list").withInt("type", 110).navigation();
        } else if (view == mLayoutServiceUnPay) {
            ARouter.getInstance().build("/mine/order/fw/list").withInt("type", 120).navigation();
        } else if (view == mLayoutServiceUnService) {
            ARouter.getInstance().build("/mine/order/fw/list").withInt("type", 130).navigation();
        } else if (view == mLayoutServiceUnComment) {
            ARouter.getInstance().build("/mine/order/fw/list").withInt("type", 150).navigation();
        } else if (view == mTvGoodOrderTitleAll || view == mIvGoodOrderArrow) {
            // Goods order list filter: -1 all, 1 to pay, 2 to ship, 3 to receive; after-sale uses
            // its own helper.
            ARouter.getInstance().build("/mine/order/list").withInt("type", -1).navigation();
        } else if (view == mLayoutGoodOrderUnGet) {
            ARouter.getInstance().build("/mine/order/list").withInt("type", 3).navigation();
        } else if (view == mLayoutGoodOrderUnPay) {
            ARouter.getInstance().build("/mine/order/list").withInt("type", 1).navigation();
        } else if (view == mLayoutGoodOrderUnSend) {
            ARouter.getInstance().build("/mine/order/list").withInt("type", 2).navigation();
        } else if (view == mLayoutGoodOrderUnSale) {
            // 去售后列表
            RpNavigationUtil.goToAfterSale();
        }
    }

    /**
     * Pull-down re-runs all three data requests and also re-fetches popups.
     */
    @Override public void onRefresh(RefreshLayout refreshLayout) {
        dataRefresh();
        getActivityPop();
    }

    /**
     * Same three requests as initData, each reporting back on its own.
     */
    private void dataRefresh() {
        showUserInfo();
        showMenuInfo();
        showOrderAndLogical();
    }

    /**
     * Reacts to app-wide events; a null action would throw from the string switch.
     */
    @Override public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        String type = event.getAction();
        switch (type) {
            case "login_success":
                // After login everything is reloaded and popups are armed for the next resume.
                showUserInfo();
                showMenuInfo();
                showOrderAndLogical();
                isPopRequest = true;
                break;

            case "refresh_avatar_name":
                // Data must be a String array with the avatar URL at index 0 and nickname at 1;
                // any other shape throws here.
                String avatarName[] = (String[]) event.getData();
                String avatar = avatarName[0];
                String name = avatarName[1];
                // 刷新用户昵称和头像对应的
                GlideApp.with(getAttachActivity()).load(avatar).apply(ImageOptionUtils.getCircleAvatarOptions()).into(mIvAvatar);
                // 昵称
                mTvNickname.setText(name);
                // 缓存对应的信息
                MMKV mmkv = MMKV.defaultMMKV();
                mmkv.encode("user_nickname", name);
                mmkv.encode("user_avatar", avatar);
                break;

            case "activity_pop":
                // Visible now: fetch popups immediately and disarm; otherwise defer to the next
                // onResume.
                if (isVisible()) {
                    getActivityPop();
                    isPopRequest = false;
                } else {
                    isPopRequest = true;
                }
                break;
            case "home_click":
                // Only arms popups for the next resume; nothing is fetched here.
                isPopRequest = true;
                break;
        }

    }

    /**
     * 处理物流信息，展示
     */
    private void showLogisticsInfo(List<MineOrderApi.MineOandLBean.LogisticBean> list) {
        // 清空物流的部分
        mFlipper.removeAllViews();
        // 尝试做物流信息展示，否则做隐藏处理
        if (null != list && list.size() > 0) {
            // Any entry makes the block visible; the flipper was emptied above, so old entries
            // never remain.
            mLayoutLogistics.setVisibility(View.VISIBLE);
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            // 配置物流的各种信息
            for (MineOrderApi.MineOandLBean.LogisticBean item : list) {
                // One view per logistics entry, inflated without a parent and added in list order.
                View logisticView = layoutInflater.inflate(R.layout.ec_item_person_logistics, null);
                final AppCompatImageView logisticsImage = logisticView.findViewById(R.id.ivLogisticsImage);
                final AppCompatTextView logisticsContent = logisticView.findViewById(R.id.tvLogisticsAddress);
                final AppCompatTextView logisticsTime = logisticView.findViewById(R.id.tvLogisticsTime);
                String imgUrl = item.getGoods_img();
                String goodsName = item.getLogistic_content();
                String logisticTime = item.getLogistic_time();
                // 设置对应的信息
                logisticsTime.setText(logisticTime);
                logisticsContent.setText(goodsName);
                GlideApp.with(getContext()).load(imgUrl).apply(ImageOptionUtils.getNormalOptions()).into(logisticsImage);
                mFlipper.addView(logisticView);
                // Tapping an entry opens the logistics dialog for its order at 85% of screen
                // height; a 2000 px screen gives 1700 px.
                logisticView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        String order_sn = item.getOrder_sn();
                        Integer order_id = item.getOrder_id();
                        // 物流信息点击弹出物流弹窗
                        new FlowWatchDialog.Builder(getContext(), order_sn, order_id).setWidth(WindowManager.LayoutParams.MATCH_PARENT).setHeight((int)(ScreenUtils.getScreenHeight(getContext()) * 0.85))
                                                                                     .setGravity(Gravity.BOTTOM).show();
                    }
                });
            }
            // 两个物流以上自动切换
            if (list.size() > 1) {
                // Two or more entries rotate automatically; a single one stays still.
                mFlipper.startFlipping();
                // 当控件被添加到Window时调用
                if (!isFlipperListenerAdded) {
                    isFlipperListenerAdded = true;
                    // Flipping restarts when the header is attached to a window and stops when
                    // detached, so it does not run while off screen.
                    mFlipper.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
                            if (mFlipper != null) {
                                mFlipper.startFlipping();
                            }
                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                            if (mFlipper != null) {
                                mFlipper.stopFlipping();
                            }
                        }
                    });
                }
            } else {
                // Stops flipping left over from an earlier response that had several entries.
                mFlipper.stopFlipping();
            }
        } else {
            // A null or empty list hides the whole logistics block.
            mLayoutLogistics.setVisibility(View.GONE);
        }

    }

    /**
     * The first resume only sets isRefresh; every later resume reloads all data. Popups are
     * fetched only when armed, then disarmed.
     */
    @Override public void onResume() {
        super.onResume();
        if (isRefresh) {
            dataRefresh();
        } else {
            isRefresh = true;
        }
        if (isPopRequest) {
            getActivityPop();
            isPopRequest = false;
        }
    }

    /**
     * 获取商品弹窗管理
     */
    private void getActivityPop() {
        // Fetches popups for position 4 and builds one dialog per entry, queued in the order the
        // server's sequence lists.
        EasyHttp.get(this).api(new HomeIndexPopApi().setPopup_type(4)).request(new HttpCallback<HttpData<HomeIndexPopApi.Bean>>(this) {
            @Override public void onStart(Call call) {

            }

            @Override public void onSucceed(HttpData<HomeIndexPopApi.Bean> data) {
                if (data.isRequestSucceed()) {
                    // Drops the previous queue's references; a dialog already on screen is not
                    // dismissed by this.
                    pops.clear();
                    List<String> sequence = data.getData().getSequence();
                    HomeIndexPopApi.Bean.DrawBean draw = data.getData().getDraw();
                    List<HomeIndexPopApi.Bean.MarketingBean> marketing = data.getData().getMarketing();
                    List<HomeIndexPopApi.Bean.CouponIndexBean> coupon = data.getData().getCoupon();
                    // Order follows the sequence: ["draw", "coupon"] with two coupons gives [draw,
                    // c1, c2]. Each coupon and marketing entry becomes a dialog, draw gives one,
                    // and unknown types are ignored.
                    for (String type : sequence) {
                        if ("coupon".equals(type)) {
                            for (HomeIndexPopApi.Bean.CouponIndexBean couponBean : coupon) {
                                BaseDialog.Builder<IndexActivityDialog.Builder> builder = new IndexActivityDialog.Builder(getAttachActivity())
                                    .setImage(couponBean.getHome_img())
                                    .setCouponId(couponBean.getId())
                                    .setShowPosition(4)
                                    .setType("coupon")
                                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                                    .addOnDismissListener(new BaseDialog.OnDismissListener() {
                                        @Override public void onDismiss(BaseDialog baseDialog) {
                                            // Dismissing removes the dialog from the queue and
                                            // shows the new head, chaining the popups one after
                                            // another.
                                            pops.remove(baseDialog);
                                            if (pops.size() > 0) {
                                                pops.get(0).show();
                                            }
                                        }
                                    }).setGravity(Gravity.CENTER);

                                pops.add(builder.create());
                            }
                        } else if ("draw".equals(type)) {
                            BaseDialog.Builder<IndexActivityDialog.Builder> builder = new IndexActivityDialog.Builder(getAttachActivity())
                                .setImage(draw.getPop_up_img())
                                .setLinkUrl(draw.getDraw_prize_h5_url())
                                .setShowPosition(4)
                                .setType("draw")
                                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                                .setGravity(Gravity.CENTER)
                                .addOnDismissListener(new BaseDialog.OnDismissListener() {
                                    @Override public void onDismiss(BaseDialog baseDialog) {
                                        pops.remove(baseDialog);
                                        if (pops.size() > 0) {
                                            pops.get(0).show();
                                        }
                                    }
                                });
                            pops.add(builder.create());
                        } else if ("marketing".equals(type)) {
                            for (HomeIndexPopApi.Bean.MarketingBean marketingBean : marketing) {
                                BaseDialog.Builder<IndexActivityDialog.Builder> builder = new IndexActivityDialog.Builder(getAttachActivity())
                                    .setImage(marketingBean.getShow_img())
                                    .setShowPosition(4)
                                    .setId(marketingBean.getId())
                                    .setMarketingInfo(marketingBean.getLink_type(), marketingBean.getLink_params(), marketingBean.getLink_desc())
                                    .setType("marketing")
                                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                                    .setGravity(Gravity.CENTER)
                                    .addOnDismissListener(new BaseDialog.OnDismissListener() {
                                        @Override public void onDismiss(BaseDialog baseDialog) {
                                            pops.remove(baseDialog);
                                            if (pops.size() > 0) {
                                                pops.get(0).show();
                                            }
                                        }
                                    });
                                pops.add(builder.create());
                            }
                        }
                    }
                    // Only the head is shown here; the rest appear through the dismiss chain.
                    if (pops.size() > 0) {
                        pops.get(0).show();
                    }
                }
            }

            @Override public void onEnd(Call call) {

            }
        });

    }

    /**
     * Truncates text to a display width where ASCII counts 1 and other chars 2, adding "..." when
     * it overflows; null or empty input is returned unchanged.
     */
    private String handleText(String str, int number) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        int byteLen = 0;
        int charLen = 0;

        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // 非 ASCII 字符按 2 个长度计算
            if (c < 128) {
                byteLen++;
            } else {
                byteLen += 2;
            }
            // && binds before ||, so a wide char that overshoots by one is still kept. "ab中文" with
            // 4: 中 brings the width to 4, so charLen is 2; the total 6 exceeds 4, giving "ab中...".
            // With 3, 中 reaches 4, which is 3 + 1, giving the same result.
            if (number == byteLen || c >= 128 && (number + 1) == byteLen) {
                charLen = i;
            }
        }
        // Text that fits is returned untouched. If no index ever matched, charLen stays 0: "ab"
        // with 0 gives "a...".
        if (byteLen <= number) {
            return str;
        }
        return str.substring(0, charLen + 1) + "...";

    }

}
