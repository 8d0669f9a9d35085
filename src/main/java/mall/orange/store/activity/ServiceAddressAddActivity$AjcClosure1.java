/*
 * Runs the activity's static onClick_aroundBody0 for an around-advised click, passing the
 * activity, the view and the join point held in this AspectJ closure's state.
 */
package mall.orange.store.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ServiceAddressAddActivity$AjcClosure1 extends AroundClosure
{
  public ServiceAddressAddActivity$AjcClosure1(Object[] closureState)
  {
    super(closureState);
  }
  
  public Object run(Object[] args)
  {
    Object[] closureState = this.state;
    // The args parameter is ignored. Slots 0, 1 and 2 of the stored state must hold the activity,
    // the view and the join point, in that order.
    ServiceAddressAddActivity.onClick_aroundBody0((ServiceAddressAddActivity)closureState[0], (View)closureState[1], (JoinPoint)closureState[2]);
    return null;
  }
}
