package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

import mall.orange.ui.http.api.BaseStringHandler;

/**
 * Request for capital statistics over a begin_at/end_at range plus a first flag. The reply goes
 * through BaseStringHandler.
 */
public class StoreBudgetStatApi extends BaseStringHandler implements IRequestApi {

    /**
     * Unset int fields, including the longs below, are sent as 0.
     */
    int first;
    long begin_at;
    long end_at;

    public StoreBudgetStatApi setFirst(int first) {
        this.first = first;
        return this;
    }

    public StoreBudgetStatApi setBegin_at(long begin_at) {
        this.begin_at = begin_at;
        return this;
    }

    public StoreBudgetStatApi setEnd_at(long end_at) {
        this.end_at = end_at;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/member-store/capital-stat";
    }

}
