/*
 * Builds a popup action menu for a long-pressed item. actionsFor picks action codes from the
 * item's class. show turns each code into a label from a string array and lists the labels
 * vertically below the item's view. A tap forwards the code, the view and the drag object to the
 * listener.
 */
package com.briravia.lollipoplauncher;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briravia.lollipoplauncher.widget.MenuActionListener;

import java.util.ArrayList;

/**
 * The menu that a long press on a home-screen item shows beside it: the actions that suit the
 * item, 101 app info, 102 remove, 103 uninstall, 104 resize, 105 edit, 106 share, 107 gestures,
 * 108 free style and 109 clock settings.
 */
final class ItemMenu {
    private ItemMenu() {
    }

    /**
     * Branches are tested in order, and only the first matching class counts; an item of none of
     * them gets an empty list. A widget of type 8091 adds 108, and one of type 8090 adds 109.
     */
    static ArrayList<Integer> actionsFor(ItemInfo item) {
        ArrayList<Integer> actions = new ArrayList<Integer>();
        if (item instanceof ShortcutInfo) {
            actions.add(101);
            actions.add(102);
            actions.add(103);
            actions.add(105);
            actions.add(106);
            actions.add(107);
        } else if (item instanceof FolderInfo) {
            actions.add(102);
            actions.add(105);
            actions.add(107);
        } else if (item instanceof LauncherAppWidgetInfo) {
            actions.add(102);
            actions.add(104);
        } else if (item instanceof CustomWidgetSpec) {
            actions.add(102);
            if (((CustomWidgetSpec) item).typeId == 8091) {
                actions.add(108);
            } else if (((CustomWidgetSpec) item).typeId == 8090) {
                actions.add(109);
            }
        }
        return actions;
    }

    /** Shows the item's actions below its view; a choice closes the menu and goes to the listener. */
    static PopupWindow show(final View target, ItemInfo item, final DragObject dragObject,
            final MenuActionListener listener) {
        LinearLayout list = new LinearLayout(target.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundResource(R.color.menu_background);
        final PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        String[] labels = target.getResources().getStringArray(R.array.item_menu_actions);
        for (final int action : actionsFor(item)) {
            TextView entry = (TextView) LayoutInflater.from(target.getContext()).inflate(R.layout.item_menu_entry, list, false);
            // Codes map to labels by offset, so the array must list actions in code order from
            // 101: for example, 104 reads labels[3].
            entry.setText(labels[action - 101]);
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing first means the listener never sees the menu still open.
                    popup.dismiss();
                    listener.onMenuAction(action, target, dragObject);
                }
            });
            list.addView(entry);
        }
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(target);
        // Returned so the caller can dismiss it later.
        return popup;
    }
}
