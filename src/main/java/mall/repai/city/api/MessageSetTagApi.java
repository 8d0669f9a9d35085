/*
 * Request definition for the v1/push/set-tag path carrying a cid; setCid returns this so setup
 * calls can chain.
 */
package mall.repai.city.api;

import com.hjq.http.config.IRequestApi;

public class MessageSetTagApi implements IRequestApi {
    @Override
    public String getApi() {
        return "v1/push/set-tag";
    }

    private String cid;

    public MessageSetTagApi setCid(String cid) {
        this.cid = cid;
        return this;
    }

}
