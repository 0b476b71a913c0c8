/*
 * Drives the app drawer of a started home screen through Robolectric. Each test begins with Mail
 * and Clock installed, the home screen loaded and the drawer opened by a click on the dock's
 * all-apps button. The tests then check the drawer's listing and ordering, the A–Z ruler and group
 * tabs, the search dialog, the hidden-apps lock, folder creation from the menu and the drop-down
 * menu entries. Started activities are not run: they are read back as intents from the launcher's
 * shadow. The one exception is the unlock screen, which is built from its captured intent and
 * whose result is handed back by hand. Tests that change the sort order or groups write the
 * preference first and then call reloadContent, plus refreshTabs for groups, before they check
 * anything.
 */
package com.briravia.lollipoplauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.content.ComponentName;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briravia.lollipoplauncher.locker.LockPatternView;
import com.briravia.lollipoplauncher.locker.UnlockPatternActivity;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.lollipoplauncher.widget.DropDownItem;
import com.briravia.lollipoplauncher.widget.RulerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h820dp")
public class DrawerTest {
    /**
     * Set in setUp and compared with the component of the intents the launcher queues.
     */
    private ComponentName mail;
    private ComponentName clock;
    /**
     * The home activity built by Host.startHome, whose installed apps have already loaded when the
     * drawer opens.
     */
    private Launcher launcher;

    /**
     * Finds the all-apps button among the hotseat's children by its content description, clicks
     * it, and gives the main looper a second of time so the drawer is open before each test. If no
     * child matches, button stays null and the click throws, so every test fails at setup.
     */
    @Before
    public void openTheDrawer() throws Exception {
        // Installed before the launcher starts, so its first load of apps already includes both.
        this.mail = Host.installApp("com.example.mail", "com.example.mail.Inbox", "Mail");
        this.clock = Host.installApp("com.example.clock", "com.example.clock.Alarms", "Clock");
        this.launcher = Host.startHome();
        View button = null;
        CellLayout dock = this.launcher.hotseat;
        for (int i = 0; i < dock.getChildCount(); i++) {
            if (this.launcher.getString(R.string.all_apps_button_label).contentEquals(dock.getChildAt(i).getContentDescription())) {
                // Keeps the last child whose description matches the label.
                button = dock.getChildAt(i);
            }
        }
        button.performClick();
        // One second of main-looper time runs whatever the click posted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void drawerListsTheAppsByNameAndStartsOne() {
        // 2 is the state the launcher holds with the drawer open; the last test shows that back
        // returns it to 1.
        assertEquals(2, this.launcher.state);
        ArrayList<String> titles = new ArrayList<String>();
        View mailView = null;
        // Reads the first page of the drawer's pager; the assertion below shows all three apps sit
        // on it in order.
        ViewGroup grid = ((AppGridPage) this.launcher.appsView.getChildAt(0)).getGrid();
        for (int i = 0; i < grid.getChildCount(); i++) {
            String title = ((TextView) grid.getChildAt(i)).getText().toString();
            titles.add(title);
            if (title.equals("Mail")) {
                mailView = grid.getChildAt(i);
            }
        }
        // The apps are in label order, and the launcher's own entry is listed among them.
        assertEquals(Arrays.asList("Clock", "Lollipop Launcher", "Mail"), titles);
        mailView.performClick();
        // The click only queues Mail's launch intent, which is read here from the launcher's
        // shadow.
        assertEquals(this.mail, shadowOf(this.launcher).getNextStartedActivity().getComponent());
    }

    @Test
    public void theCustomOrderPutsItsAppsFirst() {
        // Sort mode 3, written straight to the default preferences, is the one under which the
        // custom order string set next decides the order.
        PreferenceManager.getDefaultSharedPreferences(this.launcher).edit().putInt("pref_apps_sort_new", 3).commit();
        // The custom order is made of flattened component names, each followed by a semicolon;
        // here it holds only Mail.
        SettingsPreferences.setAppsCustomOrder(this.launcher, this.mail.flattenToString() + ";");
        this.launcher.appsView.reloadContent();
        // Mail, named in the order, comes first, and the apps not named follow in label order.
        assertEquals(Arrays.asList("Mail", "Clock", "Lollipop Launcher"), Arrays.asList(
                this.launcher.appsView.apps.get(0).title.toString(), this.launcher.appsView.apps.get(1).title.toString(),
                this.launcher.appsView.apps.get(2).title.toString()));
    }

    @Test
    public void groupTabsAndTheAZBarSwitchWhatShows() {
        RulerView ruler = (RulerView) this.launcher.findViewById(R.id.ruler_view);
        // Each of the 26 letters gets an equal band of the ruler's height inside its padding.
        // Touching 12.5 bands below the top padding hits the middle of band index 12, the
        // thirteenth letter, M.
        float letter = (ruler.getHeight() - ruler.getPaddingTop() - ruler.getPaddingBottom()) / 26f;
        long now = android.os.SystemClock.uptimeMillis();
        // A single ACTION_DOWN, with no move or up, is enough to make the grid jump.
        ruler.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN,
                ruler.getWidth() / 2f, ruler.getPaddingTop() + 12.5f * letter, 0));
        AbsListView grid = ((AppGridPage) this.launcher.appsView.getChildAt(0)).getGrid();
        // Position 2 is Mail, after Clock and Lollipop Launcher.
        assertEquals(2, grid.getSelectedItemPosition());

        // Fields are separated by semicolons: the id GROUP1, the tab title Work used below, and
        // two more fields.
        SettingsPreferences.setDrawerGroupsEnabled(this.launcher, "GROUP1;Work;1;1;");
        // Group members are kept in a separate preferences file, under a key built from the group
        // id, as flattened components each followed by a semicolon.
        this.launcher.getSharedPreferences("drawer_groups_shared_preferences", 0).edit()
                .putString("pref_drawer_group_apps_GROUP1", this.mail.flattenToString() + ";").commit();
        // reloadContent rebuilds the drawer pages with the new group and refreshTabs rebuilds the
        // tab strip, so that findShown can then find a Work tab.
        this.launcher.appsView.reloadContent();
        this.launcher.appsTabHost.refreshTabs();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Host.findShown(this.launcher.appsTabHost, "Work").performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After the Work tab is clicked, the page the pager now shows holds only the group's
        // members, which here is Mail alone.
        android.widget.Adapter shown = ((AppGridPage) this.launcher.appsView.getChildAt(
                this.launcher.appsView.getCurrentPage())).getGrid().getAdapter();
        assertEquals(1, shown.getCount());
        assertEquals(this.mail, ((AppInfo) shown.getItem(0)).componentName);
    }

    @Test
    public void searchFindsAnAppByName() {
        this.launcher.findViewById(R.id.search_button).performClick();
        ShadowLooper.idleMainLooper();
        // The newest AlertDialog is the search dialog; its text field and result list are found by
        // type in its decor view.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText field = (EditText) Host.findView(dialog.getWindow().getDecorView(), EditText.class);
        // "Cl" is a prefix of Clock alone among the three labels, so one result is expected.
        // Idling lets any work the text change posted run before the list is read.
        field.setText("Cl");
        ShadowLooper.idleMainLooper();
        ListView results = (ListView) Host.findView(dialog.getWindow().getDecorView(), ListView.class);
        assertEquals(1, results.getAdapter().getCount());
        // Clicking the only row queues Clock's launch intent on the launcher.
        shadowOf(results).performItemClick(0);
        assertEquals(this.clock, shadowOf(this.launcher).getNextStartedActivity().getComponent());
    }

    @Test
    public void hiddenAppsNeedThePatternWhenOneIsSet() {
        // With no lock set, entry 303 starts HideAppsShowActivity at once.
        this.launcher.appsTabHost.onItemSelected(new DropDownItem(303, ""));
        assertEquals(HideAppsShowActivity.class.getName(),
                shadowOf(this.launcher).getNextStartedActivity().getComponent().getClassName());
        // Turning the lock on and storing a pattern sends the same entry through the unlock screen
        // first.
        PreferenceManager.getDefaultSharedPreferences(this.launcher).edit()
                .putBoolean("pref_common_lock_hidden_app", true).commit();
        // The pattern is stored as a hash of the cell sequence 0, 1, 2, 5, which is the sequence
        // later entered as the correct one.
        SettingsPreferences.setUnlockPattern(this.launcher, LockPatternView.toHash(Arrays.asList(0, 1, 2, 5)));
        this.launcher.appsTabHost.onItemSelected(new DropDownItem(303, this.launcher.getString(R.string.menu_hide_app)));
        // The unlock screen is started for a result with request code 1101, and its intent is
        // reused below to hand the result back.
        ShadowActivity.IntentForResult unlock = shadowOf(this.launcher).getNextStartedActivityForResult();
        assertEquals(1101, unlock.requestCode);
        // Robolectric does not start the unlock screen by itself, so it is built from the captured
        // intent.
        UnlockPatternActivity screen = Robolectric.buildActivity(UnlockPatternActivity.class, unlock.intent).setup().get();
        // A wrong sequence leaves the screen open; the matching one sets RESULT_OK.
        screen.onPatternDetected(Arrays.asList(0, 3, 6, 7));
        assertFalse(screen.isFinishing());
        screen.onPatternDetected(Arrays.asList(0, 1, 2, 5));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The OK result is delivered to the launcher by hand, and the launcher then starts the
        // hidden-apps screen.
        shadowOf(this.launcher).receiveResult(unlock.intent, Activity.RESULT_OK, new Intent());
        assertEquals(HideAppsShowActivity.class.getName(),
                shadowOf(this.launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFolderMadeFromTheMenuShowsInTheDrawer() throws Exception {
        // Entry 302 starts ChoseAppsActivity for a result with code 34. The returned intent
        // carries the chosen apps under EXTRA_SELECTED_APPS.
        this.launcher.appsTabHost.onItemSelected(new DropDownItem(302, ""));
        ShadowActivity.IntentForResult chooser = shadowOf(this.launcher).getNextStartedActivityForResult();
        assertEquals(34, chooser.requestCode);
        shadowOf(this.launcher).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(
                ChoseAppsActivity.EXTRA_SELECTED_APPS, new ArrayList<ComponentName>(Arrays.asList(this.mail))));
        // waitFor runs the looper in 10 ms steps, for five seconds at most, until a shown view's
        // text starts with the folder title.
        Host.waitFor(() -> Host.findShown(this.launcher.appsTabHost,
                this.launcher.getString(R.string.pref_folder_title)) != null);
    }

    @Test
    public void menuEntriesStartWhatTheyName() {
        this.launcher.findViewById(R.id.menu_button).performClick();
        ShadowLooper.idleMainLooper();
        // These are parallel arrays: each entry id is paired with what it should start, which is a
        // class name or, for an intent with no component, its action.
        int[] entries = {300, 301, 302, 304, 305, 306};
        String[] started = {Intent.ACTION_MAIN, Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS, ChoseAppsActivity.class.getName(),
                LauncherSetting.class.getName(), "com.briravia.lollipoplauncher.setting.pref.DrawerSortingPrefActivity",
                AppsDrawerGroupsActivity.class.getName()};
        for (int i = 0; i < entries.length; i++) {
            this.launcher.appsTabHost.onItemSelected(new DropDownItem(entries[i], ""));
            ShadowLooper.idleMainLooper();
            Intent intent = shadowOf(this.launcher).getNextStartedActivity();
            // The class name is compared when the intent has a component, and the action
            // otherwise; this is how entry 300's ACTION_MAIN intent is matched.
            assertEquals(started[i], intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction());
        }
        // Back from the open drawer returns the launcher to state 1.
        this.launcher.onBackPressed();
        assertTrue(this.launcher.state == 1);
    }
}
