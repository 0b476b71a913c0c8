/*
 * Reads the sidebar tool setting on a background thread. When the check against the container's
 * stored value does not match, it stores the new value and has the container reload its tool ids.
 * Back on the UI thread, the adapter receives those ids and is invalidated. Then both of the
 * container's receivers are registered, whatever the result was.
 */
package com.briravia.slidingmenu;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

final class KKtoolsRefreshTask extends AsyncTask<Object, Object, Boolean> {
    final KKtoolsContainerView container;

    @Override
    protected final Boolean doInBackground(Object... params) {
        return run();
    }

    private Boolean run() {
        String kktoolItems = SettingsPreferences.getSidebarKktoolItems(this.container.context);
        if (this.container.toolsSetting == kktoolItems) {
            return false;
        }
        this.container.toolsSetting = kktoolItems;
        this.container.loadToolIds();
        return true;
    }

    KKtoolsRefreshTask(KKtoolsContainerView container) {
        this.container = container;
    }

    @Override
    protected final void onPostExecute(Boolean updated) {
        super.onPostExecute(updated);
        // The adapter may not exist yet. In that case the reloaded ids stay only in the container
        // until something else reads them.
        if (updated && this.container.adapter != null) {
            this.container.adapter.setToolIds(this.container.toolIds);
            this.container.adapter.notifyDataSetInvalidated();
        }
        // Registration happens after every run, including runs where the check at the top found
        // nothing to reload.
        this.container.context.registerReceiver(this.container.refreshReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        this.container.context.registerReceiver(this.container.updateReceiver, new IntentFilter("com.briravia.lollipoplauncher.ACTION_KKTOOL_RESET"));
    }
}
