package com.briravia.lollipoplauncher;

import android.graphics.Bitmap;

/**
 * A folder.
 */
public class AppEntry extends ItemInfo {
    public CharSequence title;
    /** An icon the user chose for the folder, shown in place of its preview. */
    public boolean hasCustomIcon;
    /**
     * The chosen icon itself; hasCustomIcon says whether there is one.
     */
    public Bitmap customIcon;
    /** Whether the folder shows the preview style's picture rather than its apps. */
    public boolean useDefaultPreview;
}
