/*
 * Checks that an object extra put on an ARouter postcard is turned into a JSON string by the app's
 * serialization service. It also checks that the same service parses that string back into an
 * equal map.
 */
package mall.orange.ui.arouter;

import static org.junit.Assert.assertEquals;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;

import java.util.Map;
import java.util.TreeMap;

import mall.orange.ui.UiTestBase;

public class JsonServiceImplTest extends UiTestBase {

    @Test
    public void anObjectExtraTravelsAsJsonAndIsReadBack() {
        // TreeMap keeps the keys in order, so the expected JSON string is stable.
        Map<String, String> types = new TreeMap<>();
        types.put("1", "功能建议");
        types.put("2", "服务投诉");

        ARouter.getInstance().build("/mine/suggest/add").withObject("types", types).navigation();

        // The recorded postcard holds the extra as a string, which shows that withObject
        // serialized it.
        String json = route("/mine/suggest/add").getExtras().getString("types");
        assertEquals("{\"1\":\"功能建议\",\"2\":\"服务投诉\"}", json);
        SerializationService service = ARouter.getInstance().navigation(SerializationService.class);
        Map<String, String> back = service.parseObject(json, new com.alibaba.fastjson.TypeReference<Map<String, String>>() {
        }.getType());
        assertEquals(types, back);
    }
}
