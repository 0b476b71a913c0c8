/*
 * Keeps a local copy of a remote app-picks config and its icons, and tracks a shared "picks new"
 * flag. requestUpdate and requestUpdateWithUserAgent send the saved version to onHandleIntent,
 * which runs on the service's worker thread. That method fetches the JSON and compares versions,
 * then writes the file, stores the new version, downloads each pick's icon and hands the market
 * urls to cacheAppPicks. The config version lives in the default preferences, while the flag lives
 * in the multi-process "store_pref_file" preferences, and every flag change goes through
 * setPicksNew, which also broadcasts.
 */
package com.briravia.lollipoplauncher.theme.store.config;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.briravia.ad.AdAppRecommendActivity;
import com.briravia.lollipoplauncher.util.StoragePaths;
import com.briravia.lollipoplauncher.util.RemoteFetcher;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppPicksConfigService extends IntentService {

	public AppPicksConfigService() {
		super("AppPicksConfigService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Only the picks action is handled; both request helpers below set it.
		if (intent == null || !"com.briravia.lollipoplauncher.ACTION_GET_APP_PICKS_CONFIG".equals(intent.getAction()))
			return;
		try {
			int currentVersion = intent.getIntExtra("extra_picks_version", 0);
			// This is null when the request came from requestUpdate, which puts no user agent; the
			// value is only passed through to the cache tasks.
			String oldUserAgent = intent.getStringExtra("EXTRA_USERAGENT");
			// requestUpdateWithUserAgent does not set this extra, so its requests default to a
			// full update.
			boolean onlyIfNewVersion = intent.getBooleanExtra("extra_picks_only_if_new_version", false);
			String configContent = RemoteFetcher.fetchString("https://config.example/app_picks_config.txt",
					new Bundle());
			JSONObject configJson = new JSONObject(configContent);
			// getInt throws if config_version is missing or not a number, and the catch below then
			// ends the run with nothing written.
			int configVersion = configJson.getInt("config_version");
			String configPath = getConfigPath();
			File configFile = new File(configPath);
			boolean configIsExisted = false;
			// configIsExisted records whether a cached file was there before this run; a missing
			// one is created empty here, even when the run later takes the onlyIfNewVersion
			// branch.
			if (!configFile.exists()) {
				configFile.getParentFile().mkdirs();
				configFile.createNewFile();
			}else{
				configIsExisted = true;
			}
			// Stops unless the remote version is newer or no cached file existed. Example: saved
			// 3, remote 3, file present → return; saved 3, remote 4 → continue; saved 3, remote 3,
			// file missing → continue and write it.
			if (!(currentVersion < configVersion) && configIsExisted)
				return;
			// The flag is set before any writing, so if a later step throws, the catch skips the
			// reset below and the flag stays true.
			setPicksNew(this, true);
			// With onlyIfNewVersion, only the flag and the is-new broadcast change; neither the
			// file nor the saved version is updated, so a later full run still sees the newer
			// version.
			if (!onlyIfNewVersion) {
				BufferedWriter bw = null;
				try {
					bw = new BufferedWriter(new FileWriter(configFile));
					bw.write(configContent);
					bw.flush();
				} finally {
					bw.close();
				}
				// The version is stored once the file is written, so a write failure leaves it behind
				// and the next run writes the file again.
				PreferenceManager.getDefaultSharedPreferences(this)
						.edit().putInt("extra_picks_version", configVersion).commit();
				JSONArray picksJson = configJson.getJSONArray("picks");
				ArrayList<String> marketUrls = new ArrayList<String>();
				for (int i = 0, size = picksJson.length(); i < size; i++) {
					JSONObject json = picksJson.getJSONObject(i);
					// optString and optInt yield an empty string and 0 for missing keys, so a pick
					// without "icon" or "pkg_name" makes downloadIcon return null, and a missing
					// is_icon_changed keeps an existing icon.
					downloadIcon(json.optString("icon"), json.optString("pkg_name"), json.optInt("is_icon_changed") == 1);
					String marketUrl = json.optString("market_url");
					// Store links are not cached; every other market url is passed on to be
					// cached.
					if (!marketUrl.contains("play.google.com") && !marketUrl.contains("market://"))
						marketUrls.add(marketUrl);
				}
				cacheAppPicks(marketUrls, oldUserAgent);
				sendBroadcast(new Intent("com.briravia.lollipoplauncher.ACTION_UPDATE_APP_PICKS"));
				// Reaching this line means the full update finished, so the flag set above is
				// cleared again.
				setPicksNew(AppPicksConfigService.this, false);
			} else {
				sendBroadcast(new Intent("com.briravia.lollipoplauncher.ACTION_APP_PICKS_IS_NEW"));
			}
		} catch (Exception e) {
			// a failed config update is ignored
		}
	}

	/**
	 * Starts one AppPickCacheTask for each market url that is non-empty and not matched by a saved
	 * url, passing oldUserAgent to each task.
	 */
	private void cacheAppPicks(ArrayList<String> marketUrls, String oldUserAgent) {
		Set<String> set = AdAppRecommendActivity.getSavedUrls(this);
		for (String marketUrl : marketUrls) {
			if (!TextUtils.isEmpty(marketUrl)) {
				// skip urls that are already saved
				boolean isNew = true;
				// A null saved set means every non-empty url counts as new.
				if (set != null) {
					for (String savedUrl : set) {
						if (savedUrl.contains(marketUrl)) {
							isNew = false;
						}
					}
				}
				if (isNew) {
					new AppPickCacheTask(this, marketUrl).execute(oldUserAgent);
				}
			}
		}
	}



	/**
	 * Downloads the image at iconUrl into the icon dir under resourceName, re-encoded as PNG at
	 * quality 100. Returns the decoded bitmap, or null when the name leaves the dir, an existing
	 * icon is kept, or the download or decode fails.
	 */
	public static Bitmap downloadIcon(String iconUrl, String resourceName, boolean isIconChanged) {
		HttpURLConnection connection = null;
		InputStream is = null;
		OutputStream os = null;
		Bitmap bitmap = null;
		File created = null;
		try {
			String iconPath = getIconPath(resourceName);
			File f = new File(iconPath);
			// Canonical paths resolve ".." and links, so a name like "../x" lands outside the dir
			// and is refused. An empty name resolves to the dir itself, which lacks the trailing
			// separator, so it is refused too.
			if (!isInsideIconDir(f))
				return null;
			if (!f.exists()) {
				f.getParentFile().mkdirs();
				f.createNewFile();
			} else {
				// An existing icon is replaced only when isIconChanged is set and the delete
				// succeeds; otherwise it is kept and no request is made.
				if (isIconChanged && f.delete())
					f.createNewFile();
				else return null;
			}
			// Only a file this call created or recreated is recorded, so the cleanup below never
			// removes an icon that was kept.
			created = f;
			connection = (HttpURLConnection) new URL(iconUrl)
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			is = connection.getInputStream();
			os = new FileOutputStream(f);
			// decodeStream returns null for data it can't decode; then nothing is written, and the
			// empty file is removed by the cleanup.
			bitmap = BitmapFactory.decodeStream(is);
			if (bitmap != null)
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The streams are still null when setup failed early; the empty catches absorb the
			// resulting exceptions.
			try {
				is.close();
			} catch (Exception ignored) {
			}
			try {
				os.close();
			} catch (Exception ignored) {
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		// A failed download or a stream that can't be decoded leaves no file, so a later call fetches
		// it again.
		if (bitmap == null && created != null)
			created.delete();
		return bitmap;
	}

	/**
	 * Returns only the first line of the cached file, or null when the file is empty. A missing
	 * file's FileNotFoundException reaches the caller unchecked.
	 */
	public static String readCachedConfig() {
		try {
			String configPath = getConfigPath();
			File configFile = new File(configPath);
			BufferedReader br = null;
			try {
				br = new BufferedReader(new FileReader(configFile));
				return br.readLine();
			} finally {
				if (br != null)
					br.close();
			}
		} catch (IOException e) {
			// T is fixed to RuntimeException so the compiler accepts the throw, but the
			// IOException itself is what propagates.
			throw AppPicksConfigService.<RuntimeException>sneakyThrow(e);
		}
	}

	public static String getIconPath(String name) {
		return getPicksDir() + "icon/" + name;
	}

	private static boolean isInsideIconDir(File f) throws IOException {
		// The trailing separator keeps a sibling such as "icon2" from passing as being inside
		// "icon".
		String base = new File(getIconPath("")).getCanonicalPath() + File.separator;
		return f.getCanonicalPath().startsWith(base);
	}

	private static String getConfigPath() {
		return getPicksDir() + "app_picks_config";
	}

	private static String getPicksDir() {
		return StoragePaths.getPicksRootDir() + "/.picks/";
	}

	public static void requestUpdate(Context ctx, boolean onlyIfNewVersion) {
		// The version is 0 when none was ever stored, which makes any positive remote version
		// count as newer.
		int currentVersion = getSavedVersion(ctx);
		Intent intent = new Intent(ctx, AppPicksConfigService.class);
		intent.setAction("com.briravia.lollipoplauncher.ACTION_GET_APP_PICKS_CONFIG");
		intent.putExtra("extra_picks_version", currentVersion);
		intent.putExtra("extra_picks_only_if_new_version", onlyIfNewVersion);
		ctx.startService(intent);
	}

	public static void requestUpdateWithUserAgent(Context ctx, String oldUserAgent) {
		int currentVersion = getSavedVersion(ctx);
		Intent intent = new Intent(ctx, AppPicksConfigService.class);
		intent.putExtra("EXTRA_USERAGENT", oldUserAgent);
		intent.setAction("com.briravia.lollipoplauncher.ACTION_GET_APP_PICKS_CONFIG");
		intent.putExtra("extra_picks_version", currentVersion);
		ctx.startService(intent);
	}

	private static int getSavedVersion(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(
				"extra_picks_version", 0);
	}

	public static void setPicksNew(Context ctx, boolean hasNew) {
		// commit writes synchronously, so the value is stored before the broadcast goes out.
		ctx.getSharedPreferences("store_pref_file", Context.MODE_MULTI_PROCESS)
			.edit().putBoolean("PICKS_NEW", hasNew).commit();
		ctx.sendBroadcast(new Intent("com.briravia.lollipoplauncher.ACTION_KK_PICKS_ICON_CHANGE"));
	}

	/** Opening the store clears the new-picks mark. */
	public static void setStoreOpened(Context ctx, boolean opened) {
		setPicksNew(ctx, !opened);
	}

	public static boolean hasNewPicks(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences("store_pref_file", Context.MODE_MULTI_PROCESS);
		return sp.getBoolean("PICKS_NEW", false);
	}

	public static boolean hasPicksUpdate(Context ctx) {
		// A saved version of 0 means no config version has been stored yet, so an update is
		// reported before the flag is consulted.
		if (getSavedVersion(ctx) == 0)
			return true;
		return hasNewPicks(ctx);
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
