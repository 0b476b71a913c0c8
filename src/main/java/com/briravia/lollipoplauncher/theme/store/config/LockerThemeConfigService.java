/*
 * Keeps a local copy of a remote locker-theme config and one preview image per theme.
 * requestUpdate sends the version saved under "extra_locker_version" to onHandleIntent, which
 * fetches the JSON. When the remote version is newer or no cached file exists, it rewrites the
 * file, stores the new version and downloads the previews. No flag is set and no broadcast is
 * sent, so callers see new data only by reading the cache.
 */
package com.briravia.lollipoplauncher.theme.store.config;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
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

public class LockerThemeConfigService extends IntentService {

	public LockerThemeConfigService() {
		super("ThemeConfigService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null || !"com.security.lockapp.ACTION_GET_THEME_CONFIG".equals(intent.getAction()))
			return;
		try {
			// The value is 0 when the extra is absent, which makes any positive remote version
			// newer.
			int currentVersion = intent.getIntExtra("extra_locker_version", 0);
			String configContent = RemoteFetcher.fetchString("https://config.example/locker/theme_config.txt",
					new Bundle());
			JSONObject configJson = new JSONObject(configContent);
			// getInt throws if config_version is missing or not a number, and the catch then ends
			// the run with nothing written.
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
			// Stops unless the remote version is newer or the file was just created. Example:
			// saved 5, remote 5, file present → return; saved 5, remote 6 → rewrite.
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
			PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("extra_locker_version", configVersion).commit();
			// getJSONArray throws if "themes" is missing. The version is already saved by then, so
			// the previews are not fetched again until the remote version rises.
			JSONArray themeListJson = configJson.getJSONArray("themes");
			for (int i = 0, size = themeListJson.length(); i < size; i++) {
				JSONObject json = themeListJson.getJSONObject(i);
				downloadPreview(json.optString("theme_preview"), json.optString("package_name"));
			}

		} catch (Exception e) {
			// a failed config update is ignored
		}
	}



	/**
	 * Saves the image at downloadURL as PNG under fileName in the preview dir and returns the
	 * bitmap, or null on any refusal or failure. An existing file is never replaced, so a changed
	 * preview under the same name is not fetched again.
	 */
	private static Bitmap downloadPreview(String downloadURL, String fileName) {
		HttpURLConnection connection = null;
		InputStream is = null;
		OutputStream os = null;
		Bitmap bitmap = null;
		File created = null;
		try {
			String iconPath = getIconPath(fileName);
			File f = new File(iconPath);
			// Names that resolve outside the preview dir, including an empty name, are refused
			// before anything is created.
			if (!isInsideIconDir(f))
				return null;
			if (!f.exists()) {
				f.getParentFile().mkdirs();
				f.createNewFile();
			} else {
				return null;
			}
			// Only a file this call created is recorded, so the cleanup below never deletes a
			// preview from an earlier run.
			created = f;
			connection = (HttpURLConnection) new URL(downloadURL)
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			is = connection.getInputStream();
			os = new FileOutputStream(f);
			// If the data can't be decoded, the bitmap is null, nothing is written, and the empty
			// file is deleted below.
			bitmap = BitmapFactory.decodeStream(is);
			if (bitmap != null)
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The streams may be null after an early failure; the empty catches absorb that.
			if (connection != null) {
				connection.disconnect();
			}
			try {
				is.close();
			} catch (Exception ignored) {
			}
			try {
				os.close();
			} catch (Exception ignored) {
			}
		}
		// A failed download or a stream that can't be decoded leaves no file, so a later call fetches
		// it again.
		if (bitmap == null && created != null)
			created.delete();
		return bitmap;
	}

	/**
	 * Returns only the first line of the cached config, or null for an empty file; a missing
	 * file's exception reaches the caller unchecked.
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
			// The IOException is rethrown as is, without being wrapped, although the method
			// declares no checked exception.
			throw LockerThemeConfigService.<RuntimeException>sneakyThrow(e);
		}
	}

	public static String getIconPath(String name) {
		return getLockerThemeDir() + "icon/" + name;
	}

	private static boolean isInsideIconDir(File f) throws IOException {
		// Appending the separator stops a sibling dir whose name starts with "icon" from matching.
		String base = new File(getIconPath("")).getCanonicalPath() + File.separator;
		return f.getCanonicalPath().startsWith(base);
	}

	/**
	 * This sits in the "locker/" subfolder of the theme root, next to the theme service's own
	 * "/.theme/" files without sharing a name.
	 */
	private static String getConfigPath() {
		return getLockerThemeDir() + "theme_config";
	}

	private static String getLockerThemeDir() {
		return StoragePaths.getThemeRootDir()+ "/.theme/locker/";
	}

	public static void requestUpdate(Context ctx) {
		// The version is 0 when none was stored yet, so the first request always fetches and
		// writes the config.
		int currentVersion = PreferenceManager.getDefaultSharedPreferences(ctx).getInt(
				"extra_locker_version", 0);
		Intent intent = new Intent(ctx, LockerThemeConfigService.class);
		intent.setAction("com.security.lockapp.ACTION_GET_THEME_CONFIG");
		intent.putExtra("extra_locker_version", currentVersion);
		ctx.startService(intent);
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
