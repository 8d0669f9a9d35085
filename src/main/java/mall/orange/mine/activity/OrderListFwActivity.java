/*
 * Shows service orders in tabs whose titles and values come from an OrderFwTypeApi request, with
 * an optional row of sub-labels under the tabs. On success one OrderFwListFragment is made per
 * tab, the pager and indicator are built, a starting tab is picked from type, and that tab's
 * sub-labels fill LabelAdapter. Tapping a title switches page, sets that fragment's type to the
 * tab's value and resets the sub-label row. Tapping a sub-label marks it selected and makes the
 * fragment at subIndex reload with the sub-label's value.
 */
package mall.orange.mine.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

import java.util.ArrayList;
import java.util.List;

import mall.orange.mine.R;
import mall.orange.mine.api.OrderFwTypeApi;
import mall.orange.mine.fragment.OrderFwListFragment;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.ConvertUtils;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.util.ViewPager2Helper;
import mall.orange.ui.widget.SelectBoldPagerTitleView;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 服务订单标签列表
 */
public class OrderListFwActivity extends AppActivity {
    private TitleBar mTitleBar;
    private MagicIndicator mMagicIndicator;
    private ViewPager2 mViewPager;
    /**
     * Titles and fragments are filled from the same response, so index i here and in fwTypeBean
     * describes the same tab. Both stay empty until the request succeeds.
     */
    private ArrayList<String> mTitles = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();

    //对应标签的子标签
    private RecyclerView subList;
    private OrderListFwActivity.LabelAdapter labelAdapter;
    /**
     * Tab index whose sub-labels the row currently shows.
     */
    private int subIndex;
    /**
     * The response's tab list. Title clicks use it to look up each tab's value and sub-labels by
     * index.
     */
    private List<OrderFwTypeApi.FwTypeBean> fwTypeBean;

    /**
     * Picks the starting tab. It is not assigned in this class, and at 0 the first tab is
     * selected.
     */
    int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list_fw_layout;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitle("订单列表");
        mMagicIndicator = findViewById(R.id.magicIndicator);
        mViewPager = findViewById(R.id.viewPager);
        subList = findViewById(R.id.subList);
        labelAdapter = new OrderListFwActivity.LabelAdapter();
        // Selection is stored on the beans: statue 1 for the tapped position and 0 for all others.
        // The list is then resubmitted so LabelAdapter redraws each chip from that flag.
        labelAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (labelAdapter != null) {
                List<OrderFwTypeApi.FwTypeBean.SubBean> item = labelAdapter.getData();
                List<OrderFwTypeApi.FwTypeBean.SubBean> list = new ArrayList<>();
                int itemCount = item == null ? 0 : item.size();
                for (int m = 0; m < itemCount; m++) {
                    OrderFwTypeApi.FwTypeBean.SubBean jobTypeBean = item.get(m);
                    if (m == position) {
                        jobTypeBean.setStatue(1);
                    } else {
                        jobTypeBean.setStatue(0);
                    }
                    list.add(jobTypeBean);
                }
                labelAdapter.setNewInstance(list);
                // subIndex ties the sub-label row to the tab it was built for, so the reload goes
                // to that tab's fragment. The tapped sub-label's value becomes the fragment's type
                // and is passed to getDataInfoList together with 1.
                int currentIndex = subIndex;
                int subValue = list.get(position).getValue();
                OrderFwListFragment orderListFragment = (OrderFwListFragment) mFragments.get(currentIndex);
                orderListFragment.setType(subValue);
                orderListFragment.getDataInfoList(subValue, 1);
            }


        });

    }

    //标签分类
    private void getOrderFwListType() {
        EasyHttp.get(this)
                .api(new OrderFwTypeApi())
                .request(new OnHttpListener<HttpData<List<OrderFwTypeApi.FwTypeBean>>>() {
                    @Override
                    public void onSucceed(HttpData<List<OrderFwTypeApi.FwTypeBean>> result) {
                        // A response that reports failure returns here, leaving no titles,
                        // fragments or adapter, so the page stays empty.
                        if (!result.isRequestSucceed()) return;
                        fwTypeBean = result.getData();
                        int itemCount = fwTypeBean == null ? 0 : fwTypeBean.size();
                        for (int m = 0; m < itemCount; m++) {
                            String label = fwTypeBean.get(m).getLabel();
                            mTitles.add(label);
                        }
                        // Creates one fragment per title with the matching entry's value, which
                        // keeps titles, fragments and fwTypeBean index-aligned.
                        int titleSize = mTitles == null ? 0 : mTitles.size();
                        if (mTitles != null && titleSize != 0) {
                            for (int n = 0; n < titleSize; n++) {
                                int value = fwTypeBean.get(n).getValue();
                                int jobType = value;
                                OrderFwListFragment orderListFragment = OrderFwListFragment.newInstance(jobType);
                                mFragments.add(orderListFragment);
                            }
                        }
                        // Any exception while building the indicator or pager is swallowed; the
                        // sub-label step below still runs.
                        try {
                            initMagicIndicator();
                            OrderListFwActivity.SortPagerAdapter sortPagerAdapter = new SortPagerAdapter(OrderListFwActivity.this);
                            mViewPager.setAdapter(sortPagerAdapter);
                            //按传入的服务类型定位到对应标签页
                            int current = 0;
                            // Maps the service type to a tab position. For example, 130 selects
                            // position 3, the fourth tab. 0 and unmatched values keep position 0,
                            // and ViewPager2 clamps a position past the last page to the last
                            // page.
                            if (type != 0) {
                                switch (type) {
                                    case 110:
                                        current = 1;
                                        break;
                                    case 120:
                                        current = 2;
                                        break;
                                    case 130:
                                        current = 3;
                                        break;
                                    case 140:
                                        current = 4;
                                        break;
                                    case 150:
                                        current = 5;
                                        break;
                                }
                            }
                            mViewPager.setCurrentItem(current);
                        } catch (Exception ex) {
                        }

                        // The sub-label row is built for the page the pager actually ended on. The
                        // bounds check keeps a page with no response entry from being indexed. The
                        // first sub-label is marked selected, and the grid gets one column per
                        // sub-label so they share a single row. With no sub-labels the row is
                        // hidden.
                        if (mViewPager != null) {
                            int currentIndex = mViewPager.getCurrentItem();
                            if (currentIndex != -1 && fwTypeBean != null && currentIndex < fwTypeBean.size()) {
                                List<OrderFwTypeApi.FwTypeBean.SubBean> subBeans = fwTypeBean.get(currentIndex).getSub();
                                subIndex = currentIndex;
                                if (subBeans.size() != 0) {
                                    subList.setVisibility(View.VISIBLE);
                                    subBeans.get(0).setStatue(1);
                                    subList.setLayoutManager(new GridLayoutManager(getContext(), subBeans.size()));
                                    labelAdapter.setNewInstance(subBeans);
                                    subList.setAdapter(labelAdapter);
                                } else {
                                    subList.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();

                    }
                });

    }

    @Override
    protected void initData() {
        getOrderFwListType();
    }


    /**
     * Created in initMagicIndicator. Title clicks call handlePageSelected on it to move the
     * indicator's selection to the tapped tab.
     */
    FragmentContainerHelper helper;

    private void initMagicIndicator() {
        helper = new FragmentContainerHelper(mMagicIndicator);
        mMagicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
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
                        // The fragment's type is set to the tab's own value, replacing any
                        // sub-label value set earlier. The sub-label row is then rebuilt for the
                        // page the pager reports as current: every flag is cleared except the
                        // first, so the first sub-label shows as selected again.
                        helper.handlePageSelected(index);
                        if (mViewPager != null) {
                            mViewPager.setCurrentItem(index, false);
                            if (mFragments != null && mFragments.size() > 0) {
                                OrderFwListFragment fragment = (OrderFwListFragment) mFragments.get(index);
                                int fwType = fwTypeBean.get(index).getValue();
                                fragment.setType(fwType);
                                if (mViewPager != null) {
                                    int currentIndex = mViewPager.getCurrentItem();
                                    if (currentIndex != -1) {
                                        List<OrderFwTypeApi.FwTypeBean.SubBean> subBeans = fwTypeBean.get(currentIndex).getSub();
                                        subIndex = currentIndex;
                                        if (subBeans.size() != 0) {
                                            subList.setVisibility(View.VISIBLE);
                                            for (int m = 0; m < subBeans.size(); m++) {
                                                subBeans.get(m).setStatue(m == 0 ? 1 : 0);
                                            }
                                            subList.setLayoutManager(new GridLayoutManager(getContext(), subBeans.size()));
                                            labelAdapter.setNewInstance(subBeans);
                                            subList.setAdapter(labelAdapter);
                                        } else {
                                            subList.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }


                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the line at the fixed width set below, whatever the title
                // width.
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
    protected void onDestroy() {
        if (mFragments != null) {
            int itemCount = mFragments == null ? 0 : mFragments.size();
            for (int m = 0; m < itemCount; m++) {
                OrderFwListFragment jobListFragment = (OrderFwListFragment) mFragments.get(m);
            }
        }
        mFragments.clear();
        super.onDestroy();
    }

    /**
     * Serves the fragments already created in the request callback instead of new instances. The
     * page count is the size of mFragments at the moment the pager asks.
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

    //子标签列表
    private class LabelAdapter extends BaseQuickAdapter<OrderFwTypeApi.FwTypeBean.SubBean, BaseViewHolder> {
        /**
         * Each chip is inflated from adapter_item_sub_label_layout. Items arrive through
         * setNewInstance from the request callback and from the tab and sub-label click handlers.
         */
        public LabelAdapter() {
            super(R.layout.adapter_item_sub_label_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderFwTypeApi.FwTypeBean.SubBean jobLabelBean) {
            // Beans that EmptyUtils reports as empty are skipped, leaving the recycled view as it
            // was last bound.
            if (EmptyUtils.isEmpty(jobLabelBean)) return;
            AppCompatTextView textView = helper.getView(R.id.item_label);
            textView.setText(jobLabelBean.getLabel());
            // statue 1 draws the chip as selected; any other value, including 0, draws it as
            // normal.
            if (jobLabelBean.getStatue() == 1) {
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866));
                textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.lable_bg_choose));
            } else {
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color_9d9d9d));
                textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.lable_bg_normal));
            }
        }
    }

}
