/* Stand-in for MagicIndicator's LinePagerIndicator (not served here): a rounded line under the
 * selected tab that slides between tabs as the pager scrolls. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {

    /** The line spans the whole tab. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line spans the tab's text. */
    public static final int MODE_WRAP_CONTENT = 1;
    /** The line is lineWidth long, centred under the tab. */
    public static final int MODE_EXACTLY = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final ArgbEvaluator mEvaluator = new ArgbEvaluator();
    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private float mYOffset;
    private Integer[] mColors;
    private List<PositionData> mPositions;
    private int mPosition;
    private float mPositionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
        mLineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPositions == null || mPositions.isEmpty()) {
            return;
        }
        int last = mPositions.size() - 1;
        // Positions past the last tab are clamped to that tab here, while MagicIndicator
        // extrapolates an imagined tab beyond the row.
        PositionData current = mPositions.get(Math.min(mPosition, last));
        PositionData next = mPositions.get(Math.min(mPosition + 1, last));
        float left = left(current) + (left(next) - left(current)) * mPositionOffset;
        float right = right(current) + (right(next) - right(current)) * mPositionOffset;
        float bottom = getHeight() - mYOffset;
        mRect.set(left, bottom - mLineHeight, right, bottom);
        if (mColors != null && mColors.length > 0) {
            int from = mColors[mPosition % mColors.length];
            int to = mColors[(mPosition + 1) % mColors.length];
            mPaint.setColor((int) mEvaluator.evaluate(mPositionOffset, from, to));
        }
        canvas.drawRoundRect(mRect, mRoundRadius, mRoundRadius, mPaint);
    }

    private float left(PositionData data) {
        if (mMode == MODE_EXACTLY) {
            return data.centerX() - mLineWidth / 2;
        }
        return mMode == MODE_WRAP_CONTENT ? data.contentLeft : data.left;
    }

    private float right(PositionData data) {
        if (mMode == MODE_EXACTLY) {
            return data.centerX() + mLineWidth / 2;
        }
        return mMode == MODE_WRAP_CONTENT ? data.contentRight : data.right;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositions = dataList;
        invalidate();
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
        invalidate();
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
        invalidate();
    }

    /**
     * One colour per tab, repeating; the line blends between neighbours while scrolling.
     */
    public void setColors(Integer... colors) {
        mColors = colors;
        invalidate();
    }
}
