/*
 * Supplies tabs and an underline indicator to a CommonNavigator, one tab per bean in allTitles,
 * which holds firstTitles followed by titles. Each tab shows the bean's tab name, sub name and a
 * countdown to its end time, and recolours itself on select and deselect. isCanTop drives a
 * compact mode: setCanTop rebuilds the tabs, the new ones fade out the sub name and hide the
 * status, countdown and leave text, and only in that mode is an indicator returned. A tab click is
 * passed to fragmentContainerHelper and the ScrollViewAtPostion listener, while currentTimeIndex
 * and lastFirstIndex record the selected tab and the last clicked first-section tab.
 */
package mall.orange.home.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.home.api.HomeTGApi;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.util.TimeUtils;
import mall.orange.ui.widget.countdownview.CountdownView;
import mall.orange.ui.widget.countdownview.DynamicConfig;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class MyCommonNavigatorAdapter extends CommonNavigatorAdapter {

    /**
     * Implemented by the host; this class calls only scrollToPosition, always with isClick true,
     * from a tab click.
     */
    public interface ScrollViewAtPostion {
        void scrollToPosition(int position, boolean isClick);

        void changeLimitItem(int startPosition, int endPosition, boolean isCanTop);
    }

    /**
     * Every tab index used by getTitleView and the click handlers refers to this list.
     */
    private List<HomeTGApi.HomeTGBean> allTitles = new ArrayList<>();
    /**
     * Held by reference, so addLastTitles also appends to the caller's list.
     */
    private List<HomeTGApi.HomeTGBean> titles;
    private List<HomeTGApi.HomeTGBean> firstTitles;
    private Context mContext;
    /**
     * Taken once in the constructor; clicked indices below it count as first-section tabs, and
     * setNewData does not update it.
     */
    private int firstTitlesSize;
    private int timeCount = 0;
    private BaseQuickAdapter mAdapter;
    //正在选中的时间下标
    private int currentTimeIndex;
    private int lastFirstIndex;
    /**
     * Compact-mode flag read by getTitleView and getIndicator; changed through setCanTop.
     */
    private boolean isCanTop;
    private boolean lastCanTop;
    private FragmentContainerHelper fragmentContainerHelper;
    private ScrollViewAtPostion listenner;
    private CommonNavigator commonNavigator;

    /**
     * firstTitles must be non-null because its size is read here. allTitles copies both lists in
     * order, e.g. 3 first titles and 5 others give 8 tabs with the first titles at 0 to 2;
     * lastFirstIndex starts equal to currentTimeIndex.
     */
    public MyCommonNavigatorAdapter(Context context, List<HomeTGApi.HomeTGBean> firstTitles,
                                    List<HomeTGApi.HomeTGBean> titles, BaseQuickAdapter mAdapter, FragmentContainerHelper fragmentContainerHelper,
                                    int currentTimeIndex) {
        this.mContext = context;
        this.titles = titles;
        this.firstTitles = firstTitles;
        this.firstTitlesSize = firstTitles.size();
        this.mAdapter = mAdapter;
        this.currentTimeIndex = currentTimeIndex;
        this.lastFirstIndex = currentTimeIndex;
        this.fragmentContainerHelper = fragmentContainerHelper;
        allTitles.addAll(firstTitles);
        allTitles.addAll(titles);
    }

    /**
     * Appends to both allTitles and titles so allTitles stays firstTitles followed by titles, then
     * asks the navigator to rebuild.
     */
    public void addLastTitles(List<HomeTGApi.HomeTGBean> privateTGList) {
        allTitles.addAll(privateTGList);
        titles.addAll(privateTGList);
        notifyDataSetChanged();
    }

    /**
     * Replaces only allTitles; titles, firstTitles and firstTitlesSize keep their old values, so
     * getTitles and the first-section check may no longer match what is shown.
     */
    public void setNewData(List<HomeTGApi.HomeTGBean> data) {
        allTitles.clear();
        allTitles.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return allTitles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        // A new tab view is built on every call; mContext is used and the context argument is
        // ignored.
        final CommonPagerTitleView tPagerTitleView = new CommonPagerTitleView(mContext);
        // Inflated without a parent, so the root's XML layout params are not applied; the tab's
        // size is set further down.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.home_tg_index_layout, null);
        AppCompatTextView tvStatus = contentView.findViewById(R.id.tvStatus);
        AppCompatTextView tvTime = contentView.findViewById(R.id.tvTime);
        AppCompatTextView tvLeave = contentView.findViewById(R.id.tvLeave);
        AppCompatImageView ivIconLeft = contentView.findViewById(R.id.ivIconLeft);
        AppCompatImageView ivIconRight = contentView.findViewById(R.id.ivIconRight);
        CountdownView countdownView = contentView.findViewById(R.id.countdownView);
        ConstraintLayout contentLayout = contentView.findViewById(R.id.layout_content);
        // Throws if index is outside allTitles; the navigator asks for 0 to getCount() - 1.
        HomeTGApi.HomeTGBean homeTGBean = allTitles.get(index);
        if (EmptyUtils.isNotEmpty(homeTGBean)) {
            String tab_name = homeTGBean.getTab_name();
            String sub_name = homeTGBean.getSub_name();
            String end_at = homeTGBean.getEnd_at();
            tvTime.setText(tab_name);
            tvStatus.setText(sub_name);
            // The end time is parsed as yyyy-MM-dd HH:mm:ss; a positive value starts the countdown
            // with it, otherwise the countdown is stopped and hidden.
            long time2Long = TimeUtils.pareStr2Long(end_at, "yyyy-MM-dd HH:mm:ss");
            if (time2Long > 0) {
                countdownView.setVisibility(View.VISIBLE);
                countdownView.start(time2Long);
                countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        // When the countdown finishes, only the countdown view is hidden; the
                        // names stay.
                        countdownView.setVisibility(View.GONE);
                    }
                });
            } else {
                countdownView.stop();
                countdownView.setVisibility(View.GONE);
            }
        }

        // The click is on the inner layout; it selects the page without smooth scrolling, then
        // updates lastFirstIndex and notifies the listener.
        contentLayout.setOnClickListener(view -> {
            fragmentContainerHelper.handlePageSelected(index, false);
            // With 3 first titles, clicking tab 2 updates lastFirstIndex while tab 3 leaves it
            // unchanged.
            if (index < firstTitlesSize) {
                lastFirstIndex = index;
            }
            if (listenner != null) {
                //约束布局被点击了
                listenner.scrollToPosition(index, true);
            }
        });
        //马上又要吸顶
        if (isCanTop) {
            // Compact mode: the sub name fades to transparent over 200 ms, and the end listener
            // then hides the status, countdown and leave text so the tab shrinks.
            ViewPropertyAnimatorCompat animate = ViewCompat.animate(tvStatus)
                    .setDuration(200)
                    .alpha(0f)
                    .setInterpolator(new LinearInterpolator());

            animate.setListener(new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationStart(View view) {
                }

                @Override
                public void onAnimationEnd(View view) {
                    if (tvStatus.getVisibility() == View.VISIBLE) {
                        tvStatus.setVisibility(View.GONE);
                    }
                    if (countdownView.getVisibility() == View.VISIBLE) {
                        countdownView.setVisibility(View.GONE);
                    }
                    if (tvLeave.getVisibility() == View.VISIBLE) {
                        tvLeave.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationCancel(View view) {

                }
            });
            // withLayer renders the fade on a hardware layer for its duration.
            animate.withLayer().start();

        } else {
            //马上就要往下了
            ViewPropertyAnimatorCompat animate = ViewCompat.animate(tvStatus)
                    .setDuration(200)
                    .alpha(1f)
                    .setInterpolator(new LinearInterpolator());
            // Normal mode: the sub name fades back to opaque over 200 ms and the hidden texts are
            // shown again when it ends.
            animate.withLayer().start();
            animate.setListener(new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationStart(View view) {

                }

                @Override
                public void onAnimationEnd(View view) {
                    if (tvStatus.getVisibility() == View.GONE) {
                        tvStatus.setVisibility(View.VISIBLE);
                    }
                    // The countdown is shown again when the bean is empty or its end time still
                    // parses positive, so a tab with no valid end time keeps it hidden.
                    if (countdownView.getVisibility() == View.GONE
                            && (EmptyUtils.isEmpty(homeTGBean)
                            || TimeUtils.pareStr2Long(homeTGBean.getEnd_at(), "yyyy-MM-dd HH:mm:ss") > 0)) {
                        countdownView.setVisibility(View.VISIBLE);
                    }
                    if (tvLeave.getVisibility() == View.GONE) {
                        tvLeave.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationCancel(View view) {

                }
            });
        }
        // Each tab is half the screen wide, e.g. 540 px on a 1080 px screen, so two tabs span the
        // screen; height wraps content.
        tPagerTitleView.setContentView(contentView, new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(mContext) / 2, ViewGroup.LayoutParams.WRAP_CONTENT));

        tPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

            @Override
            public void onSelected(int index, int totalCount) {
                // Any selection reported by the navigator, by click or paging, updates
                // currentTimeIndex.
                currentTimeIndex = index;
                tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.item_white_txt_FFFFFF));
                tvTime.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_back_text_bg));
                tvTime.setTextColor(ContextCompat.getColor(mContext, R.color.item_white_txt_FFFFFF));

                // Selected tab: white texts, a background behind the time, and countdown digits
                // and suffixes in the green button colour; days are shown as hours in both states.
                DynamicConfig dynamicConfig = new DynamicConfig.Builder()
                        .setSuffixTextColor(ContextCompat.getColor(mContext, R.color.common_button_color_15c866))
                        .setTimeTextColor(ContextCompat.getColor(mContext, R.color.common_button_color_15c866))
                        .setConvertDaysToHours(true)
                        .build();
                countdownView.dynamicShow(dynamicConfig);
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                // Deselected tab: grey texts, no time background, and grey countdown digits.
                tvTime.setTextColor(ContextCompat.getColor(mContext, R.color.ec_text_999999));
                tvTime.setBackground(null);
                tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.ec_text_666666));

                DynamicConfig dynamicConfig = new DynamicConfig.Builder()
                        .setSuffixTextColor(ContextCompat.getColor(mContext, R.color.ec_text_666666))
                        .setTimeTextColor(ContextCompat.getColor(mContext, R.color.ec_text_666666))
                        .setConvertDaysToHours(true)
                        .build();
                countdownView.dynamicShow(dynamicConfig);
            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
            }

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

            }
        });

        return tPagerTitleView;
    }

    /**
     * Re-anchors the two icons: their constraints are cleared, then they sit either side of the
     * leave text and countdown in compact mode, or either side of tvStatus otherwise, vertically
     * aligned with that view.
     */
    private void changeConstLayout(boolean isCanTop, ConstraintLayout contentLayout, AppCompatImageView ivIconLeft
            , AppCompatImageView ivIconRight) {
        // Cloning first keeps every other view's constraints; only the two icons change.
        ConstraintSet set = new ConstraintSet();
        set.clone(contentLayout);
        set.clear(R.id.ivIconLeft);
        set.clear(R.id.ivIconRight);
        if (isCanTop) {
            //加左面
            set.connect(R.id.ivIconLeft, ConstraintSet.RIGHT, R.id.tvLeave, ConstraintSet.LEFT);
            //加上面
            set.connect(R.id.ivIconLeft, ConstraintSet.TOP, R.id.tvLeave, ConstraintSet.TOP);
            //加下面
            set.connect(R.id.ivIconLeft, ConstraintSet.BOTTOM, R.id.tvLeave, ConstraintSet.BOTTOM);
            //倒计时的头部
            set.connect(R.id.ivIconRight, ConstraintSet.LEFT, R.id.countdownView, ConstraintSet.RIGHT);
            //加上面和下面
            set.connect(R.id.ivIconRight, ConstraintSet.TOP, R.id.tvLeave, ConstraintSet.TOP);
            set.connect(R.id.ivIconRight, ConstraintSet.BOTTOM, R.id.tvLeave, ConstraintSet.BOTTOM);
        } else {
            //加左面
            set.connect(R.id.ivIconLeft, ConstraintSet.RIGHT, R.id.tvStatus, ConstraintSet.LEFT);
            //加上面
            set.connect(R.id.ivIconLeft, ConstraintSet.TOP, R.id.tvStatus, ConstraintSet.TOP);
            //加下面
            set.connect(R.id.ivIconLeft, ConstraintSet.BOTTOM, R.id.tvStatus, ConstraintSet.BOTTOM);
            //倒计时的头部
            set.connect(R.id.ivIconRight, ConstraintSet.LEFT, R.id.tvStatus, ConstraintSet.RIGHT);
            //加上面和下面
            set.connect(R.id.ivIconRight, ConstraintSet.TOP, R.id.tvStatus, ConstraintSet.TOP);
            set.connect(R.id.ivIconRight, ConstraintSet.BOTTOM, R.id.tvStatus, ConstraintSet.BOTTOM);
        }
        set.applyTo(contentLayout);
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // A fixed 24dp line, 2dp high with 2dp corners, 8dp above the bottom, in the green button
        // colour.
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineWidth(mContext.getResources().getDimension(R.dimen.dp_24));
        indicator.setRoundRadius(mContext.getResources().getDimension(R.dimen.dp_2));
        indicator.setLineHeight(mContext.getResources().getDimension(R.dimen.dp_2));
        indicator.setYOffset(mContext.getResources().getDimension(R.dimen.dp_8));
        indicator.setColors(ContextCompat.getColor(context, R.color.common_button_color_15c866));
        // Null outside compact mode, so the navigator draws no indicator.
        return isCanTop ? indicator : null;
    }

    public void setScrollToPosition(ScrollViewAtPostion listenner) {
        this.listenner = listenner;
    }

    /**
     * Rebuilds every tab so the fade and the indicator follow the new mode; the new tab views run
     * the 200 ms fade.
     */
    public void setCanTop(boolean canTop) {
        isCanTop = canTop;
        notifyDataSetChanged();
    }

    public int getCurrentTimeIndex() {
        return currentTimeIndex;
    }

    public void setCurrentTimeIndex(int currentTimeIndex) {
        this.currentTimeIndex = currentTimeIndex;
    }

    public int getLastFirstIndex() {
        return lastFirstIndex;
    }

    public void setLastFirstIndex(int lastFirstIndex) {
        this.lastFirstIndex = lastFirstIndex;
    }

    /**
     * Returns the live list; changes by the caller alter the tabs after the next rebuild.
     */
    public List<HomeTGApi.HomeTGBean> getAllTitles() {
        return allTitles;
    }

    public List<HomeTGApi.HomeTGBean> getFirstTitles() {
        return firstTitles;
    }

    public List<HomeTGApi.HomeTGBean> getTitles() {
        return titles;
    }
}
