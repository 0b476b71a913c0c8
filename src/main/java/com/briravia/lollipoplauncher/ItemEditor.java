/*
 * Opens a dialog to rename a home-screen item, showing its icon and prefilled with its current
 * title. On OK the title is set on the item and written to the favorites table. It is also copied
 * into the item's label view, unless that view is a BubbleTextView whose parent isHotseatLayout
 * reports.
 */
package com.briravia.lollipoplauncher;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Renames a home-screen item: a dialog with its icon and label; the new label is stored and
 * shown.
 */
final class ItemEditor {
    private final Launcher launcher;
    private final View view;

    ItemEditor(Launcher launcher, View view) {
        this.launcher = launcher;
        this.view = view;
    }

    void edit(ItemInfo item) {
        // Only for ShortcutInfo items; any other item fails the cast and must use the two-argument
        // form with its own icon.
        edit(item, ((ShortcutInfo) item).getIcon(this.launcher.iconCache));
    }

    void edit(final ItemInfo item, Bitmap icon) {
        final EditText label = new EditText(this.launcher);
        // Items that are not ShortcutInfo must be AppEntry, or the cast fails.
        label.setText(item instanceof ShortcutInfo ? ((ShortcutInfo) item).title : ((AppEntry) item).title);
        label.setSelectAllOnFocus(true);
        new AlertDialog.Builder(this.launcher)
                .setIcon(new android.graphics.drawable.BitmapDrawable(this.launcher.getResources(), icon))
                .setTitle(R.string.edit_item_title)
                .setView(label)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String title = label.getText().toString();
                        if (item instanceof ShortcutInfo) {
                            ((ShortcutInfo) item).title = title;
                        } else {
                            ((AppEntry) item).title = title;
                        }
                        LauncherModel.updateItemInDatabase(launcher, item);
                        // The view is either the label itself or a container holding a
                        // folder_icon_name TextView.
                        TextView text = view instanceof TextView ? (TextView) view
                                : (TextView) view.findViewById(R.id.folder_icon_name);
                        if (!(view instanceof BubbleTextView && launcher.isHotseatLayout((CellLayout) view.getParent()))) {
                            text.setText(title);
                        }
                    }
                })
                .show();
    }
}
