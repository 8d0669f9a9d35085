/*
 * Fills StoreSignNameActivity.api by having ARouter's SerializationService parse the Intent's
 * "api" string extra into a StoreCreateServiceApi. If no SerializationService is registered, only
 * an error is logged and api is left unset.
 */
package mall.orange.store.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import mall.orange.store.api.StoreCreateServiceApi;

public class StoreSignNameActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    StoreSignNameActivity substitute = (StoreSignNameActivity)target;
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass keeps the generic type information, so the parser knows
      // to build a StoreCreateServiceApi.
      substitute.api = serializationService.parseObject(substitute.getIntent().getStringExtra("api"), new TypeWrapper<StoreCreateServiceApi>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'api' in class 'StoreSignNameActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
