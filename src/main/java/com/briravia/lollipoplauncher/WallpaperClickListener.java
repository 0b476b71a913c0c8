package com.briravia.lollipoplauncher;

import android.view.View;

/**
 * Click listener that opens the wallpaper picker after Launcher.BUTTON_CLICK_DELAY.
 */
final class WallpaperClickListener implements View.OnClickListener {
    final Launcher launcher;

    WallpaperClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // A new task per click; removeCallbacks matches only this instance.
        WallpaperTask wallpaperTask = new WallpaperTask(this);
        this.launcher.getWindow().getDecorView().getHandler().removeCallbacks(wallpaperTask);
        // Runs on the UI thread through the decor view's handler.
        this.launcher.getWindow().getDecorView().getHandler().postDelayed(wallpaperTask, Launcher.BUTTON_CLICK_DELAY);
    }
}
