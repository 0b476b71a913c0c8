package com.briravia.kkwidget.weather;

/**
 * The weather at one place as a feed gives it: the current temperature and condition, three days'
 * forecasts and the place's name.
 */
final class WeatherInfo {
    /**
     * WeatherProvider.update treats a null conditionText as a failed fetch and stores none of
     * these fields.
     */
    int temperature;
    int conditionCode;
    String conditionText;
    int forecast1Code;
    int forecast1Low;
    int forecast1High;
    String forecast1Text;
    String forecast1Day;
    int forecast2Code;
    int forecast2Low;
    int forecast2High;
    String forecast2Text;
    String forecast2Day;
    int forecast3Code;
    int forecast3Low;
    int forecast3High;
    String forecast3Text;
    String forecast3Day;
    String location;
}
