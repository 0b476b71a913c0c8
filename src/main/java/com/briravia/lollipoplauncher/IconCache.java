package com.briravia.lollipoplauncher;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.lollipoplauncher.theme.IconPack;
import com.briravia.lollipoplauncher.theme.filter.ThemeFilterSelector;
import com.briravia.lollipoplauncher.theme.filter.base.Filter;

import java.util.HashMap;

/**
 * Labels and icon bitmaps of activities, read once from the package manager and kept.
 */
public class IconCache {
    /**
     * A cached label and icon; both are set before the entry is put in the cache.
     */
    private static final class Entry {
        CharSequence title;
        Bitmap icon;
    }

    private final Context context;
    private final int iconSize;
    private final HashMap<ComponentName, Entry> cache = new HashMap<ComponentName, Entry>();
    /** The installed icon pack that the theme names, or null. */
    private IconPack iconPack;
    /** The colour theme's filter, or null. */
    private Filter colorFilter;
    /** The colour theme's share of the icon size; 1 outside it. */
    private float colorScale;

    IconCache(Context context) {
        this.context = context;
        // Every bitmap this cache makes is a square of this size, the platform's app icon size in
        // pixels.
        this.iconSize = context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
        loadTheme();
    }

    /** Forgets all icons and reads the theme again: icons are then read as the theme has them. */
    public synchronized void flush() {
        // Clearing and reloading both run under the lock, so getEntry never builds an icon from a
        // cleared cache with the old theme.
        this.cache.clear();
        loadTheme();
    }

    private void loadTheme() {
        String theme = SettingsPreferences.getThemePackageName(this.context);
        // Only the colour theme gets a filter and a scale; any other theme name is looked up as an
        // icon pack.
        boolean color = "com.briravia.lollipoplauncher.colortheme".equals(theme);
        this.iconPack = color ? null : IconPack.load(this.context, theme);
        this.colorFilter = color ? new ThemeFilterSelector(this.context).getFilter() : null;
        this.colorScale = color ? PreferenceManager.getDefaultSharedPreferences(this.context)
                .getFloat("pref_color_app_icon_scale", 0.85f) : 1f;
    }

    public CharSequence getTitle(ComponentName componentName) {
        return getEntry(componentName).title;
    }

    public Bitmap getIcon(ComponentName componentName) {
        return getEntry(componentName).icon;
    }

    /** The icon that a shortcut's icon resource names, or null if it cannot be loaded. */
    public Bitmap getIcon(Intent.ShortcutIconResource iconResource) {
        try {
            Resources resources = this.context.getPackageManager().getResourcesForApplication(iconResource.packageName);
            // No type or package is passed, so the resource name must be fully qualified. An
            // unknown name gives 0, getDrawable then throws NotFoundException, and the result is
            // null.
            int id = resources.getIdentifier(iconResource.resourceName, null, null);
            return createIconBitmap(resources.getDrawable(id));
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            return null;
        }
    }

    /** Forgets the activity's label and icon; they are read again when next asked for. */
    public synchronized void remove(ComponentName componentName) {
        this.cache.remove(componentName);
    }

    /**
     * Synchronized because callers on several threads share one map. An entry is built at most
     * once per component until it is removed or flushed.
     */
    private synchronized Entry getEntry(ComponentName componentName) {
        Entry entry = this.cache.get(componentName);
        if (entry == null) {
            entry = new Entry();
            PackageManager pm = this.context.getPackageManager();
            Drawable icon;
            try {
                ActivityInfo info = pm.getActivityInfo(componentName, 0);
                entry.title = info.loadLabel(pm);
                // An icon pack's icon wins; the activity's own icon is used when the pack has
                // none.
                icon = this.iconPack != null ? this.iconPack.getIcon(componentName) : null;
                if (icon == null) {
                    icon = info.loadIcon(pm);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // An activity that is not installed keeps its class name and the default icon.
                entry.title = componentName.getShortClassName();
                icon = pm.getDefaultActivityIcon();
            }
            // The bitmap is drawn with the theme as it is now, so a theme change only shows after
            // flush().
            entry.icon = createIconBitmap(icon);
            this.cache.put(componentName, entry);
        }
        return entry;
    }

    /** The activity's icon at the density the launcher shows large icons at. */
    public Drawable getFullResIcon(ActivityInfo info) {
        PackageManager pm = this.context.getPackageManager();
        int iconId = info.getIconResource();
        if (iconId != 0) {
            try {
                return getFullResIcon(pm.getResourcesForApplication(info.applicationInfo), iconId);
            } catch (PackageManager.NameNotFoundException e) {
                // the package has gone: the default icon below
            }
        }
        return pm.getDefaultActivityIcon();
    }

    /** The icon resource of the package's resources at the density of large launcher icons. */
    public Drawable getFullResIcon(Resources resources, int iconId) {
        // The density of large launcher icons can be higher than the screen's, which gives a
        // sharper source to scale down.
        int density = ((ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE)).getLauncherLargeIconDensity();
        return resources.getDrawableForDensity(iconId, density);
    }

    /** The icon drawn at the launcher's icon size, for the item of that title. */
    public Bitmap createIconBitmap(Drawable icon, String title) {
        // The title is not used; the icon is drawn exactly as for a cached activity.
        return createIconBitmap(icon);
    }

    /** In the colour theme the icon is drawn at its scale, in the middle, and through its filter. */
    private Bitmap createIconBitmap(Drawable icon) {
        Bitmap bitmap = Bitmap.createBitmap(this.iconSize, this.iconSize, Bitmap.Config.ARGB_8888);
        // With a 48 px icon and the default scale 0.85, the inset is round(48 × 0.15 / 2) =
        // round(3.6) = 4 px on each side. Outside the colour theme the scale is 1, so the inset is
        // 0.
        int inset = Math.round(this.iconSize * (1f - this.colorScale) / 2f);
        // setBounds changes the drawable itself, not a copy.
        icon.setBounds(inset, inset, this.iconSize - inset, this.iconSize - inset);
        icon.draw(new Canvas(bitmap));
        // With a filter, its result is returned in place of the drawn bitmap.
        return this.colorFilter != null ? this.colorFilter.apply(bitmap) : bitmap;
    }
}
