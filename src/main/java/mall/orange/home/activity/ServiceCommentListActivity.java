/*
 * Shows service comments on two tabs, waiting for review and reviewed. initView builds two
 * HomeServiceComment pages and their titles, and initData attaches the pages to a ViewPager2 and
 * then builds a tab strip from mTitles. The strip is bound to the pager, so swipes and tab taps
 * stay in step. w_type is passed to both pages, so it must be set before initView runs. A
 * "service_comment_tag" event carrying a count object rebuilds the titles with counts and redraws
 * the strip.
 */
package mall.orange.home.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.hjq.bar.TitleBar;

import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.home.api.SrCommentListApi;
import mall.orange.home.fragment.HomeServiceComment;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.util.ConvertUtils;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ViewPager2Helper;
import mall.orange.ui.widget.SelectBoldPagerTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * desc : 维修评价
 */
public class ServiceCommentListActivity extends AppActivity {

    private TitleBar titleBar;

    /**
     *  顶部分类ViewPage
     */
    private MagicIndicator serviceMagicList;

    private ViewPager2 serviceViewPage;

    /**
     * Tab titles, in the same order as mFragments: index 0 is the waiting-for-review tab and index
     * 1 the reviewed tab. onMessageEvent rewrites them in this same order.
     */
    private List<String> mTitles;
    /**
     * Kept so onMessageEvent can redraw titles after they change. It stays null until initData
     * runs, which the null check in that handler allows for.
     */
    private CommonNavigator commonNavigator;

    /**
     * Filled from the "w_type" Intent extra and handed unchanged to both pages. It stays 1 when
     * the extra is missing.
     */
    @Autowired
    int w_type = 1;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_comment_list;
    }

    /**
     * SortPagerAdapter hands back these same instances rather than creating new fragments.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.title_bar);

        serviceMagicList = findViewById(R.id.service_magic_list);

        serviceViewPage = findViewById(R.id.service_view_page);

        mTitles = new ArrayList<>();
        // Both pages get the same w_type and differ only in the first argument.
        mFragments.add(HomeServiceComment.newInstance(150, w_type));
        mFragments.add(HomeServiceComment.newInstance(151, w_type));

        mTitles.add("待评价");
        mTitles.add("已评价");
    }

    @Override
    protected void initData() {
        // initView must have run first, since the adapter reads mFragments and the navigator built
        // next reads mTitles.
        SortPagerAdapter adapter = new SortPagerAdapter(this);
        serviceViewPage.setAdapter(adapter);

        initMagicIndicator();
    }

    private void initMagicIndicator() {
        serviceMagicList.setBackgroundColor(Color.WHITE);
        commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdjustMode(false);
        CommonNavigatorAdapter navigatorAdapter = new CommonNavigatorAdapter() {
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
                simplePagerTitleView.setSingleLine(false);
                // getDimension returns pixels, so the value is converted to sp first, because
                // TextView.setTextSize(float) treats its argument as sp.
                simplePagerTitleView.setTextSize(ConvertUtils.px2sp(getContext(), getResources().getDimension(R.dimen.sp_14)));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switches pages without the scroll animation. The null check skips a tap
                        // that arrives when there is no pager.
                        if (serviceViewPage != null)
                            serviceViewPage.setCurrentItem(index, false);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed width set below, not at the title's
                // width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(getResources().getDimension(R.dimen.dp_3));
                indicator.setLineWidth(getResources().getDimension(R.dimen.dp_24));
                indicator.setRoundRadius(getResources().getDimension(R.dimen.dp_2));
                indicator.setColors((ContextCompat.getColor(getContext(), R.color.common_button_color_15c866)));
                return indicator;
            }
        };
        commonNavigator.setAdapter(navigatorAdapter);
        commonNavigator.setAdjustMode(true);
        serviceMagicList.setNavigator(commonNavigator);
        // Links the two views so that scrolling the pager moves the indicator and the highlighted
        // title.
        ViewPager2Helper.bind(serviceMagicList, serviceViewPage);
    }

    private class SortPagerAdapter extends FragmentStateAdapter {

        public SortPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // position is 0 or 1, matching the order the fragments were added in initView.
            return mFragments.get(position);
        }

        @Override
        public int getItemCount() {
            return mFragments.size();
        }
    }

    /**
     * {@link MessageEvent}
     *
     * @param event 事件对象
     */
    @Override
    public void onMessageEvent(@NonNull MessageEvent event) {
        super.onMessageEvent(event);
        if (event.getAction() == "service_comment_tag") {
            // The payload is cast without a type check, so any event with this action must carry a
            // CountMapBean. A null payload is then filtered out by the emptiness check.
            countMapBean = (SrCommentListApi.CommentListBean.CountMapBean) event.getData();
            if (EmptyUtils.isNotEmpty(countMapBean)) {
                int eva_num = countMapBean.getEva_num();//已评价数量
                int wait_eva_num = countMapBean.getWait_eva_num();//待评价数量
                // Titles are rebuilt in the same order as in initView, with a count suffix only
                // when the count is positive. For example, wait_eva_num 3 and eva_num 0 give
                // "待评价(3)" and "已评价".
                mTitles.clear();
                if (wait_eva_num > 0) {
                    mTitles.add("待评价" + "(" + wait_eva_num + ")");
                } else {
                    mTitles.add("待评价");
                }
                if (eva_num > 0) {
                    mTitles.add("已评价" + "(" + eva_num + ")");
                } else {
                    mTitles.add("已评价");
                }
                // Makes the strip re-read mTitles. If the navigator is not built yet, the new
                // titles are only stored and are used once initData builds it.
                if (commonNavigator != null) {
                    commonNavigator.notifyDataSetChanged();
                }
            }
        } else {
            String action = event.getAction();
        }
    }

    /**
     * Last count object received. It is replaced on each matching event and read only inside that
     * handler.
     */
    protected SrCommentListApi.CommentListBean.CountMapBean countMapBean;
}
