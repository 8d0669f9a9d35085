/*
 * RelativeLayout used inside a RecyclerView that keeps gestures starting in it for its children
 * and consumes whatever touches they leave.
 */
package mall.orange.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

public class MyContainer extends RelativeLayout {

    private RecyclerView recyclerView;

    public MyContainer(Context context) {
        super(context);
    }

    public MyContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // keeps the RecyclerView and its parents from intercepting touches inside this container
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // setRecyclerView must be called first, or the first intercepted event throws
        // NullPointerException.
        recyclerView.requestDisallowInterceptTouchEvent(true);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches it, so the touch doesn't fall through to views behind.
        return true;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
