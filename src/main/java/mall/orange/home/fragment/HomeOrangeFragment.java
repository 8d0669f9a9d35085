/*
 * Builds a decorated topic page from one server config: initData fetches the page's component
 * list, getItem turns each component into an adapter row and drops unknown or empty ones, and the
 * result replaces the adapter's rows in one call. Goods components work differently. getGoodsItem
 * returns an empty placeholder row at once, fills it from a second request, then refreshes that
 * row in place. Both response callbacks use the refresh layout and adapter set up in initView.
 */
package mall.orange.home.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.home.adapter.RpMainConfigAdapter;
import mall.orange.home.api.HomeConfigApi;
import mall.orange.home.api.HomeRmApi;
import mall.orange.home.bp.BpModeControl;
import mall.orange.home.bp.IndexDataConver_BP;
import mall.orange.home.entity.SBHttp;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.other.CommonOb;

/**
 * 装修专题页：按 paramsId 取一页配置，组件依次放进 RpMainConfigAdapter（轮播、导航、标题、魔方、公告、
 * 图文、视频、热区、间隔、商品）。瀑布流和地图下单卡片只属于首页，这里不显示。
 * 在首页的分类页里（type 0）由首页下拉刷新；单独打开（type 1）时自己可下拉刷新。
 */
public class HomeOrangeFragment extends AppFragment {

    /**
     * Pull-to-refresh is on only when the page is opened with type 1; both outcomes of the config
     * request stop its spinner.
     */
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Holds the page rows; goods rows are later changed in place through their POSITION.
     */
    private RpMainConfigAdapter mAdapter;

    /**
     * paramsId selects which config page initData loads; type 1 turns on pull-to-refresh in
     * initView, and any other value leaves it off.
     */
    public static HomeOrangeFragment newInstance(String paramsId, int type) {
        HomeOrangeFragment fragment = new HomeOrangeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("paramsId", paramsId);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment_orange;
    }

    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.orange_refresh);
        RecyclerView list = findViewById(R.id.orange_list);
        // Starts empty, so the list is blank until the config arrives; the member type is handed
        // over before any row binds, defaulting to 1 when nothing is stored under user_type.
        mAdapter = new RpMainConfigAdapter(new ArrayList<>(), this);
        mAdapter.setmMemberType(MMKV.defaultMMKV().decodeInt("user_type", 1));
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(mAdapter);
        mAdapter.setRecyclerView(list);
        // Load-more is off because the whole page arrives in one response; a pull reruns initData,
        // which replaces every row.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(getInt("type") == 1);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> initData());
    }

    @Override
    protected void initData() {
        // The type parameter is sent empty; the id comes from the paramsId argument.
        EasyHttp.get(this).api(new HomeConfigApi().setId(getString("paramsId")).setType("")).request(new OnHttpListener<String>() {
            @Override
            public void onSucceed(String result) {
                // The spinner is stopped first so that it also ends when the body carries no data.
                mRefreshLayout.finishRefresh();
                JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
                // A missing data or items node yields an empty list, which still clears the
                // previous rows.
                JSONArray items = data == null ? null : data.getJSONArray("items");
                List<MultipleItemEntity> list = new ArrayList<>();
                int size = items == null ? 0 : items.size();
                for (int i = 0; i < size; i++) {
                    JSONObject item = items.getJSONObject(i);
                    // getItem returns null for unknown ids and for empty banners, so such
                    // components leave no gap.
                    MultipleItemEntity entity = getItem(item.getIntValue("component_id"), item.getJSONObject("content"));
                    if (entity != null) {
                        list.add(entity);
                    }
                }
                // Replaces all rows at once; goods placeholders created in the loop are part of
                // this list and are filled later.
                mAdapter.setNewInstance(list);
            }

            @Override
            public void onFail(Exception e) {
                // On failure only the spinner stops; rows from the last successful load stay.
                mRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Maps component_id to a row builder; for example, 14 becomes a spacer row and 7 a goods row,
     * while any id not listed gives null.
     */
    private MultipleItemEntity getItem(int componentId, JSONObject content) {
        switch (componentId) {
            case 4:
                List<MultipleItemEntity> banners = BpModeControl.getBannerList(content);
                // template_id 1 draws the banner edge to edge; every other template gets 12 on
                // both sides.
                int margin = content.getIntValue("template_id") == 1 ? 0 : 12;
                return banners.isEmpty() ? null : MultipleItemEntity.builder().setItemType(44401)
                        .setField(CommonOb.CommonFields.LIST, banners)
                        .setField(CommonOb.MultipleFields.LEFT, margin)
                        .setField(CommonOb.MultipleFields.RIGHT, margin)
                        .build();
            case 2:
                return BpModeControl.getNvItemModel(content);
            case 6:
                return BpModeControl.getTitleItem(content);
            case 3:
                return BpModeControl.getMofangItem(content);
            case 16:
                return BpModeControl.getNoticeItem(content);
            case 15:
                return BpModeControl.getImgItem(content);
            case 19:
                return BpModeControl.getWatchItem(content);
            case 21:
                return BpModeControl.getCustomImgClick(content);
            case 14:
                return BpModeControl.getSpaceItem(content);
            case 7:
                return getGoodsItem(content);
            default:
                return null;
        }
    }

    /**
     * 商品组件先放一个空列表的占位行，商品回来后填入并刷新这一行（行号由 adapter 记在 POSITION）
     */
    private MultipleItemEntity getGoodsItem(JSONObject content) {
        int templateId = content.getIntValue("template_id");
        // The same list object is stored in the row and filled by the callback, so a row bound
        // later still sees the goods.
        List<MultipleItemEntity> goods = new ArrayList<>();
        // Templates 2, 3, 4, 6, 7 and 8 get their own row type (4 gives 777004); 1, 5 and anything
        // outside 2 to 8 share 777000.
        boolean own = templateId >= 2 && templateId <= 8 && templateId != 5;
        MultipleItemEntity entity = MultipleItemEntity.builder().setItemType(own ? 777000 + templateId : 777000)
                .setField(CommonOb.CommonFields.TEMPLATE_ID, templateId)
                .setField(CommonOb.CommonFields.LIST, goods)
                .build();
        // The component's formatParams become the request map, and component 7 with this template
        // selects the goods query.
        JSONObject formatParams = content.getJSONObject("formatParams");
        SBHttp.get(this).setMap(formatParams).api(new HomeRmApi().setComponent_id("7").setTemp_id(String.valueOf(templateId)))
                .request(new OnHttpListener<String>() {
                    @Override
                    public void onSucceed(String result) {
                        JSONArray list = JSONObject.parseObject(result).getJSONObject("data").getJSONArray("goods_list");
                        int size = list == null ? 0 : list.size();
                        for (int i = 0; i < size; i++) {
                            JSONObject json = list.getJSONObject(i);
                            List<MultipleItemEntity> labels = new ArrayList<>();
                            // A goods entry without a labels array gets an empty label list.
                            JSONArray labelArray = json.getJSONArray("labels");
                            for (int j = 0; labelArray != null && j < labelArray.size(); j++) {
                                labels.add(IndexDataConver_BP.getBP_GusseLove_Label(labelArray.getJSONObject(j)));
                            }
                            MultipleItemEntity good = IndexDataConver_BP.getOrangeShowInfo(json, labels, templateId);
                            // Each card gets 77700 plus the template, so template 3 gives 77703.
                            good.setField(CommonOb.MultipleFields.ITEM_TYPE, 77700 + templateId);
                            // Only template 3 cards carry the PRICE_PRE_IFX flag.
                            if (templateId == 3) {
                                good.setField(CommonOb.ConfigTab.PRICE_PRE_IFX, "ok");
                            }
                            goods.add(good);
                        }
                        // Without a recorded POSITION no row is refreshed; the goods remain in the
                        // shared list.
                        Object position = entity.getField(CommonOb.MultipleFields.POSITION);
                        if (position != null) {
                            mAdapter.notifyItemChanged((Integer) position);
                        }
                    }

                    // A failed goods request leaves the placeholder row with its empty list.
                    @Override
                    public void onFail(Exception e) {
                    }
                });
        // Returned before the request completes, so callers always receive the empty placeholder.
        return entity;
    }
}
