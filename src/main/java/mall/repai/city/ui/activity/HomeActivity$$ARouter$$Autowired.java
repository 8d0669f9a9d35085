/*
 * Generated ARouter injector for HomeActivity: inject looks up the serialization service, then
 * copies the "index" int extra from the activity's current intent into its index field, keeping
 * the field's value when the extra is absent.
 */
package mall.repai.city.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HomeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HomeActivity substitute = (HomeActivity)target;
    substitute.index = substitute.getIntent().getIntExtra("index", substitute.index);
  }
}
