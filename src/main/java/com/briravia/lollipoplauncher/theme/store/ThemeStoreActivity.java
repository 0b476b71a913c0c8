package com.briravia.lollipoplauncher.theme.store;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.theme.store.config.ThemeConfigService;
import com.briravia.lollipoplauncher.theme.store.model.ThemeItem;
import com.briravia.lollipoplauncher.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The store's THEME tab: the themes of the theme config with their previews; a tap opens the
 * theme's store page. Opening it asks the config service for a newer config, and the list is
 * read again when that fetch ends.
 */
public class ThemeStoreActivity extends Activity {
    final ArrayList<ThemeItem> themes = new ArrayList<ThemeItem>();
    private ThemeGridAdapter adapter;
    /** The config fetch ends with this broadcast: the list is read again. */
    private final BroadcastReceiver configReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            readThemes();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_list_view);
        GridView grid = (GridView) findViewById(R.id.grid_view);
        this.adapter = new ThemeGridAdapter(this, this.themes);
        grid.setAdapter(this.adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppUtils.openInStore(ThemeStoreActivity.this, themes.get(position).packageName);
            }
        });
        registerReceiver(this.configReceiver, new IntentFilter("com.briravia.lollipoplauncher.ACTION_KK_THEME_ICON_CHANGE"));
        ThemeConfigService.requestUpdate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        readThemes();
    }

    private void readThemes() {
        this.themes.clear();
        try {
            JSONArray list = new JSONObject(ThemeConfigService.readCachedConfig()).getJSONArray("themes");
            for (int i = 0; i < list.length(); i++) {
                JSONObject json = list.getJSONObject(i);
                ThemeItem theme = new ThemeItem();
                theme.packageName = json.optString("package_name");
                theme.label = json.optString("theme_name", theme.packageName);
                theme.previewPath = ThemeConfigService.getIconPath(theme.packageName);
                this.themes.add(theme);
            }
        } catch (Exception e) {
            // no theme config cached yet: the list stays empty until the service has fetched one
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(this.configReceiver);
        this.adapter.release();
        super.onDestroy();
    }
}
