/*
 * Request for v1/push/set-user-push-status that carries an int status and a string type, both set
 * through chained setters; its empty Bean means no reply fields are read.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

/**
 * v1/push/set-user-push-status
 */

public final class MessageSettingApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/push/set-user-push-status";
    }

    private int status;
    private String type;

    public MessageSettingApi setStatus(int status) {
        this.status = status;
        return this;
    }

    public MessageSettingApi setType(String type) {
        this.type = type;
        return this;
    }

    public final static class Bean {
    }

}
