package com.briravia.lollipoplauncher;

/**
 * What the drawer's pager shows: the apps, or one of the two widget lists.
 */
public enum LauncherTab {
    /**
     * The order of these constants fixes their ordinals, from 0 for Applications.
     */
    Applications,
    Widgets,
    NewWidgets
}
