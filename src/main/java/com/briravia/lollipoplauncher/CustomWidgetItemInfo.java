package com.briravia.lollipoplauncher;

/**
 * A launcher widget that is being added to the home screen.
 */
public class CustomWidgetItemInfo extends PendingAddItemInfo {
    public final CustomWidgetSpec spec;

    public CustomWidgetItemInfo(CustomWidgetSpec spec) {
        // Type and spans are copied once; later changes to the spec don't carry over.
        this.spec = spec;
        this.itemType = spec.itemType;
        this.spanX = spec.spanX;
        this.spanY = spec.spanY;
    }
}
