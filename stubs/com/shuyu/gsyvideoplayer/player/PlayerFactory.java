/*
 * Stand-in for GSYVideoPlayer's PlayerFactory (not served here): keeps which decoder players would
 * use; the stand-in players decode nothing.
 */
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {
    private static Class<?> playManager = SystemPlayerManager.class;

    public static void setPlayManager(Class<?> manager) {
        playManager = manager;
    }
}
