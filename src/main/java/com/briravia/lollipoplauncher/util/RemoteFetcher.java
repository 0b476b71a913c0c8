package com.briravia.lollipoplauncher.util;

import android.net.Uri;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads a file off a server: an HTTP GET with the bundle's entries as query parameters. System
 * properties point the servers that can't be had at stand-ins: config.server (for example
 * http://localhost:8765) stands in for the config host https://config.example, ad.server (the
 * whole address, for example http://localhost:8765/ads/offers.txt) for the ad service
 * http://127.0.0.1/, and weather.server for the weather host https://weather.example.
 */
public final class RemoteFetcher {
    private static final String CONFIG_HOST = "https://config.example";
    private static final String AD_SERVICE = "http://127.0.0.1/";
    private static final String WEATHER_HOST = "https://weather.example";

    private RemoteFetcher() {
    }

    /** The address to fetch: on the stand-in server where one is set for the url's host. */
    public static String serverUrl(String url) {
        // The three hosts are checked in turn, each on the address the step before returned; a
        // host whose property is unset leaves the address unchanged.
        url = onServer(url, CONFIG_HOST, "config.server");
        url = onServer(url, AD_SERVICE, "ad.server");
        return onServer(url, WEATHER_HOST, "weather.server");
    }

    private static String onServer(String url, String host, String property) {
        String server = System.getProperty(property);
        // Only the host prefix is replaced and the rest is kept as it is: host + "/a.txt" becomes
        // server + "/a.txt".
        return server != null && url.startsWith(host) ? server + url.substring(host.length()) : url;
    }

    public static String fetchString(String url, Bundle params) throws IOException {
        url = serverUrl(url);
        Uri.Builder uri = Uri.parse(url).buildUpon();
        for (String key : params.keySet()) {
            // Every value goes through String.valueOf, so a null value is sent as the text "null".
            uri.appendQueryParameter(key, String.valueOf(params.get(key)));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
        try {
            // Any status but 200 fails. The message names the address after rewriting, without the
            // query.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // The whole body is collected in memory and decoded as UTF-8 only at the end.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // Runs on every path, including the error status.
            connection.disconnect();
        }
    }
}
