/*
 * Exercises icon themes end to end under Robolectric with native graphics, so real pixels can be
 * read back. Packs are registered with the shadow package manager through installPack, one of them
 * with resources from PackResources, and then picked from the launcher's menu or confirmed in
 * IconThemeApplyActivity. Results are checked through SettingsPreferences, the icon the home
 * screen shows at cell (1, 1), the all-apps icons and the launcher's icon cache, mostly by the
 * colour of a bitmap's centre pixel. The colour-theme tests change ColorThemeConfigActivity's
 * preferences and the pref_color_theme_filter value that ThemeFilterSelector reads, then compare
 * filtered pixels with hand-worked values.
 */
package com.briravia.lollipoplauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.Xml;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.lollipoplauncher.theme.ColorThemeConfigActivity;
import com.briravia.lollipoplauncher.theme.IconThemeApplyActivity;
import com.briravia.lollipoplauncher.theme.filter.ThemeFilterSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowProcess;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Icon themes from the theme menu and the apply dialog, the colour theme and its icon filters. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = LauncherApplication.class)
public class ThemeTest {
    /**
     * An icon pack's resources: its res/xml/appfilter gives the mail app the pack's blue drawable
     * "mail_blue".
     */
    static final class PackResources extends Resources {
        PackResources(Resources base) {
            // Built on the app's own assets, metrics and configuration, so only the lookups
            // overridden below differ.
            super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        }

        @Override
        public int getIdentifier(String name, String type, String pkg) {
            // Identifier 0 is how Resources reports no such resource, so anything but appfilter
            // and mail_blue is absent; the second item's drawable "gone" resolves to 0 and gives
            // no icon.
            return "appfilter".equals(name) && "xml".equals(type) ? 1
                    : "mail_blue".equals(name) && "drawable".equals(type) ? 2 : 0;
        }

        @Override
        public XmlResourceParser getXml(int id) {
            try {
                // Parses a fixed appfilter document instead of a compiled XML resource, whatever
                // id is asked for.
                final org.xmlpull.v1.XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader("<resources>"
                        + "<item component=\"ComponentInfo{com.example.mail/com.example.mail.Inbox}\" drawable=\"mail_blue\"/>"
                        + "<item component=\"ComponentInfo{com.example.gone/com.example.gone.Main}\" drawable=\"gone\"/>"
                        + "</resources>"));
                // The proxy forwards each call to the pull parser method with the same name and
                // parameter types; close is answered with null because XmlPullParser has no close
                // method to forward to.
                return (XmlResourceParser) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {XmlResourceParser.class}, (proxy, method, args) -> "close".equals(method.getName()) ? null
                                : org.xmlpull.v1.XmlPullParser.class.getMethod(method.getName(), method.getParameterTypes()).invoke(parser, args));
            } catch (Exception e) {
                // Turns a checked parser-setup exception into a failure of the calling test.
                throw new AssertionError(e);
            }
        }

        @Override
        public Drawable getDrawable(int id) {
            // Every id yields plain blue, so an icon supplied by this pack shows Color.BLUE at its
            // centre, the colour the assertions look for.
            return new ColorDrawable(Color.BLUE);
        }
    }

    /** A theme pack: an activity that answers the filters, with that label. */
    private static void installPack(String pkg, String label, IntentFilter... filters) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The pack's activity is always named package + ".Theme".
        ComponentName component = new ComponentName(pkg, pkg + ".Theme");
        ActivityInfo info = pm.addActivityIfNotPresent(component);
        // The label goes on both the activity and its application so the pack is named the same
        // whichever one is read.
        info.nonLocalizedLabel = label;
        info.applicationInfo.nonLocalizedLabel = label;
        for (IntentFilter filter : filters) {
            pm.addIntentFilterForActivity(component, filter);
        }
    }

    private static IntentFilter filter(String action, String category) {
        IntentFilter filter = new IntentFilter(action);
        if (category != null) {
            filter.addCategory(category);
        }
        return filter;
    }

    /** MENU, then its theme entry: the picker's list. */
    private static ListView chooseThemes(Launcher launcher) {
        // MENU is sent as a key-up, then the main looper is run for 300 ms so the menu can appear
        // before its theme entry is clicked.
        launcher.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        launcher.findViewById(R.id.menu_app_layout2).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // The theme entry opens an AlertDialog; the most recent dialog is taken as the picker.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    /** The rows' texts, as the picker's adapter shows them. */
    private static List<String> rows(ListView list) {
        ArrayList<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build each row anew; each row is expected to be
            // a TextView.
            rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return rows;
    }

    private static Bitmap shownIcon(int cellX, int cellY) {
        // Takes the top drawable of the view shown at that cell, the icon of a shortcut there.
        return ((BitmapDrawable) ((TextView) Host.shownAt(cellX, cellY)).getCompoundDrawables()[1]).getBitmap();
    }

    private static int centre(Bitmap bitmap) {
        // For a 96 by 96 bitmap this reads pixel (48, 48).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static Launcher startWithMail(ComponentName mail) throws Exception {
        Launcher launcher = (Launcher) Host.start(Host.home()).get();
        // Waits until all apps are loaded, so the mail app has an icon before its shortcut is
        // made.
        Host.waitFor(() -> !launcher.model.allAppsList.data.isEmpty());
        LauncherModel.addItemToDatabase(launcher, new ShortcutInfo(mail, launcher.iconCache), -100L,
                Launcher.workspace.getCurrentPage(), 1, 1);
        // Reloads the workspace so the shortcut put in the database at cell (1, 1) is shown, where
        // shownIcon(1, 1) reads it.
        launcher.loadWorkspace(true, false);
        return launcher;
    }

    @Test
    public void themeMenuOffersTheStoreOrTheInstalledPacksAndAPickedPackDrawsTheIcons() throws Exception {
        ComponentName mail = Host.installApp("com.example.mail", "com.example.mail.Inbox", "Mail");
        Launcher launcher = startWithMail(mail);

        // no pack installed: the picker's one entry opens the theme store
        ListView list = chooseThemes(launcher);
        assertEquals(Arrays.asList("Theme store"), rows(list));
        list.performItemClick(null, 0, 0);
        // With no pack installed, the single row starts the store activity.
        assertEquals("com.briravia.lollipoplauncher.theme.store.KKStoreTabHostActivity",
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        // a pack of two kinds is listed once; the picked one's drawables replace the icons it names
        installPack("com.example.icons", "Blue Icons", filter("org.adw.launcher.THEMES", null),
                filter("com.gau.go.launcherex.theme", null));
        installPack("com.example.apex", "Apex Icons", filter(Intent.ACTION_MAIN, "com.anddoes.launcher.THEME"));
        // Only the icons pack gets PackResources; the Apex pack has no appfilter, so it supplies
        // no icons.
        ShadowPackageManager.resources.put("com.example.icons", new PackResources(launcher.getResources()));
        // Before any pick the mail icon is not blue, so the later blue centre can only come from
        // the pack.
        assertNotEquals(Color.BLUE, centre(shownIcon(1, 1)));
        list = chooseThemes(launcher);
        assertEquals(Arrays.asList("Blue Icons", "Apex Icons"), rows(list));
        list.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("com.example.icons", SettingsPreferences.getThemePackageName(launcher));
        assertEquals("Blue Icons", SettingsPreferences.getThemeAppName(launcher));
        // Each all-apps icon must be blue exactly when it belongs to mail, the one component the
        // appfilter maps to an existing drawable.
        assertEquals(Color.BLUE, centre(shownIcon(1, 1)));
        for (AppInfo app : launcher.model.allAppsList.data) {
            assertEquals(app.componentName.equals(mail), centre(app.iconBitmap) == Color.BLUE);
        }

        // a pack without an icon for the app leaves the app's own
        list = chooseThemes(launcher);
        // Row 1 is Apex Icons, whose resources name no icon, so mail's own icon returns.
        list.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertNotEquals(Color.BLUE, centre(shownIcon(1, 1)));
    }

    @Test
    public void applyDialogAppliesTheNamedThemeAndRestartsTheLauncherAndCancelLeavesIt() {
        installPack("com.example.icons", "Blue Icons", filter("org.adw.launcher.THEMES", null));
        // Taken before any dialog so the cancel case can show the setting is unchanged.
        String before = SettingsPreferences.getThemePackageName(RuntimeEnvironment.getApplication());

        // without a name the dialog names the package's label; cancel applies nothing
        ActivityController<IconThemeApplyActivity> cancelled = Robolectric.buildActivity(IconThemeApplyActivity.class,
                new Intent().putExtra("com.briravia.lollipoplauncher.theme.EXTRA_PKG", "com.example.icons")).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // With no EXTRA_NAME the message names the package's label, Blue Icons.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Blue Icons"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled.get().isFinishing());
        // Cancel starts nothing and finishes the activity.
        assertNull(shadowOf(cancelled.get()).getNextStartedActivity());
        assertEquals(before, SettingsPreferences.getThemePackageName(cancelled.get()));

        ActivityController<IconThemeApplyActivity> applied = Robolectric.buildActivity(IconThemeApplyActivity.class,
                new Intent().putExtra("com.briravia.lollipoplauncher.theme.EXTRA_PKG", "com.example.icons")
                        .putExtra("com.briravia.lollipoplauncher.theme.EXTRA_NAME", "Blue")).setup();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // EXTRA_NAME, when given, is what the message and the saved theme name use.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Blue"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.example.icons", SettingsPreferences.getThemePackageName(applied.get()));
        assertEquals("Blue", SettingsPreferences.getThemeAppName(applied.get()));
        // OK starts the app's own home activity to restart the launcher.
        Intent home = shadowOf(applied.get()).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(applied.get().getPackageName(), home.getPackage());
        assertTrue(applied.get().isFinishing());
        // Destroying the activity after OK is expected to kill the process.
        applied.pause().stop().destroy();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void colourSettingsOkStoresAndAppliesThemAndCancelRestoresThem() throws Exception {
        ComponentName mail = Host.installApp("com.example.mail", "com.example.mail.Inbox", "Mail");
        Launcher launcher = startWithMail(mail);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(launcher);
        String theme = SettingsPreferences.getThemePackageName(launcher);
        // The mail icon's centre before any colour setting, to show later that OK changed it.
        int before = centre(shownIcon(1, 1));

        // cancel: the values from when the screen opened come back
        ColorThemeConfigActivity screen = Robolectric.buildActivity(ColorThemeConfigActivity.class).setup().get();
        ((ListPreference) screen.findPreference("pref_color_theme_filter")).setValue("3");
        ((CheckBoxPreference) screen.findPreference("pref_color_theme_color_random")).setChecked(true);
        screen.findViewById(R.id.button_cancel).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("0", prefs.getString("pref_color_theme_filter", null));
        assertFalse(prefs.getBoolean("pref_color_theme_color_random", true));
        assertEquals(theme, SettingsPreferences.getThemePackageName(launcher));

        // OK: a colour, the grey filter and 60 % icons are kept, and the home screen draws them
        screen = Robolectric.buildActivity(ColorThemeConfigActivity.class).setup().get();
        ((IndicatorColorPreference) screen.findPreference("pref_color_theme_color")).onColorPicked(Color.RED);
        ((ListPreference) screen.findPreference("pref_color_theme_filter")).setValue("1");
        Preference scale = screen.findPreference("pref_color_app_icon_scale");
        // The scale summary starts at 85%; a seek bar at 0 shows 60%, and OK puts 60% in the
        // summary.
        assertEquals("85%", scale.getSummary().toString());
        scale.getOnPreferenceClickListener().onPreferenceClick(scale);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.drawerIconSizeseekBar)).setProgress(0);
        assertEquals("60%", ((TextView) dialog.findViewById(R.id.drawerIconSizetextView)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("60%", scale.getSummary().toString());
        screen.findViewById(R.id.button_ok).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // OK returns RESULT_OK, stores the colour and the 0.6 scale, and switches the theme
        // package to the built-in colour theme.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(Color.RED, prefs.getInt("pref_color_theme_color", 0));
        assertEquals(0.6f, prefs.getFloat("pref_color_app_icon_scale", 0f), 0.001f);
        assertEquals("com.briravia.lollipoplauncher.colortheme", SettingsPreferences.getThemePackageName(launcher));
        assertEquals(launcher.getString(R.string.android_color_theme), SettingsPreferences.getThemeAppName(launcher));
        // the icons are grey, with a fifth of their size free on each side
        Bitmap icon = launcher.iconCache.getIcon(mail);
        int c = centre(icon);
        assertNotEquals(before, c);
        // Grey means equal red, green and blue at the centre, as the filter "1" picked above
        // should give.
        assertEquals(Color.red(c), Color.green(c));
        assertEquals(Color.green(c), Color.blue(c));
        // At 60% scale a fifth of the width is free on each side; a 100-pixel icon has pixel 19,
        // just inside that margin, fully transparent.
        assertEquals(0, Color.alpha(icon.getPixel(icon.getWidth() / 5 - 1, icon.getHeight() / 2)));
        // The home screen must draw the same filtered icon the cache holds.
        assertEquals(c, centre(shownIcon(1, 1)));
    }

    @Test
    public void eachFilterTurnsTheColoursAndNoneGivesNoFilter() {
        // Five pixels in one row: pure red, a blue tone, mid grey, black, and the blue tone at
        // half alpha for the edge check.
        Bitmap source = Bitmap.createBitmap(5, 1, Bitmap.Config.ARGB_8888);
        int[] colours = {Color.rgb(255, 0, 0), Color.rgb(40, 120, 200), Color.rgb(128, 128, 128), Color.BLACK,
                Color.argb(128, 40, 120, 200)};
        source.setPixels(colours, 0, 5, 0, 0, 5, 1);
        // worked out by hand from each pass's colour matrix
        int[][][] expected = {
                {{80, 80, 80}, {111, 111, 111}, {131, 131, 131}, {18, 18, 18}},
                {{193, 37, 0}, {92, 168, 255}, {160, 189, 219}, {12, 17, 22}},
                {{213, 36, 33}, {91, 124, 138}, {161, 136, 112}, {16, 16, 16}},
        };
        for (int f = 1; f <= 3; f++) {
            // commit writes at once, so the selector built on the next line reads the new filter.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("pref_color_theme_filter", String.valueOf(f)).commit();
            Bitmap out = new ThemeFilterSelector(RuntimeEnvironment.getApplication()).getFilter().apply(source);
            for (int x = 0; x < 4; x++) {
                int p = out.getPixel(x, 0);
                String at = "filter " + f + " pixel " + x + ": " + Integer.toHexString(p);
                // Opaque input pixels must stay fully opaque through every filter.
                assertEquals(at, 255, Color.alpha(p));
                assertEquals(at, expected[f - 1][x][0], Color.red(p), 2);
                assertEquals(at, expected[f - 1][x][1], Color.green(p), 2);
                assertEquals(at, expected[f - 1][x][2], Color.blue(p), 2);
            }
            // a half-clear edge pixel keeps its alpha through the passes
            assertEquals("filter " + f, 128, Color.alpha(out.getPixel(4, 0)), 1);
            // The source stays unchanged, so apply must build a new bitmap rather than filter in
            // place.
            assertEquals(colours[0], source.getPixel(0, 0));
        }
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_color_theme_filter", "0").commit();
        // Filter "0" means no filter, and the selector returns null for it.
        assertNull(new ThemeFilterSelector(RuntimeEnvironment.getApplication()).getFilter());
    }
}
