/* Stand-in for Toaster's IToastStyle (not served here): the look of every toast. */
package com.hjq.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

public interface IToastStyle<V extends View> {

    /** The toast's view; the text goes into it when it is a TextView, else into its android.R.id.message. */
    V createView(Context context);

    default int getGravity() {
        return Gravity.CENTER;
    }

    default int getXOffset() {
        return 0;
    }

    default int getYOffset() {
        return 0;
    }
}
