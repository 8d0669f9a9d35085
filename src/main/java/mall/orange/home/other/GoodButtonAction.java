/*
 * Integer codes for the actions a goods-detail button can carry, such as buying, adding to cart,
 * reminding, exchanging, sold out, sharing, confirming and booking. With SOURCE retention the
 * annotation exists only at compile time, so lint can check annotated ints while compiled classes
 * keep plain ints.
 */
package mall.orange.home.other;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A constant must also be listed here, or lint flags it where this type is expected; values run 1
 * to 11 with no gaps or repeats.
 */
@IntDef({GoodButtonAction.ACTION_MEMBER_BUY_SKU, GoodButtonAction.ACTION_STORE_SKU, GoodButtonAction.ACTION_ADD_CART,
        GoodButtonAction.ACTION_PRE_REMIND, GoodButtonAction.ACTION_EXCHANGE, GoodButtonAction.ACTION_OUT,
        GoodButtonAction.ACTION_SHARE, GoodButtonAction.ACTION_MEMBER_ADD_CART_SKU, GoodButtonAction.ACTION_CART_SURE, GoodButtonAction.ACTION_SERVICE_BOOKING, GoodButtonAction.ACTION_GOOD_BUY})
@Retention(RetentionPolicy.SOURCE)
public @interface GoodButtonAction {
    int ACTION_MEMBER_BUY_SKU = 1;        //会员购买sku
    int ACTION_STORE_SKU = 2;            //免费购sku
    int ACTION_ADD_CART = 3;            //加入购物车
    int ACTION_PRE_REMIND = 4;        //预约提醒
    int ACTION_EXCHANGE = 5;        //立即兑换
    int ACTION_OUT = 6;        //已售完
    int ACTION_SHARE = 7;        //立即分享
    int ACTION_MEMBER_ADD_CART_SKU = 8;        //添加到购物车
    int ACTION_CART_SURE = 9;        //确认
    int ACTION_SERVICE_BOOKING = 10;   //服务预约
    int ACTION_GOOD_BUY=11;//商品订单购买
}
