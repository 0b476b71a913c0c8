/*
 * Keeps a local copy of a remote theme config and its preview images, and marks new themes in the
 * shared "store_pref_file" preferences. requestUpdate sends the saved "extra_theme_version" to
 * onHandleIntent, which fetches the JSON. When the remote version is newer or no cached file
 * exists, it rewrites the file, saves the version, downloads each preview and finally sets
 * THEME_NEW with a broadcast. hasNewTheme reads that flag back.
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

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeConfigService extends IntentService {

	public ThemeConfigService() {
		super("ThemeConfigService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null || !"com.briravia.lollipoplauncher.ACTION_GET_THEME_CONFIG".equals(intent.getAction()))
			return;
		try {
			// The value is 0 when the extra is absent, so any positive remote version counts as
			// newer.
			int currentVersion = intent.getIntExtra("extra_theme_version", 0);
			String configContent = RemoteFetcher.fetchString("https://config.example/theme_config.txt",
					new Bundle());
			JSONObject configJson = new JSONObject(configContent);
			// A missing or non-numeric config_version throws, and the catch ends the run before
			// any write.
			int configVersion = configJson.getInt("config_version");
			String configPath = getConfigPath();
			File configFile = new File(configPath);
			boolean configIsExisted = false;
			if (!configFile.exists()) {
				configFile.getParentFile().mkdirs();
				configFile.createNewFile();
			}else{
				configIsExisted = true;
			}
			// Continues only if the remote version is newer or the file was just created. Example:
			// saved 2, remote 2, file present → return; saved 2, remote 3 → rewrite.
			if (!(currentVersion < configVersion) && configIsExisted)
				return;
			BufferedWriter bw = null;
			try {
				bw = new BufferedWriter(new FileWriter(configFile));
				bw.write(configContent);
				bw.flush();
			} finally {
				bw.close();
			}
			// The version is stored once the file is written, so a write failure leaves it behind and
			// the next run writes the file again.
			PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("extra_theme_version", configVersion).commit();

			// If "themes" is missing, this throws after the version is saved, so the flag is not
			// set and the previews wait for a higher remote version.
			JSONArray themeListJson = configJson.getJSONArray("themes");
			for (int i = 0, size = themeListJson.length(); i < size; i++) {
				JSONObject json = themeListJson.getJSONObject(i);
				downloadPreview(json.optString("theme_preview"), json.optString("package_name"));
			}
			// the new-theme flag and its broadcast end the update: the config and previews are stored
			setThemeNew(this, true);
		} catch (Exception e) {
			// a failed config update is ignored
		}
	}



	/**
	 * Saves the image at url as PNG under resourceName and returns the bitmap, or null when the
	 * name leaves the preview dir, the file exists, or the fetch or decode fails. Existing
	 * previews are never refreshed.
	 */
	public static Bitmap downloadPreview(String url, String resourceName) {
		HttpURLConnection connection = null;
		InputStream is = null;
		OutputStream os = null;
		Bitmap bitmap = null;
		File created = null;
		try {
			String iconPath = getIconPath(resourceName);
			File f = new File(iconPath);
			// Canonical resolution refuses names like "../x" and the empty name, whose path is the
			// dir itself.
			if (!isInsideIconDir(f))
				return null;
			if (!f.exists()) {
				f.getParentFile().mkdirs();
				f.createNewFile();

			} else {
				return null;
			}
			// Only a file this call created is recorded, so a failure never deletes a preview kept
			// from an earlier run.
			created = f;
			connection = (HttpURLConnection) new URL(url)
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			is = connection.getInputStream();
			os = new FileOutputStream(f);
			// A null result means undecodable data; nothing is written and the empty file is
			// removed below.
			bitmap = BitmapFactory.decodeStream(is);
			if (bitmap != null)
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Either stream is null when setup failed early; the empty catches absorb that.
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
	 * Returns the first line of the cached config only, or null when it is empty; a missing file's
	 * exception propagates unchecked.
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
			// The IOException reaches the caller itself, although the method declares no checked
			// exception.
			throw ThemeConfigService.<RuntimeException>sneakyThrow(e);
		}
	}

	public static String getIconPath(String name) {
		return getThemeDir() + "icon/" + name;
	}

	private static boolean isInsideIconDir(File f) throws IOException {
		// The trailing separator stops a sibling such as "icon2" from passing the prefix test.
		String base = new File(getIconPath("")).getCanonicalPath() + File.separator;
		return f.getCanonicalPath().startsWith(base);
	}

	private static String getConfigPath() {
		return getThemeDir() + "theme_config";
	}

	/**
	 * The locker service uses the "locker/" subfolder of this dir, so the two configs and icon
	 * dirs do not collide.
	 */
	private static String getThemeDir() {
		return StoragePaths.getThemeRootDir()+ "/.theme/";
	}

	public static void requestUpdate(Context ctx) {
		// The version is 0 until one is stored, so the first request always fetches and writes.
		int currentVersion = PreferenceManager.getDefaultSharedPreferences(ctx).getInt(
				"extra_theme_version", 0);
		Intent intent = new Intent(ctx, ThemeConfigService.class);
		intent.setAction("com.briravia.lollipoplauncher.ACTION_GET_THEME_CONFIG");
		intent.putExtra("extra_theme_version", currentVersion);
		ctx.startService(intent);
	}

	public static void setThemeNew(Context ctx, boolean hasNew) {
		// commit writes synchronously, so the flag is stored before the icon-change broadcast is
		// sent.
		ctx.getSharedPreferences("store_pref_file", Context.MODE_MULTI_PROCESS).edit().putBoolean("THEME_NEW", hasNew).commit();
		ctx.sendBroadcast(new Intent("com.briravia.lollipoplauncher.ACTION_KK_THEME_ICON_CHANGE"));
	}

	public static boolean hasNewTheme(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences("store_pref_file", Context.MODE_MULTI_PROCESS);
		// The value is false when the flag was never set.
		return sp.getBoolean("THEME_NEW", false);
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
