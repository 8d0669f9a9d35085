/*
 * Renders the rows of an order-confirmation list from MultipleItemEntity field maps: item type 999
 * draws a shop block with its nested goods list, freight, discount, insurance and total, and type
 * 998 draws a remark-or-coupon row. convert routes each entity by its item type to one of the two
 * binders, and an entity of any other type leaves the recycled view untouched. The adapter never
 * changes order state itself. Tapping the insurance icon reports the wanted new state through the
 * OnInsuranceListener the host sets beforehand. Tapping the insurance tip loads a protocol over
 * HTTP and shows it as a web page or a popup.
 */
package mall.orange.home.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.joanzapata.iconify.widget.IconTextView;
import com.tencent.mmkv.MMKV;

import java.util.List;

import mall.orange.home.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.dialog.TipPopWindow;
import mall.orange.ui.http.api.ProtocolApi;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.other.CouponBean;
import mall.orange.ui.other.MultipleViewHolder;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.MoneyStyleUtils;
import mall.orange.ui.util.PayUtil;
import mall.orange.ui.util.TonnyUtil;
import mall.orange.ui.widget.TextBoldView;

public class OrderSureAdapter extends BaseMultiItemQuickAdapter<MultipleItemEntity, MultipleViewHolder> {

    private void init() {
        // These codes must match the item types the entities report: 999 is the shop block and 998
        // the remark/coupon row.
        addItemType(999, R.layout.item_order_sure_good);
        addItemType(998, R.layout.item_order_sure_good_mark);

        // Registers these two views so the base adapter forwards their taps to the child-click
        // listener the host installs; no click handling for them lives in this class.
        addChildClickViewIds(R.id.order_sure_msg_lly,R.id.llyyhj);
    }

    public OrderSureAdapter(List<MultipleItemEntity> data) {
        super(data);
        // The item types must be registered before views are created, because layouts are looked
        // up by type.
        init();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull MultipleViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

    }


    @Override
    protected void convert(@NonNull MultipleViewHolder helper, MultipleItemEntity data) {

        // A null or empty entity is skipped, so the recycled view keeps whatever it showed before.
        if (EmptyUtils.isEmpty(data)) {
            return;
        }

        int itemType = data.getItemType();
        switch (itemType) {
            case 998:
                showGood_Mark(helper, data);
                break;
            case 999:
                showGood_List(helper, data);
                break;
            default:
                break;
        }


    }


    private void showGood_Mark(MultipleViewHolder helper, @NonNull MultipleItemEntity item) {
        //备注 or 优惠券

        if (EmptyUtils.isEmpty(item)) return;

        AppCompatTextView tvInfo = helper.getView(R.id.tvInfo);
        AppCompatTextView tvCouponMax = helper.getView(R.id.tvCouponMax);

        // This field is read under the literal key "data", not a CommonOb constant; null means no
        // coupon is attached.
        CouponBean couponBean = (CouponBean) item.getField("data");

        // A status of 1 shows the max-coupon marker; any other value hides it.
        Integer status = (Integer) item.getField(CommonOb.MultipleFields.STATUS);
        if (status == 1) {
            tvCouponMax.setVisibility(View.VISIBLE);
        } else {
            tvCouponMax.setVisibility(View.GONE);
        }


        // Precedence: non-empty TEXT wins and is shown in grey; otherwise an attached coupon shows
        // as a negative amount; otherwise NUMBER shows how many coupons are usable. If none
        // applies, tvInfo keeps its previous text and colour.
        String str = (String) item.getField(CommonOb.MultipleFields.TEXT);
        if (EmptyUtils.isNotEmpty(str)) {
            tvInfo.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_text_999999));
            tvInfo.setText(str);
        } else {

            if (EmptyUtils.isNotEmpty(couponBean)) {
                //说明有优惠券
                tvInfo.setText("-¥" + couponBean.getMoney());
                tvInfo.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_color_ff6f12));

            } else {

                // Example: a NUMBER of 3 renders as "3张可用" in orange.
                Integer number = (Integer) item.getField(CommonOb.MultipleFields.NUMBER);
                if (EmptyUtils.isNotEmpty(number)) {
                    tvInfo.setText(number + "张可用");
                    tvInfo.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_color_ff6f12));

                }
            }

        }

    }


    private void showGood_List(MultipleViewHolder helper, @NonNull MultipleItemEntity item) {

        IconTextView iconSelect = helper.getView(R.id.iconSelect);
        // The raw list is handed unchanged to the nested OrderItemAdapter below.
        List good_list = (List) item.getField(CommonOb.MultipleFields.LIST);


        String tips = (String) item.getField(CommonOb.MultipleFields.TEXT);

        // EXTEND_3 is read here as normalSendPrice and again below as discount_money, so both
        // names hold the same value.
        double normalSendPrice = (Double) item.getField(CommonOb.ExtendFields.EXTEND_3);
        double totalMoney = (Double) item.getField(CommonOb.MultipleFields.PRICE);
        RecyclerView order_list = helper.getView(R.id.order_list);

        AppCompatTextView tvInfo_yun = helper.getView(R.id.tvInfo_yun);//运费
        AppCompatTextView tvInfo_save = helper.getView(R.id.tvInfo_save);//保险金额
        AppCompatTextView tvInfo_coupon_save = helper.getView(R.id.tvInfo_coupon_save);//优惠金额
        AppCompatTextView tvInfo_save_tip = helper.getView(R.id.tvInfo_save_tip);//赔后顾无忧
        AppCompatTextView edtRemark = helper.getView(R.id.edtRemark);
        AppCompatTextView tvInfo_discount= helper.getView(R.id.tvInfo_discount);

        AppCompatTextView tvInfo_total = helper.getView(R.id.tvInfo_total);
        AppCompatTextView tvInfo_total_kjje = helper.getView(R.id.tvPlatformGive);//快件差额
        AppCompatTextView tvInfo_total_number = helper.getView(R.id.tvInfo_total_number);//件数

        TextBoldView discountTv = helper.getView(R.id.discountTv);
        AppCompatTextView discountYun = helper.getView(R.id.discount_yun);

        LinearLayoutCompat show_back_lly = helper.getView(R.id.show_back_lly);
        //判断是否展示运费
        LinearLayoutCompat order_list_yf_ly = helper.getView(R.id.order_list_yf_ly);
        LinearLayoutCompat order_sure_msg_lly = helper.getView(R.id.order_sure_msg_lly);
        LinearLayoutCompat order_list_discount_ly = helper.getView(R.id.order_list_discount_ly);

        // These casts unbox, so every field read here must be present in the entity with the
        // matching boxed type. An EXTEND_14 of 4 selects the points-priced display below.
        int type = (Integer) item.getField(CommonOb.ExtendFields.EXTEND_14);
        int common_type = (Integer) item.getField(CommonOb.MultipleFields.COMMON_TYPE);
        // An EXTEND_1 of 0 shows the unselected icon and any other value the selected one, but the
        // tap handler treats only 1 as selected.
        int HAS_INSURANCE = (Integer) item.getField(CommonOb.ExtendFields.EXTEND_1);
        double platformBackDouble = (Double) item.getField(CommonOb.ExtendFields.EXTEND_2);
        String subMsg = (String) item.getField(CommonOb.ExtendFields.EXTEND_98);
        Boolean isEnd = (Boolean) item.getField(CommonOb.MultipleFields.MSG);
        // When MSG is true, the back/insurance section is shown; otherwise the whole section is
        // hidden.
        if (isEnd) {
            show_back_lly.setVisibility(View.VISIBLE);
            try {
                // A positive platformBackDouble shows the insurance price and toggle and hides
                // tvPlatformGive; zero or a negative value does the reverse.
                if (platformBackDouble > 0) {
                    //说明需要展示  则需要判断用户是否已选定
                    if (HAS_INSURANCE == 0) {
                        iconSelect.setText("{icon-647}");
                        iconSelect.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_gray_cdcdcd));
                    } else {
                        iconSelect.setText("{icon-648}");
                        iconSelect.setTextColor(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866));
                    }
                    tvInfo_save.setText("¥" + MoneyStyleUtils.doubleTrans(platformBackDouble));
                    tvInfo_total_kjje.setVisibility(View.GONE);
                    tvInfo_save.setVisibility(View.VISIBLE);
                    iconSelect.setVisibility(View.VISIBLE);
                } else {
                    tvInfo_total_kjje.setVisibility(View.VISIBLE);
                    tvInfo_save.setVisibility(View.GONE);
                    iconSelect.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            show_back_lly.setVisibility(View.GONE);
        }
        //运费
        double freightPrice = (Double) item.getField(CommonOb.ExtendFields.EXTEND_4);
        // Freight text is formatted by PayUtil.mathExactPrice, while the other amounts use
        // MoneyStyleUtils.
        tvInfo_yun.setText("¥" + PayUtil.mathExactPrice(freightPrice));

        // The discount line appears only when there is tip text and EXTEND_3 is nonzero: the tips,
        // then " ¥", then the doubleTrans form of the amount. Otherwise the line is cleared.
        if(EmptyUtils.isNotEmpty(tips)&&normalSendPrice!=0){
            tvInfo_discount.setText(tips+" ¥"+MoneyStyleUtils.doubleTrans(normalSendPrice));
            TonnyUtil.tonnyColorMoney(getContext(),tvInfo_discount);
        } else {
            tvInfo_discount.setText("");
        }


        // This is formatted here but used only in the non-points branch.
        String data = PayUtil.formatToNumber(totalMoney, PayUtil.NUMBER_COUT);
        // Points orders (type 4) show the total as a points figure, hide the freight row only when
        // freight is exactly 0, and hide the remark row. All other types show a yuan total, hide
        // the freight row only for COMMON_TYPE 2, and show the remark row.
        if(type==4) {
            tvInfo_total.setText(MoneyStyleUtils.doubleTrans(totalMoney) + " 积分" );
            TonnyUtil.tonnyJfPrice(getContext(),tvInfo_total);
            if (freightPrice == 0) {
                order_list_yf_ly.setVisibility(View.GONE);
            } else {
                order_list_yf_ly.setVisibility(View.VISIBLE);
            }
            order_sure_msg_lly.setVisibility(View.GONE);
        } else {
            tvInfo_total.setText("¥ " +  MoneyStyleUtils.convertByBigDecimal(data));
            TonnyUtil.tonnyShopCartMoneyStyle(getContext(),tvInfo_total);
            if (common_type == 2) {
                order_list_yf_ly.setVisibility(View.GONE);
            } else {
                order_list_yf_ly.setVisibility(View.VISIBLE);
            }
            order_sure_msg_lly.setVisibility(View.VISIBLE);
        }
        double discount_money = (Double) item.getField(CommonOb.ExtendFields.EXTEND_3);
        // When tips is empty, discountTv keeps whatever text the recycled view had.
        if(EmptyUtils.isNotEmpty(tips)){
            discountTv.setText(tips);
        }
        // Only a positive amount shows the discount row; zero or a negative amount hides it and
        // clears its text.
        if(discount_money>0){
            order_list_discount_ly.setVisibility(View.VISIBLE);
            discountYun.setText("-¥"+ MoneyStyleUtils.doubleTrans(discount_money));
        }else {
            order_list_discount_ly.setVisibility(View.GONE);
            discountYun.setText("");
        }
        // A new inner adapter and layout manager are built on every bind, so the nested list
        // always shows this entity's goods even after the view is recycled.
        OrderItemAdapter orderItemAdapter = new OrderItemAdapter(R.layout.item_order_sure_good_inner, good_list);
        orderItemAdapter.setCommon_type(common_type);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        order_list.setLayoutManager(manager);
        order_list.setAdapter(orderItemAdapter);

        // The count shown comes from NUMBER, not good_list.size(); with a null list the count text
        // is left as it was.
        if (good_list != null) {
            int size = (int) item.getField(CommonOb.MultipleFields.NUMBER);
            tvInfo_total_number.setText(String.format(getContext().getString(R.string.order_sure_total), String.valueOf(size)));
        }


        // The listener receives the opposite of the current state. An EXTEND_1 of 1 calls
        // onUnChecked with isDefault false; anything else calls onChecked with true. Each call
        // passes the insurance amount and the item's position at tap time. Nothing happens without
        // a listener, and the adapter never updates EXTEND_1 itself.
        iconSelect.setOnClickListener(v -> {
            if (HAS_INSURANCE == 1) {
                //说明改为不加入
                if (mInsuranceListener != null) {
                    mInsuranceListener.onUnChecked(platformBackDouble, getItemPosition(item), false);
                }
            } else {
                //说明改为加入
                if (mInsuranceListener != null) {
                    mInsuranceListener.onChecked(platformBackDouble, getItemPosition(item), true);
                }
            }
        });
        tvInfo_save_tip.setText(subMsg);
        tvInfo_save_tip.setOnClickListener(v -> {
            // Looks up the protocol stored under the fixed key "back_care".
            getComProtocol("back_care");
        });

        //显示备注内容
        String remark_content = (String) item.getField(CommonOb.MultipleFields.TIPS);
        // The remark is cleared explicitly so a recycled view never shows another entity's remark.
        if (EmptyUtils.isNotEmpty(remark_content)) {
            edtRemark.setText(remark_content);
        } else {
            edtRemark.setText("");
        }
    }

    /**
     * Callbacks for the insurance toggle; position is found through getItemPosition when the icon
     * is tapped.
     */
    public interface OnInsuranceListener {
        void onChecked(double insuranceMoney, int position, boolean isDefault);

        void onUnChecked(double insuranceMoney, int position, boolean isDefault);
    }

    private OnInsuranceListener mInsuranceListener;

    public void setOnInsuranceListener(OnInsuranceListener listener) {
        mInsuranceListener = listener;
    }


    /**
     * 获取协议
     */
    private void getComProtocol(String position) {
        // The user id stored in MMKV's default instance is sent as the uid string.
        int user_id = MMKV.defaultMMKV().decodeInt("user_id");
        EasyHttp.get(ApplicationLifecycle.getInstance())
                .api(new ProtocolApi().setPosition(position).setUid(String.valueOf(user_id)))
                .request(new OnHttpListener<HttpData<ProtocolApi.Bean>>() {

                    @Override
                    public void onSucceed(HttpData<ProtocolApi.Bean> result) {
                        // Only the first protocol of a successful response is shown; a null or
                        // empty list does nothing.
                        if (result.isRequestSucceed()) {
                            List<ProtocolApi.Bean.ProtocolBean> items = result.getData().getItems();
                            if (items != null) {
                                try {
                                    if (items.size() > 0) {
                                        showProtocol(items.get(0));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // Failures are ignored, so a failed lookup shows nothing.
                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }


    private void showProtocol(ProtocolApi.Bean.ProtocolBean protocolBean) {
        // An is_pop_up of 0 opens the protocol content in the web-view route with a toolbar and
        // the protocol name as title. Any other value shows the name, pop-up text and content in a
        // TipPopWindow.
        if (protocolBean.getIs_pop_up() == 0) {
            ARouter.getInstance().build("/common/webview/webview").withBoolean("toolbar", true)
                    .withString("data", protocolBean.getProtocol_content())//内容     通过字符加载内容
                    .withString("title", protocolBean.getProtocol_name())//标题
                    .navigation();
        } else {
            new TipPopWindow.Builder(getContext())
                    .setData(protocolBean.getProtocol_name(), protocolBean.getPop_up_content(), protocolBean.getProtocol_content())
                    .setWidth(-1)
                    .show();
        }
    }

}
