/* Stand-in for ShapeView's ShapeRecyclerView (not served here): a RecyclerView whose background is drawn
 * from the shape_* attributes by ShapeDrawableBuilder. */
package com.hjq.shape.layout;

import android.content.Context;
import android.util.AttributeSet;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.builder.ShapeDrawableBuilder;

public class ShapeRecyclerView extends RecyclerView {

    public ShapeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new ShapeDrawableBuilder(this, attrs);
    }
}
