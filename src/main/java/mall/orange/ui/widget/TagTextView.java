/*
 * Builds the view's text as a row of coloured tag boxes followed by the content, with one
 * ReplacementSpan for each tag. setContentAndTagWithPay replaces the whole text on every call. It
 * puts the credit tag first when isCredit is 1, then each tag with a non-empty name in list order,
 * then the content. TagSpan measures and draws each tag with a copy of the view's paint at three
 * quarters of its size.
 */
package mall.orange.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.other.CommonOb;

/**
 * Title text with small rounded tags drawn in front of it: a "信用付" tag for credit goods, then
 * each label (NAME, with EXTEND_1 background, EXTEND_2 text and EXTEND_3 border colours).
 */
public class TagTextView extends AppCompatTextView {

    public TagTextView(Context context) {
        super(context);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBold(boolean bold) {
        getPaint().setFakeBoldText(bold);
        invalidate();
    }

    public void setContentAndTagWithPay(String content, Integer isCredit, List<MultipleItemEntity> tags) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (isCredit != null && isCredit == 1) {
            appendTag(text, "信用付", Color.parseColor("#15C866"), Color.WHITE, Color.TRANSPARENT);
        }
        if (tags != null) {
            for (MultipleItemEntity tag : tags) {
                String name = tag.getField(CommonOb.MultipleFields.NAME);
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                // A missing background or border defaults to transparent, so a tag with only a
                // name shows just its text. A missing text colour takes the view's text colour at
                // the moment of this call.
                appendTag(text, name, color(tag.getField(CommonOb.ExtendFields.EXTEND_1), Color.TRANSPARENT),
                        color(tag.getField(CommonOb.ExtendFields.EXTEND_2), getCurrentTextColor()),
                        color(tag.getField(CommonOb.ExtendFields.EXTEND_3), Color.TRANSPARENT));
            }
        }
        // Null content becomes empty, so the tags can still show on their own.
        text.append(content == null ? "" : content);
        setText(text);
    }

    private static int color(Object value, int fallback) {
        try {
            // A null or empty string gives the fallback. A string that Color.parseColor rejects
            // throws IllegalArgumentException, which is caught below and also gives the fallback.
            return TextUtils.isEmpty((String) value) ? fallback : Color.parseColor((String) value);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    private void appendTag(SpannableStringBuilder text, String name, int backColor, int textColor, int lineColor) {
        int start = text.length();
        text.append(name);
        // The exclusive span covers only the name, so the space and any later text are drawn
        // normally and leave a plain gap between boxes.
        text.setSpan(new TagSpan(backColor, textColor, lineColor), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(" ");
    }

    /**
     * Draws its text smaller, inside a rounded box.
     */
    private static final class TagSpan extends ReplacementSpan {
        private final int mBackColor;
        private final int mTextColor;
        private final int mLineColor;
        private final RectF mRect = new RectF();

        TagSpan(int backColor, int textColor, int lineColor) {
            mBackColor = backColor;
            mTextColor = textColor;
            mLineColor = lineColor;
        }

        private Paint tagPaint(Paint paint) {
            Paint tag = new Paint(paint);
            tag.setTextSize(paint.getTextSize() * 0.75f);
            // The tag paint is a copy, so the view's paint keeps its size, and fake bold from
            // setBold is turned off for the tag only. For example, 40px text gives 30px tag text.
            tag.setFakeBoldText(false);
            return tag;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            Paint tag = tagPaint(paint);
            // The width is the tag text width plus one tag text size, which is half the tag size
            // of padding on each side. For example, 30px text that measures 60px reserves 90px. fm
            // is left untouched, so the line height still comes from the outer paint.
            return (int) (tag.measureText(text, start, end) + tag.getTextSize());
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Paint tag = tagPaint(paint);
            float pad = tag.getTextSize() / 2;
            Paint.FontMetrics fm = tag.getFontMetrics();
            // Ascent is negative, so the baseline plus the mean of ascent and descent is the
            // middle of the line's own glyphs.
            float centre = y + (paint.getFontMetrics().ascent + paint.getFontMetrics().descent) / 2;
            // Half the tag text height plus 2px, so the box reaches a little above and below the
            // smaller glyphs.
            float half = (fm.descent - fm.ascent) / 2 + 2;
            // Same width as getSize before its int truncation, so the box fills the space that was
            // reserved.
            mRect.set(x, centre - half, x + tag.measureText(text, start, end) + pad * 2, centre + half);
            Paint box = new Paint(Paint.ANTI_ALIAS_FLAG);
            box.setColor(mBackColor);
            // The fill is drawn first and the border after it. A transparent colour hides either
            // layer.
            canvas.drawRoundRect(mRect, pad / 2, pad / 2, box);
            box.setStyle(Paint.Style.STROKE);
            box.setColor(mLineColor);
            canvas.drawRoundRect(mRect, pad / 2, pad / 2, box);
            tag.setColor(mTextColor);
            // Moving the baseline by half of ascent plus descent centres the tag glyphs on the
            // same middle as the box.
            canvas.drawText(text, start, end, x + pad, centre - (fm.ascent + fm.descent) / 2, tag);
        }
    }
}
