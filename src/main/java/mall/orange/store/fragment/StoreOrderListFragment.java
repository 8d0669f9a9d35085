/*
 * Builds a tabbed order screen: a MagicIndicator title strip above a ViewPager2 whose pages are
 * order-list fragments. The type argument picks the set of pages. Service orders get four
 * StoreServiceOrderListFragment pages and goods orders get six StoreGoodOrderListFragment pages,
 * each created with its own status code. mTitles and mFragments are filled in step, so title i
 * labels page i, and both the strip's adapter and SortPagerAdapter take their counts from these
 * lists. Any other type leaves both lists empty, so there are no tabs and no pages.
 */
package mall.orange.store.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

import mall.orange.store.R;
import mall.orange.store.activity.StoreOrderListActivityV;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.util.ConvertUtils;
import mall.orange.ui.util.ViewPager2Helper;
import mall.orange.ui.widget.SelectBoldPagerTitleView;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class StoreOrderListFragment extends AppFragment<StoreOrderListActivityV> {

    /**
     * The initial 2 equals TYPE_SERVICE, but initData overwrites it from the "type" argument.
     */
    private int type = 2;

    public static final int TYPE_GOOD = 1;
    public static final int TYPE_SERVICE = 2;

    private MagicIndicator mMagicIndicator;
    private ViewPager2 mViewPager;


    /**
     * Stores the type in the arguments Bundle so it is restored with the fragment; callers pass
     * TYPE_GOOD or TYPE_SERVICE.
     */
    public static StoreOrderListFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        StoreOrderListFragment fragment = new StoreOrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_store_order_list;
    }

    @Override
    protected void initView() {
        mMagicIndicator = findViewById(R.id.magicIndicator);
        mViewPager = findViewById(R.id.viewPager);
    }

    private ArrayList<String> mTitles = new ArrayList<>();


    /**
     * Hands ViewPager2 the pages prebuilt in mFragments instead of constructing them on demand. It
     * is created with the host activity, so that activity's fragment manager holds the pages.
     */
    private class SortPagerAdapter extends FragmentStateAdapter {

        public SortPagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // The cast is needed because the list uses the raw AppFragment type; ViewPager2 asks
            // only for positions below getItemCount.
            return (Fragment) mFragments.get(position);
        }

        @Override
        public int getItemCount() {
            return mFragments.size();
        }
    }

    /**
     * Filled only in initData, before the adapter is attached, so the page count does not change
     * after that.
     */
    List<AppFragment> mFragments = new ArrayList<>();

    @Override
    protected void initData() {
        type = getInt("type");
        if (type == TYPE_SERVICE) {
            mTitles.add("全部");
            mTitles.add("待服务");
            mTitles.add("服务中");
            mTitles.add("已完成");

            // The status codes follow the title order above, with -1 for the all tab.
            mFragments.add(StoreServiceOrderListFragment.newInstance(-1));
            mFragments.add(StoreServiceOrderListFragment.newInstance(25));
            mFragments.add(StoreServiceOrderListFragment.newInstance(3));
            mFragments.add(StoreServiceOrderListFragment.newInstance(4));
        } else if (type == TYPE_GOOD) {
            mTitles.add("全部");
            mTitles.add("待发货");
            mTitles.add("待收货");
            mTitles.add("已完成");
            mTitles.add("售后");
            mTitles.add("已关闭");

            mFragments.add(StoreGoodOrderListFragment.newInstance(StoreGoodOrderListFragment.STATUS_ALL));
            mFragments.add(StoreGoodOrderListFragment.newInstance(StoreGoodOrderListFragment.STATUS_WAIT_SEND));
            mFragments.add(StoreGoodOrderListFragment.newInstance(StoreGoodOrderListFragment.STATUS_WAIT_GET));
            mFragments.add(StoreGoodOrderListFragment.newInstance(StoreGoodOrderListFragment.STATUS_DONE));
            mFragments.add(StoreGoodOrderListFragment.newInstance(StoreGoodOrderListFragment.STATUS_SALE));
            mFragments.add(StoreGoodOrderListFragment.newInstance(StoreGoodOrderListFragment.STATUS_CLOSE));
        }
        // The strip is built before the pager gets its adapter, and both read their counts from
        // the lists just filled.
        initMagicIndicator();
        SortPagerAdapter sortPagerAdapter = new SortPagerAdapter(getAttachActivity());
        // Once the adapter is set, ViewPager2's first child, its internal RecyclerView, gets a
        // view cache as large as the page count. Pages scrolled off screen then stay cached
        // instead of being recycled, so a list left by swiping is not rebuilt on return.
        mViewPager.setAdapter(sortPagerAdapter);
        ((RecyclerView) mViewPager.getChildAt(0)).setItemViewCacheSize(mFragments.size());
    }

    private void initMagicIndicator() {
        mMagicIndicator.setBackgroundColor(Color.WHITE);
        final CommonNavigator commonNavigator = new CommonNavigator(getContext());
        final FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(mMagicIndicator);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SelectBoldPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(getContext(), R.color.common_text_color_999999));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866));
                simplePagerTitleView.setText(mTitles.get(index));
                // Allows long titles to wrap onto a second line.
                simplePagerTitleView.setSingleLine(false);
                // getDimension returns pixels, while setTextSize takes sp, so the sp_14 dimension
                // is converted back before use.
                simplePagerTitleView.setTextSize(ConvertUtils.px2sp(getContext(), getResources().getDimension(R.dimen.sp_14)));
                simplePagerTitleView.setOnClickListener(view -> {
                    // The helper moves the strip's selection to the tapped tab, and setCurrentItem
                    // scrolls the pager to the matching page.
                    fragmentContainerHelper.handlePageSelected(index);
                    mViewPager.setCurrentItem(index, true);
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(final Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 24dp width set below instead of the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(getResources().getDimension(R.dimen.dp_3));
                indicator.setLineWidth(getResources().getDimension(R.dimen.dp_24));
                indicator.setRoundRadius(getResources().getDimension(R.dimen.dp_2));
                indicator.setYOffset(getResources().getDimension(R.dimen.dp_2));
                indicator.setColors(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866));
                return indicator;
            }
        });
        // Adjust mode spreads the titles across the full width of the strip instead of letting
        // them scroll.
        commonNavigator.setAdjustMode(true);
        mMagicIndicator.setNavigator(commonNavigator);
        ViewPager2Helper.bind(mMagicIndicator, mViewPager);
    }
}
