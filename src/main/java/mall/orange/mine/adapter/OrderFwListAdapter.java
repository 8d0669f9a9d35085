/*
 * Binds the service-order list and picks one of two card layouts for each row, item type 1 or item
 * type 2. Each row's OrderFwBean.ItemsBean, stored under "data", is turned into nested lists: a
 * product list and a row of action buttons. The button codes come from the order's can_operate
 * list and their labels from the buttons map. A button tap is routed by its code to the support
 * dialog, an ARouter page or the parent fragment's cancelBefore. A product tap opens the order
 * detail page with the order's id and number.
 */
package mall.orange.mine.adapter;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.shape.view.ShapeButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import mall.orange.mine.R;
import mall.orange.mine.fragment.OrderFwListFragment;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.bean.OrderFwBean;
import mall.orange.ui.dialog.KefuDialog;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.other.MultipleViewHolder;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.MsgCode;
import mall.orange.ui.util.TimeDealUtils;
import mall.orange.ui.widget.RtlLinerLayoutManager;

public class OrderFwListAdapter extends BaseMultiItemQuickAdapter<MultipleItemEntity, MultipleViewHolder> {

    /**
     * Maps each operation code to its button label, and a code missing from this map gets no
     * button. The map is filled once in the constructor and shared by every row.
     */
    HashMap<Integer, String> buttons = new HashMap<>();
    /**
     * Holds at most one callback, and each setListener call replaces the previous one.
     */
    private getCurrentItemListener listener;
    /**
     * Weak, so the adapter does not keep the fragment alive. It stays null until setParentDelegate
     * runs, and get() may return null once the fragment has been collected.
     */
    private WeakReference<OrderFwListFragment> mParentDelegate = null;

    public OrderFwListAdapter() {
        super();
        // These numbers must match each MultipleItemEntity's item type: 1 selects the standard
        // order card and 2 the alternate card.
        addItemType(1, R.layout.mine_item_order_fw_list);
        addItemType(2, R.layout.min_item_order_matron_list);
        buttons.put(101, "查看详情");
        buttons.put(102, "立即支付");
        buttons.put(103, "联系客服");
        buttons.put(105, "查看评价");
        buttons.put(109, "查看简历");
        buttons.put(151, "取消订单");
        buttons.put(152, "修改订单");
        buttons.put(155, "立即签约");
        buttons.put(159, "去评价");
    }

    @Override
    protected void convert(MultipleViewHolder holder, MultipleItemEntity item) {
        // Any type other than 1 or 2 matches no case, so nothing is bound for that row.
        int type = item.getItemType();
        switch (type) {
            case 1:
                showNormalInfoList(holder, item);
                break;
            case 2:
                showMatronInfoList(holder, item);
                break;
        }
    }

    public void setParentDelegate(OrderFwListFragment parentDelegate) {
        // Call this before any cancel button can be tapped, because the cancel handler calls
        // mParentDelegate.get() directly on this reference.
        mParentDelegate = new WeakReference<>(parentDelegate);
    }

    private void showNormalInfoList(MultipleViewHolder holder, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item))
            return;
        final TextView tvOrderSn = (TextView) holder.getView(R.id.tv_order_sn);
        final TextView tvOrderStatus = (TextView) holder.getView(R.id.tv_order_status);
        final RecyclerView rvGood = (RecyclerView) holder.getView(R.id.rv_good);
        final TextView tvReceiverInfo = (TextView) holder.getView(R.id.tv_receiver_info);
        final TextView tvMoney = (TextView) holder.getView(R.id.tv_money);
        final View line = holder.getView(R.id.line);
        final RecyclerView fw_button_list = (RecyclerView) holder.getView(R.id.fw_button_list);


        // The row must carry its order bean under "data", and every value read below comes from
        // it.
        final OrderFwBean.ItemsBean orderFwBean = item.getField("data");
        //订单操作按钮
        final List<Integer> operates = orderFwBean.getCan_operate();
        List<MultipleItemEntity> data = new ArrayList<>();
        // A null can_operate list counts as size 0, which gives the row an empty button list.
        int size = operates == null ? 0 : operates.size();
        // Walks can_operate from last to first, so the buttons come out reversed: [101, 103, 102]
        // gives entities for 102, 103, 101. An unknown code is skipped, so [101, 104, 102] gives
        // 102, 101.
        for (int i = size; i > 0; i--) {
            int opeId = operates.get(i - 1);
            if (buttons.containsKey(opeId)) {
                final MultipleItemEntity mButtonEntity1 = MultipleItemEntity.builder().build();
                String order_type = (String) buttons.get(opeId);
                mButtonEntity1.setField(CommonOb.MultipleFields.TEXT, order_type);
                mButtonEntity1.setField(CommonOb.MultipleFields.ID, opeId);
                data.add(mButtonEntity1);
            }
        }
        // Each bind creates a new button adapter and layout manager, replacing whatever the
        // recycled holder had.
        final OrderFwButtonAdapter orderButtonAdapter = new OrderFwButtonAdapter();
        orderButtonAdapter.setNewInstance(data);
        fw_button_list.setLayoutManager(new RtlLinerLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));
        fw_button_list.setAdapter(orderButtonAdapter);
        // Each bind installs a new handler that captures that bind's orderFwBean, so a tap always
        // acts on the order the row currently shows.
        orderButtonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (orderButtonAdapter != null) {
                    // position indexes the button adapter's own data, which is the reversed list
                    // built above.
                    MultipleItemEntity entity = orderButtonAdapter.getData().get(position);
                    if (EmptyUtils.isNotEmpty(entity)) {
                        // Taps are dispatched by numeric code, and only codes with a branch below
                        // react; 101 has a label but no branch. The routes expect different id
                        // types: the pay page gets orderId as an int, while the modify,
                        // comment-add and signing routes get order_id as a String. The resume
                        // route gets the worker id as a String and the service type as an int.
                        int type = entity.getField(CommonOb.MultipleFields.ID);
                        if (type == 103) {
                            // Opens the support dialog for this order, tagged as an in-order
                            // message, at the bottom of the screen. Its width -1 and height -2
                            // equal Android's MATCH_PARENT and WRAP_CONTENT values.
                            KefuDialog.Builder kefuDialog = (KefuDialog.Builder) new KefuDialog.Builder(getContext())
                                    .setSn_type(MsgCode.MSG_IN_ORDER)
                                    .setSn_code(orderFwBean.getId())
                                    .setWidth(-1)
                                    .setHeight(-2)
                                    .setGravity(Gravity.BOTTOM);
                            kefuDialog.show();
                        } else if (type == 102) {
                            //立即支付
                            ARouter.getInstance().build("/home_self/order_self/self_pay").withString("type", "goods").withInt("orderId", orderFwBean.getId()).withString("path", "order_list").navigation();
                        } else if (type == 152) {
                            //修改订单
                            ARouter.getInstance().build("/order/fw/fix")
                                    .withString("order_id", String.valueOf(orderFwBean.getId()))
                                    .withString("time_choose", orderFwBean.getMeet_time_str())
                                    .withString("buyer_msg", orderFwBean.getBuyer_msg())
                                    .navigation();
                        } else if (type == 151) {
                            //取消订单
                            if (mParentDelegate.get() != null) {
                                // The parent fragment receives the numeric order id. If the
                                // fragment has already been collected, the tap is ignored.
                                mParentDelegate.get().cancelBefore(orderFwBean.getId());
                            }
                        } else if (type == 159) {
                            //去评价
                            ARouter.getInstance().build("/home/order/service/comment_add")
                                    .withString("order_sn", orderFwBean.getOrder_sn())
                                    .withString("order_id", String.valueOf(orderFwBean.getId()))
                                    .navigation();
                        } else if (type == 109) {
                            //查看简历
                            ARouter.getInstance().build("/minesf/sfz/datasf")
                                    .withString("work_id", String.valueOf(orderFwBean.getWorker_id()))
                                    .withInt("type", orderFwBean.getSrv_type())
                                    .navigation();
                        } else if (type == 105) {
                            //查看评价
                            ARouter.getInstance().build("/mine2/comment/center")
                                    .navigation();
                        } else if (type == 155) {
                            //立即签约
                            ARouter.getInstance().build("/common/webview/webview")
                                    .withString("url", "/signContract?order_id=" + orderFwBean.getId())
                                    .withBoolean("toolbar", true)
                                    .navigation();
                        }
                    }
                }
            }
        });

        String order_sn = orderFwBean.getOrder_sn();
        String create_time = orderFwBean.getCreated_at();
        // For type 2 orders the order-number slot shows the creation time after a time label, and
        // for every other type it shows the order number.
        int type = orderFwBean.getType();
        if (type == 2) {
            tvOrderSn.setText("兑换时间：" + create_time);
        } else {
            tvOrderSn.setText(order_sn);
        }
        tvOrderStatus.setText(orderFwBean.getStatus_name());


        // Type 2 orders list their products through OrderJfGoodsListAdapter1 and hide the money
        // text and the divider. Other types use OrderFwGoodAdapter and show both. Visibility is
        // set in both branches because the holder may be recycled from a row of the other type.
        if (type == 2) {
            final OrderJfGoodsListAdapter1 orderGoodsAdapter = new OrderJfGoodsListAdapter1(getContext(), orderFwBean);
            // This listener takes three arguments, unlike the quick-adapter listeners elsewhere,
            // but it opens the same detail page with the order's int id and order number.
            orderGoodsAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
                //跳转订单详情
                ARouter.getInstance().build("/mine/order/fw/detail")
                        .withInt("order_id", orderFwBean.getId())
                        .withString("order_sn", orderFwBean.getOrder_sn())
                        .navigation();
            });
            rvGood.setAdapter(orderGoodsAdapter);
            orderGoodsAdapter.addData(orderFwBean.getExtendsX());

            tvMoney.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            final OrderFwGoodAdapter orderGoodsAdapter = new OrderFwGoodAdapter();
            orderGoodsAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    //跳转订单详情
                    ARouter.getInstance().build("/mine/order/fw/detail")
                            .withInt("order_id", orderFwBean.getId())
                            .withString("order_sn", orderFwBean.getOrder_sn())
                            .navigation();
                }
            });
            rvGood.setAdapter(orderGoodsAdapter);
            //处理数据
            final List<MultipleItemEntity> entities = new ArrayList<>();
            // The order's actual fee is copied onto every product entity, so an order with three
            // products shows the same fee on all three rows.
            String all = orderFwBean.getActual_fee();
            for (OrderFwBean.ItemsBean.ExtendsBean data1 : orderFwBean.getExtendsX()) {
                final MultipleItemEntity entity = MultipleItemEntity.builder().build();
                entity.setField("data", data1);
                entity.setField("all", all);
                entities.add(entity);
            }
            orderGoodsAdapter.setNewInstance(entities);
            line.setVisibility(View.VISIBLE);
            tvMoney.setVisibility(View.VISIBLE);
        }

    }

    private void showMatronInfoList(MultipleViewHolder holder, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item))
            return;

        final AppCompatTextView itemTitle = holder.getView(R.id.item_title);
        final AppCompatTextView itemStatue = holder.getView(R.id.item_statue);
        final RecyclerView itemList = holder.getView(R.id.item_list);
        final RecyclerView itemButtonList = holder.getView(R.id.item_button_list);

        final OrderFwBean.ItemsBean orderFwBean = item.getField("data");
        String order_sn = orderFwBean.getOrder_sn();
        String service_name = orderFwBean.getSrv_type_name();
        String status_name = orderFwBean.getStatus_name();
        // Status 5 shows the order number as the title. Any other status shows the service type
        // name, or clears the title when that name is empty, so no text from a recycled holder is
        // left behind.
        if (orderFwBean.getStatus() == 5) {
            itemTitle.setText(order_sn);
        } else {
            if (EmptyUtils.isNotEmpty(service_name)) {
                itemTitle.setText(service_name);
            } else {
                itemTitle.setText("");
            }
        }
        // An empty status name clears the status text for the same reason.
        if (EmptyUtils.isNotEmpty(status_name)) {
            itemStatue.setText(status_name);
        } else {
            itemStatue.setText("");
        }
        //订单列表
        itemList.setLayoutManager(new LinearLayoutManager(getContext()));
        // AyAdapter always gets exactly one entity, even when the order has several products: the
        // first extends entry, plus the creation time under TIME.
        final AyAdapter ayAdapter = new AyAdapter();
        ayAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                //跳转订单详情
                ARouter.getInstance().build("/mine/order/fw/detail")
                        .withInt("order_id", orderFwBean.getId())
                        .withString("order_sn", orderFwBean.getOrder_sn())
                        .navigation();
            }
        });
        itemList.setAdapter(ayAdapter);
        List<MultipleItemEntity> data = new ArrayList<>();
        final MultipleItemEntity mEntity = MultipleItemEntity.builder().build();
        // getExtendsX() must hold at least one entry, because get(0) on an empty list throws
        // IndexOutOfBoundsException.
        mEntity.setField("data", orderFwBean.getExtendsX().get(0));
        mEntity.setField(CommonOb.MultipleFields.TIME, orderFwBean.getCreated_at());
        data.add(mEntity);
        ayAdapter.setNewInstance(data);

        //订单操作按钮
        final List<Integer> operates = orderFwBean.getCan_operate();
        List<MultipleItemEntity> data1 = new ArrayList<>();
        int size = operates == null ? 0 : operates.size();
        // Collects the buttons in server order, and Collections.reverse then flips them. This
        // gives the same order as the backward loop in showNormalInfoList: [101, 102] becomes 102,
        // 101.
        for (int i = 0; i < size; i++) {
            int innerType = operates.get(i);
            if (buttons.containsKey(innerType)) {
                final MultipleItemEntity mButtonEntity1 = MultipleItemEntity.builder().build();
                String order_type = (String) buttons.get(innerType);
                mButtonEntity1.setField(CommonOb.MultipleFields.TEXT, order_type);
                mButtonEntity1.setField(CommonOb.MultipleFields.ID, innerType);
                data1.add(mButtonEntity1);
            }
        }
        Collections.reverse(data1);
        final OrderFwButtonAdapter orderButtonAdapter = new OrderFwButtonAdapter();
        orderButtonAdapter.setNewInstance(data1);
        itemButtonList.setLayoutManager(new RtlLinerLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));
        itemButtonList.setAdapter(orderButtonAdapter);

        // Same dispatch as the standard card, so both handlers have to be changed together when a
        // code is added or a route changes.
        orderButtonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (orderButtonAdapter != null) {
                    MultipleItemEntity entity = orderButtonAdapter.getData().get(position);
                    if (EmptyUtils.isNotEmpty(entity)) {
                        int type = entity.getField(CommonOb.MultipleFields.ID);
                        if (type == 103) {
                            KefuDialog.Builder kefuDialog = (KefuDialog.Builder) new KefuDialog.Builder(getContext())
                                    .setSn_type(MsgCode.MSG_IN_ORDER)
                                    .setSn_code(orderFwBean.getId())
                                    .setWidth(-1)
                                    .setHeight(-2)
                                    .setGravity(Gravity.BOTTOM);
                            kefuDialog.show();
                        } else if (type == 102) {
                            //立即支付
                            ARouter.getInstance().build("/home_self/order_self/self_pay").withString("type", "goods").withInt("orderId", orderFwBean.getId()).withString("path", "order_list").navigation();
                        } else if (type == 152) {
                            //修改订单
                            ARouter.getInstance().build("/order/fw/fix")
                                    .withString("order_id", String.valueOf(orderFwBean.getId()))
                                    .withString("time_choose", orderFwBean.getMeet_time_str())
                                    .withString("buyer_msg", orderFwBean.getBuyer_msg())
                                    .navigation();
                        } else if (type == 151) {
                            //取消订单
                            if (mParentDelegate.get() != null) {
                                // Cancel is the only code that goes through the parent fragment;
                                // the others open a page or the dialog directly.
                                mParentDelegate.get().cancelBefore(orderFwBean.getId());
                            }
                        } else if (type == 159) {
                            //去评价
                            ARouter.getInstance().build("/home/order/service/comment_add")
                                    .withString("order_sn", orderFwBean.getOrder_sn())
                                    .withString("order_id", String.valueOf(orderFwBean.getId()))
                                    .navigation();
                        } else if (type == 109) {
                            //查看简历
                            ARouter.getInstance().build("/minesf/sfz/datasf")
                                    .withString("work_id", String.valueOf(orderFwBean.getWorker_id()))
                                    .withInt("type", orderFwBean.getSrv_type())
                                    .navigation();
                        } else if (type == 105) {
                            //查看评价
                            ARouter.getInstance().build("/mine2/comment/center")
                                    .navigation();
                        } else if (type == 155) {
                            //立即签约
                            ARouter.getInstance().build("/common/webview/webview")
                                    .withString("url", "/signContract?order_id=" + orderFwBean.getId())
                                    .withBoolean("toolbar", true)
                                    .navigation();
                        }
                    }
                }
            }
        });
    }

    /**
     * Switches a ShapeButton between two looks. With format true it gets white text on a solid
     * 222222 fill with no stroke, plus a time suffix. With format false it gets 222222 text and a
     * dp_1 stroke of the same colour over a transparent fill.
     */
    private void changeButton1Style(int time, ShapeButton button, boolean format) {
        if (format) {
            button.getTextColorBuilder().
                    setTextColor(ContextCompat.getColor(getContext(), R.color.white))
                    .intoTextColor();
            button.getShapeDrawableBuilder()
                    .setStrokeWidth(0)
                    .setSolidColor(ContextCompat.getColor(getContext(), R.color.common_text_color_222222))
                    .buildBackgroundDrawable();
            // time is formatted by TimeDealUtils.getMinuteSecondsString and appended after a
            // space, while zero or a negative value adds nothing. The label is read back from the
            // button, so each true call appends to whatever text is already there.
            if (time > 0) {
                String temp = button.getText().toString();
                temp += " " + TimeDealUtils.getMinuteSecondsString(time);
                button.setText(temp);
            }
        } else {
            button.getShapeDrawableBuilder()
                    .setStrokeWidth((int) getContext().getResources().getDimension(R.dimen.dp_1))
                    .setStrokeColor(ContextCompat.getColor(getContext(), R.color.common_text_color_222222))
                    .setSolidColor(ContextCompat.getColor(getContext(), R.color.transparent))
                    .buildBackgroundDrawable();
            button.getTextColorBuilder().
                    setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color_222222))
                    .intoTextColor();
        }
    }

    /**
     * Replaces any earlier listener, and passing null clears it.
     */
    public void setListener(OrderFwListAdapter.getCurrentItemListener listener) {
        this.listener = listener;
    }

    public interface getCurrentItemListener {
        void onGetCurrentItem(OrderFwBean.ItemsBean data);
    }
}
