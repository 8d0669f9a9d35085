/* Stand-in for EasyHttp's EasyHttp (not served here): starts a request bound to a lifecycle. */
package com.hjq.http;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;

public final class EasyHttp {

    private EasyHttp() {}

    public static GetRequest get(LifecycleOwner lifecycleOwner) {
        return new GetRequest(lifecycleOwner);
    }

    public static PostRequest post(LifecycleOwner lifecycleOwner) {
        return new PostRequest(lifecycleOwner);
    }
}
