/*
 * Hosts a goods-order page and a service-order page in one container and switches between them
 * when a top tab is tapped. initData shows the goods page first. show creates a page only when
 * neither its field nor a fragment with its tag exists, then shows the chosen page and hides the
 * other in one transaction. onClick does not switch by itself: it builds a join point and hands it
 * to SingleClickAspect, and the switch body lives in onClick_aroundBody0.
 */
package mall.orange.store.activity;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.lang.annotation.Annotation;

import mall.orange.store.R;
import mall.orange.store.fragment.StoreOrderListFragment;
import mall.orange.ui.aop.SingleClick;
import mall.orange.ui.aop.SingleClickAspect;
import mall.orange.ui.base.AppActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 服务商订单：商品订单和服务订单两页（StoreOrderListFragment），点顶部切换，
 * 服务订单页第一次切到时才建。点击经 SingleClickAspect 防抖
 */
public class StoreOrderListActivityV extends AppActivity {

    /**
     * Cache for the SingleClick annotation on onClick; it is looked up by reflection on the first
     * click and reused after that.
     */
    private static Annotation ajc$anno$0;
    /**
     * Static description of the onClick execution, built once by ajc$preClinit from the static
     * initializer and passed to every join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    private TextView mTvGood, mTvService;
    private Fragment mGoodList, mServiceList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_order_list;
    }

    @Override
    protected void initView() {
        mTvGood = findViewById(R.id.tv_good_order);
        mTvService = findViewById(R.id.tv_service_order);
        setOnClickListener(mTvGood, mTvService);
    }

    @Override
    protected void initData() {
        show(true);
    }

    /** 显示商品订单页或服务订单页，另一页隐藏 */
    private void show(boolean good) {
        mTvGood.setSelected(good);
        mTvService.setSelected(!good);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Fields are null after the activity is recreated, so fragments restored by the manager
        // are looked up by the tags "good" and "service" first; without this a second copy would
        // be added.
        if (mGoodList == null) {
            mGoodList = getSupportFragmentManager().findFragmentByTag("good");
        }
        if (mServiceList == null) {
            mServiceList = getSupportFragmentManager().findFragmentByTag("service");
        }
        // Only the requested page is created, so the service page does not exist until its tab is
        // first tapped.
        if (good && mGoodList == null) {
            mGoodList = StoreOrderListFragment.newInstance(StoreOrderListFragment.TYPE_GOOD);
            transaction.add(R.id.fl_order_list, mGoodList, "good");
        } else if (!good && mServiceList == null) {
            mServiceList = StoreOrderListFragment.newInstance(StoreOrderListFragment.TYPE_SERVICE);
            transaction.add(R.id.fl_order_list, mServiceList, "service");
        }
        // Null pages are skipped, so on the first call only the goods page is shown and nothing is
        // hidden.
        for (Fragment page : new Fragment[]{mGoodList, mServiceList}) {
            if (page != null) {
                if (page == (good ? mGoodList : mServiceList)) {
                    transaction.show(page);
                } else {
                    transaction.hide(page);
                }
            }
        }
        // commitNow runs the add, show and hide before show returns, and the tab selection set
        // above matches the visible page.
        transaction.commitNow();
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Any throwable from the aspect, including checked ones, goes through rethrow$ and is
        // thrown unchanged.
        try {
            JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, view);
            ProceedingJoinPoint closure = new StoreOrderListActivityV$AjcClosure1(new Object[]{this, view, makeJP}).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$0;
            if (annotation == null) {
                // Reflection runs only while the cache is null; later clicks reuse the stored
                // annotation.
                annotation = StoreOrderListActivityV.class.getDeclaredMethod("onClick", View.class).getAnnotation(SingleClick.class);
                ajc$anno$0 = annotation;
            }
            SingleClickAspect.aspectOf().aroundJoinPoint(closure, (SingleClick) annotation);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    static final void onClick_aroundBody0(StoreOrderListActivityV activity, View view, JoinPoint joinPoint) {
        // A tap on the goods tab shows goods, and any other registered view, here the service tab,
        // shows services.
        activity.show(view == activity.mTvGood);
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("StoreOrderListActivityV.java", StoreOrderListActivityV.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "mall.orange.store.activity.StoreOrderListActivityV", "android.view.View", "view", "", "void"), 77);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        ajc$preClinit();
    }
}
