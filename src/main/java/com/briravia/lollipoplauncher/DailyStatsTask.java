/*
 * Reports daily usage counters once a day and reschedules itself on the launcher's statsHandler
 * every three hours. Each run compares today's day of the year with the stored tracked day. The
 * first run only records the day. A later run on a different day logs the stored counters as
 * Research events, zeros them, and logs the desktop and drawer folder counts. The counters live in
 * SettingsPreferences, so they persist across launcher restarts.
 */
package com.briravia.lollipoplauncher;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.lollipoplauncher.util.Analytics;

import java.util.Calendar;

final class DailyStatsTask implements Runnable {
    final Launcher launcher;

    DailyStatsTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void run() {
        Calendar cal = Calendar.getInstance();
        this.launcher.prepareCalendar(cal);
        int dayOfYear = cal.get(Calendar.DAY_OF_YEAR);
        int alreadyTrackDate = SettingsPreferences.getAlreadyTrackDate(this.launcher);
        // -1 means no day has been stored yet, so that run records today and reports nothing.
        if (alreadyTrackDate == -1) {
            SettingsPreferences.setAlreadyTrackDate(this.launcher, dayOfYear);
        } else if (dayOfYear != alreadyTrackDate) {
            // A new day: report yesterday's counters and reset them
            SettingsPreferences.setAlreadyTrackDate(this.launcher, dayOfYear);
            Analytics.logEvent("Research", "openAppNumber: " + SettingsPreferences.getOneDayOpenAppNum(this.launcher));
            SettingsPreferences.setOneDayOpenAppNumString(this.launcher, "");
            SettingsPreferences.setOneDayOpenAppNum(this.launcher, 0);
            Analytics.logEvent("Research", "openAppTimes: " + SettingsPreferences.getOneDayOpenAppTimes(this.launcher));
            SettingsPreferences.setOneDayOpenAppTimes(this.launcher, 0);
            Analytics.logEvent("Research", "installAppNumber: " + SettingsPreferences.getOneDayInstallAppTimes(this.launcher));
            SettingsPreferences.setOneDayInstallAppTimes(this.launcher, 0);
            Analytics.logEvent("Research", "unInstallAppNumber: " + SettingsPreferences.getOneDayUninstallAppTimes(this.launcher));
            SettingsPreferences.setOneDayUninstallAppTimes(this.launcher, 0);
            Analytics.logEvent("Research_EveryDay", "openFolder: " + SettingsPreferences.getOneDayOpenFolderTimes(this.launcher));
            SettingsPreferences.setOneDayOpenFolderTimes(this.launcher, 0);
            // Desktop folders are counted as all folders minus drawer folders; for example, 12
            // folders with 4 in the drawer logs 8.
            Analytics.logEvent("Research_EveryDay", "DeskFolderNumber: " + (LauncherModel.folders.size() - LauncherModel.drawerFolders.size()));
            Analytics.logEvent("Research_EveryDay", "DrawerFolderNumber: " + LauncherModel.drawerFolders.size());
        }
        // Reposts launcher.dailyStatsTask after 10,800,000 ms (three hours), so a day change is
        // noticed within about three hours.
        this.launcher.statsHandler.postDelayed(this.launcher.dailyStatsTask, 10800000L);
    }
}
