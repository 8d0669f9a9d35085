/*
 * Loads a paged list of comments for one tab and shows them in a RecyclerView inside a
 * pull-to-refresh layout. The tab and a second request type come from the fragment arguments that
 * newInstance sets, and initData reads them and fires the first request. Each request goes through
 * initListComment. Its callback turns the items into MultipleItemEntity rows, replaces the list on
 * page 1 or appends later pages, and then advances the shared page counter. Pull-to-refresh and
 * the "service_comment_complete" event reset page to 1 before reloading, while load-more requests
 * the current page value as it stands.
 */
package mall.orange.home.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.home.adapter.CommentListAdapter;
import mall.orange.home.api.SrCommentListApi;
import mall.orange.home.api.SrCommentListApi.CommentListBean;
import mall.orange.home.entity.CommentImageBean;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.widget.StatusLayout;

import org.greenrobot.eventbus.EventBus;

public class HomeServiceComment extends AppFragment implements StatusAction, OnRefreshLoadMoreListener {

    private SmartRefreshLayout mPtr;
    private StatusLayout statusLayout;
    private CommentListAdapter mAdapter;
    /**
     * page is the next page to request: it starts at 1, rises by one after each non-empty response
     * and is reset to 1 by a refresh; page_size is sent as the page length.
     */
    private int page = 1, page_size = 10;

    /**
     * type is sent as the tab status and also chooses the row layout: 150 gives rows holding only
     * the item, and any other value gives rows that also carry an image list.
     */
    private int type;
    /**
     * The default of 1 is overwritten in initData, because Bundle.getInt returns 0 for a missing
     * key, so this value never survives to a request.
     */
    private int w_type = 1;
    /**
     * Holds the count map from the latest successful response; it is posted to event listeners
     * only after a first-page load.
     */
    private CommentListBean.CountMapBean countMapBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service_comment_layout;
    }

    /**
     * Both values go into the argument bundle so they are kept if the fragment is recreated;
     * initData reads them back, so instances must be created through this method for getArguments
     * to be non-null.
     */
    public static HomeServiceComment newInstance(int type, int w_type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("w_type", w_type);
        HomeServiceComment fragment = new HomeServiceComment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private RecyclerView commentList;

    @Override
    protected void initView() {
        commentList = findViewById(R.id.comment_list);
        mAdapter = new CommentListAdapter();
        commentList.setLayoutManager(new LinearLayoutManager(getContext()));
        commentList.setAdapter(mAdapter);
        statusLayout = findViewById(R.id.statusLayout);
        mPtr = findViewById(R.id.mPtr);
        // This fragment receives both the pull-down refresh and the load-more callbacks through
        // the interface methods below.
        mPtr.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        type = getArguments().getInt("type");
        w_type = getArguments().getInt("w_type");

        initListComment();
    }

    /**
     * 初始化评论数据
     */
    private void initListComment() {
        // Requests page number page with page_size items for tab type and request type w_type;
        // only the success branch below advances page.
        EasyHttp.get(this)
                .api(new SrCommentListApi()
                        .setTab_status(type)
                        .setPage(page)
                        .setType(w_type)
                        .setPage_size(page_size))
                .request(new OnHttpListener<HttpData<CommentListBean>>() {

                    @Override
                    public void onSucceed(HttpData<CommentListBean> result) {

                        // Refresh is ended on every response, successful or not, because either a
                        // refresh or a load-more may have started this request.
                        if (null != mPtr)
                            mPtr.finishRefresh();

                        // A response the server marks as failed ends load-more but leaves the list
                        // and page unchanged, so the next attempt asks for the same page.
                        if (!result.isRequestSucceed() && null != mPtr) {
                            mPtr.finishLoadMore();
                        }

                        if (result.isRequestSucceed()) {

                            List<CommentListBean.ItemsBean> mData = result.getData().getItems();
                            countMapBean = result.getData().getCount_map();
                            // A null or empty item list means there are no further pages:
                            // load-more is switched off, and on page 1 the adapter is cleared and
                            // the empty status is shown, with page left unchanged.
                            if (mData == null || mData.size() == 0) {

                                if (mPtr != null) {
                                    mPtr.finishLoadMoreWithNoMoreData();
                                    mPtr.finishLoadMore();
                                }

                                if (page == 1) {
                                    mAdapter.setNewInstance(new ArrayList<>());
                                    showEmpty();
                                }
                            } else {
                                if (null != mPtr) {
                                    mPtr.finishLoadMore();
                                }

                                List<MultipleItemEntity> newData = new ArrayList<>();
                                for (CommentListBean.ItemsBean itemsBean : mData) {

                                    // In this branch the ternary below always yields item type 2
                                    // and no image list is attached; every other tab yields item
                                    // type 4 with the prepared images.
                                    if (type == 150) {

                                        newData.add(
                                                MultipleItemEntity.builder()
                                                        .setItemType(type == 150 ? 2 : 4)
                                                        .setField("data", itemsBean)
                                                        .build()
                                        );

                                    } else {

                                        List<CommentListBean.ItemsBean.EvaluateBean.MediaBean> media = itemsBean.getEvaluate().getMedia();
                                        List<CommentImageBean> imageList = new ArrayList<>();

                                        int dp_110 = (int) getResources().getDimension(R.dimen.dp_110);//图片宽高
                                        int dp_16 = (int) getResources().getDimension(R.dimen.dp_16);//圆角大小
                                        int dp_7 = (int) getResources().getDimension(R.dimen.dp_7);//图片之间间距宽度
                                        int dp_8 = (int) getResources().getDimension(R.dimen.dp_8);//图片下边距

                                        // A null media list counts as zero images, so the loop is
                                        // skipped and an empty image list is attached to the row.
                                        int mediaSize = media == null ? 0 : media.size();
                                        for (int i = 0; i < mediaSize; i++) {

                                            CommentListBean.ItemsBean.EvaluateBean.MediaBean mediaBean = media.get(i);
                                            // This local type is the media's own type string and
                                            // shadows the tab field only inside this loop.
                                            String type = mediaBean.getType();
                                            CommentImageBean imageBean = new CommentImageBean();
                                            imageBean.setWidth(dp_110);
                                            imageBean.setHeight(dp_110);
                                            imageBean.setUrl(mediaBean.getSrc());
                                            imageBean.setType(type);

                                            // Images sit three to a row, and only the outer
                                            // corners of the whole block are rounded; with 5
                                            // images, index 0 gets top-left, 2 top-right, 3
                                            // bottom-left and 4 bottom-right.
                                            if (i == 0) {//第一张图片
                                                imageBean.setLeftTopCorner(dp_16);
                                            }

                                            if (i == mediaSize - 1) {//最后一张图片
                                                imageBean.setRightBottomCorner(dp_16);
                                            }

                                            //最后一行开始的下标，如：0、3、6
                                            int H_FIRST = (int) Math.floor((mediaSize - 1) / 3.0f) * 3;
                                            // For 5 images, (5 - 1) / 3.0 = 1.33, which floors to
                                            // 1, times 3 gives 3; for 3 images it gives 0, so in a
                                            // single row the first image also gets the bottom-left
                                            // corner.
                                            if (i == H_FIRST) {//最后一行的第一张图片
                                                imageBean.setLeftBottomCorner(dp_16);
                                            }

                                            // With fewer than three images there is one short row,
                                            // so its last image takes the top-right corner instead
                                            // of index 2; with 2 images, index 1 gets both
                                            // right-hand corners.
                                            if (mediaSize >= 3) {
                                                if (i == 2) {//第一行的最后一张图片
                                                    imageBean.setRightTopCorner(dp_16);
                                                }
                                            } else {
                                                if (i == mediaSize - 1) {//只有一行且最后一张图片
                                                    imageBean.setRightTopCorner(dp_16);
                                                }
                                            }

                                            // The index modulo 3 gives the column: columns 0 and 1
                                            // get the 7dp gap, and column 2 ends the row.
                                            if (i % 3 != 2) {//每行第三张无需右边距
                                                imageBean.setRightMargin(dp_7);
                                            }
                                            imageBean.setBottomMargin(dp_8);
                                            imageList.add(imageBean);
                                        }

                                        newData.add(
                                                MultipleItemEntity.builder()
                                                        .setItemType(type == 150 ? 2 : 4)
                                                        .setField("data", itemsBean)
                                                        .setField("image", imageList)
                                                        .build()
                                        );
                                    }
                                }

                                // The first page replaces the adapter content, hides any status
                                // view and re-enables load-more, which an earlier empty response
                                // may have switched off; later pages are appended.
                                if (page == 1) {
                                    mAdapter.setNewInstance(newData);
                                    hideStatus();
                                    mPtr.setNoMoreData(false);
                                } else {
                                    mAdapter.addData(newData);
                                }

                                // The count map is broadcast only after page 1 loads, so listeners
                                // get one update per refresh rather than one per page.
                                if (page == 1) {
                                    EventBus.getDefault().post(new MessageEvent<>("service_comment_tag", countMapBean));
                                }
                                // page advances only after a non-empty page, so a load-more after
                                // an empty or failed response repeats the same page number.
                                page++;
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Both refresh and load-more end as unsuccessful, and page keeps its
                        // value, so a retry requests the same page.
                        e.printStackTrace();
                        if (null != mPtr) {
                            mPtr.finishRefresh(false);
                            mPtr.finishLoadMore(false);
                        }
                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Uses the current page, which the last successful load has already advanced.
        initListComment();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        initListComment();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // When this action arrives, the list reloads from page 1 and its rows are replaced, as on
        // a refresh.
        if ("service_comment_complete".equals(event.getAction())) {
            page = 1;
            initListComment();
        }
    }
}
