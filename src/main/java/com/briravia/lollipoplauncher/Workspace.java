package com.briravia.lollipoplauncher;

import android.content.ComponentName;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * The home screen: its pages are CellLayouts, the page index being an item's screen.
 */
public class Workspace extends PagedView {
    static Launcher launcher;

    boolean isLoading;
    /** Runs when the next load completes. */
    Runnable pendingRunnable;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    boolean isLoaded() {
        return !this.isLoading;
    }

    void completeLoad() {
        if (this.pendingRunnable != null) {
            Runnable pending = this.pendingRunnable;
            this.pendingRunnable = null;
            pending.run();
        }
    }

    /** Keeps the current page within the pages that the load left. */
    void refreshState() {
        setCurrentPage(getCurrentPage());
    }

    /** Empties the pages and the dock. */
    void clearWorkspace() {
        for (CellLayout layout : getLayouts()) {
            layout.removeAllViews();
        }
    }

    private ArrayList<CellLayout> getLayouts() {
        ArrayList<CellLayout> layouts = new ArrayList<CellLayout>();
        for (int i = 0; i < getChildCount(); i++) {
            layouts.add((CellLayout) getChildAt(i));
        }
        layouts.add(launcher.hotseat);
        return layouts;
    }

    /** Offers the filter each shortcut shown, those in folders with their folder. */
    private void mapOverItems(ComponentFilter filter, HashMap<ItemInfo, View> viewMap) {
        for (CellLayout layout : getLayouts()) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                View view = layout.getChildAt(i);
                Object tag = view.getTag();
                viewMap.put((ItemInfo) tag, view);
                if (tag instanceof FolderInfo) {
                    for (ShortcutInfo child : new ArrayList<ShortcutInfo>(((FolderInfo) tag).contents)) {
                        if (child.intent.getComponent() != null) {
                            filter.accept((FolderInfo) tag, child, child.intent.getComponent());
                        }
                    }
                } else if (tag instanceof ShortcutInfo && ((ShortcutInfo) tag).intent.getComponent() != null) {
                    filter.accept(null, (ItemInfo) tag, ((ShortcutInfo) tag).intent.getComponent());
                }
            }
        }
    }

    void removeItemsByPackageName(ArrayList<String> packages) {
        HashSet<ComponentName> components = new HashSet<ComponentName>();
        mapOverItems(new PackageComponentFilter(this, new HashSet<String>(packages), components),
                new HashMap<ItemInfo, View>());
        removeItemsByComponentName(components);
    }

    /** Removes the shortcuts that open these components from the pages, the dock and the folders. */
    void removeItemsByComponentName(HashSet<ComponentName> components) {
        HashMap<AppEntry, ArrayList<ShortcutInfo>> folderChildren = new HashMap<AppEntry, ArrayList<ShortcutInfo>>();
        ArrayList<View> views = new ArrayList<View>();
        HashMap<ItemInfo, View> viewMap = new HashMap<ItemInfo, View>();
        mapOverItems(new FolderChildFilter(this, components, folderChildren, views, viewMap), viewMap);
        for (View view : views) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        for (Map.Entry<AppEntry, ArrayList<ShortcutInfo>> entry : folderChildren.entrySet()) {
            ((FolderInfo) entry.getKey()).contents.removeAll(entry.getValue());
        }
    }
}
