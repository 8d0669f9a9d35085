/* Stand-in for TitleBar's LightBarStyle (not served here): white bar, dark texts, no back icon of its own. */
package com.hjq.bar.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.hjq.bar.ITitleBarStyle;

public class LightBarStyle implements ITitleBarStyle {

    @Override
    public Drawable getTitleBarBackground(Context context) {
        return new ColorDrawable(Color.WHITE);
    }

    @Override
    public Drawable getBackButtonDrawable(Context context) {
        // The left icon is null in this stub, so a bar shows none unless its layout names one;
        // TitleBar's LightBarStyle supplies a dark back arrow.
        return null;
    }

    @Override
    public int getTitleColor(Context context) {
        return 0xFF222222;
    }

    @Override
    public int getLeftRightColor(Context context) {
        return 0xFF666666;
    }

    @Override
    public float getTitleSize(Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics());
    }

    @Override
    public float getLeftRightSize(Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getTitleBarHeight(Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
    }
}
