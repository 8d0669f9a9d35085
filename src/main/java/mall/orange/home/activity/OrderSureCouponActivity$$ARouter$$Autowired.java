/*
 * Copies the cartIds, skuId, number, order_id and selectId extras from an
 * OrderSureCouponActivity's launching intent into that activity's fields when inject is called
 * with it.
 */
package mall.orange.home.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OrderSureCouponActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OrderSureCouponActivity substitute = (OrderSureCouponActivity)target;
    substitute.cartIds = substitute.getIntent().getExtras() == null ? substitute.cartIds : substitute.getIntent().getExtras().getString("cartIds", substitute.cartIds);
    // Int extras go through getIntExtra, which needs no bundle null check. A missing skuId, number
    // or selectId keeps the field's current value, for example number 1 or selectId -1.
    substitute.skuId = substitute.getIntent().getIntExtra("skuId", substitute.skuId);
    substitute.number = substitute.getIntent().getIntExtra("number", substitute.number);
    substitute.order_id = substitute.getIntent().getExtras() == null ? substitute.order_id : substitute.getIntent().getExtras().getString("order_id", substitute.order_id);
    substitute.selectId = substitute.getIntent().getIntExtra("selectId", substitute.selectId);
  }
}
