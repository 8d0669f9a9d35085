/*
 * Loads one goods by the routed id, turns the reply into an ordered list of typed rows and hands
 * it to a new GoodDetailAdapter. Rows and the page talk through EventBus. Download events are
 * acted on here. good_show_sku builds the spec dialog once and reopens it afterwards. The dialog's
 * select and unselect events write the spec name into mGoods and redraw the spec row. Those events
 * count only while the dialog shows, and the dialog exists only after showGoods set mSkuGoods, so
 * mGoods and mAdapter are always set by then.
 */
package mall.orange.home.activity;

import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.home.adapter.GoodDetailAdapter;
import mall.orange.home.api.FdBackApi;
import mall.orange.home.api.GoodDetailApi;
import mall.orange.home.api.GoodSkuApi;
import mall.orange.home.dialog.GoodSkuDialog;
import mall.orange.home.entity.BannerEntity;
import mall.orange.home.other.GoodDetailItemType;
import mall.orange.home.widget.sku.Sku;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.DownPictureAndVideoUtils;
import mall.orange.ui.util.RpNavigationUtil;
import mall.orange.ui.widget.BrowserView;

/**
 * 商品详情 (/home/good/detail, extra id): the goods of GoodDetailApi as the rows of GoodDetailAdapter;
 * the title bar's right button shares the goods; the spec row's "good_show_sku" opens the spec dialog, and
 * the rows' download events are handled here.
 */
public class GoodDetailActivity extends AppActivity {

    /**
     * Goods id from the route; it is also the id sent when sharing.
     */
    @Autowired
    int id;

    private RecyclerView mRecyclerView;
    /** 规格弹窗的商品数据 */
    private GoodSkuApi.Bean.GoodsBean mSkuGoods;
    /** 规格弹窗，再次打开时仍是这一个，保留已选规格 */
    private GoodSkuDialog mSkuDialog;
    /**
     * This goods is shown by several rows; showSkuName edits its spec name in place.
     */
    private GoodDetailApi.Bean.GoodsBean mGoods;
    private GoodDetailAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_good_detail;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void initData() {
        EasyHttp.get(this)
                .api(new GoodDetailApi().setId(id))
                .request(new HttpCallback<HttpData<GoodDetailApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<GoodDetailApi.Bean> result) {
                        if (result.isRequestSucceed()) {
                            showGoods(result.getData());
                        } else {
                            ToastUtils.show(result.getMessage());
                        }
                    }
                });
    }

    private void showGoods(GoodDetailApi.Bean bean) {
        // mGoods and the GOOD_INFO, GOOD_SKU and GOOD_STORE rows all hold this one object, so a
        // change to it shows in those rows when they are redrawn.
        GoodDetailApi.Bean.GoodsBean goods = mGoods = bean.getGoods();
        mSkuGoods = bean.getGoods_sku();
        List<MultipleItemEntity> list = new ArrayList<>();

        // Each banner URL becomes one image entry, in the reply's order.
        List<BannerEntity.Bean> banners = new ArrayList<>();
        for (String url : goods.getBanners()) {
            banners.add(new BannerEntity.Bean(url, "", BannerEntity.Type.IMAGE));
        }
        BannerEntity bannerEntity = new BannerEntity();
        bannerEntity.setBanners(banners);
        list.add(row(GoodDetailItemType.BANNER, bannerEntity));
        // 未开售时倒计时到开始，否则到结束；都为 0 时不显示
        int time = goods.getFormat_start_time() > 0 ? goods.getFormat_start_time() : goods.getFormat_end_time();
        // The first three rows are always banner, info and spec, in that order; showSkuName relies
        // on the spec row being at position 2.
        list.add(row(GoodDetailItemType.GOOD_INFO, goods).setField("time", time));
        list.add(row(GoodDetailItemType.GOOD_SKU, goods));
        // A null or empty parameter list adds no parameter row at all.
        if (goods.getParams() != null && goods.getParams().size() > 0) {
            // 服务的参数少，一行显示；商品的参数在列表中展开
            list.add(row(goods.getCommon_type() == 2 ? GoodDetailItemType.GOOD_PARAMS_SIMPLE
                    : GoodDetailItemType.GOOD_PARAMS_COMPLEX, goods.getParams()));
        }
        // The material row appears only with a positive count, which is carried in NUMBER beside
        // the list.
        if (goods.getMaterial_count() > 0) {
            list.add(row(GoodDetailItemType.GOOD_COMMENT, goods.getMaterial_list())
                    .setField(CommonOb.MultipleFields.NUMBER, goods.getMaterial_count()));
        }
        FdBackApi.FdGoodBean feedback = bean.getFeedback();
        // The feedback row needs a non-null block with a positive count; the goods id goes along
        // as a string.
        if (feedback != null && feedback.getCount() > 0) {
            list.add(row(GoodDetailItemType.GOOD_FK, feedback)
                    .setField(CommonOb.MultipleFields.GOODS_ID, String.valueOf(goods.getId())));
        }
        list.add(row(GoodDetailItemType.GOOD_STORE, goods));
        // A video adds both a title row and the video row; without a video neither row is added.
        if (goods.getDetail_video() != null) {
            list.add(row(GoodDetailItemType.GOOD_TITLE, null).setField(CommonOb.MultipleFields.TITLE, "商品视频"));
            list.add(row(GoodDetailItemType.GOOD_VIDEO, goods.getDetail_video()));
        }
        // The detail and after-sale pages are BrowserViews created here, one per row, and passed
        // in the row's view field; they start loading before the list is shown.
        list.add(row(GoodDetailItemType.GOOD_DETAIL, null).setField("view", browser(goods.getDetail_url())));
        list.add(row(GoodDetailItemType.GOOD_AFTER_SALE, null).setField("view", browser(goods.getAfter_sale_url())));

        // A new adapter, keyed by the goods id, is made on every call and replaces the old one.
        mAdapter = new GoodDetailAdapter(goods.getId());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setList(list);
    }

    /**
     * Every row keeps its payload under "data", which the providers read; callers add extra fields
     * to the returned entity.
     */
    private static MultipleItemEntity row(int type, Object data) {
        return MultipleItemEntity.builder()
                .setItemType(type)
                .setField("data", data)
                .build();
    }

    private BrowserView browser(String url) {
        BrowserView view = new BrowserView(this);
        // The web view follows this activity's lifecycle through its lifecycle owner.
        view.setLifecycleOwner(this);
        view.loadUrl(url);
        return view;
    }

    @Override
    public void onRightClick(View titleBar) {
        // Shares the goods under type "goods" with the routed id.
        RpNavigationUtil.shareActivity("goods", id);
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // The two download events are expected to carry a video URL and a list of picture URLs;
        // the casts depend on those payloads.
        if ("good_detail_down_video".equals(event.getAction())) {
            ToastUtils.show("开始下载");
            DownPictureAndVideoUtils.downVideo((String) event.getData());
        } else if ("good_detail_down_picture".equals(event.getAction())) {
            ToastUtils.show("开始下载");
            DownPictureAndVideoUtils.downPicture((List<String>) event.getData());
        } else if ("good_show_sku".equals(event.getAction()) && mSkuGoods != null) {
            if (mSkuDialog == null) {
                mSkuDialog = new GoodSkuDialog(this);
                mSkuDialog.setPopupGravity(Gravity.BOTTOM);
                mSkuDialog.setGoodData(mSkuGoods);
            }
            mSkuDialog.showPopupWindow();
        } else if ("good_detail_sku_select".equals(event.getAction()) && mSkuDialog != null && mSkuDialog.isShowing()) {
            showSkuName(((Sku) event.getData()).getSkuName());
        } else if ("good_detail_sku_unselect".equals(event.getAction()) && mSkuDialog != null && mSkuDialog.isShowing()) {
            showSkuName((String) event.getData());
        }
    }

    /** 规格行（第三行）显示本页弹窗中的选择 */
    private void showSkuName(String name) {
        // The spec provider reads getSku_name from this same object, so redrawing that one
        // position is enough.
        mGoods.setSku_name(name);
        mAdapter.notifyItemChanged(2);
    }
}
