/*
 * Holds four prices of a goods item as public double fields, from the first price to the market
 * price.
 */
package mall.orange.home.entity;

import mall.orange.ui.other.AutoConverObject;

/**
 * 商品详情
 */
public class GoodMaterialConverObject extends AutoConverObject {
    public double first_store_price;//原价
    public double store_price;
    public double shop_price;
    public double market_price;//市场价
}
