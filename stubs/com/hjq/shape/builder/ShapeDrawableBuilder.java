/* Stand-in for ShapeView's ShapeDrawableBuilder (not served here): keeps a view's solid colour, stroke
 * and corner radii (from the shape_* attributes, then from the setters) and builds them into a
 * GradientDrawable, or a StateListDrawable when pressed/selected colours are given. */
package com.hjq.shape.builder;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

public final class ShapeDrawableBuilder {

    private final View mView;

    private final int mShape;
    private int mSolidColor;
    private final Integer mSolidPressedColor;
    private final Integer mSolidSelectedColor;
    private int mStrokeColor;
    private final Integer mStrokeSelectedColor;
    private int mStrokeWidth;
    private float mTopLeftRadius;
    private float mTopRightRadius;
    private float mBottomLeftRadius;
    private float mBottomRightRadius;

    public ShapeDrawableBuilder(View view, AttributeSet attrs) {
        mView = view;
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.ShapeView);
        mShape = a.getInt(R.styleable.ShapeView_shape_type, GradientDrawable.RECTANGLE);
        mSolidColor = a.getColor(R.styleable.ShapeView_shape_solidColor, Color.TRANSPARENT);
        mSolidPressedColor = color(a, R.styleable.ShapeView_shape_solidPressedColor);
        mSolidSelectedColor = color(a, R.styleable.ShapeView_shape_solidSelectedColor);
        mStrokeColor = a.getColor(R.styleable.ShapeView_shape_strokeColor, Color.TRANSPARENT);
        mStrokeSelectedColor = color(a, R.styleable.ShapeView_shape_strokeSelectedColor);
        mStrokeWidth = a.getDimensionPixelSize(R.styleable.ShapeView_shape_strokeWidth, 0);
        float radius = a.getDimension(R.styleable.ShapeView_shape_radius, 0);
        mTopLeftRadius = a.getDimension(R.styleable.ShapeView_shape_radiusInTopLeft, radius);
        mTopRightRadius = a.getDimension(R.styleable.ShapeView_shape_radiusInTopRight, radius);
        mBottomLeftRadius = a.getDimension(R.styleable.ShapeView_shape_radiusInBottomLeft, radius);
        mBottomRightRadius = a.getDimension(R.styleable.ShapeView_shape_radiusInBottomRight, radius);
        boolean given = a.hasValue(R.styleable.ShapeView_shape_solidColor) || mSolidPressedColor != null
                || mSolidSelectedColor != null || mStrokeWidth > 0;
        a.recycle();
        if (given) {
            buildBackgroundDrawable();
        }
    }

    private static Integer color(TypedArray a, int index) {
        return a.hasValue(index) ? a.getColor(index, 0) : null;
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        mSolidColor = color;
        return this;
    }

    public ShapeDrawableBuilder setStrokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public ShapeDrawableBuilder setStrokeWidth(int width) {
        mStrokeWidth = width;
        return this;
    }

    public ShapeDrawableBuilder setRadius(float radius) {
        mTopLeftRadius = mTopRightRadius = mBottomLeftRadius = mBottomRightRadius = radius;
        return this;
    }

    public ShapeDrawableBuilder setTopLeftRadius(float radius) {
        mTopLeftRadius = radius;
        return this;
    }

    public ShapeDrawableBuilder setTopRightRadius(float radius) {
        mTopRightRadius = radius;
        return this;
    }

    public ShapeDrawableBuilder setBottomLeftRadius(float radius) {
        mBottomLeftRadius = radius;
        return this;
    }

    /**
     * Builds the drawable from the current values, sets it as the view's background and returns it.
     */
    public Drawable buildBackgroundDrawable() {
        Drawable normal = create(mSolidColor, mStrokeColor);
        Drawable drawable = normal;
        // Only pressed and selected states are built here; ShapeView also has disabled and focused
        // colours, gradients and shadows, and this stub reads none of them.
        if (mSolidPressedColor != null || mSolidSelectedColor != null || mStrokeSelectedColor != null) {
            StateListDrawable states = new StateListDrawable();
            if (mSolidPressedColor != null) {
                states.addState(new int[]{android.R.attr.state_pressed}, create(mSolidPressedColor, mStrokeColor));
            }
            if (mSolidSelectedColor != null || mStrokeSelectedColor != null) {
                states.addState(new int[]{android.R.attr.state_selected}, create(
                        mSolidSelectedColor != null ? mSolidSelectedColor : mSolidColor,
                        mStrokeSelectedColor != null ? mStrokeSelectedColor : mStrokeColor));
            }
            states.addState(new int[0], normal);
            drawable = states;
        }
        mView.setBackground(drawable);
        return drawable;
    }

    private GradientDrawable create(int solid, int stroke) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(mShape);
        drawable.setColor(solid);
        if (mStrokeWidth > 0) {
            drawable.setStroke(mStrokeWidth, stroke);
        }
        if (mShape == GradientDrawable.RECTANGLE) {
            drawable.setCornerRadii(new float[]{mTopLeftRadius, mTopLeftRadius, mTopRightRadius, mTopRightRadius,
                    mBottomRightRadius, mBottomRightRadius, mBottomLeftRadius, mBottomLeftRadius});
        }
        return drawable;
    }
}
