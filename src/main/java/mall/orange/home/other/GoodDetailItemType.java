/*
 * Integer codes for the kinds of rows a goods-detail list can show, from banner and basic info
 * through SKU, parameters, comments, store, after-sale, video, title and feedback. Lint checks
 * annotated ints against these twelve values at compile time only.
 */
package mall.orange.home.other;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Value 5 is not assigned, so values run 1 to 4 and 6 to 13.
 */
@IntDef({GoodDetailItemType.BANNER, GoodDetailItemType.GOOD_INFO, GoodDetailItemType.GOOD_SKU,
        GoodDetailItemType.GOOD_PARAMS_SIMPLE, GoodDetailItemType.GOOD_COMMENT, GoodDetailItemType.GOOD_DETAIL,
        GoodDetailItemType.GOOD_STORE, GoodDetailItemType.GOOD_PARAMS_COMPLEX,
        GoodDetailItemType.GOOD_AFTER_SALE, GoodDetailItemType.GOOD_VIDEO, GoodDetailItemType.GOOD_TITLE,
        GoodDetailItemType.GOOD_FK})
@Retention(RetentionPolicy.SOURCE)
public @interface GoodDetailItemType {
    int BANNER = 1;        //商品头部banner
    int GOOD_INFO = 2;     //商品基本信息
    int GOOD_SKU = 3;      //商品sku信息
    int GOOD_PARAMS_SIMPLE = 4;//商品参数信息简单商品
    int GOOD_COMMENT = 6;       //商品评论
    int GOOD_DETAIL = 7;       //商品详情
    int GOOD_STORE = 8;    //商品门店信息
    int GOOD_PARAMS_COMPLEX=9;//商品参数信息复杂商品
    int GOOD_AFTER_SALE=10;//商品售后
    int GOOD_VIDEO=11;//视频
    int GOOD_TITLE=12;//title
    int GOOD_FK=13;//反馈专家意见
}
