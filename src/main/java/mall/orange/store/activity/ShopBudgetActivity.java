/*
 * Shows a store's income and expense records as two pages in a ViewPager2 with a tab indicator, a
 * balance line, a withdraw button and a time filter. Each page has its own filter state in
 * objectList, indexed by page position. The title bar's right button toggles the filter panel and
 * loads the current page's saved filter into the widget. Confirming stores the chosen range on
 * that page's object and posts it on the default EventBus under "shop_budge_refresh". The setup
 * methods that initData calls rely on the views that initView looks up.
 */
package mall.orange.store.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.shape.view.ShapeButton;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mall.orange.store.R;
import mall.orange.store.fragment.BudgetListDelegate;
import mall.orange.ui.adapter.SortPagerAdapter;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.util.ConvertUtils;
import mall.orange.ui.util.ViewPager2Helper;
import mall.orange.ui.widget.fillter.AutoConverChooseObject;
import mall.orange.ui.widget.fillter.FilterWidget;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * 店铺收支
 */
public class ShopBudgetActivity extends AppActivity {
    private TitleBar mToolbar;
    private CoordinatorLayout mCoordinatorLayout;
    private View mLayoutChoose;
    private AppCompatTextView mTv5, mTvMoney;
    private ShapeButton mTvActionWithDraw;
    private MagicIndicator mMagicIndicator;
    private ViewPager2 mViewpager;
    private FilterWidget mFillterWidget;
    /**
     * These two are created with types 1 and 2 and are also the two entries of mDelegates, in that
     * order.
     */
    private BudgetListDelegate delegateIncome,delegatePay;

    private List<String> mTitles = new ArrayList<>();
    /**
     * Holds one filter state per tab, in the same order as mTitles. Each object's index is its
     * position plus one, which matches the type given to that page.
     */
    private List<AutoConverChooseObject> objectList = new ArrayList<>();
    private List<Fragment> mDelegates = new ArrayList<>();
    /**
     * After each confirm or reset, this refers to the objectList entry for the page that was
     * current at the time.
     */
    AutoConverChooseObject object = new AutoConverChooseObject();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_buddge;
    }

    @Override
    protected void initView() {
        mToolbar = (TitleBar) findViewById(R.id.toolbar);
        mCoordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        mLayoutChoose = (View) findViewById(R.id.layoutChoose);
        mTv5 = (AppCompatTextView) findViewById(R.id.tv5);
        mTvMoney = (AppCompatTextView) findViewById(R.id.tvMoney);
        mTvActionWithDraw = (ShapeButton) findViewById(R.id.tvActionWithDraw);
        mMagicIndicator = (MagicIndicator) findViewById(R.id.magicIndicator);
        mViewpager = (ViewPager2) findViewById(R.id.viewpager);
        mFillterWidget = (FilterWidget) findViewById(R.id.fillterWidget);
        // 设置点击侦听
        setOnClickListener(mTvActionWithDraw);
        mToolbar.setOnTitleBarListener(new OnTitleBarListener() {

            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onRightClick(View v) {
                // The panel and the filter widget are toggled together, based on the panel's
                // current state. When the panel is opening (it was GONE), the widget is filled
                // with the current page's saved values, so each tab shows its own filter.
                int visibility = mLayoutChoose.getVisibility();
                mLayoutChoose.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
                mFillterWidget.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
                if (visibility == View.GONE) {
                    // This local variable reads the page's entry and leaves the field of the same
                    // name unchanged.
                    AutoConverChooseObject object = objectList.get(mViewpager.getCurrentItem());
                    mFillterWidget.setData(object.timeType, object.timeTypeTitle, object.startTimeStr, object.endTimeStr);
                }
            }
        });
    }

    @Override
    protected void initData() {
        initTitles();
        initMagicIndicator();
        initFillter();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mTvActionWithDraw) {//提现
            ARouter.getInstance().build("/mine/pay/withdraw/account")
                    .withInt("pathType", 1)
                    .withInt("index", 0)
                    .withInt("type", 1)
                    .navigation();
        }
    }

    private void initTitles() {
        mTitles.add("收入");
        mTitles.add("支出");
        // Types 1 and 2 line up with the income and expense titles added just above, so the page
        // at position i belongs to title i.
        delegateIncome = BudgetListDelegate.newInstance(1);
        delegatePay = BudgetListDelegate.newInstance(2);
        mDelegates.add(delegateIncome);
        mDelegates.add(delegatePay);
        SortPagerAdapter adapter = new SortPagerAdapter(this, mDelegates);
        mViewpager.setAdapter(adapter);
        // ViewPager2 keeps its pages in an inner RecyclerView, which is child 0. Setting that
        // RecyclerView's item view cache to the tab count keeps the off-screen page's view cached
        // rather than recycled when switching between the two tabs.
        RecyclerView recyclerView = (RecyclerView) mViewpager.getChildAt(0);
        recyclerView.setItemViewCacheSize(mTitles.size());

        // Built after mTitles is filled, so there is exactly one filter object per tab. The index
        // is i + 1 to match the page type: 1 for income and 2 for expense.
        for (int i = 0; i < mTitles.size(); i++) {
            AutoConverChooseObject object = new AutoConverChooseObject();
            object.index = i + 1;
            objectList.add(object);
        }
    }

    private void initMagicIndicator() {
        mMagicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the tab titles evenly across the indicator's width instead of
        // letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(mAdapter);
        mMagicIndicator.setNavigator(commonNavigator);

        // Binds the indicator to the pager so that swipes move the tab highlight. Tab clicks are
        // handled separately in getTitleView.
        ViewPager2Helper.bind(mMagicIndicator, mViewpager);
    }

    /**
     * Created as a field initializer, so it exists before initData runs. getCount reads mTitles at
     * the time it is called, which is why initTitles runs before initMagicIndicator.
     */
    private CommonNavigatorAdapter mAdapter = new CommonNavigatorAdapter() {
        @Override
        public int getCount() {
            return mTitles.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
            simplePagerTitleView.setNormalColor(ContextCompat.getColor(getContext(), R.color.ec_text_666666));
            simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866));
            simplePagerTitleView.setText(mTitles.get(index));
            simplePagerTitleView.getContentLeft();
            // getDimension returns pixels for the sp resource. The value is converted back to sp
            // because setTextSize(float) on this TextView interprets its argument as sp.
            float textSize = getResources().getDimension(R.dimen.sp_13);
            simplePagerTitleView.setTextSize(ConvertUtils.px2sp(getContext(), textSize));
            // Passing false jumps straight to the page without the smooth-scroll animation.
            simplePagerTitleView.setOnClickListener(view -> mViewpager.setCurrentItem(index, false));
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
            indicator.setColors(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866));
            return indicator;
        }
    };

    private void initFillter() {
        mFillterWidget.setOnFiltterSureClickLisenter(new FilterWidget.OnFiltterSureClickLisenter() {

            @Override
            public void onSureClick(String timeType, String timeTypeTitle, String startTimeStr, String endTimeStr, Date startDate, Date endDate) {
                mLayoutChoose.setVisibility(View.GONE);
                // Changes the current page's entry in place. The set call below writes the same
                // reference back into the list.
                object = objectList.get(mViewpager.getCurrentItem());
                // Times are stored as strings of whole seconds, and a missing date becomes "0".
                // For example, a Date of 5,000 ms gives "5" and 5,999 ms also gives "5", because
                // integer division drops the milliseconds.
                object.endTime = endDate == null ? "0" : endDate.getTime() / 1000 + "";
                object.startTime = startDate == null ? "0" : startDate.getTime() / 1000 + "";
                object.startTimeStr = startTimeStr;
                object.endTimeStr = endTimeStr;
                object.timeType = timeType;
                object.timeTypeTitle = timeTypeTitle;
                objectList.set(mViewpager.getCurrentItem(), object);
                // The posted object carries index 1 or 2, which identifies the page whose filter
                // changed.
                EventBus.getDefault().post(new MessageEvent<AutoConverChooseObject>("shop_budge_refresh", object));
            }

            @Override
            public void onResetClick() {
                // Reset replaces the current page's entry with a fresh object that keeps only its
                // index. Nothing is posted, so no refresh event goes out until the next confirm.
                object = new AutoConverChooseObject();
                object.index = mViewpager.getCurrentItem() + 1;
                objectList.set(mViewpager.getCurrentItem(), object);
            }

            @Override
            public void onBottomClick() {
                // Only the panel is hidden, and the saved filter is left unchanged. The next right
                // click sees the panel as GONE and reopens it with the saved values.
                mLayoutChoose.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Appends the yuan unit to the given text without formatting it, so "128.50" is shown as
     * "128.50元".
     */
    public void setTopInfo(String allBudge) {
        mTvMoney.setText(allBudge + "元");
    }
}
