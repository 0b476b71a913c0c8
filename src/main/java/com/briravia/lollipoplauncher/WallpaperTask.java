/*
 * Delayed task, posted by WallpaperClickListener, that opens the launcher's wallpaper picker.
 */
package com.briravia.lollipoplauncher;

final class WallpaperTask implements Runnable {
    final WallpaperClickListener clickListener;

    WallpaperTask(WallpaperClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.clickListener.launcher.openWallpaperPicker();
    }
}
