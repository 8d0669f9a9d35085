/*
 * Feeds ViewPager from a RecyclerView adapter by creating and binding a new view holder for each
 * page and adding its item view to the pager. The item view also serves as the page key. Holders
 * are never recycled; destroyItem only removes the view.
 */
package mall.repai.city.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

/**
 * desc   : 用 RecyclerView 的适配器给 ViewPager 供页：每页一个条目，条目的点击照旧
 */
public class RecyclerPagerAdapter extends PagerAdapter {

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;

    @SuppressWarnings("unchecked")
    public RecyclerPagerAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        // Cast so a holder from createViewHolder can go back to bindViewHolder of the same
        // adapter.
        mAdapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter;
    }

    @Override
    public int getCount() {
        return mAdapter.getItemCount();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A new holder on every call, even for a position shown before.
        RecyclerView.ViewHolder holder = mAdapter.createViewHolder(container, mAdapter.getItemViewType(position));
        mAdapter.bindViewHolder(holder, position);
        container.addView(holder.itemView);
        return holder.itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
