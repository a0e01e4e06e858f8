package com.pridetro.dance.listener;

import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout listener with empty callbacks, so a caller overrides only what it needs.
 */
public abstract class SimpleOnTabSelectedListener implements TabLayout.OnTabSelectedListener {

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
