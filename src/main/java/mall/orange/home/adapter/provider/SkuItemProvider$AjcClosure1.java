/*
 * Holds the arguments of an intercepted SkuItemProvider click. When the AspectJ around advice
 * proceeds, run unpacks them from the state array in fixed order (provider, holder, view, entity,
 * boxed int position, join point) and runs the original click body.
 */
package mall.orange.home.adapter.provider;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import mall.orange.ui.adapter.MultipleItemEntity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SkuItemProvider$AjcClosure1 extends AroundClosure {

    public SkuItemProvider$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SkuItemProvider.onClick_aroundBody0(
                (SkuItemProvider) state[0], (BaseViewHolder) state[1], (View) state[2], (MultipleItemEntity) state[3],
                Conversions.intValue(state[4]), (JoinPoint) state[5]);
        return null;
    }
}
