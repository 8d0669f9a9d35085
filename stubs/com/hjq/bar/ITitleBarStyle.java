/* Stand-in for TitleBar's ITitleBarStyle (not served here): the look every TitleBar starts with. */
package com.hjq.bar;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface ITitleBarStyle {

    Drawable getTitleBarBackground(Context context);

    /** The left icon when the layout names none; null for none. */
    Drawable getBackButtonDrawable(Context context);

    int getTitleColor(Context context);

    int getLeftRightColor(Context context);

    /** Text sizes and bar height in pixels. */
    float getTitleSize(Context context);

    float getLeftRightSize(Context context);

    int getTitleBarHeight(Context context);
}
