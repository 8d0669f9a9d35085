/*
 * Stand-in for GSYVideoPlayer's GSYVideoManager (GSYVideoPlayer, a video renderer, is not served
 * here): knows the one player that is playing or paused; starting another releases it.
 */
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private StandardGSYVideoPlayer current;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    /** Stops the current player and puts it back to its cover. */
    public static void releaseAllVideos() {
        if (INSTANCE.current != null) {
            INSTANCE.current.release();
        }
    }

    /** Pauses the current player, if it is playing. */
    public void onPause() {
        if (current != null) {
            current.onVideoPause();
        }
    }

    /** Called by a player as it starts (the one before it is released) and as it is released. */
    public void setCurrentPlayer(StandardGSYVideoPlayer player) {
        StandardGSYVideoPlayer before = current;
        current = player;
        if (before != null && before != player) {
            before.release();
        }
    }

    public StandardGSYVideoPlayer getCurrentPlayer() {
        return current;
    }
}
