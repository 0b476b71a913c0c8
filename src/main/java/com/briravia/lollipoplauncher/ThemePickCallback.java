package com.briravia.lollipoplauncher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.lollipoplauncher.theme.ThemeItem;
import com.briravia.lollipoplauncher.theme.ThemePickerDialog;
import com.briravia.lollipoplauncher.theme.ThemeSelectionCallback;

/**
 * The theme menu's picker and what its choice does: the theme store entry opens the store; an
 * icon pack becomes the theme and the icons show it at once.
 */
final class ThemePickCallback implements ThemeSelectionCallback {
    private final Launcher launcher;

    private ThemePickCallback(Launcher launcher) {
        this.launcher = launcher;
    }

    /** The installed theme packs, or the theme store entry when there are none. */
    static void showPicker(Launcher launcher) {
        ThemePickerDialog picker = new ThemePickerDialog();
        // With no pack installed, the picker keeps its default list, the store entry.
        if (hasThemePacks(launcher)) {
            picker.showAllThemes();
        }
        picker.show(launcher, new ThemePickCallback(launcher));
    }

    /** Whether a pack of one of the kinds that the picker lists is installed. */
    private static boolean hasThemePacks(Context context) {
        PackageManager pm = context.getPackageManager();
        // Five kinds of theme pack: three matched by action and two by a category on a MAIN
        // activity. A single match is enough.
        Intent[] kinds = {new Intent("com.gau.go.launcherex.theme"), new Intent("org.adw.launcher.THEMES"),
                new Intent("com.briravia.lollipoplauncher.themes"),
                new Intent(Intent.ACTION_MAIN).addCategory("com.fede.launcher.THEME_ICONPACK"),
                new Intent(Intent.ACTION_MAIN).addCategory("com.anddoes.launcher.THEME")};
        for (Intent kind : kinds) {
            if (!pm.queryIntentActivities(kind, 0).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onThemeSelected(Object obj) {
        ThemeItem item = (ThemeItem) obj;
        // "more" stands for the store entry, not for an installed package.
        if ("more".equals(item.packageName)) {
            // Started by class name within this app, so no intent filter has to match.
            ActivityStarter.start(this.launcher, new Intent().setClassName(this.launcher,
                    "com.briravia.lollipoplauncher.theme.store.KKStoreTabHostActivity"));
            return;
        }
        // The package and its label are both saved before the colors are applied.
        SettingsPreferences.setThemePackageName(this.launcher, item.packageName);
        SettingsPreferences.setThemeAppName(this.launcher, item.label);
        Launcher.applyColorTheme(this.launcher);
    }
}
