package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

/**
 * Grabs a hall order by sending both order_id and hall_id. It has no Bean, so the caller needs its
 * own response type.
 */
public class StoreHallingGetApi implements IRequestApi {

    /**
     * Both ids default to 0 if their setters are skipped.
     */
    private int order_id;
    private int hall_id;


    public StoreHallingGetApi setOrder_id(int order_id) {
        this.order_id = order_id;
         return this;
    }

    public StoreHallingGetApi setHall_id(int hall_id) {
       this.hall_id=hall_id;
       return this;
    }

    @Override
    public String getApi() {
        return "v1/srv-order/wkr-grab-order";
    }


}
