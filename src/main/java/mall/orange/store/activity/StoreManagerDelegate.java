/*
 * Hosts one statistics fragment in the fl_store_manager container; it is added when the view is
 * set up, and initData does nothing.
 */
package mall.orange.store.activity;

import mall.orange.store.R;
import mall.orange.store.fragment.StoreStatisticFragment;
import mall.orange.ui.base.AppActivity;

/**
 * 店铺管理中心：店铺的访客统计（StoreStatisticFragment）
 */
public class StoreManagerDelegate extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_manager;
    }

    @Override
    protected void initView() {
        // The null check keeps a recreated activity, whose fragment manager has already restored
        // the fragment, from adding a second copy to the same container; commitNow attaches it
        // before initView returns.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_store_manager) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_store_manager, StoreStatisticFragment.newInstance())
                    .commitNow();
        }
    }

    @Override
    protected void initData() {
    }
}
