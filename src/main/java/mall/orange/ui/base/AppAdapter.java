/*
 * Gives RecyclerView adapters one owned list of items with edit methods. Each method changes the
 * list and then sends the matching notify call, so the list and the display stay in step.
 * getItemCount reads the same list, so the view's item count follows every edit.
 */
package mall.orange.ui.base;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import mall.repai.city.base.BaseAdapter;

/**
 * desc   : RecyclerView 适配器业务基类，持有一个 T 的列表
 */
public abstract class AppAdapter<T> extends BaseAdapter<BaseAdapter<?>.ViewHolder> {

    /** 列表数据 */
    private final List<T> mDataSet = new ArrayList<>();

    public AppAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // Delegates to getCount, so the view's item count and the list size come from the same
        // place.
        return getCount();
    }

    public int getCount() {
        return mDataSet.size();
    }

    /**
     * 设置新的数据，null 清空列表
     */
    public void setData(List<T> data) {
        // Copies the given items into the adapter's own list, so later changes to the caller's
        // list do not show here.
        mDataSet.clear();
        if (data != null) {
            mDataSet.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        // Returns the live internal list. Edits made through it are not followed by a notify call,
        // so the view does not refresh until one is sent.
        return mDataSet;
    }

    /**
     * 在末尾追加数据
     */
    public void addData(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // Example: with 5 items, adding 3 notifies the range starting at 5 with count 3, which
        // redraws only the new rows.
        int start = mDataSet.size();
        mDataSet.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public T getItem(int position) {
        // Throws IndexOutOfBoundsException outside 0 to getCount() - 1; setItem and removeItem
        // have the same range rule.
        return mDataSet.get(position);
    }

    public void setItem(int position, T item) {
        mDataSet.set(position, item);
        notifyItemChanged(position);
    }

    public void addItem(T item) {
        // Appending at index size notifies only the one new row.
        addItem(mDataSet.size(), item);
    }

    public void addItem(int position, T item) {
        mDataSet.add(position, item);
        notifyItemInserted(position);
    }

    public void removeItem(int position) {
        mDataSet.remove(position);
        notifyItemRemoved(position);
    }
}
