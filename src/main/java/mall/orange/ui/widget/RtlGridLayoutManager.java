/*
 * Grid layout manager that always reports a right-to-left layout, so cells are placed from the
 * right edge whatever the view's or device's layout direction. All constructors pass straight
 * through to GridLayoutManager.
 */
package mall.orange.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class RtlGridLayoutManager extends GridLayoutManager {
    @SuppressLint("RestrictedApi")
    public RtlGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public RtlGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public RtlGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    protected boolean isLayoutRTL() {
        // Returning true unconditionally replaces the direction RecyclerView would otherwise take
        // from the view's layout direction.
        return true;
    }
}
