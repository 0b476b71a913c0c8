/*
 * Puts both wallpaper sub-tabs in one layout: a WallpaperLocalView added to the pages container,
 * and a grid that uses one WallpaperLoaderContext as both its adapter and its click listener.
 * selectTab switches the two tab views' selected state and which list is visible. onStart asks the
 * local view to read its list again each time the activity comes into view. onDestroy calls
 * release on the local view, which unregisters its broadcast receiver, so it relies on onCreate
 * having built that view.
 */
package com.briravia.lollipoplauncher.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.briravia.lollipoplauncher.R;

/**
 * The store's WALLPAPER tab: the saved wallpapers (WallpaperLocalView) and the online ones
 * (WallpaperLoaderContext) under two sub-tabs. When the viewer has set a wallpaper (its result asks
 * to "finish"), the store closes.
 */
public class WallpaperTabActivity extends Activity {
    WallpaperLocalView localView;
    WallpaperLoaderContext onlineList;
    private GridView onlineGrid;
    private View[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_wallpaper_tab);
        this.localView = new WallpaperLocalView(this);
        ((ViewGroup) findViewById(R.id.wallpaper_pages)).addView(this.localView);
        this.onlineList = new WallpaperLoaderContext(this);
        this.onlineGrid = (GridView) findViewById(R.id.wallpaper_online_grid);
        this.onlineGrid.setAdapter(this.onlineList);
        this.onlineGrid.setOnItemClickListener(this.onlineList);
        this.tabs = new View[] {findViewById(R.id.wallpaper_local_tab), findViewById(R.id.wallpaper_online_tab)};
        this.tabs[0].setOnClickListener(new LocalWallpapersTabListener(this));
        this.tabs[1].setOnClickListener(new OnlineWallpapersTabListener(this));
        // Starts on the saved wallpapers, so the online config is not fetched until the second tab
        // is chosen.
        selectTab(0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.localView.show();
    }

    @Override
    protected void onDestroy() {
        this.localView.release();
        super.onDestroy();
    }

    /** Shows the saved wallpapers (0) or the online ones (1), which are loaded again each time. */
    void selectTab(int index) {
        this.tabs[0].setSelected(index == 0);
        this.tabs[1].setSelected(index == 1);
        this.localView.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        this.onlineGrid.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        if (index == 1) {
            this.onlineList.load();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The viewer is started for a result from this activity. When the viewer reports a set
        // wallpaper, this finishes the hosting parent if it runs inside one, and otherwise
        // finishes itself.
        if (resultCode == RESULT_OK && data != null && "finish".equals(data.getStringExtra("order"))) {
            (getParent() != null ? getParent() : this).finish();
        }
    }
}
