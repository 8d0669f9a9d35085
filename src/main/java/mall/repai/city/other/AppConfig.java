/*
 * Exposes build-time constants (debug and log switches, version name, the Wx values, the Bugly id
 * and the server address) through static getters, so callers need not read BuildConfig directly.
 * It holds no state, and each value is fixed when the app is built; RequestServer falls back to
 * getHostUrl.
 */
package mall.repai.city.other;

import mall.repai.city.BuildConfig;

/**
 * desc   : App 配置管理类，值来自构建配置
 */
public final class AppConfig {

    /**
     * 当前是否为调试模式
     */
    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    /**
     * 当前是否要开启日志打印功能
     */
    public static boolean isLogEnable() {
        return BuildConfig.LOG_ENABLE;
    }

    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    public static String getWxAppId() {
        return BuildConfig.WX_APP_ID;
    }

    public static String getWxUsername() {
        return BuildConfig.WX_USERNAME;
    }

    public static String getWxMiniType() {
        return BuildConfig.WX_MINI_TYPE;
    }

    public static String getBuglyId() {
        return BuildConfig.BUGLY_ID;
    }

    /**
     * 服务器地址
     */
    public static String getHostUrl() {
        return BuildConfig.HOST_URL;
    }
}
