/*
 * Request to the service-order remark endpoint. It carries an order id, the remark text and who is
 * writing it, and its setters chain by returning this.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

public class OrderRemarkCommitApi implements IRequestApi {
    private String order_id;//订单编号
    private String remark;//服务备注
    /**
     * Starts at 1, so a caller only needs setUser_type to send the other role.
     */
    private int user_type = 1;//1用户 2服务人员

    public OrderRemarkCommitApi setOrder_id(String order_id) {
        this.order_id = order_id;
        return this;
    }

    public OrderRemarkCommitApi setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public OrderRemarkCommitApi setUser_type(int user_type) {
        this.user_type = user_type;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/srv-order/remark";
    }
}
