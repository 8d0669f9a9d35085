/*
 * Defines the integer type ids of the configurable page modules, grouped into nested static
 * classes by module kind such as banner, video, image, coupon, goods and title. The ids are plain
 * int constants with no shared base, and every value shown is distinct, so they can stand side by
 * side as keys or switch labels. Most ids repeat a short category prefix and append a two-digit
 * style number, and list variants put an extra 0 before it, as Live 11101 against 111001.
 */
package mall.orange.ui.base;

public class RpDymicType {

    /**
     * 广告位 Type
     */
    public static class Banner {
        /**
         * 全屏轮播
         */
        public static final int BANNER_STYLE = 44401;
    }

    /**
     * 视频
     */
    public static class Live {
        // 2个图片加视频
        public static final int LIVE_STYLE_1 = 11101;
        // 3个视频
        public static final int LIVE_STYLE_2 = 11102;

        /**
         * List variant of the video styles: the 111 prefix, an extra 0, then the style number.
         */
        public static final int LIVE_STYLE_LIST_1 = 111001;

        public static final int LIVE_STYLE_LIST_2 = 111002;
    }


    /**
     * 图片 Type
     */
    public static class Img {
        //单图 大图
        public static final int IMG_STYLE_1 = 15151501;

        //单图 长图
        public static final int IMG_STYLE_2 = 15151502;

        //轮播图
        public static final int IMG_STYLE_3 = 15151503;


        /**
         * Ends in 00, below the single-image styles 01 to 03.
         */
        public static final int IMG_STYLE_LIST = 15151500;
    }

    /**
     * 悬浮广告
     */
    public static class Special {
        public static final int SPECIAL_STYLE_1 = 18181801;

        /**
         * Ends in 18 rather than following the 01-based numbering of this group.
         */
        public static final int SPECIAL_MAP_STYLE = 18181818;
    }

    /**
     * 公告
     */
    public static class Notice {
        public static final int NOTICE_STYLE = 16161601;
    }


    /**
     * 优惠券类型 Type
     */
    public static class Coupon {
        /**
         * Style ids 55501 to 55503; the list ids below repeat them with a 0 inserted.
         */
        public final static int COUPON_STYLE_1 = 55501;
        public final static int COUPON_STYLE_2 = 55502;
        public final static int COUPON_STYLE_3 = 55503;
        //保留
        public static final int COUPON_STYLE_LIST_1 = 555001;
        public static final int COUPON_STYLE_LIST_2 = 555002;
        public static final int COUPON_STYLE_LIST_3 = 555003;
    }
    /**
     * 自定义点击事件
     */
    public static class CustomClick {
        public static final int CUSTOMCLICK_STYLE = 21212101;
    }
    /**
     * 魔方
     */
    public static class MoFang {
        /**
         * Seven consecutive styles, 33301 to 33307.
         */
        public static final int MF_STYLE_1 = 33301;
        public static final int MF_STYLE_2 = 33302;
        public static final int MF_STYLE_3 = 33303;
        public static final int MF_STYLE_4 = 33304;
        public static final int MF_STYLE_5 = 33305;
        public static final int MF_STYLE_6 = 33306;
        public static final int MF_STYLE_7 = 33307;
    }

    /**
     * 商品 Type
     */
    public static class Goods {
        public static final int GOODS_STYLE_1 = 77701;
        public static final int GOODS_STYLE_2 = 77702;
        public static final int GOODS_STYLE_3 = 77703;
        public static final int GOODS_STYLE_4 = 77704;
        public static final int GOODS_STYLE_5 = 77705;
        public static final int GOODS_STYLE_6 = 77706;
        public static final int GOODS_STYLE_7 = 77707;
        public static final int GOODS_STYLE_8 = 77708;

        //自定义布局
        public static final int GOODS_STYLE_MORE = 7770777;

        //商品专题
        public static final int GOODS_STYLE_SUBJECT = 7770771;
        /**
         * The subject ids run from 7770771 to 7770774, with SUBJECT_1 at 7770772, so the number in
         * the name and the last digit of the value differ by one.
         */
        public static final int GOODS_STYLE_SUBJECT_1 = 7770772;
        public static final int GOODS_STYLE_SUBJECT_3 = 7770773;
        public static final int GOODS_STYLE_SUBJECT_4 = 7770774;

        //保留
        public static final int GOODS_STYLE_LIST_1 = 777000;
        /**
         * The list ids skip 777001 and 777005, and LIST_1 takes 777000.
         */
        public static final int GOODS_STYLE_LIST_2 = 777002;
        public static final int GOODS_STYLE_LIST_3 = 777003;
        public static final int GOODS_STYLE_LIST_4 = 777004;
        public static final int GOODS_STYLE_LIST_6 = 777006;
        public static final int GOODS_STYLE_LIST_7 = 777007;
        public static final int GOODS_STYLE_LIST_8 = 777008;
    }

    public static class MAGIC {
        /**
         * Does not follow the repeated-prefix pattern of the other groups.
         */
        public static final int MAGIC_1 = 202201;
    }

    /**
     * 空白行 Type
     */
    public static class Space {
        public static final int SPACE_STYLE = 14141401;
    }

    public static class Time {
        /**
         * Written in the three-digit list form, with a 0 before the style number.
         */
        public static final int TIME_STYLE_1 = 999001;
    }
    /**
     * 店铺
     */
    public static class Shoper {
        /**
         * The list variant 202020001 inserts a 0 after the 202020 prefix.
         */
        public static final int SHOPER_STYLE_1 = 20202001;
        //保留
        public static final int SHOPER_STYLE_LIST_1 = 202020001;
    }

    /**
     * nv Type
     */
    public static class Nv {
        public static final int NV_STYLE = 22201;
    }

    public static class New {
        public static final int NEW_STYLE_1 = 17171701;
    }


    /**
     * 手表
     */
    public static class Watch {
        public static final int WATCH_STYLE = 19191901;
    }



    /**
     * 板块标题 Type
     */
    public static class TiTle {
        //标题
        public static final int TITLE_STYLE = 66601;

    }

    /**
     * 商品专题  专题换商品组合 Type
     */
    public static class Special_Subject {
        /**
         * Uses the 222222 prefix, distinct from Nv's 22201 despite the shared digits.
         */
        public static final int SPECIAL_SUBJECT_STYLE_1 = 22222201;
        public static final int SPECIAL_SUBJECT_STYLE_2 = 22222202;
    }
}
