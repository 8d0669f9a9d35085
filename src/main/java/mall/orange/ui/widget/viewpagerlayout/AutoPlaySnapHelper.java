/*
 * Turns flings on a RecyclerView laid out by a ViewPagerLayoutManager into one-item moves. When
 * auto play is on, a main-thread task steps one item per interval and wraps at the ends.
 * attachToRecyclerView installs three hooks: this fling listener, a scroll listener that
 * re-centres the current item when scrolling stops off centre, and an attach listener that drives
 * start and pause. start clears any pending task before posting, so a restart does not queue a
 * second copy.
 */
package mall.orange.ui.widget.viewpagerlayout;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes a RecyclerView with a ViewPagerLayoutManager act like a pager: a fling or a drag settles
 * on one item, and while auto play is on it moves one item on every time interval (back to the
 * other end after the last). It pauses while the list is off screen.
 */
public class AutoPlaySnapHelper extends RecyclerView.OnFlingListener {

    /**
     * LEFT makes auto play step toward lower positions; any other direction value, RIGHT included,
     * steps toward higher ones.
     */
    public static final int LEFT = 1;
    public static final int RIGHT = 2;

    /**
     * Main-looper handler, so the auto-play steps run on the UI thread where the RecyclerView is
     * touched.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RecyclerView mRecyclerView;
    /**
     * Delay in milliseconds between auto-play steps, passed to postDelayed.
     */
    private int mTimeInterval;
    private final int mDirection;
    private boolean mCanAutoPlay;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            ViewPagerLayoutManager manager = getManager();
            if (manager != null && manager.getItemCount() > 1) {
                int count = manager.getItemCount();
                // Wraps at both ends: with 5 items, current 0 and LEFT gives next -1 and (-1 + 5)
                // % 5 = 4; current 4 and RIGHT gives 5, and 10 % 5 = 0.
                int next = manager.getCurrentPosition() + (mDirection == LEFT ? -1 : 1);
                ScrollHelper.smoothScrollToPosition(mRecyclerView, manager, (next + count) % count);
            }
            // Reposts even when it skipped a step (no manager or one item), so the loop runs until
            // pause removes it.
            mHandler.postDelayed(this, mTimeInterval);
        }
    };

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            ViewPagerLayoutManager manager = getManager();
            // Snaps after a drag that ended without a fling: once idle, a current item left partly
            // off centre (non-zero offset) is scrolled back to the middle.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && manager != null) {
                int current = manager.getCurrentPosition();
                if (manager.getOffsetToPosition(current) != 0) {
                    ScrollHelper.smoothScrollToPosition(recyclerView, manager, current);
                }
            }
        }
    };

    /**
     * Steps only while the list is on screen: the timer restarts on window attach and is removed
     * on detach.
     */
    private final View.OnAttachStateChangeListener mAttachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            start();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            pause();
        }
    };

    /**
     * Nothing is scheduled here; the timer first starts in attachToRecyclerView.
     */
    public AutoPlaySnapHelper(int timeInterval, int direction, boolean canAutoPlay) {
        mTimeInterval = timeInterval;
        mDirection = direction;
        mCanAutoPlay = canAutoPlay;
    }

    /**
     * Null when no list is attached or its layout manager is another type; every caller checks for
     * null.
     */
    private ViewPagerLayoutManager getManager() {
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() instanceof ViewPagerLayoutManager) {
            return (ViewPagerLayoutManager) mRecyclerView.getLayoutManager();
        }
        return null;
    }

    /**
     * Attaching again to the same list changes nothing.
     */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (mRecyclerView == recyclerView) {
            return;
        }
        // Unhooks the old list completely, timer included, so it no longer calls into this helper.
        if (mRecyclerView != null) {
            pause();
            mRecyclerView.setOnFlingListener(null);
            mRecyclerView.removeOnScrollListener(mScrollListener);
            mRecyclerView.removeOnAttachStateChangeListener(mAttachListener);
        }
        // Passing null only detaches.
        mRecyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.setOnFlingListener(this);
            recyclerView.addOnScrollListener(mScrollListener);
            recyclerView.addOnAttachStateChangeListener(mAttachListener);
            // Posts only if the list is already in a window; otherwise the attach listener starts
            // it later.
            start();
        }
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        ViewPagerLayoutManager manager = getManager();
        if (manager == null || manager.getItemCount() == 0) {
            return false;
        }
        int velocity = manager.getOrientation() == ViewPagerLayoutManager.HORIZONTAL ? velocityX : velocityY;
        // A positive velocity moves to the next item; zero or negative moves to the previous one.
        int target = manager.getCurrentPosition() + (velocity > 0 ? 1 : -1);
        target = Math.max(0, Math.min(target, manager.getItemCount() - 1));
        ScrollHelper.smoothScrollToPosition(mRecyclerView, manager, target);
        return true;
    }

    public void start() {
        // The first step comes one full interval after start, not at once.
        mHandler.removeCallbacks(mAutoPlayTask);
        if (mRecyclerView != null && mCanAutoPlay && mRecyclerView.isAttachedToWindow()) {
            mHandler.postDelayed(mAutoPlayTask, mTimeInterval);
        }
    }

    public void pause() {
        mHandler.removeCallbacks(mAutoPlayTask);
    }

    public void setTimeInterval(int timeInterval) {
        mTimeInterval = timeInterval;
        // Restarts so the new delay applies now rather than after the step already pending.
        start();
    }

    public void setCanAutoPlay(boolean canAutoPlay) {
        mCanAutoPlay = canAutoPlay;
        if (canAutoPlay) {
            start();
        } else {
            pause();
        }
    }
}
