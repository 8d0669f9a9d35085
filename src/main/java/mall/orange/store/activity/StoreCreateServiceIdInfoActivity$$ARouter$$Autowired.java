/*
 * Fills StoreCreateServiceIdInfoActivity.api from its launching intent. It looks up ARouter's
 * SerializationService and parses the "api" string extra into a StoreCreateServiceApi. If no such
 * service is registered, it logs an error and leaves api unset.
 */
package mall.orange.store.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import mall.orange.store.api.StoreCreateServiceApi;

public class StoreCreateServiceIdInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    StoreCreateServiceIdInfoActivity substitute = (StoreCreateServiceIdInfoActivity)target;
    if (null != serializationService) {
      substitute.api = serializationService.parseObject(substitute.getIntent().getStringExtra("api"), new TypeWrapper<StoreCreateServiceApi>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'api' in class 'StoreCreateServiceIdInfoActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
