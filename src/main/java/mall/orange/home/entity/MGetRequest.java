/*
 * Extends EasyHttp's GetRequest so that createParams merges an extra map on top of the Api
 * object's own fields.
 */
package mall.orange.home.entity;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.request.GetRequest;

import java.util.Map;

/**
 * GET 请求：除 Api 对象的字段外，再带上一组不固定的参数（装修组件的 formatParams）
 */
public class MGetRequest extends GetRequest {

    private Map<String, Object> mMap;

    public MGetRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    /**
     * map 可为 null；与 Api 字段同名的参数以 map 里的为准
     */
    public MGetRequest setMap(Map<String, Object> map) {
        mMap = map;
        return this;
    }

    @Override
    protected Map<String, Object> createParams() {
        Map<String, Object> params = super.createParams();
        if (mMap != null) {
            // putAll runs after super.createParams, so on a shared key the map's value wins. For
            // example, page 1 from the Api and page 2 in the map sends 2.
            params.putAll(mMap);
        }
        return params;
    }
}
