/*
 * RecyclerView that stops intercepting touches landing on adapter position 0, so the first item's
 * own views keep the whole gesture, while other positions scroll as usual. pointToPosition maps a
 * point to an adapter position by hit-testing visible children and requires a LinearLayoutManager.
 */
package mall.orange.home.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FbRecyclerView extends RecyclerView {

    public FbRecyclerView(Context context) {
        super(context);
    }

    public FbRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FbRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // touches on the item at position 0 are left to that item
        int pos = pointToPosition((int)ev.getX(), (int)ev.getY());
        if (pos == 0) {
            // pos 0 means both the first visible position and the child index were 0, so child 0
            // is that item.
            ViewGroup v = (ViewGroup) getChildAt(pos);
            if (v != null) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private static final int INVALID_POSITION = -1;
    private Rect mTouchFrame;

    public int pointToPosition(int x, int y) {
        // Cast is unconditional; any other layout manager throws ClassCastException.
        int firstPos = ((LinearLayoutManager)getLayoutManager()).findFirstVisibleItemPosition();
        // The Rect is kept in a field and reused, so no new one is made for each touch event.
        Rect frame = mTouchFrame;
        if (frame == null) {
            mTouchFrame = new Rect();
            frame = mTouchFrame;
        }

        final int count = getChildCount();
        // Walks from the last child so that where children overlap, the one drawn on top wins;
        // invisible and gone children are skipped.
        for (int i = count - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(frame);
                if (frame.contains(x, y)) {
                    // Child index plus first visible position gives the adapter position, e.g.
                    // first visible 3 and child 2 gives 5.
                    return firstPos + i;
                }
            }
        }
        // -1 when no visible child contains the point.
        return INVALID_POSITION;
    }
}
