package mall.orange.ui.transform;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * 京东式 banner 切换: the page scrolling out shrinks towards its inner edge while the next one
 * grows to full size.
 */
public class JDTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        if (position < -1 || position > 1) {
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
            return;
        }
        float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
        page.setPivotX(position < 0 ? page.getWidth() : 0);
        page.setPivotY(page.getHeight() / 2f);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
