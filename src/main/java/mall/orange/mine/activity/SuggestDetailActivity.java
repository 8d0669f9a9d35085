/*
 * Shows one feedback record and its replies for the id passed in the route. getDetail fetches the
 * record and fills both the reply list and a header holding the type name, time, content and a
 * media grid. It runs once from initData and again on each pull-to-refresh. Both adapters are
 * replaced wholesale with setNewInstance, so repeated loads do not duplicate rows. Tapping an
 * image opens a gallery of every image in the grid; tapping a video plays that video.
 */
package mall.orange.mine.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import mall.orange.mine.R;
import mall.orange.mine.adapter.SuggestReplayAdapter;
import mall.orange.mine.api.SuggestDetailApi;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.base.BasePictureVideoAdapter;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.BigImageShowUtils;
import mall.orange.ui.util.EmptyUtils;

public class SuggestDetailActivity extends AppActivity implements OnRefreshListener {
    /**
     * View types for the header media grid. getDetail maps the server type "video" to TYPE_VIDEO
     * and everything else to TYPE_IMAGE.
     */
    private static final int TYPE_IMAGE = 1000;
    private static final int TYPE_VIDEO = 1002;

    private TitleBar mTitleBar;
    private SmartRefreshLayout mSmartRefresh;
    private RecyclerView mRecyclerView;
    SuggestReplayAdapter adapter;
    private TextView mTvName;
    private TextView mTvTime;
    private TextView mTvContent;
    private RecyclerView mRecyclerPic;
    /**
     * Route extra "id" naming the record to load; getDetail sends it with every request.
     */
    @Autowired(name = "id")
    int id_2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_suggest_detail;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mSmartRefresh = findViewById(R.id.smartRefresh);
        mRecyclerView = findViewById(R.id.recyclerView);
        // Only pull-to-refresh is enabled, since the detail is loaded in one request without
        // paging.
        mSmartRefresh.setEnableLoadMore(false);
        mSmartRefresh.setOnRefreshListener(this);
        // The header holds the record itself and its own picture grid, so that grid scrolls inside
        // the reply list rather than sitting in the activity layout.
        View view = LayoutInflater.from(this).inflate(R.layout.llayout_header_suggest_detail_replay, null);
        mTvName = view.findViewById(R.id.tv_name);
        mTvTime = view.findViewById(R.id.tv_time);
        mTvContent = view.findViewById(R.id.tv_content);
        mRecyclerPic = view.findViewById(R.id.recyclerView);
        adapter = new SuggestReplayAdapter(this);
        adapter.addHeaderView(view);
    }


    BasePictureVideoAdapter picAdapter;

    @Override
    protected void initData() {
        picAdapter = new BasePictureVideoAdapter();
        picAdapter.setOnItemChildClickListener((adapter, view, position) -> {

            int viewId = view.getId();
            if (viewId == R.id.ivCard || viewId == R.id.layoutItem || viewId == R.id.ivImage) {


                if (adapter.getItemViewType(position) == TYPE_IMAGE) {

                    // The preview list holds image URLs only, and selectPosition is the clicked
                    // URL's index among them. Matching is by string, so a URL that appears twice
                    // resolves to its later copy. For example, [A, video, B, A] with either A
                    // clicked opens at index 2.
                    List data = adapter.getData();

                    String selectUrl = ((MultipleItemEntity) adapter.getItem(position)).getField("url");

                    int selectPosition = 0;
                    List<String> strings = new ArrayList<>();
                    for (Object datum : data) {
                        MultipleItemEntity multipleItemEntity = (MultipleItemEntity) datum;
                        if (multipleItemEntity.getItemType() == TYPE_IMAGE) {
                            String url = multipleItemEntity.getField("url");
                            if (url.equals(selectUrl)) {
                                selectPosition = strings.size();
                            }
                            strings.add(url);
                        }
                    }

                    BigImageShowUtils.showImageBig(strings, selectPosition, getContext());
                } else if (adapter.getItemViewType(position) == TYPE_VIDEO) {
                    String resource = ((MultipleItemEntity) adapter.getItem(position)).getField("url");
                    BigImageShowUtils.showVideo(resource);
                }

            }
        });
        // Both adapters are attached before the first request so that its callback can fill them.
        mRecyclerPic.setAdapter(picAdapter);
        mRecyclerView.setAdapter(adapter);

        getDetail();

    }

    private void getDetail() {
        EasyHttp.get(this).api(new SuggestDetailApi().setId(id_2))
                .request(new HttpCallback<HttpData<SuggestDetailApi.Bean>>(SuggestDetailActivity.this) {
                    @Override
                    public void onSucceed(HttpData<SuggestDetailApi.Bean> data) {
                        // The refresh is finished in both onSucceed and onFail, so the spinner
                        // stops whichever callback fires.
                        if (mSmartRefresh != null) {

                            mSmartRefresh.finishRefresh();
                        }
                        if (data.isRequestSucceed()) {


                            List<SuggestDetailApi.Bean.ReplyDataBean> dataList = data.getData().getReply_data();
                            // Replaces the reply list, so a refresh shows the current replies
                            // without duplicates.
                            adapter.setNewInstance(dataList);

                            String name = data.getData().getType_name();
                            String created_at = data.getData().getCreated_at();
                            String content = data.getData().getContent();
                            List<SuggestDetailApi.Bean.MediaBean> imgs = data.getData().getImgs();

                            mTvContent.setText(content);
                            mTvTime.setText(created_at);
                            mTvName.setText(name);

                            List<MultipleItemEntity> itemEntities = new ArrayList<>();
                            // Each media entry becomes a non-deletable grid cell. Empty entries
                            // are skipped, and a null src becomes an empty URL.
                            for (SuggestDetailApi.Bean.MediaBean media : imgs) {
                                int type = TYPE_IMAGE;
                                if (EmptyUtils.isNotEmpty(media)) {
                                    String mediaType = media.getType();
                                    // Only the exact string "video" makes a video cell; any other
                                    // or missing type stays an image.
                                    if (mediaType != null && "video".equals(mediaType)) {
                                        type = TYPE_VIDEO;

                                    }
                                    MultipleItemEntity multipleItemEntity = MultipleItemEntity.builder()
                                            .setItemType(type)
                                            .setField("url",
                                                    media.getSrc() == null ? "" : media.getSrc())
                                            .setField("corner", (int) getContext().getResources().getDimension(R.dimen.dp_4))
                                            .setField("height", 0)
                                            .setField("width", 0)
                                            .setField("left", 0)
                                            .setField("right", (int) getResources().getDimension(R.dimen.dp_10))
                                            .setField("topMargin", 0)
                                            .setField("bottom", (int) getContext().getResources().getDimension(R.dimen.dp_14))
                                            .setField("isShowDelete", false)
                                            .build();
                                    itemEntities.add(multipleItemEntity);

                                }
                            }

                            // The grid is replaced as a whole on every successful load.
                            picAdapter.setNewInstance(itemEntities);


                        } else {
                            ToastUtils.show(data.getMessage());

                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        if (mSmartRefresh != null) {
                            mSmartRefresh.finishRefresh();
                        }
                    }
                });
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

        // A refresh reloads the whole record, header included.
        getDetail();

    }
}
