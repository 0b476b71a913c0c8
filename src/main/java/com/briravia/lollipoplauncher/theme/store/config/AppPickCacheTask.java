package com.briravia.lollipoplauncher.theme.store.config;

import android.content.Context;
import android.os.AsyncTask;

import com.briravia.ad.AdAppRecommendActivity;
import com.briravia.ad.AdUtils;

/**
 * Resolves one click URL (an ad offer's or an app pick's market URL) in the background and stores
 * it as "clickUrl;;resolvedUrl" for loadPicks to read. The one param is the user agent.
 */
public final class AppPickCacheTask extends AsyncTask {
	
	private String clickUrl;
	final Context service;

	@Override
	protected final Object doInBackground(Object params[]) {
		return resolveUrl((String) params[0]);
		
	}
	@Override
	protected final void onPostExecute(Object result) {
		String parsedUrl = (String)result;
		super.onPostExecute(parsedUrl);
		if(parsedUrl != null)
		{

			// The ";;" separator must match the split in loadPicks; a URL that itself contains
			// ";;" would be dropped there.
			AdAppRecommendActivity.saveParsedUrl(service, (new StringBuilder(String.valueOf(clickUrl))).append(";;").append(parsedUrl).toString());
		}
	}
	public AppPickCacheTask(Context service, String clickUrl) {
		super();
		this.service = service;
		this.clickUrl = clickUrl;
	}


	private String resolveUrl(String userAgent) {
 		String parseUrl = null;
		try {
			parseUrl = AdUtils.resolveRedirect(clickUrl, userAgent);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return parseUrl;
	}

	

}
