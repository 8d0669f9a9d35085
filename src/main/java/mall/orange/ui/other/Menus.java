/*
 * Groups string keys for menu entries as members of an annotation type. Fields declared there are
 * implicitly public static final, so callers use them as plain string constants. SOURCE retention
 * drops the annotation itself at compile time, while the constants stay usable.
 */
package mall.orange.ui.other;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Menus {


    String MENU_SUGGEST = "advise"; //意见反馈

    String MENU_PRIZE = "prize"; //转盘

    String MENU_SIGN = "follow";

    String MENU_SETTING = "account"; //账户设置
    String MENU_TASK = "task"; //任务中心
    String MENU_RANK = "rank_manage"; //商户榜单
    String MENU_TEAM_MANAGE = "team_manage"; //团队管理

    String MENU_PROFIT_MANAGE = "profit_manage"; //返利管理

    String MENU_MANAGEMENT = "management";// 资金管理
    String MENU_INTEGRAL = "integral";// 积分管理
    String MENU_ORDER_MANAGE = "order_manage";//订单管理
    String MENU_ACTIVITY_REWARD = "activity_notice";//活动奖励公告
    String MENU_VERIFY_MANAGE = "verify_manage";//核销管理
    String MENU_ADDRESS = "address";//地址管理

    String MENU_SERVICE = "service";

    String MENU_REPAI = "settle";//订单结算

}
