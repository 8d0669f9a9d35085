/*
 * Lists int codes for order list filters as implicitly static final fields of a source-retained
 * annotation. The codes step by 10 from 110 to 150, with 0 for all orders and 151 right after 150.
 */
package mall.orange.ui.other;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface OrderFwListType {
    int ORDER_ALL = 0;  //全部订单
    int ORDER_UN_COMMIT = 110;  //申请售后
    int ORDER_UN_PAY = 120;  //待付款
    int ORDER_UN_SERVICE = 130;  //待服务
    int ORDER_SERVICING = 140;  //服务中
    int ORDER_UN_COMMENT = 150;  //待评论
    int ORDER_SERVICE_COMPLETE = 151; //售后完成
}
