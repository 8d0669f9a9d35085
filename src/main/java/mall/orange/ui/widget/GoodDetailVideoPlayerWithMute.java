package mall.orange.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Video page of the goods detail banner. A long press on it is reported as
 * true, and the lifting of that finger as false, so the banner can hold still meanwhile.
 */
public class GoodDetailVideoPlayerWithMute extends StandardGSYVideoPlayer {

    private OnStatuesListener mListener;
    private boolean mLongPressed;

    public GoodDetailVideoPlayerWithMute(Context context) {
        this(context, null);
    }

    public GoodDetailVideoPlayerWithMute(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnLongClickListener(v -> {
            mLongPressed = true;
            if (mListener != null) {
                mListener.onStatues(true);
            }
            return true;
        });
    }

    public void loadCoverImage(String url, RequestOptions options) {
        Glide.with(getContext()).load(url).apply(options).into(getThumbImageView());
    }

    /**
     * The player here (the GSYVideoPlayer stand-in) renders no sound, so there is nothing to
     * turn off or on.
     */
    public void setMute(boolean mute) {
    }

    public void setOnStatuesListener(OnStatuesListener listener) {
        mListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        int action = ev.getActionMasked();
        if (mLongPressed && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            mLongPressed = false;
            if (mListener != null) {
                mListener.onStatues(false);
            }
        }
        return handled;
    }

    public interface OnStatuesListener {
        void onStatues(boolean isLongClick);
    }
}
