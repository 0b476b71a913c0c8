/*
 * Offers the launcher's four tool shortcuts in a dialog and adds the chosen one to the home
 * screen. The dialog's item position is the tool index used throughout: it picks the title and
 * icon from the parallel arrays and the intent from getToolIntent. The shortcut goes into the
 * first empty cell of the page being edited, or of the current page when none is. A full page
 * shows the out-of-space message instead.
 */
package com.briravia.lollipoplauncher.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.provider.Settings;

import com.briravia.lollipoplauncher.CellLayout;
import com.briravia.lollipoplauncher.Launcher;
import com.briravia.lollipoplauncher.LauncherSetting;
import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.ShortcutInfo;
import com.briravia.lollipoplauncher.Workspace;

/**
 * The launcher's own shortcuts, those of its menu's tools: a list of them, and the chosen one is
 * added to a free cell of the page being edited.
 */
public final class KKShortcutHelper {
    /**
     * TITLES and ICONS are read by the same index, so they must keep the same length and order as
     * each other and as the cases of getToolIntent.
     */
    private static final int[] TITLES = {R.string.menu_wallpaper, R.string.menu_apps, R.string.menu_kk_setting,
            R.string.menu_sys_setting};
    private static final int[] ICONS = {R.drawable.ic_shortcut_wallpaper, R.drawable.ic_shortcut_apps,
            R.mipmap.ic_launcher_home, R.drawable.ic_shortcut_system_settings};

    private KKShortcutHelper() {
    }

    public static void show(final Launcher launcher, final Workspace workspace) {
        String[] titles = new String[TITLES.length];
        // Titles are resolved in array order, so the dialog's which equals the tool index.
        for (int i = 0; i < TITLES.length; i++) {
            titles[i] = launcher.getString(TITLES[i]);
        }
        new AlertDialog.Builder(launcher, R.style.HoloLightAlertDialog)
                .setTitle(R.string.kk_shortcut_title)
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        addShortcut(launcher, workspace, which);
                    }
                })
                .show();
    }

    /** The intent of each tool, as the menu entry of the same title starts it. */
    private static Intent getToolIntent(Launcher launcher, int tool) {
        // Index 3, and any index past the listed cases, opens the system settings.
        switch (tool) {
        case 0:
            return new Intent(Intent.ACTION_SET_WALLPAPER);
        case 1:
            return new Intent(Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS);
        case 2:
            return new Intent(launcher, LauncherSetting.class);
        default:
            return new Intent(Settings.ACTION_SETTINGS);
        }
    }

    private static void addShortcut(Launcher launcher, Workspace workspace, int tool) {
        ShortcutInfo shortcut = new ShortcutInfo();
        shortcut.title = launcher.getString(TITLES[tool]);
        // FLAG_ACTIVITY_NEW_TASK makes the tool open in a task of its own.
        shortcut.intent = getToolIntent(launcher, tool).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The resource reference lets the icon be loaded again from the resource; the decoded
        // bitmap is what shows now.
        shortcut.iconResource = Intent.ShortcutIconResource.fromContext(launcher, ICONS[tool]);
        shortcut.setIcon(BitmapFactory.decodeResource(launcher.getResources(), ICONS[tool]));

        int page = workspace.getEditingPage();
        // getEditingPage gives -1 when no page is being edited, and then the current screen is
        // used: for example, current screen 2 takes child 2.
        CellLayout layout = (CellLayout) workspace.getChildAt(page == -1 ? workspace.getCurrentScreen() : page);
        long screenId = workspace.getScreenIdForLayout(layout);
        // A negative screen id adds nothing and shows no message.
        if (screenId >= 0) {
            int[] cell = new int[2];
            if (layout.findEmptyCell(cell, 1)) {
                workspace.addInScreen(shortcut, layout, -100L, screenId, false, cell[0], cell[1]);
            } else {
                launcher.showOutOfSpaceMessage(false);
            }
        }
    }
}
