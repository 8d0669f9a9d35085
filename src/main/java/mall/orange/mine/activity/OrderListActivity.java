/*
 * Shows the user's orders as six swipeable status tabs, each backed by an OrderListFragment
 * created with a status code, with a search box above them. initData builds the titles and
 * fragments in matching order, hands the fragments to SortPagerAdapter and the tab strip, then
 * opens the tab that matches type. Typing or pressing search stores the text in keywords and asks
 * the fragment on the current page to refresh, and getKeywords exposes that text. An order-detail
 * delete event removes the order from the current page's list.
 */
package mall.orange.mine.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;

import java.util.ArrayList;
import java.util.List;

import mall.orange.mine.R;
import mall.orange.mine.fragment.OrderListFragment;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.util.ConvertUtils;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.util.ViewPager2Helper;
import mall.orange.ui.widget.EditWithClearWidget;
import mall.orange.ui.widget.SelectBoldPagerTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class OrderListActivity extends AppActivity implements TextView.OnEditorActionListener {
    private TitleBar mTitleBar;
    private MagicIndicator mMagicIndicator;
    private ViewPager2 mViewPager;
    /**
     * Tab titles and page fragments share an index: entry i in both lists is the same tab. The
     * indicator and the pager adapter use their sizes as counts, so both lists must be filled
     * before setAdapter runs.
     */
    private ArrayList<String> mTitles = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();
    private EditWithClearWidget mEtSearchView;
    private FrameLayout mFrameSearch;

    @Autowired
    int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list;
    }


    @Override
    protected void initView() {
        // Status bar height in pixels. It becomes the search frame's top margin below, so the
        // frame starts beneath the status bar instead of under it.
        int heightPixels = ImmersionBar.getStatusBarHeight(this);
        mTitleBar = findViewById(R.id.title_bar);
        mEtSearchView = findViewById(R.id.et_search_view);
        mMagicIndicator = findViewById(R.id.magicIndicator);
        mViewPager = findViewById(R.id.viewPager);
        mFrameSearch = findViewById(R.id.frameSearch);
        // The cast requires frameSearch to sit directly in a ConstraintLayout; any other parent
        // type makes it throw ClassCastException.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mFrameSearch.getLayoutParams();
        layoutParams.topMargin = heightPixels;
        mFrameSearch.setLayoutParams(layoutParams);
        // Every edit, including each keystroke and clearing the box, updates keywords and
        // refreshes the current page, so the list follows the text as it is typed.
        mEtSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                keywords = editable.toString();
                dealSearch();
            }
        });

        // The search key hides the keyboard and re-reads the text from the view before refreshing.
        // Returning true consumes the action; other actions return false and get default handling.
        mEtSearchView.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard(mEtSearchView);
                keywords = mEtSearchView.getText().toString();
                dealSearch();
                return true;
            }
            return false;
        });
    }

    /**
     * Refreshes only the fragment on the visible page. The cast relies on every entry in
     * mFragments being an OrderListFragment, as initData builds them.
     */
    private void dealSearch() {
        int position = mViewPager.getCurrentItem();
        OrderListFragment orderListFragment = (OrderListFragment) mFragments.get(position);
        orderListFragment.refreshData();
    }

    /**
     * Current search text. It starts empty and is overwritten by both search listeners.
     */
    private String keywords = "";


    /**
     * Returns an empty string instead of null, so callers get a usable value even when nothing has
     * been typed.
     */
    public String getKeywords() {
        return TextUtils.isEmpty(keywords) ? "" : keywords;
    }

    /**
     * 初始化订单分类标签与页面
     */
    @Override
    protected void initData() {
        mTitles.add("全部");
        mTitles.add("待付款");
        mTitles.add("待发货");
        mTitles.add("出库中");
        mTitles.add("待收货");
        mTitles.add("已完成");

        // Status codes are not in tab order: the fourth tab uses 4 and the fifth uses 3. The
        // titles, this list and the switch below must therefore stay aligned by position, not by
        // code.
        OrderListFragment orderAllFragment = OrderListFragment.newInstance(-1);
        OrderListFragment orderWaitPayFragment = OrderListFragment.newInstance(1);
        OrderListFragment orderWaitSendFragment = OrderListFragment.newInstance(2);
        OrderListFragment orderSendingFragment = OrderListFragment.newInstance(4);
        OrderListFragment orderWaitGetFragment = OrderListFragment.newInstance(3);
        OrderListFragment orderAlreadyFinishFragment = OrderListFragment.newInstance(5);


        mFragments.add(orderAllFragment);
        mFragments.add(orderWaitPayFragment);
        mFragments.add(orderWaitSendFragment);
        mFragments.add(orderSendingFragment);
        mFragments.add(orderWaitGetFragment);
        mFragments.add(orderAlreadyFinishFragment);

        SortPagerAdapter sortPagerAdapter = new SortPagerAdapter(this);
        mViewPager.setAdapter(sortPagerAdapter);
        initMagicIndicator();

        try {
            //全部待付款待发货出库中待收货已完成
            int current = 0;
            // Maps a status code back to its tab position, mirroring the newInstance calls above.
            // For example, type 3 selects position 4 and type 4 selects position 3. Any unmatched
            // code, including the default 0, keeps position 0.
            switch (type) {
                case -1:
                    current = 0;
                    break;
                case 1:
                    current = 1;
                    break;
                case 2:
                    current = 2;
                    break;
                case 4:
                    current = 3;
                    break;
                case 3:
                    current = 4;
                    break;
                case 5:
                    current = 5;
                    break;
            }

            mViewPager.setCurrentItem(current);
        } catch (Exception ex) {
        }
    }

    private void initMagicIndicator() {
        mMagicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the titles evenly across the strip's width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SelectBoldPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(getContext(), R.color.common_text_color_999999));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866));
                simplePagerTitleView.setText(mTitles.get(index));
                simplePagerTitleView.setSingleLine(false);
                // setTextSize(float) takes sp, so the pixel dimension is converted back to sp
                // first.
                simplePagerTitleView.setTextSize(ConvertUtils.px2sp(getContext(), getResources().getDimension(R.dimen.sp_12)));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mViewPager != null) {
                            // Passing false switches pages without the smooth-scroll animation.
                            mViewPager.setCurrentItem(index, false);
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed width set below instead of matching
                // each title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(getResources().getDimension(R.dimen.dp_3));
                indicator.setLineWidth(getResources().getDimension(R.dimen.dp_24));
                indicator.setRoundRadius(getResources().getDimension(R.dimen.dp_2));
                indicator.setYOffset(ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_3));
                indicator.setColors(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866));
                return indicator;
            }
        });

        mMagicIndicator.setNavigator(commonNavigator);
        ViewPager2Helper.bind(mMagicIndicator, mViewPager);
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Consumes the search action after hiding the keyboard; any other action returns false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard(mEtSearchView);
            return true;
        }
        return false;
    }

    @Override
    public void onMessageEvent(@NonNull MessageEvent event) {
        super.onMessageEvent(event);
        // Only the fragment on the current page removes the item. The event data must be a String
        // holding an integer id. A wrong type, a non-numeric string or null throws, and the
        // exception is caught and printed, leaving the list unchanged.
        if ("order_detail_delete".equals(event.getAction())) {
            try {
                int position = mViewPager.getCurrentItem();
                Fragment fragment = mFragments.get(position);
                if (fragment instanceof OrderListFragment) {
                    String delet_id = (String) event.getData();
                    ((OrderListFragment) fragment).removeItem(Integer.valueOf(delet_id));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Gives the pager the fragments already created in mFragments instead of building new ones,
     * and reports their count as the page count.
     */
    private class SortPagerAdapter extends FragmentStateAdapter {

        public SortPagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getItemCount() {
            return mFragments.size();
        }


    }
}
