package com.briravia.lollipoplauncher;

/**
 * Lays the tab strip out again once its width has been set to the pager's content width, and
 * shows the tab bar, which the drawer keeps transparent until then.
 */
final class TabsLayoutRunnable implements Runnable {
    private final AppsCustomizeTabHost tabHost;

    TabsLayoutRunnable(AppsCustomizeTabHost tabHost) {
        this.tabHost = tabHost;
    }

    @Override
    public void run() {
        this.tabHost.tabWidget.requestLayout();
        // The tab bar turns opaque in the same pass as the layout request, so it first shows at
        // its new width.
        this.tabHost.tabsContainer.setAlpha(1f);
    }
}
