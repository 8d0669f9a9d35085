package mall.orange.ui.widget.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Video card of a goods list: the player's cover, set up with the card's video.
 */
public class ListJzvdStdV extends StandardGSYVideoPlayer {

    public ListJzvdStdV(Context context) {
        super(context);
    }

    public ListJzvdStdV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
