/*
 * Shows a paged list of posts with image and video tiles, fetched from one of two endpoints chosen
 * by type, and lets the user copy a post's text or download its media. initView wires the refresh
 * layout and adapter, initData makes the first request, and pull-to-refresh and load-more both go
 * back through changeTypeByData. Both request methods turn each post into a MultipleItemEntity
 * that holds the raw bean under "data" and a list of sized, rounded, spaced tiles under "image".
 * The shared page field is reset to 1 on refresh and moves on by one after each non-empty page.
 */
package mall.orange.home.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.home.adapter.CommentListAdapter;
import mall.orange.home.api.CommentListApi;
import mall.orange.home.api.FdBackApi;
import mall.orange.home.entity.CommentImageBean;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.DownPictureAndVideoUtils;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.widget.StatusLayout;

import okhttp3.Call;

/**
 * Acts as its own refresh and load-more listener, and supplies statusLayout to StatusAction, whose
 * hideStatus and showEmpty calls switch the screen between the list and the empty state.
 */
public class CommentListActivity extends AppActivity implements OnRefreshLoadMoreListener, StatusAction {
    private TitleBar mTitleBar;
    private StatusLayout statusLayout;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private CommentListAdapter mAdapter;

    /**
     * Id sent with both list requests: FdBackApi receives it as a string and CommentListApi as an
     * int. It and title are read in initView and in the first request, so they must be set before
     * those run.
     */
    int id_2;

    /**
     * Replaces the title bar text only when not empty; otherwise the layout's own title stays.
     */
    String title;

    // type 1 loads the feedback list, any other value loads the material list
    int type = 3;

    /**
     * Next page to request, counted from 1. A refresh sets it to 1 and a page with items moves it
     * on. An empty page leaves it as it is, so a later load-more asks for the same page again.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_list;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        statusLayout = findViewById(R.id.statusLayout);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        // Both gestures land in onRefresh and onLoadMore below.
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        mAdapter = new CommentListAdapter();
        recyclerView.setAdapter(mAdapter);

        if (EmptyUtils.isNotEmpty(title)) {
            mTitleBar.setTitle(title);
        }

        // Both buttons first copy the clicked post's text to the clipboard, then differ in what
        // follows.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            if (id == R.id.tvBtnDown) {
                copyContent(adapter, position);
                MultipleItemEntity item = (MultipleItemEntity) adapter.getItem(position);
                CommentListApi.Bean.MaterialListBean data = (CommentListApi.Bean.MaterialListBean) item.getField("data");
                ToastUtils.show("开始下载");
                // The toast is shown before either transfer starts; the video is handed over
                // first, then the image list.
                DownPictureAndVideoUtils.downVideo(data.getVideo());
                DownPictureAndVideoUtils.downPicture(data.getImg());
            } else if (id == R.id.tvBtnCopy) {
                copyContent(adapter, position);
                ToastUtils.show("文案已复制到剪切板中，请直接粘贴使用");
            }
        });

        // Type 3, the default, gets a light grey list background; other types keep the layout's
        // background.
        if (type == 3) {
            recyclerView.setBackgroundColor(Color.parseColor("#F2F4F3"));
        }
    }

    /**
     * Reads the MaterialListBean stored under "data" for the clicked row and puts its text on the
     * primary clip, replacing whatever was there. emoji_content wins when it is non-empty;
     * otherwise plain content is used.
     */
    private void copyContent(BaseQuickAdapter adapter, int position) {
        MultipleItemEntity item = (MultipleItemEntity) adapter.getItem(position);
        CommentListApi.Bean.MaterialListBean data = (CommentListApi.Bean.MaterialListBean) item.getField("data");
        String content = data.getContent();
        String emoji_content = data.getEmoji_content();
        String finalContent = !TextUtils.isEmpty(emoji_content) ? emoji_content : content;
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("发圈文案", finalContent);
        clipboard.setPrimaryClip(clipData);
    }

    @Override
    protected void initData() {
        // Makes the first request while page is still 1, through the same dispatcher that refresh
        // and load-more use.
        changeTypeByData();
    }


    /**
     * Loads feedback posts, 20 per page, with a plain OnHttpListener, so no host callback runs
     * around the request. Each post's media list gives one tile per entry, and each tile keeps the
     * server's type string.
     */
    private void getFdList() {
        EasyHttp.get(this)
                .api(new FdBackApi().setId(String.valueOf(id_2)).setPage(page).setPage_size(20))
                .request(new OnHttpListener<HttpData<FdBackApi.FdGoodBean>>() {
                    @Override
                    public void onSucceed(HttpData<FdBackApi.FdGoodBean> result) {
                        if (smartRefreshLayout != null) {
                            // The refresh header is closed on every reply that reaches onSucceed,
                            // even one the server marks as failed.
                            smartRefreshLayout.finishRefresh();
                        }
                        if (result.isRequestSucceed()) {
                            FdBackApi.FdGoodBean data = result.getData();
                            List<FdBackApi.FdGoodBean.ListBean> material_list = data.getList();
                            // A null or empty list means the end of the data and is handled by the
                            // else branch below.
                            if (material_list != null && material_list.size() != 0) {
                                if (smartRefreshLayout != null) {
                                    smartRefreshLayout.finishLoadMore();
                                }
                                List<MultipleItemEntity> list = new ArrayList<>();
                                for (FdBackApi.FdGoodBean.ListBean bean : material_list) {
                                    List<FdBackApi.FdGoodBean.ListBean.MediaBean> imgList = bean.getMedia();
                                    List<CommentImageBean> beanList = new ArrayList<>();
                                    // getDimension returns pixels as a float and the cast drops
                                    // the fraction. The five sizes are the same for every post.
                                    int width = (int) getResources().getDimension(R.dimen.dp_110);
                                    int height = (int) getResources().getDimension(R.dimen.dp_110);
                                    int radius = (int) getResources().getDimension(R.dimen.dp_16);
                                    int rightMargin = (int) getResources().getDimension(R.dimen.dp_7);
                                    int bottomMargin = (int) getResources().getDimension(R.dimen.dp_8);
                                    // A null media list counts as zero tiles, so the post still
                                    // gets an empty "image" list.
                                    int size = imgList == null ? 0 : imgList.size();
                                    for (int i = 0; i < size; i++) {
                                        FdBackApi.FdGoodBean.ListBean.MediaBean mediaBean = imgList.get(i);
                                        String resType = mediaBean.getType();
                                        CommentImageBean commentImageBean = new CommentImageBean();
                                        commentImageBean.setWidth(width);
                                        commentImageBean.setHeight(height);
                                        commentImageBean.setUrl(mediaBean.getSrc());
                                        commentImageBean.setType(resType);
                                        if (i == 0) {//对应第一个
                                            commentImageBean.setLeftTopCorner(radius);//左上角圆角大小
                                        }
                                        if (i == size - 1) {//对应最后一个
                                            commentImageBean.setRightBottomCorner(radius);//右下角圆角大小
                                        }
                                        // Index of the first tile in the last row of three. For 5
                                        // tiles floor(4/3)*3 = 3, so tile 3 gets the bottom-left
                                        // corner; for 2 tiles it is 0, so tile 0 gets it.
                                        if (i == (int) Math.floor((size - 1) / 3f) * 3) {//对应最后一行第一个
                                            commentImageBean.setLeftBottomCorner(radius);//左下角圆角大小
                                        }

                                        // With 3 or more tiles the first row ends at index 2; with
                                        // fewer it ends at the last tile. Traced for 1 tile, index
                                        // 0 gets all four corners.
                                        if (size >= 3) {
                                            if (i == 2) {//对应第一行最后一个
                                                commentImageBean.setRightTopCorner(radius);//右上角圆角大小
                                            }
                                        } else {
                                            if (i == size - 1) {//对应第一行最后一个
                                                commentImageBean.setRightTopCorner(radius);//右上角圆角大小
                                            }
                                        }

                                        // Tiles 2, 5, 8 and so on end a row and get no right
                                        // margin; every tile gets the bottom margin.
                                        if (i % 3 != 2) {
                                            commentImageBean.setRightMargin(rightMargin);//right方向margin
                                        }
                                        commentImageBean.setBottomMargin(bottomMargin); //bottom方向margin
                                        beanList.add(commentImageBean);
                                    }
                                    // The row's item type is the activity's type field, and
                                    // copyContent later reads the bean back by the "data" key.
                                    MultipleItemEntity itemEntity = MultipleItemEntity.builder()
                                            .setItemType(type)
                                            .setField("data", bean)
                                            .setField("image", beanList)
                                            .build();
                                    list.add(itemEntity);
                                }
                                // Page 1 replaces the whole list and turns load-more back on,
                                // which an earlier end-of-data may have switched off; later pages
                                // append.
                                if (page == 1) {
                                    mAdapter.setNewInstance(list);
                                    hideStatus();
                                    smartRefreshLayout.setNoMoreData(false);
                                } else {
                                    mAdapter.addData(list);
                                }
                                page += 1;
                            } else {
                                if (smartRefreshLayout != null) {
                                    // Marks that there is no more data so the footer stops
                                    // loading. On page 1 the list is also cleared and the empty
                                    // status shown, so no stale rows remain.
                                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                    smartRefreshLayout.finishLoadMore();
                                }
                                if (page == 1) {
                                    mAdapter.setNewInstance(new ArrayList<>());  //清除数据
                                    showEmpty();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed call leaves page unchanged, so the next load-more retries the
                        // same page.
                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                        }
                        ToastUtils.show(e.getMessage());
                    }
                });
    }


    /**
     * Loads material posts through HttpCallback(this), so the activity acts as the callback host.
     * Image URLs become tiles, and a non-empty video URL adds one more tile at the end typed
     * "video".
     */
    private void getList() {
        EasyHttp.get(this)
                .api(new CommentListApi().setId(id_2).setPage(page))
                .request(new HttpCallback<HttpData<CommentListApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {
                        // The base start handling runs only for the first page; later pages load
                        // without it.
                        if (page == 1) {
                            super.onStart(call);
                        }
                    }

                    @Override
                    public void onSucceed(HttpData<CommentListApi.Bean> result, boolean cache) {
                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishRefresh();
                        }
                        if (result.isRequestSucceed()) {
                            CommentListApi.Bean data = result.getData();
                            List<CommentListApi.Bean.MaterialListBean> material_list = data.getMaterial_list();
                            if (material_list != null && material_list.size() != 0) {
                                if (smartRefreshLayout != null) {
                                    smartRefreshLayout.finishLoadMore();
                                }
                                List<MultipleItemEntity> list = new ArrayList<>();
                                for (CommentListApi.Bean.MaterialListBean bean : material_list) {
                                    List<String> imgList = bean.getImg();
                                    List<CommentImageBean> beanList = new ArrayList<>();
                                    String videoUrl = bean.getVideo();
                                    int width = (int) getResources().getDimension(R.dimen.dp_110);
                                    int height = (int) getResources().getDimension(R.dimen.dp_110);
                                    int radius = (int) getResources().getDimension(R.dimen.dp_16);
                                    int rightMargin = (int) getResources().getDimension(R.dimen.dp_7);
                                    int bottomMargin = (int) getResources().getDimension(R.dimen.dp_8);
                                    int size = imgList == null ? 0 : imgList.size();
                                    // The video counts as an extra tile: with 4 images plus a
                                    // video, size is 5 and index 4 takes the video URL.
                                    if (EmptyUtils.isNotEmpty(videoUrl)) {
                                        size++;
                                    }
                                    for (int i = 0; i < size; i++) {
                                        CommentImageBean commentImageBean = new CommentImageBean();
                                        commentImageBean.setWidth(width);
                                        commentImageBean.setHeight(height);
                                        // Only the last index takes the video, so images fill
                                        // indices 0 to size-2 within imgList's bounds. When
                                        // imgList is null and a video exists, size is 1 and index
                                        // 0 takes the video, so imgList is never read.
                                        if (i == size - 1 && EmptyUtils.isNotEmpty(videoUrl)) {
                                            commentImageBean.setUrl(videoUrl);
                                            commentImageBean.setType("video");
                                        } else {
                                            commentImageBean.setUrl(imgList.get(i));
                                            commentImageBean.setType("image");
                                        }
                                        if (i == 0) {//对应第一个
                                            commentImageBean.setLeftTopCorner(radius);//左上角圆角大小
                                        }
                                        if (i == size - 1) {//对应最后一个
                                            commentImageBean.setRightBottomCorner(radius);//右下角圆角大小
                                        }
                                        // The same corner and margin rules as getFdList apply here
                                        // to a tile count that includes the video.
                                        if (i == (int) Math.floor((size - 1) / 3f) * 3) {//对应最后一行第一个
                                            commentImageBean.setLeftBottomCorner(radius);//左下角圆角大小
                                        }

                                        if (size >= 3) {
                                            if (i == 2) {//对应第一行最后一个
                                                commentImageBean.setRightTopCorner(radius);//右上角圆角大小
                                            }
                                        } else {
                                            if (i == size - 1) {//对应第一行最后一个
                                                commentImageBean.setRightTopCorner(radius);//右上角圆角大小
                                            }
                                        }

                                        if (i % 3 != 2) {
                                            commentImageBean.setRightMargin(rightMargin);//right方向margin
                                        }
                                        commentImageBean.setBottomMargin(bottomMargin); //bottom方向margin
                                        beanList.add(commentImageBean);
                                    }
                                    MultipleItemEntity itemEntity = MultipleItemEntity.builder()
                                            .setItemType(type)
                                            .setField("data", bean)
                                            .setField("image", beanList)
                                            .build();
                                    list.add(itemEntity);
                                }
                                if (page == 1) {
                                    mAdapter.setNewInstance(list);
                                    hideStatus();
                                    smartRefreshLayout.setNoMoreData(false);
                                } else {
                                    mAdapter.addData(list);
                                }
                                page += 1;
                            } else {
                                if (smartRefreshLayout != null) {
                                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                    smartRefreshLayout.finishLoadMore();
                                }
                                if (page == 1) {
                                    mAdapter.setNewInstance(new ArrayList<>());  //清除数据
                                    showEmpty();
                                }
                            }
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // On failure the refresh header and the load-more footer are closed here.
                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                        }
                    }

                    // Only delegates to the base end handling.
                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                    }
                });

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Requests the current page, which the last non-empty load already moved on.
        changeTypeByData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting before the request makes its reply replace the list instead of appending to
        // it.
        page = 1;
        changeTypeByData();
    }

    /**
     * type is read on every request, so each page comes from the same endpoint only while type
     * stays unchanged.
     */
    private void changeTypeByData() {
        if (type == 1) {
            getFdList();
        } else {
            getList();
        }
    }

    /**
     * Used by the hideStatus and showEmpty calls in the list replies.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
