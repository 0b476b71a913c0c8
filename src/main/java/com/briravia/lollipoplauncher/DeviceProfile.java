package com.briravia.lollipoplauncher;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

/**
 * The drawer's app grid on this screen: the columns and rows the user chose for the drawer (for
 * the screen's orientation) and the size of a cell, so that that many fit on the screen.
 */
public class DeviceProfile {
    public final int allAppsNumCols;
    public final int allAppsNumRows;
    public final int allAppsCellWidth;
    public final int allAppsCellHeight;

    DeviceProfile(Context context) {
        Resources res = context.getResources();
        boolean landscape = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Only landscape reads the landscape settings; every other orientation, undefined
        // included, reads the portrait ones.
        int cols = landscape ? SettingsPreferences.getDrawerLandscapeGridColumnSize(context)
                : SettingsPreferences.getDrawerGridColumnSize(context);
        int rows = landscape ? SettingsPreferences.getDrawerLandscapeGridRowSize(context)
                : SettingsPreferences.getDrawerGridRowSize(context);
        // 0 means the user has not chosen a size
        this.allAppsNumCols = cols > 0 ? cols : res.getInteger(landscape
                ? R.integer.config_drawer_landscape_grid_column : R.integer.config_drawer_grid_column);
        this.allAppsNumRows = rows > 0 ? rows : res.getInteger(landscape
                ? R.integer.config_drawer_landscape_grid_row : R.integer.config_drawer_grid_row);
        DisplayMetrics metrics = res.getDisplayMetrics();
        // Integer division: a 1080-pixel-wide screen with 5 columns gives 216-pixel cells, and any
        // remainder stays unused.
        this.allAppsCellWidth = metrics.widthPixels / this.allAppsNumCols;
        // The reserved strip comes off first: 1920 minus 320 reserved, over 5 rows, gives 320 per
        // cell.
        this.allAppsCellHeight = (metrics.heightPixels
                - res.getDimensionPixelSize(R.dimen.all_apps_reserved_height)) / this.allAppsNumRows;
    }
}
