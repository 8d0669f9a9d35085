package mall.orange.ui.util;

import android.graphics.drawable.GradientDrawable;

public class DrawableUtil {

    /**
     * A solid rectangle of the given colour with all four corners rounded by radius pixels.
     */
    public static GradientDrawable generateDrable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
