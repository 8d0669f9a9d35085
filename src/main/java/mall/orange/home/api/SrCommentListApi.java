/*
 * Request description for the service-order review list. tab_status picks the list, type picks the
 * side (see its comment), and page and page_size page through it, each set by a chained setter.
 * The reply maps onto CommentListBean. Its items list holds one ItemsBean per order, with that
 * order's evaluation and product lines. count_map gives the counts for both tabs at once.
 */
package mall.orange.home.api;

import com.google.gson.annotations.SerializedName;
import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 服务订单评价列表（待评价 / 已评价）
 */
public class SrCommentListApi implements IRequestApi {

    /**
     * All four parameters are ints and stay 0 when their setter is not called.
     */
    private int tab_status;//列表状态
    private int type;//1 用户 2 服务人员
    private int page;
    /**
     * This is page_size with an underscore, while SfFeedBackApi uses pageSize. The field name is
     * the parameter name, so it must match what this endpoint expects.
     */
    private int page_size;

    public SrCommentListApi setTab_status(int tab_status) {
        this.tab_status = tab_status;
        return this;
    }

    public SrCommentListApi setType(int type) {
        this.type = type;
        return this;
    }

    public SrCommentListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public SrCommentListApi setPage_size(int page_size) {
        this.page_size = page_size;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/order-evaluate/server-list";
    }

    public static class CommentListBean {

        private List<ItemsBean> items;
        private CountMapBean count_map;

        public List<ItemsBean> getItems() {
            return items;
        }

        public CountMapBean getCount_map() {
            return count_map;
        }

        public static class CountMapBean {
            private int eva_num;//已评价数量
            private int wait_eva_num;//待评价数量

            public int getEva_num() {
                return eva_num;
            }

            public int getWait_eva_num() {
                return wait_eva_num;
            }
        }

        public static class ItemsBean {
            private int id;
            private String order_sn;
            private int srv_type;
            private int worker_id;
            private String created_at;
            private EvaluateBean evaluate;
            /**
             * extends is a Java keyword, so Gson's SerializedName maps that JSON key onto
             * extendsX. If the annotation value is changed, the list parses as null.
             */
            @SerializedName("extends")
            private List<ExtendsBean> extendsX;

            public int getId() {
                return id;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public int getSrv_type() {
                return srv_type;
            }

            public int getWorker_id() {
                return worker_id;
            }

            public String getCreated_at() {
                return created_at;
            }

            public EvaluateBean getEvaluate() {
                return evaluate;
            }

            public List<ExtendsBean> getExtendsX() {
                return extendsX;
            }

            public static class EvaluateBean {
                private String content;
                /**
                 * quality_star is a float, so fractional values such as 4.5 parse intact. tags are
                 * plain strings, unlike the label objects in SfFeedBackApi.
                 */
                private float quality_star;
                private List<String> tags;
                private List<MediaBean> media;

                public String getContent() {
                    return content;
                }

                public float getQuality_star() {
                    return quality_star;
                }

                public List<String> getTags() {
                    return tags;
                }

                public List<MediaBean> getMedia() {
                    return media;
                }

                /**
                 * Same shape as SfFeedBackApi's MediaBean but a separate class, so a change to one
                 * leaves the other as it is.
                 */
                public static class MediaBean {
                    private String src;
                    private String type;

                    public String getSrc() {
                        return src;
                    }

                    public String getType() {
                        return type;
                    }
                }
            }

            /**
             * One product line of the order: goods_id plus the title, SKU name, SKU image and
             * price, with the price as text.
             */
            public static class ExtendsBean {
                private int goods_id;
                private String goods_title;
                private String sku_name;
                private String sku_thumb;
                private String show_price;

                public int getGoods_id() {
                    return goods_id;
                }

                public String getGoods_title() {
                    return goods_title;
                }

                public String getSku_name() {
                    return sku_name;
                }

                public String getSku_thumb() {
                    return sku_thumb;
                }

                public String getShow_price() {
                    return show_price;
                }
            }
        }
    }
}
