/*
 * Fills id_2 on AddressWzgAddActivity from the launching intent's int extra "id", passing the
 * field's current value as the default so it stays unchanged when absent.
 */
package mall.orange.home.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AddressWzgAddActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AddressWzgAddActivity substitute = (AddressWzgAddActivity)target;
    substitute.id_2 = substitute.getIntent().getIntExtra("id", substitute.id_2);

  }
}
