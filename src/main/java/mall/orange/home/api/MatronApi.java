/*
 * Request to v1/order/settle-submit carrying a single worker_id String, set through a chaining
 * setter.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

public class MatronApi implements IRequestApi {

    public MatronApi setWorker_id(String worker_id) {
        this.worker_id = worker_id;
        return this;
    }

    private String worker_id;
    @Override
    public String getApi() {
        return "v1/order/settle-submit";
    }
}
