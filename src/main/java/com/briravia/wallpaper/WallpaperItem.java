package com.briravia.wallpaper;

/**
 * A wallpaper choice of the edit panel's wallpaper tab: its id (48 to 54), preview picture and
 * title, both resource ids.
 */
public class WallpaperItem {
    public final int id;
    public final int previewResId;
    public final int title;

    public WallpaperItem(int id, int previewResId, int title) {
        this.id = id;
        this.previewResId = previewResId;
        this.title = title;
    }
}
