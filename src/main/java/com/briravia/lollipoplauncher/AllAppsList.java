/*
 * Each change queries the package manager for one package's MAIN/LAUNCHER activities and matches
 * them against data by ComponentName. The added, modified and removed lists only grow here;
 * nothing in this class clears them. The mutating methods lock this instance, so a reader outside
 * must lock it too, as the drawer does when it copies data.
 */
package com.briravia.lollipoplauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The installed apps that the launcher lists. Each package change also records the apps it
 * added, modified and removed, until the model takes those lists.
 */
final class AllAppsList {
    final ArrayList<AppInfo> data = new ArrayList<AppInfo>();
    final ArrayList<AppInfo> added = new ArrayList<AppInfo>();
    final ArrayList<AppInfo> modified = new ArrayList<AppInfo>();
    final ArrayList<AppInfo> removed = new ArrayList<AppInfo>();
    /**
     * Entries for changed or removed components are dropped here so that their icons are loaded
     * again.
     */
    private final IconCache iconCache;

    AllAppsList(IconCache iconCache) {
        this.iconCache = iconCache;
    }

    /**
     * setPackage limits the query to one package; a package with no launcher activity yields an
     * empty list.
     */
    private static List<ResolveInfo> findActivities(Context context, String packageName) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        return context.getPackageManager().queryIntentActivities(main, 0);
    }

    private static ComponentName componentOf(ResolveInfo info) {
        return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }

    /**
     * A linear search over data; null when the component is not listed.
     */
    private AppInfo find(ComponentName component) {
        for (AppInfo app : this.data) {
            if (app.componentName.equals(component)) {
                return app;
            }
        }
        return null;
    }

    synchronized void addPackage(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        for (ResolveInfo info : findActivities(context, packageName)) {
            // Components already listed are skipped, so adding the same package twice lists
            // nothing twice.
            if (find(componentOf(info)) == null) {
                AppInfo app = new AppInfo(componentOf(info), info.loadLabel(pm));
                this.data.add(app);
                this.added.add(app);
            }
        }
    }

    /** The package's apps take their new labels and icons; apps it no longer has are removed. */
    synchronized void updatePackage(Context context, String packageName) {
        // First pass: this package's apps whose component no longer resolves are removed.
        List<ResolveInfo> infos = findActivities(context, packageName);
        Iterator<AppInfo> apps = this.data.iterator();
        while (apps.hasNext()) {
            AppInfo app = apps.next();
            boolean kept = false;
            for (ResolveInfo info : infos) {
                // The loop does not stop early; kept ends true if any resolved component matches.
                kept |= componentOf(info).equals(app.componentName);
            }
            // The package check keeps apps of other packages, which never match this package's
            // infos.
            if (app.componentName.getPackageName().equals(packageName) && !kept) {
                apps.remove();
                this.removed.add(app);
            }
        }
        PackageManager pm = context.getPackageManager();
        for (ResolveInfo info : infos) {
            // Second pass: new components are added, and every existing one is relabelled and put
            // in modified, even if its label did not change.
            AppInfo app = find(componentOf(info));
            if (app == null) {
                app = new AppInfo(componentOf(info), info.loadLabel(pm));
                this.data.add(app);
                this.added.add(app);
            } else {
                this.iconCache.remove(app.componentName);
                app.title = info.loadLabel(pm);
                this.modified.add(app);
            }
        }
    }

    /**
     * Needs no package manager query, so it removes by package name alone.
     */
    synchronized void removePackage(String packageName) {
        Iterator<AppInfo> apps = this.data.iterator();
        while (apps.hasNext()) {
            AppInfo app = apps.next();
            if (app.componentName.getPackageName().equals(packageName)) {
                apps.remove();
                this.removed.add(app);
                // Unlike the removals in updatePackage, these also drop the cached icon.
                this.iconCache.remove(app.componentName);
            }
        }
    }
}
