package com.briravia.lollipoplauncher.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.theme.store.config.StoreConfigHelper;
import com.briravia.lollipoplauncher.theme.store.model.WallpaperInfo;
import com.briravia.lollipoplauncher.theme.store.storage.WallpaperStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows wallpapers one a page, zoomable: the saved ones, opened on the one the extra "fileName"
 * names, or the online one of the extra "wallpaperInfo", which it downloads and saves (a loading
 * sign shows until then). Set applies the shown one, crop opens it in the cropper; either way it
 * returns OK with "order" = "finish" once the wallpaper is set.
 */
public class WallpaperViewPagerActivity extends Activity {
    boolean isRemote;
    List<String> wallpaperPaths;
    WallpaperInfo wallpaperInfo;
    ViewPager viewPager;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_wallpaper_viewpager);
        this.viewPager = (ViewPager) findViewById(R.id.wallpaper_pager);
        this.loadingView = findViewById(R.id.wallpaper_loading);
        this.wallpaperInfo = (WallpaperInfo) getIntent().getSerializableExtra("wallpaperInfo");
        this.isRemote = this.wallpaperInfo != null;
        int current = 0;
        if (!this.isRemote) {
            // the saved pictures in the order of the grid's thumbnails
            String fileName = getIntent().getStringExtra("fileName");
            this.wallpaperPaths = new ArrayList<String>();
            for (String thumbnail : WallpaperStorage.listWallpapers()) {
                String name = new File(thumbnail).getName().replace(".png", "");
                if (name.equals(fileName)) {
                    current = this.wallpaperPaths.size();
                }
                this.wallpaperPaths.add(WallpaperStorage.getWallpaperPath(name));
            }
        }
        setLoading(this.isRemote);
        WallpaperPagerAdapter adapter = new WallpaperPagerAdapter(this);
        this.viewPager.setAdapter(adapter);
        this.viewPager.setCurrentItem(current);
        findViewById(R.id.wallpaper_set).setOnClickListener(new SetWallpaperClickListener(this));
        findViewById(R.id.wallpaper_crop).setOnClickListener(new CropWallpaperClickListener(this));
        findViewById(R.id.wallpaper_close).setOnClickListener(new CloseActivityClickListener(this));
        findViewById(R.id.wallpaper_refresh).setOnClickListener(new RefreshAdapterClickListener(this, adapter));
    }

    /**
     * Shows or hides the loading sign. The online wallpaper has been saved when its loading ends,
     * so the saved wallpapers' grid is told to read the folder again.
     */
    void setLoading(boolean loading) {
        this.loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (!loading && this.isRemote) {
            sendBroadcast(new Intent(WallpaperLocalView.ACTION_WALLPAPER_SAVED));
        }
    }

    /** The online wallpaper could not be downloaded: says so and stops the loading sign. */
    void onLoadFailed() {
        this.loadingView.setVisibility(View.GONE);
        Toast.makeText(this, R.string.wallpaper_download_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * The part of the picture that the wallpaper takes, from its middle: at most twice the screen's
     * width (the home pages scroll across it) and the screen's height.
     */
    static Bitmap prepareWallpaperBitmap(Bitmap bitmap) {
        int width = Math.min(bitmap.getWidth(), StoreConfigHelper.screenWidth * 2);
        int height = Math.min(bitmap.getHeight(), StoreConfigHelper.screenHeight);
        if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                width, height);
    }

    /** The cropper has set the wallpaper: this returns its result. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
