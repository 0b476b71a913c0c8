package com.briravia.lollipoplauncher;

import android.view.View;
import android.widget.TabHost;

/**
 * Gives every tab of the drawer the same content: the drawer's pager, which shows what the chosen
 * tab lists.
 */
final class AppsTabContentFactory implements TabHost.TabContentFactory {
    private final AppsCustomizePagedView pagedView;

    AppsTabContentFactory(AppsCustomizeTabHost tabHost, AppsCustomizePagedView pagedView) {
        this.pagedView = pagedView;
    }

    @Override
    public View createTabContent(String tag) {
        // Every tag gets the same pager instance, so all tabs share one content view.
        return this.pagedView;
    }
}
