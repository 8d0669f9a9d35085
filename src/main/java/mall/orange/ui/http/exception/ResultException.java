/*
 * Carries the server's decoded reply with the error message, so a handler can still read its code,
 * message and data after a non-success result.
 */
package mall.orange.ui.http.exception;

import mall.orange.ui.http.model.HttpData;

/**
 * desc   : 返回结果异常：服务器答复了，但返回码不是成功
 */
public final class ResultException extends Exception {

    private final HttpData<?> mData;

    public ResultException(String message, HttpData<?> data) {
        super(message);
        mData = data;
    }

    public HttpData<?> getHttpData() {
        return mData;
    }
}
