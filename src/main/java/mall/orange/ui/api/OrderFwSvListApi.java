/*
 * Asks for one page of the user's service orders, filtered by tab status. Page, page size and
 * status are set through chained setters, and each keeps its int default of 0 when not set.
 */
package mall.orange.ui.api;

import com.hjq.http.config.IRequestApi;

/**
 * 用户的服务订单列表，data 为 OrderFwBean
 */
public class OrderFwSvListApi implements IRequestApi {
    private int page;
    private int page_size;
    /**
     * 0 selects all orders, so a request built without setTab_status asks for every status.
     */
    private int tab_status;//0 全部，其余见 OrderFwListType

    public OrderFwSvListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public OrderFwSvListApi setPage_size(int page_size) {
        this.page_size = page_size;
        return this;
    }

    public OrderFwSvListApi setTab_status(int tab_status) {
        this.tab_status = tab_status;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/srv-order/list";
    }
}
