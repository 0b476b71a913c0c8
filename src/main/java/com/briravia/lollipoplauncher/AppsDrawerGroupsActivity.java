/*
 * Loads the drawer groups from one semicolon-separated preference string into four-field arrays,
 * shows them as two-line rows, and writes the whole string back after each change. A tap opens a
 * name dialog that leads into ChoseAppsActivity. editIndex and editLabel carry the pending edit
 * across that activity round trip until onActivityResult applies it. Each group's apps are kept
 * apart from the record, in their own preferences file under a key built from the group id.
 */
package com.briravia.lollipoplauncher;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.lollipoplauncher.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adds and edits the drawer groups. The groups are the "id;label;visible;x;" records of
 * SettingsPreferences.getDrawerGroupsEnabled; a visible group ("1") is a tab of the drawer. A tap
 * on a group asks for its name, then its apps (ChoseAppsActivity); OK there stores the apps
 * ({@link #getGroupApps}), the name and visible "1", and setDrawerGroupsEnabled announces the
 * change with ACTION_GROUPS_CHANGE. Remove takes a group out of the drawer (visible "0").
 */
public class AppsDrawerGroupsActivity extends ListActivity {
    private static final String PREFS = "drawer_groups_shared_preferences";
    /**
     * Suffixed with the group id, so group "3" keeps its apps under "pref_drawer_group_apps_3".
     */
    private static final String KEY_APPS = "pref_drawer_group_apps_";
    private static final int REQUEST_GROUP_APPS = 1;

    /** The records, four fields each: id, label, visible ("0"/"1"), the fourth kept as read. */
    private final ArrayList<String[]> groups = new ArrayList<String[]>();
    /** The group being edited and its new name, while its apps are chosen. */
    private int editIndex = -1;
    private String editLabel;

    public static void start(Context context) {
        ActivityStarter.start(context, new Intent(context, AppsDrawerGroupsActivity.class));
    }

    /** The apps of the group with that id, as stored here ("flattenedComponent;..."). */
    public static ArrayList<ComponentName> getGroupApps(Context context, String groupId) {
        // A group that was never given apps reads the default "".
        return AppUtils.toComponentList(context.getSharedPreferences(PREFS, Context.MODE_MULTI_PROCESS)
                .getString(KEY_APPS + groupId, ""));
    }

    private static void setGroupApps(Context context, String groupId, List<ComponentName> apps) {
        StringBuilder value = new StringBuilder();
        for (ComponentName app : apps) {
            // Every name is followed by ';', so two apps store "a/.A;b/.B;" and an empty list
            // stores "".
            value.append(app.flattenToString()).append(';');
        }
        // commit writes before returning, so the refreshList that saveGroups runs right after this
        // reads the new app count.
        context.getSharedPreferences(PREFS, Context.MODE_MULTI_PROCESS).edit()
                .putString(KEY_APPS + groupId, value.toString()).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.drawer_groups_title);
        String[] fields = SettingsPreferences.getDrawerGroupsEnabled(this).split(";");
        // Only whole records are taken: with 9 fields, records start at 0 and 4; at i = 8, 11 < 9
        // fails and the lone last field is dropped.
        for (int i = 0; i + 3 < fields.length; i += 4) {
            this.groups.add(new String[] {fields[i], fields[i + 1], fields[i + 2], fields[i + 3]});
        }
        refreshList();
    }

    private void refreshList() {
        ArrayList<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (String[] group : this.groups) {
            HashMap<String, String> row = new HashMap<String, String>();
            row.put("label", group[1]);
            // Only visible groups show an app count, read from the preferences for each row on
            // every refresh.
            row.put("summary", "1".equals(group[2])
                    ? getString(R.string.drawer_groups_summary_shown, getGroupApps(this, group[0]).size())
                    : getString(R.string.drawer_groups_summary_hidden));
            rows.add(row);
        }
        setListAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[] {"label", "summary"}, new int[] {android.R.id.text1, android.R.id.text2}));
    }

    /** Writes the records back; SettingsPreferences sends ACTION_GROUPS_CHANGE. */
    private void saveGroups() {
        StringBuilder value = new StringBuilder();
        for (String[] group : this.groups) {
            for (String field : group) {
                // Each field gets a trailing ';', giving the same layout onCreate splits, with
                // groups kept in list order.
                value.append(field).append(';');
            }
        }
        SettingsPreferences.setDrawerGroupsEnabled(this, value.toString());
        refreshList();
    }

    @Override
    protected void onListItemClick(ListView l, View v, final int position, long id) {
        // This is the array held in groups itself, so the listeners below change the list
        // directly.
        final String[] group = this.groups.get(position);
        final EditText name = new EditText(this);
        name.setSingleLine(true);
        name.setHint(R.string.drawer_groups_name_hint);
        name.setText(group[1]);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.HoloLightAlertDialog)
                .setTitle(R.string.drawer_groups_title)
                .setView(name)
                .setPositiveButton(R.string.drawer_groups_choose_apps, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ';' separates the record fields, so it cannot be part of a name
                        String label = name.getText().toString().replace(";", "").trim();
                        // Kept in fields because the chosen apps arrive later, in
                        // onActivityResult.
                        AppsDrawerGroupsActivity.this.editIndex = position;
                        // A name that is empty after stripping ';' and spaces, such as " ; ",
                        // keeps the old label.
                        AppsDrawerGroupsActivity.this.editLabel = label.length() > 0 ? label : group[1];
                        ChoseAppsActivity.startForResult(AppsDrawerGroupsActivity.this,
                                getGroupApps(AppsDrawerGroupsActivity.this, group[0]),
                                SettingsPreferences.getHiddenApps(AppsDrawerGroupsActivity.this),
                                AppsDrawerGroupsActivity.this.editLabel, REQUEST_GROUP_APPS);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null);
        // Remove is offered only for a visible group; a hidden one comes back only by choosing its
        // apps again.
        if ("1".equals(group[2])) {
            builder.setNeutralButton(R.string.drawer_groups_remove, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The record and its stored apps stay; only the visible field changes.
                    group[2] = "0";
                    saveGroups();
                }
            });
        }
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs a pending edit; a cancelled chooser changes nothing and only clears editIndex
        // below.
        if (requestCode == REQUEST_GROUP_APPS && resultCode == RESULT_OK && this.editIndex >= 0) {
            String[] group = this.groups.get(this.editIndex);
            ArrayList<ComponentName> apps = data.getParcelableArrayListExtra(ChoseAppsActivity.EXTRA_SELECTED_APPS);
            setGroupApps(this, group[0], apps);
            group[1] = this.editLabel;
            // Saving apps also makes a removed group visible again.
            group[2] = "1";
            saveGroups();
        }
        // Cleared on every result so a later result cannot apply to a stale group.
        this.editIndex = -1;
    }
}
