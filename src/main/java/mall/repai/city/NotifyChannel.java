/*
 * String identifiers for the notification channels that carry order, promotion, goods and system
 * notices.
 */
package mall.repai.city;

public class NotifyChannel {
    /**
     * 订单通知
     */
    public static final String CHANNEL_ORDER = "order";

    /**
     * 促销通知
     */
    public static final String CHANNEL_SALE = "sale";

    /**
     * 商品通知
     */
    public static final String CHANNEL_GOOD = "good";

    /**
     * 系统通知
     */
    public static final String CHANNEL_SYSTEM = "system";


}
