package mall.orange.ui.widget.viewpagerlayout;

import android.content.Context;
import android.view.View;

/**
 * Horizontal pages with a gap between them; the pages beside the middle one shrink to the minimum
 * scale as they move one page away.
 */
public class ScaleLayoutManager extends ViewPagerLayoutManager {

    private float mMinScale = 0.8f;

    public ScaleLayoutManager(Context context, int itemSpace) {
        super(context, HORIZONTAL);
        mItemSpace = itemSpace;
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
        requestLayout();
    }

    @Override
    protected void setItemViewProperty(View itemView, float targetOffset) {
        float interval = getInterval();
        float distance = interval <= 0 ? 0 : Math.min(Math.abs(targetOffset) / interval, 1f);
        float scale = 1f - (1f - mMinScale) * distance;
        itemView.setScaleX(scale);
        itemView.setScaleY(scale);
    }
}
