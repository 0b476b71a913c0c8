package com.briravia.ad;

import android.content.Context;
import android.provider.Settings;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Locale;

/**
 * Device data sent with the ad request, and the resolving of an ad's click URL.
 */
public final class AdUtils {
    /** Redirects followed at most before the URL reached is taken as the final one. */
    private static final int MAX_REDIRECTS = 10;

    private AdUtils() {
    }

    static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    static String getCountry() {
        // Empty when the default locale has no country.
        return Locale.getDefault().getCountry();
    }

    /**
     * Follows the redirects of a click URL, sending the user agent, and returns the URL at which
     * they end: the first that answers without a redirect or that is not a web address (such as
     * a market:// link).
     */
    public static String resolveRedirect(String url, String userAgent) throws IOException {
        String current = url;
        for (int i = 0; i < MAX_REDIRECTS && current.startsWith("http"); i++) {
            HttpURLConnection connection = (HttpURLConnection) new URL(current).openConnection();
            // Off, so each hop comes back here and a redirect to a non-web scheme ends the loop.
            connection.setInstanceFollowRedirects(false);
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            try {
                int code = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                // A 3xx answer without a Location header ends the chain like any other code.
                if (code < 300 || code >= 400 || location == null) {
                    return current;
                }
                // A relative Location such as /next is resolved against the current URL and keeps
                // its scheme and host.
                current = URI.create(current).resolve(location).toString();
            } finally {
                connection.disconnect();
            }
        }
        return current;
    }
}
