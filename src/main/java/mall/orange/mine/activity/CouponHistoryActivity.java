/*
 * Shows past coupons in two swipeable tabs, expired and used, with each page a BaseCouponFragment
 * created with its own type key. initData fills the parallel title and fragment lists, gives the
 * ViewPager2 its adapter and then builds the MagicIndicator tab strip from the titles. Tapping a
 * tab moves the pager, and ViewPager2Helper.bind keeps the strip in step when the user swipes.
 */
package mall.orange.mine.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

import mall.orange.mine.R;
import mall.orange.mine.fragment.BaseCouponFragment;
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

/**
 * 历史优惠卷
 */
public class CouponHistoryActivity extends AppActivity {

    /**
     * Kept index-aligned with mTitles. The pager takes its page count from this list and the tab
     * strip takes its count from mTitles, so both must grow together or a tab would point at a
     * missing page.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> mTitles = new ArrayList<>();

    private ViewPager2 viewPager2;
    private MagicIndicator mMagicIndicator;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_history;
    }

    @Override
    protected void initView() {
        viewPager2 = findViewById(R.id.viewPager);
        mMagicIndicator = findViewById(R.id.magicIndicator);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    protected void initData() {
        mTitles.add("已过期优惠券");        //已过期的优惠卷
        mTitles.add("已使用优惠券");        //已使用的优惠卷
        // "guo" pairs with the first title (expired) and "use" with the second (used); the key is
        // the fragment factory's only argument.
        fragments.add(BaseCouponFragment.newInstance("guo"));
        fragments.add(BaseCouponFragment.newInstance("use"));

        // The pager gets its adapter here, before the tab strip is built and bound to it at the
        // end of initMagicIndicator.
        viewPager2.setAdapter(new SortPagerAdapter(this));

        initMagicIndicator();
    }

    private void initMagicIndicator() {
        mMagicIndicator.setBackgroundColor(Color.WHITE);

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Tracks the strip's selected tab; each title click reports its index here so the strip
        // updates.
        FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper(mMagicIndicator);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SelectBoldPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(getContext(), R.color.common_text_color_646464));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866));
                simplePagerTitleView.setText(mTitles.get(index));
                // Lets a long title wrap onto more lines instead of being cut to one.
                simplePagerTitleView.setSingleLine(false);
                // The dimension resource is read in pixels and converted back to sp, because
                // TextView's setTextSize takes sp.
                simplePagerTitleView.setTextSize(ConvertUtils.px2sp(getContext(), getResources().getDimension(R.dimen.sp_14)));
                simplePagerTitleView.setOnClickListener(v -> {
                    // Updates the strip right away, then scrolls the pager with animation to the
                    // same index.
                    mFragmentContainerHelper.handlePageSelected(index);
                    viewPager2.setCurrentItem(index, true);
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 60dp width set below rather than
                // at the width of the title text.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineHeight(getResources().getDimension(R.dimen.dp_3));
                linePagerIndicator.setLineWidth(getResources().getDimension(R.dimen.dp_60));
                linePagerIndicator.setYOffset(getResources().getDimension(R.dimen.dp_2));
                linePagerIndicator.setRoundRadius(getResources().getDimension(R.dimen.dp_2));
                linePagerIndicator.setColors(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866));
                return linePagerIndicator;
            }
        });
        // Adjust mode spreads the tabs evenly across the strip's width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        mMagicIndicator.setNavigator(commonNavigator);
        ViewPager2Helper.bind(mMagicIndicator, viewPager2);
    }

    private class SortPagerAdapter extends FragmentStateAdapter {

        public SortPagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public Fragment createFragment(int position) {
            // Returns the instance created in initData for that position rather than building a
            // new one.
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }
}
