/*
 * Groups string keys into public static nested classes, and most keys are built by appending a
 * suffix to that class's private _TAG prefix, so for example FontConfig.FONT_SIZE is
 * "font_config_size". Classes that extend CommonFields add their own keys and also expose the
 * CommonFields keys by inheritance. _TAG is private and is resolved in the class that declares
 * each field, so an inherited key keeps the CommonFields prefix: MultipleFields.ID is
 * "CommonFields_id". A nested class's fields are set when that class is first initialized, and
 * CommonFields is always initialized before any of its subclasses.
 */
package mall.orange.ui.other;

import java.io.Serializable;

//通用的数据key
public class CommonOb implements Serializable {

    /**
     * Reserved keys of the form "extendFields_N", where N is the number in the field name, so
     * EXTEND_22 is "extendFields_22" and EXTEND_93 is "extendFields_93".
     */
    public static class ExtendFields {
        //预留
        private static String _TAG = "extendFields";
        /**
         * These keys, like nearly all in this file, are public and non-final, so an assignment
         * from anywhere in the program changes the key for every later reader.
         */
        public static String EXTEND_1 = _TAG + "_1";
        public static String EXTEND_2 = _TAG + "_2";
        public static String EXTEND_3 = _TAG + "_3";
        public static String EXTEND_4 = _TAG + "_4";
        public static String EXTEND_5 = _TAG + "_5";
        public static String EXTEND_6 = _TAG + "_6";
        public static String EXTEND_7 = _TAG + "_7";
        public static String EXTEND_8 = _TAG + "_8";
        public static String EXTEND_9 = _TAG + "_9";
        public static String EXTEND_10 = _TAG + "_10";
        public static String EXTEND_11 = _TAG + "_11";
        public static String EXTEND_12 = _TAG + "_12";
        public static String EXTEND_13 = _TAG + "_13";
        public static String EXTEND_14 = _TAG + "_14";
        public static String EXTEND_15 = _TAG + "_15";
        public static String EXTEND_16 = _TAG + "_16";
        public static String EXTEND_22 = _TAG + "_22";
        public static String EXTEND_99 = _TAG + "_99";
        public static String EXTEND_98 = _TAG + "_98";
        public static String EXTEND_97 = _TAG + "_97";
        public static String EXTEND_96 = _TAG + "_96";
        public static String EXTEND_95 = _TAG + "_95";
        public static String EXTEND_94 = _TAG + "_94";
        public static String EXTEND_93 = _TAG + "_93";


    }

    /**
     * The first two keys repeat "tag", giving "config_tag_tag_t" and "config_tag_tag_b", while
     * PRICE_PRE_IFX is "config_tag_pre_fix".
     */
    public static class ConfigTab {
        /**
         * _TAG must stay declared above every field that reads it, because a static initializer
         * that reads a later-declared static field by its simple name does not compile.
         */
        private static String _TAG = "config_tag";
        //次要字体
        public static String CONFIG_TAG_T = _TAG +"_tag_t";
        //主体字体
        public static String CONFIG_TAG_B = _TAG + "_tag_b";
        //货币前缀
        public static String PRICE_PRE_IFX = _TAG + "_pre_fix";
    }

    /**
     * The only key here is "nv_tag_tag_s".
     */
    public static class NvConfig {
        private static String _TAG = "nv_tag";
        public static String CONFIG_NV_S = _TAG + "_tag_s";
    }

    public static class Share {
        private static String _TAG = "share";
        public static String SHARE_ID = _TAG + "_share_id";
        public static String SHARE_TITLE = _TAG + "_share_title";
        public static String SHARE_IMG = _TAG + "_share_img";
        public static String SHARE_CONTENT = _TAG + "_share_content";
        public static String SHARE_URL = _TAG + "_share_url";
        public static String SHARE_STATUE = _TAG + "_share_statue";
        /**
         * Unlike the other Share keys this one has no prefix, so its value is exactly
         * "template_id", which differs from CommonFields.TEMPLATE_ID ("CommonFields_template_id").
         */
        public static String SHARE_TEMPLATE = "template_id";
        public static String SHARE_BACKGROUND = _TAG + "_share_background";
        public static String SHARE_END = _TAG + "_share_end";
        public static String SHARE_CUSTOM = _TAG + "_share_custom";
        public static String SHARE_IS_SHOW_IMG = _TAG + "_share_is_show";
        public static String SHARE_BACKGROUND_COLOR = _TAG + "_share_bg_color";
        public static String SHARE_MINI_PATH = _TAG + "_share_mini_path";
    }


    /**
     * POSITION here hides CommonFields.POSITION, so ShopCartItemFields.POSITION is
     * "ShopCartItemFields_position" while CommonFields.POSITION stays "CommonFields_position".
     * Which key a caller gets depends on the class named in the access.
     */
    public static class ShopCartItemFields extends CommonFields {
        private static String _TAG = "ShopCartItemFields";
        public static String DESC = _TAG + "_desc";
        public static String COUNT = _TAG + "_count";
        public static String IS_SELECTED = _TAG + "_is_selected";
        public static String POSITION = _TAG + "_position";
        public static String PROPERTIES_ID = _TAG + "_properties_id";
        public static String SKU_ID = _TAG + "_sku_id";
        public static String ZU_NUM = _TAG + "_zu_num";
        public static String SINGLE_MIN = _TAG + "_single_min";
        public static String SINGLE_MAX = _TAG + "_single_max";
        public static String GOODS_ID = _TAG + "_goods_id";
        public static String LIMIT_MAX = _TAG + "_limit_max";
        public static String DAY_MAX = _TAG + "_day_max";
    }

    public static class AddressListFields extends CommonFields {
        /**
         * With this prefix the keys read, for example, "TeamFileds_name" and "TeamFileds_idcard",
         * so editing this one string changes every key in the class.
         */
        private static String _TAG = "TeamFileds";
        public static String NAME = _TAG + "_name";
        public static String PHONE = _TAG + "_phone";
        public static String FULL_ADDRESS = _TAG + "_full_address";
        public static String DEFAULT = _TAG + "_default";
        public static String IDCARD = _TAG + "_idcard";
        public static String ADDRESS = _TAG + "_address";
    }

    public static class IndexFields extends CommonFields {
        private static String _TAG = "IndexFields";
        public static String SUBPRICE = _TAG + "_subprice";
        public static String LASTNUMBER = _TAG + "_lastnumber";
        public static String STATUS = _TAG + "_status";
        /**
         * Hides the inherited PRICE, so IndexFields.PRICE is "IndexFields_price", a different key
         * from CommonFields.PRICE ("CommonFields_price").
         */
        public static String PRICE = _TAG + "_price";
        public static String SALE_NUMBER = _TAG + "_sale_number";
        public static String PERCENT = _TAG + "_percent";
    }

    public static class PriceShowRule extends CommonFields {
        private static String _TAG = "PriceRule";
        public static String SHOW_PRICE = _TAG + "_show_price";
        public static String SELL_PRICE = _TAG + "_sell_price";
        public static String NAME_PRICE = _TAG + "_name_show";
    }

    public static class LiveFields extends CommonFields {
        private static String _TAG = "LiveFields";
        public static String LIVE_MESSAGE_ID = _TAG + "_live_message_id";
        public static String LIVE_ROOM_TYPE = _TAG + "_room_type";
        public static String LIVE_ROOM_URL = _TAG + "_room_url";
    }

    public static class LevelInfo extends CommonFields {
        private static String _TAG = "LevelInfoFields";
        public static String LEVEL_USER_NAME = _TAG + "_user_name";
    }


    public static class GoodFields extends CommonFields {
        private static String _TAG = "GoodFields";
        /**
         * This is the only final field in the file, but it is not a compile-time constant because
         * _TAG is non-final, so it cannot be a switch case label. With no underscore after the
         * prefix, its value is "GoodFieldstotal_number".
         */
        public static final String TOTAL_NUMBER = _TAG + "total_number";
        public static String ORIGINAL_PRICE = _TAG + "_original_price";
        //是否是乐币超值享
        public static String IS_COUPON_CONVERT = _TAG + "_is_coupon_convert";
        //商城价格
        public static String SHOP_PRICE = _TAG + "_shop_price";
        //门店价格
        public static String STORE_PRICE = _TAG + "_store_price";
        public static String COLLECTED = _TAG + "_collected";
        public static String CONTENT = _TAG + "_content";
        //商品属性信息
        public static String PROPERTY = _TAG + "_property";
        public static String PARAMS = _TAG + "_params";
        //商品库存
        public static String STOCK = _TAG + "_stock";
        //同类型商品
        public static String SIMILAR = _TAG + "_similar";
        public static String LIST_LABLE = _TAG + "_list_lable";
        //商品货品总库存(所有规格)
        public static String TOTAL_STOCK = _TAG + "_total_stock";
        //商品是否设置了预约提醒订阅消息
        public static String IS_SET_SUBSCRIBE = _TAG + "_is_set_subscribe";
        public static String GOODS_SALE_TYPE = _TAG + "_goods_sale_type";
        public static String END_TIME = _TAG + "_end_time";
        public static String RANK = _TAG + "_rank";
        //分享得分配比
        public static String RATIO = _TAG + "_ratio";
        //物料需要参数
        public static String MATERIAL_DATA = _TAG + "_material_data";
        //优惠券的字段
        public static String COUPON_ID = _TAG + "coupon_id";
        /**
         * Like COUPON_ID above, IS_CREDIT and IS_BOOM join the prefix with no underscore, giving
         * "GoodFieldsis_credit" and "GoodFieldsis_boom".
         */
        public static String IS_CREDIT = _TAG + "is_credit";
        public static String IS_BOOM = _TAG + "is_boom";
        /**
         * The three avatar keys carry no prefix, so their values are the bare strings
         * "is_array_avatar", "is_array_avatar_list" and "is_array_avatar_number".
         */
        public static String IS_ARRAY_AVATAR = "is_array_avatar";
        public static String IS_ARRAY_AVATAR_LIST = "is_array_avatar_list";
        public static String IS_ARRAY_AVATAR_NUMBER = "is_array_avatar_number";
        public static String GOOD_PRICE = _TAG + "_good_price";
    }


    public static class TuanClzOpen {
        /**
         * The prefix field is named _TAG_ here, so keys come out as "TUAN_OPEN_tuan_open",
         * "TUAN_OPEN_tuan_stock" and "TUAN_OPEN_tuan_want_number".
         */
        private static String _TAG_ = "TUAN_OPEN";
        public static String TUAN_OPEN = _TAG_ + "_tuan_open";
        public static String TUAN_STOCK = _TAG_ + "_tuan_stock";
        public static String TUAN_WANT_NUMBER = _TAG_ + "_tuan_want_number";
    }

    /**
     * Base keys shared by the subclasses through inheritance. Placing this class after its
     * subclasses in the file is fine, because Java initializes a superclass's statics before a
     * subclass's static fields whatever the textual order.
     */
    public static class CommonFields {
        private static String _TAG = "CommonFields";
        //配置模块id
        public static String TEMPLATE_ID = _TAG + "_template_id";
        //id
        public static String ID = _TAG + "_id";
        //标题
        public static String TITLE = _TAG + "_title";
        //小标题
        public static String SUBTITLE = _TAG + "_subtitle";
        //文字
        public static String TEXT = _TAG + "_text";
        //链接地址
        public static String URL = _TAG + "_url";
        //标签
        public static String TAG = _TAG + "_tag";
        //价格
        public static String PRICE = _TAG + "_price";
        //时间
        public static String TIME = _TAG + "_time";
        //类型
        public static String TYPE = _TAG + "_type";
        //开始时间
        public static String TIME_START = _TAG + "_time_start";
        //结束时间
        public static String TIME_END = _TAG + "_time_end";
        //用户id
        public static String USERID = _TAG + "_userid";
        public static String LIST = _TAG + "_list";
        public static String NUMBER = _TAG + "_number";
        public static String WAY = _TAG + "_way";
        public static String ARRAY = _TAG + "_array";
        public static String POSITION = _TAG + "_position";
        public static String LIST_LIVE = _TAG + "_live_list";
        //头像
        public static String AVATAR = _TAG + "_avatar";
        //跳转类型
        public static String LINKTYPE = _TAG + "_link_type";
        //跳转参数
        public static String LINKPARAMS = _TAG + "_link_params";

    }

    public static class MultipleFields extends CommonFields {
        /**
         * Declared before _TAG but does not read it, so its value is the unprefixed "_type",
         * distinct from the inherited TYPE ("CommonFields_type").
         */
        public static String ITEM_TYPE = "_type";
        private static String _TAG = "MultipleFields";
        public static String IMAGE_URL = _TAG + "_image_url";
        public static String IMAGE_ARRAYS = _TAG + "_image_arrays";
        public static String BANNERS = _TAG + "_banners";
        public static String SPAN_SIZE = _TAG + "_span_size";
        public static String NAME = _TAG + "_name";
        public static String STATUS = _TAG + "_status";
        public static String LEFT = _TAG + "_left";
        public static String RIGHT = _TAG + "_right";
        public static String ORDER_ID = _TAG + "_order_id";
        public static String GOODS_ID = _TAG + "_goods_id";
        public static String SALE_ID = _TAG + "_sale_id";
        /**
         * Joined with no underscore after the prefix, so the value is
         * "MultipleFieldsimage_bitmap".
         */
        public static String IMAGE_BITMAP = _TAG + "image_bitmap";
        public static String USED_TAG = _TAG + "_used_tag";
        /**
         * The value is "MultipleFields_used_status_name", which shares the "_used_" segment with
         * USED_TAG ("MultipleFields_used_tag").
         */
        public static String STATUS_NAME = _TAG + "_used_status_name";
        public static String TIPS = _TAG + "_tips";
        public static String MSG = _TAG + "_msg";
        //自定义类型
        public static String COMMON_TYPE = _TAG + "_common_type";
    }

    public static class OrderItemFields extends CommonFields {
        private static String _TAG = "OrderItemFields";
        /**
         * Hides CommonFields.NUMBER, so OrderItemFields.NUMBER is "OrderItemFields_number" rather
         * than "CommonFields_number".
         */
        public static String NUMBER = _TAG + "_number";
        public static String BUYER_NAME = _TAG + "_buyer_name";
        public static String RECEIVER_NAME = _TAG + "_receiver_name";
        public static String RECEIVER_MOBILE = _TAG + "_receiver_mobile";
        public static String BUYER_NAME_TYPE = _TAG + "_buyer_name_type";
    }

    public static class FontConfig {
        private static String _TAG = "font_config";
        //位置
        public static String FONT_POSITION = _TAG + "_position";
        //字体颜色
        public static String FONT_COLOR = _TAG + "_color";
        //字体样式
        public static String FONT_BOLD = _TAG + "_bold";
        //是否有链接
        public static String FONT_LINK = _TAG + "_link";
        //字体大小
        public static String FONT_SIZE = _TAG + "_size";
        //链接文字
        public static String FONT_LINK_TEXT = _TAG + "_link_text";

    }

    /**
     * Keys use the "map_info" prefix rather than the class name, so MAP_TITLE is "map_info_title".
     */
    public static class MapConfig {
        private static String _TAG = "map_info";
        public static String MAP_TITLE = _TAG + "_title";
        public static String MAP_SERVICE_NUMBER = _TAG + "_service_number";
        public static String MAP_OTHER_TIME = _TAG + "_other_time";
    }

}
