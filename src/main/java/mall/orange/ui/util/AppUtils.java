/*
 * Reads this app's version code and name from the package manager, falling back to 0 and an empty
 * string when the package lookup fails.
 */
package mall.orange.ui.util;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import mall.orange.ui.manager.ActivityManager;

/**
 * 本应用的版本信息（来自清单）
 */
public class AppUtils {

    public static int getAppVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo() {
        // Needs ActivityManager.init to have run first; before that the application is null and
        // this call throws.
        Application app = ActivityManager.getInstance().getApplication();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
