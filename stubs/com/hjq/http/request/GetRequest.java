/* Stand-in for EasyHttp's GetRequest (not served here): the parameters go into the query string. */
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.listener.OnHttpListener;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends HttpRequest<GetRequest> {

    public GetRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    @Override
    protected Request.Builder createRequest(HttpUrl url, Map<String, Object> params, OnHttpListener<?> listener) {
        HttpUrl.Builder query = url.newBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            query.addQueryParameter(param.getKey(), toText(param.getValue()));
        }
        return new Request.Builder().url(query.build()).get();
    }
}
