/*
 * Describes one request to the order-detail endpoint and the shape of its reply. The outer class
 * carries an order id, an order number and an optional integer flag, each stored by a chained
 * setter before the object goes to EasyHttp, which takes the endpoint path from getApi. The nested
 * Bean tree is what Gson fills from the response JSON. Bean holds one object per section of the
 * reply (order, contract, worker, serve, money) plus three lists, and each section is its own
 * static class of plain getters and setters. Nothing here computes a value: every getter returns
 * its field as Gson left it, so absent keys show up as null objects or zero numbers.
 */
package mall.orange.home.api;

import com.google.gson.annotations.SerializedName;
import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * The fields are the request parameters. Each setter stores one value and returns this, so calls
 * chain, for example new OrderFwDetailApi().setOrder_id(id).setOrder_sn(sn).
 */
public class OrderFwDetailApi implements IRequestApi {
    /**
     * The order id is kept as a String, and the setter stores it as given, with no check for null
     * or empty.
     */
    private String order_id;//订单id
    private String order_sn;//订单编号
    /**
     * A boxed Integer that starts at null, so unlike an int it has a distinct "not set" state
     * until setIs_return_eva_tag is called. Passing null to that setter clears it again.
     */
    private Integer is_return_eva_tag = null;

    public OrderFwDetailApi setOrder_id(String order_id) {
        this.order_id = order_id;
        return this;
    }

    public OrderFwDetailApi setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
        return this;
    }

    public OrderFwDetailApi setIs_return_eva_tag(Integer is_return_eva_tag) {
        this.is_return_eva_tag = is_return_eva_tag;
        return this;
    }

    @Override
    public String getApi() {
        // Only the relative path is returned here; EasyHttp joins it with the server address
        // configured for the request.
        return "v1/srv-order/detail";
    }

    /**
     * The root of the parsed reply. Gson writes these fields directly by reflection, matching JSON
     * keys to field names, so the setters are not needed for parsing, and renaming a field changes
     * which key it reads. A section missing from the JSON stays null, so callers must null-check
     * getOrder(), getMoney() and the others before use.
     */
    public static class Bean {

        private OrderBean order;
        private ContractBean contract;
        private WorkerBean worker;
        private ServeBean serve;
        /**
         * Null unless the reply contains a money object.
         */
        private MoneyBean money;
        /**
         * Integer codes exactly as the server sends them, with no mapping to meanings here. The
         * list is null when the key is absent and empty when the server sends an empty array, and
         * callers have to handle both.
         */
        private List<Integer> can_operate;
        /**
         * Gson builds each element as an Eva holding a String id and a name.
         */
        private List<Eva> eva_tag_items;
        /**
         * extends is a reserved Java word, so the field is named extendsX and this annotation
         * tells Gson to read the JSON key "extends" into it. Without the annotation the list would
         * stay null.
         */
        @SerializedName("extends")
        private List<ExtendsBean> extendsX;

        public List<Integer> getCan_operate() {
            return can_operate;
        }

        public void setCan_operate(List<Integer> can_operate) {
            this.can_operate = can_operate;
        }

        public OrderBean getOrder() {
            return order;
        }

        public void setOrder(OrderBean order) {
            this.order = order;
        }

        /**
         * Returns the list read from the "extends" key; the X suffix exists only on the Java side.
         */
        public List<ExtendsBean> getExtendsX() {
            return extendsX;
        }

        public void setExtendsX(List<ExtendsBean> extendsX) {
            this.extendsX = extendsX;
        }

        public ServeBean getServe() {
            return serve;
        }

        public void setServe(ServeBean serve) {
            this.serve = serve;
        }

        public WorkerBean getWorker() {
            return worker;
        }

        public void setWorker(WorkerBean worker) {
            this.worker = worker;
        }

        public ContractBean getContract() {
            return contract;
        }

        public void setContract(ContractBean contract) {
            this.contract = contract;
        }

        public MoneyBean getMoney() {
            return money;
        }

        public void setMoney(MoneyBean money) {
            this.money = money;
        }

        public List<Eva> getEva_tag_items() {
            return eva_tag_items;
        }

        public void setEva_tag_items(List<Eva> eva_tag_items) {
            this.eva_tag_items = eva_tag_items;
        }

        /**
         * The core order record. Numeric fields are primitive ints, so a missing or null key reads
         * back as 0 and cannot be told apart from a real 0. The time fields (send_at, take_at,
         * created_at, meet_time_str) stay as the server's text and are not parsed here.
         */
        public static class OrderBean {

            private int id;
            private String order_sn;
            private int srv_type;
            private int srv_source_type;
            private String meet_time_str;
            private String srv_code;
            /**
             * The status code and status_name arrive as separate fields, and this class never
             * derives one from the other.
             */
            private int status;
            private int is_evaluate;
            private String send_at;
            private String take_at;
            private String created_at;
            private int coupon_record_id;
            /**
             * Like status_name, this text comes from the server alongside srv_type rather than
             * being looked up from it.
             */
            private String srv_type_name;
            private String status_name;
            /**
             * An int count as sent by the server. This class fixes no unit for it and never
             * changes it after parsing.
             */
            private int left_pay_time;
            private String notice_words;

            public String getNotice_words() {
                return notice_words;
            }

            public void setNotice_words(String notice_words) {
                this.notice_words = notice_words;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }

            public int getSrv_type() {
                return srv_type;
            }

            public void setSrv_type(int srv_type) {
                this.srv_type = srv_type;
            }

            public int getSrv_source_type() {
                return srv_source_type;
            }

            public void setSrv_source_type(int srv_source_type) {
                this.srv_source_type = srv_source_type;
            }

            public String getMeet_time_str() {
                return meet_time_str;
            }

            public void setMeet_time_str(String meet_time_str) {
                this.meet_time_str = meet_time_str;
            }

            public String getSrv_code() {
                return srv_code;
            }

            public void setSrv_code(String srv_code) {
                this.srv_code = srv_code;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getIs_evaluate() {
                return is_evaluate;
            }

            public void setIs_evaluate(int is_evaluate) {
                this.is_evaluate = is_evaluate;
            }

            public String getSend_at() {
                return send_at;
            }

            public void setSend_at(String send_at) {
                this.send_at = send_at;
            }

            public String getTake_at() {
                return take_at;
            }

            public void setTake_at(String take_at) {
                this.take_at = take_at;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public int getCoupon_record_id() {
                return coupon_record_id;
            }

            public void setCoupon_record_id(int coupon_record_id) {
                this.coupon_record_id = coupon_record_id;
            }

            public String getSrv_type_name() {
                return srv_type_name;
            }

            public void setSrv_type_name(String srv_type_name) {
                this.srv_type_name = srv_type_name;
            }

            public String getStatus_name() {
                return status_name;
            }

            public void setStatus_name(String status_name) {
                this.status_name = status_name;
            }

            public int getLeft_pay_time() {
                return left_pay_time;
            }

            public void setLeft_pay_time(int left_pay_time) {
                this.left_pay_time = left_pay_time;
            }
        }

        /**
         * One entry of the "extends" list: a goods id and a sku with title, name, thumbnail and
         * two prices. Prices stay as the Strings Gson read, so comparing or summing them needs
         * parsing first. The ids are ints and read 0 when missing.
         */
        public static class ExtendsBean {

            private int id;
            private int goods_id;
            private String goods_title;
            private int sku_id;
            private String sku_name;
            private String sku_thumb;
            private String show_price;
            private String cost_price;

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

            public String getShow_price() {
                return show_price;
            }

            public void setShow_price(String show_price) {
                this.show_price = show_price;
            }

            public String getCost_price() {
                return cost_price;
            }

            public void setCost_price(String cost_price) {
                this.cost_price = cost_price;
            }
        }

        /**
         * Service details of the order: receiver contact data, messages and remarks, and two
         * meet-time strings. Only receiver_gender is numeric (an int, 0 when absent); every other
         * field is text that stays null when its key is missing. order_sn here is separate from
         * OrderBean's order_sn and is filled only from this section of the JSON.
         */
        public static class ServeBean {

            private String order_sn;
            private String receiver_address;
            private String receiver_full_address;
            private String meet_time_str;
            private String receiver_name;
            private int receiver_gender;
            private String receiver_phone;
            private String buyer_msg;
            private String worker_remark;
            private String remark;
            private String receiver_alias;
            private String meet_time_str2;

            public String getOrder_sn() {
                return order_sn;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }

            public String getReceiver_address() {
                return receiver_address;
            }

            public void setReceiver_address(String receiver_address) {
                this.receiver_address = receiver_address;
            }

            public String getReceiver_full_address() {
                return receiver_full_address;
            }

            public void setReceiver_full_address(String receiver_full_address) {
                this.receiver_full_address = receiver_full_address;
            }

            public String getMeet_time_str() {
                return meet_time_str;
            }

            public void setMeet_time_str(String meet_time_str) {
                this.meet_time_str = meet_time_str;
            }

            public String getReceiver_name() {
                return receiver_name;
            }

            public void setReceiver_name(String receiver_name) {
                this.receiver_name = receiver_name;
            }

            public int getReceiver_gender() {
                return receiver_gender;
            }

            public void setReceiver_gender(int receiver_gender) {
                this.receiver_gender = receiver_gender;
            }

            public String getReceiver_phone() {
                return receiver_phone;
            }

            public void setReceiver_phone(String receiver_phone) {
                this.receiver_phone = receiver_phone;
            }

            public String getBuyer_msg() {
                return buyer_msg;
            }

            public void setBuyer_msg(String buyer_msg) {
                this.buyer_msg = buyer_msg;
            }

            public String getWorker_remark() {
                return worker_remark;
            }

            public void setWorker_remark(String worker_remark) {
                this.worker_remark = worker_remark;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getReceiver_alias() {
                return receiver_alias;
            }

            public void setReceiver_alias(String receiver_alias) {
                this.receiver_alias = receiver_alias;
            }

            public String getMeet_time_str2() {
                return meet_time_str2;
            }

            public void setMeet_time_str2(String meet_time_str2) {
                this.meet_time_str2 = meet_time_str2;
            }
        }

        /**
         * has_detail is a boxed Integer, so getHas_detail returns null when the key is absent.
         * Comparing it with == against an int unboxes it and throws NullPointerException in that
         * case, so compare with equals or null-check it first.
         */
        public static class WorkerBean {

            private Integer has_detail;
            private String worker_name;
            private String worker_phone;
            private String worker_avatar;
            /**
             * work_id is a String, unlike the int ids used elsewhere in this reply.
             */
            private String work_id;

            public String getWork_id() {
                return work_id;
            }

            public void setWork_id(String work_id) {
                this.work_id = work_id;
            }

            public Integer getHas_detail() {
                return has_detail;
            }

            /**
             * Takes an int and autoboxes it, so this setter can never put null back into
             * has_detail. Only Gson, or a fresh instance, leaves the field null.
             */
            public void setHas_detail(int has_detail) {
                this.has_detail = has_detail;
            }

            public String getWorker_name() {
                return worker_name;
            }

            public void setWorker_name(String worker_name) {
                this.worker_name = worker_name;
            }

            public String getWorker_phone() {
                return worker_phone;
            }

            public void setWorker_phone(String worker_phone) {
                this.worker_phone = worker_phone;
            }

            public String getWorker_avatar() {
                return worker_avatar;
            }

            public void setWorker_avatar(String worker_avatar) {
                this.worker_avatar = worker_avatar;
            }
        }

        /**
         * Fees come in two numbered groups, _1 and _2. Each group has a total, coupon and actual
         * fee, a pay fee, a pay type code and that code's display name. There are also ungrouped
         * actual, deduct and refund fees and a pay_method code. Every amount is a String and every
         * code an int, so nothing here adds, subtracts or checks that the parts agree.
         */
        public static class MoneyBean {

            /**
             * This actual_fee is a separate field from actual_fee_1 and actual_fee_2, and nothing
             * in this class links the three values.
             */
            private String actual_fee;
            private String deduct_fee;
            private String total_fee_2;
            private String coupon_fee_2;
            private String actual_fee_2;
            private String pay_fee_1;
            private int pay_type_1;
            private String pay_type_name_1;
            private String total_fee_1;
            private String coupon_fee_1;
            private String actual_fee_1;
            private String pay_fee_2;
            private int pay_type_2;
            private String pay_type_name_2;
            private String refund_fee;
            /**
             * An int code with no meaning assigned here; it reads 0 when the reply omits it.
             */
            private int pay_method;


            public String getActual_fee() {
                return actual_fee;
            }

            public void setActual_fee(String actual_fee) {
                this.actual_fee = actual_fee;
            }

            public String getDeduct_fee() {
                return deduct_fee;
            }

            public void setDeduct_fee(String deduct_fee) {
                this.deduct_fee = deduct_fee;
            }

            public String getTotal_fee_1() {
                return total_fee_1;
            }

            public void setTotal_fee_1(String total_fee_1) {
                this.total_fee_1 = total_fee_1;
            }

            public String getCoupon_fee_1() {
                return coupon_fee_1;
            }

            public void setCoupon_fee_1(String coupon_fee_1) {
                this.coupon_fee_1 = coupon_fee_1;
            }

            public String getActual_fee_1() {
                return actual_fee_1;
            }

            public void setActual_fee_1(String actual_fee_1) {
                this.actual_fee_1 = actual_fee_1;
            }

            public String getPay_fee_1() {
                return pay_fee_1;
            }

            public void setPay_fee_1(String pay_fee_1) {
                this.pay_fee_1 = pay_fee_1;
            }

            public int getPay_type_1() {
                return pay_type_1;
            }

            public void setPay_type_1(int pay_type_1) {
                this.pay_type_1 = pay_type_1;
            }

            public String getPay_type_name_1() {
                return pay_type_name_1;
            }

            public void setPay_type_name_1(String pay_type_name_1) {
                this.pay_type_name_1 = pay_type_name_1;
            }

            public String getTotal_fee_2() {
                return total_fee_2;
            }

            public void setTotal_fee_2(String total_fee_2) {
                this.total_fee_2 = total_fee_2;
            }

            public String getCoupon_fee_2() {
                return coupon_fee_2;
            }

            public void setCoupon_fee_2(String coupon_fee_2) {
                this.coupon_fee_2 = coupon_fee_2;
            }

            public String getActual_fee_2() {
                return actual_fee_2;
            }

            public void setActual_fee_2(String actual_fee_2) {
                this.actual_fee_2 = actual_fee_2;
            }

            public String getPay_fee_2() {
                return pay_fee_2;
            }

            public void setPay_fee_2(String pay_fee_2) {
                this.pay_fee_2 = pay_fee_2;
            }

            public int getPay_type_2() {
                return pay_type_2;
            }

            public void setPay_type_2(int pay_type_2) {
                this.pay_type_2 = pay_type_2;
            }

            public String getPay_type_name_2() {
                return pay_type_name_2;
            }

            public void setPay_type_name_2(String pay_type_name_2) {
                this.pay_type_name_2 = pay_type_name_2;
            }

            public String getRefund_fee() {
                return refund_fee;
            }

            public void setRefund_fee(String refund_fee) {
                this.refund_fee = refund_fee;
            }

            public int getPay_method() {
                return pay_method;
            }

            public void setPay_method(int pay_method) {
                this.pay_method = pay_method;
            }
        }

        /**
         * Has no fields, so Gson consumes the contract object but keeps none of its keys.
         * getContract only tells whether the section was present and non-null.
         */
        public static class ContractBean {

        }

        /**
         * An element of eva_tag_items. Its id is a String, so a numeric id in the JSON is stored
         * in its text form.
         */
        public static class Eva {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
