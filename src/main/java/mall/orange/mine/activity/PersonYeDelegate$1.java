/*
 * A click listener for a PersonYeDelegate view whose real work, opening the withdraw page, sits in
 * onClick_aroundBody0. onClick builds a join point from the static part prepared when the class
 * loads, wraps the call and its arguments in a closure, and passes both, with the LoginCheck
 * annotation, to LoginCheckAspect.aroundJoinPoint, which decides whether the body runs.
 */
package mall.orange.mine.activity;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.annotation.Annotation;

import mall.orange.ui.aop.LoginCheck;
import mall.orange.ui.aop.LoginCheckAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PersonYeDelegate$1 implements View.OnClickListener {
    /**
     * Found by reflection on the first click and reused on later clicks.
     */
    private static Annotation ajc$anno$0;
    /**
     * Filled by ajc$preClinit in the static initializer, so it is set before any click builds a
     * join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final /* synthetic */ PersonYeDelegate this$0;

    PersonYeDelegate$1(PersonYeDelegate outer) {
        this.this$0 = outer;
    }

    // Routes the click through LoginCheckAspect, which runs onClick_aroundBody0 when allowed
    @Override
    @LoginCheck
    public void onClick(View view) {
        try {
            JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, view);
            LoginCheckAspect aspect = LoginCheckAspect.aspectOf();
            ProceedingJoinPoint closure = new PersonYeDelegate$1$AjcClosure1(new Object[]{this, view, makeJP}).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$0;
            if (annotation == null) {
                annotation = PersonYeDelegate$1.class.getDeclaredMethod("onClick", View.class).getAnnotation(LoginCheck.class);
                ajc$anno$0 = annotation;
            }
            aspect.aroundJoinPoint(closure, (LoginCheck) annotation);
        } catch (Throwable throwable) {
            // Checked exceptions from the aspect leave onClick unwrapped, even though onClick
            // declares none.
            throw rethrow$(throwable);
        }
    }

    static final void onClick_aroundBody0(PersonYeDelegate$1 personYeDelegate_1, View view, JoinPoint joinPoint) {
        // Opens the withdraw route from the outer screen's activity, starting it for a result with
        // request code 888.
        ARouter.getInstance().build("/mine/pay/pay/withdraw").navigation(personYeDelegate_1.this$0.getActivity(), 888);
    }

    private static /* synthetic */ void ajc$preClinit() {
        Factory factory = new Factory("PersonYeDelegate.java", PersonYeDelegate$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "mall.orange.mine.activity.PersonYeDelegate$1", "android.view.View", "v", "", "void"), 114);
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        ajc$preClinit();
    }
}
