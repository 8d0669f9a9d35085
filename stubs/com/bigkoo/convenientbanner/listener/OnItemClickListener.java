/* Stand-in for ConvenientBanner's OnItemClickListener (not served here): a tap on a page, with
 * its position in the data list. */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {

    void onItemClick(int position);
}
