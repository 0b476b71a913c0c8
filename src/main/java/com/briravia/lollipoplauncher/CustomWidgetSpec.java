package com.briravia.lollipoplauncher;

/**
 * One of the launcher's own widgets (item type 5) by its type code, 8080 to 8093.
 */
public class CustomWidgetSpec extends ItemInfo {
    public int typeId;

    public CustomWidgetSpec(int typeId, int itemType) {
        this.typeId = typeId;
        this.itemType = itemType;
    }
}
