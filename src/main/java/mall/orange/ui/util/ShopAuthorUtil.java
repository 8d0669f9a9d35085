package mall.orange.ui.util;

/**
 * Which prices a goods card shows for the member type (user_type): a store member (type > 1)
 * buys at the store price and sees the group price beside it; everyone else buys at the mall
 * price and sees the original price beside it.
 */
public class ShopAuthorUtil {

    /**
     * 主价格: the store price for type > 1, otherwise the mall price
     */
    public static double getShopPrice_byGuessLike(int type, double storePrice, double shopPrice, double originalPrice) {
        return type > 1 ? storePrice : shopPrice;
    }

    /**
     * 副价格的说明文字
     */
    public static String descShopPrice_GuessLike_byDiscount(int type) {
        return type > 1 ? "团购" : "原价";
    }

    /**
     * 副价格: the group (mall) price for type > 1, otherwise the original price
     */
    public static double getShopPrice_byGuessLikeDiscount(int type, double storePrice, double shopPrice, double originalPrice) {
        return type > 1 ? shopPrice : originalPrice;
    }
}
