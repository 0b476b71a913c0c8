package com.briravia.lollipoplauncher.theme;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * An installed theme pack as the settings' theme gallery shows it: the pack's drawable
 * "theme_preview", or its icon where it has none.
 */
public class ThemePreview {
    /** The actions that theme packs answer. */
    private static final String[] THEME_ACTIONS = {"com.briravia.lollipoplauncher.themes", "com.gau.go.launcherex.theme"};

    public final String packageName;
    private final Drawable previewDrawable;

    public ThemePreview(Context context, String packageName) {
        this.packageName = packageName;
        PackageManager pm = context.getPackageManager();
        Drawable preview;
        try {
            Resources res = pm.getResourcesForApplication(packageName);
            int id = res.getIdentifier("theme_preview", "drawable", packageName);
            // A pack without theme_preview shows its app icon.
            preview = id != 0 ? res.getDrawable(id) : pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            // A package removed after the query shows the default activity icon.
            preview = pm.getDefaultActivityIcon();
        }
        this.previewDrawable = preview;
    }

    public Drawable getPreviewDrawable() {
        return this.previewDrawable;
    }

    /** The installed theme packs, each once; it reads their resources, so it runs in the background. */
    public static ArrayList<ThemePreview> loadInstalled(Context context) {
        LinkedHashSet<String> packages = new LinkedHashSet<String>();
        for (String action : THEME_ACTIONS) {
            for (ResolveInfo info : context.getPackageManager().queryIntentActivities(new Intent(action), 0)) {
                packages.add(info.activityInfo.packageName);
            }
        }
        ArrayList<ThemePreview> previews = new ArrayList<ThemePreview>();
        for (String pkg : packages) {
            previews.add(new ThemePreview(context, pkg));
        }
        return previews;
    }
}
