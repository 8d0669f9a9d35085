package mall.orange.home.entity;

/**
 * Tags a coupon list with the screen or state it is shown for.
 */
public enum CouponType {
    TYPE_INDEX,//优惠劵、大额折扣
    TYPE_ORDER,//订单页面优惠折扣
    TYPE_MINE_UNDO,//未领取的
    TYPE_MINE_DOING,//已领取的
    TYPE_MINE_DONE,//已使用的
    TYPE_MINE,//我的优惠劵
    TYPE_EXCHANGE_FREE_UNDO,//已失效的
    TYPE_EXCHANGE_FREE_DOING,//有效的
    TYPE_EXCHANGE_FREE_DONE,//使用的
    TYPE_INDEX_EXCHANGE_FREE,   //首页兑换返现
    TYPE_GOOD_DETAIL_EXCHANGE_FREE,//商品详情兑换返现
    TYPE_GOOD_DETAIL_COUPON,//商品详情的优惠劵
    TYPE_NEW_PEOPLE,//新人领取现金
    TYPE_COUPON_CENTER//优惠券中心
}
