/*
 * Copies the launch intent's extras into an OrderFwDetailActivity when ARouter injection runs. A
 * field keeps its current value when its key is absent.
 */
package mall.orange.mine.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OrderFwDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OrderFwDetailActivity substitute = (OrderFwDetailActivity)target;
    // The int extra falls back to the existing orderId. The two string extras are read only when
    // the intent carries an extras bundle at all; otherwise the fields stay as they were.
    substitute.orderId = substitute.getIntent().getIntExtra("order_id", substitute.orderId);
    substitute.order_sn = substitute.getIntent().getExtras() == null ? substitute.order_sn : substitute.getIntent().getExtras().getString("order_sn", substitute.order_sn);
    substitute.position = substitute.getIntent().getExtras() == null ? substitute.position : substitute.getIntent().getExtras().getString("position", substitute.position);
  }
}
