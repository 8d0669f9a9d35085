/* Stand-in for EasyHttp's OnHttpListener (not served here): the callbacks of one request, all on the main thread. */
package com.hjq.http.listener;

import okhttp3.Call;

public interface OnHttpListener<T> {

    default void onStart(Call call) {}

    void onSucceed(T result);

    /** The stand-in never caches, so cache is always false. */
    default void onSucceed(T result, boolean cache) {
        onSucceed(result);
    }

    void onFail(Exception e);

    default void onEnd(Call call) {}
}
