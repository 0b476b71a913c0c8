/*
 * Activity that asks the user to confirm applying an icon theme named by intent extras. It reads
 * the package, display name and style from the launching intent, and falls back to the package's
 * application label when no name is given. It then shows a confirm/cancel dialog whose buttons go
 * to ThemeApplyConfirmListener and ThemeApplyCancelListener. scheduleRestart posts a
 * RestartRunnable only when a package was given, and applyThemeWallpaper sets the wallpaper from
 * the theme package's resources. Destroying the activity kills the whole process.
 */
package com.briravia.lollipoplauncher.theme;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;

import com.briravia.lollipoplauncher.LauncherApplication;
import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.util.AppUtils;

public class IconThemeApplyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			pkgName = intent.getStringExtra("com.briravia.lollipoplauncher.theme.EXTRA_PKG");
			// Must follow the pkgName read, because getThemeName uses it for the label fallback.
			themeName = getThemeName(intent);
			styleName = intent.getStringExtra("com.briravia.lollipoplauncher.theme.EXTRA_STYLE");
		}
		dialogBuilder = new android.app.AlertDialog.Builder(this);
		dialogBuilder.setTitle(R.string.icon_theme_apply_dialog_title);
		// With no intent, themeName stays null and is formatted into the message as such.
		dialogBuilder.setMessage(getString(R.string.icon_theme_apply_dialog_msg, themeName));
		dialogBuilder.setNegativeButton(R.string.cancel, new ThemeApplyCancelListener(this));
		dialogBuilder.setPositiveButton(R.string.confirm, new ThemeApplyConfirmListener(this));
		dialogBuilder.show();
	}

	private String getThemeName(Intent intent) {
		String themeName = intent.getStringExtra("com.briravia.lollipoplauncher.theme.EXTRA_NAME");
		if (themeName == null && pkgName != null) {
			PackageManager packageManager = getPackageManager();
			try {
				ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
				themeName = packageManager.getApplicationLabel(applicationInfo).toString();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			} 
		}
		// Returns an empty string rather than null when there is neither an extra nor an installed
		// package to take a label from.
		return themeName == null ? "" : themeName;
	}

	final protected void scheduleRestart() {
		// The runnable is posted to a Handler on the calling thread's looper, so it runs after the
		// current click handling returns.
		if (pkgName != null) {
			(new Handler()).post(new RestartRunnable(this));
		}
	}

	// Applies the drawable named by the theme package's "theme_wallpaper" string as wallpaper.
	static void applyThemeWallpaper(IconThemeApplyActivity activity, String packageName) {
		try {
			// Any failure, including a missing package, is logged and the wallpaper is left unchanged.
			Resources resources = activity.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY).getResources();
			int nameId = resources.getIdentifier("theme_wallpaper", "string", packageName);
			// getIdentifier returns 0 for a missing name, so a theme without the string or the
			// drawable leaves the wallpaper untouched.
			if (nameId > 0) {
				int drawableId = resources.getIdentifier(resources.getString(nameId), "drawable", packageName);
				if (drawableId > 0) {
					AppUtils.setWallpaper(LauncherApplication.getInstance(), resources, drawableId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Killing the app's own process drops all of its in-memory state together with this
		// activity.
		android.os.Process.killProcess(android.os.Process.myPid());
		super.onDestroy();
	}

	String themeName;
	String pkgName;
	AlertDialog.Builder dialogBuilder;
	private String styleName;
}
