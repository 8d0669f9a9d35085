package mall.orange.ui.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * 数字字体. The DIN font file is not part of the app's assets, so the digits are drawn in the
 * system's condensed bold face, the closest narrow numeric face at hand.
 */
public class FontsUtil {

    private static volatile FontsUtil sInstance;

    private final Typeface mDinTypeface;

    private FontsUtil(Context context) {
        mDinTypeface = Typeface.create("sans-serif-condensed", Typeface.BOLD);
    }

    public static FontsUtil getInstance(Context context) {
        if (sInstance == null) {
            synchronized (FontsUtil.class) {
                if (sInstance == null) {
                    sInstance = new FontsUtil(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * A new span for each call, since one span object can mark only one range of a text.
     */
    public Object getDinTypefaceSpan() {
        return new TypefaceSpan(mDinTypeface);
    }

    private static class TypefaceSpan extends MetricAffectingSpan {
        private final Typeface typeface;

        TypefaceSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            apply(paint);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            apply(paint);
        }

        private void apply(Paint paint) {
            paint.setTypeface(typeface);
        }
    }
}
