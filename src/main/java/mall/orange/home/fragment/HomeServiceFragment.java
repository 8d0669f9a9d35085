/*
 * Hosts a title strip and a ViewPager2 of service pages, with a search box whose keyword is pushed
 * into the page currently shown. initData fills the title and fragment lists first, and then the
 * pager adapter and the indicator read from those same lists. A search starts with a click on the
 * search view and comes back through onActivityResult, while the view's listener can clear the
 * keyword. Both paths end in onChangeFragmentFresh, which picks the visible page fragment and
 * hands it the keyword.
 */
package mall.orange.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.shape.view.ShapeTextView;

import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ViewPager2Helper;
import mall.orange.ui.widget.SearchWithClearView;
import mall.orange.ui.widget.TextBoldView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class HomeServiceFragment extends AppFragment {

    private MagicIndicator mMagicIndicator;
    private ViewPager2 mViewPager;
    /**
     * Titles and fragments are parallel lists indexed by page position: the indicator counts
     * titles and the adapter counts fragments, so both must grow together.
     */
    private List<String> mTitles = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * These references are used to deliver keyword changes, and fwFragment is replaced in
     * onChangeFragmentFresh by the instance found in the child fragment manager.
     */
    private HomeFwFragment fwFragment;
    private HomeSfFragment sfFragment;
    private ConstraintLayout mLayoutBtn;

    private TitleBar mToolbar;
    /**
     * This keyword is handed to both page fragments when they are created, and is later set from
     * the search result or cleared to empty.
     */
    private String search_key = "111";
    private SearchWithClearView searchView, searchWithClearView;

    @Override
    protected int getLayoutId() {
        return R.layout.delegate_index_service;
    }

    public static HomeServiceFragment newInstance() {
        return new HomeServiceFragment();
    }

    @Override
    protected void initView() {
        mMagicIndicator = findViewById(R.id.service_magic_list);
        mViewPager = findViewById(R.id.service_view_page);
        mLayoutBtn = findViewById(R.id.service_cly_root);
        mToolbar = findViewById(R.id.toolbar);
        searchWithClearView = findViewById(R.id.service_search);

    }

    @Override
    protected void initData() {
        mTitles.add("好服务");
        // mFragments receives fwFragment only, matching the single title; sfFragment is built
        // separately and is reached only through onChangeFragmentFresh.
        fwFragment = HomeFwFragment.newInstance(search_key);
        mFragments.add(fwFragment);
        sfFragment = HomeSfFragment.newInstance(search_key);

        SortPagerAdapter fragmentPagerAdapter = new SortPagerAdapter(this);
        // Page fragments live in this fragment's child manager and take their tag from the item id.
        mViewPager.setAdapter(fragmentPagerAdapter);
        // initMagicIndicator builds one title view per entry in mTitles and uses mViewPager, so
        // both must already be set up.
        initMagicIndicator();
        mViewPager.setCurrentItem(0);
        // Top padding equal to the status-bar height keeps the toolbar content below the status
        // bar.
        mToolbar.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0);


        // The search screen is opened with request code 889 (the goods tab uses 888). The chosen
        // keyword comes back in onActivityResult.
        searchWithClearView.setOnClickListener(v -> {
            int currentItem = 0;
            if (mViewPager != null) {
                currentItem = mViewPager.getCurrentItem();
            }
            // The extras back, common_type and hot_type are passed to the search route, which is
            // started from the host activity with request code 889.
            ARouter.getInstance().build("/home/search/good")
                    .withInt("back", 1)
                    .withString("common_type", "2")
                    .withString("hot_type", "2")
                    .navigation(getActivity(), 889);
        });

        // When the listener reports a true state, the keyword becomes empty and the visible page
        // is given that empty keyword; a false state is ignored.
        searchWithClearView.setListener((text, state) -> {
            if (state) {
                search_key = "";
                onChangeFragmentFresh();
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // This must match the 889 used in navigation. With RESULT_OK, data is expected to be
            // non-null.
            if (requestCode == 889) {
                // The keyword comes from the "keywords" extra; the search view text is updated
                // only when it is non-empty, but the visible page is refreshed in every case.
                search_key = data.getStringExtra("keywords");
                if (EmptyUtils.isNotEmpty(search_key))
                    searchWithClearView.setText(search_key);
                onChangeFragmentFresh();
            }
        }
    }

    private void onChangeFragmentFresh() {
        // FragmentStateAdapter tags each page fragment "f" plus its item id, which by default
        // equals the position, so this finds the fragment the pager actually attached; that can
        // differ from the stored reference after the pager restores its fragments.
        Fragment shown = getChildFragmentManager().findFragmentByTag("f" + mViewPager.getCurrentItem());
        if (shown instanceof HomeFwFragment)
            fwFragment = (HomeFwFragment) shown;
        // Position 0 routes the keyword to fwFragment and any other position to sfFragment; a null
        // reference skips delivery.
        if (mViewPager.getCurrentItem() == 0) {

            if (fwFragment != null)
                fwFragment.onFragmentRefreshKeywords(search_key);
        } else {

            if (sfFragment != null)
                sfFragment.onFragmentRefreshKeywords(search_key);
        }
    }


    /**
     * Gives the pager the pre-built instances from mFragments instead of creating new ones, so
     * createFragment returns the same object each time a position is asked for.
     */
    private class SortPagerAdapter extends FragmentStateAdapter {

        public SortPagerAdapter(Fragment fragment) {
            super(fragment);
        }

        @Override
        public Fragment createFragment(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getItemCount() {
            return mFragments.size();
        }
    }


    private void initMagicIndicator() {
        mMagicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // With adjust mode off, each title keeps its own width instead of the strip being split
        // evenly among the titles.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                // Each tab inflates tab_fw_layout for its title text and an underline view; the
                // underline stands in for a shared strip indicator, which getIndicator leaves
                // null.
                View customLayout = LayoutInflater.from(getContext()).inflate(R.layout.tab_fw_layout, null);
                TextBoldView titleTv = customLayout.findViewById(R.id.item_title);
                ShapeTextView lineView = customLayout.findViewById(R.id.item_line);

                titleTv.setText(mTitles.get(index));
                commonPagerTitleView.setContentView(customLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // The selected tab grows to 22sp with fake bold and shows its underline;
                        // onDeselected restores 17sp and normal weight and hides the line.
                        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                        titleTv.getPaint().setFakeBoldText(true);
                        lineView.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                        titleTv.getPaint().setFakeBoldText(false);
                        lineView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mViewPager != null) {
                            // Passing false jumps straight to the page without the smooth-scroll
                            // animation.
                            mViewPager.setCurrentItem(index,false);
                            Fragment fragment = mFragments.get(index);
                        }

                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        ViewPager2Helper.bind(mMagicIndicator, mViewPager);
    }
}
