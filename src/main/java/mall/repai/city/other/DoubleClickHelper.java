/*
 * Tells whether the current click follows the previous one within 1.5 seconds. The last click time
 * is one static value shared by every caller.
 */
package mall.repai.city.other;

import android.os.SystemClock;

/**
 *    desc   : 双击判断（如首页按两次返回键退出）
 */
public final class DoubleClickHelper {

    /** 两次点击之间的最长间隔（毫秒） */
    private static final long INTERVAL = 1500;

    /** 上一次点击的时间；初值让第一次点击不算双击 */
    private static long sLastTime = -INTERVAL;

    /**
     * 记下这一次点击，与上一次点击相隔不到 1.5 秒时为 true
     */
    public static boolean isOnDoubleClick() {
        long now = SystemClock.uptimeMillis();
        // Clicks at 10000 and 11200 ms: 1200 < 1500, so true; a third at 13000 gives 1800, so
        // false.
        boolean doubleClick = now - sLastTime < INTERVAL;
        sLastTime = now;
        return doubleClick;
    }
}
