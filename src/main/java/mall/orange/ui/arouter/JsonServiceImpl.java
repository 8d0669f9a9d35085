/*
 * Lets ARouter turn objects into JSON and back with fastjson whenever a route passes or injects an
 * object value. Each method hands its input straight to JSON.parseObject or JSON.toJSONString.
 */
package mall.orange.ui.arouter;

import android.content.Context;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

/**
 * ARouter 的对象序列化服务（/service/json）：withObject 传参和 @Autowired 的对象字段用 fastjson 转换
 */
public class JsonServiceImpl implements SerializationService {

    /**
     * Left empty because fastjson's static methods need no setup.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public <T> T json2Object(String input, Class<T> clazz) {
        return JSON.parseObject(input, clazz);
    }

    @Override
    public String object2Json(Object instance) {
        return JSON.toJSONString(instance);
    }

    @Override
    public <T> T parseObject(String input, Type clazz) {
        // Takes a Type instead of a Class, so generic targets such as a List of AddressBean keep
        // their element type when parsed.
        return JSON.parseObject(input, clazz);
    }
}
