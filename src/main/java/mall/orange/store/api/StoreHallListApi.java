/*
 * Pages through the service-order hall. It sends page, page_size, location, sort field and order,
 * and a status filter. The Bean returns hall items, and each item has a nested list of goods lines
 * taken from the JSON "extends" array. Both list getters return an empty list instead of null, so
 * callers can iterate without checks. Scalar fields left out of the JSON keep their Java defaults:
 * 0 for ints, null for Strings and for the boxed distance.
 */
package mall.orange.store.api;

import com.google.gson.annotations.SerializedName;
import com.hjq.http.config.IRequestApi;

import java.util.ArrayList;
import java.util.List;

public class StoreHallListApi implements IRequestApi {



    /**
     * The first request fetches page 1 with 10 rows unless it is overridden.
     */
    private  int page=1;
    private  int page_size=10;
    /**
     * Coordinates are sent as strings and stay null unless they are set.
     */
    String lng;
    String lat;
    String sort_field;
    String sort_order;
    /**
     * Defaults to 0 when setStatus is not called.
     */
    int status;
    public StoreHallListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public StoreHallListApi setPage_size(int page_size) {
        this.page_size = page_size;
        return this;
    }

    public StoreHallListApi setLng(String lng) {
        this.lng = lng;
        return this;
    }

    public StoreHallListApi setLat(String lat) {
        this.lat = lat;
        return this;
    }

    public StoreHallListApi setSort_order(String sort_order) {
        this.sort_order = sort_order;
        return this;
    }

    public StoreHallListApi setSort_field(String sort_field) {
        this.sort_field = sort_field;
        return this;
    }

    public StoreHallListApi setStatus(int status) {
        this.status = status;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/srv-order/order-hall-list";
    }


    public static class Bean {

        private List<ItemsBean> items;


        /**
         * When items is null this returns a fresh list on every call, so adding to the returned
         * list does not store anything in the bean.
         */
        public List<ItemsBean> getItems() {
            return items==null?new ArrayList<>():items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * One hall entry. The hall_id and order_id pair is what StoreHallingGetApi needs to grab
         * it.
         */
        public static class ItemsBean {


            private int hall_id;
            private int hall_status;
            private String created_at;

            private String receiver_address;
            private String receiver_full_address;
            private String receiver_lng;
            private String receiver_lat;
            private String meet_time_str;
            private String buyer_msg;
            private String hall_status_name;
            private int show_distance;
            /**
             * Fee kept as a string and shown as received; pay_method is an int code.
             */
            private String actual_fee;
            private int pay_method;
            public void setActual_fee(String actual_fee) {
                this.actual_fee = actual_fee;
            }
            public String getActual_fee() {
                return actual_fee;
            }
            public void setPay_method(int pay_method) {
                this.pay_method = pay_method;
            }
            public int getPay_method() {
                return pay_method;
            }

            public int getHall_id() {
                return hall_id;
            }

            public void setHall_id(int hall_id) {
                this.hall_id = hall_id;
            }

            public int getHall_status() {
                return hall_status;
            }

            public void setHall_status(int hall_status) {
                this.hall_status = hall_status;
            }

            public int getOrder_id() {
                return order_id;
            }

            public void setOrder_id(int order_id) {
                this.order_id = order_id;
            }

            public int getSrv_type() {
                return srv_type;
            }

            public void setSrv_type(int srv_type) {
                this.srv_type = srv_type;
            }

            /**
             * Declared after their accessors; field order has no effect on Gson mapping or on
             * access.
             */
            private int order_id;
            private int srv_type;

            public String getReceiver_address() {
                return receiver_address;
            }

            public void setReceiver_address(String receiver_address) {
                this.receiver_address = receiver_address;
            }

            public String getReceiver_house_no() {
                return receiver_house_no;
            }

            public void setReceiver_house_no(String receiver_house_no) {
                this.receiver_house_no = receiver_house_no;
            }

            /**
             * Also read from the JSON even though it is declared after its getter and setter.
             */
            private String receiver_house_no;



            public String getReceiver_full_address() {
                return receiver_full_address;
            }

            public void setReceiver_full_address(String receiver_full_address) {
                this.receiver_full_address = receiver_full_address;
            }

            public String getReceiver_lng() {
                return receiver_lng;
            }

            public void setReceiver_lng(String receiver_lng) {
                this.receiver_lng = receiver_lng;
            }

            public String getReceiver_lat() {
                return receiver_lat;
            }

            public void setReceiver_lat(String receiver_lat) {
                this.receiver_lat = receiver_lat;
            }

            public String getMeet_time_str() {
                return meet_time_str;
            }

            public void setMeet_time_str(String meet_time_str) {
                this.meet_time_str = meet_time_str;
            }

            public String getBuyer_msg() {
                return buyer_msg;
            }

            public void setBuyer_msg(String buyer_msg) {
                this.buyer_msg = buyer_msg;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public String getHall_status_name() {
                return hall_status_name;
            }

            public void setHall_status_name(String hall_status_name) {
                this.hall_status_name = hall_status_name;
            }

            public int getShow_distance() {
                return show_distance;
            }

            public void setShow_distance(int show_distance) {
                this.show_distance = show_distance;
            }

            /**
             * Boxed Double, so it is null when the server omits distance; unboxing it into a
             * double would throw NullPointerException.
             */
            public Double getDistance() {
                return distance;
            }

            public void setDistance(Double distance) {
                this.distance = distance;
            }

            public String getDistance_unit() {
                return distance_unit;
            }

            public void setDistance_unit(String distance_unit) {
                this.distance_unit = distance_unit;
            }

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            private Double distance;
            private String distance_unit;
            private String type_name;


            /**
             * The JSON key is the Java keyword "extends", so the annotation maps it onto a field
             * with a legal name.
             */
            @SerializedName("extends")
            List<ExtendsBean> extendsX;

            /**
             * Same null-to-empty rule as getItems: a missing "extends" key yields a new empty
             * list.
             */
            public List<ExtendsBean> getExtendsX() {
                return extendsX==null?new ArrayList<>():extendsX;
            }

            public void setExtendsX(List<ExtendsBean> extendsX) {
                this.extendsX = extendsX;
            }

            /**
             * One goods line within a hall item, holding the goods and sku ids, title, thumbnail,
             * quantity and two price strings.
             */
            public static class ExtendsBean {

                private int id;
                private int goods_id;
                private String goods_title;
                private int sku_id;
                private String sku_name;
                private String sku_thumb;
                private int nums;
                /**
                 * Both prices are strings; compare or add them only after parsing.
                 */
                private String show_price;
                private String actual_price;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getGoods_id() {
                    return goods_id;
                }

                public void setGoods_id(int goods_id) {
                    this.goods_id = goods_id;
                }

                public String getGoods_title() {
                    return goods_title;
                }

                public void setGoods_title(String goods_title) {
                    this.goods_title = goods_title;
                }

                public int getSku_id() {
                    return sku_id;
                }

                public void setSku_id(int sku_id) {
                    this.sku_id = sku_id;
                }

                public String getSku_name() {
                    return sku_name;
                }

                public void setSku_name(String sku_name) {
                    this.sku_name = sku_name;
                }

                public String getSku_thumb() {
                    return sku_thumb;
                }

                public void setSku_thumb(String sku_thumb) {
                    this.sku_thumb = sku_thumb;
                }

                public int getNums() {
                    return nums;
                }

                public void setNums(int nums) {
                    this.nums = nums;
                }

                public String getShow_price() {
                    return show_price;
                }

                public void setShow_price(String show_price) {
                    this.show_price = show_price;
                }

                public String getActual_price() {
                    return actual_price;
                }

                public void setActual_price(String actual_price) {
                    this.actual_price = actual_price;
                }
            }
        }
    }
}
