/*
 * Robolectric tests drive the launcher's settings activity through its preference screens, dialogs
 * and the activities it starts, then check what SettingsPreferences stores and, after the settings
 * are paused, what the home screen shows. Setup registers a mail app through Host and starts home
 * and settings. The private helpers open screens, tap preferences, pick list items, move seek bars
 * and fill grid pickers, and each one idles the main looper so posted work runs before the
 * asserts. Results for activities started for a result are delivered by hand with receiveResult,
 * so each multi-step flow, such as unlock check, confirm dialog and then pattern chooser, runs in
 * the order the settings expect.
 */
package com.briravia.lollipoplauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.briravia.lollipoplauncher.locker.ChooseLockPattern;
import com.briravia.lollipoplauncher.locker.LockPatternView;
import com.briravia.lollipoplauncher.locker.UnlockPatternActivity;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.wallpaper.KKLiveWallpaper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The launcher's settings screen, part 1: layout, look, drawer, hidden apps and lock. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Cell indices of a lock pattern, compared with the store only through LockPatternView.toHash.
     * NEW_PATTERN differs from PATTERN, so the unlock check refuses it while PATTERN is stored.
     */
    private static final List<Integer> PATTERN = Arrays.asList(0, 1, 2, 5);
    private static final List<Integer> NEW_PATTERN = Arrays.asList(6, 7, 8, 5);

    /**
     * Component of the app that setup registers; tests look for it in a drawer folder, in the
     * hidden-apps list and among the drawer's apps.
     */
    private ComponentName mail;
    private Launcher launcher;
    private ActivityController<LauncherSetting> controller;
    private LauncherSetting settings;

    /**
     * Launcher.instance is read only after Host.startHomeAndSettings returns, and the settings
     * activity under test is the one that call's controller holds.
     */
    @Before
    public void startHomeAndSettings() throws Exception {
        this.mail = Host.installApp("com.example.mail", "com.example.mail.Inbox", "Mail");
        this.controller = Host.startHomeAndSettings(this.mail);
        this.launcher = Launcher.instance;
        this.settings = this.controller.get();
    }

    private PreferenceScreen open(String screenKey) {
        return Host.openScreen(this.settings, screenKey);
    }

    private Preference tap(String screenKey, String key) {
        return Host.tapPreference(this.settings, screenKey, key);
    }

    /** Chooses the value in the list preference's dialog. */
    private void choose(String screenKey, String key, String value) {
        ListPreference list = (ListPreference) tap(screenKey, key);
        // The item index comes from the preference's entry values, so callers pass stored values
        // such as "3" or "Circle", not the labels the dialog shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(list.findIndexOfValue(value));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Buttons are chosen by DialogInterface constants; the idle lets the click listener's posted
     * work finish before the caller asserts.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Moves the seek bar of the latest dialog and says what its label shows; OK or cancel ends it. */
    private String seek(int progress, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) dialog.findViewById(R.id.seek_bar)).setProgress(progress);
        // The label is read after setProgress but before the button press, so it shows what the
        // dialog displays for that progress, not the stored value: in the transparency test,
        // progress 64 shows "25%" while 191 is stored.
        String label = ((TextView) dialog.findViewById(R.id.seek_value)).getText().toString();
        press(dialog, button);
        return label;
    }

    /**
     * Depth-first with the parent checked before its children, so views come back in layout order;
     * pickGrid relies on this to treat the first picker as rows and the second as columns.
     */
    private static void collect(View view, Class<?> cls, List<View> found) {
        if (cls.isInstance(view)) {
            found.add(view);
        }
        // The instanceof test sits in the loop condition, so a leaf view ends the recursion
        // without entering the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), cls, found);
        }
    }

    /** Sets the grid on the grid preference's dialog and presses the button. */
    private void pickGrid(String screenKey, String key, int rows, int columns, int button) {
        Preference grid = tap(screenKey, key);
        // Tapping a grid preference leaves its dialog open, and getDialog returns it; the pickers
        // are searched from the window's decor view because the dialog has no content view of its
        // own here.
        Dialog dialog = ((android.preference.DialogPreference) grid).getDialog();
        List<View> pickers = new ArrayList<View>();
        collect(dialog.getWindow().getDecorView(), NumberPicker.class, pickers);
        ((NumberPicker) pickers.get(0)).setValue(rows);
        ((NumberPicker) pickers.get(1)).setValue(columns);
        press((AlertDialog) dialog, button);
    }

    /** What the settings started for a result (taken off the list of started activities too). */
    private ShadowActivity.IntentForResult startedForResult() {
        // Robolectric records a start for result in both lists, so the second call removes the
        // same start from the plain list; otherwise a later assertNull on getNextStartedActivity
        // would see it.
        ShadowActivity.IntentForResult started = shadowOf(this.settings).getNextStartedActivityForResult();
        shadowOf(this.settings).getNextStartedActivity();
        return started;
    }

    /** The settings go to the background: the home screen loads again. */
    private void leaveSettings() {
        // The one-second idle lets delayed posts after the pause run before the home screen is
        // checked.
        this.controller.pause();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private BubbleTextView mailIcon() {
        // getCompoundDrawables returns left, top, right and bottom, so index 1, used below, is the
        // icon drawn above the label.
        return (BubbleTextView) Host.shownAt(0, 0);
    }

    @Test
    public void settingsOpenFromTheHomeMenuAndEachScreenOpens() {
        // Menu key-up opens the home menu; each 300 ms idle lets delayed posts run before the next
        // step, and the click on menu_app_layout6 must start the settings, whose intent builds a
        // fresh activity.
        this.launcher.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        this.launcher.findViewById(R.id.menu_app_layout6).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Intent intent = shadowOf(this.launcher).getNextStartedActivity();
        LauncherSetting shown = Robolectric.buildActivity(LauncherSetting.class, intent).setup().get();
        PreferenceScreen root = shown.getPreferenceScreen();
        // The root must hold exactly 12 entries, and the cast below requires each one to be a
        // nested PreferenceScreen.
        assertEquals(12, root.getPreferenceCount());
        for (int i = 0; i < root.getPreferenceCount(); i++) {
            PreferenceScreen screen = (PreferenceScreen) root.getPreference(i);
            // onItemClick at position i opens that nested screen as its own dialog; its adapter
            // count must equal its preference count, so every child is listed.
            root.onItemClick(null, null, i, 0);
            ShadowLooper.idleMainLooper();
            assertTrue(screen.getKey(), screen.getDialog().isShowing());
            assertEquals(screen.getPreferenceCount(), screen.getRootAdapter().getCount());
            // the up arrow closes it
            android.widget.Toolbar bar = (android.widget.Toolbar) Host.findView(
                    screen.getDialog().getWindow().getDecorView(), android.widget.Toolbar.class);
            // The toolbar must show the screen's title, and its first ImageButton acts as the up
            // arrow; after the click the dialog is either gone (null) or hidden.
            assertEquals(screen.getTitle(), bar.getTitle());
            ((View) Host.findView(bar, android.widget.ImageButton.class)).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(screen.getKey(), screen.getDialog() != null && screen.getDialog().isShowing());
        }
    }

    @Test
    public void gridMarginsIconAndTextSizeAreStoredAndTheHomeScreenShowsThem() {
        // Baseline size and text size of the mail icon are taken before any change, so the later
        // checks compare scaled values against them.
        int iconWidth = mailIcon().getCompoundDrawables()[1].getIntrinsicWidth();
        float textSize = mailIcon().getTextSize();

        // Rows 6 and columns 5 are stored separately, but the summary of the row preference names
        // both in the "rows × columns" form.
        pickGrid("pref_screen_desktop", "pref_desktop_grid_row_size", 6, 5, DialogInterface.BUTTON_POSITIVE);
        assertEquals(6, SettingsPreferences.getDesktopGridRowSize(this.settings));
        assertEquals(5, SettingsPreferences.getDesktopGridColumnSize(this.settings));
        assertEquals("6 rows × 5 columns", this.settings.findPreference("pref_desktop_grid_row_size").getSummary());

        // Stored value "3" is shown as "Large"; after reload it gives a left padding of three
        // margin steps, while the top padding stays one step.
        choose("pref_screen_desktop", "pref_desktop_horizontal_margin", "3");
        assertEquals(3, SettingsPreferences.getDesktopHorizontalMargin(this.settings));
        assertEquals("Large", this.settings.findPreference("pref_desktop_horizontal_margin").getSummary());

        tap("pref_screen_desktop", "pref_desktop_icon_scale");
        // Seek progress 30 is shown as 80% and stored as 0.8, while the text-size bar shows
        // progress 150 as 150% and stores 1.5, so the two bars map progress differently.
        assertEquals("80%", seek(30, DialogInterface.BUTTON_POSITIVE));
        assertEquals(0.8f, SettingsPreferences.getDesktopIconScale(this.settings), 0.001f);
        assertEquals("80%", this.settings.desktopIconScalePreference.getSummary());

        tap("pref_screen_theme", "pref_theme_all_text_size");
        assertEquals("150%", seek(150, DialogInterface.BUTTON_POSITIVE));
        assertEquals(1.5f, SettingsPreferences.getThemeAllTextSize(this.settings), 0.001f);
        assertEquals("150%", this.settings.themeAllTextSizePreference.getSummary());

        leaveSettings();
        CellLayout page = (CellLayout) Launcher.workspace.getChildAt(0);
        assertTrue(page.isVacant(4, 5, 1, 1, null));
        assertFalse(page.isVacant(5, 0, 1, 1, null));
        int step = this.launcher.getResources().getDimensionPixelSize(R.dimen.desktop_margin_step);
        // Worked example: with a step of s pixels, the choice "3" gives a left padding of 3 × s;
        // the top padding stays s.
        assertEquals(3 * step, page.getPaddingLeft());
        assertEquals(step, page.getPaddingTop());
        // The new icon width is the baseline × 0.8, rounded, within 1 px; the text size is the
        // baseline × 1.5, within half a pixel.
        assertEquals(Math.round(iconWidth * 0.8f), mailIcon().getCompoundDrawables()[1].getIntrinsicWidth(), 1);
        assertEquals(textSize * 1.5f, mailIcon().getTextSize(), 0.5f);
    }

    @Test
    public void launcherStyleStoresWhatItsBranchesSay() {
        // The user's own effect, theme, name and a 7-row grid are set first, so the test can see
        // the Galaxy S style replace them and style 1 bring them back.
        SettingsPreferences.setDesktopTransitionEffect(this.settings, "CubeIn");
        SettingsPreferences.setThemePackageName(this.settings, "com.example.theme");
        SettingsPreferences.setThemeAppName(this.settings, "Example");
        SettingsPreferences.setDesktopGridRowSize(this.settings, 7);

        // Style "3" sets effect, theme package, name, icon style 2 and the galaxy flag, removes
        // the swipe-up key, resets the desktop grid from 7 rows to 5 and the dock to 5, and
        // refreshes the drawer grid summary.
        choose("pref_screen_desktop", "pref_desktop_editmode_style", "3");
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.settings);
        assertEquals(3, SettingsPreferences.getEditModeStyle(this.settings));
        assertEquals("TouchWiz", SettingsPreferences.getDesktopTransitionEffect(this.settings));
        assertEquals("com.briravia.lollipoplauncher.galaxyS", SettingsPreferences.getThemePackageName(this.settings));
        assertEquals("Galaxy S", SettingsPreferences.getThemeAppName(this.settings));
        assertEquals(2, prefs.getInt("pref_theme_icon_style", 0));
        assertTrue(prefs.getBoolean("pref_theme_galaxy", false));
        assertFalse(prefs.contains("pref_guesture_swipe_up"));
        // the grids and the dock go back to their defaults
        assertEquals(5, SettingsPreferences.getDesktopGridRowSize(this.settings));
        assertEquals(5, SettingsPreferences.getDockIconCount(this.settings));
        assertEquals("5 rows × 4 columns", this.settings.findPreference("pref_drawer_grid_row_size").getSummary());

        // leaving the Galaxy S style brings the user's own effect and theme back
        choose("pref_screen_desktop", "pref_desktop_editmode_style", "1");
        // Style "1" writes "8" under the swipe-up key and style "2" writes "13"; the test checks
        // only these stored strings.
        assertEquals("8", prefs.getString("pref_guesture_swipe_up", null));
        assertEquals("CubeIn", SettingsPreferences.getDesktopTransitionEffect(this.settings));
        assertEquals("com.example.theme", SettingsPreferences.getThemePackageName(this.settings));
        assertEquals("Example", SettingsPreferences.getThemeAppName(this.settings));
        assertEquals(1, prefs.getInt("pref_theme_icon_style", 0));
        assertFalse(prefs.getBoolean("pref_theme_galaxy", true));

        choose("pref_screen_desktop", "pref_desktop_editmode_style", "2");
        assertEquals("13", prefs.getString("pref_guesture_swipe_up", null));
        assertEquals(2, SettingsPreferences.getEditModeStyle(this.settings));
    }

    @Test
    public void drawerOrientationFolderHiddenAppsAndLockPattern() throws Exception {
        // Choosing "List" disables the horizontal-only preference; getSummary returns a
        // CharSequence, so it is turned into a String for assertEquals.
        choose("pref_screen_drawer", "pref_drawer_slide_orientation", "List");
        assertFalse(this.settings.horizontalOnlyPreference.isEnabled());
        assertEquals("List", this.settings.findPreference("pref_drawer_slide_orientation").getSummary().toString());

        tap("pref_screen_drawer", "pref_drawer_folder");
        ShadowActivity.IntentForResult chooser = startedForResult();
        // The folder chooser uses request code 34; its result lists the chosen components under
        // EXTRA_SELECTED_APPS, and after the idle the first folder in LauncherModel.drawerFolders
        // must hold mail first.
        assertEquals(34, chooser.requestCode);
        shadowOf(this.settings).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(
                ChoseAppsActivity.EXTRA_SELECTED_APPS, new ArrayList<ComponentName>(Arrays.asList(this.mail))));
        ShadowLooper.idleMainLooper();
        FolderInfo folder = LauncherModel.drawerFolders.values().iterator().next();
        assertEquals(this.mail, folder.contents.get(0).componentName);

        tap("pref_screen_privacy", "pref_hide_apps");
        // The hidden-apps picker is started plainly, not for a result; items are matched by their
        // toString label, and OK stores the package followed by ";".
        Intent picker = shadowOf(this.settings).getNextStartedActivity();
        ChoseAppsActivity chose = Robolectric.buildActivity(ChoseAppsActivity.class, picker).setup().get();
        android.widget.ListView apps = (android.widget.ListView) chose.findViewById(R.id.app_list);
        for (int i = 0; i < apps.getCount(); i++) {
            apps.setItemChecked(i, "Mail".equals(apps.getItemAtPosition(i).toString()));
        }
        chose.findViewById(R.id.ok_button).performClick();
        assertEquals("com.example.mail;", SettingsPreferences.getHiddenApps(this.settings));

        leaveSettings();
        // After the reload the drawer's first child is an AppsTabPage, and no entry in
        // appsView.apps may be the hidden mail app.
        assertTrue(this.launcher.appsView.getChildAt(0) instanceof AppsTabPage);
        for (AppInfo app : this.launcher.appsView.apps) {
            assertFalse(app.componentName.equals(this.mail));
        }

        // no pattern yet: a new one is set
        tap("pref_screen_privacy", "pref_common_change_unlock_pattern");
        // With no stored pattern, a confirm dialog appears at once; its positive button starts the
        // chooser that drawNewPattern completes.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        drawNewPattern(PATTERN);
        assertEquals(LockPatternView.toHash(PATTERN), SettingsPreferences.getUnlockPattern(this.settings));

        // with a pattern, the old one is asked for first, and a wrong one is refused
        tap("pref_screen_privacy", "pref_common_change_unlock_pattern");
        ShadowActivity.IntentForResult unlock = startedForResult();
        // The unlock check and the chooser use the same request code, 1102.
        assertEquals(1102, unlock.requestCode);
        UnlockPatternActivity check = Robolectric.buildActivity(UnlockPatternActivity.class, unlock.intent).setup().get();
        // A wrong pattern keeps the check open and leaves the stored hash alone; only the right
        // one sets RESULT_OK, and that result is passed back to the settings by hand.
        check.onPatternDetected(NEW_PATTERN);
        assertFalse(check.isFinishing());
        assertEquals(LockPatternView.toHash(PATTERN), SettingsPreferences.getUnlockPattern(this.settings));
        check.onPatternDetected(PATTERN);
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        shadowOf(this.settings).receiveResult(unlock.intent, Activity.RESULT_OK, null);
        // After a passed check the same confirm dialog appears; its positive button starts the
        // chooser again.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        drawNewPattern(NEW_PATTERN);
        assertEquals(LockPatternView.toHash(NEW_PATTERN), SettingsPreferences.getUnlockPattern(this.settings));
    }

    /** The pattern screen that the settings started: the pattern drawn twice, its result returned. */
    private void drawNewPattern(List<Integer> pattern) {
        // The chooser must be ChooseLockPattern with code 1102; drawing the pattern twice finishes
        // it, and the OK result is returned with no data.
        ShadowActivity.IntentForResult choose = startedForResult();
        assertEquals(ChooseLockPattern.class.getName(), choose.intent.getComponent().getClassName());
        assertEquals(1102, choose.requestCode);
        ChooseLockPattern screen = Robolectric.buildActivity(ChooseLockPattern.class, choose.intent).setup().get();
        screen.onPatternDetected(pattern);
        screen.onPatternDetected(pattern);
        assertTrue(screen.isFinishing());
        shadowOf(this.settings).receiveResult(choose.intent, Activity.RESULT_OK, null);
        // the change is over: nothing more is asked
        assertNull(shadowOf(this.settings).getNextStartedActivity());
    }

    @Test
    public void resetsRestoreDefaultsAndTheThemeBackupComesBack() {
        // Reset layout shows its toast, puts the grid back to 5 × 4 and the notification bar back
        // to shown, and refreshes the grid summary.
        pickGrid("pref_screen_desktop", "pref_desktop_grid_row_size", 7, 6, DialogInterface.BUTTON_POSITIVE);
        SettingsPreferences.setNotificationBarHidden(this.settings, true);
        tap("pref_screen_desktop", "pref_reset_layout");
        assertEquals(this.settings.getString(R.string.layout_reset_done), ShadowToast.getTextOfLatestToast());
        assertEquals(5, SettingsPreferences.getDesktopGridRowSize(this.settings));
        assertEquals(4, SettingsPreferences.getDesktopGridColumnSize(this.settings));
        assertFalse(SettingsPreferences.isNotificationBarHidden(this.settings));
        assertEquals("5 rows × 4 columns", this.settings.findPreference("pref_desktop_grid_row_size").getSummary());

        // The folder reset sets the text size back to 1.0 and the summary to "100%"; the icon-pack
        // reset restores the default theme package.
        SettingsPreferences.setFolderTextSize(this.settings, 1.4f);
        tap("pref_screen_folder", "pref_folder_reset");
        assertEquals(1.0f, SettingsPreferences.getFolderTextSize(this.settings), 0.001f);
        assertEquals("100%", this.settings.folderTextSizePreference.getSummary());

        SettingsPreferences.setThemePackageName(this.settings, "com.example.pack");
        tap("pref_screen_theme", "pref_icon_pack_reset");
        assertEquals("com.briravia.lollipoplauncher.androidL", SettingsPreferences.getThemePackageName(this.settings));

        SettingsPreferences.setThemeAllTextSize(this.settings, 1.3f);
        SettingsPreferences.setIconScale(this.settings, 0.9f);
        // Dialogs shown are counted before tapping, so the test can tell that the backup tap opens
        // exactly one new dialog; its positive button writes the backup file.
        int dialogs = ShadowAlertDialog.getShownDialogs().size();
        tap("pref_screen_theme", "pref_theme_backup");
        assertEquals(dialogs + 1, ShadowAlertDialog.getShownDialogs().size());
        press((AlertDialog) this.settings.themeBackupPreference.getDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(LauncherSetting.getThemeBackupFile().exists());
        // The values are changed after the backup, so restore must bring back 1.3 and 0.9, and the
        // icon-scale summary must show "90%".
        SettingsPreferences.setThemeAllTextSize(this.settings, 0.7f);
        SettingsPreferences.setIconScale(this.settings, 1.2f);
        tap("pref_screen_theme", "pref_theme_restore");
        assertEquals(1.3f, SettingsPreferences.getThemeAllTextSize(this.settings), 0.001f);
        assertEquals(0.9f, SettingsPreferences.getIconScale(this.settings), 0.001f);
        assertEquals("90%", this.settings.iconScalePreference.getSummary());
    }

    @Test
    public void themeScreenShowsInstalledThemesAndOpensTheLiveWallpaper() throws Exception {
        // A theme activity is registered with the themes intent filter before a new settings
        // activity is built, so that activity's gallery can find it; waitFor polls until it shows
        // one preview.
        ComponentName pack = new ComponentName("com.example.theme", "com.example.theme.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(pack);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(pack,
                new IntentFilter("com.briravia.lollipoplauncher.themes"));
        LauncherSetting shown = Robolectric.buildActivity(LauncherSetting.class).setup().get();
        Host.waitFor(() -> shown.themePreviewGallery.getPreviewCount() == 1);

        // Clicking the gallery starts an activity from the application, not the settings, whose
        // data URI must end with a fixed theme package id.
        shown.onPreferenceTreeClick(shown.getPreferenceScreen(), shown.themePreviewGallery);
        ShadowLooper.idleMainLooper();
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(market.getData().toString().endsWith("id=com.gau.go.launcherex.theme"));

        tap("pref_screen_theme", "pref_live_wallpaper");
        Intent builtIn = shadowOf(this.settings).getNextStartedActivity();
        assertEquals(KKLiveWallpaper.class.getName(), builtIn.getComponent().getClassName());
        // create() alone is enough: by its end the wallpaper activity is finishing and has started
        // ACTION_CHANGE_LIVE_WALLPAPER.
        KKLiveWallpaper wallpaper = Robolectric.buildActivity(KKLiveWallpaper.class, builtIn).create().get();
        assertTrue(wallpaper.isFinishing());
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER,
                shadowOf(wallpaper).getNextStartedActivity().getAction());
    }

    @Test
    public void indicatorStyleKeepsTheCircleBoxAndColourInStepAndTheDotsFollow() {
        // Choosing "Circle" ticks the circle box and sets the colour to black; unticking gives
        // "Zoom" in white, and ticking again brings back "Circle".
        choose("pref_screen_desktop", "pref_desktop_indicator_style", "Circle");
        assertTrue(this.settings.circleIndicatorPreference.isChecked());
        assertEquals(Color.BLACK, this.settings.indicatorColorPreference.getIndicatorColor());

        // unticking the box goes back to the zoom style in white
        tap("pref_screen_desktop", "pref_desktop_indicator_circle");
        assertFalse(this.settings.circleIndicatorPreference.isChecked());
        assertEquals("Zoom", SettingsPreferences.getDesktopIndicatorStyle(this.settings));
        assertEquals(Color.WHITE, SettingsPreferences.getDesktopIndicatorColor(this.settings));

        tap("pref_screen_desktop", "pref_desktop_indicator_circle");
        assertEquals("Circle", SettingsPreferences.getDesktopIndicatorStyle(this.settings));
        leaveSettings();
        // Edit mode is entered after the reload, and the 500 ms idle lets the page dots be built;
        // the first dot must be a black oval.
        this.launcher.enterEditMode();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        ViewGroup dots = (ViewGroup) this.launcher.findViewById(R.id.page_indicator);
        GradientDrawable dot = (GradientDrawable) dots.getChildAt(0).getBackground();
        assertEquals(GradientDrawable.OVAL, dot.getShape());
        assertEquals(Color.BLACK, dot.getColor().getDefaultColor());
    }

    @Test
    public void transparencyDialogOpensAtTheInvertedValueAndCancelStoresNothing() {
        // Worked example: a stored 200 opens the bar at 55, that is 255 − 200; progress 64 stores
        // 255 − 64 = 191 and shows 64 of 255, rounded to 25%.
        SettingsPreferences.setIconBgTransparency(this.settings, 200);
        tap("pref_screen_drawer", "pref_iconbg_transparent");
        SeekBar bar = (SeekBar) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.seek_bar);
        assertEquals(55, bar.getProgress());
        assertEquals("25%", seek(64, DialogInterface.BUTTON_POSITIVE));
        assertEquals(191, SettingsPreferences.getIconBgTransparency(this.settings));
        assertEquals("25%", this.settings.iconBgTransparencyPreference.getSummary());

        tap("pref_screen_drawer", "pref_drawer_text_size");
        // Cancel still shows the moved label, 40%, but the stored 1.0 and the "100%" summary stay.
        assertEquals("40%", seek(40, DialogInterface.BUTTON_NEGATIVE));
        assertEquals(1.0f, SettingsPreferences.getDrawerTextSize(this.settings), 0.001f);
        assertEquals("100%", this.settings.drawerTextSizePreference.getSummary());

        // Cancelling the drawer grid dialog stores nothing, so the row size reads 0.
        pickGrid("pref_screen_drawer", "pref_drawer_grid_row_size", 8, 7, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, SettingsPreferences.getDrawerGridRowSize(this.settings));
    }

    @Test
    public void aCancelledNewPatternStillAsksForOneAfterTheNextCheck() {
        // A stored pattern makes the first tap start the unlock check; declining the confirm
        // dialog after a passed check starts nothing.
        SettingsPreferences.setUnlockPattern(this.settings, LockPatternView.toHash(PATTERN));
        tap("pref_screen_privacy", "pref_common_change_unlock_pattern");
        ShadowActivity.IntentForResult unlock = startedForResult();
        shadowOf(this.settings).receiveResult(unlock.intent, Activity.RESULT_OK, null);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(this.settings).getNextStartedActivity());

        // a failed check asks for nothing
        tap("pref_screen_privacy", "pref_common_change_unlock_pattern");
        unlock = startedForResult();
        // A cancelled check starts nothing; the third round shows that the earlier decline did not
        // stop the confirm dialog from appearing again.
        shadowOf(this.settings).receiveResult(unlock.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(this.settings).getNextStartedActivity());

        tap("pref_screen_privacy", "pref_common_change_unlock_pattern");
        unlock = startedForResult();
        shadowOf(this.settings).receiveResult(unlock.intent, Activity.RESULT_OK, null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        press(ask, DialogInterface.BUTTON_POSITIVE);
        drawNewPattern(NEW_PATTERN);
        assertEquals(LockPatternView.toHash(NEW_PATTERN), SettingsPreferences.getUnlockPattern(this.settings));
    }

    @Test
    public void restoreWithoutABackupChangesNothing() {
        // With the backup file deleted, restore shows the "none" toast, keeps the text size at 0.7
        // and leaves the restore preference in place.
        LauncherSetting.getThemeBackupFile().delete();
        SettingsPreferences.setThemeAllTextSize(this.settings, 0.7f);
        tap("pref_screen_theme", "pref_theme_restore");
        assertEquals(this.settings.getString(R.string.theme_restore_none), ShadowToast.getTextOfLatestToast());
        assertEquals(0.7f, SettingsPreferences.getThemeAllTextSize(this.settings), 0.001f);
        assertNotNull(this.settings.findPreference("pref_theme_restore"));
    }
}
