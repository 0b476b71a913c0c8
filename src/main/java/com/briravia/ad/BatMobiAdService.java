/*
 * Runs on an IntentService worker thread to request ad offers from a remote endpoint, sending
 * device, locale and user-agent parameters, and stores the answer for
 * AdAppRecommendActivity.loadPicks. A valid response, meaning code 200 with the matching request
 * id, is written whole to the config file under the ".ads" cache directory. Each offer's icon is
 * then saved as a PNG under "icon/", and each click URL not yet resolved goes to AppPickCacheTask.
 * Static helpers shared with the activity read the cached response back, turn offers into
 * AppPickItem objects and build the cache paths. requestAds starts the service with the user agent
 * as an extra.
 */
package com.briravia.ad;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.briravia.lollipoplauncher.theme.store.config.AppPickCacheTask;
import com.briravia.lollipoplauncher.util.RemoteFetcher;
import com.briravia.lollipoplauncher.util.StoragePaths;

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
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BatMobiAdService extends IntentService {

	public BatMobiAdService() {
		super("BatMobiAdService");
	}

	protected void onHandleIntent(Intent intent) {
		if(intent != null) {
			Context context = BatMobiAdService.this;
			String userAgent = intent.getStringExtra("EXTRA_USERAGENT");
			// The same id must come back in the response's "req_id", or handleResponse discards
			// the response.
			String requestId = "65416";
			String result = null;
			String aid = AdUtils.getAndroidId(context);
			
			try {
				String advId = AdIdProvider.getAdInfo(context).getId();
				// An empty language gives "en_US"; otherwise the lowercased language is joined to
				// AdUtils.getCountry() with "_", so "de" and "DE" give "de_DE".
				String lang = Locale.getDefault().getLanguage().toLowerCase();
				if(lang.isEmpty()) 
					lang = "en_US";
				else 
					lang = lang + "_" + AdUtils.getCountry();
				String local = AdUtils.getCountry();
				WifiManager wifimanager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				wifimanager.isWifiEnabled();
				TelephonyManager telephonymanager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				String isp = telephonymanager.getSimOperator();
				Bundle bundle = new Bundle();
				bundle.putString("token", "YOUR_API_TOKEN");
				bundle.putString("adv_id", advId);
				bundle.putString("aid", aid);
				bundle.putString("dl_type", "2");
				bundle.putString("ua", userAgent);
				bundle.putString("lang", lang);
				bundle.putString("local", local);
				bundle.putString("ads_num", "50");
				bundle.putString("ads_size", "320 * 320");
				bundle.putString("request_id", requestId);
				bundle.putString("os", "0");
				
				// The ISP parameter is sent only when the SIM reports a non-empty operator code.
				if(!TextUtils.isEmpty(isp)) 
					bundle.putString("isp", isp);
				
				bundle.putString("osver", android.os.Build.VERSION.RELEASE);
				
				// Any exception while building or sending the request leaves result null, so
				// nothing is written.
				result = RemoteFetcher.fetchString("http://127.0.0.1/", bundle);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if(result != null)
				handleResponse(result, userAgent);
			
		}
	}
	

	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Validates the response, caches it, then downloads icons and queues redirect resolution in
	 * sequence on this worker thread.
	 */
	private void handleResponse(String response, String userAgent) {
		try{
			JSONObject responseObj = new JSONObject(response);
			int respCode = responseObj.getInt("resp_code");
			String requestId = responseObj.getString("req_id");
			// Returning here keeps whatever config file an earlier run wrote.
			if(respCode != 200 || !TextUtils.equals(requestId, "65416"))
				return;
			// Read before anything is written, so a response without "offers" throws and is never
			// cached.
			JSONArray offers = responseObj.getJSONArray("offers");
			String configPath = configPath();
			File config = new File(configPath);
			if(!config.exists()) {
				config.getParentFile().mkdirs();
				config.createNewFile();
			}
			// write response content to config file
			BufferedWriter writer = null;
			try {
				// FileWriter truncates the file, so the cache holds only the latest response.
				writer = new BufferedWriter(new FileWriter(config));
				writer.write(response);
				writer.flush();
			} finally {
				writer.close();
			}
			ArrayList parseUrls = new ArrayList();
			for(int i = 0; i < offers.length(); i++) {
				JSONObject jObj = offers.getJSONObject(i);
				String iconUrl = jObj.optString("icon_gp");
				String appId = jObj.optString("mobile_app_id");
				// download icon
				downloadIcon(iconUrl, appId);
				// collect the click link for redirect resolving
				parseUrls.add(jObj.optString("click_url"));
			}
			// resolve the 302 redirects of the click links
			resolveRedirects(parseUrls, userAgent);
		} catch(JSONException e) {
			e.printStackTrace();
		} catch(IOException e) {
			e.printStackTrace();
		} catch(Exception e){
			e.printStackTrace();
		} 
	}
	
	/**
	 * Starts one AppPickCacheTask per non-empty link that has no saved resolution yet.
	 */
	private void resolveRedirects(ArrayList linksList, String userAgent) {
		// Read once, so a link repeated in linksList starts a task for each occurrence.
		Set allSavedUrls = AdAppRecommendActivity.getSavedUrls(BatMobiAdService.this);
		String link;
		for(Iterator iterator = linksList.iterator(); iterator.hasNext(); )
		{
			link = (String)iterator.next();
			if(!TextUtils.isEmpty(link))
			{
				boolean alreadyParsed = false;
				if(allSavedUrls != null)
				{
					// A link counts as resolved if a saved "link;;resolved" entry starts with it,
					// which saves a second network resolve.
					for(Iterator savedIterator = allSavedUrls.iterator(); savedIterator.hasNext(); )
						if( ( (String)savedIterator.next()).startsWith(link + ";;"))
							alreadyParsed = true;

				}
				if(!alreadyParsed)
					new AppPickCacheTask(BatMobiAdService.this, link).execute(new String[]{userAgent});
			}
		}

	}

	/**
	 * Turns offers whose dl_type is 2 into items; unlike parsePicks, installed packages are not
	 * skipped.
	 */
	public static void parseOffers(ArrayList result,
			JSONObject jsonObject, HashMap parsedUrls) {
		try{
			JSONArray offers = jsonObject.getJSONArray("offers");
			for(int i = 0; i < offers.length(); i++) {
				AppPickItem item = new AppPickItem();
				JSONObject jObj = offers.getJSONObject(i);
				if(jObj.optInt("dl_type") == 2) {
					item.title = jObj.optString("name");
					item.pkgName = jObj.optString("mobile_app_id");
					String description = jObj.optString("description");
					// An 80-character description becomes its first 50 characters plus an
					// ellipsis, 51 in all.
					if(description.length() > 50)
						description = description.substring(0, 50) + "\u2026";
					item.summary = description;
					item.marketUrl = jObj.optString("click_url");
					if(!(parsedUrls == null || !parsedUrls.containsKey(item.marketUrl)))
						item.marketUrl = (String)parsedUrls.get(item.marketUrl);
					item.iconPath = iconPath(item.pkgName);
					item.icon = jObj.optString("icon_gp");
					result.add(item);
				}
			}
		} catch (JSONException e) {
			// Rethrown unchecked so loadPicks' catch gets it and keeps the items already added.
			throw BatMobiAdService.<RuntimeException>sneakyThrow(e);
		}
	
	}

	/**
	 * Saves the icon as a PNG named by appId and returns the decoded bitmap, or null when the
	 * download is skipped or fails.
	 */
	private static Bitmap downloadIcon(String iconUrl, String appId) {
		HttpURLConnection connection = null;
		InputStream is = null;
		OutputStream os = null;
		Bitmap bitmap = null;
		String path = iconPath(appId);
		File iconFile  = new File(path);
		// The canonical-path check refuses an appId such as "../x" that would resolve outside the
		// icon directory.
		if(!isInsideIconDir(iconFile))
			return null;
		try {
			if(!iconFile.exists()) {
				iconFile.getParentFile().mkdirs();
				iconFile.createNewFile();
			} else {
				long length = iconFile.length();
				// A file under 100 bytes counts as broken and is replaced; a larger one counts as
				// done, so the download is skipped.
				if(length < 100L) {
					if(iconFile.delete())
						iconFile.createNewFile();
					else
						return null;
				} else{
					return null;
				}
			}
			connection = (HttpURLConnection)(new URL(iconUrl)).openConnection();
			connection.setDoInput(true);
			connection.connect();
			is = connection.getInputStream();
			os = new FileOutputStream(iconFile);
			// The image is decoded and re-encoded instead of copied; if decoding fails, the file
			// is left empty and therefore under 100 bytes, so the next run retries it.
			bitmap = BitmapFactory.decodeStream(is);
			if(bitmap != null)
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			try{
				is.close();
			}catch(Exception e) {
				
			}
			try{
				os.close();
			}catch(Exception e) {
				
			}
			if(connection != null)
				connection.disconnect();
		}
		
		return bitmap;
	}

	/**
	 * Any failure, including a missing file, reaches the caller unchecked, and loadPicks then
	 * falls back to the raw config.
	 */
	public static String readCachedResponse() {
		try {
			String path = configPath();
			File file = new File(path);
			BufferedReader reader = null;
			String response;
			try {
				reader = new BufferedReader(new FileReader(file));
				// Only the first line is read, matching the single-line response that
				// handleResponse writes.
				response = reader.readLine();
		
			} finally {
				reader.close();
			}
			return response;
		} catch (Throwable t) {
			throw BatMobiAdService.<RuntimeException>sneakyThrow(t);
		}
	}
	
	private static String iconPath(String appId) {
		return cacheDir() + "icon/" + appId;
	}
	private static boolean isInsideIconDir(File file) {
		try {
			// The trailing separator keeps a sibling such as "icon2" from passing the prefix test.
			String base = new File(cacheDir() + "icon").getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	public static String configPath() {
		return cacheDir() + "app_ads_config";
	}
	private static String cacheDir() {
		return StoragePaths.getBasePath() + "/.ads/";
	}
	public static void requestAds(Context context, String userAgent) {
		Intent fetchAdsIntent = new Intent(context, BatMobiAdService.class);
		fetchAdsIntent.putExtra("EXTRA_USERAGENT", userAgent);
		context.startService(fetchAdsIntent);
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is erased at runtime, so the original throwable propagates unchanged; the
		// RuntimeException return type only lets callers write "throw".
		throw (T) thrown;
	}
	
}
