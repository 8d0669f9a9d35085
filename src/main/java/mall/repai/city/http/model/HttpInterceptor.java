package mall.repai.city.http.model;

import com.hjq.http.config.IRequestInterceptor;

/**
 * desc   : 请求拦截器：参数和全局请求头原样发出
 */
public final class HttpInterceptor implements IRequestInterceptor {
}
