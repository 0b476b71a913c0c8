/*
 * onCreate builds three lists of the startable hidden apps, with their launch intents, labels and
 * icons in the same order. An inline adapter gives them to the grid by position, and a click uses
 * that same position to pick the intent. The lists are filled only once, so packages that change
 * while the screen is open show up only when it is created again. The static flag is shared with
 * the drawer and follows onResume and onPause, not creation.
 */
package com.briravia.lollipoplauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.lollipoplauncher.util.AppUtils;

import java.util.ArrayList;

/**
 * Shows the hidden apps (SettingsPreferences.getHiddenApps, "pkg;pkg;") over the drawer, each with
 * its icon and label; a tap starts the app and closes the screen. {@link #active} is true while
 * the screen is in front, so the drawer keeps its own content hidden under it.
 */
public class HideAppsShowActivity extends Activity implements AdapterView.OnItemClickListener {
    /** True while the screen is in front. */
    public static boolean active;

    /**
     * An entry goes into all three lists or into none of them, so one position indexes the same
     * app in each.
     */
    private final ArrayList<Intent> intents = new ArrayList<Intent>();
    private final ArrayList<CharSequence> labels = new ArrayList<CharSequence>();
    private final ArrayList<Drawable> icons = new ArrayList<Drawable>();

    public static void start(Context context) {
        ActivityStarter.start(context, new Intent(context, HideAppsShowActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hidden_apps_show);
        // the hidden packages that can be started
        PackageManager pm = getPackageManager();
        int iconSize = getResources().getDimensionPixelSize(R.dimen.hidden_apps_show_icon_size);
        for (String pkg : AppUtils.splitPackages(SettingsPreferences.getHiddenApps(this))) {
            Intent launch = pm.getLaunchIntentForPackage(pkg);
            // A package without a launch intent cannot be started, so it is skipped before its
            // label and icon are read.
            if (launch == null) {
                continue;
            }
            try {
                // The adds come after every lookup, so a package that throws here adds nothing to
                // any list.
                ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
                Drawable icon = info.loadIcon(pm);
                // The bounds are needed because setCompoundDrawables draws each drawable at the
                // bounds it already has.
                icon.setBounds(0, 0, iconSize, iconSize);
                this.intents.add(launch);
                this.labels.add(info.loadLabel(pm));
                this.icons.add(icon);
            } catch (PackageManager.NameNotFoundException e) {
                // uninstalled meanwhile: left out
            }
        }

        GridView grid = (GridView) findViewById(R.id.hidden_apps_grid);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return HideAppsShowActivity.this.intents.size();
            }

            @Override
            public Object getItem(int position) {
                return HideAppsShowActivity.this.intents.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view keeps its style, so only a new one is styled, while the text and
                // icon are set for every position.
                TextView view = (TextView) convertView;
                if (view == null) {
                    view = new TextView(HideAppsShowActivity.this);
                    view.setGravity(Gravity.CENTER_HORIZONTAL);
                    view.setTextColor(0xFFFFFFFF);
                    view.setSingleLine(true);
                }
                view.setText(HideAppsShowActivity.this.labels.get(position));
                view.setCompoundDrawables(null, HideAppsShowActivity.this.icons.get(position), null, null);
                return view;
            }
        });
        grid.setOnItemClickListener(this);
        // With no startable hidden app, the grid is gone and the empty message is shown in its
        // place.
        boolean empty = this.intents.isEmpty();
        grid.setVisibility(empty ? View.GONE : View.VISIBLE);
        findViewById(R.id.hidden_apps_empty).setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        active = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The stored intent gets NEW_TASK so the app starts in a task of its own, and finish
        // closes this screen so that going back does not return to it.
        ActivityStarter.start(this, this.intents.get(position).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }
}
