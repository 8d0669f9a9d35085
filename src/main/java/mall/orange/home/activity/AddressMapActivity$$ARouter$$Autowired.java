/*
 * Copies two string extras from the launching intent into an AddressMapActivity: "address" into
 * name and "nmsl" into complete. When the intent has no extras, or a key is absent, each field
 * keeps its current value, because that value is passed as the default.
 */
package mall.orange.home.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AddressMapActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AddressMapActivity substitute = (AddressMapActivity)target;
    substitute.name = substitute.getIntent().getExtras() == null ? substitute.name : substitute.getIntent().getExtras().getString("address", substitute.name);
    substitute.complete = substitute.getIntent().getExtras() == null ? substitute.complete : substitute.getIntent().getExtras().getString("nmsl", substitute.complete);
  }
}
