/*
 * A private constructor leaves only one static helper, which opens the URL and casts its
 * connection to HttpURLConnection.
 */
package com.briravia.kkwidget.weather;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens HTTP connections for the weather fetch.
 */
final class HttpHelper {
    private HttpHelper() {
    }

    static HttpURLConnection openConnection(String url) throws IOException {
        return (HttpURLConnection) new URL(url).openConnection();
    }
}
