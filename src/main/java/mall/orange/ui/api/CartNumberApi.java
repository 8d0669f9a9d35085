/*
 * Asks for the number of items in the shopping cart; the response Bean carries a single int count.
 */
package mall.orange.ui.api;

import com.hjq.http.config.IRequestApi;

/**
 * 购物车商品数量
 */
public class CartNumberApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/cart/nums";
    }

    public static class Bean {
        /**
         * Stays 0 when the response has no count.
         */
        private int nums;

        public int getNums() {
            return nums;
        }
    }
}
