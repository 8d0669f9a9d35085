/*
 * Base RecyclerView adapter whose ViewHolders are inner classes and so reach the adapter's
 * context, list and listeners. A holder decides in its constructor which views get click handling,
 * from the listeners present at that moment. Listeners must therefore be set before the list
 * creates rows. On a click the holder checks its layout position and calls the item listener or
 * the child listener stored under the clicked view's id.
 */
package mall.repai.city.base;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * desc   : RecyclerView 适配器技术基类
 * Each ViewHolder binds its own row in onBindView; item and child clicks go to the listeners set
 * here, with the RecyclerView, the clicked view and the row position.
 */
public abstract class BaseAdapter<VH extends BaseAdapter<?>.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Context mContext;
    /**
     * Set while attached and null otherwise; used as the inflation parent and passed to click
     * listeners.
     */
    private RecyclerView mRecyclerView;
    private OnItemClickListener mItemClickListener;
    /**
     * Keyed by view id and created on the first child listener, so it stays null until then.
     */
    private SparseArray<OnChildClickListener> mChildClickListeners;

    public BaseAdapter(Context context) {
        mContext = context;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.onBindView(position);
    }

    public Context getContext() {
        return mContext;
    }

    public Resources getResources() {
        return mContext.getResources();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = null;
    }

    /**
     * 设置条目点击监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Only holders built after this call get their row clicks hooked.
        mItemClickListener = listener;
    }

    /**
     * 设置条目中 id 对应子 View 的点击监听；须在条目创建之前设置
     */
    public void setOnChildClickListener(@IdRes int id, OnChildClickListener listener) {
        if (mChildClickListeners == null) {
            mChildClickListeners = new SparseArray<>();
        }
        mChildClickListeners.put(id, listener);
    }

    public abstract class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolder(@LayoutRes int id) {
            // Inflates against the list for layout params without attaching, since RecyclerView
            // adds the view itself; before attachment the parent is null.
            this(LayoutInflater.from(BaseAdapter.this.getContext()).inflate(id, mRecyclerView, false));
        }

        public ViewHolder(View itemView) {
            super(itemView);
            // Hooked only when a listener exists now; a listener set later does not reach this
            // row.
            if (mItemClickListener != null) {
                itemView.setOnClickListener(this);
            }
            if (mChildClickListeners != null) {
                for (int i = 0; i < mChildClickListeners.size(); i++) {
                    // Each registered id is looked up in this row; ids the row lacks are skipped.
                    View child = findViewById(mChildClickListeners.keyAt(i));
                    if (child != null) {
                        child.setOnClickListener(this);
                    }
                }
            }
        }

        /**
         * 绑定第 position 个条目的数据
         */
        public abstract void onBindView(int position);

        public final <V extends View> V findViewById(@IdRes int id) {
            return itemView.findViewById(id);
        }

        @Override
        public void onClick(View view) {
            int position = getLayoutPosition();
            // The position can be NO_POSITION (−1) or out of range once the row is removed or not
            // yet laid out, so such clicks are ignored.
            if (position < 0 || position >= getItemCount()) {
                return;
            }
            if (view == itemView) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(mRecyclerView, view, position);
                }
                return;
            }
            // Only children hooked in the constructor reach here, which needs the map to be
            // non-null.
            OnChildClickListener listener = mChildClickListeners.get(view.getId());
            if (listener != null) {
                listener.onChildClick(mRecyclerView, view, position);
            }
        }
    }

    /**
     * 条目点击监听器
     */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }

    /**
     * 条目子 View 点击监听器
     */
    public interface OnChildClickListener {
        void onChildClick(RecyclerView recyclerView, View childView, int position);
    }
}
