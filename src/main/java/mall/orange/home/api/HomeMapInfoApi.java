/*
 * Request for v1/index/map-info built from a goods id and a longitude/latitude pair. The setters
 * chain by returning this, and the getters read the same fields back.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

/**
 * 首页地图信息
 */
public class HomeMapInfoApi implements IRequestApi {

    /**
     * 商品id
     */
    public String getGoods_id() {
        return goods_id;
    }

    public HomeMapInfoApi setGoods_id(String goods_id) {
        this.goods_id = goods_id;
        return this;
    }

    public double getLng() {
        return lng;
    }

    public HomeMapInfoApi setLng(double lng) {
        this.lng = lng;
        return this;
    }

    public double getLat() {
        return lat;
    }

    public HomeMapInfoApi setLat(double lat) {
        this.lat = lat;
        return this;
    }

    /**
     * Doubles default to 0.0, so an unset position reads as 0, 0 rather than null.
     */
    private double lng,lat;
    private String goods_id;
    @Override
    public String getApi() {
        return "v1/index/map-info";
    }
}
