/*
 * Builds the paged order-management list request and describes its response. Each setter stores
 * one filter and returns this, so a caller chains the setters it needs before sending, and getApi
 * supplies the endpoint path. The response Bean holds a page of ItemsBean rows, a last_id, and a
 * SearchTypeMapBean. The keys that search_type accepts (order_sn, goods_title, username) also
 * appear as field names in that map.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 企业版-商圈供应商订单管理入口
 */
public class StoreOrderListApi implements IRequestApi {

    /**
     * Starts at 0. The response carries its own last_id as an Integer, which is null when the
     * server omits it. Passing that null straight into setLast_id(int) unboxes it and throws a
     * NullPointerException.
     */
    private int last_id;  //	是	0	分页查询所需参数
    /**
     * Both time bounds are plain strings in the slash-separated form the comment shows. Nothing
     * here parses them or checks their order, so a start later than the end is stored as given.
     */
    private String time_start = null;   //	否	2021/04/20	被收款时间开始			时间类型 2021/01/01
    private String time_end = null;     //	否	2021/04/22	被收款时间结束
    /**
     * Being an int, status can never be null. The "all" case is therefore expressed by the default
     * -1, not by leaving the field out. A caller who wants only unpaid orders sets 0.
     */
    private int status = -1;                //	否	0	枚举项 -1-全部 0-待支付状态 1-已支付状态 -- null或者字段不传代表全部
    /**
     * Boxed, unlike status, so it stays null until set. Calling setUser_type(null) returns it to
     * that unset state.
     */
    private Integer user_type = null;         //	否	0	对方身份 0-全部 2-下级 3-粉丝 4-供应商 5-微商
    private String search_type = null;        //	否	goods_title	搜索参数[order_sn-订单号 goods_title-商品名称  username-用户名]
    private String search_word = null;        //	否	更格式	搜索词
    /**
     * Defaults to 2, so an unconfigured request lists the category numbered 2 in the comment. The
     * listed codes jump from 4 to 9 and from 9 to 12, so they do not form a dense range and must
     * not be used as array indexes.
     */
    private int common_type = 2;  //	是	2	枚举项 0-全部 1-待收款 2-待确认 4-已完结 9-待核销 12-待制卡 13-待派单 14-用户已取消 15-供应商已取消

    /**
     * Each setter overwrites its field and returns the same instance. Calling one twice keeps only
     * the last value.
     */
    public StoreOrderListApi setCommon_type(int common_type) {
        this.common_type = common_type;
        return this;
    }

    public StoreOrderListApi setLast_id(int last_id) {
        this.last_id = last_id;
        return this;
    }

    public StoreOrderListApi setTime_start(String time_start) {
        this.time_start = time_start;
        return this;
    }

    public StoreOrderListApi setTime_end(String time_end) {
        this.time_end = time_end;
        return this;
    }

    public StoreOrderListApi setStatus(int status) {
        this.status = status;
        return this;
    }

    public StoreOrderListApi setUser_type(Integer user_type) {
        this.user_type = user_type;
        return this;
    }

    public StoreOrderListApi setSearch_type(String search_type) {
        this.search_type = search_type;
        return this;
    }

    public StoreOrderListApi setSearch_word(String search_word) {
        this.search_word = search_word;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/member-store/order-manage";
    }


    /**
     * Response for one page. getItems returns the field as is, so it can be null when the key is
     * absent, unlike the null-guarded lists in StoreServiceListApi. Check it before iterating.
     */
    public static class Bean {


        private List<ItemsBean> items;
        private Integer last_id;
        private SearchTypeMapBean search_type_map;

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public Integer getLast_id() {
            return last_id;
        }

        public void setLast_id(Integer last_id) {
            this.last_id = last_id;
        }

        public SearchTypeMapBean getSearch_type_map() {
            return search_type_map;
        }

        public void setSearch_type_map(SearchTypeMapBean search_type_map) {
            this.search_type_map = search_type_map;
        }

        /**
         * One order row. Ids and codes are Integer, so each can be null and needs a check before
         * unboxing into an int.
         */
        public static class ItemsBean {
            /**
             * id : 4
             * order_id : 2647
             * type : 2
             * uid : 0
             * to_id : 14
             * is_pay : 1
             * money : 25.00
             * real_money : 25.00
             * show_type : 2
             * created_at : 2021-05-11 08:27:01
             * status : 1
             * goods_title : bbc6折1 xxxxxxxxxxxxxxxxxx
             * user_type : 2
             * order_sn : 6163616601064106
             * actual_fee : 25.00
             * status_name : 成功
             * show_money : 25.00
             */

            private Integer id;
            private Integer order_id;
            private Integer type;
            private Integer uid;
            private Integer to_id;
            private Integer is_pay;
            /**
             * money, real_money, actual_fee and show_money are all strings, and all read 25.00 in
             * the sample. They are still separate fields, so code must not assume they are equal
             * or parse one in place of another.
             */
            private String money;
            private String real_money;
            private Integer show_type;
            private String created_at;
            /**
             * The numeric status and the status_name text arrive separately. Nothing here keeps
             * them consistent, so a display can show status_name without mapping codes itself.
             */
            private Integer status;
            private String goods_title;
            private Integer user_type;
            /**
             * order_sn is a string even though the sample is all digits. This keeps its full
             * length and any leading zeros, so it must not be converted to a number.
             */
            private String order_sn;
            private String actual_fee;
            private String status_name;
            private String show_money;
            /**
             * show_money_type, username, useravatar, goods_thumb and user_type_name have no entry
             * in the sample above. When a response lacks them, their getters return null.
             */
            private String show_money_type;
            private String username;
            private String useravatar;
            private String goods_thumb;
            private String user_type_name;

            public void setShow_money_type(String show_money_type) {
                this.show_money_type = show_money_type;
            }

            public String getShow_money_type() {
                return show_money_type;
            }

            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public Integer getOrder_id() {
                return order_id;
            }

            public void setOrder_id(Integer order_id) {
                this.order_id = order_id;
            }

            public Integer getType() {
                return type;
            }

            public void setType(Integer type) {
                this.type = type;
            }

            public Integer getUid() {
                return uid;
            }

            public void setUid(Integer uid) {
                this.uid = uid;
            }

            public Integer getTo_id() {
                return to_id;
            }

            public void setTo_id(Integer to_id) {
                this.to_id = to_id;
            }

            public Integer getIs_pay() {
                return is_pay;
            }

            public void setIs_pay(Integer is_pay) {
                this.is_pay = is_pay;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getReal_money() {
                return real_money;
            }

            public void setReal_money(String real_money) {
                this.real_money = real_money;
            }

            public Integer getShow_type() {
                return show_type;
            }

            public void setShow_type(Integer show_type) {
                this.show_type = show_type;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public Integer getStatus() {
                return status;
            }

            public void setStatus(Integer status) {
                this.status = status;
            }

            public String getGoods_title() {
                return goods_title;
            }

            public void setGoods_title(String goods_title) {
                this.goods_title = goods_title;
            }

            public Integer getUser_type() {
                return user_type;
            }

            public void setUser_type(Integer user_type) {
                this.user_type = user_type;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }

            public String getActual_fee() {
                return actual_fee;
            }

            public void setActual_fee(String actual_fee) {
                this.actual_fee = actual_fee;
            }

            public String getStatus_name() {
                return status_name;
            }

            public void setStatus_name(String status_name) {
                this.status_name = status_name;
            }

            public String getShow_money() {
                return show_money;
            }

            public void setShow_money(String show_money) {
                this.show_money = show_money;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getUseravatar() {
                return useravatar;
            }

            public void setUseravatar(String useravatar) {
                this.useravatar = useravatar;
            }

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public void setGoods_thumb(String goods_thumb) {
                this.goods_thumb = goods_thumb;
            }

            public String getUser_type_name() {
                return user_type_name;
            }

            public void setUser_type_name(String user_type_name) {
                this.user_type_name = user_type_name;
            }
        }

        /**
         * Field names are search keys, and the values are display labels, as the sample shows.
         * order_sn, goods_title and username match keys listed for the request's search_type.
         * receiver_name and user_phone do not appear in that list.
         */
        public static class SearchTypeMapBean {
            /**
             * order_sn : 订单号
             * goods_title : 商品名称
             * receiver_name : 收货人
             * user_phone : 联系方式
             * username : 供应商名称
             */

            private String order_sn;
            private String goods_title;
            private String receiver_name;
            private String user_phone;
            private String username;

            public String getOrder_sn() {
                return order_sn;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }

            public String getGoods_title() {
                return goods_title;
            }

            public void setGoods_title(String goods_title) {
                this.goods_title = goods_title;
            }

            public String getReceiver_name() {
                return receiver_name;
            }

            public void setReceiver_name(String receiver_name) {
                this.receiver_name = receiver_name;
            }

            public String getUser_phone() {
                return user_phone;
            }

            public void setUser_phone(String user_phone) {
                this.user_phone = user_phone;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }
        }
    }
}
