/*
 * Preference screen for the color theme. It loads the color_theme_config preferences, adds an
 * OK/Cancel footer and snapshots seven color theme values from the default shared preferences when
 * created. Edits made on the screen are stored at once by the preference framework, and
 * onSharedPreferenceChanged sets prefChanged when any of those seven keys changes. Cancel and Back
 * call restoreSettings to write the snapshot back. OK, in OkButtonListener, broadcasts the change
 * and may record the color theme as the active theme.
 */
package com.briravia.lollipoplauncher.theme;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;

import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.lollipoplauncher.util.Analytics;

public class ColorThemeConfigActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	public ColorThemeConfigActivity() {
		premium = false;
	}

	/**
	 * Starts the screen from any context; the caller gets no result back.
	 */
	public static void launch(Context context) {
		context.startActivity(new Intent(context, ColorThemeConfigActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.color_theme_config);
		footerView = getLayoutInflater().inflate(R.layout.buttom_ok_cancel_panel, null);
		setListFooter(footerView);
		footerView.findViewById(R.id.button_ok).setOnClickListener(new OkButtonListener(this));
		footerView.findViewById(R.id.button_cancel).setOnClickListener(new CancelButtonListener(this));
		SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// These defaults become the snapshot whenever a key was never stored. The 0.85 scale
		// default matches the one IconScaleClickListener uses.
		randomColor = defaultSharedPreferences.getBoolean("pref_color_theme_color_random", false);
		themeColor = defaultSharedPreferences.getInt("pref_color_theme_color", -1);
		belowTheme = defaultSharedPreferences.getString("pref_color_theme_below", "none");
		maskTheme = defaultSharedPreferences.getString("pref_color_theme_mask", "none");
		uponTheme = defaultSharedPreferences.getString("pref_color_theme_upon", "none");
		filterValue = defaultSharedPreferences.getString("pref_color_theme_filter", "0");
		iconScale = defaultSharedPreferences.getFloat("pref_color_app_icon_scale", 0.85F);
		// premium keeps what isThemePackageNameColored returned; when true, the theme color flag
		// is cleared before the screen is used.
		premium = SettingsPreferences.isThemePackageNameColored(this);
		if (premium) {
			SettingsPreferences.clearThemeColorFlag(this);
		}
		Preference randomPreference = findPreference("pref_color_theme_color_random");
		Preference colorPreference = findPreference("pref_color_theme_color");
		// The color entry starts disabled while random color is checked, and
		// ThemeRandomClickListener keeps it in step on each tap.
		colorPreference.setEnabled(!((CheckBoxPreference) randomPreference).isChecked());
		randomPreference.setOnPreferenceClickListener(new ThemeRandomClickListener(this, colorPreference));
		Preference iconScalePreference = findPreference("pref_color_app_icon_scale");
		if (iconScalePreference != null) {
			// The scale is stored as a fraction and shown as a whole percent: 0.85 gives (int)
			// 85.0, which is 85 and displays as "85%".
			int percent = (int) (100F * iconScale);
			iconScalePreference.setSummary((new StringBuilder(String.valueOf(percent))).append("%").toString());
			iconScalePreference.setOnPreferenceClickListener(new IconScaleClickListener(this, iconScalePreference));
		}
		// From here on, any write to one of the watched keys sets prefChanged.
		PreferenceManager.getDefaultSharedPreferences(this).
		registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Analytics.startSession(this);
        Analytics.logEvent("ColorThemeConfigActivity","ColorThemeConfigActivity onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Analytics.endSession(this);
	}

	@Override
	public void onBackPressed() {
		// Back behaves like Cancel: the snapshot is restored before the activity closes.
		restoreSettings();
		finish();
		super.onBackPressed();
	}

	// Writes back the values read in onCreate, discarding the changes made on this screen.
	final void restoreSettings() {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putBoolean("pref_color_theme_color_random", randomColor);
		editor.putInt("pref_color_theme_color", themeColor);
		editor.putString("pref_color_theme_below", belowTheme);
		editor.putString("pref_color_theme_mask", maskTheme);
		editor.putString("pref_color_theme_upon", uponTheme);
		editor.putString("pref_color_theme_filter", filterValue);
		editor.putFloat("pref_color_app_icon_scale", iconScale);
		// commit writes synchronously, so the restored values are stored before the caller
		// finishes the activity.
		editor.commit();
	}

    /**
     * Keeps red, green and blue and scales only alpha by 0.95, truncated. Alpha 255 becomes 242
     * (from 242.25), and 0 stays 0.
     */
    public static int dimColor(int color) {
        return Color.argb((int) (Color.alpha(color) * 0.95), Color.red(color), Color.green(color), Color.blue(color));
    }

    @Override
    public void onSharedPreferenceChanged(android.content.SharedPreferences sharedPreferences, String key) {
        // Every watched key only sets prefChanged, and the below-theme key also logs its new
        // value. Other keys are ignored, and nothing here resets the flag to false.
        if (key.equals("pref_color_theme_below")) {
            prefChanged = true;
            Analytics.logEvent("ColorThemeConfigActivity",sharedPreferences.getString(key, ""));
        } else if (key.equals("pref_color_theme_color")) {
            prefChanged = true;
        } else if (key.equals(SETTINGS_PREFERENCES_COLOR_THEME_RANDOM)) {
            prefChanged = true;
        } else if (key.equals("pref_color_theme_mask")) {
            prefChanged = true;
        } else if (key.equals("pref_color_theme_upon")) {
            prefChanged = true;
        } else if (key.equals("pref_color_theme_filter")) {
            prefChanged = true;
        } else if (key.equals("pref_color_app_icon_scale")) {
        	prefChanged = true;
        }
    }

    private boolean randomColor;
    private int themeColor;
    private String belowTheme;
    private String maskTheme;
    private String uponTheme;
    private String filterValue;
    private float iconScale;
    private View footerView;
    public static final int[] presetColors = new int[] { 
            -16738680, -11110404, -6543440, -1499549, -14312668, -26624, -5317, -10011977, -10453621, -16537100
        };
    private static final String SETTINGS_PREFERENCES_COLOR_THEME_RANDOM = "pref_color_theme_color_random";
    /**
     * Read by OkButtonListener to decide whether the broadcast reports a change and whether the
     * color theme is recorded.
     */
    boolean prefChanged;
    /**
     * Also lets OK record the color theme when nothing was edited.
     */
    boolean premium;
    
}
