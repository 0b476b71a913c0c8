package com.briravia.lollipoplauncher;

import java.util.ArrayList;

/**
 * A folder on the home screen (item type 2); its shortcuts are stored with the folder's id as
 * their container.
 */
public class FolderInfo extends AppEntry {
    public final ArrayList<ShortcutInfo> contents = new ArrayList<ShortcutInfo>();

    public FolderInfo() {
        // 2 is the folder item type.
        this.itemType = 2;
    }

    public void add(ShortcutInfo item) {
        // Only the in-memory list; storing is left to the caller, as FolderIcon.addItem does.
        this.contents.add(item);
    }
}
