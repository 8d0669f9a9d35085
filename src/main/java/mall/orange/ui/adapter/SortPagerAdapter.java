/*
 * ViewPager2 adapter that serves fragments from a list supplied by the caller. createFragment
 * returns the list element at the position, and getItemCount returns the list size. The list is
 * stored as given, not copied.
 */
package mall.orange.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class SortPagerAdapter extends FragmentStateAdapter {

    private List<Fragment> mDataList;

    public SortPagerAdapter(FragmentActivity fragmentActivity, List<Fragment> dataList) {
        super(fragmentActivity);
        mDataList = dataList;
    }

    @Override
    public Fragment createFragment(int position) {
        // Returns the instance already held in the list rather than creating a new one.
        return mDataList.get(position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
