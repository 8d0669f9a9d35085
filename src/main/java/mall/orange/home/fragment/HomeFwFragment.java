/*
 * Runs a home tab that shows a two-level category strip above a two-column staggered goods list
 * with pull-to-refresh and load-more. initView builds the goods list and adds both category strips
 * to one container, then initCateInfoListData loads categories into f_list and the two strip
 * adapters before initGoodsList fetches the first goods page. Both strips, keyword refresh and
 * login events funnel into initGoodsList through the shared fields cid, keywords and page, and the
 * selection indexes current_c and current_c_s track which strip entries are highlighted. page is
 * reset to 1 before each fresh load and advances only after a non-empty page arrives, so load-more
 * always asks for the next unseen page.
 */
package mall.orange.home.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.ms.banner.Banner;
import com.ms.banner.transformer.BackgroundToForegroundTransformer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.home.api.HomeCateApi;
import mall.orange.home.api.ServiceGoodResultRmApi;
import mall.orange.home.bp.IndexDataConver_BP;
import mall.orange.home.widget.HomeLiveSortDecoration;
import mall.orange.home.widget.MyStaggeredGridLayoutManager;
import mall.orange.home.widget.holder.CustomViewHolder;
import mall.orange.home.widget.util.ViewConfig;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.other.MultipleViewHolder;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.RpNavigationUtil;
import mall.orange.ui.util.ScreenUtils;

/**
 * desc   : 首页
 */
public class HomeFwFragment extends AppFragment implements OnRefreshLoadMoreListener{

    private RecyclerView recyclerView;
    /**
     * Two-span vertical staggered layout manager, so goods cards sit in two columns while
     * full-span items fill the row.
     */
    private MyStaggeredGridLayoutManager manager;
    private CateInfoAdapter mAdapter;
    private SmartRefreshLayout mPtr;

    /**
     * Container that receives the first-level strip and then the second-level strip, in that
     * order, so the first-level strip sits on top.
     */
    private LinearLayoutCompat fgXfComList;
    private MultipleItemEntity topImg;

    /**
     * Sent as the string "2" in the common_type parameter of every goods request.
     */
    private static final int DEFAULT_COMMENT_TYPE = 2;
    private CategoryAdapter categoryAdapter;
    private CateTitleAdapter cateTitleAdapter;
    /**
     * Rebuilt on each successful category response; when any category exists, index 0 is the
     * synthetic "全部" entry and real categories follow it.
     */
    private List<MultipleItemEntity> f_list=null;
    /**
     * Index into categoryAdapter's data of the highlighted first-level entry; clicks on that same
     * index are ignored.
     */
    private int current_c=0;
    /**
     * Index of the highlighted second-level entry; reset to 0 whenever a first-level entry with
     * sub-categories is chosen.
     */
    private int current_c_s=0;

    /**
     * Next page number to request; set back to 1 by every fresh load and incremented only after a
     * non-empty response.
     */
    private int page = 1;
    private final int pageSize = 10;
    private View secondHeaderView;

    /**
     * An empty value is sent to the goods API as a null search key.
     */
    private String keywords = "";
    /**
     * Category filter passed as cat_ids; it stays empty until a category is clicked and is empty
     * again when the first-level "全部" entry is chosen.
     */
    private String cid="";
    /**
     * Member type read from MMKV key "user_type" with default 1 and handed to the goods adapter
     * for rendering.
     */
    private int member_type =1;


    /**
     * Creates the fragment with the given string stored in its arguments under "key".
     */
    public static HomeFwFragment newInstance(String key) {
        HomeFwFragment fragment = new HomeFwFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fragment 刷新商品数据
     * @param keywords
     */
    public void onFragmentRefreshKeywords(String keywords) {
        // Starts over from page 1 with the current category filter, so the new keywords replace
        // the list instead of appending to it.
        this.keywords = keywords;
        page =1;
        initGoodsList(this.keywords,cid);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fm_home_fw_layout;
    }

    @Override
    protected void initView() {

        mPtr = findViewById(R.id.mPtr);
        mPtr.setOnRefreshLoadMoreListener(this);

        recyclerView=findViewById(R.id.fg_service_data_list);
        fgXfComList=findViewById(R.id.fg_service_xf_list);
        keywords=getArguments().getString("keywords");
        // Defaults to 1 when "user_type" has never been written; updateMemberType repeats this
        // read after login events.
        member_type = MMKV.defaultMMKV().decodeInt("user_type",1);
        manager = new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new HomeLiveSortDecoration(getContext(),null));
        recyclerView.setLayoutManager(manager);
        // The adapter receives the member type before it is attached, so the first bound cards
        // already use it.
        mAdapter = new CateInfoAdapter();
        mAdapter.setmMemberType(member_type);
        recyclerView.setAdapter(mAdapter);

        // Both strips must exist before initCateInfoListData runs, because its success handler
        // fills categoryAdapter and cateTitleAdapter.
        initHeaderF();
        initHeaderS();

        // Inflated with no parent and kept detached; showMainTopImg attaches it as a goods-list
        // header only when the chosen category has a main image.
        topImageHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.fw_img_main_top,null,false);

        // The network load starts last; its response also starts the first goods request.
        initCateInfoListData();
    }
    /**
     * Banner header that showMainTopImg adds to or removes from the goods adapter.
     */
    private View topImageHeaderView;

    /**
     * 一级目录
     */
    private void initHeaderF() {
        // Inflates the shared list layout and turns it into a horizontal strip of first-level
        // categories.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.comment_reclerview_layout,null,false);
        RecyclerView xfComList=view.findViewById(R.id.common_list);
        xfComList.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));
        categoryAdapter = new CategoryAdapter();
        xfComList.setAdapter(categoryAdapter);
        fgXfComList.addView(view);

        // Handles a first-level click by highlighting only the clicked entry, refreshing the
        // banner header, rebuilding the second-level strip and reloading goods from page 1.
        categoryAdapter.setOnItemClickListener((adapter,view1,index)->{

            if(current_c!=index){
                List<MultipleItemEntity> data = categoryAdapter.getData();
                List<MultipleItemEntity> newList = new ArrayList<>();
                for (int i = 0; i <data.size() ; i++) {
                    MultipleItemEntity entity = data.get(i);
                    if(i==index){
                        entity.setField(CommonOb.MultipleFields.STATUS,1);
                    }else{
                        entity.setField(CommonOb.MultipleFields.STATUS,0);
                    }
                    newList.add(entity);
                }

                // Passes a new list object holding the same entities, so the adapter rebinds every
                // row and the new STATUS values show.
                categoryAdapter.setNewInstance(newList);
                current_c=index;
                // Each first-level entity keeps its second-level entries under LIST, as built in
                // initCateInfoListData; for the synthetic "全部" entry that list is empty.
                MultipleItemEntity entity = data.get(index);
                List<MultipleItemEntity> list = (List<MultipleItemEntity>) entity.getField(CommonOb.MultipleFields.LIST);

                // URL holds the category's main_thumb value, which becomes the banner header
                // image.
                String mainImgUrl = (String) entity.getField(CommonOb.MultipleFields.URL); //产品栏主图
                //显示每个栏目下Banner
                showMainTopImg(mainImgUrl);

                // Example: with f_list [全部, A, B], where A has subs x and y and B has none,
                // clicking A shows [全部, x, y] with 全部 selected and filters by A's id, while
                // clicking B hides the strip and filters by B's id.
                if(list!=null&&list.size()>0){
                    List<MultipleItemEntity> cateTitle = new ArrayList<>();
                    if(cateTitleAdapter!=null){
                        for (int i = 0; i <list.size() ; i++) {
                            MultipleItemEntity entity1 = list.get(i);
                            if(i==0){
                                entity1.setField(CommonOb.MultipleFields.STATUS,1);
                            }else{
                                entity1.setField(CommonOb.MultipleFields.STATUS,0);
                            }
                            cateTitle.add(entity1);
                            // The adapter is reset on every pass, so once the loop ends it holds
                            // all entries with the first one highlighted.
                            current_c_s=0;
                            cateTitleAdapter.setNewInstance(cateTitle);
                        }
                    }
                    if(EmptyUtils.isNotEmpty(secondHeaderView)){
                        secondHeaderView.setVisibility(View.VISIBLE);
                    }
                    page = 1;
                    // The first second-level entry carries the parent's id, so the parent id is
                    // the filter that matches the entry highlighted above.
                    cid =  (String) entity.getField(CommonOb.MultipleFields.ID);
                    initGoodsList(keywords,cid);

                }else{
                    // No sub-categories: the second strip is hidden and emptied, and the filter
                    // falls back to the first-level id, which is empty for "全部".
                    if(EmptyUtils.isNotEmpty(secondHeaderView)){
                        secondHeaderView.setVisibility(View.GONE);
                    }
                    if(cateTitleAdapter!=null){
                        cateTitleAdapter.setNewInstance(list);
                    }

                    page = 1;
                    // current_c was just set to index, so this is the clicked entry's id.
                    cid =  (String) data.get(current_c).getField(CommonOb.MultipleFields.ID);
                    initGoodsList(keywords,cid);
                }
            }
        });

    }

    /**
     * 二级目录
     */
    private void initHeaderS() {
        // Starts hidden; it becomes visible only after a first-level entry that has sub-categories
        // is clicked.
        secondHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.comment_reclerview_layout,null,false);
        secondHeaderView.setVisibility(View.GONE);
        RecyclerView xfComList=secondHeaderView.findViewById(R.id.common_list);
        xfComList.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));
        cateTitleAdapter = new CateTitleAdapter();
        xfComList.setAdapter(cateTitleAdapter);
        fgXfComList.addView(secondHeaderView);


        // Handles a second-level click by highlighting only the clicked entry and reloading goods
        // for its id from page 1.
        cateTitleAdapter.setOnItemClickListener((adapter,view1,index)->{

            if(current_c_s!=index){
                List<MultipleItemEntity> list = cateTitleAdapter.getData();
                List<MultipleItemEntity> newList = new ArrayList<>();
                for (int i = 0; i <list.size() ; i++) {
                    MultipleItemEntity entity1 = list.get(i);
                    if(i==index){
                        entity1.setField(CommonOb.MultipleFields.STATUS,1);
                    }else{
                        entity1.setField(CommonOb.MultipleFields.STATUS,0);
                    }
                    newList.add(entity1);
                }
                cateTitleAdapter.setNewInstance(newList);
                current_c_s = index;
                MultipleItemEntity entity1 = cateTitleAdapter.getData().get(current_c_s);
                // Selecting the leading "全部" entry yields the parent category id, because that
                // entry was built with the parent's id.
                cid = (String)entity1.getField(CommonOb.MultipleFields.ID);
                // onRefresh resets page to 1 before requesting, so the list is replaced rather
                // than appended.
                onRefresh(mPtr);
            }
        });

    }

    /**
     * 分类数据
     */
    private void initCateInfoListData() {
        // Requests the category tree with common_type 2; the response drives both strips and then
        // the first goods load.
        EasyHttp.get(this).api(new HomeCateApi().setCommon_type(2))
                .request(new OnHttpListener<String>() {
                    @Override
                    public void onSucceed(String result) {
                        // Ends a pending pull-to-refresh animation, if any, as soon as categories
                        // arrive.
                        if(mPtr!=null){
                            mPtr.finishRefresh();
                        }
                        JSONObject jsonObject = JSONObject.parseObject(result).getJSONObject("data");
                        JSONArray category_list = jsonObject.getJSONArray("category_list");
                        // A missing category_list counts as zero entries; f_list then stays empty
                        // with no "全部" entry, but goods are still requested.
                        int c = category_list != null ? category_list.size() : 0;
                        f_list = new ArrayList<>();
                        if(c!=0){
                            //全部
                            MultipleItemEntity all = MultipleItemEntity.builder().build();
                            all.setField(CommonOb.MultipleFields.ID, "");
                            all.setField(CommonOb.MultipleFields.TITLE, "全部");
                            // EXTEND_1 holds a position index: 0 for this entry and the loop index
                            // for the entries built below.
                            all.setField(CommonOb.ExtendFields.EXTEND_1,0);
                            all.setField(CommonOb.MultipleFields.STATUS,1);
                            all.setField(CommonOb.MultipleFields.IMAGE_URL,"");
                            all.setField(CommonOb.MultipleFields.LIST,new ArrayList());
                            f_list.add(all);
                        }
                        for (int i = 0; i <c ; i++) {
                            //二级目录
                            List<MultipleItemEntity> second = new ArrayList<>();

                            JSONObject category =category_list.getJSONObject(i);
                            JSONArray second_cat = category.getJSONArray("second_cat");

                            int second_c = second_cat != null ? second_cat.size() : 0;
                            // A leading "全部" sub-entry is added only when sub-categories exist,
                            // and it reuses the parent's id so it filters by the whole parent
                            // category.
                            if(second_c!=0){
                                MultipleItemEntity all_second = MultipleItemEntity.builder().build();
                                all_second.setField(CommonOb.MultipleFields.ID, category.getString("id"));
                                all_second.setField(CommonOb.MultipleFields.TITLE, "全部");
                                all_second.setField(CommonOb.ExtendFields.EXTEND_1,0);
                                all_second.setField(CommonOb.MultipleFields.STATUS,1);
                                second.add(all_second);
                            }

                            // Sub-entries start unselected; with two subs, EXTEND_1 reads 0 for
                            // "全部", then 0 and 1 for the subs.
                            for (int j = 0; j <second_c ; j++) {
                                JSONObject second_cat_item =second_cat.getJSONObject(j);
                                MultipleItemEntity entity = MultipleItemEntity.builder().build();
                                entity.setField(CommonOb.MultipleFields.ID, second_cat_item.getString("id"));
                                entity.setField(CommonOb.MultipleFields.TYPE, second_cat_item.getIntValue("common_type"));
                                entity.setField(CommonOb.MultipleFields.TITLE, second_cat_item.getString("name"));
                                entity.setField(CommonOb.MultipleFields.IMAGE_URL, second_cat_item.getString("thumb"));
                                entity.setField(CommonOb.MultipleFields.URL, second_cat_item.getString("main_thumb"));
                                entity.setField(CommonOb.ExtendFields.EXTEND_1,j);
                                entity.setField(CommonOb.MultipleFields.STATUS,0);
                                // Link type and params are stored so that RpNavigationUtil can
                                // open the entry when it is tapped.
                                entity.setField(CommonOb.CommonFields.LINKTYPE, second_cat_item.getString("link_type"));
                                entity.setField(CommonOb.CommonFields.LINKPARAMS, second_cat_item.getString("link_params"));

                                second.add(entity);
                            }

                            //父级
                            MultipleItemEntity child = MultipleItemEntity.builder().build();
                            child.setField(CommonOb.MultipleFields.ID, category.getString("id"));
                            child.setField(CommonOb.MultipleFields.TYPE, category.getIntValue("common_type"));
                            child.setField(CommonOb.MultipleFields.TITLE, category.getString("name"));
                            child.setField(CommonOb.MultipleFields.IMAGE_URL, category.getString("thumb"));
                            child.setField(CommonOb.MultipleFields.URL, category.getString("main_thumb"));
                            // EXTEND_1 is i, while the entry's position in f_list is i + 1,
                            // because "全部" takes position 0.
                            child.setField(CommonOb.ExtendFields.EXTEND_1,i);
                            child.setField(CommonOb.MultipleFields.STATUS,0);
                            child.setField(CommonOb.MultipleFields.LIST, second);
                            child.setField(CommonOb.CommonFields.LINKTYPE, category.getString("link_type"));
                            child.setField(CommonOb.CommonFields.LINKPARAMS, category.getString("link_params"));

                            f_list.add(child);

                        }
                        if(categoryAdapter!=null){
                            categoryAdapter.setNewInstance(f_list);
                            // current_c survives a reload, so the second strip is refilled for the
                            // previously chosen index when it is still in range and has entries.
                            if (cateTitleAdapter != null && current_c < f_list.size()) {
                                MultipleItemEntity entity = f_list.get(current_c);
                                List<MultipleItemEntity> list = (List<MultipleItemEntity>) entity.getField(CommonOb.MultipleFields.LIST);
                                if (EmptyUtils.isNotEmpty(list)){
                                    cateTitleAdapter.setNewInstance(list);
                                }
                            }
                        }

                        // Goods are fetched only after categories succeed, using whatever cid is
                        // current; the first time that is the empty filter.
                        initGoodsList(keywords,cid);

                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed category load only prints the error; no goods request follows.
                        e.printStackTrace();
                    }
                });
    }

    private AppCompatImageView topImageView;

    /**
     * 构建栏目Banner
     * @param mainImgUrl
     */
    private void showMainTopImg(String mainImgUrl) {

        // Looked up on every call, so the Glide listener below always resizes the view inside the
        // current header.
        topImageView = topImageHeaderView.findViewById(R.id.fg_service_img);

        // The listener resizes the view to the image's aspect ratio before Glide draws it.
        GlideApp.with(getContext()).load(mainImgUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if(topImageView ==null){
                            return false;
                        }

                        //按原比例缩放
                        if (topImageView.getScaleType() !=ImageView.ScaleType.FIT_XY) {
                            topImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        ViewGroup.LayoutParams layoutParams = topImageView.getLayoutParams();
                        //获取imageView的宽
                        int imageViewWidth = topImageView.getWidth();
                        //计算缩放比例
                        int imgIntrinsicWidth = resource.getIntrinsicWidth();
                        int imgIntrinsicHeight = resource.getIntrinsicHeight();
                        // Example: a 1080-px view with no padding showing a 750x300 image gives s
                        // = 1.44 and a height of 432 px.
                        float s = (float) ((imageViewWidth-topImageView.getPaddingLeft()-topImageView.getPaddingRight()) / (float)imgIntrinsicWidth);
                        //计算图片等比例放大后的高
                        int imgCurrentHeight = Math.round(imgIntrinsicHeight * s);
                        //设置imageView的高度
                        layoutParams.height = imgCurrentHeight+topImageView.getPaddingTop()+topImageView.getPaddingBottom();
                        topImageView.setLayoutParams(layoutParams);
                        // Returning false lets Glide go on and place the drawable into the image
                        // view.
                        return false;
                    }
                }).into(topImageView);


        // With a main image, the header is removed and re-added so that it appears exactly once at
        // the top of the goods list.
        if(EmptyUtils.isNotEmpty(mainImgUrl)){
            if(mAdapter!=null){
                mAdapter.removeHeaderView(topImageHeaderView);
                mAdapter.addHeaderView(topImageHeaderView);
                mAdapter.notifyDataSetChanged();
            }
            // Tapping the banner opens the currently highlighted first-level entry through its
            // stored link type and params.
            topImageHeaderView.setOnClickListener(view -> {

                if(categoryAdapter!=null){
                    MultipleItemEntity entity = (MultipleItemEntity) (categoryAdapter.getData()).get(current_c);
                    if(EmptyUtils.isNotEmpty(entity))
                    RpNavigationUtil.redirectTo(getContext(),entity);
                }


            });
        }else{
            // Without a main image, the banner header and its click action are both dropped.
            topImageHeaderView.setOnClickListener(null);
            mAdapter.removeHeaderView(topImageHeaderView);
            mAdapter.notifyDataSetChanged();
        }


    }

    @Override
    protected void initData() {

    }


    private void initGoodsList(String keywords,String cid) {
        // Each request carries the current page, a page size of 10, common_type "2", cid as
        // cat_ids, and the keywords, or null when they are empty.
        EasyHttp.get(this).api(new ServiceGoodResultRmApi().setSearch_key(EmptyUtils.isEmpty(keywords)?null:keywords).setCat_ids(cid).setPage(page).setCommon_type(DEFAULT_COMMENT_TYPE+"").setPage_size(pageSize))
                .request(new OnHttpListener<String>() {
                    @Override
                    public void onSucceed(String result) {
                        // Closes any pending pull-to-refresh once the goods page arrives.
                        if(mPtr!=null){
                            mPtr.finishRefresh();
                        }
                        JSONObject jsonObject = JSONObject.parseObject(result).getJSONObject("data");
                        JSONArray goods_list = jsonObject.getJSONArray("goods_list");
                        List<MultipleItemEntity> datas = new ArrayList<>();

                        //解析
                        int c = goods_list != null ? goods_list.size() : 0;
                        for (int i = 0; i <c ; i++) {
                            JSONObject o = goods_list.getJSONObject(i);
                            //标签
                            List<MultipleItemEntity> labels = new ArrayList<>();
                            JSONArray labels_array =  o.getJSONArray("labels");
                            int label_c = labels_array != null ? labels_array.size() : 0;
                            for (int j=0;j<label_c;j++) {
                                JSONObject item = labels_array.getJSONObject(j);
                                // Each label object is converted separately and passed into the
                                // goods entity built below.
                                labels.add(IndexDataConver_BP.getBP_GusseLove_Label(item));
                            }
                            MultipleItemEntity entity = IndexDataConver_BP.getOrangeShowInfo(o,labels,5);
                            // Item type 77705 selects the goods card layout registered in
                            // CateInfoAdapter.
                            entity.setField(CommonOb.MultipleFields.ITEM_TYPE, 77705);
                            datas.add(entity);
                        }

                        //刷新
                        if(c == 0){
                            if(page == 1){
                                //空页面
                                MultipleItemEntity dw = MultipleItemEntity.builder().build();
                                dw.setField(CommonOb.MultipleFields.ITEM_TYPE,7770777);
                                datas.add(dw);
                                mAdapter.setNewInstance(datas);
                            }
                            mPtr.finishLoadMoreWithNoMoreData();
                        }else{
                            // Page 1 replaces the list and turns load-more back on; later pages
                            // are appended.
                            if(page==1){
                                mAdapter.setNewInstance(datas);
                                mPtr.setNoMoreData(false);

                            }else{
                                mAdapter.addData(datas);
                            }
                            mPtr.finishLoadMore();
                            // Example: a refresh loads 10 items and page becomes 2; load-more asks
                            // for page 2 and, after 3 more items, page becomes 3; an empty page 3
                            // ends paging with page left at 3.
                            page++;
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure both indicators end as unsuccessful and page is unchanged, so
                        // the next attempt asks for the same page.
                        e.printStackTrace();
                        if(mPtr!=null){
                            mPtr.finishRefresh(false);
                            mPtr.finishLoadMore(false);
                        }
                    }
                });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh always restarts at page 1 with the current keywords and category.
        page=1;
        initGoodsList(keywords,cid);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load-more reuses page, which already points past the last page that loaded.
        initGoodsList(keywords,cid);
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        String action = event.getAction();
        // Login-state events re-read the member type and reload page 1, so prices and cards render
        // for the new user type.
        if ("token_invi".equals(action) ||
                "login_out".equals(action) ||
                "login_success".equals(action)) {
            updateMemberType();
            onRefresh(mPtr);
        }
    }

    private void updateMemberType() {
        // Same MMKV key and default as in initView.
        int MemberType = MMKV.defaultMMKV().decodeInt("user_type", 1);
        member_type = MemberType;
        if (mAdapter != null) {
            mAdapter.setmMemberType(MemberType);
        }
    }

    //分类适配器
    private class CategoryAdapter extends BaseQuickAdapter<MultipleItemEntity, BaseViewHolder> {
        public CategoryAdapter() {
            super(R.layout.adapter_item_category_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, MultipleItemEntity entity) {
            if(EmptyUtils.isEmpty(entity)){
                return;
            }
            View item_layout = helper.getView(R.id.layout_item);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) item_layout.getLayoutParams();


            // The first chip gets the narrower dp_9 left margin, and every later chip is spaced by
            // dp_20.
            if(getItemPosition(entity) == 0){
                layoutParams.leftMargin = (int) HomeFwFragment.this.getResources().getDimension(R.dimen.dp_9);
            }else{
                layoutParams.leftMargin = (int) HomeFwFragment.this.getResources().getDimension(R.dimen.dp_20);
            }

            item_layout.setLayoutParams(layoutParams);



            CardView coltItemCard = helper.getView(R.id.item_card);
            AppCompatImageView itemImg = helper.getView(R.id.item_img);
            ShapeConstraintLayout item_img_all = helper.getView(R.id.item_img_all);
            AppCompatImageView item_img_all_item = helper.getView(R.id.item_img_all_item);


            AppCompatTextView itemTitle = helper.getView(R.id.item_title);
            String imgUrl = (String) entity.getField(CommonOb.MultipleFields.IMAGE_URL);
            String title = (String)entity.getField(CommonOb.MultipleFields.TITLE);

            // STATUS is unboxed to int; every entry built in this class sets it to 0 or 1.
            int status = (int)entity.getField(CommonOb.MultipleFields.STATUS);
            if(EmptyUtils.isNotEmpty(title)){
                itemTitle.setText(title);
            }

            // Entries titled "全部" hide the remote image, drop the card elevation and show the
            // chosen or not-chosen icon according to STATUS.
            if(title.equals("全部")){
                item_img_all.setVisibility(View.VISIBLE);
                itemImg.setVisibility(View.INVISIBLE);
                coltItemCard.setElevation(0f);
                if(status == 1){
                    item_img_all_item.setBackgroundDrawable(ContextCompat.getDrawable(getContext(),R.drawable.icon_service_all_choose));
                }else{
                    item_img_all_item.setBackgroundDrawable(ContextCompat.getDrawable(getContext(),R.drawable.icon_service_all_no_choose));
                }
            }else{
                coltItemCard.setElevation(ScreenUtils.dp2PxByIntSystem(getContext(),R.dimen.dp_1));
                item_img_all.setVisibility(View.INVISIBLE);
                itemImg.setVisibility(View.VISIBLE);
                //栏目分类图片
                GlideApp.with(getContext())
                        .load(imgUrl)
                        .apply(ImageOptionUtils.getRoundOptions(ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_12)))
                        .into(itemImg);
            }

            // The title color marks the selected chip, and the same selected color is used in the
            // second-level strip.
            if(status == 1){
                itemTitle.setTextColor(ContextCompat.getColor(getContext(),R.color.common_button_color_15c866));
            }else{
                itemTitle.setTextColor(ContextCompat.getColor(getContext(),R.color.common_text_color_2c293a));
            }
        }

    }

    //分类标题二级适配器
    private class CateTitleAdapter extends BaseQuickAdapter<MultipleItemEntity, BaseViewHolder> {
        public CateTitleAdapter() {
            super(R.layout.adapter_item_catetitle_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, MultipleItemEntity entity) {
            if(EmptyUtils.isEmpty(entity)){
                return;
            }
            AppCompatTextView itemTitle = helper.getView(R.id.item_title);
            int status = (int)entity.getField(CommonOb.MultipleFields.STATUS);
            // STATUS 0 draws the unselected style; any other value draws the selected style.
            if(status==0){
                itemTitle.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_cate_title_u_bg));
                itemTitle.setTextColor(ContextCompat.getColor(getContext(),R.color.common_text_color_9d9d9d));
            }else{
                itemTitle.setBackgroundDrawable(ContextCompat.getDrawable(getContext(),R.drawable.icon_cate_title_c_bg));
                itemTitle.setTextColor(ContextCompat.getColor(getContext(),R.color.common_button_color_15c866));
            }

            //标题
            String title = (String)entity.getField(CommonOb.MultipleFields.TITLE);
            if(EmptyUtils.isNotEmpty(title)){
                itemTitle.setText(title);
            }
        }

    }

    /**
     * 商品列表
     */
    private class CateInfoAdapter extends BaseMultiItemQuickAdapter<MultipleItemEntity, MultipleViewHolder> {
        /**
         * Passed on to ViewConfig.rootGoodInfoStyle5 when each goods card is bound.
         */
        private int mMemberType;

        public CateInfoAdapter() {
            // Registers the empty-state and goods-card layouts against the ITEM_TYPE values that
            // initGoodsList writes; only the goods type needs binding in convert.
            this.addItemType(7770777, R.layout.layout_empty_search_item);
            this.addItemType(77705, R.layout.orange_item_t_style_cate);

        }

        public void setmMemberType(int mMemberType) {
            this.mMemberType = mMemberType;
        }

        @Override
        protected void convert(MultipleViewHolder helper, MultipleItemEntity item) {
            switch (helper.getItemViewType()) {
                case 77705: {
                    showGoodsStyle_5(helper, item);
                    break;
                }
            }
        }

        @Override
        public void onViewAttachedToWindow(MultipleViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            // Every view type other than a goods card, including the empty-state row and the
            // banner header, spans both columns.
            int itemViewType = this.getItemViewType(holder.getLayoutPosition());
            switch (itemViewType) {
                case 77705:
                    break;
                default: {
                    setSpanFull(holder);
                    break;
                }
            }
        }

        /**
         * 瀑布流占满整行 setFullSpan(true)
         * @param holder
         */
        private void setSpanFull(MultipleViewHolder holder) {
            // Full span is set only when the view has staggered-grid layout params.
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if(layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams){
                StaggeredGridLayoutManager.LayoutParams layoutParams1 = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                layoutParams1.setFullSpan(true);
            }
        }

        /**
         * 广告轮播
         *
         * @param helper
         * @param entity
         */
        private void showBannerStyle(MultipleViewHolder helper, MultipleItemEntity entity) {
            // Fills a banner with the LIST entries, sizes it to the screen width minus the LEFT
            // and RIGHT margins at dp_200 high, and opens the tapped entry through
            // RpNavigationUtil.
            if (EmptyUtils.isEmpty(entity)) {
                return;
            }

            int left = (int) entity.getField(CommonOb.MultipleFields.LEFT);
            int right = (int) entity.getField(CommonOb.MultipleFields.RIGHT);


            Banner banner = helper.getView(R.id.item_banner);
            banner.setBannerStyle(6);
            banner.setIndicatorGravity(6);
            List<MultipleItemEntity> list = (List<MultipleItemEntity>) entity.getField(CommonOb.CommonFields.LIST);
            // Example: on a 1080-px screen with left and right margins of 30 px each, each page is
            // 1020 px wide.
            int width = ScreenUtils.getScreenWidth(getContext()) - left - right;
            int height = ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_200);

            banner.setPages(list, new CustomViewHolder(width, height));
            banner.setPageTransformer(true, new BackgroundToForegroundTransformer());
            banner.start();
            // The margins are applied through CoordinatorLayout params, so the banner view is read
            // as a child of a CoordinatorLayout.
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) banner.getLayoutParams();
            layoutParams.leftMargin = left;
            layoutParams.rightMargin = right;
            banner.setLayoutParams(layoutParams);
            banner.setOnBannerClickListener((view, position) -> RpNavigationUtil.redirectTo(getContext(), list.get(position)));
            // EXTEND_99 equal to 0 attaches a page-change listener with empty callbacks; any other
            // value clears it.
            int isStop = (int) entity.getField(CommonOb.ExtendFields.EXTEND_99);
            if (isStop == 0) {
                banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            } else {
                banner.setOnPageChangeListener(null);
            }
        }


        //通用item展示
        private void showGoodsStyle_5(MultipleViewHolder helper, MultipleItemEntity entity) {
            // The position is counted from the first goods row, with header views left out, before
            // it is handed to firstRowTopMargin.
            ViewConfig.firstRowTopMargin(getContext(), helper, helper.getLayoutPosition() - getHeaderLayoutCount());

            ViewConfig.rootGoodInfoStyle5(getContext(), mMemberType, helper, entity);

            String mTitle = (String) entity.getField(CommonOb.MultipleFields.TEXT);
            //图片
            ConstraintLayout imgRlRoot = helper.getView(R.id.img_root_cl);
            AppCompatImageView imageView = helper.getView(R.id.ivImage);
            String url = (String) entity.getField(CommonOb.MultipleFields.IMAGE_URL);

            // EXTEND_12 and EXTEND_13 hold the image's width and height, which are used for both
            // the pixel size and the ratio below.
            int img_w = (int) entity.getField(CommonOb.ExtendFields.EXTEND_12);
            int img_h = (int) entity.getField(CommonOb.ExtendFields.EXTEND_13);

            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

            //宽
            layoutParams.width = ScreenUtils.getScreenWidth(getContext())/2;
            // Half the screen width, scaled by the image's height-to-width ratio; example: a
            // 1080-px screen and a 400x600 image give a 540x810 view.
            layoutParams.height = (int) (Float.valueOf(layoutParams.width)/Float.valueOf(img_w)*img_h);

            imageView.setLayoutParams(layoutParams);
            ConstraintSet constraintSet = new ConstraintSet();

            //宽度比高度
            constraintSet.clone(imgRlRoot);
            StringBuffer bd = new StringBuffer();
            bd.append("h,");
            bd.append(img_w);
            bd.append(":");
            bd.append(img_h);

            constraintSet.setDimensionRatio(R.id.ivImage, bd.toString());
            constraintSet.applyTo(imgRlRoot);

            //图片
            GlideApp.with(getContext())
                    .load(url)
                    .apply(ImageOptionUtils.getNormalOptions())
                    .into(imageView);

            GlideApp.with(getContext())
                    .load(url)
                    .apply(ImageOptionUtils.getNormalOptions())
                    .placeholder(R.mipmap.ec_icon_index_placeholder)
                    .into(imageView);


            // Opens the goods detail route with the item's GOODS_ID as the int extra "id".
            helper.itemView.setOnClickListener(view -> {
                int  goodsId = (int) entity.getField(CommonOb.MultipleFields.GOODS_ID);
                ARouter.getInstance().build("/home/good/detail")
                        .withInt("id", goodsId)
                        .navigation();
            });
        }

    }
}
