package com.briravia.lollipoplauncher;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * An installed app that can be launched: its launcher activity and label.
 */
public class AppInfo extends ItemInfo {
    public ComponentName componentName;
    public CharSequence title;
    public Intent intent;
    public Bitmap iconBitmap;
    /** The edit panel's tools, 256 to 261; 0 for an app. */
    public int toolType;
    public int installState;

    /**
     * Item type 1, as for the edit panel's tools; intent stays null until it is set.
     */
    public AppInfo() {
        this.itemType = 1;
    }

    /** An installed app (item type 0); the edit panel's tools keep type 1. */
    AppInfo(ComponentName componentName, CharSequence title) {
        this.componentName = componentName;
        this.title = title;
        // NEW_TASK puts the app in its own task; RESET_TASK_IF_NEEDED resets that task when it is
        // brought forward.
        this.intent = makeLaunchIntent(componentName);
    }

    static Intent makeLaunchIntent(ComponentName componentName) {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(componentName)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    @Override
    public Intent getIntent() {
        // null for an AppInfo from the no-argument constructor until intent is set.
        return this.intent;
    }
}
