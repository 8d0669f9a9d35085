package mall.orange.home;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 *   首页模块路由字符串，模块组名为 ：home
 */

@Retention(RetentionPolicy.SOURCE)
public @interface HomePath {

    /**
     * 服务订单添加评价
     */
    String SERVICE_COMMENT_ADD= "/home/order/service/comment_add";
    /**
     * 商品评价列表
     */
    String GOOD_COMMENT_LIST= "/home/good/comment/list";
    /**
     * 商品规格详情大图展示
     */
    String GOOD_SKU_SHOW_BIG= "/home/good/sku_show_big";
    /**
     * 优惠券
     */
    String ORDER_COUPON_CHOOSE= "/home/order/coupon_choose";

}
