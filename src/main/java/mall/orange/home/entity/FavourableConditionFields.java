package mall.orange.home.entity;

/**
 * Keys for the fields of a discount condition entry.
 */
public enum FavourableConditionFields {
    MINUS_PRICE,//优惠金额
    CONDITION,//满足条件
    MAX,//数量
    END_TIME,//过期时间
}
