/*
 * Shows a store's service orders in five tabs, with a MagicIndicator title strip above a
 * ViewPager2 whose pages are StoreServiceListFragment instances. initView binds the views.
 * initData then fills the parallel mTitles and mFragments lists, builds the indicator, sets the
 * adapter and moves to the tab given by index. Both lists are read by position, so title i labels
 * fragment i, and the two lists must stay the same length. ViewPager2Helper.bind keeps the strip
 * and the pager in step when the user swipes.
 */
package mall.orange.store.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.hjq.bar.TitleBar;

import java.util.ArrayList;
import java.util.List;

import mall.orange.store.R;
import mall.orange.store.fragment.StoreServiceListFragment;
import mall.orange.ui.base.AppActivity;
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

public class StoreServiceListActivity extends AppActivity {


    private TitleBar mTitleBar;

    private MagicIndicator mMagicIndicator;
    private ViewPager2 mViewPager;
    /**
     * Starting tab position, written by StoreServiceListActivity$$ARouter$$Autowired from the
     * "index" extra. It is package-private so that class can assign it directly. When nothing
     * writes it, it stays 0, the first tab.
     */
    int index;
    private ArrayList<String> mTitles = new ArrayList<>();

    /**
     * Pages kept for the activity's lifetime. The adapter returns these same instances, so each
     * position always maps to one fixed fragment.
     */
    List<StoreServiceListFragment> mFragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_service_order;
    }

    @Override
    protected void initView() {

        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mMagicIndicator = (MagicIndicator) findViewById(R.id.magicIndicator);
        mViewPager  = (ViewPager2) findViewById(R.id.store_shouyi_viewpager);
    }

    @Override
    protected void initData() {

        mTitles.add("全部");
        mTitles.add("待确认");
        mTitles.add("待服务");
        mTitles.add("服务中");
        mTitles.add("已服务");
        // Each fragment gets a number for newInstance. Its list position matches the title added
        // at the same position: for example, position 1 pairs "待确认" with 110.
        mFragments.add(StoreServiceListFragment.newInstance(0));
        mFragments.add(StoreServiceListFragment.newInstance(110));
        mFragments.add(StoreServiceListFragment.newInstance(130));
        mFragments.add(StoreServiceListFragment.newInstance(140));
        mFragments.add(StoreServiceListFragment.newInstance(151));

        initMagicIndicator();
        SortPagerAdapter adapter = new SortPagerAdapter(this);
        mViewPager.setAdapter(adapter);
        // Runs after setAdapter so the pager already has pages to select.
        mViewPager.setCurrentItem(index);
        ((RecyclerView)mViewPager.getChildAt(0)).setItemViewCacheSize(mFragments.size());


    }



    private void initMagicIndicator() {


        mMagicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // The helper wraps only the indicator. Title taps use it to mark the tapped tab as
        // selected immediately, before the pager's scroll reaches that page.
        final FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper(mMagicIndicator);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The count comes from mTitles, while the adapter counts mFragments. The two lists
                // must have equal sizes or titles and pages fall out of step.
                return mTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SelectBoldPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(getContext(), R.color.common_text_color_999999));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866));
                simplePagerTitleView.setText(mTitles.get(index));
                // Allows multiple lines so that long titles wrap instead of being clipped, since
                // adjust mode gives each title a fixed share of the width.
                simplePagerTitleView.setSingleLine(false);
                // getDimension returns pixels, and setTextSize reads its argument as sp.
                // Converting px back to sp keeps the text at the sp_14 size instead of scaling it
                // twice.
                simplePagerTitleView.setTextSize(ConvertUtils.px2sp(getContext(), getResources().getDimension((R.dimen.sp_14))));

                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Here index is this title's position, captured as a final parameter that
                        // shadows the activity's field. The tap first updates the indicator and
                        // then scrolls the pager with animation.
                        mFragmentContainerHelper.handlePageSelected(index);
                        mViewPager.setCurrentItem(index, true);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed dp_24 width set below, centred under
                // the title, rather than at the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(getResources().getDimension(R.dimen.dp_3));
                indicator.setLineWidth(getResources().getDimension(R.dimen.dp_24));
                indicator.setRoundRadius(getResources().getDimension(R.dimen.dp_2));
                indicator.setYOffset(getResources().getDimension(R.dimen.dp_2));
                indicator.setColors(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866));
                return indicator;
            }
        });
        // Adjust mode splits the strip width evenly among the five titles instead of making the
        // strip scroll.
        commonNavigator.setAdjustMode(true);
        mMagicIndicator.setNavigator(commonNavigator);
        ViewPager2Helper.bind(mMagicIndicator, mViewPager);
    }

    /**
     * Supplies pager pages from mFragments: createFragment and getItemCount both read that list by
     * position.
     */
    private class SortPagerAdapter extends FragmentStateAdapter {


        public SortPagerAdapter(FragmentActivity fa) {
            super(fa);
        }

        @Override
        public Fragment createFragment(int position) {
            // Returns the existing instance at this position instead of constructing a new
            // fragment.
            return mFragments.get(position);
        }

        @Override
        public int getItemCount() {
            return mFragments.size();
        }

    }
}
