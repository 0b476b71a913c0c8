/*
 * Robolectric tests of the launcher's menu and edit panel, starting the home activity once per
 * test and keeping its controller for later intents. chooseFromMenu opens the menu with a MENU
 * key-up and lets 300 ms of looper time pass. It then taps an entry, lets another 300 ms pass,
 * checks the menu is hidden, and returns the next started activity or null. Edit mode and the
 * current page are read through static Launcher members, so a test that enters edit mode leaves it
 * with exitEditMode before using the menu for something else.
 */
package com.briravia.lollipoplauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private ActivityController<?> controller;
    private Launcher launcher;

    @Before
    public void startHome() throws Exception {
        // The controller is kept so a later test can deliver a new home intent to the same
        // activity.
        this.controller = Host.start(Host.home());
        this.launcher = (Launcher) this.controller.get();
    }

    private Intent chooseFromMenu(int entry) {
        // Calls onKeyUp directly, without dispatching a key down.
        this.launcher.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        // Advances the main looper so the menu's posted steps run before menuShowing is read.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(this.launcher.menuShowing);
        this.launcher.findViewById(entry).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertFalse(this.launcher.menuShowing);
        assertEquals(View.GONE, this.launcher.menuLayout.getVisibility());
        // Returns null when the entry started no activity, as the theme entry does.
        return shadowOf(this.launcher).getNextStartedActivity();
    }

    @Test
    public void eachMenuEntryStartsWhatItNamesAndTheMenuHides() {
        // The same entry toggles edit mode: the first call enters it and the second leaves it.
        chooseFromMenu(R.id.menu_app_layout1);
        assertTrue(Launcher.isEditMode());
        chooseFromMenu(R.id.menu_app_layout1);
        assertFalse(Launcher.isEditMode());
        // the theme entry offers the icon packs, or the theme store when none is installed
        assertNull(chooseFromMenu(R.id.menu_app_layout2));
        ListView themes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Taps item 0 of the dialog's list, passing its first child view.
        themes.performItemClick(themes.getChildAt(0), 0, 0);
        assertEquals("com.briravia.lollipoplauncher.theme.store.KKStoreTabHostActivity",
                shadowOf(this.launcher).getNextStartedActivity().getComponent().getClassName());
        Intent wallpaper = chooseFromMenu(R.id.menu_app_layout3);
        // The wallpaper entry starts a wrapper intent whose EXTRA_INTENT has ACTION_SET_WALLPAPER.
        assertEquals(Intent.ACTION_SET_WALLPAPER,
                ((Intent) wallpaper.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        chooseFromMenu(R.id.menu_app_layout4);
        assertTrue(Launcher.isEditMode());
        // Leaves edit mode, which the previous entry entered, before the next entry is chosen.
        Launcher.workspace.exitEditMode(false);
        assertEquals(Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS, chooseFromMenu(R.id.menu_app_layout5).getAction());
        assertEquals(LauncherSetting.class.getName(), chooseFromMenu(R.id.menu_app_layout6).getComponent().getClassName());
        assertEquals(Settings.ACTION_SETTINGS, chooseFromMenu(R.id.menu_app_layout7).getAction());
        // The last entry opens a link ending with the prokey package's details id.
        assertTrue(chooseFromMenu(R.id.menu_app_layout8).getData().toString()
                .endsWith("details?id=com.briravia.lollipoplauncher.prokey"));
    }

    @Test
    public void editPanelButtonsActAfterTheClickDelay() {
        this.launcher.enterEditMode();
        // Lets the edit panel's posted steps run so it is visible before its buttons are tapped.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, this.launcher.findViewById(R.id.edit_panel).getVisibility());
        this.launcher.findViewById(R.id.wallpaper_button).performClick();
        // A click starts nothing at once; the chooser starts only after BUTTON_CLICK_DELAY of
        // looper time.
        assertNull(shadowOf(this.launcher).getNextStartedActivity());
        ShadowLooper.idleMainLooper(Launcher.BUTTON_CLICK_DELAY, TimeUnit.MILLISECONDS);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(this.launcher).getNextStartedActivity().getAction());
        // in edit mode the settings button opens the system settings, and so does a long click
        this.launcher.findViewById(R.id.settings_button).performClick();
        ShadowLooper.idleMainLooper(Launcher.BUTTON_CLICK_DELAY, TimeUnit.MILLISECONDS);
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(this.launcher).getNextStartedActivity().getAction());
        this.launcher.findViewById(R.id.settings_button).performLongClick();
        ShadowLooper.idleMainLooper(Launcher.BUTTON_CLICK_DELAY, TimeUnit.MILLISECONDS);
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(this.launcher).getNextStartedActivity().getAction());
        this.launcher.findViewById(R.id.kk_settings_button).performClick();
        ShadowLooper.idleMainLooper(Launcher.BUTTON_CLICK_DELAY, TimeUnit.MILLISECONDS);
        assertEquals(LauncherSetting.class.getName(),
                shadowOf(this.launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pageSetAsHomeIsWhereHomeReturns() {
        this.launcher.enterEditMode();
        // Page 2 is chosen in edit mode; the home_select label becoming visible confirms the
        // choice.
        Launcher.workspace.snapToPage(2);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        this.launcher.findViewById(R.id.home_select).performClick();
        assertEquals(View.VISIBLE, this.launcher.findViewById(R.id.home_select_label).getVisibility());
        Launcher.workspace.exitEditMode(false);
        Launcher.workspace.snapToPage(0);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // A new home intent arrives while page 0 is shown and should bring the workspace back to
        // page 2.
        this.controller.newIntent(Host.home());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(2, Launcher.workspace.getCurrentPage());
    }
}
