package com.briravia.lollipoplauncher;

import java.util.ArrayList;

/**
 * A tab of the drawer: its tag (a drawer group's id), the apps it lists and the position of its
 * page in the drawer's pager.
 */
class TabItem {
    final String tag;
    final ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
    /**
     * Not final, unlike the tag. This is the index of the tab's page in the drawer's pager.
     */
    int position;

    TabItem(String tag) {
        this.tag = tag;
    }
}
