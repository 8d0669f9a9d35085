/*
 * Shows a filterable goods feed with a row of first-level categories, an optional row of
 * second-level categories, an optional top image header and a two-column staggered goods grid with
 * pull-to-refresh and paging. initView wires the views and starts initCateInfoListData. That call
 * builds category entities from the response, fills both category adapters and then calls
 * initGoodsList. Category clicks, clearing the search text, a returned search result and
 * login-state events each reset part of the filter and request goods again. The fields cid,
 * keywords, current_c, current_c_s and page carry the filter and paging position between these
 * callbacks. initGoodsList replaces the grid on page 1 and appends on later pages.
 */
package mall.orange.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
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
import mall.orange.ui.widget.SearchWithClearView;

/**
 * 主页首页
 *
 */

public class HomeComFragment extends AppFragment implements OnRefreshLoadMoreListener
{
    // 搜索
    private SearchWithClearView serviceSearch;
    // title
    private TitleBar mToolbar;
    /**
     * Goods grid using the staggered manager and CateInfoAdapter. It also hosts the top image view
     * as an adapter header.
     */
    private RecyclerView fgServiceComList;
    /**
     * Its refresh and load-more callbacks are this fragment. Both are finished from the success
     * and failure callbacks in initGoodsList.
     */
    private SmartRefreshLayout mPtr;
    /**
     * Holds both category rows. The first-level row is added before the second-level row because
     * initHeaderF runs before initHeaderS.
     */
    private LinearLayoutCompat fgXfComList;
    private CategoryAdapter categoryAdapter;
    private CateTitleAdapter cateTitleAdapter;
    private CateInfoAdapter mAdapter;
    private AppCompatImageView topImageView;
    private View topImageHeaderView;
    private View secondHeaderView;
    /**
     * Index of the selected entry in categoryAdapter. When categories exist, 0 is the synthetic
     * "全部" entry. The top header click also reads it to find the entity to redirect with.
     */
    private int current_c = 0;
    /**
     * Sent as cat_ids. It is an empty string while the "全部" first-level entry is selected, because
     * that entry's ID is "".
     */
    private String cid = "";
    /**
     * Index of the selected pill in cateTitleAdapter. Clicks on this same index are ignored.
     */
    private int current_c_s =0;
    /**
     * Current search text. initGoodsList sends it as search_key only when it is non-empty, and
     * sends null otherwise.
     */
    private String keywords;
    private final int pageSize = 10;
    /**
     * Next page to request. It is reset to 1 before every new query and incremented only after a
     * response with at least one goods item.
     */
    private int page = 1;
    private MyStaggeredGridLayoutManager manager;
    /**
     * First-level entries from the last category response. Index 0 is the synthetic "全部" entry
     * whenever the server list is non-empty.
     */
    private List<MultipleItemEntity> f_list = null;
    /**
     * Read from the MMKV key "user_type", defaulting to 1. It is passed to CateInfoAdapter for
     * binding goods cards.
     */
    private int memberType = 1;
    /**
     * Set false by the text listener when the text becomes empty, so the next click on the search
     * view does not open the search page. The click listener sets it back to true after every
     * click.
     */
    private boolean isClick = true;

    public static HomeComFragment newInstance()
    {
        return new HomeComFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.delegate_index_tom_layout;
    }

    /**
     * Builds every view and adapter before the category request is started. The request callback
     * uses categoryAdapter, cateTitleAdapter, mAdapter and topImageHeaderView, so all of them must
     * exist by then.
     */
    @Override
    protected void initView() {

        serviceSearch = (SearchWithClearView) findViewById(R.id.service_search);
        mToolbar = (TitleBar) findViewById(R.id.toolbar);
        fgServiceComList = (RecyclerView) findViewById(R.id.fg_service_com_list);
        fgXfComList = (LinearLayoutCompat) findViewById(R.id.fg_service_xf_list);
        mPtr = (SmartRefreshLayout) findViewById(R.id.mPtr);
        mPtr.setOnRefreshLoadMoreListener(this);

        // Two vertical columns. Goods cards take one column each, and every other row type is made
        // full span in onViewAttachedToWindow.
        manager = new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        fgServiceComList.addItemDecoration(new HomeLiveSortDecoration(getContext(),null));
        fgServiceComList.setLayoutManager(manager);
        mAdapter = new CateInfoAdapter();
        memberType = MMKV.defaultMMKV().decodeInt("user_type",1);
        mAdapter.setmMemberType(memberType);
        fgServiceComList.setAdapter(mAdapter);

        // initHeaderF must run before initHeaderS so the first-level row sits above the
        // second-level row inside fgXfComList.
        initHeaderF();
        initHeaderS();

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflated once and reused. showMainTopImg removes and re-adds this same view as the grid
        // header whenever the image URL changes.
        topImageHeaderView = layoutInflater.inflate(R.layout.fw_img_main_top,null,false);

        // Asynchronous. Both its success and failure paths finish by loading page 1 of goods.
        initCateInfoListData();
        // Acts only when the text is empty. It clears the keywords, returns the filter to the "全部"
        // entry at index 0, hides the second row and reloads page 1.
        serviceSearch.setListener((text, fromInit) -> {
            if (EmptyUtils.isEmpty(text))
            {
                keywords = text;
                cid = "";
                current_c = 0;
                resetCategorySelection();
                onRefresh(mPtr);
                isClick = false;
            }
        });
        // Opens the search page with request code 888, and onActivityResult handles the result.
        // The route is skipped once right after the text listener has fired.
        serviceSearch.setOnClickListener(v->{
            if (isClick){
                ARouter.getInstance()
                        .build("/home/search/good")
                        .withInt("back",1)
                        .withString("common_type", "1")
                        .withString("hot_type","1")
                        .navigation(getActivity(),888);
            }
            isClick = true;
        });

        // Pads the toolbar by the status bar height so its content sits below the status bar.
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        mToolbar.setPadding(0,statusBarHeight,0,0);
    }

    /**
     * Handles only RESULT_OK with request code 888. It takes the "keywords" extra from data and
     * then performs the same category reset and reload as clearing the search text.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == 888)
            {
                keywords = data.getStringExtra("keywords");
                // The search view is updated only for non-empty keywords. The reset and the reload
                // still run when the keywords are empty.
                if (EmptyUtils.isNotEmpty(keywords))
                {
                    serviceSearch.setText(keywords);
                }
                cid = "";
                current_c = 0;
                resetCategorySelection();
                onRefresh(mPtr);
            }
        }
    }

    /**
     * Marks index 0 selected and every other first-level entry unselected, then rebinds and hides
     * the second row. Callers set current_c to 0 and cid to "" first so the fields match the
     * highlighted entry. With no category data nothing is marked. current_c_s and the second-row
     * data are left unchanged.
     */
    private void resetCategorySelection()
    {
        List<MultipleItemEntity> data = categoryAdapter.getData();
        for (int i=0; i<data.size(); i++)
        {
            data.get(i).setField(CommonOb.MultipleFields.STATUS, i == 0 ? 1 : 0);
        }
        categoryAdapter.notifyDataSetChanged();
        secondHeaderView.setVisibility(View.GONE);
    }

    /**
     * Loading starts from initView, so nothing happens here.
     */
    @Override
    protected void initData() {


    }


    /**
     * Binds first-level category entries. Each entry's STATUS field picks the selected look: 1
     * means selected and anything else means unselected.
     */
    private class CategoryAdapter extends BaseQuickAdapter<MultipleItemEntity, BaseViewHolder>
    {
        public CategoryAdapter()
        {
            super(R.layout.adapter_item_category_layout);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, MultipleItemEntity item) {

            if(EmptyUtils.isEmpty(item)){return;}

            View layoutItem = helper.getView(R.id.layout_item);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) layoutItem.getLayoutParams();
            // getItemPosition finds the item's index in the adapter data. The first item gets the
            // dp_9 left margin and every later item gets dp_20.
            if (getItemPosition(item) == 0)
            {
                layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.dp_9);
            }
            else
            {
                layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.dp_20);
            }
            layoutItem.setLayoutParams(layoutParams);

            CardView cardView = helper.getView(R.id.item_card);
            AppCompatImageView itemImg = helper.getView(R.id.item_img);
            ShapeConstraintLayout rootCl = helper.getView(R.id.item_img_all);
            AppCompatImageView childIv = helper.getView(R.id.item_img_all_item);
            AppCompatTextView itemTitle = helper.getView(R.id.item_title);

            String item_img_url = (String)item.getField(CommonOb.MultipleFields.IMAGE_URL);
            String item_title = (String)item.getField(CommonOb.MultipleFields.TITLE);
            int status = (int)item.getField(CommonOb.MultipleFields.STATUS);
            if (EmptyUtils.isNotEmpty(item_title))
            {
                itemTitle.setText(item_title);
            }

            // The branch is chosen by title text, so any first-level entry titled "全部" shows the
            // local icon instead of a network image.
            if (item_title.equals("全部"))
            {
                rootCl.setVisibility(View.VISIBLE);
                itemImg.setVisibility(View.INVISIBLE);
                // The "全部" card is drawn flat, while image cards get a dp_1 elevation.
                cardView.setElevation(0);
                if (status == 1)
                {
                    childIv.setBackgroundDrawable(ContextCompat.getDrawable(getContext(),R.drawable.icon_service_all_choose));
                }
                else
                {
                    childIv.setBackgroundDrawable(ContextCompat.getDrawable(getContext(),R.drawable.icon_service_all_no_choose));
                }
            }
            else
            {
                cardView.setElevation(ScreenUtils.dp2PxByIntSystem(getContext(),R.dimen.dp_1));
                rootCl.setVisibility(View.INVISIBLE);
                itemImg.setVisibility(View.VISIBLE);
                GlideApp.with(getContext()).load(item_img_url)
                        .apply(ImageOptionUtils.getRoundOptions( ScreenUtils.dp2PxByIntSystem(getContext(),R.dimen.dp_12)))
                        .into(itemImg);
            }
            // The title colour follows STATUS in both branches: green when the status is 1, dark
            // text otherwise.
            if (status == 1)
            {
                itemTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866));
            }
            else
            {
                itemTitle.setTextColor(ContextCompat.getColor(getContext(),R.color.common_text_color_2c293a));
            }
        }
    }

    /**
     * Binds second-level pills. STATUS 0 gives the unselected background and gray text, and any
     * other value gives the selected background and green text.
     */
    private class CateTitleAdapter extends BaseQuickAdapter<MultipleItemEntity, BaseViewHolder>
    {
        public CateTitleAdapter()
        {
            super(R.layout.adapter_item_catetitle_layout);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, MultipleItemEntity item) {

            if(EmptyUtils.isEmpty(item)){return;}

            AppCompatTextView itemTitle = helper.getView(R.id.item_title);
            int status = (int) item.getField(CommonOb.MultipleFields.STATUS);
            if (status == 0)
            {
                itemTitle.setBackgroundDrawable(ContextCompat.getDrawable(getContext(),R.drawable.icon_cate_title_u_bg));
                itemTitle.setTextColor(ContextCompat.getColor(getContext(),R.color.common_text_color_9d9d9d));
            }
            else
            {
                itemTitle.setBackgroundDrawable(ContextCompat.getDrawable(getContext(),R.drawable.icon_cate_title_c_bg));
                itemTitle.setTextColor(ContextCompat.getColor(getContext(),R.color.common_button_color_15c866));
            }
            String title = (String) item.getField(CommonOb.MultipleFields.TITLE);
            if (EmptyUtils.isNotEmpty(title))
            {
                itemTitle.setText(title);
            }

        }
    }

    /**
     * Multi-type grid adapter. Each entity's ITEM_TYPE field, set in initGoodsList, picks 7770777
     * for the empty placeholder layout or 77705 for a goods card.
     */
    private class CateInfoAdapter extends BaseMultiItemQuickAdapter<MultipleItemEntity, MultipleViewHolder>{

        /**
         * Member type passed to ViewConfig.rootGoodInfoStyle5 when a goods card is bound.
         */
        private int mMemberType;
        public CateInfoAdapter()
        {
            // 数据为空的ITFEMTYPE
            addItemType(7770777, R.layout.layout_empty_search_item);
            addItemType(77705,R.layout.orange_item_t_style_cate);

        }

        @Override
        protected void convert(@NonNull MultipleViewHolder helper, MultipleItemEntity item) {
            // Only goods cards need binding. The empty placeholder layout is shown as inflated.
            int itemType = helper.getItemViewType();
            if (itemType == 77705){
                showGoodsStyle_5(helper,item);
            }
        }

        /**
         * Any row whose type is not 77705, such as the empty placeholder or the top image header,
         * is made full span across both columns. Goods cards keep single-column spans.
         */
        @Override
        public void onViewAttachedToWindow(@NonNull MultipleViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            int pos = holder.getLayoutPosition();
            int itemViewType = getItemViewType(pos);
            if (itemViewType != 77705){
                setSpanFull(holder);
            }
        }



        /**
         * Changes only StaggeredGridLayoutManager params. Any other layout params are left as they
         * are.
         */
        private void setSpanFull(MultipleViewHolder holder){
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams){
                StaggeredGridLayoutManager.LayoutParams sp = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                sp.setFullSpan(true);
            }
        }

        /**
         * Takes effect on the next bind. updateMemberType calls it just before a refresh rebinds
         * the cards.
         */
        public void setmMemberType(int mMemberType) {
            this.mMemberType = mMemberType;
        }

        /**
         * Sets up a banner from the item's LEFT and RIGHT margins and its LIST of pages. The width
         * is the screen width minus both margins: for example 1080 − 30 − 30 = 1020 px. The height
         * is dp_200. A click redirects with the entity at the clicked page index.
         */
        private void showBannerStyle(MultipleViewHolder holder, MultipleItemEntity item){
            if (EmptyUtils.isEmpty(item)){return;}
            int left = (int)item.getField(CommonOb.MultipleFields.LEFT);
            int right = (int)item.getField(CommonOb.MultipleFields.RIGHT);

            Banner mBanner = holder.getView(R.id.item_banner);
            mBanner.setBannerStyle(6);
            mBanner.setIndicatorGravity(6);

            // 传过来的数据转换形成一个新的List
            List<MultipleItemEntity> multipleItemEntityList = (List<MultipleItemEntity>) item.getField(CommonOb.CommonFields.LIST);
            int width = ScreenUtils.getScreenWidth(getContext());
            int bannerWidth = width - left - right;
            int bannerHeight = ScreenUtils.dp2PxByIntSystem(getContext(),R.dimen.dp_200);
            mBanner.setPages(multipleItemEntityList, new CustomViewHolder(bannerWidth,bannerHeight));
            // 设置切换效果
            mBanner.setPageTransformer(true, new BackgroundToForegroundTransformer());
            mBanner.start();

            ViewGroup.LayoutParams params = mBanner.getLayoutParams();
            // The cast requires the banner's layout params to be CoordinatorLayout.LayoutParams.
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) params;
            layoutParams.leftMargin = left;
            layoutParams.rightMargin = right;
            mBanner.setLayoutParams(layoutParams);

            mBanner.setOnBannerClickListener((v, position) -> {
                MultipleItemEntity multipleItemEntity = multipleItemEntityList.get(position);
                RpNavigationUtil.redirectTo(getContext(),multipleItemEntity);
            });

            // EXTEND_99 equal to 0 installs a page-change listener. Any other value clears it.
            if ((int) item.getField(CommonOb.ExtendFields.EXTEND_99) == 0){
                mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
            }else {
                mBanner.setOnPageChangeListener(null);
            }
        }

        /**
         * Sizes the card image to half the screen width and scales its height by the server's
         * image size. For example, with a 1080 px screen the width is 540; a 750×1000 image gives
         * 540 / 750 × 1000 = 720 px. Clicking the card opens the goods detail route with GOODS_ID.
         */
        private void showGoodsStyle_5(MultipleViewHolder helper, MultipleItemEntity item)
        {
            // Subtracts the header count to pass the index in the data list. With the top image
            // header present, layout position 1 becomes data index 0.
            ViewConfig.firstRowTopMargin(getContext(), helper, helper.getLayoutPosition() - getHeaderLayoutCount());
            ViewConfig.rootGoodInfoStyle5(getContext(),mMemberType,helper,item);

            String title = (String) item.getField(CommonOb.MultipleFields.TITLE);
            ConstraintLayout imgCl = helper.getView(R.id.img_root_cl);
            AppCompatImageView imageView = helper.getView(R.id.ivImage);
            String item_Img = (String) item.getField(CommonOb.MultipleFields.IMAGE_URL);
            int image_width = (int) item.getField(CommonOb.ExtendFields.EXTEND_12);
            int image_height = (int) item.getField(CommonOb.ExtendFields.EXTEND_13);
            int width = ScreenUtils.getScreenWidth(getContext()) / 2;
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = width;
            // Float division keeps the fraction; with integer division 540 / 750 would truncate to
            // 0.
            layoutParams.height = (int) ((Float.valueOf(width) / Float.valueOf(image_width)) * image_height);
            imageView.setLayoutParams(layoutParams);

            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(imgCl);
            // 比例
            StringBuffer stringBuffer = new StringBuffer().append("h,").append(image_width).append(":").append(image_height);
            constraintSet.setDimensionRatio(R.id.ivImage, stringBuffer.toString());
            constraintSet.applyTo(imgCl);


            int imgSize = ScreenUtils.dp2PxByIntSystem(getContext(),R.dimen.dp_172);
            // Formats the URL-suffix string resource with the dp_172 size in pixels, then appends
            // it to the item's image URL for loading.
            String imgUrl = String.format(getContext().getString(R.string.String_image_url_convert_info),imgSize);

            GlideApp.with(getContext()).load(item_Img+imgUrl).apply(ImageOptionUtils.getNormalOptions())
                    .placeholder(R.mipmap.ec_icon_index_placeholder).into(imageView);
            helper.itemView.setOnClickListener(v->{
                int goodId = (int) item.getField(CommonOb.MultipleFields.GOODS_ID);
                ARouter.getInstance().
                        build("/home/good/detail").withInt("id",goodId)
                        .navigation();
            });
        }

    }

    /**
     * Builds the second-level pill row, hidden until a first-level entry with subcategories is
     * chosen. A click on a new pill sets cid to that pill's ID and reloads page 1. The leading
     * "全部" pill carries its parent's ID, so choosing it filters by the parent category.
     */
    private void initHeaderS()
    {
        LayoutInflater layoutInflaterS = LayoutInflater.from(getContext());
        secondHeaderView = layoutInflaterS.inflate(R.layout.comment_reclerview_layout, null, false);
        secondHeaderView.setVisibility(View.GONE);
        RecyclerView secondBanner = (RecyclerView) secondHeaderView.findViewById(R.id.common_list);
        secondBanner.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        cateTitleAdapter = new CateTitleAdapter();
        secondBanner.setAdapter(cateTitleAdapter);
        fgXfComList.addView(secondHeaderView);

        cateTitleAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (current_c_s != position)
            {
                List<MultipleItemEntity> data = cateTitleAdapter.getData();
                List<MultipleItemEntity> new_list = new ArrayList<>();
                for (int i=0; i<data.size(); i++)
                {
                    MultipleItemEntity itemEntity = data.get(i);
                    if (i == position)
                    {
                        itemEntity.setField(CommonOb.MultipleFields.STATUS,1);
                    }
                    else
                    {
                        itemEntity.setField(CommonOb.MultipleFields.STATUS,0);
                    }
                    new_list.add(itemEntity);
                }
                // Replaces the adapter list with a new list of the same entities so every pill is
                // rebound with its updated status.
                cateTitleAdapter.setNewInstance(new_list);

                current_c_s = position;
                MultipleItemEntity itemEntity = cateTitleAdapter.getData().get(current_c_s);
                String c_data = (String) itemEntity.getField(CommonOb.MultipleFields.ID);
                cid = c_data;
                page = 1;
                initGoodsList(keywords,c_data);
            }
        });
    }

    /**
     * Builds the first-level row. A click on a new entry marks it selected and shows its top
     * image. If the entry has subcategories, the second row is filled and shown. Otherwise the
     * second row is hidden and cleared. In both cases cid becomes the entry's ID and page 1 is
     * reloaded with the current keywords.
     */
    private void initHeaderF()
    {
        LayoutInflater layoutInflaterF = LayoutInflater.from(getContext());
        View fView = layoutInflaterF.inflate(R.layout.comment_reclerview_layout, null, false);
        RecyclerView fBanner = (RecyclerView) fView.findViewById(R.id.common_list);
        fBanner.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        categoryAdapter = new CategoryAdapter();
        fBanner.setAdapter(categoryAdapter);
        fgXfComList.addView(fView);
        // 判断是否有二级分类，没有则隐藏二级分类头部，有则加载下面的二级分类
        categoryAdapter.setOnItemClickListener((adapter, view, position) -> {

            if (current_c != position)
            {
                List<MultipleItemEntity> data = categoryAdapter.getData();
                List<MultipleItemEntity> new_list = new ArrayList<>();
                for (int i=0; i<data.size(); i++)
                {
                    MultipleItemEntity itemEntity = data.get(i);
                    if (i == position)
                    {
                        itemEntity.setField(CommonOb.MultipleFields.STATUS,1);
                    }
                    else
                    {
                        itemEntity.setField(CommonOb.MultipleFields.STATUS,0);
                    }
                    new_list.add(itemEntity);
                }
                categoryAdapter.setNewInstance(new_list);

                current_c = position;

                // data still holds the same entity objects that were passed to setNewInstance, so
                // this is the clicked entity with its updated status.
                MultipleItemEntity itemEntity = data.get(position);
                List<MultipleItemEntity> multipleItemEntities = (List<MultipleItemEntity>) itemEntity.getField(CommonOb.MultipleFields.LIST);
                String topImgUrl = (String) itemEntity.getField(CommonOb.MultipleFields.URL);
                // Reads the URL field, which holds main_thumb. An empty value removes the top
                // header instead of showing it.
                showMainTopImg(topImgUrl);
                if (multipleItemEntities!=null && multipleItemEntities.size()>0)
                {
                    List<MultipleItemEntity> new_list_s = new ArrayList<>();
                    if (cateTitleAdapter != null)
                    {
                        for (int k = 0; k<multipleItemEntities.size(); k++)
                        {
                            MultipleItemEntity itemEntityS = multipleItemEntities.get(k);
                            if (k == 0)
                            {
                                itemEntityS.setField(CommonOb.MultipleFields.STATUS,1);
                            }
                            else
                            {
                                itemEntityS.setField(CommonOb.MultipleFields.STATUS,0);
                            }
                            new_list_s.add(itemEntityS);
                            // The first pill becomes selected. It is the "全部" pill holding the
                            // parent's ID, which matches the cid set below.
                            current_c_s = 0;
                            cateTitleAdapter.setNewInstance(new_list_s);
                        }
                    }
                    if (EmptyUtils.isNotEmpty(secondHeaderView))
                    {
                        secondHeaderView.setVisibility(View.VISIBLE);
                    }
                    page = 1;
                    String c_data = (String) itemEntity.getField(CommonOb.MultipleFields.ID);
                    cid = c_data;

                    initGoodsList(keywords,c_data);
                }
                else
                {
                    if (EmptyUtils.isNotEmpty(secondHeaderView))
                    {
                        secondHeaderView.setVisibility(View.GONE);
                    }
                    if (cateTitleAdapter != null)
                    {
                        // The list here is null or empty, which clears the pills from the second
                        // row.
                        cateTitleAdapter.setNewInstance(multipleItemEntities);
                    }
                    page = 1;
                    // current_c was just set to position, so this is the clicked entity again.
                    MultipleItemEntity itemEntityC = data.get(current_c);
                    String c_data = (String) itemEntityC.getField(CommonOb.MultipleFields.ID);
                    cid = c_data;
                    initGoodsList(keywords,c_data);
                }

            }
        });

    }

    /**
     * Requests one goods page with the current page number, page_size 10 and common_type "1". Each
     * goods item becomes a type-77705 entity, with its labels converted separately. Example: a
     * refresh at page 1 returns 10 items, the grid is replaced and page becomes 2. If the next
     * load-more returns 0 items, the grid stays as it is, the footer shows no more data and page
     * stays at 2.
     */
    private void initGoodsList(String keywords,String cat_ids)
    {
        EasyHttp.get(this).api(new ServiceGoodResultRmApi().setSearch_key(EmptyUtils.isEmpty(keywords) ? null : keywords)
                .setCat_ids(cat_ids).setPage(page).setCommon_type("1").setPage_size(pageSize))
                .request(new OnHttpListener<String>() {
                    @Override
                    public void onSucceed(String result) {

                        if (mPtr != null)
                        {
                            // Finishes any refresh on every success, whether the call came from a
                            // refresh or a load-more.
                            mPtr.finishRefresh();
                        }

                        JSONObject js = JSONObject.parseObject(result);
                        JSONObject data = js.getJSONObject("data");
                        // The response must contain a "data" object. A missing goods_list is
                        // treated as an empty page.
                        JSONArray list = data.getJSONArray("goods_list");

                        List<MultipleItemEntity> s_list = new ArrayList<>();

                        int listLen = list == null ? 0 : list.size();
                        for (int i =0; i< listLen; i++)
                        {
                            JSONObject jo = list.getJSONObject(i);
                            List<MultipleItemEntity> label_list = new ArrayList<>();
                            JSONArray labels = jo.getJSONArray("labels");
                            // Items without labels get an empty label list.
                            int labelsLen = labels == null ? 0 : labels.size();
                            for(int j =0; j<labelsLen;j++){
                                MultipleItemEntity bp_gusseLove = IndexDataConver_BP.getBP_GusseLove_Label(labels.getJSONObject(j));
                                label_list.add(bp_gusseLove);
                            }
                            MultipleItemEntity multipleItemEntity = IndexDataConver_BP.getOrangeShowInfo(jo, label_list,5);
                            multipleItemEntity.setField(CommonOb.MultipleFields.ITEM_TYPE,77705);
                            s_list.add(multipleItemEntity);

                        }
                        if (listLen == 0)
                        {
                            // The empty placeholder replaces the grid only on the first page. An
                            // empty later page leaves the loaded goods in place.
                            if (page == 1)
                            {
                                // 设置空数据显示
                                MultipleItemEntity multipleItemEntity = MultipleItemEntity.builder().build();
                                multipleItemEntity.setField(CommonOb.MultipleFields.ITEM_TYPE,7770777);
                                s_list.add(multipleItemEntity);
                                mAdapter.setNewInstance(s_list);
                            }
                            mPtr.finishLoadMoreWithNoMoreData();
                        }
                        else
                        {
                            if (page == 1)
                            {
                                mAdapter.setNewInstance(s_list);
                                // Clears the no-more-data state left by an earlier query so
                                // load-more works again after a new filter.
                                mPtr.setNoMoreData(false);
                            }
                            else
                            {
                                mAdapter.addData(s_list);
                            }
                            mPtr.finishLoadMore();
                            // Advanced only here, so a failed or empty request is retried with the
                            // same page on the next load-more.
                            page++;
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                            e.printStackTrace();
                            if (mPtr != null)
                            {
                                mPtr.finishRefresh(false);
                                mPtr.finishLoadMore(false);
                            }

                    }
                });
    }

    /**
     * Continues with the current page and filter without resetting either.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            initGoodsList(keywords,cid);
    }

    /**
     * Also called directly, with mPtr as the argument, from the search, activity-result and
     * login-event paths to restart from page 1.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout)
    {
        page = 1;
        initGoodsList(keywords,cid);
    }

    /**
     * Requests categories with common_type 1 and builds f_list. A synthetic "全部" entry with ID "",
     * STATUS 1 and an empty LIST comes first, but only if the server list is non-empty. Each
     * first-level entity carries its own pill list in LIST. When the entity has subcategories,
     * that list starts with a "全部" pill holding the parent's ID. Goods are loaded afterwards on
     * both success and failure.
     */
    private void initCateInfoListData()
    {
        EasyHttp.get(this).api(new HomeCateApi().setCommon_type(1)).request(new OnHttpListener<String>() {
            @Override
            public void onSucceed(String result) {

                if (null != mPtr)
                {
                    mPtr.finishRefresh();
                }

                JSONObject jsonObject = JSONObject.parseObject(result);
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray jsonArray = data.getJSONArray("category_list");
                int jsonLen = jsonArray == null ? 0 : jsonArray.size();
                f_list = new ArrayList<>();
                if (jsonLen != 0){
                    MultipleItemEntity allType = MultipleItemEntity.builder().build();
                    allType.setField(CommonOb.MultipleFields.ID, "");
                    allType.setField(CommonOb.MultipleFields.TITLE, "全部");
                    // EXTEND_1 stores a position. The synthetic entry and the first server
                    // category both get 0 because the loop index starts at 0.
                    allType.setField(CommonOb.ExtendFields.EXTEND_1, 0);
                    allType.setField(CommonOb.MultipleFields.STATUS, 1);
                    allType.setField(CommonOb.MultipleFields.IMAGE_URL, "");
                    allType.setField(CommonOb.MultipleFields.LIST, new ArrayList<>());
                    f_list.add(allType);
                }
                // 一级分类
                for (int i=0; i<jsonLen; i++)
                {
                    List<MultipleItemEntity> s_list = new ArrayList<>();
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                    // 2级分类
                    JSONArray second_cat = jsonObject1.getJSONArray("second_cat");
                    int second_catLen = second_cat == null ? 0 : second_cat.size();
                    // 有二级分类时先加入“全部”项
                    if (second_catLen != 0){
                        MultipleItemEntity cateTitleAllItem = MultipleItemEntity.builder().build();
                        cateTitleAllItem.setField(CommonOb.MultipleFields.ID, jsonObject1.getString("id"));
                        cateTitleAllItem.setField(CommonOb.MultipleFields.TITLE, "全部");
                        cateTitleAllItem.setField(CommonOb.ExtendFields.EXTEND_1, 0);
                        // The leading pill starts selected and the real subcategories start
                        // unselected, matching current_c_s = 0 when the row is first shown.
                        cateTitleAllItem.setField(CommonOb.MultipleFields.STATUS, 1);
                        s_list.add(cateTitleAllItem);
                    }

                    for (int j=0; j<second_catLen; j++)
                    {
                        JSONObject jsonObject2 = second_cat.getJSONObject(j);

                        MultipleItemEntity multipleItemEntity = MultipleItemEntity.builder().build();
                        multipleItemEntity.setField(CommonOb.MultipleFields.ID,jsonObject2.getString("id"));
                        multipleItemEntity.setField(CommonOb.MultipleFields.TYPE,jsonObject2.getIntValue("common_type"));
                        multipleItemEntity.setField(CommonOb.MultipleFields.TITLE,jsonObject2.getString("name"));
                        multipleItemEntity.setField(CommonOb.MultipleFields.IMAGE_URL,jsonObject2.getString("thumb"));
                        multipleItemEntity.setField(CommonOb.MultipleFields.URL,jsonObject2.getString("main_thumb"));
                        multipleItemEntity.setField(CommonOb.ExtendFields.EXTEND_1,j);
                        multipleItemEntity.setField(CommonOb.MultipleFields.STATUS,0);
                        multipleItemEntity.setField(CommonOb.CommonFields.LINKTYPE,jsonObject2.getString("link_type"));
                        multipleItemEntity.setField(CommonOb.CommonFields.LINKPARAMS,jsonObject2.getString("link_params"));
                        s_list.add(multipleItemEntity);
                    }

                    MultipleItemEntity cateItem = MultipleItemEntity.builder().build();
                    cateItem.setField(CommonOb.MultipleFields.ID,jsonObject1.getString("id"));
                    cateItem.setField(CommonOb.MultipleFields.TYPE,jsonObject1.getIntValue("common_type"));
                    cateItem.setField(CommonOb.MultipleFields.TITLE,jsonObject1.getString("name"));
                    cateItem.setField(CommonOb.MultipleFields.IMAGE_URL,jsonObject1.getString("thumb"));
                    cateItem.setField(CommonOb.MultipleFields.URL,jsonObject1.getString("main_thumb"));
                    cateItem.setField(CommonOb.ExtendFields.EXTEND_1,i);
                    cateItem.setField(CommonOb.MultipleFields.STATUS,0);
                    cateItem.setField(CommonOb.MultipleFields.LIST,s_list);
                    cateItem.setField(CommonOb.CommonFields.LINKTYPE,jsonObject1.getString("link_type"));
                    cateItem.setField(CommonOb.CommonFields.LINKPARAMS,jsonObject1.getString("link_params"));

                   // While no category filter is set, the header shows the first server category's
                   // main_thumb even though "全部" is the selected entry.
                   if (i==0 && EmptyUtils.isEmpty(cid))
                    {
                        String main_thumb = jsonObject1.getString("main_thumb");
                        // 设置头部图片地址
                        showMainTopImg(main_thumb);
                    }

                    f_list.add(cateItem);
                }

                if (null != categoryAdapter)
                {
                    categoryAdapter.setNewInstance(f_list);
                    // The bound check skips this when f_list is empty. At current_c 0 the
                    // synthetic entry's empty LIST leaves the pill row untouched.
                    if (cateTitleAdapter != null && current_c < f_list.size())
                    {
                        MultipleItemEntity multipleItemEntity = f_list.get(current_c);
                        List<MultipleItemEntity> multipleItemEntities = (List<MultipleItemEntity>) multipleItemEntity.getField(CommonOb.MultipleFields.LIST);
                        if (EmptyUtils.isNotEmpty(multipleItemEntities))
                        {
                            cateTitleAdapter.setNewInstance(multipleItemEntities);
                        }
                    }
                }
                // Goods always load after the category list, using whatever keywords and cid are
                // current.
                initGoodsList(keywords,cid);

            }

            @Override
            public void onFail(Exception e) {
               e.printStackTrace();
               initGoodsList(keywords,cid);
            }
        });
    }

    /**
     * Loads main_thumb into the header image and, once it is ready, sets the view height to keep
     * the image's aspect ratio across the view's inner width. For example, with width 1080 and no
     * padding, a 750×300 image gives a scale of 1.44 and a height of 432. A non-empty URL puts the
     * header in the grid. An empty URL removes it and clears its click action.
     */
    private void showMainTopImg(String main_thumb){
        // Looked up on every call from the same inflated header view.
        topImageView  = (AppCompatImageView)topImageHeaderView.findViewById(R.id.fg_service_img);
        GlideApp.with(getContext()).load(main_thumb)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource){
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource){
                        if (null == topImageView)
                        {
                            return false;
                        }
                        if (topImageView.getScaleType() != ImageView.ScaleType.FIT_XY)
                        {
                            topImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        ViewGroup.LayoutParams params = topImageView.getLayoutParams();
                        int vw = topImageView.getWidth() - topImageView.getPaddingLeft() - topImageView.getPaddingRight();
                        float scale = (float) vw / (float) drawable.getIntrinsicWidth();
                        // 图片高度 = 原始高度*(控件宽度/图片原始宽度)
                        int vh = Math.round(drawable.getIntrinsicHeight() * scale) + topImageView.getPaddingTop() + topImageView.getPaddingBottom();
                        params.height = vh;
                        topImageView.setLayoutParams(params);
                        // Returning false lets Glide still put the drawable into the view after
                        // the resize.
                        return false;
                    }
                }).into(topImageView);

        if (EmptyUtils.isNotEmpty(main_thumb)){

            if (mAdapter != null){
                // Removing before adding keeps a single copy of the header when the image changes;
                // a full refresh after it, as in HomeFwFragment, keeps the list from animating the
                // removed and the added header as two rows of one view.
                mAdapter.removeHeaderView(topImageHeaderView);
                mAdapter.addHeaderView(topImageHeaderView);
                mAdapter.notifyDataSetChanged();
            }

            // current_c is read at click time, so the redirect uses whichever first-level entry is
            // selected then.
            topImageHeaderView.setOnClickListener(v->{
                if (null != categoryAdapter)
                {
                    MultipleItemEntity multipleItemEntity = categoryAdapter.getData().get(current_c);
                    if(EmptyUtils.isNotEmpty(multipleItemEntity)){
                        RpNavigationUtil.redirectTo(getContext(),multipleItemEntity);
                    }
                }
            });
        }else {
            topImageHeaderView.setOnClickListener(null);
            mAdapter.removeHeaderView(topImageHeaderView);
        }
    }

    /**
     * Each of the three account actions rereads the member type and reloads page 1 with the
     * current filter, so cards are rebound for the new user state.
     */
    @Override
    public void onMessageEvent(MessageEvent event)
    {
        super.onMessageEvent(event);

        String action = event.getAction();
        if ("token_invi".equals(action) || "login_out".equals(action) || "login_success".equals(action))
        {
            updateMemberType();
            onRefresh(mPtr);
        }
    }

    /**
     * Uses the same MMKV key and default as initView. The adapter is updated only when it exists.
     */
    private void updateMemberType()
    {
        memberType = MMKV.defaultMMKV().decodeInt("user_type",1);
        if (null != mAdapter)
        {
            mAdapter.setmMemberType(memberType);
        }
    }
}
