package mall.orange.ui.other;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface OrderListType {
    /**
     * ORDER_ALL is -1 here, not 0 as in OrderFwListType. The specific statuses run from 1 to 8.
     */
    int ORDER_ALL = -1;  //全部订单
    int ORDER_UN_PAY = 1;  //待付款
    int ORDER_UN_SEND = 2; //待发货
    int ORDER_UN_GET = 3;  //待收货
    int ORDER_OUT_OF_STOCK = 4;  //缺货订单
    int ORDER_COMPLETE = 5;//已完成
    int ORDER_AFTER_SALE = 6; //售后
    int ORDER_CLOSE = 7;  //关闭订单
    int ORDER_CANCEL = 8;  //取消订单

}
