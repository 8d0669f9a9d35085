/*
 * Builds a store manager's home screen: header with ID, area and balances, order and profit
 * figures for a chosen date range in service or team view, service order badges, a preview of the
 * order-grabbing hall with its on/off switch, and a server-driven tool menu. initData starts the
 * menu and store index loads. The index response picks the visible sections, sets commonType and
 * the date range, then chains the stats and service info requests. The hall preview needs
 * coordinates, taken from a stored address, an address event or device location. Pull-to-refresh
 * and later resumes repeat the loads, and popups show one at a time.
 */
package mall.orange.store.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.icu.text.MessageFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.joanzapata.iconify.widget.IconTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import mall.orange.store.R;
import mall.orange.store.adapter.MenusAdapter;
import mall.orange.store.adapter.StoreDateAdapter;
import mall.orange.store.adapter.StoreHomeHallListAdapter;
import mall.orange.store.api.OpenStoreGrabbleApi;
import mall.orange.store.api.StoreActivityNoticeApi;
import mall.orange.store.api.StoreHallListApi;
import mall.orange.store.api.StoreIndexApi;
import mall.orange.store.api.StoreMenuApi;
import mall.orange.store.api.StoreOrderApi;
import mall.orange.store.api.StoreServiceBaseInfoApi;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.aop.SingleClick;
import mall.orange.ui.api.AddressDetailApi;
import mall.orange.ui.api.AddressListApi;
import mall.orange.ui.api.HomeIndexPopApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.base.TitleBarFragment;
import mall.orange.ui.dialog.IndexActivityDialog;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.other.NewTips;
import mall.orange.ui.util.ConvertUtils;
import mall.orange.ui.util.EmptyUtils;
import mall.repai.city.base.BaseDialog;

import okhttp3.Call;

/**
 * description: 店长页面
 */
public final class StoreFragment extends TitleBarFragment<AppActivity> implements OnRefreshListener {

    /**
     * Plain factory that takes no arguments. All state comes from the requests made in initData
     * and in later refreshes.
     */
    public static StoreFragment newInstance() {
        return new StoreFragment();
    }

    /**
     * Pull-to-refresh container. getStoreIndex ends its refresh animation on both success and
     * failure; no other request touches it.
     */
    private SmartRefreshLayout smartRefresh;

    private ConstraintLayout layoutContent;
    private TitleBar titleBar;
    private ConstraintLayout layoutName;
    private TextView tvNickName;
    private ShapeLinearLayout layoutId;
    private TextView tvId;
    private TextView tvSheQu;
    private ImageView ivSheQu;
    private TextView tvIdCopy;
    private ShapeConstraintLayout layoutMoneyInfo;
    private ConstraintLayout layoutCanWithdraw;
    private TextView tvCanWithdraw;
    private TextView tvCanWithdrawName;
    private IconTextView ivCanWithdrawArrow;
    private View splitCanWithdraw;
    private ConstraintLayout layoutWaitMoney;
    private TextView tvWaitMoneyNumber;
    private TextView tvWaitMoneyName;
    private IconTextView ivWaitMoneyArrow;
    private ShapeConstraintLayout layoutTab;
    private ShapeTextView tvServiceDataTitle;
    private ShapeTextView tvTeamDataTitle;
    private ImageView ivDataShapeLeft;
    private ImageView ivDataShapeRight;
    private ShapeConstraintLayout layoutData;
    private RecyclerView recyclerDate;
    private TextView tvOrderNumber;
    private TextView tvOrderNumberTitle;
    private View split1;
    private TextView tvOrderMoney;
    private TextView tvOrderMoneyTitle;
    private View split2;
    private TextView tvProfitMoney;
    private TextView tvProfitMoneyTitle;
    private ShapeConstraintLayout layoutOrderGrabbingHallTeam;
    private View tvOrderGrabbingHallMenuTitleLine;
    private TextView tvOrderGrabbingHallMenuTitle;
    /**
     * Its listener sends a change to the server only while isNeedGrabbingRequest is armed, so code
     * that sets it must manage that flag.
     */
    private Switch switchGrabbing;
    private RecyclerView recyclerGrabbing;
    private ShapeButton btnGrabbing;
    private ShapeConstraintLayout layoutServiceOrder;
    private View tvServiceOrderMenuTitleLine;
    private TextView tvServiceOrderMenuTitle;
    private TextView tvServiceOrderMenuNumber;
    private IconTextView ivServiceOrderMenuArrow;
    private ConstraintLayout layoutServiceUnSure;
    private ImageView ivServiceUnSure;
    private ConstraintLayout layoutServiceUnPay;
    private ImageView ivServiceUnPay;
    private ConstraintLayout layoutServiceUnService;
    private ImageView ivServiceUnService;
    private ConstraintLayout layoutServiceUnComment;
    private ImageView ivServiceUnComment;
    private ShapeConstraintLayout layoutMineTeam;
    private View tvMenuTitleLine;
    private TextView tvMenuTitle;
    private RecyclerView recyclerView;
    private ShapeTextView tvServiceUnSureTip;
    private ShapeTextView tvServiceUnPayTip;
    private ShapeTextView tvServiceUnServiceTip;
    private ShapeTextView tvServiceUnCommentTip;

    /**
     * Queue of popup dialogs built by getActivityPop in the server's sequence order. Only the head
     * is shown. Each dialog's dismiss listener removes it and shows the new head, so the popups
     * appear one after another.
     */
    List<BaseDialog> pops = new ArrayList<>();

    /**
     * Created lazily by startLocation and reused by later calls. onDestroy stops it, releases it
     * and sets it back to null.
     */
    private AMapLocationClient mlocationClient;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store;
    }

    /**
     * Binds every view from fragment_store and sets up refresh, clicks, the grabbing switch and
     * the hall preview adapter. initData relies on recyclerView and recyclerDate being bound here.
     */
    @Override
    protected void initView() {
        smartRefresh = findViewById(R.id.smartRefresh);
        layoutContent = findViewById(R.id.layout_content);
        titleBar = findViewById(R.id.title_bar);
        layoutName = findViewById(R.id.layout_name);
        tvNickName = findViewById(R.id.tv_nick_name);
        layoutId = findViewById(R.id.layout_id);
        tvId = findViewById(R.id.tv_id);
        tvSheQu = findViewById(R.id.tv_shequ);
        ivSheQu = findViewById(R.id.iv_shequ_icon);
        tvIdCopy = findViewById(R.id.tv_id_copy);
        layoutMoneyInfo = findViewById(R.id.layout_money_info);
        layoutCanWithdraw = findViewById(R.id.layout_can_withdraw);
        tvCanWithdraw = findViewById(R.id.tv_can_withdraw);
        tvCanWithdrawName = findViewById(R.id.tv_can_withdraw_name);
        ivCanWithdrawArrow = findViewById(R.id.iv_can_withdraw_arrow);
        splitCanWithdraw = findViewById(R.id.split_can_withdraw);
        layoutWaitMoney = findViewById(R.id.layout_wait_money);
        tvWaitMoneyNumber = findViewById(R.id.tv_wait_money_number);
        tvWaitMoneyName = findViewById(R.id.tv_wait_money_name);
        ivWaitMoneyArrow = findViewById(R.id.iv_wait_money_arrow);
        layoutTab = findViewById(R.id.layout_tab);
        tvServiceDataTitle = findViewById(R.id.tv_service_data_title);
        tvTeamDataTitle = findViewById(R.id.tv_team_data_title);
        ivDataShapeLeft = findViewById(R.id.iv_data_shape_left);
        ivDataShapeRight = findViewById(R.id.iv_data_shape_right);
        layoutData = findViewById(R.id.layout_data);
        recyclerDate = findViewById(R.id.recycler_date);
        tvOrderNumber = findViewById(R.id.tv_order_number);
        tvOrderNumberTitle = findViewById(R.id.tv_order_number_title);
        split1 = findViewById(R.id.split1);
        tvOrderMoney = findViewById(R.id.tv_order_money);
        tvOrderMoneyTitle = findViewById(R.id.tv_order_money_title);
        split2 = findViewById(R.id.split2);
        tvProfitMoney = findViewById(R.id.tv_profit_money);
        tvProfitMoneyTitle = findViewById(R.id.tv_profit_money_title);
        layoutOrderGrabbingHallTeam = findViewById(R.id.layout_order_grabbing_hall_team);
        tvOrderGrabbingHallMenuTitleLine = findViewById(R.id.tv_order_grabbing_hall_menu_title_line);
        tvOrderGrabbingHallMenuTitle = findViewById(R.id.tv_order_grabbing_hall_menu_title);
        switchGrabbing = findViewById(R.id.switch_grabbing);
        recyclerGrabbing = findViewById(R.id.recyclerGrabbing);
        btnGrabbing = findViewById(R.id.btn_grabbing);
        layoutServiceOrder = findViewById(R.id.layout_service_order);
        tvServiceOrderMenuTitleLine = findViewById(R.id.tv_service_order_menu_title_line);
        tvServiceOrderMenuTitle = findViewById(R.id.tv_service_order_menu_title);
        tvServiceOrderMenuNumber = findViewById(R.id.tv_service_order_menu_number);
        ivServiceOrderMenuArrow = findViewById(R.id.iv_service_order_menu_arrow);
        layoutServiceUnSure = findViewById(R.id.layout_service_un_sure);
        ivServiceUnSure = findViewById(R.id.iv_service_un_sure);
        layoutServiceUnPay = findViewById(R.id.layout_service_un_pay);
        ivServiceUnPay = findViewById(R.id.iv_service_un_pay);
        layoutServiceUnService = findViewById(R.id.layout_service_un_service);
        ivServiceUnService = findViewById(R.id.iv_service_un_service);
        layoutServiceUnComment = findViewById(R.id.layout_service_un_comment);
        ivServiceUnComment = findViewById(R.id.iv_service_un_comment);
        layoutMineTeam = findViewById(R.id.layout_mine_team);
        tvMenuTitleLine = findViewById(R.id.tv_menu_title_line);
        tvMenuTitle = findViewById(R.id.tv_menu_title);
        recyclerView = findViewById(R.id.recyclerView);
        tvServiceUnSureTip = findViewById(R.id.tv_service_un_sure_tip);
        tvServiceUnPayTip = findViewById(R.id.tv_service_un_pay_tip);
        tvServiceUnServiceTip = findViewById(R.id.tv_service_un_service_tip);
        tvServiceUnCommentTip = findViewById(R.id.tv_service_un_comment_tip);
        // This fragment is the refresh listener, so a pull calls onRefresh. Load-more is off, so
        // the layout only does pull-to-refresh.
        smartRefresh.setOnRefreshListener(this);
        smartRefresh.setEnableLoadMore(false);
        // Only the views listed here reach onClick. The badge text views and the switch are not
        // included.
        setOnClickListener(btnGrabbing, layoutOrderGrabbingHallTeam, layoutServiceOrder, layoutServiceUnSure, layoutServiceUnPay
                , layoutServiceUnService, layoutServiceUnComment, layoutWaitMoney, layoutId, tvServiceDataTitle, tvTeamDataTitle, layoutCanWithdraw);
        // Every checked change lands here, whether it comes from the user or from setChecked in
        // code. When isNeedGrabbingRequest is true, the new state is sent to the server: checked
        // gives 1, unchecked gives 0. When the flag is false, the change is consumed without a
        // request and the flag is re-armed, so the next change is sent. The flag starts false.
        switchGrabbing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isNeedGrabbingRequest) {
                    checkGrabble(isChecked ? 1 : 0);
                } else {
                    isNeedGrabbingRequest = true;
                }
            }
        });

        // Hall preview list. getHallList fills it, and it is emptied item by item when grabbing is
        // turned off.
        hallAdapter = new StoreHomeHallListAdapter(getContext());

        recyclerGrabbing.setAdapter(hallAdapter);
    }

    /**
     * Coordinates of the point used for the hall list. They are kept as strings because they go
     * out as request parameters and route extras. They stay null until getDetail, startLocation or
     * an address_map_tip event sets them.
     */
    private String mlng, mLat;

    StoreHomeHallListAdapter hallAdapter;

    /**
     * Store ID from the last index response. A click on layoutId copies it to the clipboard, so
     * before the first response it copies 0.
     */
    private int userId;

    /**
     * {@link View.OnClickListener}
     */
    @SingleClick
    @Override
    public void onClick(View view) {

        // The hall card and its button both open the full hall list, passing the current
        // coordinates, address and city so that screen starts from the same point as the preview.
        // Values not yet resolved are passed as they are, which may be null or empty.
        if (view == layoutOrderGrabbingHallTeam || view == btnGrabbing) {
            ARouter.getInstance().build("/store/service/hall_list").withString("lng", mlng)
                    .withString("lat", mLat)
                    .withString("address", mAddress)
                    .withString("city", mCityName).navigation();
            return;
        }

        // Balance card opens the budget list. The pending-profit card further down opens the
        // earnings list.
        if (view == layoutCanWithdraw) {
            ARouter.getInstance().build("/store/service/budget_list").navigation();
            return;
        }

        if (view == layoutServiceOrder) {
            ARouter.getInstance().build("/store/service/order_list").navigation();
            return;
        }

        // The four status shortcuts open the same order list with index 1 to 4. The plain service
        // order entry above passes no index.
        if (view == layoutServiceUnSure) {
            ARouter.getInstance().build("/store/service/order_list").withInt("index", 1).navigation();
            return;
        }
        if (view == layoutServiceUnPay) {
            ARouter.getInstance().build("/store/service/order_list").withInt("index", 2).navigation();
            return;
        }
        if (view == layoutServiceUnService) {
            ARouter.getInstance().build("/store/service/order_list").withInt("index", 3).navigation();
            return;
        }
        if (view == layoutServiceUnComment) {
            ARouter.getInstance().build("/store/service/order_list").withInt("index", 4).navigation();
            return;
        }
        // Copies the store ID as plain text labelled id. This branch does not return, but none of
        // the later checks can match the same view, so nothing else runs.
        if (view == layoutId) {
            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("id", String.valueOf(userId));
            cm.setPrimaryClip(mClipData);
            ToastUtils.show("复制成功");

        }
        if (view == layoutWaitMoney) {
            ARouter.getInstance().build("/store/earnings/list").navigation();
            return;
        }

        if (view == tvServiceDataTitle) {
            // The selected look is only redrawn when the team tab is shown. With a single tab, the
            // click keeps commonType and just reloads the stats.
            if (tvTeamDataTitle.getVisibility() == View.VISIBLE) {
                commonType = 2;
                // 服务数据 选中效果
                float textSize = getResources().getDimension(R.dimen.sp_17);
                // getDimension returns pixels while setTextSize with a plain number takes sp. The
                // pixel value is therefore converted back to sp; otherwise the size would be
                // scaled twice on dense screens.
                int textSizeInt = ConvertUtils.px2sp(getContext(), textSize);
                tvServiceDataTitle.setTextSize(textSizeInt);
                tvServiceDataTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866));
                tvServiceDataTitle.getPaint().setFakeBoldText(true);
                tvServiceDataTitle.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.white))
                        .setTopLeftRadius(getResources().getDimension(R.dimen.dp_10))
                        .setTopRightRadius(0)
                        .buildBackgroundDrawable();
                // The selected tab gets a fixed width and no top margin. The other tab, set below,
                // gets width 0 and a top margin and is tied to the selected tab's edge, so it
                // fills the rest of the row and sits slightly lower.
                ConstraintLayout.LayoutParams serviceLp = (ConstraintLayout.LayoutParams) tvServiceDataTitle.getLayoutParams();
                serviceLp.topMargin = (int) getResources().getDimension(R.dimen.dp_0);
                serviceLp.width = (int) getResources().getDimension(R.dimen.dp_161);
                tvServiceDataTitle.setLayoutParams(serviceLp);
                // 团队数据 非选中效果
                float textSize2 = getResources().getDimension(R.dimen.sp_14);
                int textSizeInt2 = ConvertUtils.px2sp(getContext(), textSize2);
                tvTeamDataTitle.setTextSize(textSizeInt2);
                tvTeamDataTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color_646464));
                tvTeamDataTitle.getPaint().setFakeBoldText(false);
                tvTeamDataTitle.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.common_button_bg_color_f3f8f5))
                        .setTopLeftRadius(0)
                        .setTopRightRadius(getResources().getDimension(R.dimen.dp_10))
                        .buildBackgroundDrawable();
                ConstraintLayout.LayoutParams teamLp = (ConstraintLayout.LayoutParams) tvTeamDataTitle.getLayoutParams();
                teamLp.topMargin = (int) getResources().getDimension(R.dimen.dp_9);
                teamLp.width = 0;
                teamLp.leftToRight = R.id.tv_service_data_title;
                tvTeamDataTitle.setLayoutParams(teamLp);

                // Only one of the two shape images shows at a time. The left one goes with the
                // service tab being selected.
                ivDataShapeLeft.setVisibility(View.VISIBLE);
                ivDataShapeRight.setVisibility(View.GONE);

            }
            // Reloads the stats with the current commonType and date range. When only one tab is
            // shown, commonType is whatever getStoreIndex set.
            getOrderStat();
        } else if (view == tvTeamDataTitle) {
            // Team tab: commonType 1 makes getOrderStat ask for team figures. There is no
            // visibility check here, because a hidden view receives no clicks.
            commonType = 1;
            // 团队数据 选中效果
            tvTeamDataTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866));
            float textSize = getResources().getDimension(R.dimen.sp_17);
            int textSizeInt = ConvertUtils.px2sp(getContext(), textSize);
            tvTeamDataTitle.setTextSize(textSizeInt);
            tvTeamDataTitle.getPaint().setFakeBoldText(true);
            tvTeamDataTitle.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.white))
                    .setTopLeftRadius(0)
                    .setTopRightRadius(getResources().getDimension(R.dimen.dp_10))
                    .buildBackgroundDrawable();
            ConstraintLayout.LayoutParams teamLp = (ConstraintLayout.LayoutParams) tvTeamDataTitle.getLayoutParams();
            teamLp.topMargin = (int) getResources().getDimension(R.dimen.dp_0);
            teamLp.width = (int) getResources().getDimension(R.dimen.dp_161);
            // Clearing leftToRight lets the team tab keep its fixed width on its own side. The
            // rightToLeft constraint set below then stretches the service tab up to it.
            teamLp.leftToRight = ConstraintLayout.LayoutParams.UNSET;
            tvTeamDataTitle.setLayoutParams(teamLp);
            // 服务数据 未选中的效果
            float textSize2 = getResources().getDimension(R.dimen.sp_14);
            int textSizeInt2 = ConvertUtils.px2sp(getContext(), textSize2);
            tvServiceDataTitle.setTextSize(textSizeInt2);
            tvServiceDataTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color_646464));
            tvServiceDataTitle.getPaint().setFakeBoldText(false);
            tvServiceDataTitle.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.common_button_bg_color_f3f8f5))
                    .setTopLeftRadius(getResources().getDimension(R.dimen.dp_10))
                    .setTopRightRadius(0)
                    .buildBackgroundDrawable();
            ConstraintLayout.LayoutParams serviceLp = (ConstraintLayout.LayoutParams) tvServiceDataTitle.getLayoutParams();
            serviceLp.topMargin = (int) getResources().getDimension(R.dimen.dp_9);
            serviceLp.width = 0;
            serviceLp.rightToLeft = R.id.tv_team_data_title;
            tvServiceDataTitle.setLayoutParams(serviceLp);

            ivDataShapeLeft.setVisibility(View.GONE);
            ivDataShapeRight.setVisibility(View.VISIBLE);

            getOrderStat();
        }
    }

    MenusAdapter adapter;

    @Override
    protected void initData() {
        // Menu item clicks dispatch on the item key, and keys not listed do nothing. getMenu keeps
        // only items whose key has an icon, and every such key has a case here. Most entries open
        // a route; activity_notice first fetches the notice and then opens it in a web view.
        adapter = new MenusAdapter(getContext());
        adapter.setOnItemClickListener(((recyclerView, itemView, position) -> {
            switch (adapter.getItem(position).getKey()) {
                case "rank_manage":
                    ARouter.getInstance().build("/store/rank/list").navigation();
                    break;
                case "task":
                    ARouter.getInstance().build("/store/task/list").navigation();
                    break;
                case "team_manage":
                    ARouter.getInstance().build("/store/team/list").navigation();
                    break;
                case "verify_manage":
                    ARouter.getInstance().build("/store/apply/list").navigation();
                    break;
                case "profit_manage":
                    ARouter.getInstance().build("/store/money/manager").navigation();
                    break;
                case "management":
                    ARouter.getInstance().build("/store/manager").navigation();
                    break;
                case "activity_notice":
                    getActivityNoticeInfo();
                    break;
                case "order_manage":
                    ARouter.getInstance().build("/store/order/list").navigation();
                    break;
            }

        }));
        recyclerView.setAdapter(adapter);

        dateAdapter = new StoreDateAdapter(getContext());

        // Date chip click. Choosing an unselected chip marks it selected, clears every other chip
        // and copies its begin_at and end_at into the range used by getOrderStat. Clicking the
        // chip that is already selected skips the loop but still reloads the stats. Example: chips
        // [today*, week, month] and a click on position 1 give [today, week*, month] and the week
        // range.
        dateAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            MultipleItemEntity item = dateAdapter.getItem(position);

            if (!(Boolean) item.getField("selected")) {
                // 取消其他选中
                int index = 0;
                for (MultipleItemEntity entity : dateAdapter.getData()) {
                    if (position == index) {
                        // 设置选中
                        entity.setField("selected", true);
                        // setItem is called for each entry so the adapter redraws the changed
                        // rows.
                        dateAdapter.setItem(index, entity);
                        beginAt = (Integer) item.getField("begin_at");
                        endAt = (Integer) item.getField("end_at");
                    } else {
                        entity.setField("selected", false);
                        dateAdapter.setItem(index, entity);
                    }
                    index++;
                }
            }
            getOrderStat();
        });

        // Change animations are turned off on this list, so re-marking chips redraws them in place
        // without a cross-fade.
        recyclerDate.setAdapter(dateAdapter);
        ((SimpleItemAnimator) recyclerDate.getItemAnimator()).setSupportsChangeAnimations(false);


        // First loads. The store index response then fills the date chips and starts the stats
        // request, plus the service info request where that section shows.
        getMenu();
        getStoreIndex();
    }

    /**
     * 活动公告
     */
    private void getActivityNoticeInfo() {
        // Fetches the activity notice and opens it in the common web view route with a toolbar. A
        // blank title or content is replaced by a single space before it is passed on. If the
        // response has no data, nothing opens; a rejected or failed request only shows its
        // message.
        EasyHttp.get(this).api(new StoreActivityNoticeApi()).request(new OnHttpListener<HttpData<StoreActivityNoticeApi.Bean>>() {
            @Override
            public void onSucceed(HttpData<StoreActivityNoticeApi.Bean> data) {
                if (data.isRequestSucceed()) {
                    StoreActivityNoticeApi.Bean dataBean = data.getData();
                    if (dataBean != null) {
                        ARouter.getInstance().build("/common/webview/webview")
                                .withString("title", TextUtils.isEmpty(dataBean.getTitle()) ? " " : dataBean.getTitle())
                                .withString("data", TextUtils.isEmpty(dataBean.getContent()) ? " " : dataBean.getContent())
                                .withBoolean("toolbar", true)
                                .navigation();
                    }

                } else {
                    ToastUtils.show(data.getMessage());
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.getMessage());
            }
        });
    }


    /**
     * Address text for the hall list, set together with the coordinates. It starts empty rather
     * than null.
     */
    private String mAddress = "";
    /**
     * False until the first onResume. That first resume skips the refresh and leaves the loads
     * started by initData; every later resume reloads.
     */
    boolean isFirst;

    /**
     * Shown as the badge number on the verify_manage menu item when getMenu builds the list.
     */
    private int wait_verify_cnt;


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull reloads the menu and the index, and asks for popups again whatever isPopRequest
        // holds.
        dataRefresh();
        getActivityPop();
    }

    /**
     * Reloads the menu and the store index. The index response in turn refreshes the date chips
     * and the stats, and where visible, the service info and the hall preview.
     */
    private void dataRefresh() {
        getMenu();
        getStoreIndex();
    }

    StoreDateAdapter dateAdapter;

    /**
     * 店长首页
     */
    private void getStoreIndex() {
        // Loads the store header and its settings. The refresh animation is ended on both success
        // and failure. On success with store info, the header is filled, sections are shown or
        // hidden by auth_status and type, the tabs are restyled, and getOrderStat runs with the
        // range and commonType just set.
        EasyHttp.get(this).api(new StoreIndexApi()).request(new HttpCallback<HttpData<StoreIndexApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<StoreIndexApi.Bean> data) {
                if (smartRefresh != null) {
                    smartRefresh.finishRefresh();
                }
                if (data.isRequestSucceed()) {
                    StoreIndexApi.Bean.StoreInfoBean mStoreInfoData = data.getData().getStore_info();
                    if (mStoreInfoData != null) {
                        // dealDate runs next, before the getOrderStat call further down, so
                        // beginAt and endAt already hold the first date range when the stats are
                        // requested.
                        int storeType = mStoreInfoData.getType();
                        // 日期赋值
                        dealDate(data);
                        String name = mStoreInfoData.getUsername();
                        int id = mStoreInfoData.getId();
                        userId = id;
                        tvNickName.setText(name);
                        tvId.setText("ID:" + id);

                        // The area line and its icon are hidden when the managed area is empty.
                        // The text is set in either case.
                        if (TextUtils.isEmpty(mStoreInfoData.getManage_area())) {
                            tvSheQu.setVisibility(View.GONE);
                            ivSheQu.setVisibility(View.GONE);
                        } else {
                            tvSheQu.setVisibility(View.VISIBLE);
                            ivSheQu.setVisibility(View.VISIBLE);
                        }

                        tvSheQu.setText("辖区：" + mStoreInfoData.getManage_area());
                        String canWithdraw = mStoreInfoData.getBalance();
                        String waitMoney = mStoreInfoData.getWait_profit();
                        tvCanWithdraw.setText(canWithdraw);
                        tvWaitMoneyNumber.setText(waitMoney);

                        // 结算方式
                        int profitType = mStoreInfoData.getSettle_type();
                        //认证状态
                        int auth_status = mStoreInfoData.getAuth_status();

                        //团队信息
                        if (auth_status == 1 && storeType == 1) {//自营
                            // 只有自营
                            layoutMineTeam.setVisibility(View.GONE);
                            // auth_status 1 with type 1 shows only the service side. The team tab
                            // and team menu are hidden, service orders and the hall are shown, and
                            // commonType 2 asks for service figures.
                            tvTeamDataTitle.setVisibility(View.GONE);
                            tvServiceDataTitle.setVisibility(View.VISIBLE);
                            layoutServiceOrder.setVisibility(View.VISIBLE);
                            layoutOrderGrabbingHallTeam.setVisibility(View.VISIBLE);
                            // 显示自营数据，去掉团队数据布局
                            commonType = 2;
                            tvServiceDataTitle.setText("服务数据");
                            // Service counts and the grabbing switch load only in the branches
                            // where those sections are visible.
                            getServiceOrderInfo();

                        } else if (auth_status == 1 && storeType > 1) { //自营兼团队
                            // auth_status 1 with type above 1 shows both tabs and every section.
                            // The service view is preselected through commonType 2.
                            tvTeamDataTitle.setVisibility(View.VISIBLE);
                            tvServiceDataTitle.setVisibility(View.VISIBLE);
                            layoutOrderGrabbingHallTeam.setVisibility(View.VISIBLE);
                            layoutServiceOrder.setVisibility(View.VISIBLE);
                            layoutMineTeam.setVisibility(View.VISIBLE);
                            // 显示自营数据
                            commonType = 2;
                            getServiceOrderInfo();

                        } else if (auth_status == 0 && storeType > 1) {
                            // 只有团队
                            tvTeamDataTitle.setVisibility(View.GONE);
                            // auth_status 0 with type above 1 keeps only the service view,
                            // relabelled as team data. The hall and service order sections are
                            // hidden, commonType 1 asks for team figures, and getServiceOrderInfo
                            // is not called. Any other combination, such as auth_status 0 with
                            // type 1, changes no visibility and keeps the previous commonType.
                            tvServiceDataTitle.setVisibility(View.VISIBLE);
                            tvServiceDataTitle.setText("团队数据");
                            layoutOrderGrabbingHallTeam.setVisibility(View.GONE);
                            layoutServiceOrder.setVisibility(View.GONE);
                            layoutMineTeam.setVisibility(View.VISIBLE);

                            // 显示团队数据
                            commonType = 1;
                        }

                        // Restyles the tabs on every index load. With both tabs visible, the
                        // service tab is drawn selected and the team tab unselected, matching
                        // commonType 2 set above. With one tab, the service view is drawn selected
                        // whatever label it carries. A team selection the user made before a
                        // refresh is therefore reset.
                        if (tvTeamDataTitle.getVisibility() == View.VISIBLE
                                && tvServiceDataTitle.getVisibility() == View.VISIBLE) {
                            // 服务数据 选中效果
                            float textSize = getResources().getDimension(R.dimen.sp_17);
                            int textSizeInt = ConvertUtils.px2sp(getContext(), textSize);
                            tvServiceDataTitle.setTextSize(textSizeInt);
                            tvServiceDataTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866));
                            tvServiceDataTitle.getPaint().setFakeBoldText(true);
                            tvServiceDataTitle.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.white))
                                    .setTopLeftRadius(getResources().getDimension(R.dimen.dp_10))
                                    .setTopRightRadius(0)
                                    .buildBackgroundDrawable();
                            ConstraintLayout.LayoutParams serviceLp = (ConstraintLayout.LayoutParams) tvServiceDataTitle.getLayoutParams();
                            serviceLp.topMargin = (int) getResources().getDimension(R.dimen.dp_0);
                            serviceLp.width = (int) getResources().getDimension(R.dimen.dp_161);
                            tvServiceDataTitle.setLayoutParams(serviceLp);
                            // 团队数据 非选中效果
                            float textSize2 = getResources().getDimension(R.dimen.sp_14);
                            int textSizeInt2 = ConvertUtils.px2sp(getContext(), textSize2);
                            tvTeamDataTitle.setTextSize(textSizeInt2);
                            tvTeamDataTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color_646464));
                            tvTeamDataTitle.getPaint().setFakeBoldText(false);
                            tvTeamDataTitle.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.common_button_bg_color_f3f8f5))
                                    .setTopLeftRadius(0)
                                    .setTopRightRadius(getResources().getDimension(R.dimen.dp_10))
                                    .buildBackgroundDrawable();
                            ConstraintLayout.LayoutParams teamLp = (ConstraintLayout.LayoutParams) tvTeamDataTitle.getLayoutParams();
                            teamLp.topMargin = (int) getResources().getDimension(R.dimen.dp_9);
                            teamLp.width = 0;
                            teamLp.leftToRight = R.id.tv_service_data_title;
                            tvTeamDataTitle.setLayoutParams(teamLp);

                            ivDataShapeLeft.setVisibility(View.VISIBLE);
                            ivDataShapeRight.setVisibility(View.GONE);
                        } else {
                            // 服务数据 选中效果
                            float textSize = getResources().getDimension(R.dimen.sp_17);
                            int textSizeInt = ConvertUtils.px2sp(getContext(), textSize);
                            tvServiceDataTitle.setTextSize(textSizeInt);
                            tvServiceDataTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866));
                            tvServiceDataTitle.getPaint().setFakeBoldText(true);
                            tvServiceDataTitle.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.white))
                                    .setTopLeftRadius(getResources().getDimension(R.dimen.dp_10))
                                    .setTopRightRadius(0)
                                    .buildBackgroundDrawable();
                            ConstraintLayout.LayoutParams serviceLp = (ConstraintLayout.LayoutParams) tvServiceDataTitle.getLayoutParams();
                            serviceLp.topMargin = (int) getResources().getDimension(R.dimen.dp_0);
                            serviceLp.width = (int) getResources().getDimension(R.dimen.dp_161);
                            tvServiceDataTitle.setLayoutParams(serviceLp);

                            // With one tab, only the service view's style is set; the team view is
                            // hidden, so its style is left as it was.
                            ivDataShapeLeft.setVisibility(View.VISIBLE);
                            ivDataShapeRight.setVisibility(View.GONE);
                        }

                        // 获取订单
                        getOrderStat();

                        // 结算方式为 4 时不显示接单大厅
                        if (profitType == 4) {
                            // This check comes after the role branches, so settle type 4 hides the
                            // hall even where a branch above made it visible.
                            layoutOrderGrabbingHallTeam.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // A rejected response only shows the server message. The refresh animation was
                    // already stopped at the top of onSucceed.
                    ToastUtils.show(data.getMessage());
                }
            }

            @Override
            public void onFail(Exception e) {
                if (smartRefresh != null) {
                    smartRefresh.finishRefresh();
                }
                ToastUtils.show(e.getMessage());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 888 with RESULT_OK reloads the menu and the index. Other results only reach
        // the base class.
        if (requestCode == 888 && resultCode == Activity.RESULT_OK) {
            dataRefresh();
        }
    }

    /**
     * 处理日期
     */
    private void dealDate(HttpData<StoreIndexApi.Bean> data) {

        // The map is a LinkedHashMap, so chips follow the server's key order. Entries that
        // EmptyUtils treats as empty are skipped without advancing i. The first non-empty entry is
        // therefore the one preselected, and its range seeds beginAt and endAt. Example: keys a
        // (empty), b, c give chips [b selected, c] and b's range. A missing map leaves the chips
        // and the range as they were.
        LinkedHashMap<String, StoreIndexApi.Bean.DateConfBean> mDateConf = data.getData().getDate_conf();
        if (mDateConf != null) {
            List<MultipleItemEntity> multipleItemEntityArray = new ArrayList<>();
            int i = 0;
            for (String key : mDateConf.keySet()) {

                StoreIndexApi.Bean.DateConfBean dateConfBean = mDateConf.get(key);

                if (EmptyUtils.isNotEmpty(dateConfBean)) {
                    // Each chip carries the begin_at and end_at values that become the request
                    // range, plus separate begin and end time values and its own selected flag.
                    multipleItemEntityArray.add(MultipleItemEntity.builder()
                            .setField("title", dateConfBean.getName())
                            .setField("begin_at", dateConfBean.getBegin_at())
                            .setField("begin_at_time", dateConfBean.getBegin_time())
                            .setField("end_at", dateConfBean.getEnd_at())
                            .setField("end_at_time", dateConfBean.getEnd_time())
                            .setField("selected", i == 0)
                            .build());
                    if (i == 0) {
                        beginAt = dateConfBean.getBegin_at();
                        endAt = dateConfBean.getEnd_at();
                    }

                    i++;
                }

            }

            // Replaces all chips at once. The click handler later edits them in place.
            dateAdapter.setData(multipleItemEntityArray);
        }


    }

    /**
     * 菜单接口
     */
    private void getMenu() {

        // Requests the store menu and keeps only items with a known key. Each kept item gets its
        // drawable resource ID, stored as a string in url; unknown keys are dropped. Example: keys
        // [task, foo, rank_manage] give two items, task and rank_manage, in server order. The
        // result replaces the adapter data.
        EasyHttp.get(this).api(new StoreMenuApi().setType("store")).request(new HttpCallback<HttpData<List<StoreMenuApi.Bean>>>(this) {

            @Override
            public void onSucceed(HttpData<List<StoreMenuApi.Bean>> data) {
                if (data.isRequestSucceed()) {
                    List<StoreMenuApi.Bean> menus = data.getData();

                    List<StoreMenuApi.Bean> menuList = new ArrayList<>();

                    for (StoreMenuApi.Bean bean : menus) {
                        int icon = -1;
                        switch (bean.getKey()) {
                            case "verify_manage":
                                icon = R.drawable.store_icon_tool_verify;
                                // The verify entry is the only one given a badge number, taken
                                // from wait_verify_cnt.
                                bean.setNumber(wait_verify_cnt);
                                break;
                            case "team_manage":
                                icon = R.drawable.store_icon_tool_team;
                                break;
                            case "order_manage":
                                icon = R.drawable.store_icon_tool_order;
                                break;
                            case "task":
                                icon = R.drawable.store_icon_tool_task;
                                break;
                            case "profit_manage":
                                icon = R.drawable.store_icon_tool_profit;
                                break;
                            case "rank_manage":
                                icon = R.drawable.store_icon_tool_rank;
                                break;
                            case "management":
                                icon = R.drawable.store_icon_tool_mana;
                                break;
                            case "activity_notice":
                                icon = R.drawable.store_icon_tool_activity_reward;
                                break;
                        }
                        if (icon != -1) {
                            bean.setUrl(String.valueOf(icon));
                            menuList.add(bean);
                        }
                    }

                    adapter.setData(menuList);
                } else {
                    ToastUtils.show(data.getMessage());
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * 服务单基本信息
     */
    private void getServiceOrderInfo() {
        // Loads the service order counts and the grabbing setting. The counts feed the today
        // summary and the four status badges. The setting syncs the switch and then either loads
        // the hall preview or empties it.
        EasyHttp.get(this).api(new StoreServiceBaseInfoApi()).request(new HttpCallback<HttpData<StoreServiceBaseInfoApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<StoreServiceBaseInfoApi.Bean> data) {
                if (data.isRequestSucceed()) {
                    StoreServiceBaseInfoApi.Bean.OrderStatBean orderStat = data.getData().getOrder_stat();
                    if (orderStat != null) {
                        int wait_confirm_cnt = orderStat.getWait_confirm_cnt();
                        int wait_service_cnt = orderStat.getWait_service_cnt();
                        int ing_service_cnt = orderStat.getIng_service_cnt();
                        int finish_service_cnt = orderStat.getFinish_service_cnt();
                        int today_ing_service_cnt = orderStat.getToday_ing_service_cnt();
                        int today_wait_service_cnt = orderStat.getToday_wait_service_cnt();
                        // The summary names only today's nonzero counts. Waiting 2 and in service
                        // 1 give both parts; waiting 0 and in service 3 give only the in-service
                        // part; both 0 clear the text.
                        if (today_wait_service_cnt > 0 && today_ing_service_cnt > 0) {
                            tvServiceOrderMenuNumber.setText(MessageFormat.format("(今日:待服务{0}笔，服务中{1}笔)", today_wait_service_cnt, today_ing_service_cnt));
                        } else if (today_wait_service_cnt > 0) {
                            tvServiceOrderMenuNumber.setText(MessageFormat.format("(今日:待服务{0}笔)", today_wait_service_cnt));
                        } else if (today_ing_service_cnt > 0) {
                            tvServiceOrderMenuNumber.setText(MessageFormat.format("(今日:服务中{0}笔)", today_ing_service_cnt));
                        } else {
                            tvServiceOrderMenuNumber.setText("");
                        }
                        // Each count goes to the badge of the status shortcut in the same
                        // position: waiting for confirmation, waiting for service, in service,
                        // finished.
                        showServiceBadge(wait_confirm_cnt, tvServiceUnSureTip);
                        showServiceBadge(wait_service_cnt, tvServiceUnPayTip);
                        showServiceBadge(ing_service_cnt, tvServiceUnServiceTip);
                        showServiceBadge(finish_service_cnt, tvServiceUnCommentTip);
                    }

                    StoreServiceBaseInfoApi.Bean.OrderSetBean orderSet = data.getData().getOrder_set();
                    if (orderSet != null) {
                        int is_open_order = orderSet.getIs_open_order();
                        // setChecked only calls the listener when the state actually changes, and
                        // that call, made by code, must not reach the server. Without a change the
                        // flag stays armed for the user's next toggle.
                        isNeedGrabbingRequest = switchGrabbing.isChecked() == (is_open_order == 1);
                        switchGrabbing.setChecked(is_open_order == 1);
                        // With grabbing open, the location is resolved and the hall preview
                        // loaded. With it closed, the preview is emptied.
                        if (is_open_order == 1) {
                            getDetail();
                        } else {
                            // The count is read once before the loop because each removal shrinks
                            // the adapter. Removing index 0 that many times empties it; for
                            // example, 2 items means two removals.
                            int count = hallAdapter.getItemCount();
                            for (int i = 0; i < count; i++) {
                                hallAdapter.removeItem(0);
                            }
                        }
                    }
                } else {
                    ToastUtils.show(data.getMessage());
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * Shows the count on the badge, capped as text: 5 shows 5, 150 shows 99+, and zero or a
     * negative count hides the badge.
     */
    private void showServiceBadge(int count, ShapeTextView textView) {
        if (count > 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(count > 99 ? "99+" : String.valueOf(count));
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Selected date range for getOrderStat. These are boxed, so they stay null until dealDate or a
     * chip click sets them, and a stats request made before then passes null.
     */
    Integer beginAt, endAt;
    /**
     * Set by the role branches in getStoreIndex and by the tab clicks. Only getOrderStat reads it,
     * when it builds its request.
     */
    private int commonType = 2; // 1团队，2服务

    /**
     * 获取订单
     */
    private void getOrderStat() {
        // Requests the order count, order amount and profit for the current beginAt, endAt and
        // commonType, taken at call time. The three figures are filled from the response and left
        // as they were when order_stat is absent.
        EasyHttp.get(this).api(new StoreOrderApi().setBegin_at(beginAt).setEnd_at(endAt).setCommon_type(commonType)).request(new HttpCallback<HttpData<StoreOrderApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<StoreOrderApi.Bean> data) {

                if (data.isRequestSucceed()) {
                    StoreOrderApi.Bean.OrderStatBean orderStat = data.getData().getOrder_stat();
                    if (orderStat != null) {
                        String total_order_amount = orderStat.getOrder_amount();
                        String total_profit_amount = orderStat.getProfit_amount();
                        int order_cnt = orderStat.getOrder_cnt();

                        tvProfitMoney.setText(total_profit_amount);
                        tvOrderMoney.setText(total_order_amount);
                        tvOrderNumber.setText(String.valueOf(order_cnt));
                    }
                } else {
                    ToastUtils.show(data.getMessage());
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.getMessage());
            }
        });
    }

    //弹窗

    boolean isPopRequest = true;

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * The first resume only sets isFirst; each later one reloads the menu and index. Popups load
     * when isPopRequest is set, and the flag is then cleared. It is set at start, after
     * login_success or home_click, and after an activity_pop event received while hidden.
     * Exceptions thrown directly by these calls are caught and printed instead of propagating.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (isFirst) {
                isMemberInfoJump = false;
                dataRefresh();
            } else {
                isFirst = true;
            }
            if (isPopRequest) {
                getActivityPop();
                isPopRequest = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否需要刷新接单大厅的坐标信息
     */
    private boolean isRefreshHallLocation = true;

    /**
     * login_success and home_click only arm isPopRequest for the next resume. activity_pop loads
     * popups at once if the fragment is visible, otherwise it defers them to the next resume.
     * address_map_tip takes a chosen place as the hall location. It stores address, city and
     * coordinates and clears isRefreshHallLocation, so the next getDetail uses them instead of the
     * stored address or device location. Other actions are ignored here.
     */
    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        switch (event.getAction()) {
            case "login_success":
            case "home_click":
                isPopRequest = true;
                break;
            case "activity_pop":
                if (isVisible()) {
                    getActivityPop();
                    isPopRequest = false;
                } else {
                    isPopRequest = true;
                }
                break;
            case "address_map_tip":
                NewTips tips = (NewTips) event.getData();
                mAddress = tips.getAddress();
                isRefreshHallLocation = false;
                // The city falls back to city_name when city is empty.
                if (TextUtils.isEmpty(tips.getCity())) {
                    mCityName = tips.getCity_name();
                } else {
                    mCityName = tips.getCity();
                }
                // Concatenating with an empty string turns the numeric values into strings, the
                // form the hall request and the route take.
                mLat = "" + tips.getLat();
                mlng = "" + tips.getLnt();
                break;
        }
    }

    private boolean isMemberInfoJump = true;

    /**
     * When armed, the next checked change of switchGrabbing is sent to the server. Code that calls
     * setChecked clears the flag first whenever that call will change the state. The listener
     * re-arms it after consuming one change.
     */
    private boolean isNeedGrabbingRequest;

    /**
     * Sends the new grabbing state, 1 for open and 0 for closed. On success, the state echoed in
     * the response, compared with the string 1, decides whether the hall preview loads or is
     * emptied. On a rejected or failed request, the switch is set back to the opposite of what was
     * sent, with the flag cleared so the revert sends no second request. Example: the user turns
     * it on, the request fails, and setChecked(false) reaches the listener with the flag false,
     * which only re-arms it.
     */
    private void checkGrabble(int is_open_order) {
        EasyHttp.post(this).api(new OpenStoreGrabbleApi().setIs_open_order(is_open_order)).request(new HttpCallback<HttpData<OpenStoreGrabbleApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<OpenStoreGrabbleApi.Bean> data) {
                super.onSucceed(data);
                if (data.isRequestSucceed()) {
                    if ("1".equals(data.getData().getOrder_set().getIs_open_order())) {
                        getDetail();
                    } else {
                        int count = hallAdapter.getItemCount();
                        for (int i = 0; i < count; i++) {
                            hallAdapter.removeItem(0);
                        }
                    }
                } else {
                    isNeedGrabbingRequest = false;
                    switchGrabbing.setChecked(is_open_order == 0);
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                isNeedGrabbingRequest = false;
                switchGrabbing.setChecked(is_open_order == 0);
            }
        });
    }

    /**
     * Requests hall items with status 0 near mLat and mlng, with page size 2, and replaces the
     * preview data on success. Every path through getDetail and startLocation ends in this call
     * once that pass has set the coordinates.
     */
    private void getHallList() {
        EasyHttp.get(this).api(new StoreHallListApi().setStatus(0).setLat(mLat).setLng(mlng).setPage_size(2)).request(new HttpCallback<HttpData<StoreHallListApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<StoreHallListApi.Bean> data) {
                super.onSucceed(data);
                if (data.isRequestSucceed()) {
                    List<StoreHallListApi.Bean.ItemsBean> list = data.getData().getItems();
                    hallAdapter.setData(list);
                }
            }
        });
    }

    /**
     * City for the hall list route, filled together with the coordinates; it starts empty.
     */
    private String mCityName = "";

    /**
     * Requests popup type 3 and queues dialogs in the order given by sequence. coupon and
     * marketing add one dialog per item, draw adds one dialog, and other names add none. The queue
     * is cleared first, so a repeat load replaces the earlier set. Example: sequence [draw,
     * coupon] with two coupons queues draw, coupon 1, coupon 2.
     */
    private void getActivityPop() {
        EasyHttp.get(this).api(new HomeIndexPopApi().setPopup_type(3)).request(new HttpCallback<HttpData<HomeIndexPopApi.Bean>>(this) {

            // These empty overrides replace whatever the callback does by default when the request
            // starts and ends.
            @Override
            public void onStart(@NonNull Call call) {

            }

            @Override
            public void onEnd(@NonNull Call call) {

            }

            @Override
            public void onSucceed(HttpData<HomeIndexPopApi.Bean> data) {
                if (data.isRequestSucceed()) {
                    pops.clear();
                    List<String> sequences = data.getData().getSequence();
                    HomeIndexPopApi.Bean.DrawBean drawBeans = data.getData().getDraw();
                    List<HomeIndexPopApi.Bean.MarketingBean> marketingBeans = data.getData().getMarketing();
                    List<HomeIndexPopApi.Bean.CouponIndexBean> couponBeans = data.getData().getCoupon();

                    for (String sequence : sequences) {
                        if ("coupon".equals(sequence)) {
                            for (HomeIndexPopApi.Bean.CouponIndexBean bean : couponBeans) {
                                BaseDialog.Builder builder = new IndexActivityDialog.Builder(getAttachActivity())
                                        .setImage(bean.getHome_img())
                                        .setCouponId(bean.getId())
                                        .setShowPosition(4)
                                        .setType("coupon")
                                        .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                                        .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                                        .addOnDismissListener(new BaseDialog.OnDismissListener() {
                                            @Override
                                            public void onDismiss(BaseDialog dialog) {
                                                // Removing the dismissed dialog makes the next
                                                // queued one the head, which is shown at once. When
                                                // the list is empty the chain stops.
                                                pops.remove(dialog);
                                                if (pops.size() > 0) {
                                                    pops.get(0).show();
                                                }
                                            }
                                        })
                                        .setGravity(Gravity.CENTER);
                                pops.add(builder.create());
                            }
                        } else if ("draw".equals(sequence)) {
                            BaseDialog.Builder builder = new IndexActivityDialog.Builder(getAttachActivity())
                                    .setImage(drawBeans.getPop_up_img())
                                    .setLinkUrl(drawBeans.getDraw_prize_h5_url())
                                    .setShowPosition(3)
                                    .setType("draw")
                                    .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                                    .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                                    .setGravity(Gravity.CENTER)
                                    .addOnDismissListener(new BaseDialog.OnDismissListener() {
                                        @Override
                                        public void onDismiss(BaseDialog dialog) {
                                            pops.remove(dialog);
                                            if (pops.size() > 0) {
                                                pops.get(0).show();
                                            }
                                        }
                                    });
                            pops.add(builder.create());
                        } else if ("marketing".equals(sequence)) {
                            for (HomeIndexPopApi.Bean.MarketingBean bean : marketingBeans) {
                                BaseDialog.Builder builder = new IndexActivityDialog.Builder(getAttachActivity())
                                        .setImage(bean.getShow_img())
                                        .setShowPosition(3)
                                        .setId(bean.getId())
                                        .setMarketingInfo(bean.getLink_type(), bean.getLink_params(), bean.getLink_desc())
                                        .setType("marketing")
                                        .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                                        .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                                        .setGravity(Gravity.CENTER)
                                        .addOnDismissListener(new BaseDialog.OnDismissListener() {
                                            @Override
                                            public void onDismiss(BaseDialog dialog) {
                                                pops.remove(dialog);
                                                if (pops.size() > 0) {
                                                    pops.get(0).show();
                                                }
                                            }
                                        });
                                pops.add(builder.create());
                            }

                        }
                    }

                    // Starts the chain by showing only the head; the dismiss listeners show the
                    // rest.
                    if (pops.size() > 0) {
                        pops.get(0).show();
                    }

                }

            }
        });
    }

    /**
     * Resolves the hall location, then loads the hall list. A stored service_address_id above 0 is
     * fetched as an address detail; with none stored, a single device fix is taken. If an
     * address_map_tip event cleared isRefreshHallLocation, that event's coordinates are used once
     * and the flag goes back to true, so the following call resolves afresh.
     */
    private void getDetail() {
        int id = MMKV.defaultMMKV().decodeInt("service_address_id", 0);
        if (id > 0) {
            if (isRefreshHallLocation) {
                // A loading dialog is shown for the length of the detail request.
                EasyHttp.get(this).api(new AddressDetailApi().setId(id)).request(new OnHttpListener<HttpData<AddressListApi.Bean.AddressBean>>() {

                    @Override
                    public void onSucceed(HttpData<AddressListApi.Bean.AddressBean> data) {
                        // A rejected response still loads the hall list with whatever coordinates
                        // were set before. Only a failed request falls back to device location.
                        if (data.isRequestSucceed()) {
                            AddressListApi.Bean.AddressBean dataBean = data.getData();

                            mlng = "" + dataBean.getLng();
                            mLat = "" + dataBean.getLat();
                            mAddress = dataBean.getAddress();
                            mCityName = dataBean.getCity();
                        } else {

                            ToastUtils.show(data.getMessage());
                        }
                        getHallList();
                    }

                    @Override
                    public void onFail(Exception e) {
                        startLocation();
                    }

                    @Override
                    public void onStart(@NonNull Call call) {
                        showDialog();
                    }

                    @Override
                    public void onEnd(@NonNull Call call) {
                        hideDialog();
                    }
                });
            } else {
                isRefreshHallLocation = true;
                getHallList();
            }
        } else {
            if (isRefreshHallLocation) {
                startLocation();
            } else {
                isRefreshHallLocation = true;
                getHallList();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops and releases the location client before the base class tears down. Clearing the
        // field means a later startLocation would create a new client.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
        super.onDestroy();
    }

    /**
     * Fixed fallback point used when no location can be obtained. The coordinates are written as
     * strings, like those from the other sources.
     */
    private void setDefalutAddressInfo() {
        mlng = 117.2843 + "";
        mLat = 34.2060 + "";
        mAddress = "徐州人民政府";
        mCityName = "徐州";
    }

    /**
     * Asks for one location fix. A fix with error code 0 supplies coordinates, address and city; a
     * null or failed fix uses the fixed fallback point. Either way the listener then loads the
     * hall list. If creating or starting the client throws, the fallback point is used and the
     * list loads at once.
     */
    private void startLocation() {
        try {
            if (mlocationClient == null) {
                mlocationClient = new AMapLocationClient(getContext());
            }
            // 单次定位
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setOnceLocation(true);
            mlocationClient.setLocationOption(option);
            mlocationClient.setLocationListener(amapLocation -> {
                if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                    mlng = "" + amapLocation.getLongitude();
                    mLat = "" + amapLocation.getLatitude();
                    mAddress = amapLocation.getAddress();
                    mCityName = amapLocation.getCity();
                } else {
                    setDefalutAddressInfo();
                }
                getHallList();
            });
            mlocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
            setDefalutAddressInfo();
            getHallList();
        }
    }

}
