package mall.orange.mine;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import mall.orange.ui.UiTestBase;

/**
 * Base of the mine screens' tests (login, routes taken, events and started activities come from UiTestBase).
 */
public abstract class MineTestBase extends UiTestBase {

    /** The view of a list's row, laying the list out first (a screen of 1080 x 1920). */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
