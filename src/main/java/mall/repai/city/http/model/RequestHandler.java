/*
 * Turns each raw OkHttp response into the object the caller asked for, or into an exception that
 * the request library sends down its failure path. requestSucceed checks the HTTP status and reads
 * the body once. It returns the body as is when a String is wanted and otherwise parses it with
 * the shared Gson. When the result is an HttpData envelope, its code is checked, and a
 * login-expired code first runs onTokenInvalid, which uses an MMKV flag so that it acts once.
 * requestFail turns I/O errors into a readable network message.
 */
package mall.repai.city.http.model;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonParseException;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.exception.DataException;
import com.hjq.http.exception.HttpException;
import com.hjq.http.request.HttpRequest;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.lang.reflect.Type;

import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.exception.ResultException;
import mall.orange.ui.http.model.HttpData;
import mall.repai.city.R;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * desc   : 请求处理类：把 {code, message, data} 解析成监听器要的类型，返回码不是成功时抛出 ResultException
 */
public final class RequestHandler implements IRequestHandler {

    /** 没有登录或登录已失效的返回码 */
    private static final int CODE_TOKEN_INVALID = 40001;

    private final Application mApplication;

    public RequestHandler(Application application) {
        mApplication = application;
    }

    @Override
    public Object requestSucceed(HttpRequest<?> httpRequest, Response response, Type type) throws Exception {
        if (!response.isSuccessful()) {
            // A non-2xx status skips parsing, and the status code is appended to the message, e.g.
            // a 500 gives the error text, then "：500".
            throw new HttpException(mApplication.getString(R.string.http_response_error) + "：" + response.code());
        }
        ResponseBody body = response.body();
        // string() consumes the stream, so the body is read once here and every later branch uses
        // text; a missing body becomes an empty string.
        String text = body != null ? body.string() : "";
        // 要字符串的接口自己解析
        if (String.class.equals(type)) {
            return text;
        }
        Object result;
        try {
            // An empty text makes Gson return null, which is not HttpData and so is returned as
            // null.
            result = GsonFactory.getSingletonGson().fromJson(text, type);
        } catch (JsonParseException e) {
            throw new DataException(mApplication.getString(R.string.http_data_explain_error), e);
        }
        if (result instanceof HttpData) {
            HttpData<?> model = (HttpData<?>) result;
            // The token check runs before the success check, so onTokenInvalid fires even when a
            // ResultException follows.
            if (model.getCode() == CODE_TOKEN_INVALID) {
                onTokenInvalid();
            }
            if (!model.isRequestSucceed()) {
                throw new ResultException(model.getMessage(), model);
            }
        }
        return result;
    }

    /**
     * 登录失效：通知各页面清掉登录信息，再去登录；到下次登录前只做一次
     */
    private synchronized void onTokenInvalid() {
        MMKV kv = MMKV.defaultMMKV();
        // The flag reads true when it was never written, so the first expired response acts;
        // synchronized keeps two concurrent responses from both reading true.
        if (kv.decodeBool("invalidation_login", true)) {
            kv.encode("invalidation_login", false);
            EventBus.getDefault().post(new MessageEvent<>("token_invi", ""));
            ARouter.getInstance().build("/mine/login/wx").navigation();
        }
    }

    @Override
    public Exception requestFail(HttpRequest<?> httpRequest, Exception e) {
        if (e instanceof IOException) {
            // Only I/O failures are rewrapped; parse and result exceptions thrown in
            // requestSucceed come back unchanged.
            return new HttpException(mApplication.getString(R.string.http_network_error), e);
        }
        return e;
    }
}
