/* Stand-in for TitleBar's OnTitleBarListener (not served here): clicks on the bar's three parts; the view given is the TitleBar. */
package com.hjq.bar;

import android.view.View;

public interface OnTitleBarListener {

    default void onLeftClick(View titleBar) {}

    default void onTitleClick(View titleBar) {}

    default void onRightClick(View titleBar) {}
}
