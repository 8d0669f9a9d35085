package mall.orange.mine.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PersonYeDelegate$1$AjcClosure1 extends AroundClosure {
    public PersonYeDelegate$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // state holds the listener, the clicked View and the join point, in that order.
        Object[] state = this.state;
        PersonYeDelegate$1.onClick_aroundBody0((PersonYeDelegate$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
