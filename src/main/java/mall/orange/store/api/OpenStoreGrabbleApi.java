package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

/**
 * Switches the store's order-taking on or off by sending is_open_order, and reads the resulting
 * setting back from the Bean.
 */
public class OpenStoreGrabbleApi implements IRequestApi {

     /**
      * Sent as an int, but the response reports the same setting as a String, so comparisons need
      * a conversion.
      */
     int is_open_order;

    /**
     * Returns this so the call can be chained while building the request.
     */
    public OpenStoreGrabbleApi setIs_open_order(int is_open_order) {
        this.is_open_order = is_open_order;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/member-store/open-order-switch";
    }

    public static class Bean {

        private OrderSetBean order_set;

        public OrderSetBean getOrder_set() {
            return order_set;
        }

        public void setOrder_set(OrderSetBean order_set) {
            this.order_set = order_set;
        }

        public static class OrderSetBean {

            private String is_open_order;

            public String getIs_open_order() {
                return is_open_order;
            }

            public void setIs_open_order(String is_open_order) {
                this.is_open_order = is_open_order;
            }
        }
    }
}
