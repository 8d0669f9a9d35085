/*
 * Stand-in for GSYVideoPlayer's GSYSampleCallBack (not served here): a VideoAllCallBack to
 * override in part.
 */
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack implements VideoAllCallBack {

    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onClickStop(String url, Object... objects) {
    }

    @Override
    public void onClickResume(String url, Object... objects) {
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
    }
}
