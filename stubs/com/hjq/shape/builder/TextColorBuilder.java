/* Stand-in for ShapeView's TextColorBuilder (not served here): a text view's colour with optional
 * pressed/selected colours (shape_textColor, shape_textPressedColor, shape_textSelectedColor). */
package com.hjq.shape.builder;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

public final class TextColorBuilder {

    private final TextView mTextView;

    private int mTextColor;
    private final Integer mTextPressedColor;
    private final Integer mTextSelectedColor;

    public TextColorBuilder(TextView textView, AttributeSet attrs) {
        mTextView = textView;
        TypedArray a = textView.getContext().obtainStyledAttributes(attrs, R.styleable.ShapeView);
        mTextColor = a.getColor(R.styleable.ShapeView_shape_textColor, textView.getCurrentTextColor());
        int pressed = R.styleable.ShapeView_shape_textPressedColor;
        int selected = R.styleable.ShapeView_shape_textSelectedColor;
        mTextPressedColor = a.hasValue(pressed) ? a.getColor(pressed, 0) : null;
        mTextSelectedColor = a.hasValue(selected) ? a.getColor(selected, 0) : null;
        boolean given = a.hasValue(R.styleable.ShapeView_shape_textColor)
                || mTextPressedColor != null || mTextSelectedColor != null;
        a.recycle();
        if (given) {
            intoTextColor();
        }
    }

    public TextColorBuilder setTextColor(int color) {
        mTextColor = color;
        return this;
    }

    public void intoTextColor() {
        // Only pressed and selected text colours are handled; ShapeView also has disabled and
        // focused text colours and gradient text, which this stub never reads.
        if (mTextPressedColor == null && mTextSelectedColor == null) {
            mTextView.setTextColor(mTextColor);
            return;
        }
        int pressed = mTextPressedColor != null ? mTextPressedColor : mTextColor;
        int selected = mTextSelectedColor != null ? mTextSelectedColor : mTextColor;
        mTextView.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {android.R.attr.state_selected}, {}},
                new int[]{pressed, selected, mTextColor}));
    }
}
