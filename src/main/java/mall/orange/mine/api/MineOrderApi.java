/*
 * Describes the v1/order/get-order-info request, which takes no parameters, and the reply it is
 * read into. MineOandLBean groups three parts: ServiceNumBean with counts of service orders by
 * stage, OrderNumBean with counts of goods orders by status, and a list of LogisticBean entries.
 * Each LogisticBean holds an order id and number, an image, and a titled, timed logistics message.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

import java.util.ArrayList;
import java.util.List;

//个人中心-订单状态

public class MineOrderApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/order/get-order-info";
    }

    /**
     * Top-level reply object. service_num and order_num are returned as stored and are null if
     * never set, while the logistic getter guards against null.
     */
    public static class MineOandLBean {


        private ServiceNumBean service_num;
        private OrderNumBean order_num;
        private List<LogisticBean> logistic;

        public void setService_num(ServiceNumBean service_num) {
            this.service_num = service_num;
        }

        public ServiceNumBean getService_num() {
            return service_num;
        }

        public OrderNumBean getOrder_num() {
            return order_num;
        }

        public void setOrder_num(OrderNumBean order_num) {
            this.order_num = order_num;
        }

        /**
         * When logistic is null, each call returns a fresh empty ArrayList, so callers can loop or
         * call size() without a null check. Items added to that list are not kept, because the
         * field stays null. Example: with no logistic data, getLogistic().size() is 0, and a later
         * getLogistic() again returns a new empty list.
         */
        public List<LogisticBean> getLogistic() {
            return logistic == null ? new ArrayList<>() : logistic;
        }

        public void setLogistic(List<LogisticBean> logistic) {
            this.logistic = logistic;
        }

        public static class LogisticBean {

            /**
             * order_id identifies the order as an int, while order_sn is a separate string order
             * number.
             */
            private int order_id;
            private String order_sn;
            private String goods_img;
            private String logistic_time;
            private String logistic_content;
            private String logistic_title;

            public int getOrder_id() {
                return order_id;
            }

            public void setOrder_id(int order_id) {
                this.order_id = order_id;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }

            public String getGoods_img() {
                return goods_img;
            }

            public void setGoods_img(String goods_img) {
                this.goods_img = goods_img;
            }

            public String getLogistic_time() {
                return logistic_time;
            }

            public void setLogistic_time(String logistic_time) {
                this.logistic_time = logistic_time;
            }

            public String getLogistic_content() {
                return logistic_content;
            }

            public void setLogistic_content(String logistic_content) {
                this.logistic_content = logistic_content;
            }

            public String getLogistic_title() {
                return logistic_title;
            }

            public void setLogistic_title(String logistic_title) {
                this.logistic_title = logistic_title;
            }
        }

        /**
         * Counts of goods orders for each status. The suffixes 1, 2, 5 and 22 are status codes
         * tied to the labels in the comment below, not positions, so the field numbers are not
         * consecutive.
         */
        public static class OrderNumBean {
            /**
             * num_status_1 : 1   //待付款
             * num_status_2 : 1   //待发货
             * num_status_5 : 1   //待收货
             * num_status_22: 1 //待评价
             */

            private int num_status_1;
            private int num_status_2;
            private int num_status_5;
            private int num_status_22;

            public int getNum_status_1() {
                return num_status_1;
            }

            public void setNum_status_1(int num_status_1) {
                this.num_status_1 = num_status_1;
            }

            public int getNum_status_2() {
                return num_status_2;
            }

            public void setNum_status_2(int num_status_2) {
                this.num_status_2 = num_status_2;
            }

            public int getNum_status_22() {
                return num_status_22;
            }

            public void setNum_status_22(int num_status_22) {
                this.num_status_22 = num_status_22;
            }

            public int getNum_status_5() {
                return num_status_5;
            }

            public void setNum_status_5(int num_status_5) {
                this.num_status_5 = num_status_5;
            }

        }

        /**
         * Counts of service orders by stage, one int per stage, each starting at 0 in a new bean;
         * the comment below gives the stage each field counts.
         */
        public static class ServiceNumBean {
            /**
             * order_wait_confirm : 1   //待确认
             * order_wait_pay : 1  //待付款
             * order_wait_service : 1 //待服务
             * order_wait_feedback : 1 //待评价
             */

            private int order_wait_confirm;
            /**
             * order_wait_pay counts service orders awaiting payment, separately from num_status_1
             * in OrderNumBean, which counts goods orders awaiting payment.
             */
            private int order_wait_pay;
            private int order_wait_service;
            private int order_wait_feedback;

            public int getOrder_wait_confirm() {
                return order_wait_confirm;
            }

            public void setOrder_wait_confirm(int order_wait_confirm) {
                this.order_wait_confirm = order_wait_confirm;
            }

            public int getOrder_wait_pay() {
                return order_wait_pay;
            }

            public void setOrder_wait_pay(int order_wait_pay) {
                this.order_wait_pay = order_wait_pay;
            }

            public int getOrder_wait_service() {
                return order_wait_service;
            }

            public void setOrder_wait_service(int order_wait_service) {
                this.order_wait_service = order_wait_service;
            }

            public int getOrder_wait_feedback() {
                return order_wait_feedback;
            }

            public void setOrder_wait_feedback(int order_wait_feedback) {
                this.order_wait_feedback = order_wait_feedback;
            }
        }
    }

}
