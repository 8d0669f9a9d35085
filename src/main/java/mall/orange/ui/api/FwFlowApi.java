/*
 * Asks for the progress traces of one service order. The order id is kept as a string, and
 * user_type selects whose side of the flow is asked for. No response bean is declared here.
 */
package mall.orange.ui.api;

import com.hjq.http.config.IRequestApi;

/**
 * 服务订单进度，返回原始 JSON：data.traces 为 [{id, content, created_at}]
 */
public class FwFlowApi implements IRequestApi {
    private String order_id;//订单id
    private int user_type;//1 用户 2 师傅

    public FwFlowApi setOrder_id(String order_id) {
        this.order_id = order_id;
        return this;
    }

    public FwFlowApi setUser_type(int user_type) {
        this.user_type = user_type;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/srv-order/flow";
    }
}
