/* Stand-in for EasyHttp's IRequestInterceptor (not served here): last look at each request before it is sent. */
package com.hjq.http.config;

import com.hjq.http.request.HttpRequest;

import java.util.Map;

import okhttp3.Request;

public interface IRequestInterceptor {

    /** Parameters (field name to value) and headers may be changed here. */
    default void interceptArguments(HttpRequest<?> httpRequest, Map<String, Object> params, Map<String, String> headers) {}

    /** The built OkHttp request; what is returned is sent. */
    default Request interceptRequest(HttpRequest<?> httpRequest, Request request) {
        return request;
    }
}
