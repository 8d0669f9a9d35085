/*
 * Holds each decoded server reply as a numeric code, a message and a typed payload; a reply counts
 * as successful only when its code equals CODE_SUCCESS, 20000.
 */
package mall.orange.ui.http.model;

/**
 * desc   : 统一接口数据结构 {code, message, data}
 */
public class HttpData<T> {

    /** 成功的返回码 */
    public static final int CODE_SUCCESS = 20000;

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    /**
     * 是否请求成功
     */
    public boolean isRequestSucceed() {
        return code == CODE_SUCCESS;
    }
}
