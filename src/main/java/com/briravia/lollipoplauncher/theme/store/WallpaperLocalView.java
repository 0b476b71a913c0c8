package com.briravia.lollipoplauncher.theme.store;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.widget.GridView;

import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.theme.store.storage.WallpaperStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved wallpapers of the wallpaper tab: a grid whose first cell opens the system's choice of
 * wallpaper pickers and whose other cells are the saved wallpapers' thumbnails; a tap opens one in
 * the viewer, a long press offers to delete it. The grid is read again when the viewer has saved
 * an online wallpaper (ACTION_WALLPAPER_SAVED).
 */
public class WallpaperLocalView extends TabView {
    static final String ACTION_WALLPAPER_SAVED = "com.briravia.lollipoplauncher.ACTION_WALLPAPER_SAVED";

    final Activity activity;
    List<String> wallpaperPaths = new ArrayList<String>();
    final WallpaperGridAdapter adapter;
    /** Shown in a cell until its thumbnail is there. */
    final int placeholder = R.drawable.play_wallpaper_placeholder;
    BroadcastReceiver refreshReceiver;

    WallpaperLocalView(Activity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater.from(activity).inflate(R.layout.play_wallpaper_local, this, true);
        GridView grid = (GridView) findViewById(R.id.wallpaper_grid);
        this.adapter = new WallpaperGridAdapter(this);
        grid.setAdapter(this.adapter);
        grid.setOnItemClickListener(new WallpaperItemClickListener(this));
        grid.setOnItemLongClickListener(new WallpaperItemLongClickListener(this));
        onWallpapersRefreshed();
    }

    /** Reads the saved wallpapers again, once the grid is free to change. */
    @Override
    protected void show() {
        post(new ReloadWallpapersRunnable(this));
    }

    @Override
    protected void release() {
        this.activity.unregisterReceiver(this.refreshReceiver);
    }

    void prepareWallpapers() {
        this.wallpaperPaths = WallpaperStorage.listWallpapers();
    }

    void showWallpapers() {
        this.adapter.notifyDataSetChanged();
    }

    /** The "choose" cell: the apps that can set a wallpaper, such as the gallery. */
    void chooseWallpaper() {
        this.activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                this.activity.getString(R.string.select_wallpaper)));
    }

    /** Listens for the next saved wallpaper (the receiver lets go of itself after each one). */
    void onWallpapersRefreshed() {
        this.refreshReceiver = new WallpaperRefreshReceiver(this);
        this.activity.registerReceiver(this.refreshReceiver, new IntentFilter(ACTION_WALLPAPER_SAVED));
    }
}
