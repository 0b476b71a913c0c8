package com.briravia.lollipoplauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The place where a dragged item is dropped to be removed; it tells what kind of item a drag
 * removes.
 */
public class DeleteDropTarget extends View {
    public DeleteDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** An app or a shortcut. */
    public static boolean isDeleteItem(DragObject d) {
        return d.dragInfo instanceof ShortcutInfo || d.dragInfo instanceof AppInfo;
    }

    /** A folder. */
    public static boolean isDeleteFolder(DragObject d) {
        // Every AppEntry counts as a folder here, FolderInfo included.
        return d.dragInfo instanceof AppEntry;
    }

    /** A launcher widget or an app widget. */
    public static boolean isDeleteWidget(DragObject d) {
        // A null dragInfo passes none of the three checks.
        return d.dragInfo instanceof CustomWidgetSpec || d.dragInfo instanceof LauncherAppWidgetInfo;
    }
}
