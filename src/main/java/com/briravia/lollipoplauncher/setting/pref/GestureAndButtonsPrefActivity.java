package com.briravia.lollipoplauncher.setting.pref;

import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.briravia.lollipoplauncher.LauncherSetting;
import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.ScreenOffAdminReceiver;

/**
 * The gesture and button settings (R.xml.gesture_prefs): the action of each gesture (chosen in
 * LauncherSetting's action chooser), the two screen-off options, which need the permission to lock
 * the screen (requests 3101 and 3102), the other gesture switches, and the reset to the defaults.
 */
public class GestureAndButtonsPrefActivity extends PreferenceActivity {
    /** The gesture keys, in the order of the screen. */
    private static final String[] GESTURE_KEYS = {"pref_guesture_swipe_up", "pref_guesture_swipe_down",
            "pref_guesture_pinch_in", "pref_guesture_pinch_out", "pref_guesture_desktop_double_tap",
            "pref_guesture_long_press_menu_button", "pref_guesture_two_fingers_up", "pref_guesture_two_fingers_down",
            "pref_guesture_two_fingers_rotate_ccw", "pref_guesture_two_fingers_rotate_cw"};
    /** The switches of the screen, which the reset turns back to their defaults too. */
    private static final String[] SWITCH_KEYS = {"pref_guesture_home_button_to_turn_off_screen",
            "pref_guesture_desktop_double_tap_to_turn_off_screen", "pref_guesture_desktop_double_tap_to_turn_on_screen",
            "pref_guesture_drawer_enable_swipe_down_to_search", "pref_guesture_enable_reachability_gesture"};

    /** HOME turns the screen off (request 3101). */
    CheckBoxPreference homeButtonScreenOffPreference;
    /** A double tap turns the screen off (request 3102). */
    CheckBoxPreference doubleTapScreenOffPreference;
    private Preference resetPreference;
    private final Handler handler = new Handler();

    public static void start(Context context) {
        context.startActivity(new Intent(context, GestureAndButtonsPrefActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.pref_gestures_title);
        // Loading is kept separate so that the reset can rebuild the screen the same way.
        loadPreferences();
    }

    private void loadPreferences() {
        addPreferencesFromResource(R.xml.gesture_prefs);
        for (String key : GESTURE_KEYS) {
            // Every GESTURE_KEYS entry must exist in R.xml.gesture_prefs. Otherwise findPreference
            // returns null and this line throws.
            findPreference(key).setOnPreferenceClickListener(new GestureClickListener(this));
        }
        showGestureSummaries();
        // SWITCH_KEYS[0] and [1] are the two screen-off options. Reordering SWITCH_KEYS changes
        // which box these fields hold.
        this.homeButtonScreenOffPreference = (CheckBoxPreference) findPreference(SWITCH_KEYS[0]);
        this.homeButtonScreenOffPreference.setOnPreferenceClickListener(new GestureHomeButtonScreenOffClickListener(this));
        this.doubleTapScreenOffPreference = (CheckBoxPreference) findPreference(SWITCH_KEYS[1]);
        this.doubleTapScreenOffPreference.setOnPreferenceClickListener(new GestureDoubleTapScreenOffClickListener(this));
        // This is held only to recognise the reset click in onPreferenceTreeClick.
        this.resetPreference = findPreference("pref_guesture_reset");
    }

    private void showGestureSummaries() {
        for (String key : GESTURE_KEYS) {
            findPreference(key).setSummary(LauncherSetting.gestureSummary(this, key));
        }
    }

    /**
     * A screen-off option was ticked (the listener unticks it): it goes on once the permission to
     * lock the screen is there, asked for first where it is not.
     */
    void cancelToggle(final int requestCode) {
        // With the permission already active, the option goes on through the result path, as if
        // the permission had just been granted.
        if (ScreenOffAdminReceiver.isActive(this)) {
            // after the listener has unticked it
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    // A null intent is fine here, because requests 3101 and 3102 never read data.
                    onActivityResult(requestCode, RESULT_OK, null);
                }
            });
            return;
        }
        // OK asks for the permission through GestureDialogClickListener. Cancel leaves the option
        // off.
        new AlertDialog.Builder(this).setTitle(R.string.screen_off_permission_title)
                .setMessage(R.string.screen_off_permission_msg)
                .setPositiveButton(android.R.string.ok, new GestureDialogClickListener(this, requestCode))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /** Asks the user for the permission to lock the screen; the answer comes back under the request code. */
    void startToggleRequest(GestureAndButtonsPrefActivity activity, int requestCode) {
        activity.startActivityForResult(new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
                .putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, ScreenOffAdminReceiver.getComponent(activity))
                .putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, activity.getString(R.string.screen_off_permission_msg)),
                requestCode);
    }

    /** Both screen-off options are off: the user may give the permission back. */
    void promptRemoveLockPermission(final GestureAndButtonsPrefActivity activity) {
        // There is nothing to give back when the permission is not active.
        if (!ScreenOffAdminReceiver.isActive(activity)) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle(R.string.pref_guesture_remove_lock_permission_title)
                .setMessage(R.string.pref_guesture_remove_lock_permission_summary)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE))
                                .removeActiveAdmin(ScreenOffAdminReceiver.getComponent(activity));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /** The gestures and the switches go back to their defaults, and the screen shows them. */
    void resetGestures() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        for (String key : GESTURE_KEYS) {
            // A gesture's action spans three keys: the key itself, key + "_string" and key +
            // "_shortcut_intent". All three go, so no stale part remains.
            editor.remove(key).remove(key + "_string").remove(key + "_shortcut_intent");
        }
        for (String key : SWITCH_KEYS) {
            editor.remove(key);
        }
        // commit writes synchronously, so loadPreferences below already reads the defaults.
        editor.commit();
        // The old preference objects would keep showing the old values, so the screen is rebuilt
        // from the resource.
        getPreferenceScreen().removeAll();
        loadPreferences();
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        if (preference == this.resetPreference) {
            // The reset is posted rather than run at once, so the screen is not rebuilt while the
            // click is still being handled. Returning true ends the click here.
            this.handler.post(new GestureResetRunnable(this));
            return true;
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    /**
     * 3101, 3102: the screen-off option goes on where the user granted the permission. Else an app
     * or a shortcut was picked for a gesture: its summary names it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3101 || requestCode == 3102) {
            // The permission is checked again, so a refused request leaves the option off.
            if (ScreenOffAdminReceiver.isActive(this)) {
                (requestCode == 3101 ? this.homeButtonScreenOffPreference : this.doubleTapScreenOffPreference).setChecked(true);
            }
        } else {
            // Every other result refreshes all summaries, whatever its request code or result
            // code.
            showGestureSummaries();
        }
    }
}
