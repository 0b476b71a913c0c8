package com.briravia.lollipoplauncher;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.widget.Toast;

/**
 * Asks whether to back up the theme settings; OK writes the backup file. A tap on the row opens
 * the dialog through the click listener that the settings screen gives it, not by itself.
 */
public class ThemeBackupPreference extends DialogPreference {

    public ThemeBackupPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Overridden empty because DialogPreference would otherwise open the dialog on every tap, on
     * top of the listener's.
     */
    @Override
    protected void onClick() {
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // Only OK backs up. Cancel and dismissal do nothing.
        if (positiveResult) {
            LauncherSetting.backupTheme(getContext());
            Toast.makeText(getContext(), R.string.theme_backup_done, Toast.LENGTH_SHORT).show();
        }
    }
}
