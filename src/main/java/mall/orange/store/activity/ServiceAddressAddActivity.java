/*
 * Lets the user pick a contract's service address on the map and add a house number. The picked
 * place arrives through the address_map_tip event and is kept in mTips until commit. onClick does
 * not run the click code itself. It builds a join point and hands it, with the method's
 * @SingleClick annotation, to SingleClickAspect, while onClick_aroundBody0 holds the real
 * branches.
 */
package mall.orange.store.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.toast.ToastUtils;

import java.lang.annotation.Annotation;

import mall.orange.store.R;
import mall.orange.ui.aop.SingleClick;
import mall.orange.ui.aop.SingleClickAspect;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.other.NewTips;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

/**
 * 合同的服务地址：在地图上选地点（address_map_tip 事件带回），填门牌号，
 * 确定后以 service_address_create 事件交给填写合同的页面。点击经 SingleClickAspect 防抖
 */
public class ServiceAddressAddActivity extends AppActivity {

    private static Annotation ajc$anno$0;
    /**
     * Static join point describing onClick's execution. ajc$preClinit sets it once, from the
     * static initializer.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    private TextView mTvAddress;
    private EditText mEdtHouseNo;
    private View mBtnCommit;
    /** 地图上选中的地点，没选时为 null */
    private NewTips mTips;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_address_add;
    }

    @Override
    protected void initView() {
        mTvAddress = findViewById(R.id.tv_address);
        mEdtHouseNo = findViewById(R.id.edt_house_no);
        mBtnCommit = findViewById(R.id.btn_commit);
        // Both views route their taps to onClick, and through it to the aspect.
        setOnClickListener(mTvAddress, mBtnCommit);
    }

    @Override
    protected void initData() {
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        try {
            JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, view);
            // Bundles this activity, the view and the join point, so the aspect can decide whether
            // to proceed with the click body.
            ProceedingJoinPoint closure = new ServiceAddressAddActivity$AjcClosure1(new Object[]{this, view, makeJP}).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$0;
            // Reflection runs only on the first click; later clicks reuse the cached annotation.
            if (annotation == null) {
                annotation = ServiceAddressAddActivity.class.getDeclaredMethod("onClick", View.class).getAnnotation(SingleClick.class);
                ajc$anno$0 = annotation;
            }
            SingleClickAspect.aspectOf().aroundJoinPoint(closure, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Lets any Throwable, checked ones included, leave onClick unchanged.
            throw rethrow$(throwable);
        }
    }

    /**
     * The real click logic; only the address text and the commit button are handled, and other
     * views do nothing.
     */
    static final void onClick_aroundBody0(ServiceAddressAddActivity activity, View view, JoinPoint joinPoint) {
        if (view == activity.mTvAddress) {
            // Opens the map category screen and passes the address text shown now as the address
            // parameter.
            ARouter.getInstance().build("/home/address/map/category")
                    .withString("address", activity.mTvAddress.getText().toString())
                    .navigation();
        } else if (view == activity.mBtnCommit) {
            // Commit is refused with a toast until a place has come back from the map.
            if (activity.mTips == null) {
                ToastUtils.show("请选择服务地址");
                return;
            }
            // Written onto the same NewTips object that is posted next, so the receiver gets the
            // place and the house number together.
            activity.mTips.setHouse_on(activity.mEdtHouseNo.getText().toString());
            EventBus.getDefault().post(new MessageEvent<>("service_address_create", activity.mTips));
            // Closes right after posting. EventBus delivers a plain post only to subscribers
            // registered at that moment.
            activity.finish();
        }
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        // Runs the base handler first, then reacts only to address_map_tip.
        super.onMessageEvent(event);
        if ("address_map_tip".equals(event.getAction())) {
            // The cast expects a NewTips payload for this action, and a later pick replaces an
            // earlier one.
            mTips = (NewTips) event.getData();
            mTvAddress.setText(mTips.getAddress());
        }
    }

    private static void ajc$preClinit() {
        // Describes onClick (name, declaring class, parameter type and name, return type) for the
        // join point.
        Factory factory = new Factory("ServiceAddressAddActivity.java", ServiceAddressAddActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "mall.orange.store.activity.ServiceAddressAddActivity", "android.view.View", "view", "", "void"), 60);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Runs once when the class loads, before any click can need ajc$tjp_0.
        ajc$preClinit();
    }
}
