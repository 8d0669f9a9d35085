package mall.orange.ui.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额格式
 */
public class PayUtil {
    /**
     * 金额保留的小数位数
     */
    public static final int NUMBER_COUT = 2;

    /**
     * The price with two decimals, e.g. 5 gives "5.00" and 12.345 gives "12.35".
     */
    public static String mathExactPrice(double price) {
        return formatToNumber(price, NUMBER_COUT);
    }

    /**
     * The number rounded half up to scale decimals, without exponent notation.
     */
    public static String formatToNumber(double number, int scale) {
        return new BigDecimal(String.valueOf(number)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
