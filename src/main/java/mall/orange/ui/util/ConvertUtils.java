package mall.orange.ui.util;

import android.content.Context;

/**
 * 单位换算
 */
public class ConvertUtils {

    /**
     * px 转 sp, for setTextSize(float), which takes sp. For example 42px at scaledDensity 3 gives
     * 14.
     */
    public static int px2sp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
