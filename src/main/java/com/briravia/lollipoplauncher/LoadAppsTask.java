/*
 * Fills a new AppListData off the main thread through Launcher.loadAppListData. Then, on the main
 * thread, it stores the result in static Launcher.appListData and calls onAppListDataLoaded.
 */
package com.briravia.lollipoplauncher;

import android.os.AsyncTask;

final class LoadAppsTask extends AsyncTask {
    LoadAppsTask(Launcher launcher) {
        this.launcher = launcher;
    }

    final Launcher launcher;

    @Override
    protected final Object doInBackground(Object... params) {
        AppListData data = new AppListData();
        Launcher.loadAppListData(this.launcher, data);
        return data;
    }

    @Override
    protected final void onPostExecute(Object appListData) {
        Launcher.appListData = (AppListData) appListData;
        this.launcher.onAppListDataLoaded();
    }
}
