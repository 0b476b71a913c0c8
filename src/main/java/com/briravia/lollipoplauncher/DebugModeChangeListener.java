/*
 * Toggles debug logging from a settings switch. Turning it on starts logging, shows a notice
 * dialog and writes every launcher-visible activity to the log. Turning it off while logging hands
 * the log file to a send intent and then stops logging. The setting activity is the context for
 * the dialog, the intent and the package manager.
 */
package com.briravia.lollipoplauncher;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.Preference;

import com.briravia.lollipoplauncher.debug.DebugUtils;
import com.briravia.lollipoplauncher.util.AppUtils;
import com.briravia.lollipoplauncher.util.Slog;

import java.io.File;
import java.util.List;

final class DebugModeChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting setting;

    DebugModeChangeListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        LauncherSetting.trackPreferenceChange(preference, newValue);
        // newValue must be a Boolean, as a checkbox or switch preference supplies; any other type
        // fails this cast.
        if (((Boolean) newValue).booleanValue()) {
            if (!DebugUtils.isLogging()) {
                DebugUtils.startLogging(this.setting);
                AlertDialog.Builder builder = new AlertDialog.Builder(this.setting);
                builder.setTitle(R.string.pref_help_to_debug_title);
                builder.setMessage(R.string.debug_notice_msg);
                builder.setPositiveButton(this.setting.getString(R.string.confirm), new DebugNoticeClickListener(this));
                builder.show();
            }
            // This runs on every switch-on, even when logging was already active, so the app list
            // can be logged more than once.
            listLauncherApps();
        } else if (DebugUtils.isLogging()) {
            String logPath = DebugUtils.getLogFilePath();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String[] addresses = {"support@launcher.example"};
            // The subject carries the version name and code; for example, name 2.1 and code 40
            // give a subject ending in (2.1_40).
            String subject = new StringBuilder(" KK Launcher debug log").append(" (").append(AppUtils.getVersionName(this.setting)).append("_").append(AppUtils.getVersionCode(this.setting)).append(")").toString();
            intent.putExtra(Intent.EXTRA_EMAIL, addresses);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, "");
            // Without a log path the intent goes out with no attachment.
            if (logPath != null) {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(logPath)));
            }
            intent.setType("plain/text");
            // A missing mail handler or any other launch failure is swallowed, so logging still
            // stops below.
            try {
                this.setting.startActivity(intent);
            } catch (Exception e) {
            }
            DebugUtils.stopLogging();
        }
        return true;
    }

    private void listLauncherApps() {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = null;
        List<ResolveInfo> infos = null;
        // If the query fails, pm or infos stays null and nothing is logged.
        try {
            pm = this.setting.getPackageManager();
            infos = pm.queryIntentActivities(intent, 0);
        } catch (Exception e) {
        }
        if (pm != null && infos != null) {
            int appsSize = infos.size();
            for (int i = 0; i < appsSize; i++) {
                ResolveInfo info = infos.get(i);
                Slog.log("Allapps", "Allapp___name=" + info.activityInfo.loadLabel(pm).toString() + ", class=" + info.activityInfo.name + ", pkg=" + info.activityInfo.packageName);
            }
        }
    }
}
