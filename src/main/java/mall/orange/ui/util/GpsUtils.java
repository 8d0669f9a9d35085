package mall.orange.ui.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.hjq.toast.ToastUtils;

/**
 * 调起地图 App 导航. The coordinates are GCJ-02, the system the app's AMap data uses.
 */
public class GpsUtils {

    /**
     * 高德地图驾车路线, from the current position to lat/lng named name
     */
    public static void gotoGaodeMap(Context context, double lat, double lng, String name) {
        Uri uri = Uri.parse("amapuri://route/plan/?dlat=" + lat + "&dlon=" + lng
                + "&dname=" + Uri.encode(name == null ? "" : name) + "&dev=0&t=0");
        open(context, uri, "com.autonavi.minimap", "高德地图");
    }

    /**
     * 百度地图驾车路线
     */
    public static void gotoBaiduMap(Context context, double lat, double lng, String name) {
        Uri uri = Uri.parse("baidumap://map/direction?destination=latlng:" + lat + "," + lng
                + "|name:" + Uri.encode(name == null ? "" : name) + "&coord_type=gcj02&mode=driving");
        open(context, uri, "com.baidu.BaiduMap", "百度地图");
    }

    /**
     * Starts the map app, or asks for it to be installed when the device has none.
     */
    private static void open(Context context, Uri uri, String packageName, String appName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            ToastUtils.show("请先安装" + appName);
            return;
        }
        context.startActivity(intent);
    }
}
