/*
 * Holds the route path strings for the store screens as constants of an annotation type, whose
 * fields are implicitly public, static and final. Every path is a constant expression made of the
 * shared group prefix plus a suffix, so each resolves under "/store/" and is inlined where it is
 * used. The SOURCE retention keeps the annotation itself out of class files, but this does not
 * affect the constant values.
 */
package mall.orange.store;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 路由的路径管理类
 */
@Retention(RetentionPolicy.SOURCE)
public @interface StorePath {
    /**
     * Shared prefix concatenated into every path below, so changing it moves all store routes
     * together. Its leading and trailing slashes let each suffix be appended without adding a
     * separator.
     */
    String _GROUP = "/store/";
    //    店铺管理中心
    String STORE_MANAGER = _GROUP + "manager";
//    店铺信息
    String STORE_PERSON_INFO = _GROUP+"person/info";
//    店铺24h
    String STORE_SY = _GROUP+"store/sy";
//    提现列表
    String STORE_WITHDRAW= _GROUP+"withdraw/list";
//    收益明细
    String STORE_EARNINGS_LIST = _GROUP+"earnings/list";
//    资金管理
    String STORE_MONEY_MANAGER = _GROUP +"money/manager";
//    正在处理中的商品
    String STORE_WTIHDRAWING = _GROUP +"withdrawing/list";
//    可结算的订单
    String STORE_CAN_CLEARING = _GROUP +"can/clearing";
//    结算记录
    String STORE_CLEARING_RECORD = _GROUP +"clearing/record";
//    服务商商品列表
    String STORE_APPLY_LIST = _GROUP + "apply/list";
//    服务商商品详情
    String APPLY_DETAIL = _GROUP + "apply/detail";
//    月度排行
    String STORE_RANK = _GROUP + "rank/list";
//    团队排行
    String STORE_TEAM_LIST = _GROUP + "team/list";
//    任务排行
    String STORE_TASK_LIST = _GROUP + "task/list";
//    商品历史记录
    String GOOD_HISTORY = _GROUP + "good/history";
//   弹出值班预算
    String STORE_BUDGET = _GROUP + "service/budget_list";
//    服务商服务订单
    String STORE_SERVICE_ORDER_LIST = _GROUP + "service/order_list";
//    服务区域
    String STORE_SERVICE_ADDRESS = _GROUP + "service/service_address";
//    服务商订单
    String STORE_ORDER_LIST = _GROUP + "order/list";
//    服务商订单详情
    String ORDER_DETAIL = _GROUP + "order/detail";
//    生成值班订单
    String STORE_CREATE_ORDER = _GROUP + "service/create_order";
//  生成值班订单
    String STORE_CREATE_ORDER_ID = _GROUP + "service/create_order_id";
//    生成值班订单
    String STORE_CREATE_SIGN_NAME = _GROUP + "service/create_order_sign_name";
}
