/* Stand-in for the ms banner's Banner (not served here): a looping ViewPager of pages made by a
 * BannerViewHolder, turning pages on a timer (held while touched), with a row of dots for the
 * current page. Listeners get positions in the data list. */
package com.ms.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Fakes an endless loop: with two or more pages, the adapter repeats the data 300 times and
 * start() opens in the middle copy. Every pager position is then reduced modulo the data size
 * before it reaches the dots, the listeners or the page holder. A posted task turns the pages
 * every three seconds while mPlaying is set, and touches and detaching from the window only pause
 * or re-post that task without changing mPlaying.
 */
public class Banner extends FrameLayout {

    /** Banner style without the dots; any other style shows them. */
    private static final int NOT_INDICATOR = 0;
    /** Indicator gravities; any other value centres the dots. */
    private static final int LEFT = 5;
    private static final int RIGHT = 7;
    /**
     * With 4 pages the adapter holds 1200 items and start() opens at 600 plus the start page, so
     * about 600 swipes either way are possible before an end is reached.
     */
    private static final int LOOP_ROUNDS = 300;
    private static final long DELAY_TIME = 3000;

    private final ViewPager mPager;
    private final LinearLayout mDots;
    private final List<Object> mDatas = new ArrayList<>();
    private BannerViewHolder mHolder;
    private OnBannerClickListener mOnBannerClickListener;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private int mStartPage;
    private boolean mAutoPlay = true;
    private boolean mPlaying;
    private final Runnable mPlayTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = mPager.getAdapter();
            if (!mPlaying || adapter == null || mDatas.size() < 2) {
                return;
            }
            int next = mPager.getCurrentItem() + 1;
            // Reaching the last copy jumps back to the middle without animation, so the loop never
            // runs out during auto play.
            if (next >= adapter.getCount()) {
                mPager.setCurrentItem(startItem(), false);
            } else {
                mPager.setCurrentItem(next, true);
            }
            postDelayed(this, DELAY_TIME);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDots = new LinearLayout(context);
        int margin = dp(8);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsParams.setMargins(margin, margin, margin, margin);
        addView(mDots, dotsParams);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mOnPageChangeListener != null && !mDatas.isEmpty()) {
                    mOnPageChangeListener.onPageScrolled(position % mDatas.size(), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (mDatas.isEmpty()) {
                    return;
                }
                showDot(position % mDatas.size());
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageSelected(position % mDatas.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public void setBannerStyle(int bannerStyle) {
        mDots.setVisibility(bannerStyle == NOT_INDICATOR ? GONE : VISIBLE);
    }

    public void setIndicatorGravity(int indicatorGravity) {
        LayoutParams params = (LayoutParams) mDots.getLayoutParams();
        params.gravity = Gravity.BOTTOM | (indicatorGravity == LEFT ? Gravity.START
                : indicatorGravity == RIGHT ? Gravity.END : Gravity.CENTER_HORIZONTAL);
        mDots.setLayoutParams(params);
    }

    /**
     * Shown from the next start().
     */
    public void setPages(List<?> datas, BannerViewHolder holder) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        mHolder = holder;
    }

    public void setCurrentPage(int page) {
        mStartPage = page;
    }

    public void setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        mPager.setPageTransformer(reverseDrawingOrder, transformer);
    }

    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        mOnBannerClickListener = onBannerClickListener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        mOnPageChangeListener = onPageChangeListener;
    }

    /**
     * Shows the pages set last, from the current page, and plays them if auto play is on.
     */
    public void start() {
        mDots.removeAllViews();
        for (int i = 0; mDatas.size() > 1 && i < mDatas.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.setMargins(dp(3), 0, dp(3), 0);
            mDots.addView(dot, params);
        }
        mPager.setAdapter(mHolder == null ? null : new PageAdapter());
        int start = mDatas.isEmpty() ? 0 : Math.max(0, Math.min(mStartPage, mDatas.size() - 1));
        mPager.setCurrentItem(startItem() + start, false);
        showDot(start);
        stopAutoPlay();
        if (mAutoPlay) {
            startAutoPlay();
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        if (!autoPlay) {
            stopAutoPlay();
        } else if (mPager.getAdapter() != null && !mPlaying) {
            startAutoPlay();
        }
    }

    public void startAutoPlay() {
        removeCallbacks(mPlayTask);
        mPlaying = true;
        postDelayed(mPlayTask, DELAY_TIME);
    }

    public void stopAutoPlay() {
        mPlaying = false;
        removeCallbacks(mPlayTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (mPlaying && action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mPlayTask);
        } else if (mPlaying && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            removeCallbacks(mPlayTask);
            postDelayed(mPlayTask, DELAY_TIME);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPlaying) {
            removeCallbacks(mPlayTask);
            postDelayed(mPlayTask, DELAY_TIME);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mPlayTask);
        super.onDetachedFromWindow();
    }

    private void showDot(int index) {
        for (int i = 0; i < mDots.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == index ? Color.WHITE : 0x80FFFFFF);
            mDots.getChildAt(i).setBackground(shape);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private int startItem() {
        return mDatas.size() > 1 ? mDatas.size() * (LOOP_ROUNDS / 2) : 0;
    }

    private class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mDatas.size() > 1 ? mDatas.size() * LOOP_ROUNDS : mDatas.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final int realPosition = position % mDatas.size();
            View view = mHolder.createView(getContext(), realPosition, mDatas.get(realPosition));
            view.setOnClickListener(v -> {
                if (mOnBannerClickListener != null) {
                    mOnBannerClickListener.onBannerClick(mDatas, realPosition);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
