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

import java.util.HashMap;

/**
 * Labels and icon bitmaps of activities, read once from the package manager and kept.
 */
public class IconCache {
    private static final class Entry {
        CharSequence title;
        Bitmap icon;
    }

    private final Context context;
    private final int iconSize;
    private final HashMap<ComponentName, Entry> cache = new HashMap<ComponentName, Entry>();

    IconCache(Context context) {
        this.context = context;
        this.iconSize = context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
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

    private synchronized Entry getEntry(ComponentName componentName) {
        Entry entry = this.cache.get(componentName);
        if (entry == null) {
            entry = new Entry();
            PackageManager pm = this.context.getPackageManager();
            Drawable icon;
            try {
                ActivityInfo info = pm.getActivityInfo(componentName, 0);
                entry.title = info.loadLabel(pm);
                icon = info.loadIcon(pm);
            } catch (PackageManager.NameNotFoundException e) {
                // An activity that is not installed keeps its class name and the default icon.
                entry.title = componentName.getShortClassName();
                icon = pm.getDefaultActivityIcon();
            }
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
        int density = ((ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE)).getLauncherLargeIconDensity();
        return resources.getDrawableForDensity(iconId, density);
    }

    /** The icon drawn at the launcher's icon size, for the item of that title. */
    public Bitmap createIconBitmap(Drawable icon, String title) {
        return createIconBitmap(icon);
    }

    private Bitmap createIconBitmap(Drawable icon) {
        Bitmap bitmap = Bitmap.createBitmap(this.iconSize, this.iconSize, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, this.iconSize, this.iconSize);
        icon.draw(new Canvas(bitmap));
        return bitmap;
    }
}
