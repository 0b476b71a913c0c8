/*
 * Hosts the store's tab screen. onCreate initialises the store config, shows the layout and starts
 * an AppPicksLoadTask, which onDestroy cancels. setupTabIcons sizes the theme, lock, wallpaper and
 * apps tab icons by the ratio of the normal to the large launcher icon size. When no new picks
 * exist, it registers appPicksReceiver for the "is new" broadcast; otherwise applyAppsTabIcon
 * builds the apps icon at once. The options menu holds one Google Play item, shown at menu
 * creation only while currentTab is "APPS", which opens the Play Store or shows a toast.
 */
package com.briravia.lollipoplauncher.theme.store;

import android.app.ActionBar;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.briravia.lollipoplauncher.BitmapStateDrawable;
import com.briravia.lollipoplauncher.BitmapUtils;
import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.theme.store.config.AppPicksConfigService;
import com.briravia.lollipoplauncher.theme.store.config.StoreConfigHelper;
import com.briravia.lollipoplauncher.util.Analytics;
import com.briravia.lollipoplauncher.util.AppUtils;

public class KKStoreTabHostActivity extends TabActivity {
    /**
     * Captured in onCreateOptionsMenu and null until then; updateMenu does nothing while it is
     * null.
     */
    private Menu menu;
	TabHost tabHost;
	ActionBar actionBar;
	RadioGroup tabGroup;
    private AppPicksLoadTask loadTask;

	/**
	 * Name of the selected tab; the Google Play item is added at menu creation only when it equals
	 * "APPS".
	 */
	String currentTab;
	
	/**
	 * Ratio app_icon_size / app_icon_size_large, set by setupTabIcons and reused by
	 * applyAppsTabIcon, and 0 until setupTabIcons runs. Example: 48 and 64 give 0.75, so an icon
	 * 64 pixels wide is bounded to 48.
	 */
	float iconScale;
	
	RadioButton appsTab;
	
	/**
	 * Registered only in setupTabIcons' no-new-picks branch, so in other cases onDestroy
	 * unregisters a receiver that was never registered and swallows the resulting exception.
	 */
	BroadcastReceiver appPicksReceiver = new AppPicksNewReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        StoreConfigHelper.init(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_main_activity);
        // The reference is kept so onDestroy can cancel the task.
        loadTask = new AppPicksLoadTask(this);
        loadTask.execute();
	}

	final void updateMenu(boolean show) {
		if (menu != null) {
			// Clearing first means repeated calls never add a second item; show=false leaves the
			// menu empty.
			menu.clear();
			if (show) {
				MenuItem menuItem = menu.add(getString(R.string.menu_google_play));
				menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				menuItem.setIcon(R.drawable.pick_google_play);
			}
		}
	}

	// Scales the tab icons to the launcher icon size and sets up the apps tab.
	static void setupTabIcons(KKStoreTabHostActivity activity) {
		Resources resources = activity.getResources();
		activity.iconScale = resources.getDimension(R.dimen.app_icon_size)
				/ resources.getDimension(R.dimen.app_icon_size_large);

		Drawable themeIcon = resources.getDrawable(R.drawable.play_theme_tab_selector);
		// setCompoundDrawables draws with the bounds already on the drawable, so each icon is
		// bounded first: minimum size times iconScale, truncated to int.
		themeIcon.setBounds(0, 0, (int) (themeIcon.getMinimumWidth() * activity.iconScale),
				(int) (themeIcon.getMinimumHeight() * activity.iconScale));
		((RadioButton) activity.findViewById(R.id.theme_tab)).setCompoundDrawables(null, themeIcon, null, null);

		Drawable lockIcon = resources.getDrawable(R.drawable.play_lock_tab_selector);
		lockIcon.setBounds(0, 0, (int) (lockIcon.getMinimumWidth() * activity.iconScale),
				(int) (lockIcon.getMinimumHeight() * activity.iconScale));
		((RadioButton) activity.findViewById(R.id.lock_tab)).setCompoundDrawables(null, lockIcon, null, null);

		Drawable wallpaperIcon = resources.getDrawable(R.drawable.play_wallpaper_tab_selector);
		wallpaperIcon.setBounds(0, 0, (int) (wallpaperIcon.getMinimumWidth() * activity.iconScale),
				(int) (wallpaperIcon.getMinimumHeight() * activity.iconScale));
		((RadioButton) activity.findViewById(R.id.wallpaper_tab)).setCompoundDrawables(null, wallpaperIcon, null, null);

		activity.appsTab = (RadioButton) activity.findViewById(R.id.apps_tab);
		// With no new picks, the plain selector is used and the receiver waits for the broadcast
		// saying picks became new; with new picks, the state-list icon goes on straight away.
		if (!AppPicksConfigService.hasNewPicks(activity)) {
			Drawable appsIcon = resources.getDrawable(R.drawable.play_apps_tab_selector);
			appsIcon.setBounds(0, 0, (int) (appsIcon.getMinimumWidth() * activity.iconScale),
					(int) (appsIcon.getMinimumHeight() * activity.iconScale));
			activity.appsTab.setCompoundDrawables(null, appsIcon, null, null);
			activity.registerReceiver(activity.appPicksReceiver,
					new IntentFilter("com.briravia.lollipoplauncher.ACTION_APP_PICKS_IS_NEW"));
		} else {
			activity.applyAppsTabIcon();
		}
		// Recorded in both branches, whether or not new picks exist.
		AppPicksConfigService.setStoreOpened(activity, true);
	}

	/**
	 * Builds a state list in which checked or pressed shows the light icon and any other state the
	 * dark one. States are matched in the order added, so the empty default set must stay last.
	 * Both resources must be BitmapDrawables or the casts throw, and appsTab and iconScale must
	 * already be set by setupTabIcons.
	 */
	protected final void applyAppsTabIcon() {
		Drawable light = getResources().getDrawable(
				R.drawable.play_tab_apps_light);
		Drawable dark = getResources().getDrawable(R.drawable.play_tab_apps);
		
		Bitmap lightBitmap = ((BitmapDrawable) light).getBitmap();
		Bitmap lightIcon = BitmapUtils.prepareIcon(this, lightBitmap);
		
		Bitmap darkBitmap = ((BitmapDrawable) dark).getBitmap();
		Bitmap darkIcon = BitmapUtils.prepareIcon(this, darkBitmap);
		
		StateListDrawable destDrawable = new StateListDrawable();
		destDrawable.addState(new int[] { android.R.attr.state_checked },
				new BitmapStateDrawable(lightIcon));
		
		destDrawable.addState(new int[] { android.R.attr.state_pressed },
				new BitmapStateDrawable(lightIcon));
		
		destDrawable.addState(new int[] {}, new BitmapStateDrawable(darkIcon));
		destDrawable.setBounds(0, 0,
				(int) (iconScale * destDrawable.getMinimumWidth()),
				(int) (iconScale * destDrawable.getMinimumHeight()));
		
		appsTab.setCompoundDrawables(null, destDrawable, null, null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;
		// The item appears at creation only if APPS is already the current tab; a later switch to
		// that tab needs an updateMenu call.
		if (currentTab != null && TextUtils.equals(currentTab, "APPS")) {
			updateMenu(true);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The item is matched by its title, since it was added without an id.
		if (getString(R.string.menu_google_play).equals(item.getTitle())) {
			// Starts the Play Store's main activity only when its package is installed, otherwise
			// shows a short toast; the analytics event is logged in both cases.
			if (AppUtils.isPackageInstalled(this, "com.android.vending")) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_MAIN);
				intent.setComponent(new ComponentName("com.android.vending",
						"com.android.vending.AssetBrowserActivity"));
				startActivity(intent);
			} else {
				Toast.makeText(this, R.string.activity_not_found,
						Toast.LENGTH_SHORT).show();
			}
			
			Analytics.logEvent("AppPicks", "GooglePlay");
		}

		return true;
	}

	@Override
	protected void onDestroy() {
        try {
            unregisterReceiver(appPicksReceiver);
        } catch (Exception ignore) {
        }

        if (loadTask != null) {
            // cancel(true) may interrupt the running task; the field is cleared afterwards.
            loadTask.cancel(true);
            loadTask = null;
        }

		super.onDestroy();
	}

	/**
	 * Static entry point usable from any Context; NEW_TASK lets a non-activity context start it. A
	 * null tab simply leaves out the EXTRA_TAB_STRING extra.
	 */
	public static void startWithTab(Context context, String tab) {
		Intent intent = new Intent(context, KKStoreTabHostActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (tab != null) {
			intent.putExtra("EXTRA_TAB_STRING", tab);
		}
		context.startActivity(intent);
	}
}
