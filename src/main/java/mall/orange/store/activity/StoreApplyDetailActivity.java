/*
 * Inflates the shared title-page layout, sets a fixed caption on its title bar, and loads nothing,
 * because initData is empty.
 */
package mall.orange.store.activity;

import com.hjq.bar.TitleBar;

import mall.orange.store.R;
import mall.orange.ui.base.AppActivity;

/**
 * 服务商商品详情：还没有数据接口，只有标题栏
 */
public class StoreApplyDetailActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_title_page;
    }

    @Override
    protected void initView() {
        ((TitleBar) findViewById(R.id.title_bar)).setTitle("服务商商品详情");
    }

    @Override
    protected void initData() {
    }
}
