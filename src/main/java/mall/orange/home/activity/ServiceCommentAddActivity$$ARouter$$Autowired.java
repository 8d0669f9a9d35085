/*
 * Copies the order_id and order_sn string extras from the target activity's launch intent into its
 * fields when injected. A field keeps its current value when the intent has no extras or lacks
 * that key. It also fetches a SerializationService through ARouter, which this injection does not
 * use.
 */
package mall.orange.home.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ServiceCommentAddActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ServiceCommentAddActivity substitute = (ServiceCommentAddActivity)target;
    substitute.order_id = substitute.getIntent().getExtras() == null ? substitute.order_id : substitute.getIntent().getExtras().getString("order_id", substitute.order_id);
    substitute.order_sn = substitute.getIntent().getExtras() == null ? substitute.order_sn : substitute.getIntent().getExtras().getString("order_sn", substitute.order_sn);
  }
}
