/* Stand-in for EasyHttp's OnUpdateListener (not served here): a listener that also hears the upload progress. */
package com.hjq.http.listener;

public interface OnUpdateListener<T> extends OnHttpListener<T> {

    /** Percent of the request body sent, 0..100. */
    default void onProgress(int progress) {}
}
