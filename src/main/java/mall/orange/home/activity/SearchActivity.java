/*
 * Search entry screen that loads hot keywords and the search history from the server and turns a
 * chosen keyword into an action. The keyword can be typed, taken from the hint, or picked from the
 * hot list or a history tag. When back is 1 the keyword goes back to the caller as a RESULT_OK
 * reply; otherwise it opens the result screen with request code 888. common_type sets the hint and
 * filters the history query, and hot_type filters the hot query. History is first shown in full,
 * then, 100 ms later, cut to two lines ending in a tag with id -1 that expands it again. Both
 * lists reload on each resume after the first and when the result screen returns RESULT_OK.
 */
package mall.orange.home.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.toast.ToastUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import mall.orange.home.R;
import mall.orange.home.adapter.SearchHistoryAdapter;
import mall.orange.home.adapter.SearchHotAdapter;
import mall.orange.home.api.SearchHistoryApi;
import mall.orange.home.api.SearchHistoryDeleteApi;
import mall.orange.home.api.SearchHotApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.widget.EditWithClearWidget;
import mall.orange.ui.widget.flowlayout.TagAdapter;
import mall.orange.ui.widget.flowlayout.TagFlowLayout;

public class SearchActivity extends AppActivity implements TextView.OnEditorActionListener {

    private TitleBar mTitleBar;
    private ShapeLinearLayout mLayoutSearch;
    private ImageView mIconSearch;
    private EditWithClearWidget mEdtSearch;
    private TextView mTvCancel;
    private TextView mTvHistoryTitle;
    private IconTextView mIconDelete;
    private TagFlowLayout mFlHistory;
    private TextView mTvHotName;
    private RecyclerView mRecyclerView;
    private ImageView mIvRecyclerBg;

    private SearchHotAdapter hotAdapter;
    private TagAdapter historyAdapter;

    /**
     * Full history list from the last response; tapping the id -1 tag shows this list again.
     */
    private List<SearchHistoryApi.Bean.SearchListBean> historyItems = new ArrayList<>();
    /**
     * Two-line copy of the history whose last slot holds moreItem; cleared in onResume.
     */
    private List<SearchHistoryApi.Bean.SearchListBean> historyItems2 = new ArrayList<>();

    /**
     * Marker tag with id -1; the tag click handler checks that id to expand the history instead of
     * searching.
     */
    SearchHistoryApi.Bean.SearchListBean moreItem;
    /**
     * Makes moreItem replace the last copied slot only once until onResume or onDestroy resets it.
     */
    private boolean isAdd = false;

    /**
     * Lets the first onResume skip reloading, since initData already loads both lists.
     */
    private boolean isFirst;

    /**
     * Router-injected; 1 means every chosen keyword is returned to the caller through onBackIntent
     * instead of opening the result screen.
     */
    int back;
    /**
     * Router-injected; "1" gives the goods hint, any other non-empty value the service hint, empty
     * the combined hint. Empty also sends main_index true to the result screen.
     */
    String common_type = "";
    /**
     * Router-injected filter sent with the hot keyword request.
     */
    String hot_type = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mLayoutSearch = findViewById(R.id.layout_search);
        mIconSearch = findViewById(R.id.icon_search);
        mEdtSearch = findViewById(R.id.edt_search);
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvHistoryTitle = findViewById(R.id.tv_history_title);
        mIconDelete = findViewById(R.id.icon_delete);
        mFlHistory = findViewById(R.id.fl_history);
        mTvHotName = findViewById(R.id.tv_hot_name);
        mRecyclerView = findViewById(R.id.recyclerView);
        mIvRecyclerBg = findViewById(R.id.iv_recycler_bg);
        setOnClickListener(mIconSearch, mTvCancel, mIconDelete);
        mEdtSearch.setOnEditorActionListener(this);
        moreItem = new SearchHistoryApi.Bean.SearchListBean();
        moreItem.setId(-1);
        moreItem.setContent("{icon-72a}");

        GlideApp.with(this)
                .load(R.drawable.icon_bg_mine_store)
                .apply(ImageOptionUtils.getNormalOptions()
                        .transform(new CenterCrop(), new RoundedCornersTransformation((int) getResources().getDimension(R.dimen.dp_22), 0, RoundedCornersTransformation.CornerType.TOP)))
                .into(mIvRecyclerBg);
        //自定义普通，和服务的提示话术
        if (EmptyUtils.isNotEmpty(common_type)) {
            if (common_type.equals("1")) {
                mEdtSearch.setHint("搜索商品");
            } else {
                mEdtSearch.setHint("搜索服务");
            }
        } else {
            mEdtSearch.setHint("搜索商品或服务");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mIconSearch) {
            // An empty box searches the hint text instead, e.g. "搜索商品" when common_type is "1".
            String keyword = mEdtSearch.getText().toString();
            if (TextUtils.isEmpty(keyword)) {
                keyword = mEdtSearch.getHint().toString();
            }
            if (back == 1) {
                onBackIntent(keyword);
                return;
            }
            // Request code 888 is matched in onActivityResult to reload both lists when the result
            // screen returns RESULT_OK.
            ARouter.getInstance().build("/home/search/good/result")
                    .withBoolean("main_index", EmptyUtils.isEmpty(common_type))
                    .withString("keywords", keyword)
                    .navigation(getActivity(), 888);
        } else if (v == mIconDelete) {
            deleteHistory();
        } else if (v == mTvCancel) {
            finish();
        }
    }

    @Override
    protected void initData() {
        isFirst = true;

        // Pushes the search bar down by the status bar height so it sits below the status bar.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mLayoutSearch.getLayoutParams();
        layoutParams.topMargin = ImmersionBar.getStatusBarHeight(this);
        mLayoutSearch.setLayoutParams(layoutParams);

        hotAdapter = new SearchHotAdapter(getContext());
        hotAdapter.setOnItemClickListener((recyclerView1, itemView, position) -> {
            SearchHotApi.Bean.HotListBean item = hotAdapter.getItem(position);
            if (back == 1) {
                onBackIntent(item.getName());
                return;
            }
            ARouter.getInstance().build("/home/search/good/result")
                    .withString("keywords", item.getName())
                    .withBoolean("main_index", EmptyUtils.isEmpty(common_type))
                    .navigation(getActivity(), 888);
        });
        mRecyclerView.setAdapter(hotAdapter);

        mFlHistory.setOnTagClickListener((view, position, parent) -> {
            // Positions beyond the current adapter's count are consumed and ignored.
            if (position >= historyAdapter.getCount()) {
                return true;
            }

            SearchHistoryApi.Bean.SearchListBean item = (SearchHistoryApi.Bean.SearchListBean) historyAdapter.getItem(position);
            // The id -1 tag swaps in an adapter over the full historyItems and lifts the two-line
            // limit, showing every saved keyword.
            if (item.getId() == -1) {
                historyAdapter = new SearchHistoryAdapter(historyItems);
                mFlHistory.setAdapter(historyAdapter);
                mFlHistory.setMaxLine(-1);
                return true;
            }

            String keyword = item.getContent();
            if (back == 1) {
                onBackIntent(keyword);
                return true;
            }
            ARouter.getInstance().build("/home/search/good/result")
                    .withString("keywords", keyword)
                    .withBoolean("main_index", EmptyUtils.isEmpty(common_type))
                    .navigation(getActivity(), 888);
            return true;
        });

        getHot();
        getHistory();
    }

    /**
     * Returns the keyword to the caller under "keywords" with RESULT_OK and closes this screen.
     */
    private void onBackIntent(String keywords) {
        Intent intent = new Intent();
        intent.putExtra("keywords", keywords);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * On success the history is reloaded, and an empty list then hides the history section.
     */
    private void deleteHistory() {
        PostRequest postRequest = EasyHttp.post(this)
                .api(new SearchHistoryDeleteApi());
        postRequest.request(new HttpCallback<HttpData>(this) {

            @Override
            public void onSucceed(HttpData result, boolean cache) {
                super.onSucceed(result, cache);
                if (result.isRequestSucceed()) {
                    getHistory();
                } else {
                    ToastUtils.show(result.getMessage());
                }
            }
        });
    }

    private void getHot() {
        GetRequest getRequest = EasyHttp.get(this)
                .api(new SearchHotApi().setCommon_type(hot_type));

        getRequest.request(new HttpCallback<HttpData<SearchHotApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<SearchHotApi.Bean> result, boolean cache) {
                if (result.isRequestSucceed()) {
                    SearchHotApi.Bean data = result.getData();
                    List<SearchHotApi.Bean.HotListBean> hot_list = data.getHot_list();
                    hotAdapter.setData(hot_list);

                    if (hot_list.size() > 0) {
                        mTvHotName.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mIvRecyclerBg.setVisibility(View.VISIBLE);
                    } else {
                        mTvHotName.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.GONE);
                        mIvRecyclerBg.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.show(result.getMessage());
                }
            }
        });
    }

    private void getHistory() {
        GetRequest getRequest = EasyHttp.get(this)
                .api(new SearchHistoryApi()
                        .setCommon_type(common_type));

        getRequest.request(new HttpCallback<HttpData<SearchHistoryApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<SearchHistoryApi.Bean> result, boolean cache) {
                if (result.isRequestSucceed()) {
                    SearchHistoryApi.Bean data = result.getData();
                    List<SearchHistoryApi.Bean.SearchListBean> search_list = data.getSearch_list();
                    // historyItems keeps the server list itself so the id -1 tag can show it in
                    // full later.
                    historyItems = search_list;
                    historyAdapter = new SearchHistoryAdapter(search_list);
                    mFlHistory.setAdapter(historyAdapter);
                    // Waits 100 ms so the flow layout has laid out its lines before counting them,
                    // and acts only when there are at least two lines. It copies the first
                    // getTotalByLine(2) items, e.g. items 0–6 for a value of 7, and puts moreItem
                    // in the last copied slot.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (mFlHistory != null && mFlHistory.getTotalLine() >= 2) {
                                    int totalByLine = mFlHistory.getTotalByLine(1);
                                    int totalByLine2 = mFlHistory.getTotalByLine(2);

                                    List<SearchHistoryApi.Bean.SearchListBean> dataList = historyAdapter.getDataList();

                                    for (int i = 0; i < totalByLine2; i++) {
                                        historyItems2.add(historyItems.get(i));
                                    }

                                    if (!isAdd) {
                                        historyItems2.set(totalByLine2 - 1, moreItem);
                                        isAdd = true;
                                    }

                                    SearchHistoryAdapter historyAdapter2 = new SearchHistoryAdapter(historyItems2);

                                    mFlHistory.setAdapter(historyAdapter2);
                                    mFlHistory.setMaxLine(2);

                                    historyAdapter = historyAdapter2;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 100);
                    // An empty history hides the tags, the title and the delete icon together.
                    int visibility = search_list.size() == 0 ? View.GONE : View.VISIBLE;
                    mFlHistory.setVisibility(visibility);
                    mTvHistoryTitle.setVisibility(visibility);
                    mIconDelete.setVisibility(visibility);
                } else {
                    ToastUtils.show(result.getMessage());
                }
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Action code 3 hides the keyboard and reuses the search icon's click path, so the
        // empty-box fallback and the back handling apply here too.
        if (actionId == 3) {
            hideKeyboard(mEdtSearch);
            mIconSearch.performClick();
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isAdd = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes after the first one reload both lists so they reflect searches made elsewhere.
        if (!isFirst) {
            getHot();
            getHistory();
        } else {
            isFirst = false;
        }

        // Resetting isAdd and emptying historyItems2 lets the next getHistory build a fresh
        // two-line copy rather than adding to the old one.
        if (historyItems2 != null) {
            isAdd = false;
            historyItems2.clear();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the result screen opened with code 888 triggers the reload.
        if (resultCode == RESULT_OK && requestCode == 888) {
            getHot();
            getHistory();
        }
    }
}
