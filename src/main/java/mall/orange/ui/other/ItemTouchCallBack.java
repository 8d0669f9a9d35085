/*
 * Connects an ItemTouchHelper to a small listener. Dragging is allowed in all four directions,
 * swiping is off, and each accepted move is reported as a pair of adapter positions.
 */
package mall.orange.ui.other;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表拖动排序与侧滑: hands the moves and swipes of an ItemTouchHelper to the listener.
 */
public class ItemTouchCallBack extends ItemTouchHelper.Callback {

    private final OnItemTouchListener mListener;

    public ItemTouchCallBack(OnItemTouchListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // A swipe flag of 0 disables swipe gestures, so onSwiped is not reached through a swipe
        // under these flags.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a layout is pending, and
        // the listener receives it unchanged.
        mListener.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells the helper the move happened, so the drag continues from the new
        // slot; the listener is expected to move its data and notify the adapter to match.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        mListener.onSwiped(viewHolder.getAdapterPosition());
    }

    public interface OnItemTouchListener {

        void onMove(int fromPosition, int toPosition);

        void onSwiped(int pos);
    }
}
