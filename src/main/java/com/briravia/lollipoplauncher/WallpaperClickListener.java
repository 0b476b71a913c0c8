package com.briravia.lollipoplauncher;

import android.view.View;

/**
 * Click listener that opens the wallpaper picker after Launcher.BUTTON_CLICK_DELAY.
 */
final class WallpaperClickListener implements View.OnClickListener {
    final Launcher launcher;
    /** One task, so that a tap within the delay takes the place of the one still waiting. */
    private final WallpaperTask wallpaperTask = new WallpaperTask(this);

    WallpaperClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.launcher.getWindow().getDecorView().getHandler().removeCallbacks(wallpaperTask);
        // Runs on the UI thread through the decor view's handler.
        this.launcher.getWindow().getDecorView().getHandler().postDelayed(wallpaperTask, Launcher.BUTTON_CLICK_DELAY);
    }
}
