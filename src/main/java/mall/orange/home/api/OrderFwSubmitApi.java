/*
 * Builds the request for the service-order submit endpoint. Each setter stores one field and
 * returns this, so the caller chains them and passes the object to EasyHttp, which takes the path
 * from getApi. Unset fields keep their initial values: null for coupon_record_id, cart_ids, num
 * and sku_id, 0 for address_id, and empty strings for goods_map, the two times and the message.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

import mall.orange.ui.http.api.BaseStringHandler;

public class OrderFwSubmitApi extends BaseStringHandler implements IRequestApi {
    private String coupon_record_id;//优惠券
    private String cart_ids = null;////多个购物车商品id,多个用逗号分隔
    private Integer num = null;////数量
    private Integer sku_id = null;//sku_id
    private int address_id = 0;//收货地址id
    /**
     * Passed through as one opaque string; this class does no encoding or checking of its
     * contents.
     */
    private String goods_map = "";//商品列表选项，参考商品参数部分的说明
    private String time_start = "";//服务开始时间
    private String time_end = "";//服务结束时间
    private String buyer_msg = "";//用户留言

    public OrderFwSubmitApi setCoupon_record_id(String coupon_record_id) {
        this.coupon_record_id = coupon_record_id;
        return this;
    }

    public OrderFwSubmitApi setCart_ids(String cart_ids) {
        this.cart_ids = cart_ids;
        return this;
    }

    /**
     * Named setNums, but it writes the single num field.
     */
    public OrderFwSubmitApi setNums(Integer num) {
        this.num = num;
        return this;
    }

    public OrderFwSubmitApi setSku_id(Integer sku_id) {
        this.sku_id = sku_id;
        return this;
    }

    public OrderFwSubmitApi setAddress_id(int address_id) {
        this.address_id = address_id;
        return this;
    }

    public OrderFwSubmitApi setGoods_map(String goods_map) {
        this.goods_map = goods_map;
        return this;
    }

    public OrderFwSubmitApi setTime_start(String time_start) {
        this.time_start = time_start;
        return this;
    }

    public OrderFwSubmitApi setTime_end(String time_end) {
        this.time_end = time_end;
        return this;
    }

    public OrderFwSubmitApi setBuyer_msg(String buyer_msg) {
        this.buyer_msg = buyer_msg;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/order/serve-submit";
    }




}
