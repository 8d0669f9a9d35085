/*
 * Holds the listener, view and join point from onClick in that order. When the aspect proceeds,
 * run unpacks them and executes the share body, returning null because onClick is void.
 */
package mall.orange.home.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShareClickListenerClosure extends AroundClosure {
    public ShareClickListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {
        Object[] state = this.state;
        ShareClickListener.onClickAroundBody((ShareClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
