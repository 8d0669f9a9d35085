/*
 * Shows two team list pages, service staff and stores, in a ViewPager2 with a tab indicator, and
 * sends search and time filters to the visible page. initData builds titles and fragments in
 * matching order, then getStat writes the counts into the titles and keeps the server's preset
 * date ranges. setQueryType supplies the searchable fields. The search box, the field menu and the
 * filter widget end in setSearchInfo or setChoose on current().
 */
package mall.orange.store.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSONObject;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import mall.orange.store.R;
import mall.orange.store.api.StoreTeamStatApi;
import mall.orange.store.fragment.StoreTeamFragment;
import mall.orange.ui.adapter.SortPagerAdapter;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.dialog.MenuDialog;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.ViewPager2Helper;
import mall.orange.ui.widget.SelectBoldPagerTitleView;
import mall.orange.ui.widget.fillter.FilterWidget;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 团队排行：服务人员和门店两页（StoreTeamFragment type 1 / 2），标题带人数；
 * 按所选字段搜索（字段表由列表第一页带回），标题栏右侧“筛选”按时间筛选，都作用于当前这一页
 */
public class StoreTeamActivity extends AppActivity {

    private TextView mTvSearchType;
    private EditText mEtSearch;
    private MagicIndicator mMagicIndicator;
    private ViewPager2 mViewPager;
    private CommonNavigator mNavigator;
    private FilterWidget mFilterWidget;

    /**
     * Titles and fragments share indexes: 0 is staff (type 1) and 1 is stores (type 2), and
     * getStat rewrites titles in place by these indexes.
     */
    private final List<String> mTitles = new ArrayList<>();
    private final List<Fragment> mFragments = new ArrayList<>();
    /** 可搜索的字段：字段名 → 显示名 */
    private LinkedHashMap<String, String> mQueryType;
    /**
     * Key of mQueryType sent with each search; it stays null until setQueryType runs, so an
     * earlier search sends a null field.
     */
    private String mSearchType;
    /** 预设时间段（today、current_week…）的起止秒数 */
    private JSONObject mDates;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_team;
    }

    @Override
    protected void initView() {
        mTvSearchType = findViewById(R.id.tv_search_type);
        mEtSearch = findViewById(R.id.et_search);
        mMagicIndicator = findViewById(R.id.magicIndicator);
        mViewPager = findViewById(R.id.viewPager);
        mFilterWidget = findViewById(R.id.fillterWidget);
        setOnClickListener(mTvSearchType, findViewById(R.id.tv_search));
        // The keyboard search action runs the same search as the button; any other action returns
        // false and keeps its default handling.
        mEtSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
        mFilterWidget.setOnFiltterSureClickLisenter(new FilterWidget.OnFiltterSureClickLisenter() {
            @Override
            public void onSureClick(String timeType, String timeTypeTitle, String startTimeStr, String endTimeStr, Date startDate, Date endDate) {
                mFilterWidget.setVisibility(View.GONE);
                // Dates are converted from milliseconds to whole seconds, so 5000 ms becomes 5,
                // and a missing date gives 0.
                long begin = startDate == null ? 0 : startDate.getTime() / 1000;
                long end = endDate == null ? 0 : endDate.getTime() / 1000;
                // A preset type found in the server's date table replaces the picked dates with
                // its begin_at and end_at; until getStat succeeds, mDates is null and the picked
                // dates are used.
                if (!TextUtils.isEmpty(timeType) && mDates != null && mDates.containsKey(timeType)) {
                    begin = mDates.getJSONObject(timeType).getLongValue("begin_at");
                    end = mDates.getJSONObject(timeType).getLongValue("end_at");
                }
                // Applied only to the visible page; the other page keeps whatever filter it had.
                current().setChoose(begin, end);
            }

            @Override
            public void onResetClick() {
            }

            @Override
            public void onBottomClick() {
                mFilterWidget.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initData() {
        mTitles.add("服务人员");
        mTitles.add("门店");
        mFragments.add(StoreTeamFragment.newInstance(1));
        mFragments.add(StoreTeamFragment.newInstance(2));
        mViewPager.setAdapter(new SortPagerAdapter(this, mFragments));
        initMagicIndicator();
        getStat();
    }

    private void getStat() {
        EasyHttp.get(this).api(new StoreTeamStatApi()).request(new HttpCallback<HttpData<StoreTeamStatApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<StoreTeamStatApi.Bean> result) {
                if (result.isRequestSucceed()) {
                    mDates = result.getData().getDate();
                    StoreTeamStatApi.Bean.StatBean stat = result.getData().getStat();
                    // Counts are appended to the titles, so member_cnt 12 gives 服务人员(12);
                    // notifyDataSetChanged rebuilds the tab views so the new text shows.
                    mTitles.set(0, "服务人员(" + stat.getMember_cnt() + ")");
                    mTitles.set(1, "门店(" + stat.getStore_cnt() + ")");
                    mNavigator.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 标题栏右侧“筛选”：打开或收起时间筛选
     */
    @Override
    public void onRightClick(View titleBar) {
        // Each press flips the widget between shown and gone.
        mFilterWidget.setVisibility(mFilterWidget.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * 列表第一页带回的可搜索字段；还没选过字段时取第一个
     */
    public void setQueryType(LinkedHashMap<String, String> queryType) {
        // A null or empty map is ignored, so the previous fields and selection stay.
        if (queryType == null || queryType.isEmpty()) {
            return;
        }
        mQueryType = queryType;
        // A field chosen earlier is kept if the new map still has it; otherwise the first key in
        // insertion order is taken, which LinkedHashMap keeps stable.
        if (mSearchType == null || !queryType.containsKey(mSearchType)) {
            mSearchType = queryType.keySet().iterator().next();
        }
        mTvSearchType.setText(queryType.get(mSearchType));
    }

    @Override
    public void onClick(View view) {
        if (view == mTvSearchType && mQueryType != null) {
            // Keys are copied in the same iteration order as the values, so a menu position maps
            // back to its field key.
            List<String> keys = new ArrayList<>(mQueryType.keySet());
            new MenuDialog.Builder(this)
                    .setList(new ArrayList<>(mQueryType.values()))
                    .setListener((dialog, position, string) -> {
                        mSearchType = keys.get(position);
                        mTvSearchType.setText(string);
                        // The hint follows the chosen field's display name.
                        mEtSearch.setHint("搜索" + string);
                    })
                    .show();
        } else if (view.getId() == R.id.tv_search) {
            search();
        }
    }

    private void search() {
        hideKeyboard(mEtSearch);
        // The text is trimmed, so a box with only spaces sends an empty word.
        String word = mEtSearch.getText().toString().trim();
        current().setSearchInfo(mSearchType, word);
    }

    /** 搜索和筛选作用于正在看的那一页（它已加载过） */
    private StoreTeamFragment current() {
        // The cast holds because every entry in mFragments is a StoreTeamFragment, picked by the
        // pager's current index.
        return (StoreTeamFragment) mFragments.get(mViewPager.getCurrentItem());
    }

    private void initMagicIndicator() {
        mMagicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = mNavigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles across the full width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView titleView = new SelectBoldPagerTitleView(context);
                titleView.setNormalColor(ContextCompat.getColor(context, R.color.common_text_color_999999));
                titleView.setSelectedColor(ContextCompat.getColor(context, R.color.common_button_color_15c866));
                titleView.setText(mTitles.get(index));
                // Tapping a title moves the pager to the same index.
                titleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(ContextCompat.getColor(context, R.color.common_button_color_15c866));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        ViewPager2Helper.bind(mMagicIndicator, mViewPager);
    }
}
