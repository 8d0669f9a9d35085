/* Stand-in for ShapeView's ShapeEditText (not served here): an AppCompatEditText whose background is drawn
 * from the shape_* attributes by ShapeDrawableBuilder. */
package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatEditText;

import com.hjq.shape.builder.ShapeDrawableBuilder;
import com.hjq.shape.builder.TextColorBuilder;

public class ShapeEditText extends AppCompatEditText {

    public ShapeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        new ShapeDrawableBuilder(this, attrs);
        new TextColorBuilder(this, attrs);
    }
}
