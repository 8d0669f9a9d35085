/* Stand-in for MagicIndicator's FragmentContainerHelper (not served here): drives the attached
 * tab bars without a pager, selecting a tab at once or sliding the indicator to it. */
package net.lucode.hackware.magicindicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class FragmentContainerHelper {

    private final List<MagicIndicator> mIndicators = new ArrayList<>();
    private int mLastIndex;
    private ValueAnimator mAnimator;

    public FragmentContainerHelper() {
    }

    public FragmentContainerHelper(MagicIndicator indicator) {
        attachMagicIndicator(indicator);
    }

    public void attachMagicIndicator(MagicIndicator indicator) {
        mIndicators.add(indicator);
    }

    public void handlePageSelected(int selectedIndex) {
        handlePageSelected(selectedIndex, true);
    }

    public void handlePageSelected(final int selectedIndex, boolean smooth) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // When a slide is still running, the new slide starts from the previous target, not from
        // where the indicator had got to; MagicIndicator starts from the animator's current value.
        int from = mLastIndex;
        mLastIndex = selectedIndex;
        // Selecting the index already selected still dispatches here; MagicIndicator returns at
        // once in that case.
        if (!smooth || from == selectedIndex) {
            for (MagicIndicator indicator : mIndicators) {
                indicator.onPageSelected(selectedIndex);
                indicator.onPageScrolled(selectedIndex, 0f, 0);
            }
            return;
        }
        for (MagicIndicator indicator : mIndicators) {
            indicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_SETTLING);
            indicator.onPageSelected(selectedIndex);
        }
        // Slides through the tabs in between, as a pager scroll would.
        mAnimator = ValueAnimator.ofFloat(from, selectedIndex);
        mAnimator.setDuration(150);
        mAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            int position = (int) Math.floor(value);
            for (MagicIndicator indicator : mIndicators) {
                indicator.onPageScrolled(position, value - position, 0);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                for (MagicIndicator indicator : mIndicators) {
                    indicator.onPageScrolled(selectedIndex, 0f, 0);
                    indicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
                }
            }
        });
        mAnimator.start();
    }
}
