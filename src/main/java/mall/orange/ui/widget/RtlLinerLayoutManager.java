/*
 * Linear layout manager that always reports a right-to-left layout, so a horizontal list starts at
 * the right edge whatever the view's or device's layout direction. Constructors pass straight
 * through to LinearLayoutManager.
 */
package mall.orange.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

public class RtlLinerLayoutManager extends LinearLayoutManager {
    public RtlLinerLayoutManager(Context context) {
        super(context);
    }

    public RtlLinerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public RtlLinerLayoutManager(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected boolean isLayoutRTL() {
        // Returning true unconditionally overrides the direction taken from the view's layout
        // direction.
        return true;
    }
}
