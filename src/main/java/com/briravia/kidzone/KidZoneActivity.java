package com.briravia.kidzone;

import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.briravia.lollipoplauncher.ActivityStarter;
import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.locker.UnlockPatternActivity;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.lollipoplauncher.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The kids zone: a list of the apps that guests may use (those not hidden for guest mode); a tap
 * starts one. BACK leaves the zone, after the unlock pattern where one is set, and tells the
 * launcher so (ACTION_KIDZONE_FINISH).
 */
public class KidZoneActivity extends ListActivity {
    private static final int REQUEST_UNLOCK = 1;

    private final ArrayList<ComponentName> apps = new ArrayList<ComponentName>();

    public static void start(Context context) {
        ActivityStarter.start(context, new Intent(context, KidZoneActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.kk_tool_kids_zone);
        // Hidden entries are package names, so hiding a package hides all of its launcher
        // activities.
        ArrayList<String> hidden = AppUtils.splitPackages(SettingsPreferences.getGuestHiddenApps(this));
        PackageManager pm = getPackageManager();
        List<ResolveInfo> found = pm.queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
        // Sorted by label before the filter, so the shown list keeps label order.
        Collections.sort(found, new ResolveInfo.DisplayNameComparator(pm));
        ArrayList<CharSequence> labels = new ArrayList<CharSequence>();
        for (ResolveInfo info : found) {
            // The launcher's own activities never appear in the zone.
            if (!hidden.contains(info.activityInfo.packageName) && !info.activityInfo.packageName.equals(getPackageName())) {
                this.apps.add(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                // Added together with apps, so one list position indexes both lists.
                labels.add(info.loadLabel(pm));
            }
        }
        setListAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, labels));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        ComponentName app = this.apps.get(position);
        AppUtils.launchActivity(this, app.getPackageName(), app.getClassName());
    }

    @Override
    public void onBackPressed() {
        String pattern = SettingsPreferences.getUnlockPattern(this);
        // With no pattern set, BACK leaves at once.
        if (pattern == null || pattern.isEmpty()) {
            leave();
        } else {
            // The result comes back to onActivityResult. Only RESULT_OK leaves; a cancel keeps the
            // zone open.
            UnlockPatternActivity.start(this, REQUEST_UNLOCK, null, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_UNLOCK && resultCode == RESULT_OK) {
            leave();
        }
    }

    private void leave() {
        // Sent before finish, so the launcher is told the zone was left.
        sendBroadcast(new Intent("com.briravia.lollipoplauncher.ACTION_KIDZONE_FINISH"));
        finish();
    }
}
