/*
 * Pads each ViewPager2 page equally on both sides by an amount that grows as position falls and
 * shrinks as position rises.
 */
package mall.orange.home.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

public class MarginPageTransformer implements ViewPager2.PageTransformer {

    private final int mPageMarginPx;

    public MarginPageTransformer(int mPageMarginPx) {
        this.mPageMarginPx = mPageMarginPx;
    }

    /**
     * position含义：在自然滑动的条件下，表示当前page偏移屏幕的百分比
     * 向左划时,position 0~-1
     * 向右划时,position 0~1
     */
    @Override
    public void transformPage(@NonNull View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        //计算item的左右偏移量
        int pageXOffset = (int)(pageWidth * -position + mPageMarginPx / 2F);

        //设置item的左右偏移量
        view.setPadding(pageXOffset,0, pageXOffset, 0);
    }
}
