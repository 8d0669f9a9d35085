/*
 * AspectJ around-advice closure for StoreOrderListActivityV's click handling. run reads the
 * activity, the clicked View and the JoinPoint from its state array in that order, runs
 * onClick_aroundBody0, and returns null.
 */
package mall.orange.store.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StoreOrderListActivityV$AjcClosure1 extends AroundClosure {
    public StoreOrderListActivityV$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] closureState = this.state;
        StoreOrderListActivityV.onClick_aroundBody0((StoreOrderListActivityV) closureState[0], (View) closureState[1], (JoinPoint) closureState[2]);
        return null;
    }
}
