/*
 * Stand-in for GSYVideoPlayer's SystemPlayerManager (not served here): names the system media
 * player as the decoder; nothing decodes here.
 */
package com.shuyu.gsyvideoplayer.player;

public class SystemPlayerManager {
}
