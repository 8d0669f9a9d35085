/* Stand-in for EasyHttp's IRequestApi (not served here): one request; its non-static fields are the parameters. */
package com.hjq.http.config;

public interface IRequestApi {

    /** Path relative to the server's host, e.g. "v1/srv-order/detail" (a full http URL is used as is). */
    String getApi();
}
