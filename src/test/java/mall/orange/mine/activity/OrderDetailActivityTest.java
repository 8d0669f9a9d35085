/*
 * Tests the goods-order detail screen, opened by route with an order id and an optional list
 * position. An unpaid order is checked for status, receiver, goods, order number, its buttons in
 * order and a pay countdown that has to change after two idle seconds. A finished order is deleted
 * after a confirm dialog, which finishes the screen, removes the order on the server and posts
 * order_detail_delete carrying the position.
 */
package mall.orange.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

import mall.orange.mine.OrderTestBase;
import mall.orange.mine.R;

public class OrderDetailActivityTest extends OrderTestBase {

    private OrderDetailActivity openDetail(int id, String position) {
        OrderDetailActivity a = open(OrderDetailActivity.class, build("/mine/order/detail")
                .withInt("order_id", id).withString("position", position));
        RecyclerView buttons = a.findViewById(R.id.recyclerButton);
        // The button list fills only after the detail answer arrives, so a non-zero count means
        // the screen has loaded.
        waitUntil(() -> buttons.getAdapter().getItemCount() > 0);
        return a;
    }

    @Test
    public void anUnpaidOrderShowsItsGoodsFeesAndPayTime() {
        int id = goodsOrder(1, 1031);
        OrderDetailActivity a = openDetail(id, null);

        assertEquals("待付款", text(a, R.id.tv_status));
        assertTrue(text(a, R.id.tv_receiver).startsWith("张小美 13800000001"));
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.recycler_good)).getAdapter().getItemCount());
        assertTrue(text(a, R.id.tv_fee).contains("订单号：G" + id));
        assertEquals(List.of("立即支付", "修改地址", "取消订单", "联系客服"), buttons(a.findViewById(R.id.recyclerButton)));
        String left = text(a, R.id.tv_status_info);
        // The time left to pay must read 13 or 14 minutes.
        assertTrue(left, left.matches("请在1[34]:\\d\\d内支付完成"));

        // Advancing two seconds makes the countdown redraw with a different value.
        idle(Duration.ofSeconds(2));

        assertNotEquals(left, text(a, R.id.tv_status_info));
    }

    @Test
    public void aDoneOrderIsDeletedAfterAskingAndTheListIsTold() {
        int id = goodsOrder(5, 1031);
        // The position "3" is passed in only to come back as the data of order_detail_delete.
        OrderDetailActivity a = openDetail(id, "3");
        assertEquals(List.of("申请售后", "订单回执", "删除订单", "联系客服"), buttons(a.findViewById(R.id.recyclerButton)));

        tap(a.findViewById(R.id.recyclerButton), "删除订单");
        dialogWith(R.id.tv_ui_confirm).findViewById(R.id.tv_ui_confirm).performClick();

        waitUntil(a::isFinishing);
        assertNull(goods(id));
        assertEquals("3", postedData("order_detail_delete"));
    }
}
