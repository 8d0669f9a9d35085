/*
 * Supplies the request host, reading the system property again on each call instead of caching it.
 */
package mall.repai.city.http.model;

import com.hjq.http.config.IRequestServer;

import mall.repai.city.other.AppConfig;

/**
 * desc   : 服务器配置。Java 系统属性 app.host_url 设置时用它（例如本机的后台替身），否则用构建配置的地址
 */
public final class RequestServer implements IRequestServer {

    @Override
    public String getHost() {
        return System.getProperty("app.host_url", AppConfig.getHostUrl());
    }
}
