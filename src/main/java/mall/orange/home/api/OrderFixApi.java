/*
 * Request to v1/srv-order/update-order-serve carrying an order_id, a remark and a
 * time_start/time_end pair, all Strings set through chaining setters.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

public class OrderFixApi implements IRequestApi {

    public OrderFixApi setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public OrderFixApi setOrder_id(String order_id) {
        this.order_id = order_id;
        return this;
    }

    public OrderFixApi setTime_start(String time_start) {
        this.time_start = time_start;
        return this;
    }

    public OrderFixApi setTime_end(String time_end) {
        this.time_end = time_end;
        return this;
    }

    /**
     * Every field starts as an empty String, so any value not set holds an empty string instead of
     * null.
     */
    private String remark="";
    private String order_id="";
    private String time_start="";
    private String time_end="";
    @Override
    public String getApi() {
        return "v1/srv-order/update-order-serve";
    }
}
