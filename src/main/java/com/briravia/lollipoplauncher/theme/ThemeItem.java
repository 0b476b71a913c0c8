package com.briravia.lollipoplauncher.theme;

import android.graphics.drawable.Drawable;

/**
 * A row of the theme picker: a theme pack's icon, label and package ("more" for the theme store).
 */
public final class ThemeItem {
    /**
     * This is the dialog whose list holds the item.
     */
    final ThemePickerDialog owner;
    /**
     * The adapter sets the icon's bounds each time the row is shown.
     */
    public final Drawable icon;
    public final String label;
    public final String packageName;

    ThemeItem(ThemePickerDialog owner, Drawable icon, String label, String packageName) {
        this.owner = owner;
        this.icon = icon;
        this.label = label;
        this.packageName = packageName;
    }
}
