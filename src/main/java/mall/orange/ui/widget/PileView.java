/*
 * Measures and places visible children left to right, starting each one 8dp before the previous
 * one ends, so later children are drawn over earlier ones in child order. Gone children are
 * skipped in both passes, so measure and layout agree.
 */
package mall.orange.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children in one row, each one covering the right part of the one before, like a pile
 * of avatars.
 */
public class PileView extends ViewGroup {

    private final int mOverlap;

    public PileView(Context context) {
        this(context, null);
    }

    public PileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOverlap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        int shown = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Every shown child after the first takes back the overlap: three 40px children with a
            // 24px overlap (8dp at density 3) need 40 + 16 + 16 = 72px plus padding.
            width += child.getMeasuredWidth() - (shown > 0 ? mOverlap : 0);
            height = Math.max(height, child.getMeasuredHeight());
            shown++;
        }
        // resolveSize honours an exact or at-most size from the parent.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            // Advances by width minus overlap, the same step onMeasure summed.
            left += child.getMeasuredWidth() - mOverlap;
        }
    }
}
