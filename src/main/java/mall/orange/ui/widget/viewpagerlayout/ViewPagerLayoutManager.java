/*
 * Places each item at position × interval − offset from the centre of the list, where interval is
 * the size of item 0 plus mItemSpace and the offset is one float scroll value. Every layout and
 * scroll goes through layoutItems, which scraps all children, re-adds only the ones near enough to
 * be seen and passes each its distance to setItemViewProperty. scrollToPosition only records a
 * pending position that the next onLayoutChildren turns into an offset.
 */
package mall.orange.ui.widget.viewpagerlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Lays items out like pages of a ViewPager: one item in the middle and its neighbours beside it,
 * moved by a scroll offset. Subclasses give each item its look from its distance to the middle.
 */
public abstract class ViewPagerLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private final int mOrientation;
    protected int mItemSpace;
    /**
     * Decorated size of item 0, remeasured on every layout pass; zero before the first pass, which
     * leaves the interval as mItemSpace alone.
     */
    private int mItemWidth;
    private int mItemHeight;
    /** Scroll distance from the first item, in pixels. */
    private float mOffset;
    /**
     * Set by scrollToPosition and consumed, then reset, by the next onLayoutChildren.
     */
    private int mPendingPosition = RecyclerView.NO_POSITION;
    /**
     * When false neither canScroll method returns true, so touch scrolling stops; it takes effect
     * on the next query without a relayout.
     */
    private boolean mScrollEnable = true;
    /** -1 shows every item that fits. */
    private int mMaxVisibleItemCount = -1;

    public ViewPagerLayoutManager(Context context, int orientation) {
        mOrientation = orientation;
    }

    /**
     * Gives the item its look; targetOffset is its distance from the middle, in pixels.
     */
    protected abstract void setItemViewProperty(View itemView, float targetOffset);

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    /**
     * Distance between the middles of two neighbouring items.
     */
    protected float getInterval() {
        // Example: items 300 px wide with a 20 px gap give 320.
        return (mOrientation == HORIZONTAL ? mItemWidth : mItemHeight) + mItemSpace;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An empty adapter drops every view and resets the offset, so a later fill starts at the
        // first item.
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            mOffset = 0;
            return;
        }
        // Item 0 serves only as the size sample for the interval and is handed back to the
        // recycler at once.
        View sample = recycler.getViewForPosition(0);
        measureChildWithMargins(sample, 0, 0);
        mItemWidth = getDecoratedMeasuredWidth(sample);
        mItemHeight = getDecoratedMeasuredHeight(sample);
        recycler.recycleView(sample);
        if (mPendingPosition != RecyclerView.NO_POSITION) {
            // Position 3 with an interval of 320 gives 960, clamped on the next line.
            mOffset = mPendingPosition * getInterval();
            mPendingPosition = RecyclerView.NO_POSITION;
        }
        // Keeps the offset within range after the item count shrinks or a pending position was
        // past the end.
        mOffset = Math.max(0, Math.min(mOffset, getMaxOffset(state.getItemCount())));
        layoutItems(recycler, state.getItemCount());
    }

    private float getMaxOffset(int itemCount) {
        // The offset that centres the last item: 5 items at 320 give 1280; one item gives 0.
        return Math.max(0, itemCount - 1) * getInterval();
    }

    private void layoutItems(RecyclerView.Recycler recycler, int itemCount) {
        detachAndScrapAttachedViews(recycler);
        float interval = getInterval();
        int current = getCurrentPosition();
        // Half the list size along the scroll axis, for the visibility test below.
        int half = (mOrientation == HORIZONTAL ? getWidth() : getHeight()) / 2;
        for (int i = 0; i < itemCount; i++) {
            float target = i * interval - mOffset;
            // With a maximum set, items more than (max − 1) / 2 positions from the current one are
            // skipped: 3 and 4 both allow one each side. Otherwise an item is skipped once its
            // centre is more than half the list plus one interval from the middle; a 1080 px list
            // with interval 320 skips targets beyond 860.
            if (mMaxVisibleItemCount > 0 ? Math.abs(i - current) > (mMaxVisibleItemCount - 1) / 2
                    : Math.abs(target) > half + interval) {
                continue;
            }
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = getDecoratedMeasuredWidth(view);
            int height = getDecoratedMeasuredHeight(view);
            // Centres the item in the padded area, then shifts it by its target distance along the
            // scroll axis only.
            int left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - width) / 2;
            int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - height) / 2;
            if (mOrientation == HORIZONTAL) {
                left += (int) target;
            } else {
                top += (int) target;
            }
            layoutDecoratedWithMargins(view, left, top, left + width, top + height);
            // Runs after layout so the subclass styles the view at its final position.
            setItemViewProperty(view, target);
        }
        // Views still in scrap were not re-added this pass and are recycled; the list is copied
        // because removeAndRecycleView changes it.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            removeAndRecycleView(holder.itemView, recycler);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return mScrollEnable && mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mScrollEnable && mOrientation == VERTICAL;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler, state);
    }

    private int scrollBy(int distance, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Before the first layout there are no children, so nothing is consumed.
        if (getChildCount() == 0 || distance == 0) {
            return 0;
        }
        // Returning less than asked marks an edge: at offset 0, a scroll of −50 clamps to 0 and
        // returns 0. Rounding keeps the stored offset in whole pixels, matching the int returned.
        float offset = Math.max(0, Math.min(mOffset + distance, getMaxOffset(state.getItemCount())));
        int consumed = Math.round(offset - mOffset);
        mOffset += consumed;
        layoutItems(recycler, state.getItemCount());
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        // Not clamped here; onLayoutChildren clamps it.
        mPendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Goes through the same ScrollHelper call that AutoPlaySnapHelper uses.
        ScrollHelper.smoothScrollToPosition(recyclerView, this, position);
    }

    /**
     * The item nearest the middle.
     */
    public int getCurrentPosition() {
        float interval = getInterval();
        if (getItemCount() == 0 || interval <= 0) {
            return 0;
        }
        // Rounds to the nearest item: offset 500 with interval 320 gives 1.56, so 2, clamped to
        // the last index. Returns 0 when empty or before a positive interval exists.
        return Math.max(0, Math.min(Math.round(mOffset / interval), getItemCount() - 1));
    }

    /**
     * Scroll distance that brings the item at position to the middle.
     */
    public int getOffsetToPosition(int position) {
        // Positive means the list must scroll forward: position 2, interval 320 and offset 500
        // give 140.
        return Math.round(position * getInterval() - mOffset);
    }

    public int getLayoutPositionOfView(View view) {
        return getPosition(view);
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void setScrollEnable(boolean scrollEnable) {
        mScrollEnable = scrollEnable;
    }

    public void setMaxVisibleItemCount(int maxVisibleItemCount) {
        mMaxVisibleItemCount = maxVisibleItemCount;
        // −1 restores the size-based test in layoutItems; the relayout applies the change at once.
        requestLayout();
    }
}
