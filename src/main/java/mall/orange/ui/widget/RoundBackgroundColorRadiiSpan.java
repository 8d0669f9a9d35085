/*
 * Replaces its characters with the same text drawn over a rounded rectangle in its own background
 * color, with the text redrawn in its own text color. getSize reserves only the plain text width,
 * so the box is exactly as wide as the text, and draw fills it from the line top down to the
 * font's bottom metric below the baseline.
 */
package mall.orange.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import mall.orange.ui.R;

public class RoundBackgroundColorRadiiSpan extends ReplacementSpan {
    private static final String TAG = "RoundBackgroundColorSpa";
    /**
     * Corner radius in pixels, used for both the x and y radius.
     */
    private static int CORNER_RADIUS = 8;
    private Context context;
    private int backgroundColor = 0;
    private int textColor = 0;
    float padding;

    public RoundBackgroundColorRadiiSpan(Context context, int backgroundColor, int textColor) {
        super();
        this.context = context;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.padding = context.getResources().getDimension(R.dimen.dp_3);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The top edge follows the line top. The bottom edge is the font's bottom metric measured
        // from the line's baseline y.
        RectF rect = new RectF(x, top, x + measureText(paint, text, start, end), y + metrics.bottom);
        // The shared Paint is recolored for the box and then for the text, and it keeps the text
        // color after draw returns.
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x, y, paint);
    }


    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm0) {
        // Returns the rounded text width and leaves fm0 untouched, so the line height comes from
        // the surrounding text.
        return Math.round(paint.measureText(text, start, end));
    }



    private float measureText(Paint paint, CharSequence text, int start, int end) {
        return paint.measureText(text, start, end);
    }
}
