package mall.repai.city.base;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * desc   : 悬浮窗基类：记住创建它的 Context，内容由子类设置
 */
public class BasePopupWindow extends PopupWindow {

    private final Context mContext;

    public BasePopupWindow(Context context) {
        super(context);
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
