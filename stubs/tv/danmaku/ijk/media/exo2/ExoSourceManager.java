/*
 * Stand-in for GSYVideoPlayer's exo2 ExoSourceManager (not served here): keeps the app's
 * interceptor for the media sources an ExoPlayer would open. The stand-in players decode nothing,
 * so no source is opened.
 */
package tv.danmaku.ijk.media.exo2;

public class ExoSourceManager {
    private static ExoMediaSourceInterceptListener interceptListener;

    public static void setExoMediaSourceInterceptListener(ExoMediaSourceInterceptListener listener) {
        interceptListener = listener;
    }
}
