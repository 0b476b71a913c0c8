/*
 * Sidebar page that shows a grid of tools whose set and order come from a saved preference string
 * of semicolon-separated numeric ids. Construction inflates the layout, parses that string into
 * toolIds and hands the list to a KKtoolsAdapter; refreshTools repeats the parse when the
 * preference changes and invalidates the grid. onShow starts a KKtoolsRefreshTask, onHide cancels
 * it and unregisters the two receivers, and onDetach unregisters them and drops them for good. A
 * grid click maps its position back to a tool id, runs that tool's action and asks the handler to
 * close the menu.
 */
package com.briravia.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.briravia.kidzone.KidZoneActivity;
import com.briravia.kkwidget.toolbox.battery.BatterySaverActivity;
import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.lollipoplauncher.theme.ThemeFontScanner;
import com.briravia.lollipoplauncher.util.Analytics;
import com.briravia.lollipoplauncher.util.AppUtils;
import com.briravia.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

/**
 * 
 * KK tools sidebar view.
 * 
 */
public class KKtoolsContainerView extends BaseContainer implements
		AdapterView.OnItemClickListener {
	Context context;
	/**
	 * Integer tool ids in display order; grid position i is element i, because the adapter
	 * receives this same list.
	 */
	ArrayList toolIds;
	String toolsSetting;
	LayoutInflater inflater;
	KKtoolsAdapter adapter;
	TextView batteryLabel;
	private GridView gridView;
	private Handler handler;
	private KKtoolsRefreshTask loadTask;
	private boolean fullScreen;

	BroadcastReceiver updateReceiver = new ToolsUpdateReceiver(this);
	int pendingCount = 0;

	BroadcastReceiver refreshReceiver = new ToolsRefreshReceiver(this);

	@Override
	public final void onShow() {
		loadTask = new KKtoolsRefreshTask(this);
		loadTask.execute(new Integer[0]);
		super.onShow();
	}

	@Override
	public final void onHide() {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}

		// Unregister failures, such as a receiver that is not currently registered, are swallowed
		// so hiding carries on.
		if (refreshReceiver != null) {
			try {
				context.unregisterReceiver(refreshReceiver);
			} catch (Exception e) {

			}
		}
		if (updateReceiver != null) {
			try {
				context.unregisterReceiver(updateReceiver);
			} catch (Exception e) {

			}
		}
		super.onHide();
	}

	public KKtoolsContainerView(Context context, Handler handler,
			boolean fullScreen) {
		super(context);
		this.handler = handler;
		this.fullScreen = fullScreen;
		initView(context);
	}

	public KKtoolsContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.sidingmenu_kktools_viewpager, this);
		TextView title = (TextView) findViewById(R.id.text_title);
		title.setText(R.string.kk_tools_title);
		if (!fullScreen && title != null) {
			// Outside full screen, the title's left padding becomes the not-full-screen sidebar
			// margin dimension, truncated to int.
			float margin = this.context.getResources().getDimension(
					R.dimen.sidebar_menu_margin_not_full_screen);
			title.setPadding((int) margin, title.getPaddingTop(),
					title.getPaddingRight(), title.getPaddingBottom());
		}
		ImageView settingButton = (ImageView) findViewById(R.id.setting_img);
		settingButton.setOnClickListener(new SettingsButtonListener(this));

		gridView = (GridView) findViewById(R.id.grid_view);
		gridView.setOnItemClickListener(this);
		gridView.setVerticalScrollBarEnabled(false);
		Typeface typeface = ThemeFontScanner.getTypeface(this.context);
		if (typeface != null) {
			int style = ThemeFontScanner.getTypefaceStyle(this.context);
			title.setTypeface(typeface, style);
		}
		// The preference string must be read before loadToolIds, which parses this field.
		toolsSetting = SettingsPreferences
				.getSidebarKktoolItems(this.context);
		loadToolIds();
		adapter = new KKtoolsAdapter(this);
		adapter.setToolIds(toolIds);
		gridView.setAdapter(adapter);

	}

	/**
	 * Rebuilds toolIds from toolsSetting: "101;104;106" yields [101, 104, 106], and a null or
	 * empty setting yields an empty list. Each entry goes through Integer.valueOf, so a
	 * non-numeric entry throws NumberFormatException out of this method. It also clears
	 * batteryLabel and fetches the inflater again.
	 */
	final void loadToolIds() {
		toolIds = new ArrayList();
		toolIds.clear();

		batteryLabel = null;
		if (toolsSetting != null && !toolsSetting.isEmpty()) {
			String[] ids = toolsSetting.split(";");
			int length = ids.length;
			if (length > 0) {
				for (int i = 0; i < length; i++) {
					int id = Integer.valueOf(ids[i]);
					toolIds.add(id);
				}
			}
		}
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// Reloads the tool list from the saved setting and refreshes the grid.
	static void refreshTools(KKtoolsContainerView view) {
		// The list is reparsed only when the string just read is not the same object as the cached
		// one; the adapter is reset and invalidated either way so the grid redraws.
		String setting = SettingsPreferences.getSidebarKktoolItems(view.context);
		if (view.toolsSetting != setting) {
			view.toolsSetting = setting;
			view.loadToolIds();
		}
		view.adapter.setToolIds(view.toolIds);
		view.adapter.notifyDataSetInvalidated();
	}

	/**
	 * Final teardown: unlike onHide, both receivers are set to null afterwards, so later hide
	 * calls skip them.
	 */
	@Override
	public final void onDetach() {

		if (refreshReceiver != null) {
			try {
				context.unregisterReceiver(refreshReceiver);
			} catch (Exception e) {

			}
			refreshReceiver = null;
		}

		if (updateReceiver != null) {
			try {
				context.unregisterReceiver(updateReceiver);
			} catch (Exception e) {

			}
			updateReceiver = null;
		}
	}

	public void onItemClick(AdapterView parent, View view, int pos, long id) {

		// Clicks do nothing unless the sliding menu reports itself open; an id with no matching
		// case also does nothing.
		if (SlidingMenu.isMenuOpen) {

			int tool = (Integer) toolIds.get(pos);
			switch (tool) {

			// Opens a fixed external package when it is installed, or else its store page; the
			// menu is dismissed only if that succeeds, and the click is logged even when it fails.
			case 101:
				try {
					boolean installed = AppUtils.isPackageInstalled(context,
							"com.apusapps.tools.booster");
					if (installed) {
						AppUtils.openPackage(context, "com.apusapps.tools.booster");
					} else {
						AppUtils.openInStore(context, "com.apusapps.tools.booster");
					}
					dismissMenu();
				} catch (Exception e) {

				}
				Analytics.logEvent("Sidebar", "kkTool");
				break;
			// Starts the battery saver activity and broadcasts the matching action, then dismisses
			// the menu.
			case 102:
				try {

					BatterySaverActivity.start(getContext());
					Intent intent = new Intent(
							"com.briravia.lollipoplauncher.ACTION_ACTIVITY_BATTERY_SAVER");
					getContext().sendBroadcast(intent);
					dismissMenu();
				} catch (Exception e) {

				}
				Analytics.logEvent("Sidebar", "Battery");
				break;
			case 103:
				// For tools 103, 104 and 106 the menu is dismissed before anything is launched, so
				// it closes even if the launch fails.
				dismissMenu();
				try {
					final String KK_SCREENSHOT_ACTIVITY_NAME = "com.briravia.kkscreenshot.KKScreenShotActivity";
					Intent intent = new Intent(KK_SCREENSHOT_ACTIVITY_NAME);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getContext().startActivity(intent);
				} catch (Exception e) {

				}
				Analytics.logEvent("Sidebar", "KKScreenShot");
				break;
			// The mirror opens only when AppUtils reports a front camera id other than -1;
			// otherwise the no_front_camera toast is shown.
			case 104:
				dismissMenu();
				try {
					final String KK_MIRROR_ACTIVITY_NAME = "com.briravia.slidingmenu.KKtoolsMirrorActivity";
					if (AppUtils.getFrontCameraId() != -1) {
						Intent intent = new Intent(KK_MIRROR_ACTIVITY_NAME);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getContext().startActivity(intent);
					} else {
						Toast.makeText(getContext(), R.string.no_front_camera,
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {

				}
				Analytics.logEvent("Sidebar", "KKtoolsMirror");
				break;
			// Broadcasts the guest-mode unlock action; unlike the other cases, this one has no try
			// block.
			case 106:
				dismissMenu();
				Intent intent = new Intent("com.briravia.lollipoplauncher.ACTION_UNLOCK_GUEST_MODE");
				context.sendBroadcast(intent);
				Analytics.logEvent("Sidebar", "GuestMode");
				break;

			// After the kid zone activity starts, the logged event records whether an unlock
			// pattern is saved, with null and empty both counted as not set. An exception skips
			// every remaining step, logging included.
			case 105:
				try {
					KidZoneActivity.start(getContext());
					Intent i = new Intent("com.briravia.lollipoplauncher.ACTION_KIDZONE_ACTIVITY");
					getContext().sendBroadcast(i);
					dismissMenu();
					String pattern = SettingsPreferences
							.getUnlockPattern(getContext());
					if (pattern == null || pattern.isEmpty()) {
						Analytics.logEvent("Sidebar", "kidsZoneClickNotSetPassword");
					} else {
						Analytics.logEvent("Sidebar", "kidsZoneClickHasSetPassword");
					}

				} catch (Exception e) {

				}
				break;
			}
		}
	}

	/**
	 * Sends message code 4097 to the handler given to the three-argument constructor; views built
	 * from XML have no handler, so for them nothing is sent.
	 */
	final void dismissMenu() {
		if (handler != null)
			handler.obtainMessage(4097).sendToTarget();
	}
}
