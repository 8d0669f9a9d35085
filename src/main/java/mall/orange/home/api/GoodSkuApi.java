/*
 * Holds the spec-picker data for one product as plain objects and has no request path of its own.
 * Bean only nests GoodsBean, which carries product-level prices, stock, purchase limit and
 * insurance data, the list of properties with their selectable values, and the list of concrete
 * skus with their own prices and stock. Every field in these classes has both a getter and a
 * setter, and GoodDetailApi.Bean.goods_sku points at this same GoodsBean.
 */
package mall.orange.home.api;

import java.util.List;

/**
 * 商品规格数据（商品、规格属性、各 sku），由首页地图卡片的 map-info 带回，交给规格弹窗；
 * 没有单独发出它的请求。字段靠 setter 由 fastjson 填写。
 */
public class GoodSkuApi {

    /**
     * Has no fields; it only serves as the outer name under which GoodsBean is declared.
     */
    public static class Bean {

        /**
         * Each field pairs with a get and a set method named after it, so bean-style mapping finds
         * every property under its snake_case name.
         */
        public static class GoodsBean {
            private int common_type;
            private int type;
            /**
             * Kept as a raw int; no constants or checks here say which values occur.
             */
            private int status;
            private String thumb;
            /**
             * Product-level prices as strings; each SkuDataBean carries its own sell_price and
             * show_price for its combination.
             */
            private String sell_price;
            private String show_price;
            private String show_price_chinese;
            /**
             * Stock appears twice, as the number show_stock_num and the display text
             * stock_chinese, with stock_type alongside; the class does not tie the three together.
             */
            private int show_stock_num;
            private String stock_chinese;
            private int stock_type;
            /**
             * The quantity limit is stored as received, and an unset value reads 0.
             */
            private int max_num;
            /**
             * A primitive boolean, so a missing key reads false.
             */
            private boolean is_support_insurance;
            /**
             * The fee is text, kept separate from the boolean that says whether insurance is
             * supported.
             */
            private String insurance_fee;
            /**
             * The start time is already a formatted string, unlike the second counts in
             * GoodDetailApi.
             */
            private String str_start_time;
            /**
             * Properties describe the dimensions a buyer chooses along, while sku_data lists the
             * concrete combinations; no code in this class links the two lists.
             */
            private List<PropertiesBean> properties;
            private List<SkuDataBean> sku_data;
            /**
             * Reuses GoodDetailApi's Labels type, so both replies parse labels into the same name
             * and three color strings.
             */
            private List<GoodDetailApi.Bean.GoodsBean.Labels> labels;

            public int getCommon_type() {
                return common_type;
            }

            public void setCommon_type(int common_type) {
                this.common_type = common_type;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getThumb() {
                return thumb;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public String getSell_price() {
                return sell_price;
            }

            public void setSell_price(String sell_price) {
                this.sell_price = sell_price;
            }

            public String getShow_price() {
                return show_price;
            }

            public void setShow_price(String show_price) {
                this.show_price = show_price;
            }

            public String getShow_price_chinese() {
                return show_price_chinese;
            }

            public void setShow_price_chinese(String show_price_chinese) {
                this.show_price_chinese = show_price_chinese;
            }

            public int getShow_stock_num() {
                return show_stock_num;
            }

            public void setShow_stock_num(int show_stock_num) {
                this.show_stock_num = show_stock_num;
            }

            public String getStock_chinese() {
                return stock_chinese;
            }

            public void setStock_chinese(String stock_chinese) {
                this.stock_chinese = stock_chinese;
            }

            public int getStock_type() {
                return stock_type;
            }

            public void setStock_type(int stock_type) {
                this.stock_type = stock_type;
            }

            public int getMax_num() {
                return max_num;
            }

            public void setMax_num(int max_num) {
                this.max_num = max_num;
            }

            /**
             * The getter and setter keep the is_ prefix, so bean introspection derives the
             * property name is_support_insurance, matching the field and the reply key.
             */
            public boolean getIs_support_insurance() {
                return is_support_insurance;
            }

            public void setIs_support_insurance(boolean is_support_insurance) {
                this.is_support_insurance = is_support_insurance;
            }

            public String getInsurance_fee() {
                return insurance_fee;
            }

            public void setInsurance_fee(String insurance_fee) {
                this.insurance_fee = insurance_fee;
            }

            public String getStr_start_time() {
                return str_start_time;
            }

            public void setStr_start_time(String str_start_time) {
                this.str_start_time = str_start_time;
            }

            public List<PropertiesBean> getProperties() {
                return properties;
            }

            /**
             * Setters store the list reference as given; no copy is made.
             */
            public void setProperties(List<PropertiesBean> properties) {
                this.properties = properties;
            }

            public List<SkuDataBean> getSku_data() {
                return sku_data;
            }

            public void setSku_data(List<SkuDataBean> sku_data) {
                this.sku_data = sku_data;
            }

            public List<GoodDetailApi.Bean.GoodsBean.Labels> getLabels() {
                return labels;
            }

            public void setLabels(List<GoodDetailApi.Bean.GoodsBean.Labels> labels) {
                this.labels = labels;
            }

            /**
             * One choosable dimension: attr_id and name identify it, has_img says whether its
             * values carry images, and values lists the options.
             */
            public static class PropertiesBean {
                private int attr_id;
                private String name;
                private boolean has_img;
                private List<ValuesBean> values;

                public int getAttr_id() {
                    return attr_id;
                }

                public void setAttr_id(int attr_id) {
                    this.attr_id = attr_id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public boolean getHas_img() {
                    return has_img;
                }

                public void setHas_img(boolean has_img) {
                    this.has_img = has_img;
                }

                public List<ValuesBean> getValues() {
                    return values;
                }

                public void setValues(List<ValuesBean> values) {
                    this.values = values;
                }

                /**
                 * One option within a property: value_id is its numeric id, value its text and
                 * sku_img an image address, which stays null when the reply omits it.
                 */
                public static class ValuesBean {
                    private int value_id;
                    private String value;
                    private String sku_img;

                    public int getValue_id() {
                        return value_id;
                    }

                    public void setValue_id(int value_id) {
                        this.value_id = value_id;
                    }

                    public String getValue() {
                        return value;
                    }

                    public void setValue(String value) {
                        this.value = value;
                    }

                    public String getSku_img() {
                        return sku_img;
                    }

                    public void setSku_img(String sku_img) {
                        this.sku_img = sku_img;
                    }
                }
            }

            /**
             * One concrete sku with its own id, property combination, prices, stock and sold-out
             * flag.
             */
            public static class SkuDataBean {
                private int id;
                /**
                 * The combination is a single string and properties_name is its readable form;
                 * nothing here splits or matches either one.
                 */
                private String properties;
                private String properties_name;
                private String sell_price;
                private String show_price;
                /**
                 * The price difference is text, kept beside this sku's own sell_price and
                 * show_price.
                 */
                private String diff_fee;
                /**
                 * Per-sku stock, held like the product-level pair as a number plus display text.
                 */
                private int show_stock_num;
                private String stock_chinese;
                /**
                 * An int flag rather than a boolean, so whatever value the server sends is kept;
                 * no check here limits it to 0 or 1.
                 */
                private int sell_out_flag;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getProperties() {
                    return properties;
                }

                public void setProperties(String properties) {
                    this.properties = properties;
                }

                public String getProperties_name() {
                    return properties_name;
                }

                public void setProperties_name(String properties_name) {
                    this.properties_name = properties_name;
                }

                public String getSell_price() {
                    return sell_price;
                }

                public void setSell_price(String sell_price) {
                    this.sell_price = sell_price;
                }

                public String getShow_price() {
                    return show_price;
                }

                public void setShow_price(String show_price) {
                    this.show_price = show_price;
                }

                public String getDiff_fee() {
                    return diff_fee;
                }

                public void setDiff_fee(String diff_fee) {
                    this.diff_fee = diff_fee;
                }

                public int getShow_stock_num() {
                    return show_stock_num;
                }

                public void setShow_stock_num(int show_stock_num) {
                    this.show_stock_num = show_stock_num;
                }

                public String getStock_chinese() {
                    return stock_chinese;
                }

                public void setStock_chinese(String stock_chinese) {
                    this.stock_chinese = stock_chinese;
                }

                public int getSell_out_flag() {
                    return sell_out_flag;
                }

                public void setSell_out_flag(int sell_out_flag) {
                    this.sell_out_flag = sell_out_flag;
                }
            }
        }
    }
}
