package com.briravia.ad;

/**
 * Only the key is read; enabled is stored but never read.
 */
public final class ConfigEntry {
	private final String key;
	private final boolean enabled;

	ConfigEntry(String s, boolean flag) {
		key = s;
		enabled = flag;
	}

	public final String getKey() {
		return key;
	}
}
