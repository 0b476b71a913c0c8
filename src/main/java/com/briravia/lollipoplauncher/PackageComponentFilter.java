/*
 * Component filter that accepts a component when its package is in a given set, and records each
 * accepted component in a second set, where duplicates collapse into one entry.
 */
package com.briravia.lollipoplauncher;

import android.content.ComponentName;

import java.util.HashSet;

final class PackageComponentFilter implements ComponentFilter {
    final Workspace workspace;
    private final HashSet packages;
    private final HashSet components;

    PackageComponentFilter(Workspace workspace, HashSet packages, HashSet components) {
        this.workspace = workspace;
        this.packages = packages;
        this.components = components;
    }

    public final boolean accept(ItemInfo parent, ItemInfo info, ComponentName component) {
        boolean matched = false;
        // The component must not be null, because its package name is read first.
        if (this.packages.contains(component.getPackageName())) {
            this.components.add(component);
            matched = true;
        }
        return matched;
    }
}
