/*
 * Keeps the light title-bar style of the library and swaps only the back button for the app's
 * left-arrow drawable.
 */
package mall.repai.city.other;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.hjq.bar.style.LightBarStyle;

import mall.repai.city.R;

/**
 * desc   : 标题栏默认样式：白底深色字，左边一个返回箭头
 */
public final class TitleBarStyle extends LightBarStyle {

    @Override
    public Drawable getBackButtonDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.arrows_left_ic);
    }
}
