/*
 * Fetches the cancel reasons for one service order, sent by order_id. The shape is the goods-order
 * version's, except that the list is named items. Each ItemsBean carries the reason id to send
 * back and a selected flag that can be changed after parsing.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 服务订单的取消原因，msg 为弹窗提示
 */
public class OrderFwCancelReasonApi implements IRequestApi {
    private int order_id;

    public OrderFwCancelReasonApi setOrder_id(int order_id) {
        this.order_id = order_id;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/srv-order/cancel-reason";
    }

    public static class Bean {
        private String msg;
        private List<ItemsBean> items;

        public String getMsg() {
            return msg;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * One reason row: its id, its text and the local selection state.
         */
        public static class ItemsBean {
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
             * Sets only this row; keeping one choice across the list is left to the caller.
             */
            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
