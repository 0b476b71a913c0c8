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
	
	private String pickId;
	final Context service;

	@Override
	protected final Object doInBackground(Object params[]) {
		return resolveUrl((String) params[0]);
		
	}
	@Override
	protected final void onPostExecute(Object s) {
		String parsedUrl = (String)s;
		super.onPostExecute(parsedUrl);
		if(parsedUrl != null)
		{

			(new StringBuilder("302--> ")).append(parsedUrl).toString();
			// The ";;" separator must match the split in loadPicks; a URL that itself contains
			// ";;" would be dropped there.
			AdAppRecommendActivity.saveParsedUrl(service, (new StringBuilder(String.valueOf(pickId))).append(";;").append(parsedUrl).toString());
		}
	}
	public AppPickCacheTask(Context ads_service, String id) {
		super();
		this.service = ads_service;
		pickId = id;
		(new StringBuilder(String.valueOf(id))).append("-->302 ").toString();
	}


	private String resolveUrl(String userAgent) {
 		String parseUrl = null;
		try {
			parseUrl = AdUtils.resolveRedirect(pickId, userAgent);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return parseUrl;
	}

	

}
