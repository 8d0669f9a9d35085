/*
 * Copies the "w_type" int extra from the launching Intent into the ServiceCommentListActivity
 * passed to inject, keeping the field's current value (1 by default) when the extra is absent.
 */
package mall.orange.home.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ServiceCommentListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ServiceCommentListActivity substitute = (ServiceCommentListActivity)target;
    substitute.w_type = substitute.getIntent().getIntExtra("w_type", substitute.w_type);
  }
}
