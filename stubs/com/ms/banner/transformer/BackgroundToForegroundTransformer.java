/* Stand-in for the ms banner's BackgroundToForegroundTransformer (not served here): the page on
 * the left shrinks into the background as it leaves, and grows back to full size as it returns. */
package com.ms.banner.transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class BackgroundToForegroundTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
        float scale = position < 0 ? Math.max(0.5f, 1f + position * 0.5f) : 1f;
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(page.getHeight() / 2f);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
