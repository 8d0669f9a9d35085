package mall.orange.ui.util;

/**
 * 客服会话来源 (KefuDialog sn_type). 0, the value a page sends when it names none, is the plain
 * customer service entry.
 */
public class MsgCode {
    /**
     * 订单内咨询, sent together with the order id as sn_code
     */
    public static final int MSG_IN_ORDER = 1;
}
