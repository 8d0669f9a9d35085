/*
 * Draws the code itself in onDraw without calling the superclass, so the EditText keeps only input
 * and focus while its own text, cursor and background are hidden. A length filter caps the text at
 * six characters, and the numeric input type brings up the digit keyboard.
 */
package mall.orange.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Six-digit code entry drawn as a row of boxes, one digit in each. Typing fills the boxes from the left;
 * the text is never longer than the box count.
 */
public class CodeInputView extends AppCompatEditText {

    private static final int COUNT = 6;

    private final float mSpace;
    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public CodeInputView(Context context) {
        this(context, null);
    }

    public CodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpace = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        mBoxPaint.setColor(Color.parseColor("#DDDDDD"));
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(COUNT)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setCursorVisible(false);
        setBackground(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Six equal boxes share the width left after five gaps: with a 360px view and a 24px gap
        // (8dp at density 3), each box is (360 - 120) / 6 = 40px.
        float box = (getWidth() - mSpace * (COUNT - 1)) / COUNT;
        // Boxes are square unless the view is shorter than a box, in which case they take the full
        // height; top centres them vertically.
        float top = (getHeight() - Math.min(box, getHeight())) / 2f;
        float height = Math.min(box, getHeight());
        CharSequence text = getText() == null ? "" : getText();
        Paint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < COUNT; i++) {
            float left = i * (box + mSpace);
            mRect.set(left, top, left + box, top + height);
            canvas.drawRect(mRect, mBoxPaint);
            if (i < text.length()) {
                // Offsets the centre by the middle of ascent and descent so the glyph sits centred
                // in the box rather than resting on its bottom edge.
                float baseline = mRect.centerY() - (fm.ascent + fm.descent) / 2;
                canvas.drawText(text, i, i + 1, mRect.centerX(), baseline, textPaint);
            }
        }
    }
}
