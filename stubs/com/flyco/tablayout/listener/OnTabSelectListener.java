// Stand-in for FlycoTabLayout (com.flyco.tablayout), written for this project; not the library's code.
package com.flyco.tablayout.listener;

/**
 * Tab taps: onTabSelect for a tab that was not selected (after it is selected), onTabReselect for
 * the selected one.
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
