package com.briravia.draggablegridviewpager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.briravia.lollipoplauncher.ActivityStarter;
import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.lollipoplauncher.util.AppUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The drawer's custom order: the apps in a grid, in the stored order (apps not in it follow by
 * name). A tap picks an app up, a tap on another puts it in that one's place. Save stores the
 * order ("flattenedComponent;...") and makes the custom order (sort mode 3) the drawer's sort.
 */
public class DraggableGridViewPagerTestActivity extends Activity implements AdapterView.OnItemClickListener,
        View.OnClickListener {
    /**
     * apps and labels stay in step: the same index means the same app, and every move changes both
     * lists.
     */
    private final ArrayList<ComponentName> apps = new ArrayList<ComponentName>();
    private final ArrayList<CharSequence> labels = new ArrayList<CharSequence>();
    private ArrayAdapter<CharSequence> adapter;
    private GridView grid;
    /** The position of the app picked up, or -1. */
    private int picked = -1;

    public static void start(Context context) {
        ActivityStarter.start(context, new Intent(context, DraggableGridViewPagerTestActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.draggable_grid_order);
        final PackageManager pm = getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
        final Collator collator = Collator.getInstance();
        // The entries are flattened components, as onClick saves them.
        final ArrayList<String> order = AppUtils.splitPackages(SettingsPreferences.getAppsCustomOrder(this));
        Collections.sort(infos, new Comparator<ResolveInfo>() {
            @Override
            public int compare(ResolveInfo a, ResolveInfo b) {
                int ia = order.indexOf(flat(a));
                int ib = order.indexOf(flat(b));
                if (ia != ib) {
                    // Stored apps come first, in stored order. Apps not in the order (-1) go after
                    // them; for example, indexes 2 and -1 put the stored app first.
                    return ia == -1 ? 1 : ib == -1 ? -1 : ia - ib;
                }
                // Equal indexes only when both apps are unstored; these are then sorted by label
                // in the locale's collation.
                return collator.compare(String.valueOf(a.loadLabel(pm)), String.valueOf(b.loadLabel(pm)));
            }
        });
        for (ResolveInfo info : infos) {
            this.apps.add(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            this.labels.add(info.loadLabel(pm));
        }
        // The adapter shows the labels list itself, so moves in it appear after
        // notifyDataSetChanged.
        this.adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_activated_1, this.labels);
        this.grid = (GridView) findViewById(R.id.app_order_grid);
        // Single choice keeps the picked app marked while it waits for its target.
        this.grid.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        this.grid.setAdapter(this.adapter);
        this.grid.setOnItemClickListener(this);
        findViewById(R.id.app_order_save).setOnClickListener(this);
    }

    private static String flat(ResolveInfo info) {
        return new ComponentName(info.activityInfo.packageName, info.activityInfo.name).flattenToString();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.picked == -1) {
            this.picked = position;
            return;
        }
        if (this.picked != position) {
            // A move, not a swap. For example, picking 1 and tapping 4 takes the app out, shifts
            // the apps at 2 to 4 up by one, and puts the picked app at 4.
            this.apps.add(position, this.apps.remove(this.picked));
            // Same steps as for apps, so both lists keep the same order.
            this.labels.add(position, this.labels.remove(this.picked));
            this.adapter.notifyDataSetChanged();
        }
        // A second tap on the same app only drops it.
        this.picked = -1;
        // Clears the mark left on the picked app.
        this.grid.clearChoices();
        this.grid.requestLayout();
    }

    /** Save. */
    @Override
    public void onClick(View v) {
        StringBuilder order = new StringBuilder();
        for (ComponentName app : this.apps) {
            // Every entry ends with ';', the last one too, e.g. "pkg/.A;pkg/.B;".
            order.append(app.flattenToString()).append(';');
        }
        SettingsPreferences.setAppsCustomOrder(this, order.toString());
        // Makes the drawer use the order just saved.
        SettingsPreferences.setSortNewSecond(this, 3);
        finish();
    }
}
