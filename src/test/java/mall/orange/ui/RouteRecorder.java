package mall.orange.ui;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.service.PretreatmentService;

import java.util.ArrayList;
import java.util.List;

/**
 * Tests only: notes every ARouter navigation (path and extras) before ARouter looks the path up, so a
 * test sees where the app went whether or not the target is in the build yet. Navigation goes on as usual.
 */
public class RouteRecorder implements PretreatmentService {

    static final List<Postcard> POSTCARDS = new ArrayList<>();

    @Override
    public void init(Context context) {
    }

    @Override
    public boolean onPretreatment(Context context, Postcard postcard) {
        POSTCARDS.add(postcard);
        return true;
    }
}
