/*
 * Fetches the share-home info and turns each poster url into a list item that also carries the
 * current sharer info, then shows the items in a paging recycler. setBaseInfo can arrive before or
 * after the response. Items built later pick up the stored baseInfo, and items already built are
 * updated and pushed back to the adapter. getShareLayout finds the content view of the current
 * page, and the title, subtitle and image getters read from the response.
 */
package mall.orange.home.fragment;

import android.os.Bundle;
import android.view.View;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.home.adapter.ShareHomeAdapter;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.api.BaseShareApi;
import mall.orange.ui.api.ShareHomeApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.widget.viewpagerlayout.AutoPlayRecyclerView;
import mall.orange.ui.widget.viewpagerlayout.ScaleLayoutManager;
import mall.repai.city.base.BaseAdapter;

public class ShareHomeContainerFragment extends AppFragment<AppActivity> {

    AutoPlayRecyclerView mBanner;
    View mLayoutContent;
    private List<MultipleItemEntity> items = new ArrayList<>();
    private ScaleLayoutManager mLayoutManager;
    ShareHomeApi.Bean data;
    ShareHomeAdapter adapter;

    private BaseShareApi.BaseShareBean baseInfo;

    public static ShareHomeContainerFragment newInstance() {

        Bundle args = new Bundle();
        ShareHomeContainerFragment fragment = new ShareHomeContainerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_share_home_container;
    }

    @Override
    protected void initView() {
        mLayoutContent = findViewById(R.id.layout_content);
        mBanner = findViewById(R.id.recycler);
        // The layout manager is created with a dp_24 pixel value and a minimum scale of 1 before
        // being attached to the recycler.
        mLayoutManager = new ScaleLayoutManager(getContext(), (int) getResources().getDimension(R.dimen.dp_24));
        mLayoutManager.setMinScale(1);
        mBanner.setLayoutManager(mLayoutManager);

    }

    /**
     * Builds a new adapter from items each time it runs. It must follow a successful response,
     * because items is only filled there.
     */
    private void showFragments() {
        adapter = new ShareHomeAdapter(getContext());
        adapter.addData(items);
        mBanner.setAdapter(adapter);

        // With two or more posters the list starts at the first one. With zero or one, scrolling
        // is turned off and only one item is laid out.
        if (items.size() >= 2) {
            mBanner.scrollToPosition(0);
        } else {
            mLayoutManager.setScrollEnable(false);
            mLayoutManager.setMaxVisibleItemCount(1);
        }
    }


    @Override
    protected void initData() {


        getHomeInfo();
    }

    private void getHomeInfo() {
        EasyHttp.get(this).api(new ShareHomeApi())
                .request(new HttpCallback<HttpData<ShareHomeApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ShareHomeApi.Bean> result) {
                        // result is dereferenced without a null check, so this relies on the
                        // callback always passing a result.
                        if (result.isRequestSucceed()) {
                            data = result.getData();
                            // Clearing first keeps a repeated response from duplicating posters.
                            items.clear();
                            // baseInfo may still be null here if setBaseInfo has not run;
                            // setBaseInfo fills it into these items later.
                            for (String poster : data.getShare_posters()) {
                                MultipleItemEntity sub = MultipleItemEntity.builder()
                                        .setField(CommonOb.MultipleFields.IMAGE_URL, poster)
                                        .setField(CommonOb.ExtendFields.EXTEND_1, baseInfo)
                                        .build();
                                items.add(sub);
                            }

                            showFragments();
                        } else {
                            ToastUtils.show(result.getMessage());
                        }
                    }

                });
    }

    public void setBaseInfo(BaseShareApi.BaseShareBean baseInfo) {
        this.baseInfo = baseInfo;
        // With no items this only stores baseInfo. When items exist, showFragments has already
        // created the adapter, because items are filled only right before showFragments runs.
        if (items.size() > 0) {
            for (MultipleItemEntity item : items) {
                item.setField(CommonOb.ExtendFields.EXTEND_1, this.baseInfo);
            }
            adapter.setData(items);
        }
    }

    public View getShareLayout() {
        // The holder is looked up by the layout manager's current position. It is null when that
        // page is not laid out, and then null is returned.
        int current = mLayoutManager.getCurrentPosition();
        BaseAdapter.ViewHolder holder = (BaseAdapter.ViewHolder) mBanner.findViewHolderForLayoutPosition(current);
        return holder == null ? null : holder.findViewById(R.id.layout_content);
    }

    /**
     * data is set only by a successful response, so calling this or the two getters below earlier
     * throws on the null data.
     */
    public String getShareTitle() {
        return data.getShare_title();
    }

    public String getShareSubtitle(){
        return data.getShare_content();
    }

    public String getShareImage(){
        return data.getShare_img();
    }

}
