package mall.orange.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.UiTestBase;

public class HomeIndexFragmentTest extends UiTestBase {

    /** A plain host of the home tab, with the startLocation that the tab asks its host for. */
    public static class Host extends AppActivity {
        int locations;
        HomeIndexFragment fragment;

        @Override
        protected int getLayoutId() {
            return R.layout.home_activity_config_sort;
        }

        @Override
        protected void initView() {
            fragment = HomeIndexFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.config_sort_content, fragment).commitNow();
        }

        @Override
        protected void initData() {
        }

        public void startLocation() {
            locations++;
        }
    }

    @Before
    public void agree() {
        startApp();
        // As SplashActivity does once the privacy notice is agreed to.
        AMapLocationClient.updatePrivacyShow(RuntimeEnvironment.getApplication(), true, true);
        AMapLocationClient.updatePrivacyAgree(RuntimeEnvironment.getApplication(), true);
    }

    private Host start() {
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    private static List<Integer> types(RecyclerView list) {
        List<Integer> out = new ArrayList<>();
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            out.add(adapter.getItemViewType(i));
        }
        return out;
    }

    @Test
    public void smoke() {
        Host host = start();
        RecyclerView config = host.findViewById(R.id.config_layout_list);
        RecyclerView feed = host.findViewById(R.id.recyclerViewMain);
        waitUntil(() -> config.getAdapter().getItemCount() >= 6 && feed.getAdapter().getItemCount() >= 6);
        System.out.println("config " + types(config));
        System.out.println("feed " + types(feed));
    }
}
