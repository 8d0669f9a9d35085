/*
 * Shows a paged, pull-to-refresh list of reviews for one worker, whose id comes from the "work_id"
 * argument. getSfFeedBackList posts page, pageSize and that id, then wraps each review together
 * with a prepared list of media tiles. Each tile's corners and margins place it in a grid of three
 * columns. The adapter draws each review from those two stored fields, and a tap on a tile opens
 * either a video route or a full-screen image viewer. page starts at 1, returns to 1 on refresh
 * and advances only after a non-empty page.
 */
package mall.orange.home.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.willy.ratingbar.ScaleRatingBar;

import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.home.adapter.CommentImageAdapter;
import mall.orange.home.adapter.CommentListTagAdapter;
import mall.orange.home.api.SfFeedBackApi;
import mall.orange.home.entity.CommentImageBean;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.BigImageShowUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.RichTextUtils;

public class SfFeedBackFragment extends AppFragment implements OnRefreshLoadMoreListener {

    private RecyclerView feedList;
    private SmartRefreshLayout feedPtr;
    private SfFeedBackAdapter mAdapter;
    /**
     * Worker id sent as worker_uid. It is read from the arguments in initView before the first
     * request.
     */
    private String work_id = "";
    /**
     * Next page to fetch. A value of 1 means the rows are replaced instead of appended.
     */
    private int page = 1;
    private final int pageSize = 10;

    /**
     * Binds review rows. Each entity needs an ItemBean under "data" and a CommentImageBean list
     * under "image", both set in getSfFeedBackList.
     */
    private class SfFeedBackAdapter extends BaseQuickAdapter<MultipleItemEntity, BaseViewHolder> {

        public SfFeedBackAdapter() {
            super(R.layout.item_comment_m_style1);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder baseViewHolder, MultipleItemEntity multipleItemEntity) {
            showImgInfo(baseViewHolder, multipleItemEntity);
        }

        private void showImgInfo(BaseViewHolder holder, MultipleItemEntity multipleItemEntity) {
            AppCompatImageView itemImg = holder.getView(R.id.item_img);
            AppCompatTextView itemText = holder.getView(R.id.item_text);
            AppCompatTextView itemTime = holder.getView(R.id.item_time);
            AppCompatTextView itemContent = holder.getView(R.id.item_content);
            RecyclerView recyclerTag = holder.getView(R.id.recycler_tag);
            ScaleRatingBar smallRateView = holder.getView(R.id.rating_bar);
            // A new tag adapter and flexbox manager are made on every bind, so a recycled row
            // shows only this review's labels. Tags flow left to right.
            CommentListTagAdapter adapter = new CommentListTagAdapter(getContext());
            recyclerTag.setAdapter(adapter);
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
            recyclerTag.setLayoutManager(flexboxLayoutManager);

            SfFeedBackApi.SfFeedBackBean.ItemBean data = multipleItemEntity.getField("data");
            List<SfFeedBackApi.SfFeedBackBean.ItemBean.BizSettledMasterLabel> bizSettledMasterLabels = data.getSettledMasterLabel();
            List<String> selectTexts = new ArrayList<>();
            // A null label list yields no tags.
            int size = bizSettledMasterLabels == null ? 0 : bizSettledMasterLabels.size();
            for (int i = 0; i < size; i++) {
                String labelName = bizSettledMasterLabels.get(i).getLabel_name();
                selectTexts.add(labelName);
            }
            adapter.addData(selectTexts);

            String useravatar = data.getUseravatar();
            GlideApp.with(getContext()).load(useravatar).apply(ImageOptionUtils.getCircleAvatarOptions()).into(itemImg);
            itemText.setText(data.getUsername());
            itemTime.setText(data.getCreated_at());
            String content = data.getContent();
            // The content is rendered as HTML, with any image URLs loaded into the text view.
            RichTextUtils.showRichHtmlWithImageUrl(getContext(), itemContent, content);

            List<CommentImageBean> fieldImgs = multipleItemEntity.getField("image");
            RecyclerView recyclerView = holder.getView(R.id.layout_nine_grid);
            // urls holds only the non-video media, in order, so the viewer pages through images
            // alone.
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < fieldImgs.size(); i++) {
                CommentImageBean fieldImg = fieldImgs.get(i);
                if (!fieldImg.getType().equals("video"))
                    urls.add(fieldImg.getUrl());
            }
            CommentImageAdapter imageAdapter = new CommentImageAdapter(getContext());
            // A video tile opens the video route with its url. An image tile opens the viewer at
            // that url's index in the image-only list. Example: for media image, video, image,
            // tapping the third tile opens index 1.
            imageAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
                if (imageAdapter != null) {
                    List<CommentImageBean> list = imageAdapter.getData();
                    CommentImageBean recordBean = list.get(i);
                    String url = recordBean.getUrl();
                    if (recordBean.getType().equals("video")) {
                        ARouter.getInstance().build("/common/play/video").withString("url", url).navigation();
                    } else
                        BigImageShowUtils.showImageBig(urls, urls.indexOf(url), getContext());
                }
            });
            recyclerView.setAdapter(imageAdapter);
            // All media, videos included, are shown in the grid.
            imageAdapter.addData(fieldImgs);
            smallRateView.setRating(data.getScore());

        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        getSfFeedBackList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh restarts paging at 1.
        page = 1;
        getSfFeedBackList();
    }

    public static SfFeedBackFragment newInstance(String work_id) {
        SfFeedBackFragment fragment = new SfFeedBackFragment();
        Bundle bundle = new Bundle();
        bundle.putString("work_id", work_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_feed_back_layout;
    }

    @Override
    protected void initView() {
        feedList = findViewById(R.id.feed_list);
        feedPtr = findViewById(R.id.feed_ptr);
        feedPtr.setOnRefreshLoadMoreListener(this);
        feedList.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new SfFeedBackAdapter();
        feedList.setAdapter(mAdapter);
        // work_id must be set before getSfFeedBackList, because the request reads it.
        work_id = getArguments().getString("work_id");
        getSfFeedBackList();
    }

    /**
     * Sends a POST with page, pageSize and work_id, then turns the reply into adapter rows.
     */
    private void getSfFeedBackList() {
        EasyHttp
                .post(this)
                .api(new SfFeedBackApi()
                        .setPage(page)
                        .setPageSize(pageSize)
                        .setWorker_uid(work_id))
                .request(new OnHttpListener<HttpData<SfFeedBackApi.SfFeedBackBean>>() {
                    @Override
                    public void onSucceed(HttpData<SfFeedBackApi.SfFeedBackBean> result) {
                        // Each successful callback stops the refresh animation. A rejected reply
                        // also stops load-more and leaves the list untouched.
                        if (feedPtr != null) feedPtr.finishRefresh();
                        if (!result.isRequestSucceed() && feedPtr != null) feedPtr.finishLoadMore();
                        if (result.isRequestSucceed()) {
                            List<SfFeedBackApi.SfFeedBackBean.ItemBean> item = result.getData().getItem();
                            // A null or empty page marks no more data and does not advance page.
                            // On page 1 it also clears the list and shows the empty layout.
                            if (item == null || item.size() == 0) {
                                if (feedPtr != null) feedPtr.finishLoadMoreWithNoMoreData();
                                if (feedPtr != null) feedPtr.finishLoadMore();
                                if (page == 1) {
                                    mAdapter.setNewInstance(new ArrayList<>());
                                    mAdapter.setEmptyView(R.layout.layout_empty_item);
                                }
                                return;
                            }
                            if (feedPtr != null) feedPtr.finishLoadMore();
                            List<MultipleItemEntity> datas = new ArrayList<>();
                            for (SfFeedBackApi.SfFeedBackBean.ItemBean itemBean : item) {
                                List<SfFeedBackApi.SfFeedBackBean.ItemBean.MediaBean> media = itemBean.getMedia();
                                List<CommentImageBean> images = new ArrayList<>();
                                // Tile size, corner radius and spacing are read from dimension
                                // resources, in pixels, once per review.
                                int imgSize = (int) getResources().getDimension(R.dimen.dp_110);
                                int leftTopCorner = (int) getResources().getDimension(R.dimen.dp_16);
                                int leftBottomCorner = (int) getResources().getDimension(R.dimen.dp_16);
                                int rightTopCorner = (int) getResources().getDimension(R.dimen.dp_16);
                                int rightBottomCorner = (int) getResources().getDimension(R.dimen.dp_16);
                                int rightMargin = (int) getResources().getDimension(R.dimen.dp_7);
                                int bottomMargin = (int) getResources().getDimension(R.dimen.dp_8);
                                int size = media == null ? 0 : media.size();
                                for (int i = 0; i < size; i++) {
                                    SfFeedBackApi.SfFeedBackBean.ItemBean.MediaBean mediaBean = media.get(i);
                                    String type = mediaBean.getType();
                                    CommentImageBean commentImageBean = new CommentImageBean();
                                    commentImageBean.setWidth(imgSize);
                                    commentImageBean.setHeight(imgSize);
                                    commentImageBean.setUrl(mediaBean.getSrc());
                                    commentImageBean.setType(type);
                                    // Corners are assigned by grid position in rows of three, and
                                    // one tile can receive several corners.
                                    if (i == 0) commentImageBean.setLeftTopCorner(leftTopCorner);//如果是第一个
                                    if (i == size - 1)
                                        commentImageBean.setRightBottomCorner(rightBottomCorner);//如果是最后一个
                                    // floor1 is the index of the last row, so floor1 * 3 is that
                                    // row's first tile. Example: 5 tiles give floor(4/3) = 1, so
                                    // tile 3 gets the bottom-left corner. With 2 tiles floor1 is
                                    // 0, so tile 0 gets it.
                                    int floor1 = (int) Math.floor(((size - 1) / 3F));
                                    if (i == floor1 * 3)
                                        commentImageBean.setLeftBottomCorner(leftBottomCorner); //如果是最后一行第一列
                                    // With three or more tiles, the top-right corner goes to tile
                                    // 2. With fewer, the last tile ends the only row, so a single
                                    // tile gets all four corners.
                                    if (size >= 3) {
                                        if (i == 2) commentImageBean.setRightTopCorner(rightTopCorner);//第一行最后一列
                                    } else {
                                        if (i == size - 1)
                                            commentImageBean.setRightTopCorner(rightTopCorner);//不足3个时 最后一个在第一行
                                    }
                                    // Columns 0 and 1 get a right margin and the third column gets
                                    // none. Example: with 5 tiles, indices 0, 1, 3 and 4 get it.
                                    if (i % 3 != 2)
                                        commentImageBean.setRightMargin(rightMargin);//前面两列右间距
                                    commentImageBean.setBottomMargin(bottomMargin);//底部间距
                                    images.add(commentImageBean);
                                }
                                // Stores the review under "data" and the tiles under "image", the
                                // keys showImgInfo reads.
                                MultipleItemEntity multipleItemEntity = MultipleItemEntity.builder().setItemType(1).setField("data", itemBean).setField("image", images).build();
                                datas.add(multipleItemEntity);
                            }
                            // Page 1 replaces the rows and re-enables load-more after an earlier
                            // empty page. Later pages append.
                            if (page == 1) {
                                mAdapter.setNewInstance(datas);
                                feedPtr.setNoMoreData(false);
                            } else mAdapter.addData(datas);
                            // Advances only after a non-empty page has been added.
                            page++;
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (feedPtr != null) {
                            feedPtr.finishRefresh(false);
                            feedPtr.finishLoadMore(false);
                        }
                    }
                });
    }

    @Override
    protected void initData() {

    }
}
