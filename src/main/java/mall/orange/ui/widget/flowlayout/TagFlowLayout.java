/*
 * onMeasure walks the visible children, breaks them into lines that fit the available width, and
 * stores each line's tag count in mLineCounts. onLayout walks the same counts to place the
 * children, so it needs a measure pass over the same children first. Lines past mMaxLine are still
 * counted, so getTotalLine and getTotalByLine can report the hidden tags. Those lines add no size
 * and are laid out with zero size. The layout-params overrides give every child the
 * MarginLayoutParams that both passes cast to.
 */
package mall.orange.ui.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the adapter's tags left to right, wrapping to a new line when a tag does not fit. With a
 * max line count, the tags past that line are left out. Children's margins are kept.
 */
public class TagFlowLayout extends ViewGroup {

    private OnTagClickListener mListener;
    /**
     * Negative means no limit.
     */
    private int mMaxLine = -1;
    /** Number of tags on each line, from the last measure, over all lines. */
    private final List<Integer> mLineCounts = new ArrayList<>();

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T> void setAdapter(TagAdapter<T> adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            final int position = i;
            // The position is fixed when the view is made, but mListener is read at click time, so
            // the listener can be set after setAdapter.
            tag.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onTagClick(v, position, this);
                }
            });
            addView(tag);
        }
    }

    /**
     * -1 shows every line.
     */
    public void setMaxLine(int maxLine) {
        mMaxLine = maxLine;
        requestLayout();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mListener = listener;
    }

    /**
     * Includes lines hidden by the max line. Before the first measure it is 0.
     */
    public int getTotalLine() {
        return mLineCounts.size();
    }

    /**
     * Number of tags on lines 1 to line together.
     */
    public int getTotalByLine(int line) {
        int total = 0;
        for (int i = 0; i < line && i < mLineCounts.size(); i++) {
            total += mLineCounts.get(i);
        }
        return total;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width sets no limit, so every tag goes on one line.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        mLineCounts.clear();
        int lineWidth = 0;
        int lineHeight = 0;
        int width = 0;
        int height = 0;
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The layout's own specs go in, and this call takes the child's margins and the
            // padding into account.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The count > 0 check lets a tag wider than maxWidth start a line alone instead of
            // leaving an empty line before it. Example: maxWidth 100 and widths 40, 40, 40: the
            // third makes 120 > 100, so the lines hold 2 and 1.
            if (count > 0 && lineWidth + w > maxWidth) {
                mLineCounts.add(count);
                // size() now equals the one-based number of the line just closed, so a line adds
                // to the size only while that number is at most mMaxLine.
                if (mMaxLine < 0 || mLineCounts.size() <= mMaxLine) {
                    width = Math.max(width, lineWidth);
                    height += lineHeight;
                }
                lineWidth = 0;
                lineHeight = 0;
                count = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
            count++;
        }
        // The last line is never closed inside the loop, so it is stored and sized here.
        if (count > 0) {
            mLineCounts.add(count);
            if (mMaxLine < 0 || mLineCounts.size() <= mMaxLine) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int index = 0;
        int top = getPaddingTop();
        for (int line = 0; line < mLineCounts.size(); line++) {
            // line is zero-based here, so line < mMaxLine keeps the same lines that measure
            // counted.
            boolean shown = mMaxLine < 0 || line < mMaxLine;
            int left = getPaddingLeft();
            int lineHeight = 0;
            for (int n = 0; n < mLineCounts.get(line); n++) {
                View child = getChildAt(index++);
                // Skips GONE children so index follows the same order that measure counted.
                while (child.getVisibility() == GONE) {
                    child = getChildAt(index++);
                }
                if (!shown) {
                    // A zero-size layout keeps the tags on hidden lines from showing.
                    child.layout(0, 0, 0, 0);
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int cl = left + lp.leftMargin;
                int ct = top + lp.topMargin;
                child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
            top += lineHeight;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Returning false for other params makes addView convert them through
        // generateLayoutParams(p).
        return p instanceof MarginLayoutParams;
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, TagFlowLayout parent);
    }
}
