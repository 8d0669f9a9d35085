/*
 * Builds the add-to-cart request: four chainable setters fill the mode type, sku id, quantity and
 * insurance flag, and getApi names the path. The nested Bean has no fields, so no reply data is
 * read through it.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

/**
 * 加入购物车：type 1 在已有数量上加，2 改成这个数量
 */
public class GoodNumberApi implements IRequestApi {

    private int type;
    private String sku_id;
    private int number;
    private int is_insurance;//是否保险 1保险 0不保险

    public GoodNumberApi setType(int type) {
        this.type = type;
        return this;
    }

    public GoodNumberApi setSku_id(String sku_id) {
        this.sku_id = sku_id;
        return this;
    }

    public GoodNumberApi setNumber(int number) {
        this.number = number;
        return this;
    }

    public GoodNumberApi setIs_insurance(int is_insurance) {
        this.is_insurance = is_insurance;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/cart/add";
    }

    public static class Bean {
    }
}
