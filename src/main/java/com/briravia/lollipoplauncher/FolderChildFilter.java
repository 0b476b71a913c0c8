/*
 * Component filter that collects items whose component is in an allowed set, sorted by where they
 * live. Items inside an AppEntry parent are added as ShortcutInfo to a per-folder list in
 * folderChildren, and that list is created on first use. Other items are looked up in viewMap, and
 * their view is appended to views. accept returns true only for an allowed component.
 */
package com.briravia.lollipoplauncher;

import android.content.ComponentName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

final class FolderChildFilter implements ComponentFilter {
    final Workspace workspace;
    private final HashSet allowedNames;
    private final HashMap folderChildren;
    private final ArrayList views;
    private final HashMap viewMap;

    FolderChildFilter(Workspace workspace, HashSet allowedNames, HashMap folderChildren, ArrayList views, HashMap viewMap) {
        this.workspace = workspace;
        this.allowedNames = allowedNames;
        this.folderChildren = folderChildren;
        this.views = views;
        this.viewMap = viewMap;
    }

    public final boolean accept(ItemInfo parent, ItemInfo info, ComponentName component) {
        ArrayList children;
        boolean matched = false;
        if ((parent instanceof AppEntry)) {
            if (this.allowedNames.contains(component)) {
                AppEntry folder = ((AppEntry) parent);
                if (this.folderChildren.containsKey(folder)) {
                    children = ((ArrayList) this.folderChildren.get(folder));
                } else {
                    children = new ArrayList();
                    this.folderChildren.put(folder, children);
                }
                // The info must be a ShortcutInfo, or the cast throws. A second call for the same
                // item adds it to the list a second time.
                children.add(((ShortcutInfo) info));
                matched = true;
            }
        } else if (this.allowedNames.contains(component)) {
            // If viewMap holds no entry for info, null is appended to views.
            this.views.add(this.viewMap.get(info));
            matched = true;
        }
        return matched;
    }
}
