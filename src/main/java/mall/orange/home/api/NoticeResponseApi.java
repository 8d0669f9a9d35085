/*
 * Request with no parameters that targets v1/index/bulletin-response, so any instance is
 * interchangeable with another.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

/**
 * 公告回执
 */
public class NoticeResponseApi implements IRequestApi {



    @Override
    public String getApi() {
        return "v1/index/bulletin-response";
    }
}
