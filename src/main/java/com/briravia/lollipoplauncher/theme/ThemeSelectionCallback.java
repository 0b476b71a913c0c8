/*
 * Receives the item chosen in the theme picker, passed as a plain Object.
 */
package com.briravia.lollipoplauncher.theme;

public interface ThemeSelectionCallback {
    void onThemeSelected(Object obj);
}
