package mall.orange.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.other.CommonOb;

/**
 * Image with click areas ("hot zones"). Each area entity holds its rectangle in the original
 * image's pixels: EXTEND_1 left, EXTEND_2 top, EXTEND_3 width, EXTEND_4 height. A tap inside an
 * area reports that area to the body click listener.
 */
public class CustomClickImage extends AppCompatImageView {

    private final List<MultipleItemEntity> mAreas = new ArrayList<>();
    private int mOriginalWidth;
    private int mOriginalHeight;
    private OnBodyClickListener mListener;

    public CustomClickImage(Context context) {
        super(context);
    }

    public CustomClickImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * originalWidth and originalHeight are the image's own size, in which the areas are given.
     */
    public void initArray(List<MultipleItemEntity> areas, int originalWidth, int originalHeight) {
        mAreas.clear();
        if (areas != null) {
            mAreas.addAll(areas);
        }
        mOriginalWidth = originalWidth;
        mOriginalHeight = originalHeight;
    }

    public void setOnBodyClickListener(OnBodyClickListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && mListener != null && getWidth() > 0 && getHeight() > 0) {
            float x = event.getX() * mOriginalWidth / getWidth();
            float y = event.getY() * mOriginalHeight / getHeight();
            for (int i = 0; i < mAreas.size(); i++) {
                MultipleItemEntity area = mAreas.get(i);
                float left = number(area, CommonOb.ExtendFields.EXTEND_1);
                float top = number(area, CommonOb.ExtendFields.EXTEND_2);
                if (x >= left && x <= left + number(area, CommonOb.ExtendFields.EXTEND_3)
                        && y >= top && y <= top + number(area, CommonOb.ExtendFields.EXTEND_4)) {
                    mListener.onBodyClick(i, area);
                    return true;
                }
            }
        }
        return handled;
    }

    private static float number(MultipleItemEntity area, String key) {
        Object value = area.getField(key);
        return value instanceof Number ? ((Number) value).floatValue() : 0;
    }

    public interface OnBodyClickListener {
        void onBodyClick(int index, MultipleItemEntity entity);
    }
}
