/*
 * Fetches one good by id and shows it as share cards in the same kind of carousel. There is always
 * a detail card (item type 2), plus a poster card (type 1) when the good has a poster thumbnail.
 * The share bean passed to setBaseInfo is stored on every card, whether it arrives before or after
 * the load. The title, subtitle and image getters read the loaded good, so they depend on the
 * request having succeeded first.
 */
package mall.orange.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.GetRequest;
import com.hjq.toast.ToastUtils;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.home.activity.ShareActivity;
import mall.orange.home.adapter.ShareGoodAdapter;
import mall.orange.home.api.ShareGoodApi;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.api.BaseShareApi;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.widget.viewpagerlayout.AutoPlayRecyclerView;
import mall.orange.ui.widget.viewpagerlayout.ScaleLayoutManager;
import mall.repai.city.base.BaseAdapter;

public class ShareGoodContainerFragment extends AppFragment<ShareActivity>{
    ShareGoodAdapter adapter;
    AutoPlayRecyclerView mBanner;
    View mLayoutContent;
    private ScaleLayoutManager mLayoutManager;
    /**
     * Set only after a successful load; the share getters dereference it.
     */
    ShareGoodApi.Bean.GoodsBean goods;
    BaseShareApi.BaseShareBean data;

    private List<MultipleItemEntity> items = new ArrayList<>();
    private int goodsId;
    /**
     * Price with the yuan sign in front, set when the good loads, for example "¥99"; empty until
     * then.
     */
    private String sellPrice = "";

    public static ShareGoodContainerFragment newInstance(int id) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        ShareGoodContainerFragment fragment = new ShareGoodContainerFragment();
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
        mLayoutManager = new ScaleLayoutManager(getContext(), (int) getResources().getDimension(R.dimen.dp_24));
        mLayoutManager.setMinScale(1.0f);

        mBanner.setLayoutManager(mLayoutManager);
    }

    @Override
    protected void initData() {
        // Goods id from the arguments written by newInstance.
        goodsId = getInt("id");
        getData();
    }

    private void showFragments() {
        adapter = new ShareGoodAdapter(getContext());
        adapter.addData(items);
        mBanner.setAdapter(adapter);
        if (items.size() >= 2) {
            mBanner.scrollToPosition(0);
        } else {
            mLayoutManager.setScrollEnable(false);
            mLayoutManager.setMaxVisibleItemCount(1);
        }
    }

    private void getData() {
            GetRequest request = EasyHttp.get(this).api(new ShareGoodApi().setId(goodsId));
            request.request(new OnHttpListener<HttpData<ShareGoodApi.Bean>>() {
                @Override
                public void onSucceed(HttpData<ShareGoodApi.Bean> result) {
                    // Cards are built only from a successful response. Otherwise the server
                    // message, if there is one, is shown as a toast and no adapter is attached.
                    if (result != null && result.isRequestSucceed()) {
                        goods = result.getData().getGoods();
                        sellPrice = "¥"+goods.getSell_price();
                        // data is null here if setBaseInfo has not run yet; setBaseInfo writes it
                        // into the cards later.
                        MultipleItemEntity item = MultipleItemEntity.builder()
                                .setField(CommonOb.ExtendFields.EXTEND_1, data)
                                .setField(CommonOb.ExtendFields.EXTEND_2, goods)
                                .setItemType(2)
                                .build();
                        items.add(item);

                        String share_poster_thumb = goods.getShare_poster_thumb();
                        // The poster card is added only when a poster thumbnail URL is present,
                        // giving two cards instead of one.
                        if(!TextUtils.isEmpty(share_poster_thumb)){
                            item = MultipleItemEntity.builder()
                                    .setField(CommonOb.MultipleFields.IMAGE_URL, share_poster_thumb)
                                    .setField(CommonOb.ExtendFields.EXTEND_1, data)
                                    .setItemType(1)
                                    .build();
                            items.add(item);
                        }
                        showFragments();
                    } else {
                        if (result != null)
                            ToastUtils.show(result.getMessage());
                    }
                }

                @Override
                public void onFail(Exception e) {
                    ToastUtils.show(e.getMessage());
                }
            });
    }

    public View getShareLayout() {
        int currentPosition = mLayoutManager.getCurrentPosition();
        BaseAdapter.ViewHolder holder = (BaseAdapter.ViewHolder) mBanner.findViewHolderForLayoutPosition(currentPosition);
        if (holder == null) return null;
        return holder.findViewById(R.id.layout_content);
    }

    /**
     * If cards already exist, writes the bean into each one and hands the list back to the adapter
     * so they rebind. Before the load finishes, it only keeps the bean for getData to use.
     */
    public void setBaseInfo(BaseShareApi.BaseShareBean data) {
        this.data = data;
        if (items.size() > 0) {
            for (MultipleItemEntity item : items) {
                item.setField(CommonOb.ExtendFields.EXTEND_1, data);
            }
            adapter.setData(items);
        }
    }

    public String getShareTitle() {
        try
        {
            // The nickname defaults to "XX" and is cut to 15 characters, so a 20-character name
            // keeps its first 15. Any exception, such as data or goods still being null, yields an
            // empty title.
            String nick_name = MMKV.defaultMMKV().decodeString("user_nickname", "XX");
            nick_name = nick_name.length() > 15 ? nick_name.substring(0, 15) : nick_name;
            String prefix = "【" + nick_name + "向您推荐】";
            // The "mp" share type uses the good's dedicated share title; every other type uses the
            // plain title.
            if("mp".equals(data.getShare_type())) {
                return prefix + goods.getShare_title();
            }
            return prefix + goods.getTitle();
        }
        catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    public String getFriendTitle() {
        // Puts the price in brackets before the title, for example "【¥99】" followed by the title.
        String prefix = "【" + sellPrice + "】";
        return prefix + goods.getTitle();
    }

    public String getShareSubtitle() {
        return goods.getSubtitle();
    }

    public String getShareImage() {
        return goods.getThumb();
    }

    public String getShareMiniImage() {
        // Falls back to the main thumbnail when no share thumbnail is set.
        if(TextUtils.isEmpty(goods.getShare_thumb())){
            return goods.getThumb();
        }
        return goods.getShare_thumb();
    }
}
