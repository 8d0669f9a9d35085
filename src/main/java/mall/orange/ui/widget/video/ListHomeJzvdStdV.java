/*
 * Adds a white total-time label at the bottom end of the player and shows it only in the normal
 * state. setStateAndUi compares the state before and after each change. Leaving normal reports
 * onScreenOpen, and returning to it reports onScreenExit.
 */
package mall.orange.ui.widget.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Video card of the home feed. The cover shows the video's total time; the screen listener hears
 * when the video opens (starts playing) and when it exits back to its cover.
 */
public class ListHomeJzvdStdV extends StandardGSYVideoPlayer {

    private final TextView mTotalTimeView;
    private OnScreenListener mListener;

    public ListHomeJzvdStdV(Context context) {
        this(context, null);
    }

    public ListHomeJzvdStdV(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTotalTimeView = new TextView(context);
        mTotalTimeView.setTextColor(Color.WHITE);
        addView(mTotalTimeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public void loadCoverImage(String url, RequestOptions options) {
        Glide.with(getContext()).load(url).apply(options).into(getThumbImageView());
    }

    public void setTotalTime(String totalTime) {
        mTotalTimeView.setText(totalTime);
    }

    public void setListener(OnScreenListener listener) {
        mListener = listener;
    }

    @Override
    protected void setStateAndUi(int state) {
        // Read before super updates mCurrentState, so the old and new states can be compared.
        int before = mCurrentState;
        super.setStateAndUi(state);
        // If the superclass calls this during its own construction, the field is still null.
        if (mTotalTimeView != null) {
            mTotalTimeView.setVisibility(state == CURRENT_STATE_NORMAL ? VISIBLE : GONE);
        }
        // A repeated state gives no callback, and neither does a change between two non-normal
        // states.
        if (mListener == null || before == state) {
            return;
        }
        if (before == CURRENT_STATE_NORMAL) {
            mListener.onScreenOpen();
        } else if (state == CURRENT_STATE_NORMAL) {
            mListener.onScreenExit();
        }
    }

    public interface OnScreenListener {
        void onScreenOpen();

        void onScreenExit();
    }
}
