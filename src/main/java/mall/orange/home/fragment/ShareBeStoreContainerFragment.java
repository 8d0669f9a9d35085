/*
 * Shows share posters in a horizontal carousel of cards, built from a JSON string. setBaseInfo
 * parses the string into one entry per share_poster URL, each carrying the title, subtitle and a
 * share bean, and it records the share title, explanation and picture. initData repeats that parse
 * only if the list is still empty, then attaches the adapter. getShareLayout returns the content
 * view of the current card so the caller can share it, and the carousel's snap helper is detached
 * when the view is destroyed.
 */
package mall.orange.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.home.adapter.ShareBeStoreAdapter;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.api.BaseShareApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.widget.viewpagerlayout.AutoPlayRecyclerView;
import mall.orange.ui.widget.viewpagerlayout.AutoPlaySnapHelper;
import mall.orange.ui.widget.viewpagerlayout.ScaleLayoutManager;
import mall.repai.city.base.BaseAdapter;

public class ShareBeStoreContainerFragment extends AppFragment<AppActivity>{

    ShareBeStoreAdapter adapter;
    AutoPlayRecyclerView mBanner;
    View mLayoutContent;
    private ScaleLayoutManager mLayoutManager;
    private String baseInfo;
    /**
     * Poster entries filled by setBaseInfo, or by initData when setBaseInfo has not added any.
     */
    private List<MultipleItemEntity> items = new ArrayList<>();
    private String shareTitle;
    private String shareContent;
    private String shareImage;

    public static ShareBeStoreContainerFragment newInstance() {
        Bundle args = new Bundle();
        ShareBeStoreContainerFragment fragment = new ShareBeStoreContainerFragment();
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
        // Cards are laid out with a dp_24 dimension passed to the layout manager. With a minimum
        // scale of 1.0, side cards are not shrunk.
        mLayoutManager = new ScaleLayoutManager(getContext(), (int) getResources().getDimension(R.dimen.dp_24));
        mLayoutManager.setMinScale(1.0f);

        mBanner.setLayoutManager(mLayoutManager);
    }

    /**
     * Builds a new adapter on each call. With fewer than two posters, scrolling is turned off and
     * only one card is visible; otherwise the carousel starts at the first poster.
     */
    private void showFragments() {
        adapter = new ShareBeStoreAdapter(getContext());
        adapter.addData(items);
        mBanner.setAdapter(adapter);
        if (items.size() >= 2) {
            mBanner.scrollToPosition(0);
        } else {
            mLayoutManager.setScrollEnable(false);
            mLayoutManager.setMaxVisibleItemCount(1);
        }
    }

    @Override
    protected void initData() {
        // Parses here only if base info was supplied but produced no entries yet, so entries
        // already added by setBaseInfo are not added twice.
        if(!TextUtils.isEmpty(baseInfo) && items.size() == 0){
            JSONObject shareInfo = JSON.parseObject(baseInfo);
            JSONArray share_poster = shareInfo.getJSONArray("share_poster");
            if(null  != share_poster){
                // Also fills the share title, content and image fields as a side effect.
                BaseShareApi.BaseShareBean data = convertData(baseInfo);

                for (int i = 0; i < share_poster.size(); i++) {
                    MultipleItemEntity item = MultipleItemEntity.builder()
                            .setField(CommonOb.MultipleFields.IMAGE_URL, share_poster.getString(i))
                            .setField(CommonOb.MultipleFields.TITLE, shareInfo.getString("title"))
                            .setField(CommonOb.MultipleFields.SUBTITLE, shareInfo.getString("subtitle"))
                            .setField(CommonOb.ExtendFields.EXTEND_1, data)
                            .build();
                    items.add(item);
                }
            }
        }
        showFragments();
    }

    /**
     * Can run before the view exists; it needs a non-null JSON string because the parse result is
     * used directly. Each call appends another set of entries to items.
     */
    public void setBaseInfo(String baseInfo) {
        this.baseInfo = baseInfo;
        JSONObject shareInfo = JSON.parseObject(baseInfo);
        JSONArray share_poster = shareInfo.getJSONArray("share_poster");
        if(null  != share_poster){
            BaseShareApi.BaseShareBean data = convertData(baseInfo);

            for (int i = 0; i < share_poster.size(); i++) {
                MultipleItemEntity item = MultipleItemEntity.builder()
                        .setField(CommonOb.MultipleFields.IMAGE_URL, share_poster.getString(i))
                        .setField(CommonOb.MultipleFields.TITLE, shareInfo.getString("title"))
                        .setField(CommonOb.MultipleFields.SUBTITLE, shareInfo.getString("subtitle"))
                        .setField(CommonOb.ExtendFields.EXTEND_1, data)
                        .build();
                items.add(item);
            }
        }
    }

    /**
     * Copies the flat share fields from the JSON into a new bean and stores share_title,
     * share_explain and share_picture for the getters. A missing uid becomes 0 through
     * getIntValue.
     */
    private BaseShareApi.BaseShareBean convertData(String info){
        JSONObject jsonObject = JSON.parseObject(info);

        shareTitle = jsonObject.getString("share_title");
        shareContent = jsonObject.getString("share_explain");
        shareImage = jsonObject.getString("share_picture");

        int uid = jsonObject.getIntValue("uid");
        String username = jsonObject.getString("username");
        String useravatar = jsonObject.getString("useravatar");
        String share_type = jsonObject.getString("share_type");
        String h5_url = jsonObject.getString("h5_url");
        String qr_code = jsonObject.getString("qr_code") ;
        String qr_url = jsonObject.getString("qr_url");

        BaseShareApi.BaseShareBean data = new BaseShareApi.BaseShareBean();
        data.setH5_url(h5_url);
        data.setQr_avatar( jsonObject.getString("qr_avatar"));
        data.setShare_type(share_type);
        data.setUseravatar(useravatar);
        data.setQr_code(qr_code);
        data.setUsername(username);
        data.setUid(uid);
        data.setQr_url(qr_url);
        return data;
    }

    /**
     * Returns null while the current card has no laid-out holder, for example before the first
     * layout pass.
     */
    public View getShareLayout() {
        int currentPosition = mLayoutManager.getCurrentPosition();
        BaseAdapter.ViewHolder holder = (BaseAdapter.ViewHolder) mBanner.findViewHolderForLayoutPosition(currentPosition);
        if (holder == null) return null;
        return holder.findViewById(R.id.layout_content);
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareSubtitle() {
        return shareContent;
    }

    public String getShareImage() {
        return shareImage;
    }

    @Override
    public void onDestroyView() {
        // Detaching the snap helper from the RecyclerView removes its hooks before the view goes
        // away.
        AutoPlaySnapHelper autoPlaySnapHelper = mBanner.getAutoPlaySnapHelper();
        if (autoPlaySnapHelper != null) {
            autoPlaySnapHelper.attachToRecyclerView(null);
        }
        super.onDestroyView();
    }
    @Override
    public void onStop() {
        super.onStop();
        // Halts any scroll in progress when the fragment stops.
        mBanner.stopScroll();
    }
}
