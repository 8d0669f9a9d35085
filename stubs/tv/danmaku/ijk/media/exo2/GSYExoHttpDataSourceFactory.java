/*
 * Stand-in for GSYVideoPlayer's exo2 GSYExoHttpDataSourceFactory (not served here): an ExoPlayer
 * HTTP data source factory with the given user agent, timeouts, redirect rule, listener and
 * default request headers, made with ExoPlayer's own DefaultHttpDataSource (served).
 */
package tv.danmaku.ijk.media.exo2;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.util.Map;

public class GSYExoHttpDataSourceFactory implements DataSource.Factory {
    private final DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory();

    public GSYExoHttpDataSourceFactory(String userAgent, TransferListener listener, int connectTimeoutMillis,
                                       int readTimeoutMillis, boolean allowCrossProtocolRedirects) {
        factory.setUserAgent(userAgent)
                .setTransferListener(listener)
                .setConnectTimeoutMs(connectTimeoutMillis)
                .setReadTimeoutMs(readTimeoutMillis)
                .setAllowCrossProtocolRedirects(allowCrossProtocolRedirects);
    }

    /** Headers sent with every request; null sends none. */
    public void setDefaultRequestProperties(Map<String, String> properties) {
        if (properties != null) {
            factory.setDefaultRequestProperties(properties);
        }
    }

    @Override
    public DataSource createDataSource() {
        return factory.createDataSource();
    }
}
