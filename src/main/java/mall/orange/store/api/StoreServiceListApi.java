/*
 * Builds the paged service-order list request and describes its nested response shape. The setters
 * store page, tab and page size, returning this for chaining, and getApi supplies the endpoint
 * path. The response Bean holds a list of ServiceOrderListBean rows. Each row nests goods lines
 * (ExtendsBean), an optional contract (ContractBean) and income details (IncomeInfoBean), whose
 * TracesBean entries carry their own FieldLabelBean labels. Two of these lists are guarded by
 * their getters and the rest are returned as is, so null handling differs field by field.
 */
package mall.orange.store.api;

import com.google.gson.annotations.SerializedName;
import com.hjq.http.config.IRequestApi;

import java.util.ArrayList;
import java.util.List;

public class StoreServiceListApi implements IRequestApi {

    /**
     * page and tab_status have no initializer and start at 0. page_size starts at 15. A request
     * built without setters therefore asks for page 0 of tab 0 with 15 rows.
     */
    int page;
    int tab_status;
    int page_size = 15;

    /**
     * No bounds check: zero or negative sizes are stored as given.
     */
    public StoreServiceListApi setPage_size(int page_size) {
        this.page_size = page_size;
        return this;
    }

    /**
     * Page numbers are stored as given, with no lower bound.
     */
    public StoreServiceListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public StoreServiceListApi setTab_status(int tab_status) {
        this.tab_status = tab_status;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/srv-order/wkr-order-list";
    }


    /**
     * getItems returns the field as is, so it can be null when the key is absent. getExtendsX and
     * getTraces, by contrast, substitute an empty list.
     */
    public static class Bean {


        private List<ServiceOrderListBean> items;

        public List<ServiceOrderListBean> getItems() {
            return items;
        }

        public void setItems(List<ServiceOrderListBean> items) {
            this.items = items;
        }

        /**
         * One service order row. Numeric ids and codes are boxed Integers that read null when
         * absent, and every money value is a string. A caller must null-check before unboxing and
         * parse before calculating.
         */
        public static class ServiceOrderListBean {
            /**
             * id : 29066
             * order_sn : 6161032408590264
             * type : 6
             * status_name : 待接单
             * buyer_msg : 嘿嘿嘿嘿
             * srv_type_name : 上门维修
             * meet_time_str : 今天 03-17
             * srv_sub_title : 【洗衣机】清洗油烟机【希捷】中国总代理
             * receiver_alias :
             * receiver_gender : 1
             * can_operate : [3,20,22,5,6]
             * distance : 1.08
             * show_distance : 0
             * distance_unit : km
             * left_meet_end_time : -10306198
             * meet_time_str2 : 03月17日 周三 11:30
             * status : 3
             */

            private Integer id;
            /**
             * order_sn is a string even though the sample is all digits. This keeps its length and
             * any leading zeros, so it must not be converted to a number.
             */
            private String order_sn;
            private Integer type;
            private String status_name;
            /**
             * buyer_nick and buyer_phone have no sample entry, so they read null whenever the
             * response omits them.
             */
            private String buyer_nick;
            private String buyer_phone;
            private String buyer_msg;
            private String srv_type_name;
            /**
             * meet_time_str and meet_time_str2 are two preformatted time texts, a short and a
             * longer form in the sample. Nothing here parses them, so they are meant to be shown
             * as received.
             */
            private String meet_time_str;
            private String srv_sub_title;
            /**
             * receiver_address and receiver_full_address are two address texts with no sample
             * entry. receiver_lng and receiver_lat are strings that must be parsed before use.
             */
            private String receiver_address;
            private String receiver_full_address;
            private String receiver_lng;
            private String receiver_lat;
            private String receiver_alias;
            private String receiver_name;
            private Integer receiver_gender;
            private String receiver_phone;
            /**
             * distance is a Double, and the unit travels separately in distance_unit (km in the
             * sample), so formatting needs both values. show_distance is an Integer and reads 0 in
             * the sample.
             */
            private Double distance;
            private Integer show_distance;
            private String distance_unit;
            /**
             * Can be negative, as the sample value shows, so code must not assume it is above
             * zero. As an Integer, it is null when absent.
             */
            private Integer left_meet_end_time;
            private String meet_time_str2;
            private Integer status;
            /**
             * srv_type and srv_source_type have no sample entry. Like the other Integer fields,
             * they read null when the response omits them.
             */
            private Integer srv_type;
            private Integer srv_source_type;
            private String actual_fee;
            private String created_at;
            private Integer pay_method;
            /**
             * remark and worker_remark are separate texts beside buyer_msg. All three are plain
             * strings kept as received.
             */
            private String remark;
            private String worker_remark;
            /**
             * The JSON key is extends, which is a Java keyword, so Gson maps it onto extendsX
             * through this annotation. Renaming the field keeps the mapping, but changing the
             * annotation value breaks it.
             */
            @SerializedName("extends")
            List<ExtendsBean> extendsX;
            private ContractBean contract;
            /**
             * Each entry is an Integer code, five of them in the sample. getCan_operate does not
             * guard this list the way getExtendsX does, so it reads null when the key is absent.
             */
            private List<Integer> can_operate;
            private IncomeInfoBean income_info;
            private Integer worker_id;

            public void setPay_method(Integer pay_method) {
                this.pay_method = pay_method;
            }

            public Integer getPay_method() {
                return pay_method;
            }

            public void setBuyer_phone(String buyer_phone) {
                this.buyer_phone = buyer_phone;
            }

            public String getBuyer_phone() {
                return buyer_phone;
            }

            public void setBuyer_nick(String buyer_nick) {
                this.buyer_nick = buyer_nick;
            }

            public String getBuyer_nick() {
                return buyer_nick;
            }

            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }

            public Integer getType() {
                return type;
            }

            public void setType(Integer type) {
                this.type = type;
            }

            public Integer getSrv_type() {
                return srv_type;
            }

            public void setSrv_type(Integer srv_type) {
                this.srv_type = srv_type;
            }

            public Integer getSrv_source_type() {
                return srv_source_type;
            }

            public void setSrv_source_type(Integer srv_source_type) {
                this.srv_source_type = srv_source_type;
            }

            public String getActual_fee() {
                return actual_fee;
            }

            public void setActual_fee(String actual_fee) {
                this.actual_fee = actual_fee;
            }

            public Integer getStatus() {
                return status;
            }

            public void setStatus(Integer status) {
                this.status = status;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }


            public String getMeet_time_str() {
                return meet_time_str;
            }

            public void setMeet_time_str(String meet_time_str) {
                this.meet_time_str = meet_time_str;
            }

            public String getSrv_sub_title() {
                return srv_sub_title;
            }

            public void setSrv_sub_title(String srv_sub_title) {
                this.srv_sub_title = srv_sub_title;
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

            public String getReceiver_name() {
                return receiver_name;
            }

            public void setReceiver_name(String receiver_name) {
                this.receiver_name = receiver_name;
            }

            public Integer getReceiver_gender() {
                return receiver_gender;
            }

            public void setReceiver_gender(Integer receiver_gender) {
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


            public Integer getWorker_id() {
                return worker_id;
            }

            public void setWorker_id(Integer worker_id) {
                this.worker_id = worker_id;
            }


            public Double getDistance() {
                return distance;
            }

            public void setDistance(Double distance) {
                this.distance = distance;
            }

            public Integer getShow_distance() {
                return show_distance;
            }

            public void setShow_distance(Integer show_distance) {
                this.show_distance = show_distance;
            }

            public String getDistance_unit() {
                return distance_unit;
            }

            public void setDistance_unit(String distance_unit) {
                this.distance_unit = distance_unit;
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

            public Integer getLeft_meet_end_time() {
                return left_meet_end_time;
            }

            public void setLeft_meet_end_time(Integer left_meet_end_time) {
                this.left_meet_end_time = left_meet_end_time;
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


            /**
             * Never returns null. A missing list yields a new empty ArrayList on every call, so
             * anything added to that returned list is not kept in the bean. Call setExtendsX to
             * store items.
             */
            public List<ExtendsBean> getExtendsX() {
                return extendsX == null ? new ArrayList<>() : extendsX;
            }

            /**
             * Stores the list as given, including null, which getExtendsX then replaces with an
             * empty list.
             */
            public void setExtendsX(List<ExtendsBean> extendsX) {
                this.extendsX = extendsX;
            }

            public ContractBean getContract() {
                return contract;
            }

            public void setContract(ContractBean contract) {
                this.contract = contract;
            }

            public List<Integer> getCan_operate() {
                return can_operate;
            }

            public void setCan_operate(List<Integer> can_operate) {
                this.can_operate = can_operate;
            }

            public IncomeInfoBean getIncome_info() {
                return income_info;
            }

            public void setIncome_info(IncomeInfoBean income_info) {
                this.income_info = income_info;
            }


            /**
             * One goods line of the order. show_price, actual_price and cost_price are strings. In
             * the sample, show_price differs from actual_price, so the prices must not be assumed
             * equal. nums is an Integer count and is null when absent.
             */
            public static class ExtendsBean {
                /**
                 * id : 22397
                 * goods_id : 192
                 * goods_title : test【洗衣机】清洗油烟机【希捷】中国总代理
                 * sku_id : 4904
                 * sku_name :
                 * sku_thumb : /large/2021-01-23/seven.jpg
                 * nums : 1
                 * show_price : 2.15
                 * actual_price : 2.00
                 * cost_price : 2.00
                 */

                private Integer id;
                private Integer goods_id;
                private String goods_title;
                private Integer sku_id;
                private String sku_name;
                /**
                 * sku_thumb holds a relative path in the sample, not a full address.
                 */
                private String sku_thumb;
                private Integer nums;
                private String show_price;
                private String actual_price;
                private String cost_price;
                private String worker_phone;

                public Integer getId() {
                    return id;
                }

                public void setId(Integer id) {
                    this.id = id;
                }

                public Integer getGoods_id() {
                    return goods_id;
                }

                public void setGoods_id(Integer goods_id) {
                    this.goods_id = goods_id;
                }

                public String getGoods_title() {
                    return goods_title;
                }

                public void setGoods_title(String goods_title) {
                    this.goods_title = goods_title;
                }

                public Integer getSku_id() {
                    return sku_id;
                }

                public void setSku_id(Integer sku_id) {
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

                public Integer getNums() {
                    return nums;
                }

                public void setNums(Integer nums) {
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

                public String getCost_price() {
                    return cost_price;
                }

                public void setCost_price(String cost_price) {
                    this.cost_price = cost_price;
                }

                /**
                 * worker_phone sits on the goods line, has no sample entry, and reads null when
                 * absent.
                 */
                public String getWorker_phone() {
                    return worker_phone;
                }

                public void setWorker_phone(String worker_phone) {
                    this.worker_phone = worker_phone;
                }
            }

            /**
             * money and progress_name are strings. traces holds a list of TracesBean entries, each
             * with its own amount, time, status and label set.
             */
            public static class IncomeInfoBean {
                /**
                 * progress_name : 已支付
                 * money : 50.00
                 */

                private String money;
                private String progress_name;
                private List<TracesBean> traces;

                public String getMoney() {
                    return money;
                }

                public void setMoney(String money) {
                    this.money = money;
                }

                public String getProgress_name() {
                    return progress_name;
                }

                public void setProgress_name(String progress_name) {
                    this.progress_name = progress_name;
                }

                /**
                 * Same guard as getExtendsX: null becomes a fresh empty list. Iteration needs no
                 * null check, but additions to the returned list are lost.
                 */
                public List<TracesBean> getTraces() {
                    return traces == null ? new ArrayList<>() : traces;
                }

                /**
                 * Null is accepted here, and getTraces turns it into an empty list.
                 */
                public void setTraces(List<TracesBean> traces) {
                    this.traces = traces;
                }

                /**
                 * One income entry. money is a string amount, while show_money is an Integer. In
                 * ItemsBean, show_money is a string, so the same field name carries different
                 * types across these beans.
                 */
                public static class TracesBean {

                    private String money;
                    private String remark;
                    /**
                     * settle_at is a time kept as a string and not parsed here.
                     */
                    private String settle_at;
                    /**
                     * settle_status is an Integer code. symbol is kept apart from money, so any
                     * display that wants both must combine them.
                     */
                    private Integer settle_status;
                    private String symbol;
                    private Integer show_money;
                    /**
                     * field_label is an object and null when absent, so check it before reading
                     * the labels.
                     */
                    private FieldLabelBean field_label;

                    public String getMoney() {
                        return money;
                    }

                    public void setMoney(String money) {
                        this.money = money;
                    }

                    public String getRemark() {
                        return remark;
                    }

                    public void setRemark(String remark) {
                        this.remark = remark;
                    }

                    public String getSettle_at() {
                        return settle_at;
                    }

                    public void setSettle_at(String settle_at) {
                        this.settle_at = settle_at;
                    }

                    public Integer getSettle_status() {
                        return settle_status;
                    }

                    public void setSettle_status(Integer settle_status) {
                        this.settle_status = settle_status;
                    }

                    public String getSymbol() {
                        return symbol;
                    }

                    public void setSymbol(String symbol) {
                        this.symbol = symbol;
                    }

                    public Integer getShow_money() {
                        return show_money;
                    }

                    public void setShow_money(Integer show_money) {
                        this.show_money = show_money;
                    }

                    public FieldLabelBean getField_label() {
                        return field_label;
                    }

                    public void setField_label(FieldLabelBean field_label) {
                        this.field_label = field_label;
                    }

                    /**
                     * Labels for a trace's own fields. Its field names match money, remark and
                     * settle_at in TracesBean, and the sample values are the display titles. Each
                     * trace therefore supplies the headings to show beside its values.
                     */
                    public static class FieldLabelBean {
                        /**
                         * money : 到账金额
                         * remark : 备注
                         * settle_at : 时间
                         */

                        private String money;
                        private String remark;
                        private String settle_at;

                        public String getMoney() {
                            return money;
                        }

                        public void setMoney(String money) {
                            this.money = money;
                        }

                        public String getRemark() {
                            return remark;
                        }

                        public void setRemark(String remark) {
                            this.remark = remark;
                        }

                        public String getSettle_at() {
                            return settle_at;
                        }

                        public void setSettle_at(String settle_at) {
                            this.settle_at = settle_at;
                        }
                    }
                }
            }


            /**
             * Contract details attached to an order. The whole object is null when absent, so
             * check getContract before reading from it. qiniu_url holds a relative path in the
             * sample, while download_url is a separate field with no sample entry.
             */
            public static class ContractBean {
                /**
                 * contract_id : 3178
                 * order_id : 29347
                 * duration : 物流运输合同2021-03-15至2021-03-18
                 * all_sign_at : 2021/03/15
                 * qiniu_url : contract/6161032408590264_1615796357.pdf
                 */
                private Integer contract_id;
                private Integer order_id;
                /**
                 * duration and all_sign_at are preformatted strings, as the sample shows, and
                 * nothing here parses them.
                 */
                private String duration;
                private String all_sign_at;
                private String qiniu_url;
                private String download_url;

                public Integer getContract_id() {
                    return contract_id;
                }

                public void setContract_id(Integer contract_id) {
                    this.contract_id = contract_id;
                }

                public Integer getOrder_id() {
                    return order_id;
                }

                public void setOrder_id(Integer order_id) {
                    this.order_id = order_id;
                }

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

                public String getQiniu_url() {
                    return qiniu_url;
                }

                public void setQiniu_url(String qiniu_url) {
                    this.qiniu_url = qiniu_url;
                }

                public String getDownload_url() {
                    return download_url;
                }

                public void setDownload_url(String download_url) {
                    this.download_url = download_url;
                }
            }
        }
    }
}
