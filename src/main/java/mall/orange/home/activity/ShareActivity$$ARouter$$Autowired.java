/*
 * Copies the extras of the Intent that started a ShareActivity into that activity's fields (path,
 * sourceId, uid, bg, shareData), reading each under its own key. It runs before the activity's
 * views are built, so the activity can read the fields there.
 */
package mall.orange.home.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ShareActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ShareActivity substitute = (ShareActivity)target;
    // When the Intent has no extras bundle, the current field value is kept as the default;
    // getIntExtra below does not need this guard because it returns the default itself.
    substitute.path = substitute.getIntent().getExtras() == null ? substitute.path : substitute.getIntent().getExtras().getString("path", substitute.path);
    substitute.sourceId = substitute.getIntent().getIntExtra("id", substitute.sourceId);
    substitute.uid = substitute.getIntent().getExtras() == null ? substitute.uid : substitute.getIntent().getExtras().getString("uid", substitute.uid);
    // Unlike the other fields, bg has no fallback, so it becomes null whenever the Intent carries
    // no "bg" extra.
    substitute.bg = (Bundle) substitute.getIntent().getParcelableExtra("bg");
    substitute.shareData = substitute.getIntent().getExtras() == null ? substitute.shareData : substitute.getIntent().getExtras().getString("share_data", substitute.shareData);
  }
}
