/*
 * Integer codes 0 to 8 that say which screen a push opens, with 0 meaning no navigation target.
 */
package mall.repai.city;

public class PushIntentType {

    public static final int NO_INTENT = 0;
    /**
     * 订单详情
     */
    public static final int INTENT_ORDER_DETAIL = 1;
    /**
     * 售后详情
     */
    public static final int INTENT_RETURN_DETAIL = 2;

    /**
     * 店铺首页
     */
    public static final int INTENT_SHOP_HOME = 3;

    /**
     * 首页
     */
    public static final int INTENT_INDEX = 4;

    /**
     * 商品详情
     */
    public static final int INTENT_GOOD_DETAIL = 5;

    /**
     * Code 6 sits between goods detail (5) and the home mine tab (7), and every code here must
     * stay distinct.
     */
    public static final int INTENT_HALLING = 6;

    /**
     * 首页我的
     */
    public static final int INTENT_INDEX_MINE = 7;

    /**
     * 服务订单详情
     */
    public static final int INTENT_SERVICE_ORDER_DETAIL = 8;


}
