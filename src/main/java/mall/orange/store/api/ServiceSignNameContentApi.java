/*
 * Requests the contract content already filled in for a service order from
 * v1/srv-order/get-order-contract, selected by order id and user type. The nested Bean holds the
 * reply that refills the contract form. Each setter returns this, so a request is built in one
 * chain and then handed to EasyHttp. Bean's field names are the reply's JSON keys, so renaming a
 * field leaves it unfilled.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

/**
 * 已填写的服务合同内容（师傅 user_type 2），用于再次进入时回填
 */
public class ServiceSignNameContentApi implements IRequestApi {

    /**
     * Order whose contract is fetched. It is an int, so an unset value goes out as 0 instead of
     * being left out.
     */
    private int order_id;
    /**
     * Which side of the contract to read. The class comment names 2 for the worker.
     */
    private int user_type;

    public ServiceSignNameContentApi setOrder_id(int order_id) {
        this.order_id = order_id;
        return this;
    }

    public ServiceSignNameContentApi setUser_type(int user_type) {
        this.user_type = user_type;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/srv-order/get-order-contract";
    }

    /**
     * Reply data. The region is held twice, as display names and as codes. Coordinates are kept as
     * strings.
     */
    public static class Bean {
        private String work_title;
        private String work_property;
        private String work_time;
        private String rest_type;
        /**
         * Contract length as a number. start_at and end_at carry the dates as text.
         */
        private int duration;
        private String start_at;
        private String end_at;
        /**
         * Salary arrives as a string, so any arithmetic needs parsing first.
         */
        private String salary;
        private String remark;
        private String province;
        private String city;
        private String district;
        private String province_code;
        private String city_code;
        private String district_code;
        /**
         * 服务地址，空时表示还没有填写过合同
         */
        private String work_address;
        private String house_no;
        private String lng;
        private String lat;

        public String getWork_title() {
            return work_title;
        }

        public String getWork_property() {
            return work_property;
        }

        public String getWork_time() {
            return work_time;
        }

        public String getRest_type() {
            return rest_type;
        }

        public int getDuration() {
            return duration;
        }

        public String getStart_at() {
            return start_at;
        }

        public String getEnd_at() {
            return end_at;
        }

        public String getSalary() {
            return salary;
        }

        public String getRemark() {
            return remark;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getProvince_code() {
            return province_code;
        }

        public String getCity_code() {
            return city_code;
        }

        public String getDistrict_code() {
            return district_code;
        }

        public String getWork_address() {
            return work_address;
        }

        public String getHouse_no() {
            return house_no;
        }

        public String getLng() {
            return lng;
        }

        public String getLat() {
            return lat;
        }
    }
}
