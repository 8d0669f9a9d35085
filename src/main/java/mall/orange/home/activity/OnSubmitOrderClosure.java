/*
 * Lets SingleClickAspect run the submit body: state holds the activity and the join point, which
 * run passes to onSubmitOrderBody before returning null.
 */
package mall.orange.home.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnSubmitOrderClosure extends AroundClosure {

    public OnSubmitOrderClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Object target = state[0];
        HomeOrderSureFwDelegate.onSubmitOrderBody((HomeOrderSureFwDelegate) target,(JoinPoint) state[1]);
        return null;
    }
}
