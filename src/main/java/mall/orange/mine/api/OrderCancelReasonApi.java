/*
 * Fetches the cancel reasons offered for one goods order, identified by order_id. Bean pairs the
 * prompt text with the reason list. Each ReasonListBean keeps the id to send back when cancelling
 * and a selected flag that the screen can flip through setSelected.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 商品订单的取消原因，msg 为弹窗提示
 */
public class OrderCancelReasonApi implements IRequestApi {
    private int order_id;

    public OrderCancelReasonApi setOrder_id(int order_id) {
        this.order_id = order_id;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/order/cancel-reason";
    }

    public static class Bean {
        private String msg;
        private List<ReasonListBean> reason_list;

        public String getMsg() {
            return msg;
        }

        /**
         * May be null when the payload has no reason_list, because unset object fields stay null
         * in Java.
         */
        public List<ReasonListBean> getReason_list() {
            return reason_list;
        }

        public static class ReasonListBean {
            private int id;
            private String reason;
            private boolean selected;//本地选中状态

            public int getId() {
                return id;
            }

            public String getReason() {
                return reason;
            }

            public boolean isSelected() {
                return selected;
            }

            /**
             * Changes only this entry; nothing here clears the other reasons, so a single choice
             * has to be kept by the caller.
             */
            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
