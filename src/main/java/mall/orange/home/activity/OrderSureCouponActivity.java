/*
 * Lists the coupons usable for an order and reports the user's choice in an EventBus
 * "order_coupon_selected" message before closing. initData builds the adapter and loads coupons by
 * order_id or, when that is empty, by cartIds, skuId and number; the entry whose id equals
 * selectId is pre-marked. Tapping an unselected coupon marks it alone, attaches the server's
 * select details and posts it. Tapping the no-coupon button while it is off unmarks every coupon
 * and posts the previously chosen one, now unselected. Selection state lives in the adapter's
 * CouponBean objects and in mTvUse's selected flag.
 */
package mall.orange.home.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeTextView;

import java.util.List;

import mall.orange.home.R;
import mall.orange.home.adapter.OrderSureCouponAdapter;
import mall.orange.home.api.OrderCouponApi;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.other.CouponBean;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.widget.StatusLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单选择优惠券页面
 */
public class OrderSureCouponActivity extends AppActivity implements StatusAction {


    private TitleBar mToolbar;
    private RecyclerView mRecyclerView;
    private ShapeTextView mTvUse;
    @Autowired
    String cartIds;

    @Autowired
    int skuId;

    @Autowired
    int number = 1;
    @Autowired
    String order_id = "";

    /**
     * selectId 0 means no coupon was chosen and turns the no-coupon button on. A positive value is
     * matched against coupon ids. The default -1 matches neither case.
     */
    @Autowired
    int selectId = -1;
    private OrderSureCouponAdapter adapter;
    /**
     * This is set only by the order-id request; on the cart path it stays null and taps attach an
     * empty SelectBean.
     */
    private OrderCouponApi.Bean.SelectBean select;
    /**
     * Holds the coupon pre-marked from selectId. It is posted, cleared to unselected, when the
     * user picks no coupon, and is null when no entry matched.
     */
    private CouponBean lastSelectedBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_sure;

    }

    @Override
    protected void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mTvUse = findViewById(R.id.tv_use);
        mRecyclerView = findViewById(R.id.recyclerView);
        statusLayout = findViewById(R.id.statusLayout);

        setOnClickListener(mTvUse);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mTvUse) {
            // When the button is already on, a tap only turns it off; nothing is posted and the
            // page stays open.
            if (mTvUse.isSelected()) {
                mTvUse.setSelected(false);

            } else {
                mTvUse.setSelected(true);

                //取消所有优惠券的选中
                int i = 0;
                // The counter i tracks each coupon's adapter position, so setItem refreshes the
                // same row that was cleared.
                for (CouponBean bean : adapter.getData()) {
                    bean.setSelected(false);
                    adapter.setItem(i, bean);
                    i++;
                }
                if (lastSelectedBean != null) {
                    lastSelectedBean.setSelected(false);
                }
                EventBus.getDefault().post(new MessageEvent<>("order_coupon_selected", lastSelectedBean));
                finish();

            }
        }
    }


    @Override
    protected void initData() {
        if (selectId == 0) {//选择不使用优惠券
            mTvUse.setSelected(true);
        }
        adapter = new OrderSureCouponAdapter(getContext());
        adapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            CouponBean bean = adapter.getItem(position);
            // Tapping the coupon that is already selected skips straight to finish without posting
            // an event.
            if (!bean.isSelected()) {
                bean.setSelected(true);


                adapter.setItem(position, bean);
                mTvUse.setSelected(false);

                //取消其他优惠券的选中
                int i = 0;
                // Every row except the tapped one is unselected, so at most one coupon is selected
                // at a time.
                for (CouponBean bean1 : adapter.getData()) {
                    if (i != position) {
                        bean1.setSelected(false);
                        adapter.setItem(i, bean1);
                    }
                    i++;
                }

                //添加选中优惠券信息
                CouponBean.SelectBean selectBean = new CouponBean.SelectBean();
                // The server's select id, money and use_goods_arr are copied onto the tapped
                // coupon; with select null, the fields of the attached SelectBean are left unset.
                if (EmptyUtils.isNotEmpty(select)) {
                    selectBean.setId(select.getId());
                    selectBean.setMoney(select.getMoney());
                    selectBean.setUse_goods_arr(select.getUse_goods_arr());
                }
                bean.setSelectBean(selectBean);
                EventBus.getDefault().post(new MessageEvent<>("order_coupon_selected", bean));


            }
            finish();

        });
        mRecyclerView.setAdapter(adapter);


        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // A non-empty order_id chooses the order endpoint and is parsed as an integer for the
        // request.
        if (EmptyUtils.isNotEmpty(order_id)) {
            getCouponListByOrderId();
        } else {
            getCouponList();
        }


    }


    /**
     * 订单ID获取可用优惠券
     */
    private void getCouponListByOrderId() {
        EasyHttp.get(this).api(new OrderCouponApi().setOrder_id(Integer.valueOf(order_id)))
                .request(new HttpCallback<HttpData<OrderCouponApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<OrderCouponApi.Bean> data) {
                        List<CouponBean> list = data.getData().getList();

                        // The select details are stored for later coupon taps.
                        select = data.getData().getSelect();

                        if (list.size() == 0) {
                            showEmpty();
                        } else {
                            hideStatus();
                        }
                        // The list is added before marking. For example, with selectId 12, the
                        // coupon whose id is 12 is marked, remembered as lastSelectedBean and
                        // refreshed at its index.
                        adapter.addData(list);

                        //列表适配选中标
                        for (int i = 0; i < list.size(); i++) {
                            CouponBean bean = list.get(i);
                            if (selectId > 0) {
                                if (bean.getId() == selectId) {
                                    bean.setSelected(true);
                                    lastSelectedBean = bean;
                                    adapter.setItem(i, bean);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 获取可用优惠券
     */
    private void getCouponList() {
        // Without an order id, coupons are queried by cart ids, sku id and quantity, and select is
        // not set here.
        EasyHttp.get(this).api(new OrderCouponApi().setCart_ids(cartIds).setSku_id(Integer.valueOf(skuId)).setNum(Integer.valueOf(number)))
                .request(new HttpCallback<HttpData<OrderCouponApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<OrderCouponApi.Bean> data) {
                        List<CouponBean> list = data.getData().getList();

                        if (list.size() == 0) {
                            showEmpty();
                        } else {
                            hideStatus();
                        }
                        adapter.addData(list);

                        //列表适配选中标
                        for (int i = 0; i < list.size(); i++) {
                            CouponBean bean = list.get(i);
                            // This marking mirrors the order-id path: only a positive selectId can
                            // match, so 0 and -1 leave every coupon unmarked.
                            if (selectId > 0) {
                                if (bean.getId() == selectId) {
                                    bean.setSelected(true);
                                    lastSelectedBean = bean;
                                    adapter.setItem(i, bean);
                                }
                            }
                        }
                    }
                });

    }

    /**
     * Bound in initView and returned to StatusAction, whose showEmpty and hideStatus calls in the
     * load callbacks act on this layout.
     */
    private StatusLayout statusLayout;

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
