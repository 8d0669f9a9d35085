/*
 * Defines the string action keys that event senders and receivers compare to tell message events
 * apart; for example, BrowserFragment checks incoming events against LOGIN_SUCCESS, SAVE_64 and
 * SCANNER_SUCCESS. Members of an annotation type are implicitly public static final. These members
 * are compile-time constants, so their values are inlined into the code that uses them.
 */
package mall.orange.ui.eventbus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention makes the compiler discard the annotation itself. The constants stay usable
 * because callers hold copies of their values, not references to this type.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface EventBusAction {
    String LOGIN_SUCCESS ="login_success";
    String SAVE_64 ="save_64";
    String SCANNER_SUCCESS ="scanner_success";
    String ACTIVITY_ADDRESS ="activity_address";
    String ACTIVITY_POP ="activity_pop";
    String HOME_CLICK ="home_click";
    String HOME_INDEX ="home_index";
    String UPDATE_LAT_LNT="update_lat_lnt";
    /**
     * Receivers compare only the string value and never the constant's name, so this key matches
     * "update_main_lat_lnt". A new constant must use a value no other key uses, or receivers
     * cannot tell the two actions apart.
     */
    String UPDATE_FAIL_LAT_LNT="update_main_lat_lnt";
    String CART_NUMBER="cart_number";
    String BACKGROUND_TO_FOREGROUND="background_to_foreground";
    String FOREGROUND_TO_BACKGROUND="foreground_to_background";
    String LOGIN_CLOSE_CODE="login_close_code";
    String LOGIN_CLOSE_PASSWORD="login_close_password";
    String LOGIN_CLOSE_WX="login_close_wx";
    String PAY_SUCCESS="pay_success";
    String NOTICE_NOT_CLOSE="notice_not_close";
    String ADDRESS_ADD="address_add";
    String UPDATE_NUMBER_INT="update_number_int";
    String CART_GOOD_CLEARING="cart_good_clearing";
    String GOOD_DETAIL_DOWN_PICTURE="good_detail_down_picture";
    String GOOD_DETAIL_DOWN_VIDEO="good_detail_down_video";
    String SHOP_CART_ALL_CHANGE="good_cart_cancel_all";
    String SHOP_CART_SKU_RESELECTED="shop_cart_sku_reselected";
    String GOOD_SHOW_SKU="good_show_sku";
    String SIGN_NAME_FINISH="sign_name_finish";
    String GOOD_DETAIL_SKU_SELECT="good_detail_sku_select";
    String SERVICE_COMMENT_TAG="service_comment_tag";
    String SERVICE_COMMENT_COMPLETE="service_comment_complete";
    String SERVICE_ADDRESS_CREATE="service_address_create";
    String GO_TO_HALLING="go_to_halling";
    String LOGIN_OUT="login_out";
    String GOOD_DETAIL_SKU_UNSELECT="good_detail_sku_unselect";
    String ACTION_SUBMIT_GO="action_submit_go";
    String TOKEN_INVI="token_invi";
    String REFRESH_AVATAR_NAME="refresh_avatar_name";
    String PAY_DIALOG_ORDER_DETAIL="pay_dialog_order_detail";
    String ADDRESS_CHOOSE="address_choose";
    String USER_PRE_COMMIT_SF="user_pre_commit_sf";
    String RANK_MONTH="rank_month";
    String HOME_STORE_CHANGE="home_store_change";
    String ORDER_COUPON_SELECTED="order_coupon_selected";
    String ORDER_TIME_OUT="order_time_out";
    String STORE_TEAM_TYPE_CHANGE="store_team_type_change";
    String LOGOUT_WEBVIEW="logout_webview";
    String ORDER_LIST_KEYWORD="order_list_keyword";
    String ADDRESS_MAP_CHOOSE_TIP="address_map_tip";
    String STORE_UP_APPLY="store_up_apply";
    String SHOP_BUDGE_REFRESH="shop_budge_refresh";
    String LOGIN_MEMBER_TYPE_UPDATE="update_member_ok";
    String ORDER_DETAIL_DELETE="order_detail_delete";
}
