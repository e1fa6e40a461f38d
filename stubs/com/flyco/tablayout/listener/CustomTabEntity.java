// Stand-in for FlycoTabLayout (com.flyco.tablayout), written for this project; not the library's code.
package com.flyco.tablayout.listener;

/**
 * One tab of a CommonTabLayout: its title and icons (0 for none).
 */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
