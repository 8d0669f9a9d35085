/*
 * Adapter for the bottom tab bar: each MenuItem row shows an icon, a title and a count badge. The
 * adapter keeps one selected position and marks that row, its icon and its title as selected when
 * binding. A tap on another row asks the optional OnNavigationListener first and moves the
 * selection only when the listener agrees or is absent. Changing the selection rebinds every row.
 */
package mall.repai.city.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import mall.orange.ui.base.AppAdapter;
import mall.repai.city.R;
import mall.repai.city.base.BaseAdapter;

/**
 *    desc   : 底部导航栏适配器，选中的条目高亮，条目上可显示角标数字
 */
public final class NavigationAdapter extends AppAdapter<NavigationAdapter.MenuItem> {

    /** 当前选中的条目位置 */
    private int mSelectedPosition = 0;

    /**
     * Null by default, so taps switch tabs without asking anyone.
     */
    private OnNavigationListener mListener;

    public NavigationAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        // Rebinds every row so that both the old and the new selected row redraw; only the field
        // is changed, and no range check is made.
        notifyDataSetChanged();
    }

    /**
     * 设置导航栏监听，null 时点击只切换选中状态
     */
    public void setOnNavigationListener(OnNavigationListener listener) {
        mListener = listener;
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private final ImageView mIconView;
        private final TextView mTitleView;
        private final TextView mNumberView;

        private ViewHolder() {
            super(R.layout.home_navigation_item);
            mIconView = findViewById(R.id.iv_home_navigation_icon);
            mTitleView = findViewById(R.id.tv_home_navigation_title);
            mNumberView = findViewById(R.id.tv_home_navigation_number);
            // The holder itself handles the row click (onClick below).
            itemView.setOnClickListener(this);
        }

        @Override
        public void onBindView(int position) {
            MenuItem item = getItem(position);
            mIconView.setImageDrawable(item.getDrawable());
            mTitleView.setText(item.getText());
            // Selected is set on the row and on both children, so selector drawables on any of
            // them follow the current tab.
            itemView.setSelected(mSelectedPosition == position);
            mIconView.setSelected(mSelectedPosition == position);
            mTitleView.setSelected(mSelectedPosition == position);
            mNumberView.setText(String.valueOf(item.getNumber()));
            // INVISIBLE keeps the badge's space, so a row's layout does not shift when the count
            // drops to 0.
            mNumberView.setVisibility(item.getNumber() > 0 ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void onClick(View view) {
            // Layout position is the row as now shown, which matches mSelectedPosition after
            // notifyDataSetChanged.
            int position = getLayoutPosition();
            // Tapping the tab already selected neither calls the listener nor rebinds.
            if (position == mSelectedPosition) {
                return;
            }
            // 监听器返回 true 时才切换选中的条目
            if (mListener == null || mListener.onNavigationItemSelected(position)) {
                setSelectedPosition(position);
            }
        }
    }

    /**
     * 导航条目：标题、图标（选中和未选中两种状态）和角标数字
     */
    public static class MenuItem {

        private final String mText;
        private final Drawable mDrawable;
        private int mNumber;

        /**
         * @param number 角标数字，"0" 不显示
         */
        public MenuItem(String text, Drawable drawable, String number) {
            mText = text;
            mDrawable = drawable;
            // number must be a decimal integer string; Integer.parseInt throws
            // NumberFormatException for null or other text.
            mNumber = Integer.parseInt(number);
        }

        public String getText() {
            return mText;
        }

        public Drawable getDrawable() {
            return mDrawable;
        }

        public int getNumber() {
            return mNumber;
        }

        /**
         * Only the field changes; the row shows the new badge after the adapter rebinds it.
         */
        public void setNumber(int number) {
            mNumber = number;
        }
    }

    public interface OnNavigationListener {

        /**
         * 导航条目被点击
         *
         * @return 是否切换到该条目
         */
        boolean onNavigationItemSelected(int position);
    }
}
