/*
 * Stand-in for GSYVideoPlayer's GSYVideoOptionBuilder (GSYVideoPlayer, a video renderer, is not
 * served here): collects a player's settings and hands them to it in build. The stand-in player
 * has no touch gestures, rotation or full screen, so those settings are accepted and dropped.
 */
package com.shuyu.gsyvideoplayer.builder;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoOptionBuilder {
    private String url;
    private boolean cacheWithPlay;
    private String playTag = "";
    private int playPosition = -1;
    private VideoAllCallBack videoAllCallBack;

    public GSYVideoOptionBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public GSYVideoOptionBuilder setCacheWithPlay(boolean cacheWithPlay) {
        this.cacheWithPlay = cacheWithPlay;
        return this;
    }

    public GSYVideoOptionBuilder setPlayTag(String playTag) {
        this.playTag = playTag;
        return this;
    }

    public GSYVideoOptionBuilder setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
        return this;
    }

    public GSYVideoOptionBuilder setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        this.videoAllCallBack = videoAllCallBack;
        return this;
    }

    public GSYVideoOptionBuilder setIsTouchWiget(boolean isTouchWiget) {
        return this;
    }

    public GSYVideoOptionBuilder setRotateViewAuto(boolean rotateViewAuto) {
        return this;
    }

    public GSYVideoOptionBuilder setLockLand(boolean lockLand) {
        return this;
    }

    public GSYVideoOptionBuilder setShowFullAnimation(boolean showFullAnimation) {
        return this;
    }

    public GSYVideoOptionBuilder setNeedLockFull(boolean needLockFull) {
        return this;
    }

    public void build(StandardGSYVideoPlayer player) {
        player.setUp(url, cacheWithPlay, "");
        player.setPlayTag(playTag);
        player.setPlayPosition(playPosition);
        player.setVideoAllCallBack(videoAllCallBack);
    }
}
