package mall.orange.ui.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额显示
 */
public class MoneyStyleUtils {

    /**
     * 小-大-小: restyles the view's current text, e.g. "¥ 12.50", so the ¥ sign with the spaces
     * after it and the part from the decimal point on are drawn at 0.65 of the size, and the
     * whole yuan stay large. An empty text is left as it is.
     */
    public static void smallBigSmallMoneyStyle(TextView tv) {
        if (tv == null) {
            return;
        }
        String text = tv.getText().toString();
        if (text.isEmpty()) {
            return;
        }
        SpannableString ss = new SpannableString(text);
        int sign = text.indexOf("¥");
        if (sign != -1) {
            int end = sign + 1;
            while (end < text.length() && text.charAt(end) == ' ') {
                end++;
            }
            ss.setSpan(new RelativeSizeSpan(0.65f), sign, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        int point = text.indexOf(".");
        if (point != -1) {
            ss.setSpan(new RelativeSizeSpan(0.65f), point, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        tv.setText(ss);
    }

    /**
     * The amount rounded to cents with no trailing zeros: 50.0 gives "50", 0.1 + 0.2 gives "0.3".
     */
    public static String doubleTrans(double d) {
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * Drops the trailing zeros of a number text: "12.50" gives "12.5", "12.00" gives "12". A text
     * that is not a number comes back unchanged.
     */
    public static String convertByBigDecimal(String number) {
        try {
            return new BigDecimal(number).stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            return number;
        }
    }
}
