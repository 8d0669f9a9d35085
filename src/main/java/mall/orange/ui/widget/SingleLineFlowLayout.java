/*
 * onMeasure sums child widths plus a 4dp gap until one would pass the available width. onLayout
 * walks the same row with the same test, placing the children that fit and collapsing the rest to
 * an empty box. Gone children are skipped in both passes.
 */
package mall.orange.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children (tags) left to right in a single line with a small gap. A child that no
 * longer fits, and every child after it, is left out.
 */
public class SingleLineFlowLayout extends ViewGroup {

    private final int mSpace;

    public SingleLineFlowLayout(Context context) {
        this(context, null);
    }

    public SingleLineFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unspecified width means no limit, so every child fits.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured with no width limit to get its own full width, since it is
            // shown whole or not at all.
            measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
            // The gap comes before every child but the first: with 100px free, a 12px gap (4dp at
            // density 3) and children of 50 and 40px, 50 + 12 + 40 = 102 passes the limit, so only
            // the first counts and the width is 50.
            int next = width + (width > 0 ? mSpace : 0) + child.getMeasuredWidth();
            if (next > maxWidth) {
                break;
            }
            width = next;
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l - getPaddingRight();
        int left = getPaddingLeft();
        boolean full = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Once a child does not fit, full stays true, so a narrower child after it is hidden
            // too and the row keeps its order.
            full = full || left + child.getMeasuredWidth() > right;
            if (full) {
                // Laid out empty so it takes no space and is not drawn.
                child.layout(0, 0, 0, 0);
                continue;
            }
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            left += child.getMeasuredWidth() + mSpace;
        }
    }
}
