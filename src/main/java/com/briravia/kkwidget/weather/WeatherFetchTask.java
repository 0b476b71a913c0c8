package com.briravia.kkwidget.weather;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 获取天气信息
 */
final class WeatherFetchTask implements Runnable {
    /**
     * Runs the feed request and parses its XML into weatherInfo. Fields are written as tags are
     * read, so a failure part way leaves the fields read so far in place.
     */
    private final String url;
    private final WeatherInfo weatherInfo;
    private final String defaultLocation;

    WeatherFetchTask(String url, WeatherInfo weatherInfo, String defaultLocation) {
        this.url = url;
        this.weatherInfo = weatherInfo;
        this.defaultLocation = defaultLocation;
    }

    @Override
    public final void run() {
        try {
            // The connection is stored in WeatherProvider's static field rather than a local, so
            // every task writes to the same field.
            WeatherProvider.connection = HttpHelper.openConnection(WeatherProvider.feedUrl(url));
            XmlPullParser xpp = WeatherProvider.parserFactory.newPullParser();
            xpp.setInput(new InputStreamReader(WeatherProvider.connection.getInputStream()));
            int eventType = xpp.getEventType();
            // The first three forecast tags fill slots 1, 2 and 3 in document order. Any later
            // forecast tag matches no branch and is ignored.
            boolean forecast1Done = false;
            boolean forecast2Done = false;
            boolean forecast3Done = false;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                int forecastIndex;
                if (eventType == XmlPullParser.START_TAG && "condition".equals(xpp.getName())) {
                    forecastIndex = xpp.getAttributeCount() - 1;
                    // Attributes are walked from last to first, so if a name repeats, the earliest
                    // occurrence is written last and wins.
                    while (forecastIndex >= 0) {
                        if ("temp".equals(xpp.getAttributeName(forecastIndex))) {
                            // Integer.parseInt throws NumberFormatException on a non-integer such
                            // as "21.5" or an empty value. The Exception catch below ends the
                            // whole parse at that point.
                            this.weatherInfo.temperature = Integer.parseInt(xpp.getAttributeValue(forecastIndex));
                        } else if ("code".equals(xpp.getAttributeName(forecastIndex))) {
                            this.weatherInfo.conditionCode = Integer.parseInt(xpp.getAttributeValue(forecastIndex));
                        } else if ("text".equals(xpp.getAttributeName(forecastIndex))) {
                            this.weatherInfo.conditionText = xpp.getAttributeValue(forecastIndex);
                        }
                        forecastIndex--;
                    }
                } else {
                    String code;
                    if (eventType == XmlPullParser.START_TAG && "forecast".equals(xpp.getName()) && !forecast1Done) {
                        forecastIndex = xpp.getAttributeCount() - 1;
                        while (forecastIndex >= 0) {
                            if ("code".equals(xpp.getAttributeName(forecastIndex))) {
                                this.weatherInfo.forecast1Code = Integer.parseInt(xpp.getAttributeValue(forecastIndex));
                            } else if ("low".equals(xpp.getAttributeName(forecastIndex))) {
                                this.weatherInfo.forecast1Low = Integer.parseInt(xpp.getAttributeValue(forecastIndex));
                            } else if ("high".equals(xpp.getAttributeName(forecastIndex))) {
                                this.weatherInfo.forecast1High = Integer.parseInt(xpp.getAttributeValue(forecastIndex));
                            } else if ("text".equals(xpp.getAttributeName(forecastIndex))) {
                                this.weatherInfo.forecast1Text = xpp.getAttributeValue(forecastIndex);
                            } else if ("day".equals(xpp.getAttributeName(forecastIndex))) {
                                this.weatherInfo.forecast1Day = xpp.getAttributeValue(forecastIndex);
                            }
                            forecastIndex--;
                        }
                        forecast1Done = true;
                    } else {
                        if (eventType == XmlPullParser.START_TAG && "forecast".equals(xpp.getName()) && forecast1Done && !forecast2Done && !forecast3Done) {
                            forecastIndex = xpp.getAttributeCount() - 1;
                            while (forecastIndex >= 0) {
                                if ("code".equals(xpp.getAttributeName(forecastIndex))) {
                                    this.weatherInfo.forecast2Code = Integer.parseInt(xpp.getAttributeValue(forecastIndex));
                                } else if ("low".equals(xpp.getAttributeName(forecastIndex))) {
                                    this.weatherInfo.forecast2Low = Integer.parseInt(xpp.getAttributeValue(forecastIndex));
                                } else if ("high".equals(xpp.getAttributeName(forecastIndex))) {
                                    this.weatherInfo.forecast2High = Integer.parseInt(xpp.getAttributeValue(forecastIndex));
                                } else if ("text".equals(xpp.getAttributeName(forecastIndex))) {
                                    this.weatherInfo.forecast2Text = xpp.getAttributeValue(forecastIndex);
                                } else if ("day".equals(xpp.getAttributeName(forecastIndex))) {
                                    this.weatherInfo.forecast2Day = xpp.getAttributeValue(forecastIndex);
                                }
                                forecastIndex--;
                            }
                            forecast2Done = true;
                        } else {
                            if (eventType == XmlPullParser.START_TAG && "forecast".equals(xpp.getName()) && forecast1Done && forecast2Done && !forecast3Done) {
                                forecastIndex = xpp.getAttributeCount() - 1;
                                while (forecastIndex >= 0) {
                                    if ("code".equals(xpp.getAttributeName(forecastIndex))) {
                                        this.weatherInfo.forecast3Code = Integer.parseInt(xpp.getAttributeValue(forecastIndex));
                                    } else if ("low".equals(xpp.getAttributeName(forecastIndex))) {
                                        this.weatherInfo.forecast3Low = Integer.parseInt(xpp.getAttributeValue(forecastIndex));
                                    } else if ("high".equals(xpp.getAttributeName(forecastIndex))) {
                                        this.weatherInfo.forecast3High = Integer.parseInt(xpp.getAttributeValue(forecastIndex));
                                    } else if ("text".equals(xpp.getAttributeName(forecastIndex))) {
                                        this.weatherInfo.forecast3Text = xpp.getAttributeValue(forecastIndex);
                                    } else if ("day".equals(xpp.getAttributeName(forecastIndex))) {
                                        this.weatherInfo.forecast3Day = xpp.getAttributeValue(forecastIndex);
                                    }
                                    forecastIndex--;
                                }
                                forecast3Done = true;
                            } else if (eventType == XmlPullParser.START_TAG && "location".equals(xpp.getName())) {
                                int i;
                                forecastIndex = xpp.getAttributeCount() - 1;
                                // Defaults are "--" for city and country. A non-empty region
                                // replaces the country.
                                code = "--";
                                String region = null;
                                String city = "--";
                                for (i = forecastIndex; i >= 0; i--) {
                                    if ("city".equals(xpp.getAttributeName(i))) {
                                        city = xpp.getAttributeValue(i);
                                    } else if ("region".equals(xpp.getAttributeName(i))) {
                                        region = xpp.getAttributeValue(i);
                                    } else if ("country".equals(xpp.getAttributeName(i))) {
                                        code = xpp.getAttributeValue(i);
                                    }
                                }
                                if (!TextUtils.isEmpty(region)) {
                                    code = region;
                                }
                                region = city;
                                // The default location is inserted after the city unless it equals
                                // the city. For example, city "Paris", no region, country "France"
                                // and default "Home" give "Paris, Home, France". With default
                                // "Paris" the result is "Paris, France".
                                if (!TextUtils.isEmpty(this.defaultLocation) && !this.defaultLocation.equals(region)) {
                                    region = region + ", " + this.defaultLocation;
                                }
                                this.weatherInfo.location = region + ", " + code;
                            }
                        }
                    }
                }
                eventType = xpp.next();
            }
            // This is reached only when the whole feed parsed. If location is still empty it takes
            // defaultLocation, which may itself be null or empty.
            if (TextUtils.isEmpty(this.weatherInfo.location)) {
                this.weatherInfo.location = this.defaultLocation;
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        } catch (XmlPullParserException e3) {
            e3.printStackTrace();
        } catch (Exception e4) {
            e4.printStackTrace();
        }
    }
}
