/* Stand-in for the ms banner's OnBannerClickListener (not served here): a tap on a page, with the
 * banner's data list and the page's position in it. */
package com.ms.banner.listener;

import java.util.List;

public interface OnBannerClickListener {

    void onBannerClick(List datas, int position);
}
