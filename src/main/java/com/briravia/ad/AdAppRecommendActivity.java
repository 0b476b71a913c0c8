/*
 * Builds and shows a list of recommended apps from two JSON sources: a cached ad-offer response
 * and a picks config, with a raw resource bundled with the app as the fallback for either. On
 * creation the activity registers a receiver for pick updates, asks the config service to refresh,
 * starts the ad service when the last request is over a day old or its file is missing, then loads
 * the picks and gives them to the list adapter. The static helpers share the "store_pref_file"
 * preferences, where "clickUrl;;resolvedUrl" entries replace click URLs with their resolved
 * targets during parsing. Tapping an item opens its market URL through an ACTION_VIEW intent.
 */
package com.briravia.ad;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.ListView;

import com.briravia.lollipoplauncher.Launcher;
import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.theme.store.config.AppPicksConfigService;
import com.briravia.lollipoplauncher.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdAppRecommendActivity extends Activity {
	protected LayoutInflater inflater;
	/**
	 * AppPickItem objects that the adapter reads by position; replaced wholesale by reloadPicks
	 * and must be non-null before the adapter is attached, since getCount calls size() on it.
	 */
	ArrayList picks;
	/**
	 * Read by ItemClickListener: 101 routes taps to Analytics, any other value to LauncherSetting.
	 */
	int switchCode;
	/**
	 * Created with the instance, registered in onCreate, and unregistered once in onDestroy, which
	 * nulls it so it is not unregistered twice.
	 */
	BroadcastReceiver updateReceiver;
	AppPicksAdapter adapter;

	public AdAppRecommendActivity() {
		switchCode = 100;
		updateReceiver = new PicksUpdateReceiver(this);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picks_showall);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		switchCode = getIntent().getIntExtra("extra_switch_create", 100);
		ListView listView = (ListView) findViewById(R.id.picks_list);
		registerReceiver(updateReceiver, new IntentFilter(
				"com.briravia.lollipoplauncher.ACTION_UPDATE_APP_PICKS"));
		// A WebView is built only to read the system user agent string, which both the config and
		// ad requests send.
		String userAgent = (new WebView(this)).getSettings().getUserAgentString();
		AppPicksConfigService.requestUpdateWithUserAgent(this, userAgent);
		// MODE_MULTI_PROCESS makes this read reload values that the ad service and the cache tasks
		// write through their own contexts.
		SharedPreferences pref = getSharedPreferences("store_pref_file", Context.MODE_MULTI_PROCESS);
		long startQueryTime = pref.getLong("load_ads_time", -1L);
		long now = System.currentTimeMillis();
		File configFile = new File(BatMobiAdService.configPath());
		boolean isQueryAds = false;
		// A value of -1 means no request was ever made; otherwise, for example, a timestamp 25
		// hours old gives 90,000,000 ms, above the 86,400,000 ms limit, so ads are requested
		// again.
		if (startQueryTime < 0L || now - startQueryTime > 24L * 60L * 60L * 1000L
				|| !configFile.exists()) {
			isQueryAds = true;
			// The timestamp is stored before the request runs, so a failed request is retried the
			// next day, or sooner only if the config file is still missing.
			pref.edit().putLong("load_ads_time", now).commit();
		}
		if (isQueryAds)
			BatMobiAdService.requestAds(this, userAgent);
		 // The ad request runs in a service, so this load sees the files left by earlier runs; it
		 // must come before the adapter, whose getCount reads picks.
		 reloadPicks();
		this.adapter = new AppPicksAdapter(this, this);
		listView.setAdapter(this.adapter);
	}

	protected void onDestroy() {
		super.onDestroy();
		if (updateReceiver != null) {
			unregisterReceiver(updateReceiver);
			updateReceiver = null;
		}
	}

	final void reloadPicks() {
		if (picks != null) {
			picks.clear();
			picks = null;
		}
		picks = loadPicks(this);
	}

	/**
	 * Ad offers are added first and config picks after them; if reading the cached ad response
	 * fails for any reason, only the raw config's picks are parsed.
	 */
	public static ArrayList loadPicks(Context context) {
		boolean isRawConfig = false;
		ArrayList resultArray = new ArrayList();
		
		String response = null;
		try {
			response = BatMobiAdService.readCachedResponse();
			isRawConfig = false;
		} catch (Exception e) {
			response = readRawConfig(context);
			isRawConfig = true;
		}
		
		// Null only when the cached file has no first line or the raw resource is empty, in which
		// case the returned list is empty.
		if(response != null) {			
			try{
				HashMap parsedUrls = new HashMap();
				Set savedUrls = getSavedUrls(context);
				if(savedUrls != null) {
					for (Iterator iterator = savedUrls.iterator(); iterator.hasNext();) {
						String url = (String)iterator.next();
						// Entries are "click;;resolved"; "a;;b" maps a to b, while "a;;" splits to
						// one part and "a;;b;;c" to three, so both are skipped.
						String split[] = url.split(";;");
						if(split.length == 2)
							parsedUrls.put(split[0], split[1]);
					}
				}
				JSONObject jsonObject = new JSONObject(response);
				if(isRawConfig) {
					parsePicks(context, resultArray, jsonObject, parsedUrls);
				} else {
					// Any JSONException here comes out unchecked from parseOffers and lands in the
					// catch below.
					BatMobiAdService.parseOffers(resultArray, jsonObject, parsedUrls);
					response = null;
					try {
						response = AppPicksConfigService.readCachedConfig();
					} catch (Exception e) {
						response = readRawConfig(context);
					}
					// readCachedConfig can fail or return null; either way the bundled raw config
					// is used instead.
					if(response == null) {
						response = readRawConfig(context);
					}
					if(response != null){
						JSONObject picksJson = new JSONObject(response);
						parsePicks(context, resultArray, picksJson, parsedUrls);
					} 
				}
			} catch (Exception e) {
				// Items added before the failure are kept, so the returned list may be partial.
				e.printStackTrace();
			} 
		}
		
		return resultArray;
	}

	/**
	 * Adds one item per entry in "picks", skipping packages already installed; a missing "picks"
	 * array throws JSONException to the caller.
	 */
	private static void parsePicks(Context context,	ArrayList resultArray, JSONObject jsonObject,
			HashMap parsedUrls) throws JSONException {
		JSONArray picksArray = jsonObject.getJSONArray("picks");
		for (int i = 0; i < picksArray.length(); i++) {
			JSONObject pick = picksArray.getJSONObject(i);
			AppPickItem item = new AppPickItem();
			item.pkgName = pick.optString("pkg_name");
			if (AppUtils.isPackageInstalled(context, item.pkgName)) {
				continue;
			}
			item.title = pick.optString("title");
			item.summary = pick.optString("summary");
			item.iconPath = AppPicksConfigService.getIconPath(item.pkgName);
			item.icon = pick.optString("icon");
			item.iconDefault = pick.optString("icon_default");
			item.marketUrl = pick.optString("market_url");
			// Replaces the market URL with its saved resolved target only when parsedUrls has it
			// as a key.
			if (!(parsedUrls == null || !parsedUrls.containsKey(item.marketUrl)))
				item.marketUrl = (String) parsedUrls.get(item.marketUrl);
			item.iconChanged = pick.optInt("is_icon_changed") == 1;
			resultArray.add(item);
		}
	}

	private static String readRawConfig(Context context) {
		String json = null;
		InputStream rawRes = context.getResources().openRawResource(
				R.raw.app_picks_config);

		try {
			// The buffer is sized by available() and filled by a single read; the text is trimmed,
			// and null is returned when nothing is read or an IOException occurs.
			byte buffer[] = new byte[rawRes.available()];
			int count = rawRes.read(buffer);
			if (count > 0)
				json = new String(buffer, 0, count).trim();
		} catch (IOException e) {
		} finally {
			try {
				rawRes.close();
			} catch (IOException e) {
			}
		}

		return json;
	}

	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Returns true once an activity starts; launch counting through Launcher.onAppLaunched follows
	 * each successful start.
	 */
	private static boolean launchIntent(Context context, Intent intent) {
		boolean started;
		try {
			try {
				context.startActivity(intent);
				Launcher.onAppLaunched(context);
			} catch (Exception e) {
				// Any failure of the first attempt, such as starting from a non-activity context,
				// is retried as a new task; an ActivityNotFoundException from this retry makes the
				// result false.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				Launcher.onAppLaunched(context);
			}
			started = true;
		} catch (ActivityNotFoundException e){
			started = false;
		}
		return started;
	}

	/**
	 * Both branches open the market URL with ACTION_VIEW and let the system choose the handler.
	 */
	public static void openPickItem(Context context, AppPickItem item) {
		if (item.marketUrl.contains("play.google.com")) {
			Intent myAppStoreIntent = new Intent(Intent.ACTION_VIEW);
			myAppStoreIntent.setData(Uri.parse(item.marketUrl));
			myAppStoreIntent.setPackage(null);
			launchIntent(context, myAppStoreIntent);
		} else  {
			Intent i = new Intent(Intent.ACTION_VIEW,
					Uri.parse(item.marketUrl));
			launchIntent(context, i);
		}
	}
	public static void saveParsedUrl(Context context, String parsedUrl) {
		SharedPreferences pref = context.getSharedPreferences("store_pref_file", Context.MODE_MULTI_PROCESS);
		Set parseUrlSet = getSavedUrls(context);
		// The set from getStringSet must not be modified, so it is copied before the new entry is
		// added; adding an entry already present leaves the set unchanged.
		if(parseUrlSet == null)
			parseUrlSet = new HashSet(0);
		else
			parseUrlSet = new HashSet(parseUrlSet);
		parseUrlSet.add(parsedUrl);
		pref.edit().putStringSet("parse_url", parseUrlSet).commit();
	}
	/**
	 * Returns null when nothing has been saved yet; callers check for null.
	 */
	public static Set getSavedUrls(Context context) {
		SharedPreferences pref = context.getSharedPreferences("store_pref_file", Context.MODE_MULTI_PROCESS);
		return pref.getStringSet("parse_url", null);
	}
	
}
