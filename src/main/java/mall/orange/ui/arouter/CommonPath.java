/*
 * Collects the ARouter route paths of the app's pages as string constants, so the code that
 * navigates and the page that registers use the same literal. Fields of an annotation type are
 * implicitly public static final, and SOURCE retention drops the annotation itself at compile time
 * while the constants are inlined where used. Each path has at least two segments, and by default
 * ARouter takes the first segment as the route group.
 */
package mall.orange.ui.arouter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * ARouter
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CommonPath {

    /**
     * Nested types in an annotation are implicitly public and static, but GUIDE_BASE is private,
     * so only code inside Guide can read it.
     */
    class Guide {
        /**
         * 共通的路由前缀
         */
        private static final String GUIDE_BASE = "/page/index/guide";
    }

    /**
     * 首页
     */
    String HOME = "/main/home";
    /**
     * 扫码界面
     */
    String SCANNER = "/common/scanner";
    /**
     * 公用的webview界面
     */
    String WEBVIEW = "/common/webview/webview";

    /**
     * Shares the "/mine/order" prefix with ORDER_LIST, while ORDER_REMARK below sits under
     * "/home/order".
     */
    String ORDER_DETAIL = "/mine/order/detail";
    /**
     * 订单列表
     *  全部/待付款/待发货/待收货/待评价/售后
     */
    String ORDER_LIST = "/mine/order/list";
    /**
     * 订单提交备注信息界面
     */
    String ORDER_REMARK = "/home/order/remark";
    /**
     * 福利券列表
     */
    String LUCK_LIST = "/mine/luck/list";
    /**
     * 商品详情
     */
    String GOOD_DETAIL = "/home/good/detail";
    /**
     * 分享平台选择
     */
    String SHARE_PLATFORM = "/home/good/share";
    /**
     * 登录页面
     */
    String LOGIN_PASSWORD = "/login/phone_password";

    /**
     * 微信登录
     */
    String LOGIN_WX = "/mine/login/wx";
    /**
     * Pdf预览页
     */
    String PDF_PREVIEW = "/pdf/preview";

    /**
     * Its group is "home_self", which differs from PAY_SUCCESS in the "home" group.
     */
    String PAY = "/home_self/order_self/self_pay";
    /**
     * 支付结果界面
     */
    String PAY_SUCCESS = "/home/order/pay_success";
    /**
     * 评价发表界面
     */
    String SERVICE_COMMENT_ADD = "/home/order/service/comment_add";

    String MINE_COUPON = "/mine/coupon/list";

    /**
     * 积分手表售卖页面
     */
    String MINE_JF_STORE = "/mine/jf/store";
    /**
     * 我的积分手表页面
     */
    String MINE_JF_WATCH = "/mine/jf";

    /**
     * Shares "/mine/order/fw" with ORDER_FW_DETAIL, while ORDER_FW_FIX sits in the "order" group.
     */
    String ORDER_FW_LIST = "/mine/order/fw/list";
    /**
     * 顺丰小哥信息录入页面
     */
    String MINE_SF_INFO_DA = "/minesf/sfz/datasf";
    /**
     * 提现
     */
    String MINE_PAY_PAY = "/mine/pay/pay/withdraw";

    /**
     * 商品搜索界面
     */
    String GOOD_SEARCH = "/home/search/good";

    /**
     * 商品搜索结果界面
     */
    String GOOD_SEARCH_RESULT = "/home/search/good/result";

    String ORDER_COUPON_CHOOSE = "/home/order/coupon_choose";

    /**
     * Only route in the "store" group.
     */
    String STORE_CREATE_HALL_LIST = "/store/service/hall_list";

    String ADDRESS_MAP_CATE = "/home/address/map/category";

    /**
     * Only route in the "map" group.
     */
    String MAP_NAVIGATION = "/map/navigation";
    /**
     * 添加收货地址
     */
    String ADDRESS_ADD = "/home/address/add";
    /**
     * 添加外置购地址位置
     */
    String ADDRESS_WZG_ADD = "/home/address/wzg/add";

    /**
     * 播放视频界面
     */
    String PLAY_VIDEO = "/common/play/video";

    String FRIEND_PAY = "/friend/pay";

    /**
     *购物车界面
     */
    String SHOP_CART = "/home/shop_cart";
    /**
     * 优惠券
     */
    String COUPON_CENTER = "/mine/coupon/center";

    /**
     * 修理单列表
     */
    String ORDER_FW_FIX = "/order/fw/fix";

    /**
     * 维修服务单手机客户端详情
     */
    String ORDER_FW_DETAIL = "/mine/order/fw/detail";

    /**
     * 用户修理预约单地址
     */
    String ADDRESS_LIST = "/mine/address/list";

    /**
     * 用户提现
     */
    String MINE_WITHDRAW_ACCOUNT = "/mine/pay/withdraw/account";

    String CONFIG_SORT = "/home/config/sort";

    /**
     * Its group is "mine2", separate from the "/mine" routes above.
     */
    String MINE_COMMENT_CENTER = "/mine2/comment/center";
}
