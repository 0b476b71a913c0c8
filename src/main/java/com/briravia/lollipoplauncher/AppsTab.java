package com.briravia.lollipoplauncher;

/**
 * A drawer group as a tab of the drawer; the drawer's tabs are all AppsTabs, so they can be read
 * as TabItems too.
 */
final class AppsTab extends TabItem {
    /**
     * The tag identifies the drawer group and passes unchanged to TabItem.
     */
    AppsTab(String tag) {
        super(tag);
    }
}
