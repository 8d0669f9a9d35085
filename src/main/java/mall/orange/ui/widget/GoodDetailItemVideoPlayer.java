/*
 * Loads the cover with Glide into the player's thumbnail. It reports to one OnLongClick listener
 * both long presses and every change of player state, passing whether the new state is playing and
 * the play position.
 */
package mall.orange.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Video of the goods detail list. A long press and each start or stop of playback are reported to
 * the OnLongClick listener.
 */
public class GoodDetailItemVideoPlayer extends StandardGSYVideoPlayer {

    private OnLongClick mOnLongClick;

    public GoodDetailItemVideoPlayer(Context context) {
        this(context, null);
    }

    public GoodDetailItemVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadCoverImage(String url, RequestOptions options) {
        Glide.with(getContext()).load(url).apply(options).into(getThumbImageView());
    }

    public void setOnLongClickListener(OnLongClick listener) {
        mOnLongClick = listener;
        // OnLongClick has two methods, so the lambda goes to View's own setOnLongClickListener,
        // which then calls back the stored listener.
        setOnLongClickListener(v -> {
            mOnLongClick.onLongClick();
            return true;
        });
    }

    @Override
    protected void setStateAndUi(int state) {
        // Compared before calling super, so a repeated state is not reported.
        boolean changed = state != mCurrentState;
        super.setStateAndUi(state);
        if (changed && mOnLongClick != null) {
            mOnLongClick.onStatusChange(state == CURRENT_STATE_PLAYING, getPlayPosition());
        }
    }

    public interface OnLongClick {
        void onLongClick();

        void onStatusChange(boolean startPlaying, int playPosition);
    }
}
