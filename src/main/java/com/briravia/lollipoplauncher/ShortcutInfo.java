package com.briravia.lollipoplauncher;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * A shortcut on the home screen (item type 1): a title, the intent it starts and its icon.
 */
public class ShortcutInfo extends ItemInfo {
    public CharSequence title;
    public Intent intent;
    public Intent.ShortcutIconResource iconResource;
    /** The activity that the shortcut starts, where it starts one. */
    public ComponentName componentName;
    private Bitmap icon;

    public ShortcutInfo() {
        // Item type 1 marks a shortcut. The other constructor keeps it by calling this().
        this.itemType = 1;
    }

    /** A shortcut that launches the given activity, with its label and icon from the cache. */
    public ShortcutInfo(ComponentName componentName, IconCache iconCache) {
        this();
        this.intent = AppInfo.makeLaunchIntent(componentName);
        this.componentName = componentName;
        this.title = iconCache.getTitle(componentName);
        this.icon = iconCache.getIcon(componentName);
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    /**
     * The icon set on this shortcut, else the one of its icon resource, else the cached icon of
     * the activity that it starts.
     */
    public Bitmap getIcon(IconCache iconCache) {
        // The icon that is found is kept, so later calls skip the cache. A resource icon wins over
        // the activity's icon.
        if (this.icon == null && this.iconResource != null) {
            this.icon = iconCache.getIcon(this.iconResource);
        }
        if (this.icon == null && this.intent != null && this.intent.getComponent() != null) {
            this.icon = iconCache.getIcon(this.intent.getComponent());
        }
        return this.icon;
    }

    /**
     * The intent must be set. This is the explicit component's package, else the package the
     * intent is limited to, which may be null.
     */
    public String getPackageName() {
        return this.intent.getComponent() != null ? this.intent.getComponent().getPackageName() : this.intent.getPackage();
    }

    @Override
    public Intent getIntent() {
        return this.intent;
    }
}
