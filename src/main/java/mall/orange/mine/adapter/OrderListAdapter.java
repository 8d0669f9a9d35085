/*
 * Renders each order as a card with a header line, a status, a nested list of its SKUs and, for
 * orders other than type 2, a row of action buttons. convert chooses the nested adapter by type.
 * Type 2 uses OrderJfGoodsListAdapter, hides the divider and clears the buttons. Other types use
 * OrderGoodListAdapter and turn the order's button keys into entities through the buttons map.
 * Tapping any SKU row routes to the order detail page with the order id. Tapping a button passes
 * its entity and the order to the host's ButtonOpListener.
 */
package mall.orange.mine.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.shape.view.ShapeButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mall.orange.mine.R;
import mall.orange.mine.api.OrderListApi;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.FontsUtil;
import mall.orange.ui.util.TimeDealUtils;
import mall.orange.ui.widget.RtlLinerLayoutManager;
import mall.repai.city.base.BaseAdapter;

public class OrderListAdapter extends BaseQuickAdapter<OrderListApi.Bean.OrderListBean, BaseViewHolder> {

    /**
     * This listener is optional and read at click time, so button taps do nothing while it is
     * null, and it can be set after cards are bound.
     */
    private ButtonOpListener listener;

    /**
     * Receives the tapped button entity, whose ID field is one of the buttons map keys, together
     * with the order the card shows.
     */
    public interface ButtonOpListener {
        void onButtonItemClick(MultipleItemEntity entity, OrderListApi.Bean.OrderListBean orderBean);
    }

    public OrderListAdapter() {
        // The buttons field is declared further down, but field initializers run before this
        // constructor body, so the map already exists here. Only keys put here become visible
        // buttons.
        super(R.layout.mine_item_order_list);
        buttons.put("service", "联系客服");
        buttons.put("cancel", "取消订单");
        buttons.put("pay", "立即支付");
        buttons.put("address", "修改地址");
        buttons.put("flow", "查看物流");
        buttons.put("sure", "确认收货");
        buttons.put("after", "申请售后");
        buttons.put("delete", "删除订单");
        buttons.put("receive", "订单回执");
    }

    public void setListener(ButtonOpListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, OrderListApi.Bean.OrderListBean goods) {
        TextView tvOrderSn = holder.getView(R.id.tv_order_sn);
        TextView tvOrderStatus = holder.getView(R.id.tv_order_status);
        RecyclerView rvGood = holder.getView(R.id.rv_good);
        View line = holder.getView(R.id.line);
        RecyclerView fwButtonList = holder.getView(R.id.fw_button_list);
        List<String> buttonStrList = goods.getButton_data();
        // This copy supplies only the loop count below; the keys themselves are read from
        // buttonStrList.
        List<String> valueList = new ArrayList<>();
        valueList.addAll(buttonStrList);

        String orderSn = goods.getOrder_sn();
        String createTime = goods.getCreated_at();
        String price = goods.getActual_fee();
        int type = goods.getType();

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(goods.getPay_status_name());
        spannableStringBuilder.append(":");
        // start points at the colon, so the spans cover the colon, currency sign and price. For a
        // 3-character status name and price "9.90", the colon sits at index 3 and the spans run
        // from 3 to 9.
        int start = spannableStringBuilder.length() - 1;
        spannableStringBuilder.append("￥");
        spannableStringBuilder.append(price);
        spannableStringBuilder.setSpan(FontsUtil.getInstance(getContext()).getDinTypefaceSpan(), start, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.common_text_color_222222)), start, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // Type 2 orders show the creation time in the header, and all other types show the order
        // number.
        if (type == 2) {
            tvOrderSn.setText("兑换时间：" + createTime);
        } else {
            tvOrderSn.setText("订单号：" + orderSn);
        }

        tvOrderStatus.setText(goods.getStatus_name());
        if (type == 2) {
            // A new nested adapter is built on every bind, so a recycled card never keeps the
            // previous order's rows. The click lambda captures this card's goods to supply the
            // detail id.
            OrderJfGoodsListAdapter adapter = new OrderJfGoodsListAdapter(getContext(), goods);
            adapter.setOnItemClickListener((recyclerView, itemView, position) -> {
                ARouter.getInstance().build("/mine/order/detail")
                        .withInt("order_id", goods.getId())
                        .navigation();
            });
            rvGood.setAdapter(adapter);
            adapter.addData(goods.getSku_data());
            line.setVisibility(View.GONE);
            // Clearing the adapter removes any buttons a recycled card still shows from an earlier
            // order of another type.
            fwButtonList.setAdapter(null);
        } else {
            OrderGoodListAdapter adapter = new OrderGoodListAdapter(getContext());
            adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                    ARouter.getInstance().build("/mine/order/detail")
                            .withInt("order_id", goods.getId())
                            .navigation();
                }
            });
            rvGood.setAdapter(adapter);
            adapter.addData(goods.getSku_data());
            line.setVisibility(View.VISIBLE);
            List<MultipleItemEntity> entities = new ArrayList<>();
            // Walks the keys from last to first and skips keys missing from the map. For example,
            // ["cancel","pay","x"] yields entities for pay and then cancel.
            for (int i = valueList.size(); i > 0; i--) {
                String key = buttonStrList.get(i - 1);
                if (buttons.containsKey(key)) {
                    MultipleItemEntity entity = MultipleItemEntity.builder().build();
                    entity.setField(CommonOb.MultipleFields.TEXT, buttons.get(key));
                    entity.setField(CommonOb.MultipleFields.ID, key);
                    entities.add(entity);
                }
            }
            OrderButtonAdapter orderButtonAdapter = new OrderButtonAdapter();
            orderButtonAdapter.setNewInstance(entities);
            fwButtonList.setLayoutManager(new RtlLinerLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            fwButtonList.setAdapter(orderButtonAdapter);
            orderButtonAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    if (listener != null) {
                        // The entity is fetched by position when the tap happens, from the same
                        // button adapter built for this card.
                        MultipleItemEntity entity = orderButtonAdapter.getItem(position);
                        listener.onButtonItemClick(entity, goods);
                    }
                }
            });
        }

    }

    /**
     * When status is true, the button gets a solid dark fill and white text, and if currCountdown
     * is positive the text from TimeDealUtils.getMinuteSecondsString is appended after a space.
     * When status is false, the button gets a dp_1 dark stroke, a transparent fill and dark text.
     */
    private void changeButton1Style(final int currCountdown, ShapeButton btn, boolean status) {
        if (status) {
            btn.getTextColorBuilder().setTextColor(ContextCompat.getColor(getContext(), R.color.white)).intoTextColor();
            btn.getShapeDrawableBuilder().setStrokeWidth(0).setSolidColor(ContextCompat.getColor(getContext(), R.color.common_text_color_222222)).buildBackgroundDrawable();
            if (currCountdown > 0) {
                btn.setText(btn.getText().toString() + " " + TimeDealUtils.getMinuteSecondsString(currCountdown));
            }
        } else {
            btn.getShapeDrawableBuilder().setStrokeWidth((int) getContext().getResources().getDimension(R.dimen.dp_1)).setStrokeColor(ContextCompat.getColor(getContext(), R.color.common_text_color_222222)).setSolidColor(ContextCompat.getColor(getContext(), R.color.transparent)).buildBackgroundDrawable();
            btn.getTextColorBuilder().setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color_222222)).intoTextColor();
        }
    }

    /**
     * Maps each server button key to its label. It is filled in the constructor and read in
     * convert and getButtonStr.
     */
    HashMap<String, String> buttons = new HashMap<>();

    /**
     * For a known key, tags the button with the key and returns its label. For an unknown key,
     * hides the button and returns an empty string.
     */
    private String getButtonStr(Button btn, String key) {
        if (buttons.containsKey(key)) {
            btn.setTag(key);
            return buttons.get(key);
        }
        btn.setVisibility(View.GONE);
        return "";
    }
}
