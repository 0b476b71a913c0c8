package com.briravia.ad;

import android.os.AsyncTask;

/**
 * Resolves one click URL in the background and stores it as "clickUrl;;resolvedUrl" for loadPicks
 * to read.
 */
final class RedirectResolveTask extends AsyncTask {
	
	private String pickId;
	final BatMobiAdService service;

	@Override
	protected final Object doInBackground(Object params[]) {
		return resolveUrl( (String[])params);
		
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
	public RedirectResolveTask(BatMobiAdService ads_service, String id) {
		super();
		this.service = ads_service;
		pickId = id;
		(new StringBuilder(String.valueOf(id))).append("-->302 ").toString();
	}


	private String resolveUrl(String[] userAgents) {
 		String parseUrl = null;
		try {
			parseUrl = AdUtils.resolveRedirect(pickId, userAgents[0]);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return parseUrl;
	}

	

}
