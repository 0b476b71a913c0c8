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

    public FolderInfo getFolderInfo() {
        return this.info;
    }
}
