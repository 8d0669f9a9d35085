/*
 * Requests the service home data. It declares no fields of its own, so getApi's path alone defines
 * the request. The nested Bean is the response: order_stat holds counts of service orders by
 * stage, and order_set holds order-taking settings plus location values. Both nested beans are
 * plain holders, filled by deserialization and read through getters.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

public class StoreServiceBaseInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/member-store/service-home";
    }


    public static class Bean {


        /**
         * order_set and order_stat are objects and read null when the response lacks them. Check
         * them before reading any count or setting.
         */
        private OrderSetBean order_set;
        private OrderStatBean order_stat;

        public OrderStatBean getOrder_stat() {
            return order_stat;
        }

        public void setOrder_stat(OrderStatBean order_stat) {
            this.order_stat = order_stat;
        }

        public OrderSetBean getOrder_set() {
            return order_set;
        }

        public void setOrder_set(OrderSetBean order_set) {
            this.order_set = order_set;
        }

        /**
         * Shares its simple name with StoreOrderApi.Bean.OrderStatBean but is a separate class, so
         * code that uses both must qualify one. All six counts are int, so an absent key reads as
         * 0 rather than null. A real zero therefore cannot be told apart from a missing value.
         */
        public static class OrderStatBean {
            /**
             * finish_service_cnt : 0
             * ing_service_cnt : 2549
             * wait_service_cnt : 385
             * wait_confirm_cnt : 0
             * today_wait_service_cnt : 0
             * today_ing_service_cnt : 0
             */
            private int finish_service_cnt;
            private int ing_service_cnt;
            private int wait_service_cnt;
            private int wait_confirm_cnt;
            private int today_wait_service_cnt;
            private int today_ing_service_cnt;

            public int getWait_confirm_cnt() {
                return wait_confirm_cnt;
            }

            public void setWait_confirm_cnt(int wait_confirm_cnt) {
                this.wait_confirm_cnt = wait_confirm_cnt;
            }

            public int getWait_service_cnt() {
                return wait_service_cnt;
            }

            public void setWait_service_cnt(int wait_service_cnt) {
                this.wait_service_cnt = wait_service_cnt;
            }

            public int getIng_service_cnt() {
                return ing_service_cnt;
            }

            public void setIng_service_cnt(int ing_service_cnt) {
                this.ing_service_cnt = ing_service_cnt;
            }


            public int getFinish_service_cnt() {
                return finish_service_cnt;
            }

            public void setFinish_service_cnt(int finish_service_cnt) {
                this.finish_service_cnt = finish_service_cnt;
            }

            public int getToday_wait_service_cnt() {
                return today_wait_service_cnt;
            }

            public void setToday_wait_service_cnt(int today_wait_service_cnt) {
                this.today_wait_service_cnt = today_wait_service_cnt;
            }

            public int getToday_ing_service_cnt() {
                return today_ing_service_cnt;
            }

            public void setToday_ing_service_cnt(int today_ing_service_cnt) {
                this.today_ing_service_cnt = today_ing_service_cnt;
            }
        }

        /**
         * lat and lng come as strings, so they must be parsed before any distance or map
         * calculation. distance is a boxed Double that is null when absent, so check it before
         * unboxing.
         */
        public static class OrderSetBean {
            /**
             * is_open_order : 1
             * city_name : 重庆
             * distance : 0.19
             */
            private String city_name;
            private Double distance;
            /**
             * Read as an int, not a boolean. The sample value is 1, and a missing key yields 0
             * rather than null.
             */
            private int is_open_order;
            private String lat;
            private String lng;
            /**
             * service_address has no entry in the sample above and reads null when the response
             * omits it.
             */
            private String service_address;

            public String getCity_name() {
                return city_name;
            }

            public void setCity_name(String city_name) {
                this.city_name = city_name;
            }

            public void setService_address(String service_address) {
                this.service_address = service_address;
            }

            public String getService_address() {
                return service_address;
            }

            public int getIs_open_order() {
                return is_open_order;
            }

            public void setIs_open_order(int is_open_order) {
                this.is_open_order = is_open_order;
            }

            public String getLng() {
                return lng;
            }

            public void setLng(String lng) {
                this.lng = lng;
            }

            public String getLat() {
                return lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public Double getDistance() {
                return distance;
            }

            public void setDistance(Double distance) {
                this.distance = distance;
            }
        }
    }
}
