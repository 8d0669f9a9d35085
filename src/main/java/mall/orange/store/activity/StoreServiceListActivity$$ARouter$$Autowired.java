/*
 * Copies the launching Intent's "index" int extra into StoreServiceListActivity.index when ARouter
 * injects the activity. If the extra is absent, the field keeps its current value.
 */
package mall.orange.store.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class StoreServiceListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    StoreServiceListActivity substitute = (StoreServiceListActivity)target;
    substitute.index = substitute.getIntent().getIntExtra("index", substitute.index);
  }
}
