/*
 * Shows a searchable, paginated two-column staggered list of goods loaded from the server for one
 * worker id and common type. initView wires the search box and the pull-to-refresh layout to
 * initGoodsList, and initData reads the arguments and requests the first page. Each successful
 * response either replaces the list (page 1) or appends to it, and the shared page counter
 * advances only then. The first non-empty page also stores the total goods count and posts it over
 * EventBus as "update_number_int". The inner adapter binds each card and sizes its image to half
 * the screen width using the item's own aspect ratio.
 */
package mall.orange.home.fragment;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.home.api.ServiceGoodResultRmApi;
import mall.orange.home.bp.IndexDataConver_BP;
import mall.orange.home.widget.MyStaggeredGridLayoutManager;
import mall.orange.home.widget.SfLiveSortDecoration;
import mall.orange.home.widget.util.ViewConfig;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.other.MultipleViewHolder;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.widget.SearchWithClearView;

import org.greenrobot.eventbus.EventBus;

public class SfInfoFragment extends AppFragment implements OnRefreshLoadMoreListener {

    private SmartRefreshLayout mPtr;
    /**
     * Next page to request. A new search or a refresh resets it to 1, and it grows only after a
     * non-empty page arrives, so a failed or empty load asks for the same page again.
     */
    private int page = 1;
    private final int pageSize = 10;
    /**
     * Current search text, reused by refresh and load-more so that paging stays inside the same
     * search.
     */
    public String key_words = "";
    private SearchWithClearView etSearchView;
    private RecyclerView etSearchList;
    private MyStaggeredGridLayoutManager manager;
    private SfInfoAdapter mAdapter;
    private String work_id = "";
    private int common_type = 1;
    /**
     * Total goods count taken from goods_count on the first non-empty page; it stays 0 until such
     * a page loads.
     */
    private int c_number_count = 0;

    /**
     * Stores the two arguments that initData reads back; initData dereferences getArguments()
     * directly, so the fragment should be built here.
     */
    public static SfInfoFragment newInstance(String work_id,int common_type) {
        SfInfoFragment fragment = new SfInfoFragment();
        Bundle args = new Bundle();
        args.putString("work_id",work_id);
        args.putInt("common_type",common_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_sf_info_list_layout;
    }

    @Override
    protected void initView() {
        mPtr = findViewById(R.id.et_search_ptr);
        mPtr.setOnRefreshLoadMoreListener(this);
        etSearchView = findViewById(R.id.et_search_view);
        etSearchList = findViewById(R.id.et_search_list);

        // Each search restarts at page 1 so that the response replaces the list instead of
        // appending to it.
        etSearchView.setListener((search, searched) -> {
            key_words = search;
            page = 1;
            initGoodsList(search,work_id);
        });

        // Two vertical columns, with cells of uneven height.
        manager = new MyStaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        SfLiveSortDecoration dividerItemDecoration = new SfLiveSortDecoration(getContext(),null);
        etSearchList.addItemDecoration(dividerItemDecoration);
        etSearchList.setLayoutManager(manager);

        mAdapter = new SfInfoAdapter();

        etSearchList.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        work_id = getArguments().getString("work_id");
        common_type = getArguments().getInt("common_type");
        initGoodsList(key_words,work_id);
    }

    private void initGoodsList(String search_key,String work_id){
        // Blank search text is sent as null. page and pageSize are read from the fields, so the
        // page value current when the response arrives decides whether the list is replaced or
        // appended.
        EasyHttp.get(this).api(new ServiceGoodResultRmApi().setSearch_key(!EmptyUtils.isEmpty(search_key) ? search_key : null).setWorker_id(work_id).setCommon_type(String.valueOf(common_type)).setPage(page).setPage_size(pageSize)).request(new OnHttpListener<String>() {
            @Override
            public void onSucceed(String result) {
                if(mPtr != null){
                    mPtr.finishRefresh();
                }
                // Expects a data object in the response; a missing goods_list or labels array is
                // treated as empty.
                JSONObject dataObj = JSONObject.parseObject(result).getJSONObject("data");
                JSONArray goodslist = dataObj.getJSONArray("goods_list");
                List<MultipleItemEntity> allDatas = new ArrayList<>();
                int goodslist_size = goodslist == null ? 0 :goodslist.size();
                for(int i = 0; i < goodslist_size; i++ ){
                    JSONObject singelBp = goodslist.getJSONObject(i);
                    List<MultipleItemEntity> labels = new ArrayList<>();

                    JSONArray label_list = singelBp.getJSONArray("labels");
                    int label_list_size = label_list == null ? 0 :label_list.size();
                    for(int j = 0; j < label_list_size; j++ ){
                        JSONObject singelLabelBp = label_list.getJSONObject(j);
                        labels.add(IndexDataConver_BP.getBP_GusseLove_Label(singelLabelBp));
                    }

                    MultipleItemEntity allData = IndexDataConver_BP.getOrangeShowInfo(singelBp, labels, 5);
                    // Every item is tagged with view type 77705 before it reaches the adapter.
                    allData.setField(CommonOb.MultipleFields.ITEM_TYPE,77705);
                    allDatas.add(allData);
                }

                // An empty page ends paging. On page 1 it also clears the list and shows the empty
                // layout, and in every case load-more is marked as having no more data.
                if(goodslist_size == 0){
                    mPtr.finishLoadMore();
                    if(page == 1 ){
                        mAdapter.setNewInstance(allDatas);
                        mAdapter.setEmptyView(R.layout.layout_empty_item);
                    }
                    mPtr.finishLoadMoreWithNoMoreData();
                }else{
                    if(page == 1 ){
                        // Only the first page reports the total, so a search that matches 37 goods
                        // posts 37 once, not once per page.
                        c_number_count = dataObj.getIntValue("goods_count");
                        EventBus.getDefault().post(new MessageEvent<>("update_number_int",c_number_count));
                        mAdapter.setNewInstance(allDatas);
                        // Turns load-more back on in case an earlier empty page had switched it
                        // off.
                        mPtr.resetNoMoreData();
                    }else{
                        mAdapter.addData(allDatas);
                    }
                    mPtr.finishLoadMore();
                    // Example: after page 1 returns 10 items, the next load-more requests page 2.
                    page++;
                }
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
                // Both indicators are stopped with a failure status because the request may have
                // come from either gesture; page is unchanged, so the next attempt repeats it.
                if(mPtr != null){
                    mPtr.finishRefresh(false);
                    mPtr.finishLoadMore(false);
                }
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        initGoodsList(key_words,work_id);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull-down always reloads from the first page, which replaces the current list.
        page = 1;
        initGoodsList(key_words,work_id);
    }

    private class SfInfoAdapter extends BaseQuickAdapter<MultipleItemEntity, MultipleViewHolder>{

        private int mMemberType;

        public SfInfoAdapter() {
            super(R.layout.orange_item_t_style_cate);
        }

        @Override
        protected void convert(@NonNull MultipleViewHolder holder, MultipleItemEntity item) {
            if (EmptyUtils.isEmpty(item)) return;
            // Tapping the card opens the goods detail route with the item's goods id.
            holder.getView(R.id.layoutContent).setOnClickListener(v -> {
                int goodsId = item.getField(CommonOb.MultipleFields.GOODS_ID);
                ARouter.getInstance().build("/home/good/detail").withInt("id", goodsId).navigation();
            });
            ViewConfig.rootGoodInfoStyle5(getContext(),mMemberType,holder,item);

            String itemTitle = item.getField(CommonOb.MultipleFields.TEXT);
            ConstraintLayout img_rootcl = holder.getView(R.id.img_root_cl);
            AppCompatImageView imageView = holder.getView(R.id.ivImage);
            String imageUrl = item.getField(CommonOb.MultipleFields.IMAGE_URL);
            // The image takes half the screen width, and its height follows the width:height ratio
            // in EXTEND_12 and EXTEND_13. On a 1080 px screen with a 3:4 ratio, the width is 540
            // and the height is (540 / 3) * 4 = 720.
            int img_imgView_width = ScreenUtils.getScreenWidth(getContext()) / 2;
            int img_wid_bl = item.getField(CommonOb.ExtendFields.EXTEND_12);
            int img_hig_bl = item.getField(CommonOb.ExtendFields.EXTEND_13);
            ViewGroup.LayoutParams imgLayoutParams = imageView.getLayoutParams();
            imgLayoutParams.width = img_imgView_width;
            imgLayoutParams.height = (int) (( Float.valueOf(img_imgView_width)/Float.valueOf(img_wid_bl) ) * img_hig_bl);
            imageView.setLayoutParams(imgLayoutParams);
            // The same ratio is also applied as an "h,w:h" dimension ratio on the image inside its
            // ConstraintLayout, for example "h,3:4".
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(img_rootcl);
            StringBuffer img_hig_bls = new StringBuffer();
            img_hig_bls.append("h").append(",").append(img_wid_bl).append(":").append(img_hig_bl);
            constraintSet.setDimensionRatio(R.id.ivImage, img_hig_bls.toString());
            constraintSet.applyTo(img_rootcl);

            GlideApp.with(getContext()).load(imageUrl).apply(ImageOptionUtils.getNormalOptions()).into(imageView);
            // Loads the image URL into the card, showing the placeholder until the image arrives.
            GlideApp.with(getContext()).load(imageUrl).apply(ImageOptionUtils.getNormalOptions()).placeholder(R.mipmap.ec_icon_index_placeholder).into(imageView);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull MultipleViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            int itemViewType = getItemViewType(holder.getLayoutPosition());
        }

        /**
         * Makes a cell span both columns, but only when its layout params belong to a staggered
         * grid; any other params are left alone.
         */
        private void setSpanFull(MultipleViewHolder holder){
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if(lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams){
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }

    }

    /**
     * Read by the host after the first page has loaded; it returns 0 before that.
     */
    public int getC_number_count() {
        return c_number_count;
    }

    public String getKey_words() {
        return key_words;
    }
}
