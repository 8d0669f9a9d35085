package mall.orange.ui.util;

import android.content.Context;

import androidx.annotation.DimenRes;

/**
 * 屏幕尺寸与 dp / px 换算
 */
public class ScreenUtils {

    /**
     * The pixel size of a dimension resource, e.g. R.dimen.dp_4, rounded as the system does.
     */
    public static int dp2PxByIntSystem(Context context, @DimenRes int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    /**
     * dp 转 px
     */
    public static int dp2PxInt(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * px 转 dp
     */
    public static float px2Dp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
