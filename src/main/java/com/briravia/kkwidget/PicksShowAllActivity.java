/*
 * Shows all recommended app picks in a list, keeping top-tagged picks in a separate list for the
 * adapter. Picks come from the cached config, or from the bundled raw config when reading the
 * cache throws, with installed packages left out. While the window has focus, a TopItemTicker
 * thread broadcasts the top-item action every three seconds to the receiver registered in
 * onCreate; the running flag, shared with that thread, starts and stops it. openItem launches a
 * pick's market or web URL.
 */
package com.briravia.kkwidget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.briravia.ad.AppPickItem;
import com.briravia.lollipoplauncher.Launcher;
import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.theme.store.config.AppPicksConfigService;
import com.briravia.lollipoplauncher.util.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class PicksShowAllActivity extends Activity {
	
	/**
	 * Every top-tagged pick in config order; refreshPicks clears and refills it in place.
	 */
	ArrayList topPicks;
	
	/**
	 * The main list: untagged picks plus only the first top-tagged one.
	 */
	ArrayList picks;
	
	/**
	 * The preference count read before this visit's increment, so 0 on the first opening.
	 */
	int topTagCount;
	
	int screenWidth;
	
	int screenHeight;
	
	private Thread tickerThread;
	
	/**
	 * Read by the ticker thread on each pass; set true before start and false in stopTicker.
	 */
	boolean running;
	
	protected LayoutInflater layoutInflater;
	
	BroadcastReceiver updateReceiver = new PicksShowAllReceiver(
			this);
	
	PicksAdapter adapter;
	
	PicksFirstView firstView;
	
	/**
	 * Taken from the extra_switch_create extra; 100 when absent.
	 */
	int createSwitch = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = this;
		LayoutInflater inflater = LayoutInflater.from(context);
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 获取创建类型
		Intent intent = getIntent();
		createSwitch = intent.getIntExtra("extra_switch_create",
				100);
		View contentView = inflater.inflate(R.layout.activity_picks_showall,
				null);
		ListView picksList = (ListView) contentView
				.findViewById(R.id.picks_list);

		//注册广播接收者，动态更新东西
		registerReceiver(updateReceiver, new IntentFilter(
				"com.briravia.lollipoplauncher.ACTION_UPDATE_APP_PICKS"));
		// The same receiver is registered again for the top-item action that TopItemTicker
		// broadcasts.
		registerReceiver(updateReceiver, new IntentFilter(
				"com.briravia.lollipoplauncher.ACTION_UPDATE_PICKS_TOP_ITEM"));

		AppPicksConfigService.requestUpdate(this, false);
		
		refreshPicks();
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		topTagCount = preferences.getInt("pref_picks_toptag_count", 0);
		// Counts openings in pref_picks_toptag_count; commit writes synchronously.
		int newCount = topTagCount + 1;
		PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("pref_picks_toptag_count", newCount).commit();
		
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		
		adapter = new PicksAdapter(this, this);
		
		picksList.setAdapter(adapter);
		
		setContentView(contentView);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(updateReceiver != null) {
			unregisterReceiver(updateReceiver);
			updateReceiver = null;
		}
		stopTicker();
	}

	/**
	 * Reloads picks and splits them, e.g. loaded [T1, T2, A, B] with T1 and T2 top-tagged gives
	 * topPicks [T1, T2] and picks [T1, A, B]. It iterates over a copy, so removing from picks
	 * inside the loop does not disturb the iterator.
	 */
	final void refreshPicks() {
		if(picks != null) {
			picks.clear();
			picks = null;
		}
		
		picks = loadPicks(this);
		
		if (picks != null) {
			ArrayList all = new ArrayList();
			all.addAll(picks);
			if (topPicks == null) {
				topPicks = new ArrayList();
			} else {
				topPicks.clear();
			}
			// the first top item also stays in the main list
			boolean firstKept = false;
			for (Iterator iter = all.iterator(); iter.hasNext();) {
				AppPickItem item = (AppPickItem) iter.next();
				if (item.topTag) {
					topPicks.add(item);
					if(!firstKept) {
						firstKept = true;
					} else {
						picks.remove(item);
					}
				}
			}
		}
		
	}
	
	/**
	 * Builds picks from the config's "picks" array, skipping packages already installed.
	 * Top-tagged entries go to the front in their own order, e.g. entries A, T1, B, T2 come out as
	 * T1, T2, A, B. A parse error stops the loop and keeps what was added; the result is never
	 * null.
	 */
	private static ArrayList loadPicks(Context context) {
		ArrayList items = new ArrayList();
		
		String config = null;
		try {
			config = AppPicksConfigService.readCachedConfig();
		} catch (Exception e) {
			// The bundled config is used only when reading the cache throws; a null cache result
			// gives an empty list.
			config = readLocalConfig(context);
		}
		if (config != null) {
			try {
				JSONObject configJson = new JSONObject(config);
				JSONArray pickArray = configJson.getJSONArray("picks");
				int topTagIndex = 0;
				for (int i = 0; i < pickArray.length(); i++) {
					JSONObject json = pickArray.getJSONObject(i);
					AppPickItem item = new AppPickItem();

					item.pkgName = json.optString("pkg_name");

					if (!AppUtils.isPackageInstalled(context, item.pkgName)) {
						item.title = json.optString("title");
						item.summary = json.optString("summary");
						item.iconPath = AppPicksConfigService
								.getIconPath(item.pkgName);
						item.icon = json.optString("icon");
						item.iconDefault = json.optString("icon_default");
						item.marketUrl = json.optString("market_url");
						item.topTag = json.optInt("top_tag") == 1;
						item.iconChanged = json.optInt("is_icon_changed") == 1;
						if(item.topTag) {
							items.add(topTagIndex++, item);
						} else {
							items.add(item);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return items;
	}

	/**
	 * Reads the raw config with one read of available() bytes, decoded with the default charset
	 * and trimmed; returns null on an I/O error or when nothing was read.
	 */
	private static String readLocalConfig(Context context) {
		String json = null;
		InputStream in = context.getResources().openRawResource(
				R.raw.app_picks_config);
		try {
			byte[] bytes = new byte[in.available()];

			int len = in.read(bytes);
			if (len > 0) {
				json = new String(bytes, 0, len).trim();
			}
		} catch (IOException e) {
			// ignore
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// ignore
			}
		}

		return json;
	}

	@Override
	public void onAttachedToWindow() {
		startTicker();
		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {
		stopTicker();
		super.onDetachedFromWindow();
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		if (hasWindowFocus) {
			startTicker();
		} else {
			stopTicker();
		}
		super.onWindowFocusChanged(hasWindowFocus);
	}

	/**
	 * The running check keeps a second ticker from starting when both attach and focus gain call
	 * this.
	 */
	private void startTicker() {
		if (!running) {
			tickerThread = new TopItemTicker(this);
			running = true;
			tickerThread.start();
		}
	}

	private void stopTicker() {
		if (running) {
			if(tickerThread != null && tickerThread.isAlive()) {
				// Interrupting ends the ticker's sleep early; the thread exits at its next check
				// of running.
				tickerThread.interrupt();
			}
			running = false;
		}
	}

	/**
	 * Tries a plain start first; any failure, including ActivityNotFoundException, triggers one
	 * retry with FLAG_ACTIVITY_NEW_TASK. Returns false only when that retry finds no activity;
	 * other exceptions from the retry propagate.
	 */
	private static boolean launchIntent(Context context, Intent intent) {
		boolean started = true;
		try {
			try {
				context.startActivity(intent);
				Launcher.onAppLaunched(context);
			} catch (Exception e) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				Launcher.onAppLaunched(context);
			}
		} catch (ActivityNotFoundException e) {
			started = false;
		}

		return started;
	}
	
	static void openItem(Context context, AppPickItem item) {
		// URLs containing play.google.com go out as a view intent with no package set; others as a
		// plain view intent on the URL.
		if (item.marketUrl.contains("play.google.com")) { // market item
			Intent market = new Intent(Intent.ACTION_VIEW);
			market.setData(Uri.parse(item.marketUrl));
			market.setPackage(null);
			launchIntent(context, market);
		} else { // web item
			Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(item.marketUrl));
			launchIntent(context, web);
		}
	}

}
