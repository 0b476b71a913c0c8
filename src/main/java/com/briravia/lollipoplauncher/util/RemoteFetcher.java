package com.briravia.lollipoplauncher.util;

import android.net.Uri;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads a file off a server: an HTTP GET with the bundle's entries as query parameters. The system
 * property config.server (for example http://localhost:8765) stands in for the config host
 * https://config.example.
 */
public final class RemoteFetcher {
    private static final String CONFIG_HOST = "https://config.example";

    private RemoteFetcher() {
    }

    public static String fetchString(String url, Bundle params) throws IOException {
        String server = System.getProperty("config.server");
        if (server != null && url.startsWith(CONFIG_HOST)) {
            url = server + url.substring(CONFIG_HOST.length());
        }
        Uri.Builder uri = Uri.parse(url).buildUpon();
        for (String key : params.keySet()) {
            uri.appendQueryParameter(key, String.valueOf(params.get(key)));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
