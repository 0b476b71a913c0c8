package com.briravia.kkwidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.briravia.kkwidget.weather.WeatherProvider;
import com.briravia.lollipoplauncher.BaseWidgetView;
import com.briravia.lollipoplauncher.CustomWidgetSpec;
import com.briravia.lollipoplauncher.R;

/**
 * The weather widget (8083): the last weather record kept in the "kkwidget" preferences, which
 * a weather fetch writes: weather_location, weather_temperature (int), weather_condition_text,
 * and for n = 1 to 3 weather_forecast&lt;n&gt;_day, _low (int), _high (int), _text. With no
 * weather_location there is no record yet, and the widget says so. Shown with no record, or one
 * older than an hour (weather_time), it fetches the weather of the place fetched last
 * (weather_place, at first the default place) off the main thread.
 */
public class WeatherWidget extends BaseWidgetView {
    /**
     * One hour in milliseconds: 60 × 60 × 1000 = 3,600,000.
     */
    private static final long MAX_AGE = 60 * 60 * 1000L;

    private final SharedPreferences prefs;
    private final TextView locationView;
    private final TextView nowView;
    private final TextView forecastView;

    // A field, as the preferences hold their listeners weakly.
    private final SharedPreferences.OnSharedPreferenceChangeListener listener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            // The same preferences also hold clock and free style keys; only weather_ keys redraw
            // this widget.
            if (key.startsWith("weather_")) {
                refresh();
            }
        }
    };

    public WeatherWidget(Context context, CustomWidgetSpec spec) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.weather_widget, this);
        this.prefs = context.getSharedPreferences("kkwidget", Context.MODE_PRIVATE);
        this.locationView = (TextView) findViewById(R.id.weather_location);
        this.nowView = (TextView) findViewById(R.id.weather_now);
        this.forecastView = (TextView) findViewById(R.id.weather_forecast);
        refresh();
    }

    void refresh() {
        // weather_location marks a record; without it no other weather key is read.
        if (!this.prefs.contains("weather_location")) {
            this.locationView.setText(null);
            this.nowView.setText(R.string.weather_none);
            this.forecastView.setText(null);
            return;
        }
        Context context = getContext();
        this.locationView.setText(this.prefs.getString("weather_location", ""));
        this.nowView.setText(context.getString(R.string.weather_now,
                this.prefs.getInt("weather_temperature", 0), this.prefs.getString("weather_condition_text", "")));
        StringBuilder forecasts = new StringBuilder();
        for (int n = 1; n <= 3; n++) {
            String key = "weather_forecast" + n + "_";
            // A missing forecast day is skipped, and a newline goes only between lines: two
            // forecasts make two lines, none makes empty text.
            if (this.prefs.contains(key + "day")) {
                if (forecasts.length() > 0) {
                    forecasts.append('\n');
                }
                forecasts.append(context.getString(R.string.weather_forecast, this.prefs.getString(key + "day", ""),
                        this.prefs.getInt(key + "low", 0), this.prefs.getInt(key + "high", 0),
                        this.prefs.getString(key + "text", "")));
            }
        }
        this.forecastView.setText(forecasts);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered before refresh(), so a write that lands in between still redraws.
        this.prefs.registerOnSharedPreferenceChangeListener(this.listener);
        refresh();
        // With no weather_time the default 0 makes any record look stale, so the first attach
        // always fetches.
        if (System.currentTimeMillis() - this.prefs.getLong("weather_time", 0) > MAX_AGE) {
            // Context and place are read here on the main thread; the fetch's writes come back
            // through the listener.
            final Context context = getContext();
            final String place = this.prefs.getString("weather_place", context.getString(R.string.weather_default_place));
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    WeatherProvider.update(context, place);
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistered so a detached widget stops redrawing on weather writes.
        this.prefs.unregisterOnSharedPreferenceChangeListener(this.listener);
        super.onDetachedFromWindow();
    }
}
