/*
 * Defines a popup window whose constructor only passes the context to its base class.
 */
package mall.orange.home.dialog;

import android.content.Context;

import mall.repai.city.base.BasePopupWindow;

public class TimeChooseDialog extends BasePopupWindow {
    public TimeChooseDialog(Context context) {
        super(context);

    }
}
