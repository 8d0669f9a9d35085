/* Stand-in for the ScaleRatingBar star rating view (not served here): draws srb_numStars stars, filled
 * up to the rating; a touch sets the rating (rounded up to srb_stepSize) unless srb_clickable is false. */
package com.willy.ratingbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws every star itself on one canvas as a ten-point path, with the filled colour clipped to the
 * filled part of each star; the library instead builds the bar from child image views. Star count,
 * step size, size and colours are read once at inflation and have no setters here.
 */
public class ScaleRatingBar extends View {

    public interface OnRatingChangeListener {
        void onRatingChange(ScaleRatingBar ratingBar, float rating, boolean fromUser);
    }

    private final int mNumStars;
    private final float mStepSize;
    private final int mStarSize;
    private final int mStarPadding;
    private final boolean mClickable;
    private final int mFilledColor;
    private final int mEmptyColor;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();
    private float mRating;
    private OnRatingChangeListener mListener;

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaleRatingBar);
        float density = getResources().getDisplayMetrics().density;
        mNumStars = Math.max(1, a.getInt(R.styleable.ScaleRatingBar_srb_numStars, 5));
        mStepSize = a.getFloat(R.styleable.ScaleRatingBar_srb_stepSize, 1f);
        mStarSize = a.getDimensionPixelSize(R.styleable.ScaleRatingBar_srb_starSize, (int) (16 * density));
        mStarPadding = a.getDimensionPixelSize(R.styleable.ScaleRatingBar_srb_starPadding, (int) (2 * density));
        mClickable = a.getBoolean(R.styleable.ScaleRatingBar_srb_clickable, true);
        mFilledColor = a.getColor(R.styleable.ScaleRatingBar_srb_filledColor, 0xFFFFB400);
        mEmptyColor = a.getColor(R.styleable.ScaleRatingBar_srb_emptyColor, 0xFFDDDDDD);
        mRating = a.getFloat(R.styleable.ScaleRatingBar_srb_rating, 0f);
        a.recycle();
        starPath();
    }

    /** A five-pointed star in a mStarSize square at the origin. */
    private void starPath() {
        float outer = mStarSize / 2f;
        float inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = outer + (float) (r * Math.cos(angle));
            float y = outer + (float) (r * Math.sin(angle));
            if (i == 0) {
                mStar.moveTo(x, y);
            } else {
                mStar.lineTo(x, y);
            }
        }
        mStar.close();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = mNumStars * mStarSize + (mNumStars - 1) * mStarPadding + getPaddingLeft() + getPaddingRight();
        int height = mStarSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < mNumStars; i++) {
            float fill = Math.max(0f, Math.min(1f, mRating - i));
            canvas.save();
            canvas.translate(getPaddingLeft() + i * (mStarSize + mStarPadding), getPaddingTop());
            mPaint.setColor(mEmptyColor);
            canvas.drawPath(mStar, mPaint);
            if (fill > 0) {
                // With a rating of 2.4 the third star gets fill 0.4, so only its left 40 percent
                // is drawn again in the filled colour.
                canvas.clipRect(0, 0, mStarSize * fill, mStarSize);
                mPaint.setColor(mFilledColor);
                canvas.drawPath(mStar, mPaint);
            }
            canvas.restore();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mClickable || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        float stars = (event.getX() - getPaddingLeft()) / (mStarSize + mStarPadding);
        float rating = mStepSize > 0 ? (float) Math.ceil(stars / mStepSize) * mStepSize : stars;
        setRating(rating, true);
        return true;
    }

    public void setRating(float rating) {
        setRating(rating, false);
    }

    private void setRating(float rating, boolean fromUser) {
        rating = Math.max(0f, Math.min(mNumStars, rating));
        if (rating == mRating) {
            return;
        }
        mRating = rating;
        invalidate();
        if (mListener != null) {
            mListener.onRatingChange(this, rating, fromUser);
        }
    }

    public float getRating() {
        return mRating;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }
}
