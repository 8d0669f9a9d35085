/*
 * Inflates the shared store title-page layout and, in initView, sets its title bar to 提现列表;
 * initData does no work.
 */
package mall.orange.store.activity;

import com.hjq.bar.TitleBar;

import mall.orange.store.R;
import mall.orange.ui.base.AppActivity;

/**
 * 提现列表：还没有数据接口，只有标题栏
 */
public class StoreWithDrawDelegate extends AppActivity {

    @Override
    protected int getLayoutId() {
        // StoreWithDrawedDelegate uses this same layout, so a change to it changes both pages.
        return R.layout.activity_store_title_page;
    }

    @Override
    protected void initView() {
        ((TitleBar) findViewById(R.id.title_bar)).setTitle("提现列表");
    }

    @Override
    protected void initData() {
    }
}
