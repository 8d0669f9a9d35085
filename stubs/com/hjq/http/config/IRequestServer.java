/* Stand-in for EasyHttp's IRequestServer (not served here): where the requests go. */
package com.hjq.http.config;

public interface IRequestServer {

    /** Base address ending with '/', e.g. "http://127.0.0.1:8080/". */
    String getHost();
}
