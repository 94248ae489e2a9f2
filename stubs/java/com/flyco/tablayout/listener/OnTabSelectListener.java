// Stand-in for FlycoTabLayout (com.flyco.tablayout, support-library flavour); not the library itself.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    /** A tab other than the current one was tapped (the pager has been moved to it). */
    void onTabSelect(int position);

    /** The current tab was tapped again. */
    void onTabReselect(int position);
}
