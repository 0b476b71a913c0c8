package com.briravia.lollipoplauncher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.DialogPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.TwoStatePreference;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toolbar;
import android.widget.Toast;

import com.briravia.lollipoplauncher.debug.DebugUtils;
import com.briravia.lollipoplauncher.hide.ChoseNotificationAppActivity;
import com.briravia.lollipoplauncher.model.AppListItem;
import com.briravia.lollipoplauncher.setting.pref.GestureAndButtonsPrefActivity;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.lollipoplauncher.theme.ThemePreview;
import com.briravia.lollipoplauncher.util.AccessibilityUtil;
import com.briravia.lollipoplauncher.util.Analytics;
import com.briravia.lollipoplauncher.util.AppUtils;
import com.briravia.lollipoplauncher.util.SortOrderFormatter;
import com.briravia.lollipoplauncher.util.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The launcher's settings screen (R.xml.launcher_settings): nested screens for the desktop, the
 * dock, the drawer, the folders, the theme, the hidden apps with their lock, the gestures, the
 * sidebar's tiles, the unread badges, help and feedback, Prime, and the default launcher with the
 * exit. The preferences store their values where SettingsPreferences reads them; the home screen
 * loads again with them when this screen goes to the background. The sizes open seek-bar dialogs
 * (onPreferenceTreeClick).
 */
public class LauncherSetting extends PreferenceActivity {
    static final String ACTION_CHANGE_BY_SIDEBAR_GOOGLENOW =
            "com.briravia.lollipoplauncher.LauncherSetting.ACTION_CHANGE_BY_SIDEBAR_GOOGLENOW";
    private static final String PRIME_KEY_PACKAGE = "com.briravia.lollipoplauncher.prokey";
    /** The apps picked for the sidebar's tiles, for the unread counts and for gestures. */
    static final int REQUEST_SIDEBAR_APP = 68;
    static final int REQUEST_UNREAD_APP = 69;
    static final int REQUEST_GESTURE_APP = 70;
    private static final String[] SIDEBAR_KEYS = {"pref_sidebar_calculator", "pref_sidebar_camera",
            "pref_sidebar_clock", "pref_sidebar_flashlight"};
    private static final String[] UNREAD_APP_KEYS = {"pref_more_missed_call_count_string",
            "pref_more_unread_sms_count_string", "pref_more_unread_gmail_count_string"};
    /**
     * Static: each loadPreferences points these at the newest screen's boxes. They are null before
     * the first one.
     */
    public static CheckBoxPreference missedCallCountPreference;
    public static CheckBoxPreference unreadSmsCountPreference;
    public static CheckBoxPreference unreadGmailCountPreference;

    /** The seek-bar sizes: the dialog of each stores its value and shows it in its summary. */
    Preference iconScalePreference;
    Preference desktopIconScalePreference;
    Preference drawerIconScalePreference;
    Preference folderIconScalePreference;
    Preference iconBgTransparencyPreference;
    Preference drawerTextSizePreference;
    Preference folderTextSizePreference;
    Preference themeAllTextSizePreference;
    /** Preferences whose dialogs another row opens (showPreferenceDialog). */
    DialogPreference dockLayoutPreference;
    DialogPreference themeBackupPreference;
    /** Enabled only while the drawer slides horizontally. */
    Preference horizontalOnlyPreference;
    CheckBoxPreference circleIndicatorPreference;
    ListPreference indicatorStylePreference;
    IndicatorColorPreference indicatorColorPreference;
    ThemePreviewGallery themePreviewGallery;
    final SettingHandler handler = new SettingHandler(this);
    /** Swipe-left to Google search, and the endless scrolling that it turns off (GoogleNowSidebarReceiver). */
    CheckBoxPreference googleNowSidebarPreference;
    CheckBoxPreference endlessScrollingPreference;
    /** Both show whether the notification counting service is on. */
    CheckBoxPreference notificationAccessPreference;
    CheckBoxPreference notificationServicePreference;
    CheckBoxPreference primeCheckPreference;
    CheckBoxPreference primeUnlockPreference;
    CheckBoxPreference primeFeatureCheckBox;
    /** The screen-off options, which need the screen lock permission: HOME (3101) and double tap (3102). */
    CheckBoxPreference homeButtonScreenOffPreference;
    CheckBoxPreference doubleTapScreenOffPreference;
    private final GoogleNowSidebarReceiver googleNowReceiver = new GoogleNowSidebarReceiver(this);
    /** Set while a new unlock pattern is being chosen: its result (1102) then ends the change. */
    private boolean choosingPattern;

    public static void track(String category, String action) {
        Analytics.logEvent(category, action);
    }

    public static void start(Context context) {
        ActivityStarter.start(context, new Intent(context, LauncherSetting.class));
    }

    public static void logEvent(String category, String action) {
        Analytics.logEvent(category, action);
    }

    public static void recordEvent(String category, String action) {
        Analytics.logEvent(category, action);
    }

    public static void trackEvent(String category, String action) {
        Analytics.logEvent(category, action);
    }

    /** Logs a tap on a preference. */
    public static void trackPreferenceClick(Preference preference) {
        // String.valueOf logs "null" for a preference without a key.
        Analytics.logEvent("LauncherSetting", String.valueOf(preference.getKey()));
    }

    /** Logs a preference's new value. */
    public static void trackPreferenceChange(Preference preference, Object newValue) {
        Analytics.logEvent("LauncherSetting", preference.getKey() + "=" + newValue);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadPreferences();
        loadThemePreviews();
        // Registered here and unregistered in onDestroy. The two calls must stay paired.
        registerReceiver(this.googleNowReceiver, new IntentFilter(ACTION_CHANGE_BY_SIDEBAR_GOOGLENOW));
        // Checked once, at creation: a key app installed later shows up only when the screen is
        // created again.
        if (!isPrime(this)) {
            // the store button under the list
            Button store = new Button(this);
            store.setText(R.string.prime_store_button);
            store.setOnClickListener(new PrimeStoreClickListener(this));
            setListFooter(store);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The service is named as "package/class", the form accessibility settings list.
        boolean counting = AccessibilityUtil.isServiceEnabled(this,
                "com.briravia.lollipoplauncher/com.briravia.accessibility.NotificationAccessibilityService");
        // Both boxes show the same state. They are set on every resume, because the user switches
        // the service in system settings.
        this.notificationAccessPreference.setChecked(counting);
        this.notificationServicePreference.setChecked(counting);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.googleNowReceiver);
    }

    /** Shows the preferences with their stored values, and their listeners. */
    private void loadPreferences() {
        // Must come before every findPreference. Each key below must exist in launcher_settings,
        // or the casts and setSummary calls fail.
        addPreferencesFromResource(R.xml.launcher_settings);
        this.iconScalePreference = findPreference("pref_icon_scale");
        this.desktopIconScalePreference = findPreference("pref_desktop_icon_scale");
        this.drawerIconScalePreference = findPreference("pref_drawer_icon_scale");
        this.folderIconScalePreference = findPreference("pref_folder_icon_scale");
        this.iconBgTransparencyPreference = findPreference("pref_iconbg_transparent");
        this.drawerTextSizePreference = findPreference("pref_drawer_text_size");
        this.folderTextSizePreference = findPreference("pref_folder_text_size");
        this.themeAllTextSizePreference = findPreference("pref_theme_all_text_size");
        this.dockLayoutPreference = (DialogPreference) findPreference("pref_dock_icons");
        this.themeBackupPreference = (DialogPreference) findPreference("pref_theme_backup");
        this.horizontalOnlyPreference = findPreference("pref_drawer_transition_effect");
        this.circleIndicatorPreference = (CheckBoxPreference) findPreference("pref_desktop_indicator_circle");
        this.indicatorStylePreference = (ListPreference) findPreference("pref_desktop_indicator_style");
        this.indicatorColorPreference = (IndicatorColorPreference) findPreference("pref_desktop_indicator_color");
        this.themePreviewGallery = (ThemePreviewGallery) findPreference("pref_theme_preview");
        this.googleNowSidebarPreference = (CheckBoxPreference) findPreference("pref_enable_allow_swipe_left");
        this.endlessScrollingPreference = (CheckBoxPreference) findPreference("pref_destop_enable_infinite_scrolling");
        this.notificationAccessPreference = (CheckBoxPreference) findPreference("pref_more_enable_accessibility");
        this.notificationServicePreference = (CheckBoxPreference) findPreference("pref_more_notification_service");
        this.primeCheckPreference = (CheckBoxPreference) findPreference("pref_prime_check");
        this.primeUnlockPreference = (CheckBoxPreference) findPreference("pref_prime_unlock");
        this.primeFeatureCheckBox = (CheckBoxPreference) findPreference("pref_prime_feature");
        this.homeButtonScreenOffPreference = (CheckBoxPreference) findPreference("pref_guesture_home_button_to_turn_off_screen");
        this.doubleTapScreenOffPreference = (CheckBoxPreference) findPreference("pref_guesture_desktop_double_tap_to_turn_off_screen");
        missedCallCountPreference = (CheckBoxPreference) findPreference("pref_more_missed_call_count");
        unreadSmsCountPreference = (CheckBoxPreference) findPreference("pref_more_unread_sms_count");
        unreadGmailCountPreference = (CheckBoxPreference) findPreference("pref_more_unread_gmail_count");
        registerListeners();

        this.iconScalePreference.setSummary(percent(SettingsPreferences.getIconScale(this)));
        this.desktopIconScalePreference.setSummary(percent(SettingsPreferences.getDesktopIconScale(this)));
        this.drawerIconScalePreference.setSummary(percent(SettingsPreferences.getDrawerIconScale(this)));
        this.folderIconScalePreference.setSummary(percent(SettingsPreferences.getFolderIconScale(this)));
        this.iconBgTransparencyPreference.setSummary(
                (255 - SettingsPreferences.getIconBgTransparency(this)) * 100 / 255 + "%");
        this.drawerTextSizePreference.setSummary(percent(SettingsPreferences.getDrawerTextSize(this)));
        this.folderTextSizePreference.setSummary(percent(SettingsPreferences.getFolderTextSize(this)));
        this.themeAllTextSizePreference.setSummary(percent(SettingsPreferences.getThemeAllTextSize(this)));
        String orientation = SettingsPreferences.getDrawerSlideOrientation(this);
        // The orientation must not be null. Only "Horizontal" enables the transition effect.
        this.horizontalOnlyPreference.setEnabled(orientation.equals("Horizontal"));
        findPreference("pref_drawer_slide_orientation").setSummary(
                SortOrderFormatter.format(this, orientation));
        for (String key : new String[]{"pref_desktop_horizontal_margin", "pref_desktop_vertical_margin"}) {
            ListPreference margin = (ListPreference) findPreference(key);
            // getEntry gives the label of the stored value, or null when the value is not one of
            // the entries.
            margin.setSummary(margin.getEntry());
        }

        this.googleNowSidebarPreference.setChecked(SettingsPreferences.isSwipeLeftAllowed(this));
        showGestureSummaries();
        applySidebarChanges(this);
        for (String key : UNREAD_APP_KEYS) {
            // Each unread entry names its stored app, or app_not_chosen when none is stored or it
            // is uninstalled.
            findPreference(key).setSummary(appLabel(this, SettingsPreferences.getActionForKey(this, key),
                    R.string.app_not_chosen));
        }
        ((TwoStatePreference) findPreference("pref_help_to_debug")).setChecked(DebugUtils.isLogging());
        findPreference("pref_version").setSummary(AppUtils.getVersionName(this));
    }

    /** The sidebar everywhere's handle on or off: SwitchService shows it over the apps while it runs. */
    public static void setDragHandleEnabled(Context context, boolean enabled) {
        // commit stores the flag synchronously, before the service is started or stopped.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("drag_handle_enable", enabled).commit();
        Intent service = new Intent().setClassName(context, "com.briravia.sidebar.SwitchService");
        if (enabled) {
            context.startService(service);
        } else {
            context.stopService(service);
        }
    }

    /** Asks for a new unlock pattern from another settings screen; OK opens the pattern screen (result 1102). */
    public static void setupUnlockPattern(Context context) {
        new AlertDialog.Builder(context).setTitle(R.string.lock_pattern_choose_title)
                .setMessage(R.string.lock_pattern_setup_msg)
                .setPositiveButton(android.R.string.ok, new ChooseLockPatternClickListener(context))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /** The launcher style takes effect: it is stored at once, and the home screen loads with it. */
    public static void applyLauncherStyle(Context context, int style) {
        SettingsPreferences.setStringPreference(context, "pref_desktop_editmode_style", String.valueOf(style));
        // Launcher.instance is null while no launcher activity exists. The stored style is then
        // applied when one is created.
        if (Launcher.instance != null) {
            Launcher.instance.refresh();
        }
    }

    /** The one place where the listeners meet their preferences. */
    private void registerListeners() {
        PreferenceScreen root = getPreferenceScreen();
        // Only the nested screens directly under the root get the click listener that sets up
        // their dialog.
        for (int i = 0; i < root.getPreferenceCount(); i++) {
            if (root.getPreference(i) instanceof PreferenceScreen) {
                PreferenceScreen screen = (PreferenceScreen) root.getPreference(i);
                screen.setOnPreferenceClickListener(new PrefScreenClickListener(this, screen));
            }
        }

        onChange("pref_desktop_editmode_style", new LauncherStyleChangeListener(this));
        ListPreference horizontalMargin = (ListPreference) findPreference("pref_desktop_horizontal_margin");
        horizontalMargin.setOnPreferenceChangeListener(new DesktopMarginChangeListener(this, horizontalMargin));
        ListPreference verticalMargin = (ListPreference) findPreference("pref_desktop_vertical_margin");
        verticalMargin.setOnPreferenceChangeListener(new DesktopMarginSummaryListener(this, verticalMargin));
        onChange("pref_desktop_indicator_style", new IndicatorStyleChangeListener(this));
        onClick("pref_desktop_indicator_circle", new IndicatorStyleClickListener(this));
        CheckBoxPreference lockDesktop = (CheckBoxPreference) findPreference("pref_desktop_lock_desktop");
        lockDesktop.setOnPreferenceClickListener(new LockDesktopClickListener(this, lockDesktop));
        onClick("pref_dock_layout", new DockLayoutClickListener(this));
        onClick("pref_widget_layout", new WidgetLayoutClickListener(this));
        onClick("pref_reset_layout", new ResetLayoutClickListener(this));

        onChange("pref_dock_icons", new DockIconsChangeListener(this));

        onChange("pref_drawer_slide_orientation", new DrawerOrientationChangeListener(this));
        onClick("pref_drawer_folder", new DrawerFolderAppsClickListener(this));

        onClick("pref_folder_reset", new FolderResetClickListener(this));
        onClick("pref_folder_sync", new FolderSyncClickListener(this));

        onClick("pref_icon_pack_reset", new IconPackResetClickListener(this));
        onClick("pref_theme_backup", new ThemeBackupClickListener(this));
        onClick("pref_theme_restore", new ThemeRestoreClickListener(this));
        onClick("pref_live_wallpaper", new LiveWallpaperClickListener(this));

        onClick("pref_hide_apps", new HiddenAppsClickListener(this));
        onClick("pref_common_change_unlock_pattern", new ChangeUnlockPatternClickListener(this));

        // Several keys share PrefActionClickListener, which tells them apart by key prefix in
        // handlePreferenceAction.
        onClick("pref_guesture_swipe_up", new PrefActionClickListener(this));
        onClick("pref_guesture_swipe_down", new PrefActionClickListener(this));
        onClick("pref_guesture_pinch_in", new PrefActionClickListener(this));
        onClick("pref_guesture_desktop_double_tap", new PrefActionClickListener(this));
        onClick("pref_guesture_more", new AllGesturesClickListener(this));
        onClick("pref_guesture_home_button_to_turn_off_screen", new HomeButtonScreenOffClickListener(this));
        onClick("pref_guesture_desktop_double_tap_to_turn_off_screen", new DoubleTapScreenOffClickListener(this));
        onClick("pref_guesture_remove_lock_permission", new RemoveLockPermissionClickListener(this));
        onClick("pref_guesture_reset", new GestureResetClickListener(this));

        onClick("pref_sidebar_calculator", new CalculatorPrefClickListener(this));
        onClick("pref_sidebar_camera", new CameraPrefClickListener(this));
        onClick("pref_sidebar_clock", new ClockPrefClickListener(this));
        onClick("pref_sidebar_flashlight", new FlashlightPrefClickListener(this));
        onClick("pref_sidebar_refresh", new SidebarRefreshClickListener(this));
        onClick("pref_sidebar_sync", new SidebarSyncClickListener(this));

        // These keys start with "pref_more_", so handlePreferenceAction opens the app picker (69)
        // for them, not the gesture chooser.
        onClick("pref_more_missed_call_count_string", new PrefActionClickListener(this));
        onClick("pref_more_unread_sms_count_string", new PrefActionClickListener(this));
        onClick("pref_more_unread_gmail_count_string", new PrefActionClickListener(this));
        onClick("pref_more_enable_accessibility", new NotificationAccessClickListener(this));
        onClick("pref_more_notification_service", new NotificationServiceClickListener(this));

        onClick("pref_help", new HelpActivityClickListener(this));
        Preference translate = findPreference("pref_help_to_translate");
        translate.setOnPreferenceClickListener(new TranslateHelpClickListener(this, translate));
        onClick("pref_feedback", new FeedbackEmailClickListener(this));
        onClick("pref_check_update", new CheckUpdateClickListener(this));
        onChange("pref_help_to_debug", new DebugModeChangeListener(this));
        onClick("pref_version", new SettingKeyLogClickListener(this));
        onClick("pref_user_guide_finish", new FinishPreferenceClickListener(this));

        onClick("pref_prime_store", new PrimeClickListener(this));
        onClick("pref_prime_check", new PrimeCheckClickListener(this));
        onClick("pref_prime_unlock", new PrimeUnlockClickListener(this));
        onClick("pref_prime_feature", new PrimeCheckResetClickListener(this));

        onClick("pref_default_launcher", new DefaultLauncherPrefClickListener(this));
        onClick("pref_home_settings", new HomeSettingsClickListener(this));
        onClick("pref_import_launcher", new ImportLauncherClickListener(this));
        onClick("pref_app_info", new AppInfoClickListener(this));
        onClick("pref_system_settings", new SettingsAppPrefClickListener(this));
        onClick("pref_exit_launcher", new ExitLauncherClickListener(this));
        onClick("pref_restart_launcher", new ExitProcessClickListener(this));
    }

    /**
     * findPreference returns null for a key absent from the screen, and this then throws.
     */
    private void onClick(String key, Preference.OnPreferenceClickListener listener) {
        findPreference(key).setOnPreferenceClickListener(listener);
    }

    private void onChange(String key, Preference.OnPreferenceChangeListener listener) {
        findPreference(key).setOnPreferenceChangeListener(listener);
    }

    /** The installed themes' previews reach the theme gallery through the handler (message 0). */
    private void loadThemePreviews() {
        final Context context = getApplicationContext();
        // The previews load off the main thread and reach the gallery one message each, in load
        // order.
        new Thread("ThemePreviewLoader") {
            @Override
            public void run() {
                for (ThemePreview preview : ThemePreview.loadInstalled(context)) {
                    LauncherSetting.this.handler.obtainMessage(0, preview).sendToTarget();
                }
            }
        }.start();
    }

    /**
     * A nested screen has opened in its dialog: its action bar shows the up arrow, which closes
     * the screen.
     */
    public static void setUpPreferenceScreen(PreferenceScreen screen) {
        final Dialog dialog = screen.getDialog();
        // Without an action bar there is no up arrow to show or wire.
        if (dialog == null || dialog.getActionBar() == null) {
            return;
        }
        dialog.getActionBar().setDisplayHomeAsUpEnabled(true);
        // Where the dialog's bar is a Toolbar, its navigation click dismisses the nested screen.
        Toolbar bar = findToolbar(dialog.getWindow().getDecorView());
        if (bar != null) {
            bar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /** The first Toolbar under the view, or null. */
    private static Toolbar findToolbar(View view) {
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        // Depth first, in child order. A view that is not a ViewGroup has no children to search.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Toolbar found = findToolbar(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // The seek dialogs are tried first, so a size row never reaches the default handling.
        if (showSeekDialog(preference)) {
            return true;
        }
        if (preference == this.themePreviewGallery) {
            // more themes, from the store
            this.handler.sendEmptyMessage(1);
            return true;
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    private static String percent(float value) {
        // Rounded to whole percent, so 1.25 shows "125%".
        return Math.round(value * 100) + "%";
    }

    /**
     * The seek-bar dialog of a size: the bar starts at the stored value, its label follows it, and
     * OK stores it. False for a preference that has none.
     */
    private boolean showSeekDialog(Preference preference) {
        View view = getLayoutInflater().inflate(R.layout.seek_dialog, null);
        TextView label = (TextView) view.findViewById(R.id.seek_value);
        SeekBar bar = (SeekBar) view.findViewById(R.id.seek_bar);
        SeekBar.OnSeekBarChangeListener labeler;
        DialogInterface.OnClickListener ok;
        int max = 100;
        int progress;
        // scales run from 50% (0) to 150% (100), text sizes from 0% to 200%, the transparency is 255 less the alpha
        if (preference == this.iconScalePreference) {
            // A scale outside 0.5 to 1.5 gives progress outside 0 to 100, which setProgress
            // clamps.
            progress = Math.round(SettingsPreferences.getIconScale(this) * 100) - 50;
            labeler = new ScaleSeekListener(this, label);
            ok = new ScaleDialogClickListener(this, this, bar);
        } else if (preference == this.desktopIconScalePreference || preference == this.drawerIconScalePreference
                || preference == this.folderIconScalePreference) {
            float scale = preference == this.desktopIconScalePreference ? SettingsPreferences.getDesktopIconScale(this)
                    : preference == this.drawerIconScalePreference ? SettingsPreferences.getDrawerIconScale(this)
                    : SettingsPreferences.getFolderIconScale(this);
            progress = Math.round(scale * 100) - 50;
            labeler = new ScaleSeekListener(this, label);
            ok = new PreferenceSeekDialogListener(this, preference, this, bar);
        } else if (preference == this.iconBgTransparencyPreference) {
            max = 255;
            progress = 255 - SettingsPreferences.getIconBgTransparency(this);
            labeler = new AlphaSeekListener(this, label);
            ok = new TransparencySeekDialogListener(this, this, bar);
        } else if (preference == this.drawerTextSizePreference) {
            max = 200;
            // A text size of 1.0 starts the bar at 100, in the middle of 0 to 200.
            progress = Math.round(SettingsPreferences.getDrawerTextSize(this) * 100);
            labeler = new PercentSeekListener(this, label);
            ok = new DrawerTextSizeDialogListener(this, this, bar);
        } else if (preference == this.folderTextSizePreference) {
            max = 200;
            progress = Math.round(SettingsPreferences.getFolderTextSize(this) * 100);
            labeler = new PercentSeekListener(this, label);
            ok = new FolderTextSizeDialogListener(this, this, bar);
        } else if (preference == this.themeAllTextSizePreference) {
            max = 200;
            progress = Math.round(SettingsPreferences.getThemeAllTextSize(this) * 100);
            labeler = new PercentSeekListener(this, label);
            ok = new ThemeTextSizeDialogListener(this, this, bar);
        } else {
            return false;
        }
        // Must come before setProgress, which clamps to the current maximum (100 by default).
        // Otherwise a transparency of 200 would start at 100.
        bar.setMax(max);
        bar.setProgress(progress);
        // The listener is attached after setProgress, so the start value reaches the label only
        // through the call below.
        bar.setOnSeekBarChangeListener(labeler);
        labeler.onProgressChanged(bar, bar.getProgress(), false);
        new AlertDialog.Builder(this).setTitle(preference.getTitle()).setView(view)
                .setPositiveButton(android.R.string.ok, ok).setNegativeButton(android.R.string.cancel, null).show();
        return true;
    }

    /** Opens the dialog of a dialog preference, as a tap on it would. */
    void showPreferenceDialog(Context context, Preference preference) {
        try {
            // DialogPreference keeps showDialog to itself
            Method showDialog = DialogPreference.class.getDeclaredMethod("showDialog", Bundle.class);
            showDialog.setAccessible(true);
            showDialog.invoke(preference, (Bundle) null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The padding around widgets on the desktop: a list to choose from. */
    void showWidgetLayout(final Context context) {
        final String[] values = getResources().getStringArray(R.array.pref_desktop_widget_padding_values);
        // When the stored padding is not among the values, the first entry is shown as chosen.
        int checked = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(String.valueOf(SettingsPreferences.getWidgetPadding(context)))) {
                checked = i;
            }
        }
        new AlertDialog.Builder(context).setTitle(R.string.pref_widget_layout_title)
                .setSingleChoiceItems(R.array.pref_desktop_widget_padding_entries, checked,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SettingsPreferences.setStringPreference(context, "pref_desktop_widget_padding",
                                        values[which]);
                                // A single tap stores the choice and closes the list.
                                dialog.dismiss();
                            }
                        }).show();
    }

    /** All settings go back to their defaults; the screen shows them (SettingsRefreshRunnable). */
    void resetLayout(Context context) {
        SettingsPreferences.resetToDefaults(context);
        Toast.makeText(context, R.string.layout_reset_done, Toast.LENGTH_SHORT).show();
        // Posted, so the screen is rebuilt after the current click handling has returned.
        this.handler.post(new SettingsRefreshRunnable(this));
    }

    /** The screen shows the stored values again, and the home screen loads with them. */
    static void refreshSettings(LauncherSetting setting) {
        PreferenceScreen root = setting.getPreferenceScreen();
        for (int i = 0; i < root.getPreferenceCount(); i++) {
            // Open nested screens are closed first. They would otherwise go on showing the
            // preferences being replaced.
            if (root.getPreference(i) instanceof PreferenceScreen
                    && ((PreferenceScreen) root.getPreference(i)).getDialog() != null) {
                ((PreferenceScreen) root.getPreference(i)).getDialog().dismiss();
            }
        }
        // addPreferencesFromResource adds to the current screen. Clearing it first keeps every
        // entry from appearing twice.
        setting.setPreferenceScreen(null);
        setting.loadPreferences();
        // Each refresh starts another loader thread, and the gallery receives its previews again.
        setting.loadThemePreviews();
        if (Launcher.instance != null) {
            Launcher.instance.refresh();
        }
    }

    /** The folder settings go back to their defaults. */
    void resetFolders(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        for (String key : new String[]{"pref_max_folder_grid_row_size", "pref_max_folder_grid_column_size",
                "pref_folder_text_size", "pref_folder_icon_scale", "pref_folder_background_color",
                "pref_folder_icon_label_color", "pref_key_folder_preview_style", "pref_key_folder_preview_background",
                "pref_folder_transition_animation"}) {
            editor.remove(key);
        }
        // commit writes synchronously, so refreshSettings reads the defaults.
        editor.commit();
        Toast.makeText(context, R.string.folder_reset_done, Toast.LENGTH_SHORT).show();
        refreshSettings(this);
    }

    /** The home screen's folders show the folder settings now. */
    void syncFolders(Context context) {
        if (Launcher.instance != null) {
            Launcher.instance.refresh();
        }
        Toast.makeText(context, R.string.folder_sync_done, Toast.LENGTH_SHORT).show();
    }

    /** The icons go back to the launcher's own. */
    void resetIconPack(Context context) {
        SettingsPreferences.clearThemeNames(context);
        Toast.makeText(context, R.string.icon_pack_reset_done, Toast.LENGTH_SHORT).show();
    }

    /** The file that the theme backup writes. */
    static File getThemeBackupFile() {
        return new File(StoragePaths.getBasePath(), "theme_backup");
    }

    /** Writes the theme settings (the pref_theme_ keys and the icon size) to the backup file. */
    static void backupTheme(Context context) {
        HashMap<String, Object> theme = new HashMap<String, Object>();
        // The prefix keeps every pref_theme_ key, for example pref_theme_icon_style,
        // pref_theme_galaxy and pref_theme_all_text_size. pref_icon_scale is kept as well.
        for (Map.Entry<String, ?> entry : PreferenceManager.getDefaultSharedPreferences(context).getAll().entrySet()) {
            if (entry.getKey().startsWith("pref_theme_") || entry.getKey().equals("pref_icon_scale")) {
                theme.put(entry.getKey(), entry.getValue());
            }
        }
        File file = getThemeBackupFile();
        // The result of mkdirs is not checked. A folder that cannot be made makes the open below
        // fail.
        file.getParentFile().mkdirs();
        try {
            // The map holds only the value types SharedPreferences stores, and restoreTheme writes
            // each type back with its own put method.
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            try {
                out.writeObject(theme);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The theme settings of the backup file become the stored ones. */
    @SuppressWarnings("unchecked")
    void restoreTheme(Context context) {
        File file = getThemeBackupFile();
        // Without a backup file, nothing is changed.
        if (!file.exists()) {
            Toast.makeText(context, R.string.theme_restore_none, Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, Object> theme;
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                theme = (Map<String, Object>) in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Any failure to read or cast the backup is thrown. No preference has been written at
            // that point.
            throw new IllegalStateException(e);
        }
        // Keys are only written. A theme key missing from the backup keeps its current value.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        for (Map.Entry<String, Object> entry : theme.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(entry.getKey(), (Float) value);
            } else if (value instanceof Set) {
                editor.putStringSet(entry.getKey(), (Set<String>) value);
            } else {
                editor.putString(entry.getKey(), (String) value);
            }
        }
        editor.commit();
        Toast.makeText(context, R.string.theme_restore_done, Toast.LENGTH_SHORT).show();
        refreshSettings(this);
    }

    /** Asks for a new unlock pattern; OK opens the pattern screen (ChooseLockPatternClickListener). */
    void startPatternSetup(Context context) {
        // Set before the dialog shows. Cancel and back clear it, while OK leaves it set until the
        // 1102 result comes back.
        this.choosingPattern = true;
        DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LauncherSetting.this.choosingPattern = false;
            }
        };
        new AlertDialog.Builder(context).setTitle(R.string.lock_pattern_choose_title)
                .setMessage(R.string.lock_pattern_setup_msg)
                .setPositiveButton(android.R.string.ok, new ChooseLockPatternClickListener(context))
                .setNegativeButton(android.R.string.cancel, cancel)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        LauncherSetting.this.choosingPattern = false;
                    }
                }).show();
    }

    /**
     * 34: the apps chosen for a new drawer folder go to the launcher, which makes it. 1102: the
     * stored pattern was drawn, so a new one is asked for; or, while one is chosen, the change ends.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result is handled, and it is expected to carry the chosen apps.
        if (requestCode == 34 && resultCode == RESULT_OK) {
            ArrayList<ComponentName> apps = data.getParcelableArrayListExtra(ChoseAppsActivity.EXTRA_SELECTED_APPS);
            sendBroadcast(new Intent("com.briravia.lollipoplauncher.ACTION_DRAWER_ADD_FOLDER_EVENT")
                    .putParcelableArrayListExtra("intent_key_apps", apps)
                    .putExtra("intent_key_title", getString(R.string.pref_folder_title))
                    .putExtra("extra_refresh_allapps_view", true));
        } else if (requestCode == 1102) {
            // While choosing, any result ends the change. Otherwise only a confirmed old pattern
            // starts choosing a new one.
            if (this.choosingPattern) {
                this.choosingPattern = false;
            } else if (resultCode == RESULT_OK) {
                startPatternSetup(this);
            }
        } else if (requestCode == 3101 || requestCode == 3102) {
            // The result code is not needed: checkScreenOffOption asks whether the permission is
            // now held.
            checkScreenOffOption(requestCode);
        } else if (requestCode == REQUEST_SIDEBAR_APP) {
            // Handled whatever the result, because the summaries are read back from storage.
            applySidebarChanges(this);
        } else if (requestCode == REQUEST_UNREAD_APP && resultCode == RESULT_OK) {
            String key = data.getStringExtra(ChoseNotificationAppActivity.EXTRA_KEY);
            String app = data.getStringExtra(ChoseNotificationAppActivity.EXTRA_VALUE);
            // setActionForKey takes the value before the key.
            SettingsPreferences.setActionForKey(this, app, key);
            findPreference(key).setSummary(appLabel(this, app, R.string.app_not_chosen));
            sendBroadcast(new Intent("com.briravia.lollipoplauncher.ACTION_UPDATE_UNREAD"));
        } else if (requestCode == REQUEST_GESTURE_APP) {
            showGestureSummaries();
        }
    }

    /**
     * The chooser of a gesture's action (R.array.gesture_action_entries), for an entry keyed as in
     * HomeGestures.KEYS on any settings screen (a plain Preference: this is its dialog). The pick
     * is stored under the key; for an app (11) or a shortcut (12) the app is picked next and
     * stored under the key's "_string" or "_shortcut_intent". The entry's summary says the pick.
     */
    public static void handleGesturePreference(final Activity activity, final Preference preference) {
        final String key = preference.getKey();
        new AlertDialog.Builder(activity).setTitle(preference.getTitle())
                .setSingleChoiceItems(R.array.gesture_action_entries, HomeGestures.getAction(activity, key),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The action is stored as the decimal index of the chosen entry.
                                SettingsPreferences.setStringPreference(activity, key, String.valueOf(which));
                                // The summary is set before the app is picked. On this screen,
                                // result 70 refreshes every gesture summary once the pick is
                                // stored.
                                if (which == HomeGestures.ACTION_APP) {
                                    ChoseNotificationAppActivity.launch(activity, SettingsPreferences.getActionForKey(
                                            activity, key + "_string"), key + "_string", REQUEST_GESTURE_APP);
                                } else if (which == HomeGestures.ACTION_SHORTCUT) {
                                    // The shortcut picker gets the bare key, not one with a
                                    // suffix.
                                    ChoseNotificationAppActivity.launchShortcut(activity, key, REQUEST_GESTURE_APP);
                                }
                                preference.setSummary(gestureSummary(activity, key));
                            }
                        }).show();
    }

    /** The gesture's action, with the app it opens. */
    public static String gestureSummary(Context context, String key) {
        int action = HomeGestures.getAction(context, key);
        // The stored action must be a valid index into gesture_action_entries.
        String summary = context.getResources().getStringArray(R.array.gesture_action_entries)[action];
        if (action == HomeGestures.ACTION_APP) {
            summary += ": " + appLabel(context, SettingsPreferences.getActionForKey(context, key + "_string"),
                    R.string.app_not_chosen);
        }
        return summary;
    }

    private void showGestureSummaries() {
        for (String key : HomeGestures.KEYS) {
            // A gesture key may belong to another screen and then be missing here.
            if (findPreference(key) != null) {
                findPreference(key).setSummary(gestureSummary(this, key));
            }
        }
    }

    /** The label of a stored app ("package;class;"), or the text for none when it is not there. */
    static String appLabel(Context context, String app, int none) {
        // String.split drops trailing empty strings, so "pkg;cls;" gives ["pkg", "cls"]. Fewer
        // than two parts means no app.
        String[] parts = app == null ? new String[0] : app.split(";");
        if (parts.length >= 2) {
            try {
                PackageManager pm = context.getPackageManager();
                // An app that is no longer installed throws NameNotFoundException and falls back
                // to the none text.
                return pm.getActivityInfo(new ComponentName(parts[0], parts[1]), 0).loadLabel(pm).toString();
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return context.getString(none);
    }

    /** Gesture entries: the gesture and button screen, which lists them all. */
    static void showAllGestures(LauncherSetting setting) {
        GestureAndButtonsPrefActivity.start(setting);
    }

    /** A gesture entry gets its action chooser, an unread count entry the pick of the app that shows it. */
    static void handlePreferenceAction(LauncherSetting setting, Preference preference) {
        // Unread count keys start with "pref_more_". Every other key is treated as a gesture.
        if (preference.getKey().startsWith("pref_more_")) {
            ChoseNotificationAppActivity.launch(setting, SettingsPreferences.getActionForKey(setting,
                    preference.getKey()), preference.getKey(), REQUEST_UNREAD_APP);
        } else {
            handleGesturePreference(setting, preference);
        }
    }

    /** The gestures go back to their defaults, the screen-off options off. */
    void resetGestures(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        for (String key : HomeGestures.KEYS) {
            // Each gesture loses its action and the app and shortcut stored under its two suffixed
            // keys.
            editor.remove(key).remove(key + "_string").remove(key + "_shortcut_intent");
        }
        editor.commit();
        // The screen-off options are gesture settings too. Turning them off also gives the lock
        // permission back.
        setScreenOffOptionsEnabled(this, false);
        showGestureSummaries();
        Toast.makeText(context, R.string.gestures_reset_done, Toast.LENGTH_SHORT).show();
    }

    /**
     * A screen-off option was ticked: it stays off until the permission to lock the screen is
     * there, asked for first (ScreenOffPermissionClickListener) where it is not.
     */
    static void enableScreenOffOption(final LauncherSetting setting, final int requestCode) {
        if (ScreenOffAdminReceiver.isActive(setting)) {
            // after the listener has unticked it
            setting.handler.post(new Runnable() {
                @Override
                public void run() {
                    // checkScreenOffOption ticks the box only while the permission is still held.
                    setting.checkScreenOffOption(requestCode);
                }
            });
            return;
        }
        new AlertDialog.Builder(setting).setTitle(R.string.screen_off_permission_title)
                .setMessage(R.string.screen_off_permission_msg)
                .setPositiveButton(android.R.string.ok, new ScreenOffPermissionClickListener(setting, requestCode))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /** The screen-off option of the request code goes on, where the user granted the permission. */
    private void checkScreenOffOption(int requestCode) {
        if (ScreenOffAdminReceiver.isActive(this)) {
            (requestCode == 3101 ? this.homeButtonScreenOffPreference : this.doubleTapScreenOffPreference).setChecked(true);
        }
    }

    /** Asks the user for the permission to lock the screen; the answer comes back under the request code. */
    static void requestScreenOffPermission(LauncherSetting setting, Context context, int requestCode) {
        // The answer arrives in onActivityResult under the same code and goes to
        // checkScreenOffOption.
        setting.startActivityForResult(new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
                .putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, ScreenOffAdminReceiver.getComponent(context))
                .putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, context.getString(R.string.screen_off_permission_msg)),
                requestCode);
    }

    /** Both screen-off options are off: the launcher gives the permission back (it may then be uninstalled). */
    void onOptionsUnchecked(Context context) {
        // removeActiveAdmin is called only while the permission is held.
        if (ScreenOffAdminReceiver.isActive(context)) {
            ((DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE))
                    .removeActiveAdmin(ScreenOffAdminReceiver.getComponent(context));
        }
    }

    /** Both screen-off options on or off; off gives the permission back. */
    static void setScreenOffOptionsEnabled(LauncherSetting setting, boolean enabled) {
        // setChecked calls neither the click listeners nor the change listeners, so no permission
        // dialog opens here.
        setting.homeButtonScreenOffPreference.setChecked(enabled);
        setting.doubleTapScreenOffPreference.setChecked(enabled);
        if (!enabled) {
            setting.onOptionsUnchecked(setting);
        }
    }

    /** The sidebar tile's app is picked (and stored by the picker). */
    static void updateSidebarItem(LauncherSetting setting, String currentValue, String key) {
        // The result (68) refreshes the tile summaries, whatever the picker returned.
        ChoseNotificationAppActivity.launch(setting, currentValue, key, REQUEST_SIDEBAR_APP);
    }

    /** The sidebar tiles' entries show the apps they open. */
    void applySidebarChanges(Context context) {
        for (String key : SIDEBAR_KEYS) {
            // A tile with nothing stored shows sidebar_app_default.
            findPreference(key).setSummary(appLabel(context, SettingsPreferences.getStringPreference(context, key),
                    R.string.sidebar_app_default));
        }
    }

    /** The sidebar tiles open the phone's own apps again. */
    void refreshSidebar(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        for (String key : SIDEBAR_KEYS) {
            // Removing the keys puts each tile back on its default app.
            editor.remove(key);
        }
        editor.commit();
        applySidebarChanges(context);
        Toast.makeText(context, R.string.sidebar_reset_done, Toast.LENGTH_SHORT).show();
    }

    /** The sidebar loads its items again. */
    void syncSidebar(Context context) {
        context.sendBroadcast(new Intent("com.briravia.lollipoplauncher.ACTION_KKTOOL_RESET"));
        Toast.makeText(context, R.string.sidebar_sync_done, Toast.LENGTH_SHORT).show();
    }

    /** The system's accessibility settings, where the user turns the notification counting on. */
    void requestNotificationAccess(Context context) {
        ActivityStarter.start(context, new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
    }

    /** Whether the Prime key app is there (and signed as this app is). */
    public static boolean isPrime(Context context) {
        return AppUtils.checkProKey(context, PRIME_KEY_PACKAGE, "com.briravia.lollipoplauncher.PREMIUN_KEY");
    }

    /** Prime unlocks with the key app; without it the box goes off and the store is offered. */
    static boolean verifyPrimeFeature(LauncherSetting setting, CheckBoxPreference box) {
        if (isPrime(setting)) {
            return true;
        }
        // The box is unticked before the store dialog shows.
        box.setChecked(false);
        AppUtils.showPremiumDialog(setting);
        return false;
    }

    /**
     * A Prime preference was turned on: without the key app it goes off again and the store is
     * offered (true: handled). With it, false: the change stands.
     */
    public static boolean handleProPreference(Context context, Preference preference) {
        if (isPrime(context)) {
            return false;
        }
        if (preference instanceof TwoStatePreference) {
            ((TwoStatePreference) preference).setChecked(false);
        }
        AppUtils.showPremiumDialog(context);
        return true;
    }

    /** The Prime feature goes on once the listener has unticked it, where the key app is; else the store is offered. */
    void promptPrimeFeature(Context context, final CheckBoxPreference box) {
        if (!isPrime(context)) {
            AppUtils.showPremiumDialog(context);
            return;
        }
        // Posted, so the tick comes after the click listener has returned.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                box.setChecked(true);
            }
        });
    }

    /** Whether this launcher is the one HOME opens. */
    static boolean isDefaultLauncher(Context context) {
        ResolveInfo home = context.getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), PackageManager.MATCH_DEFAULT_ONLY);
        return home != null && context.getPackageName().equals(home.activityInfo.packageName);
    }

    /**
     * The user picks the home app: while this one is the default, it stops being so and HOME asks;
     * else the system's home app settings open.
     */
    static void chooseDefaultLauncher(Context context) {
        if (isDefaultLauncher(context)) {
            // Only this package's preferred activities are cleared. HOME then opens the chooser,
            // unless another package is set as default.
            context.getPackageManager().clearPackagePreferredActivities(context.getPackageName());
            ActivityStarter.start(context, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        } else {
            ActivityStarter.start(context, new Intent(Settings.ACTION_HOME_SETTINGS));
        }
    }

    /** The system's home app settings. */
    static void openHomeSettings(Context context) {
        ActivityStarter.start(context, new Intent(Settings.ACTION_HOME_SETTINGS));
    }

    /** Offers to make this launcher the default one. */
    void offerDefaultLauncher() {
        new AlertDialog.Builder(this).setTitle(R.string.pref_default_launcher_title)
                .setMessage(R.string.default_launcher_msg)
                .setPositiveButton(android.R.string.ok, new DefaultLauncherClickListener(this))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /** The other launchers installed, to import from (ImportLauncherItemClickListener). */
    void showImportLaunchers() {
        PackageManager pm = getPackageManager();
        ArrayList<AppListItem> launchers = new ArrayList<AppListItem>();
        for (ResolveInfo info : pm.queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0)) {
            // This launcher is left out, so the list holds only other launchers.
            if (!info.activityInfo.packageName.equals(getPackageName())) {
                launchers.add(new AppListItem(info.loadLabel(pm).toString(), info.activityInfo.packageName));
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<AppListItem>(this, android.R.layout.simple_list_item_1, launchers));
        list.setOnItemClickListener(new ImportLauncherItemClickListener(true, launchers));
        new AlertDialog.Builder(this).setTitle(R.string.pref_import_launcher_title).setView(list)
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /** The home screen loads again with what was changed here. */
    @Override
    protected void onPause() {
        super.onPause();
        // This also runs whenever a picker, a dialog activity or the system settings open over
        // this screen.
        if (Launcher.instance != null) {
            Launcher.instance.refresh();
        }
    }
}
