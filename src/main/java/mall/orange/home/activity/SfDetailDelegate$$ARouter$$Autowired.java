/*
 * Fills the work_id and type fields of a SfDetailDelegate from its launching intent, after
 * fetching ARouter's SerializationService. Each field keeps its current value when the matching
 * extra is absent, and work_id also does when the extras bundle is null.
 */
package mall.orange.home.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SfDetailDelegate$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SfDetailDelegate substitute = (SfDetailDelegate)target;
    substitute.work_id = substitute.getIntent().getExtras() == null ? substitute.work_id : substitute.getIntent().getExtras().getString("work_id", substitute.work_id);
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
  }
}
