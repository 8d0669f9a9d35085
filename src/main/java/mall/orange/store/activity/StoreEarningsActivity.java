/*
 * Shows a two-tab earnings screen, with a header line giving the pending and settled totals. The
 * title list and the fragment list are filled together in initData, so index i of one always
 * matches index i of the other. The tab strip reads the titles and the pager adapter reads the
 * fragments. The header starts at placeholder zeros and is overwritten once the EarningsStatApi
 * response reports success. Tapping a tab title tells the indicator's helper and scrolls the
 * pager, and the pager is then bound back to the indicator.
 */
package mall.orange.store.activity;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import mall.orange.store.R;
import mall.orange.store.api.EarningsStatApi;
import mall.orange.store.fragment.StoreEarningsFragment;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.http.model.HttpData;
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

public class StoreEarningsActivity extends AppActivity {

    private TitleBar mTitleBar;
    private ViewPager2 mViewPager;
    /**
     * Tab titles, kept index-aligned with mFragments: the navigator adapter sizes itself from this
     * list while the pager adapter sizes itself from mFragments, so adding to one without the
     * other would give a tab with no page or a page with no tab.
     */
    private ArrayList<String> mTitles = new ArrayList<>();

    List<StoreEarningsFragment> mFragments = new ArrayList<>();
    private MagicIndicator mMagicIndicator;
    private TextView mTvTotalMoney;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_earnings;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mMagicIndicator = findViewById(R.id.magicIndicator);
        mViewPager = findViewById(R.id.store_shouyi_viewpager);
        mTvTotalMoney = findViewById(R.id.tv_total_money);
        // Shows "0.0" for both totals straight away so the header is never blank while getStat is
        // still in flight.
        mTvTotalMoney.setText(MessageFormat.format("待结算{0}元    已结算{1}元", "0.0", "0.0"));
    }

    @Override
    protected void initData() {
        mTitles.add("待结算");
        mTitles.add("已结算");
        // Each fragment is created once, up front, and the pager hands out these same instances;
        // the argument 1 or 2 is the only thing that tells the two pages apart.
        mFragments.add(StoreEarningsFragment.newInstance(1));
        mFragments.add(StoreEarningsFragment.newInstance(2));
        // The indicator and the adapter both read mTitles and mFragments, so the lists must be
        // filled before these calls.
        initMagicIndicator();
        SortPagerAdapter adapter = new SortPagerAdapter(this);
        mViewPager.setAdapter(adapter);
        getStat();
    }

    private void getStat() {
        EasyHttp.get(this)
                .api(new EarningsStatApi())
                .request(new HttpCallback<HttpData<EarningsStatApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<EarningsStatApi.Bean> data) {
                        if (data.isRequestSucceed()) {
                            // The totals arrive as strings and are dropped into the header
                            // unchanged, with no number formatting applied here.
                            EarningsStatApi.Bean.StatBean stat = data.getData().getStat();
                            String wait_profit = stat.getWait_profit();
                            String finish_profit = stat.getFinish_profit();
                            mTvTotalMoney.setText(MessageFormat.format("待结算{0}元    已结算{1}元", wait_profit, finish_profit));
                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }
                });
    }


    private void initMagicIndicator() {
        mMagicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Tracks the selected index for the indicator; the title click handlers below call it so a
        // tap updates the indicator at once rather than waiting for the page to settle.
        FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper(mMagicIndicator);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new SelectBoldPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(getContext(), R.color.common_text_color_999999));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866));
                simplePagerTitleView.setText(mTitles.get(index));
                simplePagerTitleView.setSingleLine(false);
                // The dimension resource resolves to pixels, while setTextSize(float) takes sp, so
                // the value is converted back to sp before being applied.
                simplePagerTitleView.setTextSize(ConvertUtils.px2sp(getContext(), getResources().getDimension(R.dimen.sp_14)));
                // A tap both updates the indicator helper and smooth-scrolls the pager to the same
                // index, keeping the tab highlight and the visible page in step.
                simplePagerTitleView.setOnClickListener(v -> {
                    mFragmentContainerHelper.handlePageSelected(index);
                    mViewPager.setCurrentItem(index, true);
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY makes the underline use the fixed width set on the next lines
                // rather than the width of the title text.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(getResources().getDimension(R.dimen.dp_3));
                indicator.setLineWidth(getResources().getDimension(R.dimen.dp_24));
                indicator.setRoundRadius(getResources().getDimension(R.dimen.dp_2));
                indicator.setYOffset(getResources().getDimension(R.dimen.dp_2));
                indicator.setColors(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866));
                return indicator;
            }
        });
        // Adjust mode stretches the titles to share the full width of the strip evenly.
        commonNavigator.setAdjustMode(true);
        mMagicIndicator.setNavigator(commonNavigator);
        ViewPager2Helper.bind(mMagicIndicator, mViewPager);
    }

    private class SortPagerAdapter extends FragmentStateAdapter {

        public SortPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Returns the prebuilt instance at this index rather than a new fragment, so the pager
            // shows the fragments created in initData.
            return mFragments.get(position);
        }

        @Override
        public int getItemCount() {
            return mFragments.size();
        }
    }
}
