package com.briravia.lollipoplauncher;

/**
 * One of the launcher's own widgets (item type 5) by its type code, 8080 to 8093.
 */
public class CustomWidgetSpec extends ItemInfo {
    public int typeId;
    /** The type code too, under the name that the edit panel reads. */
    public int id;
    /**
     * Smallest spans, 1 by 1 unless set otherwise.
     */
    public int minSpanX = 1;
    public int minSpanY = 1;
    /** The style of a free style widget. */
    public long styleId;

    public CustomWidgetSpec(int typeId, int itemType) {
        this.typeId = typeId;
        // id and typeId start equal; nothing here keeps them in step afterwards.
        this.id = typeId;
        this.itemType = itemType;
    }
}
