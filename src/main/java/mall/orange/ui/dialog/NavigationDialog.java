/*
 * Lets the user pick a map app to navigate to a destination. setData stores the coordinates and
 * the end label, and each option's click handler reads them only when tapped, so setData can run
 * any time before the user taps. Tapping an option hands the values to GpsUtils for that app and
 * then closes the dialog.
 */
package mall.orange.ui.dialog;

import android.content.Context;
import android.view.View;

import mall.orange.ui.R;
import mall.orange.ui.util.GpsUtils;

/**
 *    desc   : 导航方式选择对话框
 */
public class NavigationDialog {
    /**
     * 高德 / 百度 地图导航选择
     */
    public static class Builder
            extends CommonDialog.Builder<Builder> {

        /**
         * Zero until setData runs, so a tap before that passes 0, 0 and a null end.
         */
        private double lat, lng;
        private String end;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_navigation_layout);

            View option1 = findViewById(R.id.tv_amap);
            // Reads the fields at tap time rather than capturing them here, because setData
            // usually runs after the constructor.
            option1.setOnClickListener(view -> {
                GpsUtils.gotoGaodeMap(context, lat, lng, end);
                dismiss();
            });
            View option2 = findViewById(R.id.tv_baidu);
            option2.setOnClickListener(view -> {
                GpsUtils.gotoBaiduMap(context, lat, lng, end);
                dismiss();
            });
        }

        public Builder setData(double lat, double lng, String end) {
            this.lat = lat;
            this.lng = lng;
            this.end = end;
            return this;
        }
    }
}
