/*
 * Uses the shared title-page layout, sets a fixed title bar caption in initView, and leaves
 * initData empty, so nothing is ever requested.
 */
package mall.orange.store.activity;

import com.hjq.bar.TitleBar;

import mall.orange.store.R;
import mall.orange.ui.base.AppActivity;

/**
 * 可结算的订单：还没有数据接口，只有标题栏
 */
public class StoreCanClearingActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_title_page;
    }

    @Override
    protected void initView() {
        ((TitleBar) findViewById(R.id.title_bar)).setTitle("可结算的订单");
    }

    @Override
    protected void initData() {
    }
}
