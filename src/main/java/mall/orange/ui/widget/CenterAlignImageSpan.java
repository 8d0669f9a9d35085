package mall.orange.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.text.style.ImageSpan;

/**
 * Image span drawn centred on the text line, so a tag image sits level with the characters
 * beside it.
 */
public class CenterAlignImageSpan extends ImageSpan {

    public CenterAlignImageSpan(@NonNull Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        if (fm != null) {
            Paint.FontMetricsInt textFm = paint.getFontMetricsInt();
            int textHeight = textFm.descent - textFm.ascent;
            int half = Math.max(textHeight, drawable.getBounds().height()) / 2;
            int center = textFm.ascent + textHeight / 2;
            fm.ascent = fm.top = center - half;
            fm.descent = fm.bottom = center + half;
        }
        return drawable.getBounds().right;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Centre of the text is the baseline plus the middle of ascent and descent.
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
