/*
 * Smoothly scrolls a RecyclerView that uses a ViewPagerLayoutManager so that a given child or
 * position is brought into place. It asks the manager for the pixel offset to that position and
 * scrolls by it along the manager's axis.
 */
package mall.orange.ui.widget.viewpagerlayout;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollHelper {

    static void smoothScrollToPosition(RecyclerView recyclerView, ViewPagerLayoutManager layoutManager, int position) {
        int distance = layoutManager.getOffsetToPosition(position);
        // 1 is RecyclerView.VERTICAL, so the offset goes to the y axis; any other orientation
        // scrolls along x.
        if (layoutManager.getOrientation() == 1) {
            recyclerView.smoothScrollBy(0, distance);
        } else {
            recyclerView.smoothScrollBy(distance, 0);
        }

    }

    public static void smoothScrollToTargetView(RecyclerView recyclerView, View targetView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // With any other layout manager, nothing scrolls.
        if (manager instanceof ViewPagerLayoutManager) {
            ViewPagerLayoutManager viewPagerLayoutManager = (ViewPagerLayoutManager) manager;
            int position = viewPagerLayoutManager.getLayoutPositionOfView(targetView);
            smoothScrollToPosition(recyclerView, viewPagerLayoutManager, position);
        }
    }
}
