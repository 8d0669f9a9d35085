/* Stand-in for the ms banner's BannerViewHolder (not served here): makes the view of one page from
 * its position and data. */
package com.ms.banner.holder;

import android.content.Context;
import android.view.View;

public interface BannerViewHolder<T> {

    View createView(Context context, int position, T data);
}
