/*
 * Receives weather for display: a city name, a low~high temperature text and a weather code.
 */
package com.example.melelauncher2;

public interface WeatherCallback
{
  void showWeather(String cityName, String temperatureRange, String weatherCode);
}
