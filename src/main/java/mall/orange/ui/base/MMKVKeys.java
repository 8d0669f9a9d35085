/*
 * Names the keys under which settings, user data and server config are stored in MMKV, as string
 * constants in a SOURCE-retained annotation type. The stored key is the string value, not the
 * field name: USER_TOKEN saves under "access_token". So renaming a field is harmless, but changing
 * a value leaves earlier data under the old key.
 */
package mall.orange.ui.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MMKVKeys {

    /**
     * 同意隐私政策
     */
    String AGREE_PRIVACY = "agree_privacy";
    /**
     * 首页保存的地址的经纬度
     */
    String CHOOSE_LNT = "lnt_choose";
    /**
     * Paired with CHOOSE_LNT for the saved latitude and longitude.
     */
    String CHOOSE_LAT = "lat_choose";
    /**
     * 商品分享显示样式
     */
    String SHARE_TYPE = "share_type";
    /**
     * 推送的 cid
     */
    String JPUSH_CID = "jpush_cid";
    /**
     * 首页定位权限标识
     */
    String HOME_LOCATION_PERMISSION = "home_location_permission";
    String IS_NOTIFY_FLOAT_TOP = "is_notify_float_top";
    /**
     * "appId" and "appSecret" carry no suffix or prefix and use camel case, unlike most keys here.
     */
    String CONFIG_APPID = "appId";
    String CONFIG_APPSECRET = "appSecret";


    String USER_PHONE = "user_phone";
    /**
     * token验证错误后登录
     */
    String TOKEN_INVALIDATION_LOGIN = "invalidation_login";
    /**
     * 调用H5的域名地址
     */
    String H5_DOMAIN = "h5_domain";
    /**
     * 客服微信号
     */
    String KEFU_WS = "kefu_str";
    String KEFU_ADDRESS = "address_str";
    String SERVICE_ADDRESS_ID = "service_address_id";
    /**
     * 用户登录token
     */
    String USER_TOKEN = "access_token";
    /**
     * banner 轮播是否自动轮播
     */
    String CONFIG_BANNER_AUTO_PLAY = "banner_auto_play";
    /**
     * 用户头像
     */
    String USER_AVATAR = "user_avatar";
    /**
     * 用户昵称
     */
    String USER_NICKNAME = "user_nickname";
    /**
     * 登录的是顺丰小哥还是用户
     */
    String USER_TYPE = "user_type";
    /**
     * 租赁保险需要显示的文本
     */
    String INSURANCE_MESSAGE = "insurance_message";
    /**
     * 用户ID
     */
    String USER_ID = "user_id";

    String SHOW_STORE_FINAL = "show_store_final";
    /**
     * WX_MINI_TYPE and WX_USERNAME keep upper-case values, unlike the lower-case keys elsewhere.
     */
    String WX_MINI_TYPE = "WX_MINI_TYPE";
    /**
     * 微信小程序名称
     */
    String WX_USERNAME = "WX_USERNAME";
    /**
     * boolean 类型
     * 是否开启门店
     */
    String SHOW_STORE = "show_store";
}
