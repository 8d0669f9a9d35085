/*
 * Inflates the shared store title-page layout and, in initView, sets its title bar to 正在处理中的商品;
 * initData does no work.
 */
package mall.orange.store.activity;

import com.hjq.bar.TitleBar;

import mall.orange.store.R;
import mall.orange.ui.base.AppActivity;

/**
 * 正在处理中的商品：还没有数据接口，只有标题栏
 */
public class StoreWithDrawedDelegate extends AppActivity {

    @Override
    protected int getLayoutId() {
        // StoreWithDrawDelegate uses this same layout, so a change to it changes both pages.
        return R.layout.activity_store_title_page;
    }

    @Override
    protected void initView() {
        ((TitleBar) findViewById(R.id.title_bar)).setTitle("正在处理中的商品");
    }

    @Override
    protected void initData() {
    }
}
