package com.briravia.lollipoplauncher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.DialogPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toolbar;
import android.widget.Toast;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.lollipoplauncher.theme.ThemePreview;
import com.briravia.lollipoplauncher.util.Analytics;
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
 * dock, the drawer, the folders, the theme, and the hidden apps with their lock. The preferences
 * store their values where SettingsPreferences reads them; the home screen loads again with them
 * when this screen goes to the background. The sizes open seek-bar dialogs (onPreferenceTreeClick).
 */
public class LauncherSetting extends PreferenceActivity {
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
    }

    /** Shows the preferences with their stored values, and their listeners. */
    private void loadPreferences() {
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
        this.horizontalOnlyPreference.setEnabled(orientation.equals("Horizontal"));
        findPreference("pref_drawer_slide_orientation").setSummary(
                SortOrderFormatter.format(this, orientation));
        for (String key : new String[]{"pref_desktop_horizontal_margin", "pref_desktop_vertical_margin"}) {
            ListPreference margin = (ListPreference) findPreference(key);
            margin.setSummary(margin.getEntry());
        }
    }

    /** The launcher style takes effect: it is stored at once, and the home screen loads with it. */
    static void applyLauncherStyle(Context context, int style) {
        SettingsPreferences.setStringPreference(context, "pref_desktop_editmode_style", String.valueOf(style));
        if (Launcher.instance != null) {
            Launcher.instance.refresh();
        }
    }

    /** The one place where the listeners meet their preferences. */
    private void registerListeners() {
        PreferenceScreen root = getPreferenceScreen();
        int screens = 0;
        for (int i = 0; i < root.getPreferenceCount(); i++) {
            if (root.getPreference(i) instanceof PreferenceScreen) {
                PreferenceScreen screen = (PreferenceScreen) root.getPreference(i);
                screen.setOnPreferenceClickListener(newScreenListener(screens++, screen));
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
        lockDesktop.setOnPreferenceClickListener(new CheckBoxResetListener(this, lockDesktop));
        onClick("pref_dock_layout", new DockLayoutClickListener(this));
        onClick("pref_widget_layout", new WidgetLayoutClickListener(this));
        onClick("pref_reset_layout", new ResetLayoutClickListener(this));

        onChange("pref_dock_icons", new IconSizeChangeListener(this));

        onChange("pref_drawer_slide_orientation", new HorizontalLayoutChangeListener(this));
        onClick("pref_drawer_folder", new DrawerFolderAppsClickListener(this));

        onClick("pref_folder_reset", new FolderResetClickListener(this));
        onClick("pref_folder_sync", new FolderSyncClickListener(this));

        onClick("pref_icon_pack_reset", new IconPackResetClickListener(this));
        onClick("pref_theme_backup", new ThemeBackupClickListener(this));
        onClick("pref_theme_restore", new ThemeRestoreClickListener(this));
        onClick("pref_live_wallpaper", new LiveWallpaperClickListener(this));

        onClick("pref_hide_apps", new HiddenAppsClickListener(this));
        onClick("pref_common_change_unlock_pattern", new PatternLockClickListener(this));
    }

    private void onClick(String key, Preference.OnPreferenceClickListener listener) {
        findPreference(key).setOnPreferenceClickListener(listener);
    }

    private void onChange(String key, Preference.OnPreferenceChangeListener listener) {
        findPreference(key).setOnPreferenceChangeListener(listener);
    }

    /** The listener of the root's nested screen of that index, in the order of the XML. */
    private Preference.OnPreferenceClickListener newScreenListener(int index, PreferenceScreen screen) {
        switch (index) {
            case 0:
                return new PrefScreenClickListener(this, screen);
            case 1:
                return new PrefScreenAltClickListener(this, screen);
            case 2:
                return new PrefScreenThirdClickListener(this, screen);
            case 3:
                return new PrefScreenFourthClickListener(this, screen);
            case 4:
                return new PrefScreenFifthClickListener(this, screen);
            case 5:
                return new PrefScreenSixthClickListener(this, screen);
            case 6:
                return new PrefScreenSeventhClickListener(this, screen);
            case 7:
                return new PrefScreenEighthClickListener(this, screen);
            case 8:
                return new PrefScreenNinthClickListener(this, screen);
            case 9:
                return new PrefScreenTenthClickListener(this, screen);
            case 10:
                return new PrefScreenEleventhClickListener(this, screen);
            default:
                return new PrefScreenTwelfthClickListener(this, screen);
        }
    }

    /** The installed themes' previews reach the theme gallery through the handler (message 0). */
    private void loadThemePreviews() {
        final Context context = getApplicationContext();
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
        if (dialog == null || dialog.getActionBar() == null) {
            return;
        }
        dialog.getActionBar().setDisplayHomeAsUpEnabled(true);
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
            progress = Math.round(SettingsPreferences.getIconScale(this) * 100) - 50;
            labeler = new ScaleSeekListener(this, label);
            ok = new ScaleDialogClickListener(this, this, bar);
        } else if (preference == this.desktopIconScalePreference || preference == this.drawerIconScalePreference
                || preference == this.folderIconScalePreference) {
            float scale = preference == this.desktopIconScalePreference ? SettingsPreferences.getDesktopIconScale(this)
                    : preference == this.drawerIconScalePreference ? SettingsPreferences.getDrawerIconScale(this)
                    : SettingsPreferences.getFolderIconScale(this);
            progress = Math.round(scale * 100) - 50;
            labeler = new LevelSeekListener(this, label);
            ok = new PreferenceSeekDialogListener(this, preference, this, bar);
        } else if (preference == this.iconBgTransparencyPreference) {
            max = 255;
            progress = 255 - SettingsPreferences.getIconBgTransparency(this);
            labeler = new AlphaSeekListener(this, label);
            ok = new TransparencySeekDialogListener(this, this, bar);
        } else if (preference == this.drawerTextSizePreference) {
            max = 200;
            progress = Math.round(SettingsPreferences.getDrawerTextSize(this) * 100);
            labeler = new PercentSeekListener(this, label);
            ok = new DensitySeekDialogListener(this, this, bar);
        } else if (preference == this.folderTextSizePreference) {
            max = 200;
            progress = Math.round(SettingsPreferences.getFolderTextSize(this) * 100);
            labeler = new RawValueSeekListener(this, label);
            ok = new FontSeekDialogListener(this, this, bar);
        } else if (preference == this.themeAllTextSizePreference) {
            max = 200;
            progress = Math.round(SettingsPreferences.getThemeAllTextSize(this) * 100);
            labeler = new ValueSeekListener(this, label);
            ok = new GridSeekDialogListener(this, this, bar);
        } else {
            return false;
        }
        bar.setMax(max);
        bar.setProgress(progress);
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
                                dialog.dismiss();
                            }
                        }).show();
    }

    /** All settings go back to their defaults; the screen shows them (SettingsRefreshRunnable). */
    void resetLayout(Context context) {
        SettingsPreferences.resetToDefaults(context);
        Toast.makeText(context, R.string.layout_reset_done, Toast.LENGTH_SHORT).show();
        this.handler.post(new SettingsRefreshRunnable(this));
    }

    /** The screen shows the stored values again, and the home screen loads with them. */
    static void refreshSettings(LauncherSetting setting) {
        PreferenceScreen root = setting.getPreferenceScreen();
        for (int i = 0; i < root.getPreferenceCount(); i++) {
            if (root.getPreference(i) instanceof PreferenceScreen
                    && ((PreferenceScreen) root.getPreference(i)).getDialog() != null) {
                ((PreferenceScreen) root.getPreference(i)).getDialog().dismiss();
            }
        }
        setting.setPreferenceScreen(null);
        setting.loadPreferences();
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
        for (Map.Entry<String, ?> entry : PreferenceManager.getDefaultSharedPreferences(context).getAll().entrySet()) {
            if (entry.getKey().startsWith("pref_theme_") || entry.getKey().equals("pref_icon_scale")) {
                theme.put(entry.getKey(), entry.getValue());
            }
        }
        File file = getThemeBackupFile();
        file.getParentFile().mkdirs();
        try {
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
            throw new IllegalStateException(e);
        }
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

    /** Asks for a new unlock pattern; OK opens the pattern screen (LockPatternClickListener). */
    void startPatternSetup(Context context) {
        this.choosingPattern = true;
        DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LauncherSetting.this.choosingPattern = false;
            }
        };
        new AlertDialog.Builder(context).setTitle(R.string.lock_pattern_choose_title)
                .setMessage(R.string.lock_pattern_setup_msg)
                .setPositiveButton(android.R.string.ok, new LockPatternClickListener(context))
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
        if (requestCode == 34 && resultCode == RESULT_OK) {
            ArrayList<ComponentName> apps = data.getParcelableArrayListExtra(ChoseAppsActivity.EXTRA_SELECTED_APPS);
            sendBroadcast(new Intent("com.briravia.lollipoplauncher.ACTION_DRAWER_ADD_FOLDER_EVENT")
                    .putParcelableArrayListExtra("intent_key_apps", apps)
                    .putExtra("intent_key_title", getString(R.string.pref_folder_title))
                    .putExtra("extra_refresh_allapps_view", true));
        } else if (requestCode == 1102) {
            if (this.choosingPattern) {
                this.choosingPattern = false;
            } else if (resultCode == RESULT_OK) {
                startPatternSetup(this);
            }
        }
    }

    /** The home screen loads again with what was changed here. */
    @Override
    protected void onPause() {
        super.onPause();
        if (Launcher.instance != null) {
            Launcher.instance.refresh();
        }
    }
}
