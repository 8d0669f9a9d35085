/*
 * Holds the path keywords for share targets as string constants. STORE and INDEX both hold
 * "index", so the path value alone cannot tell those two apart.
 */
package mall.orange.ui.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SharePath {
    String GOOD = "goods";
    /**
     * 门店
     */
    String STORE = "index";
    String BE_STORE = "be_store";
    /**
     * 直播列表
     */
    String LIVE = "live";
    /**
     * 积分商品
     */
    String INTEGRAL = "integral";
    /**
     * 主页
     */
    String INDEX = "index";
    /**
     * 抽奖的分享
     */
    String DRAW = "draw";

    /**
     * 上门邀请
     */
    String SF_SHARE = "worker";

    /**
     * 订单分享
     */
    String ORDER = "order";

}
