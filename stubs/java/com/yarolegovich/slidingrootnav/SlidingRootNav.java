package com.yarolegovich.slidingrootnav;

/**
 * Stand-in for the SlidingRootNav library (com.yarolegovich:sliding-root-nav), which no Maven
 * registry serves: own code with only the members the app calls. The handle that inject() returns.
 */
public interface SlidingRootNav {

    void closeMenu();

    SlidingRootNavLayout getLayout();
}
