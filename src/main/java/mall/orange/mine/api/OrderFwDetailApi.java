/*
 * Describes one request for the detail of a single service order, and the shape of the JSON reply
 * it expects. The outer object holds the order identifiers and gives the endpoint path through
 * IRequestApi.getApi, which the EasyHttp library reads when it makes the call. Gson fills the
 * nested Bean tree by reflection: each JSON key goes into the field with the same name, so field
 * names, not getter names, set the wire format. Bean splits the reply into order, serve, worker,
 * contract, money, extends and evaluation-tag sections. Each section is a plain holder with no
 * logic, so renaming a field leaves that key's value at its Java default.
 */
package mall.orange.mine.api;

import com.google.gson.annotations.SerializedName;
import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * Request object for the order-detail endpoint, plus the nested response model; a caller builds
 * one, sets one or both identifiers and passes it to the HTTP layer.
 */
public class OrderFwDetailApi implements IRequestApi {

    /**
     * The two identifiers are separate optional fields; nothing here checks that either one is
     * set, so a request with both left null is still built and sent as is.
     */
    private String order_id;
    private String order_sn;

    /**
     * Both setters return this so a caller can chain them, for example new
     * OrderFwDetailApi().setOrder_id(id).setOrder_sn(sn).
     */
    public OrderFwDetailApi setOrder_id(String order_id) {
        this.order_id = order_id;
        return this;
    }

    public OrderFwDetailApi setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
        return this;
    }

    /**
     * Relative path only; the library joins it to whatever base URL the HTTP client is configured
     * with, so no leading slash or host belongs here.
     */
    @Override
    public String getApi() {
        return "v1/srv-order/detail";
    }

    /**
     * Root of the parsed reply; a section the server leaves out stays null, so callers must
     * null-check getOrder, getServe, getWorker, getContract, getMoney and the lists before reading
     * them.
     */
    public static class Bean {
        /**
         * Integer codes the server sends for this order; this class does not read them, it only
         * passes the list through to callers.
         */
        private List<Integer> can_operate;
        private OrderBean order;
        private ServeBean serve;
        private WorkerBean worker;
        private ContractBean contract;
        private MoneyBean money;
        /**
         * Evaluation tags as id and name pairs; the JSON key must be exactly eva_tag_items for
         * Gson to fill this list.
         */
        private List<Eva> eva_tag_items;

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
         * "extends" is a Java keyword and cannot be a field name, so the field is renamed and this
         * annotation maps the JSON key back to it; removing the annotation would make Gson look
         * for a key "extendsX" and leave the list null.
         */
        @SerializedName("extends")
        private List<ExtendsBean> extendsX;

        /**
         * Accessors keep the Java-side name extendsX; only the annotation above ties it to the
         * wire key.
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
         * Visit and contact details for the service; fields and accessors are interleaved here,
         * which has no effect because Gson binds by field name, not by declaration order.
         */
        public static class ServeBean {
            /**
             * Held apart from meet_time_str below; both come straight from the server, and this
             * class derives neither one from the other.
             */
            private String meet_time_str2;
            private String order_sn;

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

            /**
             * Short and full address come as two separate keys and are kept as separate strings;
             * neither is built from the other here.
             */
            private String receiver_address;

            public String getMeet_time_str() {
                return meet_time_str;
            }

            public void setMeet_time_str(String meet_time_str) {
                this.meet_time_str = meet_time_str;
            }

            private String receiver_full_address;
            private String meet_time_str;
            private String receiver_name;
            /**
             * Primitive int, so a missing or null receiver_gender key reads as 0 instead of null.
             */
            private int receiver_gender;
            private String receiver_phone;
            private String buyer_msg;
            private String worker_remark;
            private String remark;
            private String receiver_alias;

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
         * Worker assigned to the order; every field is a string except has_detail.
         */
        public static class WorkerBean {
            private String worker_name;
            /**
             * Boxed Integer, unlike the other numeric fields in this file, so it stays null when
             * the key is absent; unboxing the getter's result into an int would then throw.
             */
            private Integer has_detail;
            private String worker_phone;
            private String worker_avatar;
            private String worker_id;

            /**
             * The accessor name drops the "er" of the field name, but Gson still fills worker_id
             * from the JSON key worker_id because it reads fields; callers must use getWork_id to
             * read it.
             */
            public String getWork_id() {
                return worker_id;
            }

            public void setWork_id(String worker_id) {
                this.worker_id = worker_id;
            }

            /**
             * Returns the boxed value, which may be null; compare with care, for example
             * Integer.valueOf(1).equals(getHas_detail()) avoids the unboxing.
             */
            public Integer getHas_detail() {
                return has_detail;
            }

            /**
             * Takes a primitive, so code that only uses this setter can never store null, though
             * Gson can still leave the field null.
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
         * Amounts for the order, mixing String fields, which keep the server's text as given, and
         * double fields, which Gson parses and which default to 0.0 when absent.
         */
        public static class MoneyBean {
            private String actual_fee;
            /**
             * Double, unlike actual_fee, so arithmetic on it needs no parsing, but a missing key
             * silently becomes 0.0 rather than null.
             */
            private double deduct_fee;
            /**
             * The suffix-1 group and the suffix-2 group below have the same shape: total, coupon,
             * actual and paid amounts, plus a numeric pay type and its display name. Each group is
             * read on its own, and this class sums nothing across them.
             */
            private String total_fee_1;
            private double coupon_fee_1;
            private String actual_fee_1;
            private String pay_fee_1;
            private int pay_type_1;
            private String pay_type_name_1;

            /**
             * Second group, parallel to the suffix-1 fields; code that handles one group usually
             * needs the matching change for the other.
             */
            private String total_fee_2;
            private double coupon_fee_2;
            private String actual_fee_2;
            private String pay_fee_2;
            private int pay_type_2;
            private String pay_type_name_2;

            /**
             * Kept as text like the other String amounts; parse it with a decimal type before
             * comparing or adding, not by string comparison.
             */
            private String refund_fee;
            /**
             * Primitive int, so 0 is both the value for a missing key and a possible real code;
             * the two cases cannot be told apart from this field.
             */
            private int pay_method;
            public String getActual_fee() {
                return actual_fee;
            }

            public void setActual_fee(String actual_fee) {
                this.actual_fee = actual_fee;
            }

            public double getDeduct_fee() {
                return deduct_fee;
            }

            public void setDeduct_fee(double deduct_fee) {
                this.deduct_fee = deduct_fee;
            }

            public String getTotal_fee_1() {
                return total_fee_1;
            }

            public void setTotal_fee_1(String total_fee_1) {
                this.total_fee_1 = total_fee_1;
            }

            public double getCoupon_fee_1() {
                return coupon_fee_1;
            }

            public void setCoupon_fee_1(double coupon_fee_1) {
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

            public double getCoupon_fee_2() {
                return coupon_fee_2;
            }

            public void setCoupon_fee_2(double coupon_fee_2) {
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
         * Contract summary; the empty-string defaults below only apply because Gson can call the
         * implicit no-argument constructor, which runs the field initializers.
         */
        public static class ContractBean {
            /**
             * Defaults to "" so that text views can show it directly when the key is missing; an
             * explicit JSON null still overwrites it with null.
             */
            private String duration = "";
            private String all_sign_at = "";
            /**
             * No default here, so unlike duration and all_sign_at this is null when the key is
             * absent.
             */
            private String url;

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public String getAll_sign_at() {
                return all_sign_at;
            }

            public void setAll_sign_at(String all_sign_at) {
                this.all_sign_at = all_sign_at;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Core order record; ints default to 0 and strings to null when their keys are missing,
         * because every field is left as Gson finds it.
         */
        public static class OrderBean {
            private String notice_words;
            private int id;
            private String order_sn;
            private int srv_type;
            private int srv_source_type;
            private String meet_time_str;
            private String srv_code;
            /**
             * Numeric status and its display text status_name come as separate keys; this class
             * does not keep them in step or map one to the other.
             */
            private int status;
            private int is_evaluate;
            private String send_at;
            private String take_at;
            private String created_at;
            private int coupon_record_id;
            private String srv_type_name;
            private String status_name;
            /**
             * Int with no unit stated in this code; it is stored exactly as received, and 0 is
             * also what a missing key yields.
             */
            private int left_pay_time;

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
         * One item in the "extends" list, with goods and SKU identity plus prices; prices stay as
         * strings in the form the server sent them.
         */
        public static class ExtendsBean {
            private int goods_id;
            private String goods_title;
            private int sku_id;
            private String sku_name;
            private String sku_thumb;
            /**
             * Display price and cost price are both plain strings; neither is checked or converted
             * here, so any formatting is the server's.
             */
            private String show_price;
            private String cost_price;
            /**
             * Item's own id, separate from goods_id and sku_id; all three are primitive ints and
             * read 0 when missing.
             */
            private int id;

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
         * Evaluation tag; the id is a String here even though other ids in this file are ints, so
         * it must not be compared with them as a number without parsing.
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
