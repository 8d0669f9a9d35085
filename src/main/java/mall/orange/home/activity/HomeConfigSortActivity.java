/*
 * Puts the routed title in the title bar and fills the content container with a HomeOrangeFragment
 * built from paramsId and 1.
 */
package mall.orange.home.activity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.hjq.bar.TitleBar;

import mall.orange.home.R;
import mall.orange.home.fragment.HomeOrangeFragment;
import mall.orange.ui.base.AppActivity;

/**
 * 装修专题页（/home/config/sort）：标题栏写 title，下面是 paramsId 那一页配置的 HomeOrangeFragment
 */
public class HomeConfigSortActivity extends AppActivity {

    @Autowired
    String title;
    @Autowired
    String paramsId;

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_config_sort;
    }

    @Override
    protected void initView() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(title);
    }

    @Override
    protected void initData() {
        // replace drops any fragment already in config_sort_content, so the container holds just
        // this one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.config_sort_content, HomeOrangeFragment.newInstance(paramsId, 1))
                .commit();
    }
}
