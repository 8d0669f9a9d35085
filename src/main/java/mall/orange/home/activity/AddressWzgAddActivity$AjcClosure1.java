/*
 * AspectJ around-advice closure that, when run, passes its stored activity, clicked View and join
 * point (slots 0 to 2) to AddressWzgAddActivity.onClick_aroundBody0 and returns null.
 */
package mall.orange.home.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AddressWzgAddActivity$AjcClosure1 extends AroundClosure {
    public AddressWzgAddActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AddressWzgAddActivity.onClick_aroundBody0((AddressWzgAddActivity)state[0],(View) state[1],(JoinPoint)state[2]);
        return null;
    }
}
