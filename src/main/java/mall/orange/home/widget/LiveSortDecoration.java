package mall.orange.home.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import mall.orange.home.R;
import mall.orange.ui.adapter.MultipleItemEntity;

/**
 * Gaps between the cards of a two-column staggered goods grid: 8dp at the outer edges, 4dp on
 * each side of the middle, 8dp below each card. Rows spanning both columns get no gaps.
 */
public class LiveSortDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    /**
     * entity is the goods component whose list this decorates; every component gets the same gaps.
     */
    public LiveSortDecoration(Context context, MultipleItemEntity entity) {
        mSpace = context.getResources().getDimensionPixelSize(R.dimen.dp_8);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (params.isFullSpan()) {
            return;
        }
        boolean left = params.getSpanIndex() == 0;
        outRect.set(left ? mSpace : mSpace / 2, 0, left ? mSpace / 2 : mSpace, mSpace);
    }
}
