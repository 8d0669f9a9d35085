package mall.orange.ui.action;

import android.view.View;

import androidx.annotation.IdRes;

/**
 * findViewById under a root view. It sits in an interface so that it keeps its type parameter in
 * fragments that extend AppFragment without a type argument: a raw type erases only the members it
 * declares itself.
 */
public interface ViewAction {

    View getRootView();

    default <V extends View> V findViewById(@IdRes int id) {
        return getRootView().findViewById(id);
    }
}
