/*
 * Runs the insurance-uncheck body for SingleClickAspect: after the activity in state, run unboxes
 * the fee, position and flag, passes them with the join point to onUncheckedBody and returns null
 * because that body is void.
 */
package mall.orange.home.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class OnUncheckedClosure extends AroundClosure {

    public OnUncheckedClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Object target = state[0];
        double insuranceFee = Conversions.doubleValue(state[1]);
        int position = Conversions.intValue(state[2]);
        boolean isCheck = Conversions.booleanValue(state[3]);

        HomeOrderSureFwDelegate.onUncheckedBody((HomeOrderSureFwDelegate) target,insuranceFee,position,isCheck,
                (JoinPoint) state[4]);
        return null;
    }
}
