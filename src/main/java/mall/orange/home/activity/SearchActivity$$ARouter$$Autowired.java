/*
 * Copies the launching intent's "back", "common_type" and "hot_type" extras into the matching
 * SearchActivity fields. Each field keeps its current value when its extra is absent.
 */
package mall.orange.home.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SearchActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SearchActivity substitute = (SearchActivity)target;
    substitute.back = substitute.getIntent().getIntExtra("back", substitute.back);
    // String extras are read from getExtras, which can be null, so both lines check it first; the
    // int extra needs no check because getIntExtra returns the default.
    substitute.common_type = substitute.getIntent().getExtras() == null ? substitute.common_type : substitute.getIntent().getExtras().getString("common_type", substitute.common_type);
    substitute.hot_type = substitute.getIntent().getExtras() == null ? substitute.hot_type : substitute.getIntent().getExtras().getString("hot_type", substitute.hot_type);
  }
}
