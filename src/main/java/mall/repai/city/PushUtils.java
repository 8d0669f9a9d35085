/*
 * Static helpers around the push SDK's PushManager singleton that initialise it, send its debug
 * logs to Timber, and bind or unbind the push alias to the user id stored in MMKV under user_id.
 */
package mall.repai.city;

import android.content.Context;

import com.igexin.sdk.IUserLoggerInterface;
import com.igexin.sdk.PushManager;
import com.tencent.mmkv.MMKV;

import timber.log.Timber;

public class PushUtils {
    /**
     * 初始化个推
     *
     * @param context 上下文
     */
    public static void onInit(Context context) {
        PushManager.getInstance().initialize(context); // 初始化方法
    }

    /**
     * 设置调试日志接口
     *
     * @param context 上下文
     */
    public static void setDebugLogger(Context context) {
        // SDK log lines show up only if a Timber tree has been planted.
        PushManager.getInstance().setDebugLogger(context, new IUserLoggerInterface() {
            @Override
                public void log(String s) {
                    Timber.d(s);
                }
            });
    }

    /**
     * 解绑当前用户的别名（仅在已有用户 id 时）
     *
     * @param context 上下文
     */
    public static void unBindAlias(Context context) {
        long userId = MMKV.defaultMMKV().decodeLong("user_id", 0L);
        // decodeLong returns 0 when user_id is absent, so no unbind is attempted without a stored
        // id.
        if (userId > 0L) {
            PushManager.getInstance().unBindAlias(context, String.valueOf(userId), true);
        }
    }

    /**
     * 以用户 id 绑定别名
     *
     * @param context 上下文
     */
    public static void bindAlias(Context context) {
        // There is no id check here, so with no stored user_id the alias sent is "0".
        long userId = MMKV.defaultMMKV().decodeLong("user_id", 0L);
        PushManager.getInstance().bindAlias(context, String.valueOf(userId));
    }

}
