package com.briravia.lollipoplauncher.theme.store;

import android.widget.RadioGroup;

/**
 * Shows the tab of the checked button (its tag names the tab); the Play item shows on APPS only.
 */
final class StoreTabListener implements RadioGroup.OnCheckedChangeListener {
    private final KKStoreTabHostActivity activity;

    StoreTabListener(KKStoreTabHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each button's tag must equal a tag given to addTab. Otherwise no tab matches.
        String tag = (String) group.findViewById(checkedId).getTag();
        this.activity.tabHost.setCurrentTabByTag(tag);
        // The checked tab's tag is kept on the activity.
        this.activity.currentTab = tag;
        // The menu shows the Play item only while APPS is checked.
        this.activity.updateMenu("APPS".equals(tag));
    }
}
