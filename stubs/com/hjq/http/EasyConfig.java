/* Stand-in for EasyHttp's EasyConfig (not served here): the one global setup of the HTTP client. */
package com.hjq.http;

import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.config.IRequestServer;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * Keeps only the client, server, handler, interceptor, log flag, retry count and headers. The
 * library's EasyConfig also holds global request parameters and more options, which this stub
 * lacks.
 */
public final class EasyConfig {

    private static volatile EasyConfig sConfig;

    private final OkHttpClient mClient;
    private IRequestServer mServer;
    private IRequestHandler mHandler;
    private IRequestInterceptor mInterceptor;
    private boolean mLogEnabled;
    private int mRetryCount;
    private final Map<String, String> mHeaders = new LinkedHashMap<>();

    private EasyConfig(OkHttpClient client) {
        mClient = client;
    }

    public static EasyConfig with(OkHttpClient client) {
        return new EasyConfig(client);
    }

    public static EasyConfig getInstance() {
        if (sConfig == null) {
            throw new IllegalStateException("EasyConfig.into() has not been called");
        }
        return sConfig;
    }

    public EasyConfig setServer(IRequestServer server) {
        mServer = server;
        return this;
    }

    /** A fixed host address. */
    public EasyConfig setServer(String host) {
        return setServer(() -> host);
    }

    public EasyConfig setHandler(IRequestHandler handler) {
        mHandler = handler;
        return this;
    }

    public EasyConfig setInterceptor(IRequestInterceptor interceptor) {
        mInterceptor = interceptor;
        return this;
    }

    public EasyConfig setLogEnabled(boolean enabled) {
        mLogEnabled = enabled;
        return this;
    }

    /** How many times a request that failed on the network is sent again. */
    public EasyConfig setRetryCount(int count) {
        mRetryCount = Math.max(0, count);
        return this;
    }

    public EasyConfig addHeader(String key, String value) {
        if (key != null && value != null) {
            mHeaders.put(key, value);
        }
        return this;
    }

    public EasyConfig removeHeader(String key) {
        mHeaders.remove(key);
        return this;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    public IRequestServer getServer() {
        return mServer;
    }

    public IRequestHandler getHandler() {
        return mHandler;
    }

    public IRequestInterceptor getInterceptor() {
        return mInterceptor;
    }

    public boolean isLogEnabled() {
        return mLogEnabled;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    /** Makes this the configuration every request uses. */
    public void into() {
        if (mClient == null || mServer == null || mHandler == null) {
            throw new IllegalArgumentException("EasyConfig needs a client, a server and a handler");
        }
        sConfig = this;
    }
}
