/*
 * Shows a static about screen: initView binds the layout's views and writes the app's version name
 * into the version label, and no data is loaded afterwards.
 */
package mall.orange.mine.activity;

import android.view.View;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;

import mall.orange.mine.R;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.util.AppUtils;

public final class AboutActivity extends AppActivity {

   private View mSplit1;
   private TextView mTvInfo;
   private View mSplit2;
   private ShapeTextView mTvVersion;

   @Override
   protected int getLayoutId() {
     return R.layout.about_activity;
   }

   @Override
   protected void initView() {
       mSplit1 = findViewById(R.id.split1);
       mTvInfo = (TextView) findViewById(R.id.tv_info);
       mSplit2 = findViewById(R.id.split2);
       mTvVersion = (ShapeTextView) findViewById(R.id.tv_version);
       // The version name is read once when the view is built, so the label shows the running
       // build's name and does not update while the screen is open.
       String appVersionName = AppUtils.getAppVersionName();
      mTvVersion.setText("当前版本： " + appVersionName);
   }

   @Override
   protected void initData() {

   }

}
