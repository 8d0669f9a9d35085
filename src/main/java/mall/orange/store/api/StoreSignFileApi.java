/*
 * Requests the pre-sign file for an order and, by acting as its own request handler, hands back
 * the raw response body text instead of a parsed object. Read failures and request failures are
 * each rewrapped into the HTTP library's exception types.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.exception.DataException;
import com.hjq.http.exception.HttpException;
import com.hjq.http.request.HttpRequest;

import java.io.IOException;
import java.lang.reflect.Type;

import mall.orange.ui.R;
import mall.orange.ui.manager.ActivityManager;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class StoreSignFileApi implements IRequestApi, IRequestHandler {

    private int order_id;

    public StoreSignFileApi setOrder_id(int order_id) {
        this.order_id = order_id;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/order/pre-sign-file";
    }

    @Override
    public Object requestSucceed(HttpRequest<?> httpRequest, Response response, Type type) throws Exception {
        ResponseBody body = response.body();
        try {
            // OkHttp lets a response body be read only once, so the returned string is the only
            // copy of the response.
            String check = body.string();
            return check;
        } catch (IOException e) {
            throw new DataException(ActivityManager.getInstance().getApplication().getString(R.string.http_data_explain_error), e);
        }
    }

    @Override
    public Exception requestFail(HttpRequest<?> httpRequest, Exception e) {
        return new HttpException(e.getMessage(), e);
    }
}
