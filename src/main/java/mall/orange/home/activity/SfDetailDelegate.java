/*
 * Shows a worker's profile screen. The top area holds name, gender, avatar, distance, level and
 * years, self labels, score and impression labels, and below it sit three tabs in a ViewPager2
 * driven by a MagicIndicator. initView binds the views, sets plain tab titles and starts the count
 * requests, and each reply stores its count and calls updateTitleBySb to rebuild mTitles. After a
 * 500 ms delay, initSfInfoDetail loads the profile, fills the header, creates the three tab
 * fragments and only then builds the adapter and indicator. work_id and type must already hold the
 * intent values when initView runs, because every request and the choice of the first tab read
 * them.
 */
package mall.orange.home.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSONObject;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.mmkv.MMKV;
import com.willy.ratingbar.ScaleRatingBar;

import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.home.api.ServiceGoodResultRmApi;
import mall.orange.home.api.SfFeedBackApi;
import mall.orange.home.api.SfinfoApi;
import mall.orange.home.fragment.HomeMatronFragment;
import mall.orange.home.fragment.SfFeedBackFragment;
import mall.orange.home.fragment.SfInfoFragment;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.ConvertUtils;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.RpNavigationUtil;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.util.ViewPager2Helper;
import mall.orange.ui.widget.SelectBoldPagerTitleView;
import mall.orange.ui.widget.TextBoldView;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class SfDetailDelegate extends AppActivity implements OnRefreshLoadMoreListener {
    private AppCompatImageView sfDetailImg;
    private ScaleRatingBar sfDetailStar;
    private AppCompatTextView sfDetailGender;
    private AppCompatTextView sfDetailDistance;
    private AppCompatTextView sfDetailYear;//工作几年和级别
    private ViewGroup sfDetailFlow;//标签
    private ViewGroup sfDetailOther;//印象标签
    private MagicIndicator sfDetailMagic;
    private ViewPager2 sfDetailViewpager;
    private TitleBar sfDetailBar;
    /**
     * Coordinates read from the MMKV keys lat_choose and lnt_choose in initView and sent with the
     * profile request.
     */
    protected double lat;
    protected double lnt;
    private TextBoldView sfDetailName;//标题
    private TextBoldView sfDetailDj;//等级
    private AppCompatTextView sfDetailPoint;//评分
    private AppCompatTextView sfDetailRecommend;//推荐

    /**
     * Tab labels in page order. updateTitleBySb rebuilds them and the navigator adapter reads
     * them, so index i here must describe page i of mFragments.
     */
    private List<String> mTitles;
    /**
     * Null until initMagicIndicator runs. updateTitleBySb checks for null, so count replies that
     * arrive earlier only change mTitles.
     */
    private CommonNavigator commonNavigator;
    /**
     * Pages of the ViewPager2 in tab order. initSfInfoDetail fills the list, and SortPagerAdapter
     * and onMessageEvent index it by position.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    /**
     * The id string sent with every request. goToSfShareInfo and the type 4 fragment parse it as
     * an Integer.
     */
    String work_id;
    /**
     * A value of 4 replaces the first tab with the archive page and skips the first count request.
     */
    int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sf_detail_info_layout;
    }

    /**
     * When a count is 0 its title has no bracket. f_number stays 0 when type is 4, because its
     * request is never sent.
     */
    private int f_number, r_number, u_number;//服务，热拍，顾客的数量

    @Override
    protected void initView() {
        sfDetailBar = findViewById(R.id.sf_detail_bar);
        sfDetailName = findViewById(R.id.sf_detail_name);
        sfDetailGender = findViewById(R.id.sf_detail_gender);
        sfDetailImg = findViewById(R.id.sf_detail_img);
        sfDetailDistance = findViewById(R.id.sf_detail_distance);
        sfDetailYear = findViewById(R.id.sf_detail_year);
        sfDetailRecommend = findViewById(R.id.sf_detail_recommend);
        sfDetailFlow = findViewById(R.id.sf_detail_flow);
        sfDetailDj = findViewById(R.id.sf_detail_dj);
        sfDetailStar = findViewById(R.id.sf_detail_star);
        sfDetailPoint = findViewById(R.id.sf_detail_point);
        sfDetailOther = findViewById(R.id.sf_detail_other);
        sfDetailMagic = findViewById(R.id.sf_detail_magic);
        sfDetailViewpager = findViewById(R.id.sf_detail_viewpager);
        // The titles start without counts so the tabs have labels before any reply arrives. Each
        // count request is sent right after its title is added.
        mTitles = new ArrayList<>();
        // For type 4 the first tab is the archive page, and no services count is requested.
        if (type == 4){
            mTitles.add("我的档案");
        }else {
            mTitles.add("我的服务");
            initFwNumber("");
        }
        mTitles.add("热拍好物");
        initRenumber("");
        mTitles.add("用户反馈");
        initUNumber();
        lat = MMKV.defaultMMKV().decodeDouble("lat_choose");
        lnt = MMKV.defaultMMKV().decodeDouble("lnt_choose");
        // new Handler() binds to the calling thread's Looper, so the profile request starts 500 ms
        // later on that same thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initSfInfoDetail();
            }
        },500);
        // The right view of the title bar opens the share screen for this worker.
        sfDetailBar.getRightView().setOnClickListener(v -> {
            goToSfShareInfo();
        });
    }

    private void goToSfShareInfo() {
        // Passes the kind string worker and work_id parsed as an Integer, so work_id must hold
        // digits only.
        RpNavigationUtil.shareActivity("worker", Integer.valueOf(work_id));
    }

    /**
     * Rebuilds all three titles from the current counts. For example, f_number 3, r_number 0 and
     * u_number 12 give 我的服务(3), 热拍好物 and 用户反馈(12). Clearing and refilling in tab order keeps the
     * indexes aligned with the fragments.
     */
    private void updateTitleBySb() {
        mTitles.clear();
        if (type == 4){
            mTitles.add("我的档案");
        }else {
            if (f_number > 0){
                mTitles.add("我的服务"+"("+f_number+")");
            }else {
                mTitles.add("我的服务");
            }
        }
        if (r_number > 0){
            mTitles.add("热拍好物"+"("+r_number+")");
        }else {
            mTitles.add("热拍好物");
        }
        if (u_number > 0){
            mTitles.add("用户反馈"+"("+u_number+")");
        }else {
            mTitles.add("用户反馈");
        }
        // notifyDataSetChanged makes the navigator call getCount and getTitleView again, so the
        // new texts show.
        if (commonNavigator != null) commonNavigator.notifyDataSetChanged();
    }

    private void initUNumber() {
        // Requests page 1 with a page size of 1 and reads data.count from the reply as the
        // feedback total shown on the third tab.
        EasyHttp.post( this)
                .api(new SfFeedBackApi()
                        .setPage(1)
                        .setPageSize(1)
                        .setWorker_uid(work_id))
                .request(new OnHttpListener<String>() {

                    @Override
                    public void onSucceed(String code) {
                        JSONObject jsonObject = JSONObject.parseObject(code);
                        JSONObject datas = jsonObject.getJSONObject("data");
                        // fastjson's getIntValue yields 0 when count is absent, which leaves the
                        // bracket off the title.
                        u_number = datas.getIntValue("count");
                        updateTitleBySb();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failure is only logged, and the title keeps its previous text.
                        e.printStackTrace();
                    }
                });
    }
    /**
     * Requests one item of common_type 1 and reads goods_count as the count for the second tab. An
     * empty select_key is sent as null rather than as an empty string. initView passes an empty
     * string.
     */
    private void initRenumber(String select_key) {
        EasyHttp.get( this)
                .api(new ServiceGoodResultRmApi()
                        .setSearch_key(EmptyUtils.isEmpty(select_key) ? null : select_key)
                        .setWorker_id(work_id)
                        .setCommon_type("1")
                        .setPage( 1)
                        .setPage_size( 1))
                .request(new OnHttpListener<String>() {

                    @Override
                    public void onSucceed(String code) {
                        JSONObject jsonObject = JSONObject.parseObject(code);
                        JSONObject datas = jsonObject.getJSONObject("data");
                        // This stores the number and refreshes the titles.
                        r_number = datas.getIntValue("goods_count");
                        updateTitleBySb();
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * The same request as initRenumber but with common_type 2, storing goods_count in f_number for
     * the first tab. It is not called when type is 4.
     */
    private void initFwNumber(String select_key) {
        EasyHttp.get( this)
                .api(new ServiceGoodResultRmApi()
                        .setSearch_key(EmptyUtils.isEmpty(select_key) ? null : select_key)
                        .setWorker_id(work_id)
                        .setCommon_type("2")
                        .setPage( 1)
                        .setPage_size( 1))
                .request(new OnHttpListener<String>() {

                    @Override
                    public void onSucceed(String code) {
                        JSONObject jsonObject = JSONObject.parseObject(code);
                        JSONObject datas = jsonObject.getJSONObject("data");
                        f_number = datas.getIntValue("goods_count");
                        updateTitleBySb();
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    private void initSfInfoDetail() {
        // Sends the stored coordinates and work_id. Only a reply whose isRequestSucceed is true
        // changes the screen, so a failed reply leaves the header and the pager empty.
        EasyHttp.get( this)
                .api(new SfinfoApi()
                        .setLat(lat)
                        .setLng(lnt)
                        .setId(work_id))
                .request(new OnHttpListener<HttpData<SfinfoApi.SfDateBean>>() {

                    @Override
                    public void onSucceed(HttpData<SfinfoApi.SfDateBean> serviceDetailInfoHttpData) {
                        boolean success = serviceDetailInfoHttpData.isRequestSucceed();
                        if (success) {
                            SfinfoApi.SfDateBean sfDateBean = serviceDetailInfoHttpData.getData();
                            //姓名
                            String real_name = sfDateBean.getReal_name();
                            String gender_name = sfDateBean.getGender_name();
                            //先赋值
                            if (EmptyUtils.isNotEmpty(real_name)){
                                sfDetailName.setText(real_name);
                            }
                            if (EmptyUtils.isNotEmpty(gender_name)){
                                sfDetailGender.setText(gender_name);
                            }
                            //评语
                            String master_said = sfDateBean.getMaster_said();
                            // An empty remark clears the view and hides it, so no stale text stays
                            // behind.
                            if(EmptyUtils.isNotEmpty(master_said)){
                                sfDetailRecommend.setText(master_said);
                                sfDetailRecommend.setVisibility(View.VISIBLE);
                            }else {
                                sfDetailRecommend.setText("");
                                sfDetailRecommend.setVisibility(View.GONE);
                            }
                            //头像
                            String real_avatar = sfDateBean.getReal_avatar();
                            // The avatar is loaded with rounded corners whose radius is the dp_10
                            // dimension converted to pixels.
                            GlideApp.with(getContext()).load(real_avatar)
                                    .apply(ImageOptionUtils.getRoundOptions(ScreenUtils.dp2PxByIntSystem(getContext(),R.dimen.dp_10)))
                                    .into(sfDetailImg);
                            //距离
                            String distance = sfDateBean.getDistance();
                            if (EmptyUtils.isNotEmpty(distance)){
                                sfDetailDistance.setText("距离:"+distance);
                                sfDetailDistance.setVisibility(View.VISIBLE);
                            }else {
                                sfDetailDistance.setText("");
                                sfDetailDistance.setVisibility(View.GONE);
                            }
                            //工作年限和等级
                            String type_name = sfDateBean.getType_name();
                            int work_years = sfDateBean.getWork_years();
                            // The line is left unchanged when type_name is empty. Otherwise
                            // type_name A with 5 years shows A，从业5年, and with 0 years it shows
                            // just A.
                            if (EmptyUtils.isNotEmpty(type_name)){
                                if (work_years == 0) {
                                    sfDetailYear.setText(type_name);
                                } else {
                                    sfDetailYear.setText(type_name+"，从业" + work_years + "年");
                                }
                            }
                            //标签
                            List<String> self_label = sfDateBean.getSelf_label();
                            // Self labels use the first colour set. An empty list hides
                            // sfDetailFlow.
                            viewTabConfigSingel(getContext(),sfDetailFlow,self_label,"#1A15C866","#15C866","#1A15C866");
                            //评分
                            float score = sfDateBean.getScore();
                            // The same float drives the stars and the text, so 4.5 shows 4.5分.
                            sfDetailStar.setRating(score);
                            sfDetailPoint.setText(score+"分");
                            //印象标签
                            List<SfinfoApi.SfDateBean.ImpressionLabelBean> impression_label = sfDateBean.getImpression_label();
                            // A null list counts as zero labels. Each label becomes name(count),
                            // so name X with count 7 gives X(7).
                            int impression = impression_label ==null ? 0: impression_label.size();
                            List<String> oth = new ArrayList<>();
                            for (int i = 0 ; i < impression ; i ++){
                                StringBuffer sf = new StringBuffer();
                                SfinfoApi.SfDateBean.ImpressionLabelBean impressionLabelBean = impression_label.get(i);
                                String label_name = impressionLabelBean.getLabel_name();
                                int label_num = impressionLabelBean.getLabel_num();
                                sf.append(label_name);
                                sf.append("(");
                                sf.append(label_num);
                                sf.append(")");
                                oth.add(sf.toString());
                            }
                            // With no impression labels, sfDetailOther keeps its layout state and
                            // is not hidden.
                            if (oth.size() != 0){
                                viewTabConfigSingel(getContext(),sfDetailOther,oth,"#F3F8F5","#9D9D9D","#F3F8F5");
                            }
                            //保姆类型区别
                            if (type == 4){
                                mFragments.add(HomeMatronFragment.newInstance(JSONObject.toJSONString(sfDateBean),Integer.valueOf(work_id)));
                            }else {
                                mFragments.add(SfInfoFragment.newInstance(work_id,2));
                            }
                            mFragments.add(SfInfoFragment.newInstance(work_id,1));//这个是热拍的
                            mFragments.add(SfFeedBackFragment.newInstance(work_id));
                            // The adapter is created only after mFragments is filled, because it
                            // reads getItemCount and createFragment from that list.
                            SortPagerAdapter sortPagerAdapter = new SortPagerAdapter(SfDetailDelegate.this);
                            sfDetailViewpager.setAdapter(sortPagerAdapter);
                            // commonNavigator may still be null here, in which case this only
                            // rebuilds mTitles with any counts already received.
                            // initMagicIndicator then reads that list.
                            updateTitleBySb();
                            initMagicIndicator();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });
    }



    /*
     *  底部fragment的viewpager
     * */

    private void initMagicIndicator() {
        // The helper is local and only attached here. The pager and the indicator are linked
        // through ViewPager2Helper.bind.
        FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
        commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the tabs evenly across the indicator width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // mTitles holds three entries after both initView and updateTitleBySb, so the
                // navigator shows three tabs.
                return mTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title is built with the common text colour when idle and the button colour
                // when selected. With setSingleLine false, a long title with its count can wrap.
                SimplePagerTitleView simplePagerTitleView = new SelectBoldPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(getContext(),R.color.common_text_color_646464));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getContext(),R.color.common_button_color_15c866));
                simplePagerTitleView.setText(mTitles.get(index));
                simplePagerTitleView.setSingleLine(false);
                // The sp_12 dimension is read in pixels and turned back into sp, because
                // TextView.setTextSize without a unit takes sp.
                simplePagerTitleView.setTextSize(ConvertUtils.px2sp(getContext(), getContext().getResources().getDimension(R.dimen.sp_12)));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click switches pages without animation. index is final, so each
                        // listener keeps its own tab position.
                        if (sfDetailViewpager != null)sfDetailViewpager.setCurrentItem(index,false);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed dp_24 width instead of matching
                // the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(getContext().getResources().getDimension(R.dimen.dp_2));
                indicator.setLineWidth(getContext().getResources().getDimension(R.dimen.dp_24));
                indicator.setRoundRadius(getContext().getResources().getDimension(R.dimen.dp_2));
                // The Y offset moves the line up from the bottom edge by the dp_6 dimension.
                indicator.setYOffset(getResources().getDimension(R.dimen.dp_6));
                indicator.setColors(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866));
                return indicator;
            }
        });
        sfDetailMagic.setNavigator(commonNavigator);
        mFragmentContainerHelper.attachMagicIndicator(sfDetailMagic);
        // Links page changes of the pager to the indicator after both have their adapters.
        ViewPager2Helper.bind(sfDetailMagic, sfDetailViewpager);
    }

    /*
     *    重写eventbus方法
     * */
    @Override
    public void onMessageEvent(MessageEvent event) {
        // The base class handles the event first.
        super.onMessageEvent(event);
        // On update_number_int, the visible page supplies the new count, and only SfInfoFragment
        // pages are read.
        if (event.getAction().equals("update_number_int")){
            int currentItem = sfDetailViewpager.getCurrentItem();
            // The current item indexes mFragments directly, so this path needs initSfInfoDetail to
            // have filled the list.
            Fragment fragment = mFragments.get(currentItem);
            if (fragment instanceof  SfInfoFragment){
                // Index 0 writes f_number and any other index writes r_number. With type 4, index
                // 0 holds HomeMatronFragment, so only index 1 reaches this branch.
                if (0 == currentItem){//服务
                    f_number = ((SfInfoFragment) fragment).getC_number_count();
                }else {
                    r_number = ((SfInfoFragment) fragment).getC_number_count();
                }
                updateTitleBySb();
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    /*
     *  底部fragment的viewpager
     * */
    private class SortPagerAdapter extends FragmentStateAdapter {
        public SortPagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }
        @Override
        public Fragment createFragment(int position) {
            return mFragments.get(position);
        }
        @Override
        public int getItemCount() {
            return mFragments.size();
        }
    }

    /**
     * Removes the old children of the container and inflates rp_item_label_normal once per label.
     * It styles each tvText with a rounded GradientDrawable and margins, and shows the container
     * only when the list has entries. The colours are hex strings for Color.parseColor, and an
     * empty colour skips that part of the styling.
     */
    private void viewTabConfigSingel(Context m, ViewGroup rp_list_flow, List<String> self_label,String bgColor,String fgColor,String strokeColor){

        // Any exception, such as an unparsable colour or a null list, is only logged, and the
        // container may be left partly filled.
        try {

            rp_list_flow.removeAllViews();
            View key;
            if (self_label.size() >0) {
                for (String label : self_label) {
                    // Inflating with a null parent means the root layout params from the item XML
                    // are not applied.
                    key = LayoutInflater.from(m).inflate(R.layout.rp_item_label_normal,null);
                    ((AppCompatTextView)key.findViewById(R.id.tvText)).setText(label);

                    GradientDrawable layoutShape = new GradientDrawable();
                    // A stroke colour also brings dp_8 side padding. Without one, the side padding
                    // is 0 and only the dp_5 vertical padding remains.
                    if (EmptyUtils.isNotEmpty(strokeColor)) {
                        layoutShape.setStroke(ScreenUtils.dp2PxByIntSystem(m, R.dimen.dp_1), Color.parseColor(strokeColor));
                        ((AppCompatTextView)key.findViewById(R.id.tvText)).setPadding(
                                ScreenUtils.dp2PxByIntSystem(m, R.dimen.dp_8),
                                ScreenUtils.dp2PxByIntSystem(m, R.dimen.dp_5),
                                ScreenUtils.dp2PxByIntSystem(m, R.dimen.dp_8),
                                ScreenUtils.dp2PxByIntSystem(m, R.dimen.dp_5));
                    } else {
                        ((AppCompatTextView)key.findViewById(R.id.tvText)).setPadding(
                                0,
                                ScreenUtils.dp2PxByIntSystem(m, R.dimen.dp_5),
                                0,
                                ScreenUtils.dp2PxByIntSystem(m, R.dimen.dp_5));
                    }
                    if (EmptyUtils.isNotEmpty(bgColor)) layoutShape.setColor(Color.parseColor(bgColor));
                    if (EmptyUtils.isNotEmpty(fgColor)) ((AppCompatTextView)key.findViewById(R.id.tvText)).setTextColor(Color.parseColor(fgColor));
                    // All eight values are 14 pixels, giving each of the four corners an x and a y
                    // radius of 14.
                    layoutShape.setCornerRadii(new float[]{14,14,14,14,14,14,14,14});
                    (key.findViewById(R.id.tvText)).setBackgroundDrawable(layoutShape);
                    // The cast requires tvText to sit inside a ConstraintLayout. The margins are
                    // written into its existing params before the item is added.
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ((AppCompatTextView)key.findViewById(R.id.tvText)).getLayoutParams();
                    layoutParams.leftMargin = ScreenUtils.dp2PxByIntSystem(m, R.dimen.dp_6);
                    layoutParams.topMargin = ScreenUtils.dp2PxByIntSystem(m, R.dimen.dp_8);
                    rp_list_flow.addView(key);
                }
                rp_list_flow.setVisibility(View.VISIBLE);
            }else {
                rp_list_flow.setVisibility(View.GONE);
            }
        }catch (Exception ex){ex.printStackTrace();}
    }

}
