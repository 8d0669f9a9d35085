/*
 * Wrapping row layout whose measure and layout passes use the same wrap rule, so children land
 * inside the measured size; gone children take no space.
 */
package mall.orange.home.widget.sku;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子 View 从左到右排，一行放不下就换行
 */
public class FlowLayout extends ViewGroup {

    /**
     * Horizontal gap between neighbours in one row; it is not added before the first child or
     * after the last.
     */
    private int mChildSpacing;
    /**
     * Gap between rows, truncated to whole pixels where it is used.
     */
    private float mRowSpacing;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChildSpacing(int childSpacing) {
        mChildSpacing = childSpacing;
        requestLayout();
    }

    public void setRowSpacing(float rowSpacing) {
        mRowSpacing = rowSpacing;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit, every child stays on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int x = 0, rowHeight = 0, height = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // A row's first child never wraps, even when it is wider than the room. With room 100,
            // spacing 10 and three children 40 wide, x goes to 50, then 100, and the third child
            // wraps, giving a width of 90.
            if (x > 0 && x + w > maxWidth) {
                height += rowHeight + (int) mRowSpacing;
                x = 0;
                rowHeight = 0;
            }
            x += w + mChildSpacing;
            width = Math.max(width, x - mChildSpacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Adds the last row, which the loop never closes.
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        width += getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxX = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // Same test as in onMeasure: x starts at the left padding and maxX excludes the right
            // padding, so the room is the same.
            if (x > getPaddingLeft() && x + w > maxX) {
                y += rowHeight + (int) mRowSpacing;
                x = getPaddingLeft();
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mChildSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
