/*
 * Runs the insurance-check body for SingleClickAspect: state holds the activity, the boxed fee,
 * position and flag, and the join point; run unboxes them, passes them to
 * HomeOrderSureFwDelegate.onCheckedBody and returns null because that body is void.
 */
package mall.orange.home.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class OnCheckedClosure extends AroundClosure {

    public OnCheckedClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Object target = state[0];
        double insuranceFee = Conversions.doubleValue(state[1]);
        int position = Conversions.intValue(state[2]);
        boolean isCheck = Conversions.booleanValue(state[3]);

        HomeOrderSureFwDelegate.onCheckedBody((HomeOrderSureFwDelegate) target,insuranceFee,position,isCheck,
                (JoinPoint) state[4]);
        return null;
    }
}
