/*
 * Copies the "money" and "order_id" intent extras into a StoreCreateServiceOrderActivity through
 * ARouter's ISyringe inject call. When an extra is absent, the field keeps the value it already
 * had.
 */
package mall.orange.store.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class StoreCreateServiceOrderActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    StoreCreateServiceOrderActivity substitute = (StoreCreateServiceOrderActivity)target;
    // getExtras() can return null, so that case leaves money unchanged.
    substitute.money = substitute.getIntent().getExtras() == null ? substitute.money : substitute.getIntent().getExtras().getString("money", substitute.money);
    substitute.order_id = substitute.getIntent().getIntExtra("order_id", substitute.order_id);
  }
}
