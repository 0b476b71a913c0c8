/*
 * Fills a multiple-choice list with the six tool labels, so list position i always stands for
 * TOOL_IDS[i], and checks the rows whose ids appear in the checked extra that start passes in. The
 * OK button's click reads the checked positions back, writes them as the new list, sends the reset
 * broadcast and closes. The activity keeps no state beyond the list view, whose check marks are
 * the whole selection.
 */
package com.briravia.lollipoplauncher.hide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.briravia.lollipoplauncher.ActivityStarter;
import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks the sidebar's KK tools: the tools 101..106, each with a check box, those of the caller's
 * "101;102;" list checked. OK stores the checked ones as the sidebar's tool list and tells the
 * sidebar to reload it (ACTION_KKTOOL_RESET).
 */
public class ChoseCustomItemActivity extends Activity implements View.OnClickListener {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_CHECKED = "checked";

    /** The tools, as KKtoolsContainerView runs them, and their labels. */
    private static final int[] TOOL_IDS = {101, 102, 103, 104, 105, 106};
    /**
     * Must keep the same length and order as TOOL_IDS, since onCreate shows TOOL_LABELS[i] at the
     * row that onCreate and onClick both treat as TOOL_IDS[i].
     */
    private static final int[] TOOL_LABELS = {R.string.kk_tool_booster, R.string.kk_tool_battery_saver,
            R.string.kk_tool_screenshot, R.string.kk_tool_mirror, R.string.kk_tool_kids_zone,
            R.string.kk_tool_guest_mode};

    private ListView listView;

    /**
     * A null checkedItems leaves every row unchecked.
     */
    public static void start(Context context, String checkedItems, String title) {
        Intent intent = new Intent(context, ChoseCustomItemActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CHECKED, checkedItems);
        ActivityStarter.start(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chose_apps);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        ArrayList<String> labels = new ArrayList<String>();
        for (int label : TOOL_LABELS) {
            labels.add(getString(label));
        }
        this.listView = (ListView) findViewById(R.id.app_list);
        this.listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        this.listView.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_multiple_choice, labels));
        String checkedItems = getIntent().getStringExtra(EXTRA_CHECKED);
        if (checkedItems != null) {
            // Ids are matched as whole strings: "101;103;" splits into "101" and "103" (split
            // drops the trailing empty piece), so rows 0 and 2 are checked, while "1010;" checks
            // none.
            List<String> checked = Arrays.asList(checkedItems.split(";"));
            for (int i = 0; i < TOOL_IDS.length; i++) {
                // Rows whose id is not listed are set unchecked explicitly.
                this.listView.setItemChecked(i, checked.contains(String.valueOf(TOOL_IDS[i])));
            }
        }
        findViewById(R.id.ok_button).setOnClickListener(this);
    }

    /** OK: the checked tools become the sidebar's, "101;103;" in the list's order. */
    @Override
    public void onClick(View v) {
        StringBuilder items = new StringBuilder();
        // Positions never checked read as false from get, so untouched rows are left out.
        SparseBooleanArray positions = this.listView.getCheckedItemPositions();
        for (int i = 0; i < TOOL_IDS.length; i++) {
            if (positions.get(i)) {
                // The result follows TOOL_IDS order, not the order the boxes were ticked.
                items.append(TOOL_IDS[i]).append(';');
            }
        }
        SettingsPreferences.setSidebarKktoolItems(this, items.toString());
        sendBroadcast(new Intent("com.briravia.lollipoplauncher.ACTION_KKTOOL_RESET"));
        finish();
    }
}
