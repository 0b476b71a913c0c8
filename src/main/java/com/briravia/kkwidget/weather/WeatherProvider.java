package com.briravia.kkwidget.weather;

import android.content.Context;
import android.net.Uri;

import com.briravia.lollipoplauncher.util.RemoteFetcher;

import java.net.HttpURLConnection;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Fetches the weather of a place from the weather feed and keeps it in the "kkwidget" preferences,
 * where the weather widget reads it. The feed's host can't be had: the system property
 * weather.server points it at a stand-in (see RemoteFetcher).
 */
public final class WeatherProvider {
    /** The feed; the place goes in its query. */
    static final String FEED_URL = "https://weather.example/forecast.xml?q=";

    /** The connection of the fetch under way, or of the last one. */
    static HttpURLConnection connection;

    /** Reads the feed by its elements' local names, whatever namespace prefix they carry. */
    static XmlPullParserFactory parserFactory;

    static {
        // Made once per process; without a parser factory the class cannot initialize.
        try {
            parserFactory = XmlPullParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);
        } catch (XmlPullParserException e) {
            throw new IllegalStateException(e);
        }
    }

    private WeatherProvider() {
    }

    /** The address at which the feed is fetched. */
    static String feedUrl(String url) {
        return RemoteFetcher.serverUrl(url);
    }

    /**
     * Fetches the weather of the place (on the calling thread, which must not be the main one)
     * and stores it for the weather widget, with the place and the time. A fetch that fails
     * leaves the stored weather as it was.
     */
    public static void update(Context context, String place) {
        WeatherInfo info = new WeatherInfo();
        // Runs on this thread. The place is percent-encoded, e.g. "New York" becomes "New%20York".
        new WeatherFetchTask(FEED_URL + Uri.encode(place), info, place).run();
        // No condition text means the fetch gave nothing, so the stored weather stays as it was.
        if (info.conditionText == null) {
            return;
        }
        // All values go in one commit, so readers never see old and new weather mixed.
        context.getSharedPreferences("kkwidget", Context.MODE_PRIVATE).edit()
                .putString("weather_place", place)
                .putLong("weather_time", System.currentTimeMillis())
                .putString("weather_location", info.location)
                .putInt("weather_temperature", info.temperature)
                .putString("weather_condition_text", info.conditionText)
                .putString("weather_forecast1_day", info.forecast1Day)
                .putInt("weather_forecast1_low", info.forecast1Low)
                .putInt("weather_forecast1_high", info.forecast1High)
                .putString("weather_forecast1_text", info.forecast1Text)
                .putString("weather_forecast2_day", info.forecast2Day)
                .putInt("weather_forecast2_low", info.forecast2Low)
                .putInt("weather_forecast2_high", info.forecast2High)
                .putString("weather_forecast2_text", info.forecast2Text)
                .putString("weather_forecast3_day", info.forecast3Day)
                .putInt("weather_forecast3_low", info.forecast3Low)
                .putInt("weather_forecast3_high", info.forecast3High)
                .putString("weather_forecast3_text", info.forecast3Text)
                .commit();
    }
}
