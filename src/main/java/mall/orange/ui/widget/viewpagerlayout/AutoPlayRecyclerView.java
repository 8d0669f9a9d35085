package mall.orange.ui.widget.viewpagerlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import mall.orange.ui.R;

/**
 * RecyclerView that scrolls on its own through AutoPlaySnapHelper. A touch pauses scrolling and
 * lifting the finger resumes it.
 */
public class AutoPlayRecyclerView extends RecyclerView {

    private int timeInterval;
    private boolean canAutoPlay;
    private AutoPlaySnapHelper autoPlaySnapHelper;

    public boolean isCanAutoPlay() {
        return this.canAutoPlay;
    }

    public void setCanAutoPlay(boolean canAutoPlay) {
        this.canAutoPlay = canAutoPlay;
        // The helper is always created in the constructor, so these setters can call it directly.
        this.autoPlaySnapHelper.setCanAutoPlay(canAutoPlay);
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
        this.autoPlaySnapHelper.setTimeInterval(timeInterval);
    }

    public AutoPlayRecyclerView(Context context) {
        this(context, (AttributeSet)null);
    }

    public AutoPlayRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoPlayRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoPlayRecyclerView);
        // Defaults are a 2000 ms interval, direction 2 and auto play on.
        int timeInterval = typedArray.getInt(R.styleable.AutoPlayRecyclerView_timeInterval, 2000);
        int directionInterval = typedArray.getInt(R.styleable.AutoPlayRecyclerView_auto_direction, 2);
        boolean canAutoPlay = typedArray.getBoolean(R.styleable.AutoPlayRecyclerView_can_auto_play, true);
        typedArray.getBoolean(R.styleable.AutoPlayRecyclerView_can_auto_circle, true);
        typedArray.recycle();
        this.autoPlaySnapHelper = new AutoPlaySnapHelper(timeInterval, directionInterval, canAutoPlay);
        // A layout manager named in the layout was set by the base constructor, before the helper
        // existed, so the helper attaches to it here.
        if (getLayoutManager() != null) {
            this.autoPlaySnapHelper.attachToRecyclerView(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The touch is passed on first so the list still scrolls, then auto play is paused or
        // resumed.
        boolean handled = super.dispatchTouchEvent(ev);
        switch(ev.getAction()) {
            // Action 0 is ACTION_DOWN.
            case 0:
                if (this.autoPlaySnapHelper != null) {
                    this.autoPlaySnapHelper.pause();
                }
                break;
            // Action 1 is ACTION_UP and 3 is ACTION_CANCEL.
            case 1:
            case 3:
                if (this.autoPlaySnapHelper != null) {
                    this.autoPlaySnapHelper.start();
                }
        }

        return handled;
    }

    public void start() {
        this.autoPlaySnapHelper.start();
    }

    public void pause() {
        this.autoPlaySnapHelper.pause();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // The helper attaches again every time a layout manager is set, so it always works with
        // the current one. It is still null while the base constructor sets one from the layout.
        if (this.autoPlaySnapHelper != null) {
            this.autoPlaySnapHelper.attachToRecyclerView(this);
        }
    }

    public AutoPlaySnapHelper getAutoPlaySnapHelper() {
        return this.autoPlaySnapHelper;
    }
}
