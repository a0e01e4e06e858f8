/*
 * Serializable holder of weather values parsed from the response. It derives nothing. The city id
 * sits one level down in WeatherCityBean, so reading it needs a non-null weatherCity.
 */
package com.pridetro.dance.index.bean.resp;

import java.io.Serializable;

/**
 * Current weather: temperature and icon for the home view, and the detail page (weatherUrl with the
 * city id, hideAdStream the script that hides its ads).
 */
public class WeatherBean implements Serializable {

    /**
     * temp is an int, and it reads 0 when the field is absent.
     */
    private int temp;
    private String iconUrl;
    private String weatherUrl;
    private String hideAdStream;
    /**
     * This is null when the response has no city object, and getWeatherCity().getWeatherCityId()
     * then throws a NullPointerException.
     */
    private WeatherCityBean weatherCity;

    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getWeatherUrl() {
        return weatherUrl;
    }

    public void setWeatherUrl(String weatherUrl) {
        this.weatherUrl = weatherUrl;
    }

    public String getHideAdStream() {
        return hideAdStream;
    }

    public void setHideAdStream(String hideAdStream) {
        this.hideAdStream = hideAdStream;
    }

    public WeatherCityBean getWeatherCity() {
        return weatherCity;
    }

    public void setWeatherCity(WeatherCityBean weatherCity) {
        this.weatherCity = weatherCity;
    }

    /**
     * This nested class carries only the city id that goes with weatherUrl.
     */
    public static class WeatherCityBean implements Serializable {

        private int weatherCityId;

        public int getWeatherCityId() {
            return weatherCityId;
        }

        public void setWeatherCityId(int weatherCityId) {
            this.weatherCityId = weatherCityId;
        }
    }
}
