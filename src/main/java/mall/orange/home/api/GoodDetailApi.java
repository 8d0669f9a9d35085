/*
 * Requests one product's detail by id and describes the reply. Bean bundles three parts: the
 * product itself (GoodsBean), the first page of feedback in FdBackApi's reply type, and the
 * spec-picker data in GoodSkuApi's GoodsBean, so one response feeds all three. GoodsBean holds
 * prices, timing, banners, and nested lists of labels, services, parameters, shared material and a
 * detail video. GoodSkuApi reuses its Labels type.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 商品详情：商品信息、轮播、参数、拍友说素材、用户反馈、详情和售后页地址、视频
 */
public class GoodDetailApi implements IRequestApi {

    /**
     * An int here, while FdBackApi takes the same product id as a String, so the id has to be
     * passed as text there.
     */
    private int id;//商品id

    public GoodDetailApi setId(int id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/goods/goods-detail";
    }

    /**
     * Has getters only, so after parsing its three parts can be read but not replaced.
     */
    public final static class Bean {

        private GoodsBean goods;
        private FdBackApi.FdGoodBean feedback;//用户反馈（第一页）
        private GoodSkuApi.Bean.GoodsBean goods_sku;//规格弹窗的数据

        public GoodsBean getGoods() {
            return goods;
        }

        public FdBackApi.FdGoodBean getFeedback() {
            return feedback;
        }

        public GoodSkuApi.Bean.GoodsBean getGoods_sku() {
            return goods_sku;
        }

        /**
         * Every field has a getter and only sku_name has a setter, so sku_name is the one value
         * code can overwrite after parsing.
         */
        public static class GoodsBean {
            private int id;
            private int type;//1 普通 4 积分
            private int common_type;//1 商品 2 服务
            private int pay_type;//1 预付金
            private String title;
            private String subtitle;
            private String thumb;
            private String share_title;
            private String share_thumb;
            /**
             * Prices arrive as strings, so the server's formatting, such as the trailing zeros in
             * 99.00, is kept as sent and no float rounding enters.
             */
            private String sell_price;
            private String show_price;
            private String show_price_chinese;
            private String sku_name;//默认规格
            /**
             * As int second counts these reach at most 2147483647, about 68 years, which bounds
             * any countdown they can express.
             */
            private int format_start_time;//距开始秒数
            private int format_end_time;//距结束秒数
            /**
             * Banner image addresses, in the order received.
             */
            private List<String> banners;
            private List<Labels> labels;
            private List<ServiceBean> service;
            private List<ParamBean> params;
            private List<MaterialBean> material_list;
            /**
             * Kept apart from material_list, so this total need not match the size of the list in
             * the reply.
             */
            private int material_count;
            private String detail_url;//详情页
            private String after_sale_url;//售后说明页
            private DetailVideoBean detail_video;
            private String shop_name;
            private String shop_info;

            public int getId() {
                return id;
            }

            public int getType() {
                return type;
            }

            public int getCommon_type() {
                return common_type;
            }

            public int getPay_type() {
                return pay_type;
            }

            public String getTitle() {
                return title;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public String getThumb() {
                return thumb;
            }

            public String getShare_title() {
                return share_title;
            }

            public String getShare_thumb() {
                return share_thumb;
            }

            public String getSell_price() {
                return sell_price;
            }

            public String getShow_price() {
                return show_price;
            }

            public String getShow_price_chinese() {
                // Returns an empty string in place of null, so callers can append or display it
                // without a null check; show_price and sell_price have no such guard and may
                // return null.
                return show_price_chinese == null ? "" : show_price_chinese;
            }

            public String getSku_name() {
                return sku_name;
            }

            public void setSku_name(String sku_name) {
                this.sku_name = sku_name;
            }

            public int getFormat_start_time() {
                return format_start_time;
            }

            public int getFormat_end_time() {
                return format_end_time;
            }

            public List<String> getBanners() {
                return banners;
            }

            public List<Labels> getLabels() {
                return labels;
            }

            public List<ServiceBean> getService() {
                return service;
            }

            public List<ParamBean> getParams() {
                return params;
            }

            public List<MaterialBean> getMaterial_list() {
                return material_list;
            }

            public int getMaterial_count() {
                return material_count;
            }

            public String getDetail_url() {
                return detail_url;
            }

            public String getAfter_sale_url() {
                return after_sale_url;
            }

            public DetailVideoBean getDetail_video() {
                return detail_video;
            }

            public String getShop_name() {
                return shop_name;
            }

            public String getShop_info() {
                return shop_info;
            }

            /**
             * Colors are plain strings passed through untouched; nothing here parses or checks
             * them.
             */
            public static class Labels {
                private String name;
                private String back_color;
                private String font_color;
                private String line_color;

                public String getName() {
                    return name;
                }

                public String getBack_color() {
                    return back_color;
                }

                public String getFont_color() {
                    return font_color;
                }

                public String getLine_color() {
                    return line_color;
                }
            }

            /**
             * One service line with a name, a description and an icon address.
             */
            public static class ServiceBean {
                private String name;
                private String description;
                private String icon;

                public String getName() {
                    return name;
                }

                public String getDescription() {
                    return description;
                }

                public String getIcon() {
                    return icon;
                }
            }

            /**
             * One key-value row of the product's parameter table, with both sides kept as text.
             */
            public static class ParamBean {
                private String key;
                private String value;

                public String getKey() {
                    return key;
                }

                public String getValue() {
                    return value;
                }
            }

            /**
             * One shared post: author nickname and avatar, the text in two forms (plain content
             * and emoji_content), a list of image addresses and at most one video address.
             */
            public static class MaterialBean {
                private String nickname;
                private String avatar;
                private String content;
                private String emoji_content;
                private List<String> img;
                private String video;

                public String getNickname() {
                    return nickname;
                }

                public String getAvatar() {
                    return avatar;
                }

                public String getContent() {
                    return content;
                }

                public String getEmoji_content() {
                    return emoji_content;
                }

                public List<String> getImg() {
                    return img;
                }

                public String getVideo() {
                    return video;
                }
            }

            /**
             * Width and height come as doubles, so their ratio, for example 720 / 1280 = 0.5625,
             * keeps its fraction instead of truncating to 0 as int division would.
             */
            public static class DetailVideoBean {
                private String url;
                private double width;
                private double height;

                public String getUrl() {
                    return url;
                }

                public double getWidth() {
                    return width;
                }

                public double getHeight() {
                    return height;
                }
            }
        }
    }
}
