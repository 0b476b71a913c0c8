/*
 * Builds the sidebar's quick-settings panel of wifi, mobile data, ringer, brightness and airplane
 * buttons, each a layout whose selected state or icon mirrors a device setting. The constructor
 * inflates the layout, reads each setting once, wires the listeners and registers three receivers
 * and one observer. Those callbacks push later changes back through the package-private fields and
 * methods. Clicks toggle or cycle a setting and update the view at once. The static helpers write
 * a brightness value to system settings or to an activity's window.
 */
package com.briravia.slidingmenu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.theme.ThemeFontScanner;
import com.briravia.lollipoplauncher.util.Analytics;
import com.briravia.lollipoplauncher.util.AppUtils;
import com.briravia.lollipoplauncher.util.Slog;

public final class SidebarShortcutView extends LinearLayout implements
		View.OnClickListener, View.OnLongClickListener {
	private ImageView ringerIcon, brightnessIcon;
	Context context;
	private TextView wifiText, dataText, ringerText, brightnessText, airplaneText;
	LinearLayout wifiLayout, dataLayout, airplaneLayout;
	/**
	 * Current positions in the ringer and brightness arrays. The receivers write them too, so a
	 * click advances from the latest system state rather than from the last click.
	 */
	int brightnessIndex = 0, ringerIndex = 0;
	private LinearLayout ringerLayout, brightnessLayout;
	private Handler handler;
	private View rootView;

	private BroadcastReceiver ringerReceiver = new RingerModeReceiver(this);
	private BroadcastReceiver airplaneReceiver = new AirplaneModeReceiver(this);
	/**
	 * The no-argument Handler binds to the constructing thread's Looper, so the view must be built
	 * on a thread that has one.
	 */
	private ContentObserver brightnessObserver = new BrightnessObserver(this,
			new Handler());
	private BroadcastReceiver connectivityReceiver = new NetworkStateReceiver(
			this);


	private int[] RINGER_ICONS = { R.drawable.switch_ringer_off_vibrate_off, R.drawable.switch_ringer_on_vibrate_off, R.drawable.switch_ringer_off_vibrate_on };
	/**
	 * Parallel to BRIGHTNESS_VALUES: low, middle, high, auto. Each value maps back to its own
	 * index in broadcastBrightness: 64 gives 0, 128 gives 1, 192 gives 2 and -1 gives 3.
	 */
	private int[] BRIGHTNESS_ICONS = { R.drawable.switch_brightness_low, R.drawable.switch_brightness_middle, R.drawable.switch_brightness_high, R.drawable.switch_brightness_auto };
	/**
	 * Parallel to RINGER_ICONS, so that array's length also bounds the label index.
	 */
	private int[] RINGER_LABELS = {  R.string.ringer_mute, R.string.ringer_sound, R.string.ringer_vibrate };
	private int[] BRIGHTNESS_VALUES = { 64, 128, 192, -1 };

	public SidebarShortcutView(Context context, Handler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
		LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = layoutInflater.inflate(R.layout.sliding_bar_shortcut_viewpager_fragment1, this);

		wifiLayout = (LinearLayout) rootView.findViewById(R.id.shortcut_layout_wifi);
		dataLayout = (LinearLayout) rootView.findViewById(R.id.shortcut_layout_data);
		ringerLayout = (LinearLayout)rootView.findViewById(R.id.shortcut_layout_ringer);
		brightnessLayout = (LinearLayout)rootView.findViewById(R.id.shortcut_layout_moon);
		airplaneLayout = (LinearLayout)rootView.findViewById(R.id.shortcut_layout_airplane);

		ringerIcon = (ImageView) rootView.findViewById(R.id.shortcut_img_ringer);
		brightnessIcon = (ImageView) rootView.findViewById(R.id.shortcut_img_moon);
		wifiText = (TextView) rootView.findViewById(R.id.shortcut_text_wifi);
		dataText = (TextView) rootView.findViewById(R.id.shortcut_text_data);
		ringerText = (TextView) rootView.findViewById(R.id.shortcut_text_ringer);
		brightnessText = (TextView) rootView.findViewById(R.id.shortcut_text_moon);
		airplaneText = (TextView) rootView.findViewById(R.id.shortcut_text_airplane);

		Typeface typeface = ThemeFontScanner.getTypeface(this.context);
		int typefaceStyle = 0;
		if (typeface != null) {
			typefaceStyle = ThemeFontScanner.getTypefaceStyle(this.context);
			wifiText.setTypeface(typeface, typefaceStyle);
			dataText.setTypeface(typeface, typefaceStyle);
			ringerText.setTypeface(typeface, typefaceStyle);
			brightnessText.setTypeface(typeface, typefaceStyle);
			airplaneText.setTypeface(typeface, typefaceStyle);
		}

		// Each initial read has its own try, so one failing setting leaves only that button in its
		// inflated state.
		try {
			dataLayout.setSelected(AppUtils.isMobileDataEnabled(this.context));
		} catch (Exception e) {
		}
		try {
			wifiLayout.setSelected(AppUtils.isWifiEnabled(this.context));
		} catch (Exception e) {
		}
		try {
			ringerIndex = AppUtils.getRingerModeIndex(this.context);
			updateRingerState(ringerIndex, false);
		} catch (Exception e) {
		}
		try {
			broadcastBrightness(AppUtils.getScreenBrightness(this.context));
			brightnessText.setSelected(true);
		} catch (Exception e) {
		}

		try {
			airplaneLayout.setSelected(AppUtils.isAirplaneModeOn(this.context));
		} catch (Exception e) {
		}

		this.wifiLayout.setOnClickListener(this);
		this.ringerLayout.setOnClickListener(this);
		this.brightnessLayout.setOnClickListener(this);
		this.airplaneLayout.setOnClickListener(this);
		this.dataLayout.setOnClickListener(this);
		this.wifiLayout.setOnLongClickListener(this);

		// Registration comes after every view field is assigned, so callbacks never see an unset
		// view. unregisterReceivers must later be called on this same context.
		this.context.registerReceiver(ringerReceiver, new IntentFilter(
				AudioManager.RINGER_MODE_CHANGED_ACTION));
		this.context.registerReceiver(airplaneReceiver,
				new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
		// One observer watches both the level and the mode, so turning automatic brightness on or
		// off also refreshes the icon.
		this.context.getContentResolver().registerContentObserver(
				Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), true,
				brightnessObserver);
		this.context.getContentResolver().registerContentObserver(
				Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE), true,
				brightnessObserver);

		this.context.registerReceiver(this.connectivityReceiver,
				new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

	}

	public final void unregisterReceivers() {
		if (ringerReceiver != null) {
			context.unregisterReceiver(ringerReceiver);
		}
		if (airplaneReceiver != null) {
			context.unregisterReceiver(airplaneReceiver);
		}
		if (brightnessObserver != null) {
			context.getContentResolver().unregisterContentObserver(
					brightnessObserver);
			brightnessObserver = null;
		}
		if (connectivityReceiver != null) {
			context.unregisterReceiver(connectivityReceiver);
		}
	}

	@Override
	public final void onClick(View v) {

		// Below API 17 the switch is set directly and the button flipped at once. From 17 on, only
		// the settings screen opens, and the airplane-mode broadcast updates the button later.
		if (v == airplaneLayout) {
			if (Build.VERSION.SDK_INT < 17) {
				boolean selected = airplaneLayout.isSelected();
				AppUtils.setAirplaneMode(context, !selected);
				airplaneLayout.setSelected(!selected);
			} else {
				AppUtils.openAirplaneModeSettings(context);
				sendUpdateMessage();
			}
			Analytics.trackEvent("Sidebar", "airPlant");
		}

		if (v == wifiLayout) {
			try {
				// The button flips only if setWifiEnabled returns without throwing, so a failed
				// toggle leaves it showing the old state.
				boolean selected = wifiLayout.isSelected();
				AppUtils.setWifiEnabled(context, !selected);
				wifiLayout.setSelected(!selected);
			} catch (Exception e) {
			}
			Analytics.trackEvent("Sidebar", "wifi");
		}

		if (v == ringerLayout) {
			// Wraps the last index back to 0: at 2 it becomes -1, then 0 after the increment,
			// giving the order mute, sound, vibrate, mute.
			if (ringerIndex >= (RINGER_ICONS.length - 1)) {
				ringerIndex = -1;
			}
			ringerIndex++;
			updateRingerState(ringerIndex, true);
			Analytics.trackEvent("Sidebar", "setRingerChange" + ringerIndex);
		}

		if (v == brightnessLayout) {
			// The same wrap over four entries: 3 (auto) goes to 0 (low).
			if (brightnessIndex >= (BRIGHTNESS_ICONS.length - 1)) {
				brightnessIndex = -1;
			}
			brightnessIndex++;
			updateBrightnessIcon(brightnessIndex, true);
			Analytics.trackEvent("Sidebar", "brightness" + brightnessIndex);
		}

		if (v == dataLayout) {
			String operatorName = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
			// Data is toggled only when the telephony service reports a non-empty operator name.
			// Otherwise the click just records the event.
			if (operatorName != null && operatorName.length() != 0) {
				boolean selected = dataLayout.isSelected();
				AppUtils.setMobileDataEnabled(context, !selected);
				dataLayout.setSelected(!selected);
			}
			Analytics.trackEvent("Sidebar", "data");
		}
	}

	/**
	 * 發送 message 給 handler
	 */
	private void sendUpdateMessage() {
		// With no handler the request is dropped; otherwise message 4097 goes to its target.
		if (handler != null) {
			handler.obtainMessage(4097)
					.sendToTarget();
		}
	}

	/**
	 * 發送亮度廣播並更新亮度圖示
	 */
	final void broadcastBrightness(int progress) {
		Slog.d("brightness", "brightness2_1: " + progress);
		Intent intent = new Intent("com.briravia.lollipoplauncher.ACTION_TOUCHER_BY_UPDATA_BRIGHTNESS");
		intent.putExtra("extra_change_brightness_progress", progress);
		context.sendBroadcast(intent);

		// 依亮度值選擇圖示, 負值代表自動亮度
		if (progress < 0) {
			brightnessIndex = 3;
		} else if (progress <= 96) {
			brightnessIndex = 0;
		} else if (progress <= 160) {
			brightnessIndex = 1;
		} else if (progress > 160) {
			brightnessIndex = 2;
		}
		Slog.d("brightness", "brightness2_3: " + brightnessIndex);
		// fromClick false only redraws the icon, so reporting a level never sends a change request
		// back.
		updateBrightnessIcon(brightnessIndex, false);
	}

	/**
	 * 設定亮度圖示
	 */
	private void updateBrightnessIcon(int index, boolean fromClick) {
		Slog.d("brightness", "brightness3_1: " + index + "brightness3_2: " + fromClick);
		brightnessIcon.setImageResource(BRIGHTNESS_ICONS[index]);
		// 當按鈕按下就控制亮度
		if (fromClick) {
			Slog.d("brightness", "brightness3_2");
			Intent intent = new Intent("com.briravia.lollipoplauncher.ACTION_TOUCHER_CHANGE_BRIGHTNESS");
			// Sends the level for the index. Index 3 sends -1, the value setBrightness treats as
			// automatic.
			intent.putExtra("extra_change_brightness_progress", BRIGHTNESS_VALUES[index]);
			context.sendBroadcast(intent);
		}
	}

	/**
	 * Sets the system brightness: progress 0..255 is a manual level, -1 turns automatic brightness
	 * on. Needs WRITE_SETTINGS.
	 */
	public static void setBrightness(int progress, Context context) {
		if (progress < 0) {
			Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		} else {
			// A manual level first switches the mode to manual, because the stored level applies
			// only in manual mode. Choosing automatic leaves the stored level untouched.
			Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);
		}
	}

	/**
	 * Changes only the given activity's window, and only while AppUtils.isAutoBrightnessEnabled
	 * returns false. The context must be an Activity, or the cast throws.
	 */
	public static void applyWindowBrightness(int progress, Context context) {
		// 如果亮度自動調整沒開才調整
		if (!AppUtils.isAutoBrightnessEnabled()) {
			Window window = ((Activity) context).getWindow();
			WindowManager.LayoutParams attributes = window.getAttributes();
			// Window brightness is a fraction: progress 128 gives 128/255, about 0.502.
			attributes.screenBrightness = progress / 255F;// 轉成
															// float(0~255轉0~1)
			Slog.d("brightness", "brightness2_2: "
					+ attributes.screenBrightness);
			window.setAttributes(attributes);
		}
	}

	@Override
	public final boolean onLongClick(View v) {
		if (v == wifiLayout) {
			AppUtils.openWifiSettings(context);
			sendUpdateMessage();
		}
		// The wifi long click is taken, so no click toggles wifi after it.
		return v == wifiLayout;
	}

	/**
	 * 設定鈴聲圖示與文字
	 */
	void updateRingerState(int index, boolean fromClick) {
		// Negative indexes are ignored; any other index must be below 3, the length of both ringer
		// arrays.
		if (index >= 0) {
			// 設定圖示
			ringerIcon.setImageResource(RINGER_ICONS[index]);
			// 設定文字
			ringerText.setText(RINGER_LABELS[index]);
			if (index == 0) {
				ringerText.setSelected(false);
			} else {
				ringerText.setSelected(true);
			}
			// 按鈕按下才控制鈴聲
			if (fromClick) {
				// The array index is converted by AppUtils.toRingerMode before being applied. The
				// ringer broadcast that follows redraws the button without setting the mode again.
				int mode = AppUtils.toRingerMode(index);
				AppUtils.setRingerMode(context, mode);
			}
		}
	}
}
