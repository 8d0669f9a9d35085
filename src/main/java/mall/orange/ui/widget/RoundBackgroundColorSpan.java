/*
 * Replaces its characters with the same text drawn over a rounded rectangle in its own background
 * color, redrawing the text in its own text color. The box is as wide as the measured text and
 * extends a dp_3 padding above the line top and below the line bottom, so it can reach into
 * neighbouring lines. getSize reserves only the text width, and font metrics are left to the
 * surrounding text.
 */
package mall.orange.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import mall.orange.ui.R;

public class RoundBackgroundColorSpan extends ReplacementSpan {
    private static final String TAG = "RoundBackgroundColorSpa";
    private static int CORNER_RADIUS = 8;
    private Context context;
    private int backgroundColor = 0;
    private int textColor = 0;
    float padding;

    public RoundBackgroundColorSpan(Context context, int backgroundColor, int textColor) {
        super();
        this.context = context;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.padding = context.getResources().getDimension(R.dimen.dp_3);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        RectF rectF = new RectF(x, top, x + measureText(paint, text, start, end), metrics.bottom - metrics.top);
        paint.setColor(backgroundColor);
        // Vertical extent adds padding on both sides of the line box. Example: top 0, bottom 40
        // and padding 6 give a box from -6 to 46.
        RectF rect = new RectF(x, top - padding, x + measureText(paint, text, start, end), bottom + padding);
        Path path = new Path();
        // The rounded rectangle is filled as a clockwise path using the background color set on
        // the paint just before.
        path.addRoundRect(rect,CORNER_RADIUS,CORNER_RADIUS, Path.Direction.CW);
        canvas.drawPath(path,paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x, y, paint);
    }


    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm0) {
        // Width only; fm0 is not changed, so this span does not alter the line height.
        return Math.round(paint.measureText(text, start, end));
    }



    private float measureText(Paint paint, CharSequence text, int start, int end) {
        return paint.measureText(text, start, end);
    }
}
