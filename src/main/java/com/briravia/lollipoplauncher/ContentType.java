package com.briravia.lollipoplauncher;

/**
 * What the edit mode pages show: apps, widgets, wallpapers or the settings.
 */
public enum ContentType {
    /**
     * One constant for each kind of edit mode page content.
     */
    APP,
    WIDGET,
    WALLPAPER,
    SETTING
}
