/*
 * Accepts only text that is exactly 1 followed by ten digits, so spaces, dashes or a country
 * prefix fail, and null gives false.
 */
package mall.orange.ui.util;

import java.util.regex.Pattern;

public class RegexUtils {

    /**
     * 简单手机号: 1 开头的 11 位数字
     */
    private static final Pattern MOBILE_SIMPLE = Pattern.compile("^1\\d{10}$");

    public static boolean isMobileSimple(CharSequence input) {
        return input != null && MOBILE_SIMPLE.matcher(input).matches();
    }
}
