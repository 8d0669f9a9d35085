/*
 * Stand-in for Getui push's PushManager (not served here): a push service that is not reachable from
 * this host; calls are accepted, nothing is registered and no message is ever delivered.
 */
package com.igexin.sdk;

import android.content.Context;

public final class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private IUserLoggerInterface mLogger;

    private PushManager() {}

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        log("initialize: no push service on this host");
    }

    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
        mLogger = logger;
    }

    /** Always false: with no push service, no alias is bound. */
    public boolean bindAlias(Context context, String alias) {
        log("bindAlias " + alias + ": not bound");
        return false;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        log("unBindAlias " + alias + ": not bound");
        return false;
    }

    private void log(String message) {
        if (mLogger != null) {
            mLogger.log(message);
        }
    }
}
