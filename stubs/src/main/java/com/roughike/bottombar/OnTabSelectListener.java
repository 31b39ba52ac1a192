package com.roughike.bottombar;

import androidx.annotation.IdRes;

/**
 * Stand-in for the unserved com.roughike:bottom-bar library (own code, called members only).
 * Told the id of the tab that was selected.
 */
public interface OnTabSelectListener {
    void onTabSelected(@IdRes int tabId);
}
