package com.briravia.lollipoplauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A folder on the home screen: its preview above its title; its tag is the folder.
 */
public class FolderIcon extends LinearLayout {
    private FolderInfo info;

    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void applyFromFolderInfo(FolderInfo info) {
        this.info = info;
        setTag(info);
        ((TextView) findViewById(R.id.folder_icon_name)).setText(info.title);
    }

    /** Stores the shortcut in this folder. */
    public void addItem(ShortcutInfo item) {
        LauncherModel.addItemToDatabase(getContext(), item, this.info.id, 0L, this.info.contents.size(), 0);
        this.info.add(item);
    }

    public FolderInfo getFolderInfo() {
        return this.info;
    }
}
