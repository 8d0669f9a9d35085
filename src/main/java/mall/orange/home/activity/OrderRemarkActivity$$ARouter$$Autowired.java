/*
 * Copies the remark, sku_id, order_id and path string extras from an OrderRemarkActivity's
 * launching intent into that activity's fields when inject is called with it.
 */
package mall.orange.home.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OrderRemarkActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OrderRemarkActivity substitute = (OrderRemarkActivity)target;
    // The extras bundle is checked for null for each field. With no bundle, or with a bundle
    // lacking the key, getString's default hands back the field's current value, so the field's
    // initial value is kept.
    substitute.remark = substitute.getIntent().getExtras() == null ? substitute.remark : substitute.getIntent().getExtras().getString("remark", substitute.remark);
    substitute.sku_id = substitute.getIntent().getExtras() == null ? substitute.sku_id : substitute.getIntent().getExtras().getString("sku_id", substitute.sku_id);
    substitute.order_id = substitute.getIntent().getExtras() == null ? substitute.order_id : substitute.getIntent().getExtras().getString("order_id", substitute.order_id);
    substitute.path = substitute.getIntent().getExtras() == null ? substitute.path : substitute.getIntent().getExtras().getString("path", substitute.path);
  }
}
