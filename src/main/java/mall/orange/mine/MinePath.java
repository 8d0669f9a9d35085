/*
 * Collects the route path strings of the mine module in one annotation type; each constant appends
 * a segment to the shared "/mine/" prefix, and screens pass them to ARouter's build to open the
 * matching page.
 */
package mall.orange.mine;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention drops the annotation itself after compilation; the String members are
 * compile-time constants, so callers get the values inlined.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface MinePath {
    /**
     * ARouter reads the first path segment as the route group, so every path below lands in the
     * "mine" group; changing this prefix moves them all.
     */
    String _GROUP = "/mine/";
    String SETTING_PERSON_INFO = _GROUP + "account/setting";

    String ABORT = _GROUP + "account/abort";

    String  LOGOUT_1 = _GROUP + "logout_1";
    String  LOGOUT_2 = _GROUP + "logout_2";
    String  LOGOUT_3 = _GROUP + "logout_3";

    String  LOGIN_PHONE = _GROUP + "login/phone";// 手机号码登录
    String  LOGIN_PHONE_PASSWORD = _GROUP + "login/phone_password_1";// 手机号码 密码登录
    String  LOGIN_BIND_PHONE = _GROUP + "login/bind_phone";// 手机号码 绑定
    String  LOGIN_CHANGE_PHONE = _GROUP + "login/change_phone";
    String  LOGIN_SETTING_PASSWORD = _GROUP + "login/setting_pwd";
    String  LOGIN_BIND_WX = _GROUP + "login/bind_wx"; // 微信 绑定
    String  MINE_SETTING = _GROUP + "setting"; // 设置
    String MINE_YE_WATCH = _GROUP + "ye";
    String MINE_JF_WATCH = _GROUP + "jf"; // 积分
    String MINE_JF_GOODS_LIST = _GROUP + "jf/goods/list";
    String MINE_JF_STORE = _GROUP + "jf/store";
    String MINE_PAY_CHARGE_WITHDRAW = _GROUP + "pay/charge/withdraw"; // 充值、提现
    String SUGGEST = _GROUP + "suggest/list";
    String SUGGEST_ADD = _GROUP + "suggest/add";
    String SUGGEST_DETAIL = _GROUP + "suggest/detail";
    String MINE_JT_WATCH = _GROUP + "jt";
    String CONVERT_WALLET = _GROUP + "convert/wallet";
    String COUPON_HISTORY = _GROUP + "coupon/history";
    String PROTOCOL_LIST = _GROUP + "protocol/list";

}
