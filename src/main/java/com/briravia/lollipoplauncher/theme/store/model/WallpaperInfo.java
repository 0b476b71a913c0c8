package com.briravia.lollipoplauncher.theme.store.model;

import java.io.Serializable;

/**
 * One wallpaper of the online wallpaper config, handed to the viewer in its intent.
 */
public class WallpaperInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The full image's address. */
    public String url;
    /** The thumbnail's address. */
    public String thumbnailUrl;
    /** Where the thumbnail is kept on this device (WpaperConfigService.loadBitmap saves it there). */
    public String thumbnailPath;
    /** The text shown under the wallpaper, or null. */
    public String description;
}
