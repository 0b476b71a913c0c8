/*
 * Opens a seek-bar dialog for the app icon scale when its preference is tapped. It reads the
 * stored fraction, shows it as a percent and positions the seek bar to match. The label goes to
 * IconScaleSeekBarListener for live updates, and the seek bar goes to IconScaleConfirmListener,
 * which stores the new value on confirm. Cancel has no listener, so it leaves the stored scale
 * unchanged.
 */
package com.briravia.lollipoplauncher.theme;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.briravia.lollipoplauncher.R;

final class IconScaleClickListener implements android.preference.Preference.OnPreferenceClickListener {

	IconScaleClickListener(ColorThemeConfigActivity activity, Preference preference) {
        super();
        this.activity = activity;
        this.preference = preference;
    }

	@Override
	public final boolean onPreferenceClick(Preference preference) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.preference_seekbar_drawericonsize, null);
        SeekBar seekBar = (SeekBar)view.findViewById(R.id.drawerIconSizeseekBar);
        TextView textView = (TextView)view.findViewById(R.id.drawerIconSizetextView);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
        // Reads the stored value fresh on each tap rather than the activity's snapshot, so a
        // confirmed change shows the next time the dialog opens.
        int value = (int)(100F * sharedPref.getFloat("pref_color_app_icon_scale", 0.85F));
        textView.setText((new StringBuilder(String.valueOf(value))).append("%").toString());
        // Inverse of the progress / 2 + 60 mapping used by both listeners. For example, 85% gives
        // progress (85 - 60) * 2 = 50, and 60% gives progress 0.
        seekBar.setProgress((value - 60) * 2);
        seekBar.setOnSeekBarChangeListener(new IconScaleSeekBarListener(this, textView));
        // The summary updated on confirm is the preference passed to the constructor, not the one
        // handed to this method.
        builder.setTitle(R.string.pref_icon_scale_title).setView(view).setPositiveButton(R.string.confirm, new IconScaleConfirmListener(this, sharedPref, seekBar, this.preference)).setNegativeButton(R.string.cancel, null).create();
        builder.show();
		return true;
	}

	final ColorThemeConfigActivity activity;
	private final Preference preference;
}
