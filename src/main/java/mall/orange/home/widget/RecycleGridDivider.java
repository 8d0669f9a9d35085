/*
 * Reserves and paints a line mWidth pixels thick to the right of and below every child, so edge
 * cells get lines too.
 */
package mall.orange.home.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid lines of the given width (px) and colour: each cell gets a line on its right and below.
 */
public class RecycleGridDivider extends RecyclerView.ItemDecoration {

    private final int mWidth;
    private final Paint mPaint = new Paint();

    public RecycleGridDivider(int width, int color) {
        mWidth = width;
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, mWidth, mWidth);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The right strip runs mWidth past the bottom to fill the corner where the lines meet;
            // with width 2 and a child ending at x 100, y 50, it covers x 100 to 102 down to y 52.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + mWidth, child.getBottom() + mWidth, mPaint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mWidth, mPaint);
        }
    }
}
