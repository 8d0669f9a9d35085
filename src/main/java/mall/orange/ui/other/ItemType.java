/*
 * Defines integer codes as static fields. The top-level ones share one flat namespace, and the
 * nested classes each start their own numbering again. Numbers are picked per feature rather than
 * from one sequence, so neighbouring names can be far apart and some names share a number. A code
 * therefore only tells items apart among the constants that one piece of code compares against.
 * Every field except GOODS_RECOMMEND_SELECT is a compile-time constant, which Java copies into
 * each caller's compiled code, so renumbering one needs every user rebuilt.
 */
package mall.orange.ui.other;

public class ItemType {
    /**
     * The first four codes run 1 to 4, and the nested Sq and Pt groups reuse 1 to 7, so an outer
     * code and a nested one only stay distinct where a caller compares against one group at a
     * time.
     */
    public static final int TEXT = 1;
    public static final int IMAGE = 2;
    public static final int TEXT_IMAGE = 3;
    public static final int BANNER = 4;
    public static final int SPLIT = 10;
    /**
     * LITTLE_SPLIT is its own code, not derived from SPLIT; no arithmetic links 101010 to 10.
     */
    public static final int LITTLE_SPLIT = 101010;
    public static final int TITLE_RECYCLERVIEW = 9;
    public static final int SINGLE_BIG_IMAGE = 6;
    public static final int SORT_RECOMMEND_TITLE = 12;
    /**
     * Unlike its neighbours this field is not final, so it is not a constant expression: it is
     * read at run time, it cannot be a case label in a switch, and any code can assign it a new
     * value.
     */
    public static int GOODS_RECOMMEND_SELECT = 124;
    public static final int FIRST_SORT_MAIN_TAB_MORE = 97;
    public static final int WONDERFUL_SUBJECT = 96;
    public static final int ARTICLE_GOODS_LIST = 500;
    public static final int INDEX_TEAM_EXPLOSIVE = 104;
    public static final int INDEX_TEAM_EXPLOSIVE_LIST = 1044;
    public static final int TOTAL_INCOME_HEADER = 103;
    public static final int RECOMMEND_INCOME_HEADER = 102;
    public static final int SERVICE_INCOME_HEADER = 99;
    public static final int SERVICE_INCOME_ITEM = 100;
    public static final int SERVICE_INCOME_MORE = 101;
    /**
     * 2227 is also GOOD_DETAIL_COMMENT_TITLE and 2229 is also BAG_GOOD_1, so each pair compares
     * equal, and a switch that lists both names of a pair as case labels does not compile.
     */
    public static final int LABEL_COUPON = 2227;
    public static final int LABEL_SUBSIDY = 2229;
    public static final int RECOMMEND_GOOD_ITEM = 2223;
    public static final int RECOMMEND_GOOD_ITEM_ADD = 2224;
    public static final int WEI_WEI_GARDEN_TREE = 1111;
    public static final int WEI_WEI_GARDEN_GET = 2222;
    public static final int WEI_WEI_Y_GARDEN_GET = 2225;
    public static final int PARAMS_TEXT_TEXT_DETAIL = 2226;
    /**
     * 603 is also PT_GOOD_PLAY, written below as 0x25b, so these two compare equal as well.
     */
    public static final int PT_ITEM_GO = 603;
    public static final int BAG_GOOD_1 = 2229;
    public static final int BAG_GOOD_2 = 2230;
    public static final int GOOD_DETAIL_COMMENT_TITLE = 2227;
    public static final int GOOD_DETAIL_VIDEO = 2228;
    /**
     * 998 is shared with MINE_STORE, just as DETIAL_MATERIAL_MORE shares 997 with MINE_ORDER.
     */
    public static final int TUAN_ALL_MEMBER_AVATAR = 998;
    public static final int AVATAR_DEEP = 7774;
    public static final int AVATAR_DEEP_TEXT = 7775;
    public static final int PING_SHOP_LIST_DOING = 2231;
    public static final int PING_SHOP_LIST_DONE = 2232;
    public static final int SERVICE_COMMENT = 113;
    public static final int SERVICE_ORDER_LIST = 114;
    public static final int SERVICE_ORDER_HEADER = 115;
    public static final int SERVICE_ORDER_CHECK = 116;
    public static final int SERVICE_RETURN_LIST = 117;
    public static final int SERVICE_ORDER_MENU = 118;
    public static final int SERVICE_ORDER_GOODS = 119;
    public static final int SERVICE_CLICK_POINT = 120;
    public static final int SPLIT_ACTIVIE = 75;
    public static final int SERVICE_LEFT_TEXT = 84;
    public static final int SERVICE_LEFT_VIDEO = 85;
    public static final int SERVICE_LEFT_IMAGE = 83;
    public static final int SERVICE_RIGHT_TEXT = 86;
    public static final int SERVICE_RIGHT_VIDEO = 88;
    public static final int SERVICE_RIGHT_IMAGE = 87;
    public static final int SERVICE_TIME = 89;
    public static final int SERVICE_LEFT_QUESTION = 91;
    public static final int ITEM_EMPTY = 90;
    public static final int MINUS_MINE = 35;
    public static final int MINUS_GOOD_TOP = 36;
    public static final int MINUS_TAB = 38;
    public static final int MINUS_ITEM = 39;

    public static final int SHOPKEEPER_TITLE = 34;
    public static final int BUY_RECOMMEND = 33;
    public static final int COMMON_CATEGORY = 32;
    public static final int COMMON_CATEGORY_LIST = 321;
    public static final int HOT_BRAND = 31;
    public static final int EXPERIENCE_GIFT = 30;

    public static final int SHOP_EMPTY_VIEW = 108;
    public static final int SHOP_HOME_HEADER = 613;
    public static final int SHOP_HOME_GOOD = 614;
    public static final int SHOP_TEAM_MEMBER = 618;
    public static final int SHOP_TEAM_STORE = 619;

    public static final int MY_SET_SERVICE = 109;
    public static final int MY_SET_WEIWEI = 123;

    public static final int DETAIL_INTEGRAL = 106;
    public static final int DETAIL_GOOD_TAG = 105;
    public static final int DETAIL_GOOD_FLOW_DESC = 107;
    public static final int DETAIL_COUNTDOWN = 51;
    public static final int DETAIL_COUNTDOWN_BARGAIN = 62;
    public static final int DETAIL_COUNTDOWN_NORMAL = 617;
    public static final int DETAIL_GOOD_INFO = 52;
    /**
     * Hex values sit among decimal ones here: 0x264 is 612, next to SHOP_HOME_HEADER at 613, and
     * DETAIL_SEND_FAST (0x267) and DETIAL_CHOOSE_COUPON (0x268) are 615 and 616, between
     * SHOP_HOME_GOOD at 614 and DETAIL_COUNTDOWN_NORMAL at 617.
     */
    public static final int COMMENT_SALE = 0x264;
    public static final int DETAIL_GOOD_INFO_KNOW = 76;
    public static final int DETAIL_GOOD_INFO_BARGAIN = 63;
    public static final int DETAIL_GOOD_LUCK_DRAW = 37;
    public static final int DETAIL_RECOMMEND_GOOD = 620;
    public static final int DETAIL_GOOD_HOME = 93;
    public static final int DETAIL_GOOD_WITHE_VIEW = 112;
    public static final int DETAIL_GOOD_MINUS_PROGRESS = 53;
    public static final int DETIAL_MINUS_ITEM = 54;
    public static final int DETIAL_MINUS_NOTE = 55;
    public static final int DETIAL_CHOOSE_STANDARD = 56;
    public static final int DETIAL_CHOOSE_PARMS = 57;
    public static final int DETIAL_CHOOSE_COUPON_TOP = 6166;
    public static final int DETIAL_CHOOSE_COUPON = 0x268;
    public static final int DETIAL_CHOOSE_MATERIAL = 110;
    public static final int DETIAL_MATERIAL_LIST = 111;
    public static final int DETIAL_MATERIAL_MORE = 997;
    public static final int DETIAL_CHOOSE_QA = 121;
    public static final int DETIAL_COMMENT = 58;
    public static final int GOOD_DETAIL_CREIT = 621;
    public static final int GOOD_DETAIL_SERVICE = 631;
    public static final int DETIAL_SHOW_MORE_DETAIL = 59;
    public static final int DETAIL_GOOD_PERSON_SHOP = 6661;

    public static final int DETAIL_GOOD_YJ_TOP = 6662;
    public static final int DETAIL_GOOD_YJ_BOTTOM = 6663;
    public static final int DETAIL_GOOD_POP_RANK = 6664;
    public static final int DETAIL_GOOD_POP_RANK_B = 66664;
    public static final int DETAIL_SEND_FAST = 0x267;
    public static final int DETIAL_GOOD_COMMENT_PEOPLE = 65;
    public static final int DETIAL_GOOD_COMMENT_TIME = 67;
    public static final int DETAIL_GOOD_COMMENT_PICTURE = 68;
    public static final int DETAIL_GOOD_COMMENT_TYPE = 69;
    public static final int DETAIL_GOOD_MEMBER = 70;
    public static final int DETAIL_GOOD_COMMENT_NULL = 71;
    public static final int VIDEO = 72;
    public static final int PICTURE = 73;

    public static final int MINE_BALANCE_TOP = 79;
    public static final int MINE_BALANCE_ITEM = 60;
    public static final int MINE_WITHDRAW_ITEM = 61;
    public static final int TEAM_MEMBER_TITLE = 80;
    public static final int MINE_TEAM_MEMBER = 81;
    /**
     * 0x52 is 82, which fills the gap between MINE_TEAM_MEMBER at 81 and SERVICE_LEFT_IMAGE at 83.
     */
    public static final int MINE_ORDER_TOP = 0x52;
    public static final int MINE_GET_TOP = 22;
    public static final int MINE_BOTTOM_ICON_TEXT = 23;
    /**
     * These MINE_ codes count down from 1000 to 995 and then 993, while MINE_PT_NEW and MINE_HELP
     * stand apart at 9999 and 9993.
     */
    public static final int MINE_HEADER_ALL = 1000;
    public static final int MINE_PT = 999;
    public static final int MINE_PT_NEW = 9999;
    public static final int MINE_STORE = 998;
    public static final int MINE_ORDER = 997;
    public static final int MINE_SERVICE = 996;
    public static final int MINE_NOTICE = 995;
    public static final int MINE_NOTICE_ACTIVITY = 993;
    public static final int MINE_HELP = 9993;
    public static final int PT_GOOD_TITLE = 600;
    /**
     * PT_GOOD_ATTACH to PT_GOOD_PERSON continue PT_GOOD_TITLE in hex as 601 to 604. The share and
     * message codes below carry on from there, so 600 to 612 form one unbroken run across these
     * groups.
     */
    public static final int PT_GOOD_ATTACH = 0x259;
    public static final int PT_GOOD_COMMON = 0x25a;
    public static final int PT_GOOD_PLAY = 0x25b;
    public static final int PT_GOOD_PERSON = 0x25c;

    /**
     * SHARE_INFO_1 repeats 0x25c, the value of PT_GOOD_PERSON, so the two compare equal.
     */
    public static final int SHARE_INFO_1 = 0x25c;
    public static final int SHARE_INFO_2 = 0x25d;

    /**
     * The six message codes run from 0x25e to 0x263, that is 606 to 611.
     */
    public static final int MESSAGE_TYPE_ORDER = 0x25e;
    public static final int MESSAGE_TYPE_SERVICE_MONEY = 0x25f;
    public static final int MESSAGE_TYPE_PEOPLE = 0x260;
    public static final int MESSAGE_TYPE_SYSTEM_TEXT = 0x261;
    public static final int MESSAGE_TYPE_SYSTEM_COUPON = 0x262;
    public static final int MESSAGE_TYPE_PROFIT = 0x263;

    public static final int VISITOR_REGISTER = 47;
    public static final int VISITOR_GUEST = 48;

    /**
     * Each nested group is a separate namespace whose values start again near 1, so
     * Sq.SQ_STYLE_BANNER equals the outer TEXT, and Pt's three styles equal the outer TEXT, IMAGE
     * and TEXT_IMAGE.
     */
    public static class Sq {
        public static final int SQ_STYLE_BANNER = 1; //轮播图
        public static final int SQ_STYLE_IMG_LIST = 2;
        public static final int SQ_STYLE_TEXT_IMG = 3;
        public static final int SQ_STYLE_GOODS = 4;  // 商品
        public static final int SQ_STYLE_SUBJECT = 5;  // 专题
        public static final int SQ_STYLE_VIDEO = 6;  // 视频
        public static final int SQ_STYLE_EMPTY = 7;  // empty
    }

    public static class Pt {
        public static final int PT_STYLE_1 = 1;
        public static final int PT_STYLE_2 = 2;
        public static final int PT_STYLE_3 = 3;
    }

    public static class WeiWei {
        public static final int WEI_REPLAY_TEXT = 9527;
        public static final int WEI_WEI_REPLAY_IMG = 9528;
    }

    /**
     * The seven Drug codes are consecutive, 43961 to 43967, in declaration order.
     */
    public static class Drug {
        public static final int DRUG_LEFT_TEXT = 43961;
        public static final int DRUG_RIGHT_TEXT = 43962;
        public static final int DRUG_SYSTEM = 43963;
        public static final int DRUG_SYSTEM_PROGRESS = 43964;
        public static final int DRUG_LEFT_INFO = 43965;
        public static final int DRUG_RIGHT_INFO = 43966;
        public static final int DRUG_LEFT_UPDATE = 43967;
    }

    public static class Rp_Tab {
        public static final int TAB_STYLE = 1008677;
    }

    /**
     * The two ReturnInfo styles, 111191 and 111192, sit above every other code here except
     * Rp_Tab.TAB_STYLE.
     */
    public static class ReturnInfo {
        public static final int INDEX_RETURN_MONEY_STYLE_1 = 111191;
        public static final int INDEX_RETURN_MONEY_STYLE_2 = 111192;
    }

    /**
     * The numbers run 70001 to 70006 in name order, so each suffix pair maps to one consecutive
     * value; for example INDEX_CONFIG_STYLE_3_1 is 70004.
     */
    public static class ConfigType {
        public static final int INDEX_CONFIG_STYLE_1 = 70001;
        public static final int INDEX_CONFIG_STYLE_2_1 = 70002;
        public static final int INDEX_CONFIG_STYLE_2_2 = 70003;
        public static final int INDEX_CONFIG_STYLE_3_1 = 70004;
        public static final int INDEX_CONFIG_STYLE_3_2 = 70005;
        public static final int INDEX_CONFIG_STYLE_3_3 = 70006;
    }
}
