/*
 * Stand-in for GSYVideoPlayer's VideoAllCallBack (GSYVideoPlayer, a video renderer, is not served
 * here): what a StandardGSYVideoPlayer reports. objects[0] is the video's title. The stand-in has
 * no full-screen mode, so it never calls the full-screen pair.
 */
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    /** Playback has started. */
    void onPrepared(String url, Object... objects);

    /** The user paused. */
    void onClickStop(String url, Object... objects);

    /** The user resumed. */
    void onClickResume(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);
}
