package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

import mall.orange.ui.http.api.BaseStringHandler;

/**
 * Paged request for the store's capital list, filtered by symbol_type and a begin/end time range.
 * It extends BaseStringHandler, so the reply is processed through that handler rather than a local
 * Bean.
 */
public class StoreBudgetListApi extends BaseStringHandler implements IRequestApi {

    int last_id;
    int symbol_type;
    /**
     * Defaults to 20 rows per page when setPage_size is not called.
     */
    int page_size=20;
    long begin_at;
    long end_at;

    /**
     * An int that defaults to 0 when not set.
     */
    public StoreBudgetListApi setLast_id(int last_id) {
        this.last_id = last_id;
        return this;
    }

    public StoreBudgetListApi setSymbol_type(int symbol_type) {
        this.symbol_type = symbol_type;
        return this;
    }



    public StoreBudgetListApi setPage_size(int page_size) {
        this.page_size = page_size;
        return this;
    }

    public StoreBudgetListApi setBegin_at(long begin_at) {
        this.begin_at = begin_at;
        return this;
    }

    public StoreBudgetListApi setEnd_at(long end_at) {
        this.end_at = end_at;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/member-store/capital-list";
    }
}
