package com.briravia.lollipoplauncher.theme.store;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.theme.store.config.AppPicksConfigService;

/**
 * Sets up the store: asks the picks config service whether new picks are out, then builds the
 * four tabs and opens the one that the caller named.
 */
final class AppPicksLoadTask extends AsyncTask<Void, Void, Void> {
    private final KKStoreTabHostActivity activity;

    AppPicksLoadTask(KKStoreTabHostActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // This runs off the main thread. The views are built only afterwards, on the main thread.
        AppPicksConfigService.requestUpdate(this.activity, true);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        KKStoreTabHostActivity store = this.activity;
        // The tab host and action bar are read only after the background step.
        store.tabHost = store.getTabHost();
        store.actionBar = store.getActionBar();
        addTab("THEME", new Intent(store, ThemeStoreActivity.class));
        addTab("LOCK", new Intent().setClassName(store,
                "com.briravia.lollipoplauncher.theme.store.LockerThemeTabActivity"));
        addTab("WALLPAPER", new Intent().setClassName(store,
                "com.briravia.lollipoplauncher.theme.store.WallpaperTabActivity"));
        addTab("APPS", new Intent().setClassName(store, "com.briravia.ad.AdAppRecommendActivity")
                .putExtra("extra_switch_create", 101));
        store.tabGroup = (RadioGroup) store.findViewById(R.id.tab_group);
        // The listener is set before the check below, so that check switches the tab.
        store.tabGroup.setOnCheckedChangeListener(new StoreTabListener(store));
        KKStoreTabHostActivity.setupTabIcons(store);
        // The extra names a tab's tag. A missing or unknown tag opens THEME.
        View tab = store.tabGroup.findViewWithTag(store.getIntent().getStringExtra("EXTRA_TAB_STRING"));
        store.tabGroup.check(tab != null ? tab.getId() : R.id.theme_tab);
    }

    private void addTab(String tag, Intent content) {
        // the radio buttons are the tab bar, so the hidden tab widget's indicators are plain views
        TabHost.TabSpec spec = this.activity.tabHost.newTabSpec(tag);
        this.activity.tabHost.addTab(spec.setIndicator(new View(this.activity)).setContent(content));
    }
}
