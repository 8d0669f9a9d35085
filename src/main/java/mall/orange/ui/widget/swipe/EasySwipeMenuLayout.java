/*
 * The layout is as wide as its content, and the menu sits just past the right edge. Opening it
 * scrolls the whole layout left, so getScrollX runs from 0 when closed to the menu width when
 * open. onInterceptTouchEvent decides from down and move events whether to take a horizontal drag
 * from the children. onTouchEvent moves the scroll with the finger and snaps it open or closed on
 * release. With no second child, or a GONE one, the menu width is 0 and no drag starts.
 */
package mall.orange.ui.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Row whose first child is the content and second child a menu hidden past its right edge. A
 * swipe to the left shows the menu; a swipe back, or a tap on the content while it shows, hides
 * it again.
 */
public class EasySwipeMenuLayout extends ViewGroup {

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;

    public EasySwipeMenuLayout(Context context) {
        this(context, null);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private int getMenuWidth() {
        View menu = getChildCount() > 1 ? getChildAt(1) : null;
        return menu == null || menu.getVisibility() == GONE ? 0 : menu.getMeasuredWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View content = getChildAt(0);
        // The first measure finds the content's wanted size; the second forces the content to the
        // resolved size so it fills the layout.
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(content.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(content.getMeasuredHeight(), heightMeasureSpec);
        content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            // AT_MOST keeps the menu no wider than the layout, and the exact height below makes it
            // match the row.
            measureChild(menu, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), heightMeasureSpec);
            menu.measure(MeasureSpec.makeMeasureSpec(menu.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        if (getChildCount() > 0) {
            getChildAt(0).layout(0, 0, width, b - t);
        }
        if (getChildCount() > 1) {
            getChildAt(1).layout(width, 0, width + getMenuWidth(), b - t);
        }
        // Keeps the scroll in range if the menu shrank or disappeared while it was open.
        if (getScrollX() > getMenuWidth()) {
            scrollTo(getMenuWidth(), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                // While the menu shows, a touch on the content belongs to this layout.
                return getScrollX() > 0 && ev.getX() < getWidth() - getScrollX();
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // Only a mostly horizontal move past the touch slop counts, so a parent list can
                // still scroll vertically. mLastX restarts here so the content does not jump by
                // the slop.
                if (getMenuWidth() > 0 && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    mLastX = ev.getX();
                    // Stops the parent from taking the rest of this gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return mDragging;
            default:
                return mDragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Reached when no child took the gesture, or when this layout took the down on
                // open content. No vertical check is made here.
                if (!mDragging && getMenuWidth() > 0 && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    // A finger moving left raises the scroll. For example, mLastX 300 to 290 at
                    // scroll 50 gives 60, which is then clamped to the menu width.
                    int x = (int) (getScrollX() + mLastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
                }
                mLastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A drag settles on the nearer end; a tap closes the menu.
                boolean open = mDragging && getScrollX() > getMenuWidth() / 2;
                // Example with a 200px menu: released at 120 it opens to 200; released at 80 it
                // closes to 0.
                scrollTo(open ? getMenuWidth() : 0, 0);
                mDragging = false;
                break;
            default:
                break;
        }
        // Returning true keeps the gesture's later events coming to this layout.
        return true;
    }
}
