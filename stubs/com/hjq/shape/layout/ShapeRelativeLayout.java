/* Stand-in for ShapeView's ShapeRelativeLayout (not served here): a RelativeLayout whose background is drawn
 * from the shape_* attributes by ShapeDrawableBuilder. */
package com.hjq.shape.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.hjq.shape.builder.ShapeDrawableBuilder;

public class ShapeRelativeLayout extends RelativeLayout {

    public ShapeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        new ShapeDrawableBuilder(this, attrs);
    }
}
