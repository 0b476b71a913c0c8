package com.briravia.ad;

/**
 * Only the id is read; limitAdTracking is stored but never read.
 */
public final class AdInfo {
	private final String id;
	private final boolean limitAdTracking;

	/**
	 * Package-private, so instances are made only inside this package.
	 */
	AdInfo(String id, boolean limitAdTracking) {
		this.id = id;
		this.limitAdTracking = limitAdTracking;
	}

	public final String getId() {
		return id;
	}
}
