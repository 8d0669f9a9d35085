/*
 * PopupWindow subclass that only passes the context to PopupWindow.
 */
package mall.repai.city.base;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * desc   : 悬浮窗基类，内容由子类设置
 */
public class BasePopupWindow extends PopupWindow {

    public BasePopupWindow(Context context) {
        super(context);
    }
}
