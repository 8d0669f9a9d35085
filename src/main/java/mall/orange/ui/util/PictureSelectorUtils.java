/*
 * Each call builds a fresh PictureSelectorStyle from three sub-styles (title bar, main list and
 * bottom bar) that share one dark bar colour, so the list and its preview look alike. Nothing is
 * cached, so the caller may change the returned objects.
 */
package mall.orange.ui.util;

import android.content.Context;
import android.graphics.Color;

import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;

/**
 * PictureSelector 界面样式
 */
public class PictureSelectorUtils {

    /**
     * 微信风格: dark bars and list, white titles, the confirm text in WeChat green.
     */
    public static PictureSelectorStyle getWxStyle(Context context) {
        int dark = Color.parseColor("#393A3E");
        int green = Color.parseColor("#07C160");

        TitleBarStyle titleBarStyle = new TitleBarStyle();
        titleBarStyle.setTitleBackgroundColor(dark);
        titleBarStyle.setTitleTextColor(Color.WHITE);
        titleBarStyle.setTitleCancelTextColor(Color.WHITE);

        SelectMainStyle mainStyle = new SelectMainStyle();
        mainStyle.setStatusBarColor(dark);
        mainStyle.setNavigationBarColor(dark);
        mainStyle.setMainListBackgroundColor(Color.BLACK);
        mainStyle.setPreviewBackgroundColor(Color.BLACK);
        // The number style marks each picked item with its position in the selection instead of a
        // plain check.
        mainStyle.setSelectNumberStyle(true);
        // The same 完成 label is used with and without a selection; only its colour changes, grey
        // when nothing is picked and green once something is.
        mainStyle.setSelectNormalText("完成");
        mainStyle.setSelectNormalTextColor(Color.parseColor("#9B9B9B"));
        mainStyle.setSelectText("完成");
        mainStyle.setSelectTextColor(green);

        BottomNavBarStyle bottomStyle = new BottomNavBarStyle();
        bottomStyle.setBottomNarBarBackgroundColor(dark);
        bottomStyle.setBottomPreviewNarBarBackgroundColor(dark);
        // The preview button text is grey until a picture is selected, then white.
        bottomStyle.setBottomPreviewNormalTextColor(Color.parseColor("#9B9B9B"));
        bottomStyle.setBottomPreviewSelectTextColor(Color.WHITE);

        PictureSelectorStyle style = new PictureSelectorStyle();
        style.setTitleBarStyle(titleBarStyle);
        style.setSelectMainStyle(mainStyle);
        style.setBottomBarStyle(bottomStyle);
        return style;
    }
}
