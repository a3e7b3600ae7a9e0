/*
 * Bound service holding the chosen weather city, read from the private preferences file weather at
 * creation and written back by saveCity. Clients bind, set a callback, and start lookups or
 * refreshes, each on a new thread that is handed this service.
 */
package com.example.melelauncher2;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

public class WeatherService extends Service {
    private final IBinder binder = new WeatherBinder(this);
    String cityCode = null;
    String cityName = null;
    final private String baseUrl = "http://xml.weather.yahoo.com/forecastrss/";
    WeatherCallback callback;

    @Override
    public IBinder onBind(Intent intent) {
      return binder;
    }

    public void setCallback(WeatherCallback callback) {
      this.callback = callback;
    }   

    @Override
    public void onCreate() {
      SharedPreferences prefs = getSharedPreferences("weather", Context.MODE_PRIVATE);
      // Both values stay null until a city has been saved.
      cityCode = prefs.getString("citycode", null /*defValue*/);
      cityName = prefs.getString("cityname", null);
    }  
    
    public void saveCity(String cityName, String cityCode) {
      SharedPreferences prefs = getApplicationContext().getSharedPreferences("weather", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putString("cityname", cityName);  
      editor.putString("citycode", cityCode);
      // commit writes synchronously before the fields change, so a later instance reading the
      // preferences sees the same city.
      editor.commit(); 
      
      this.cityCode = cityCode;
      this.cityName = cityName;
    }
    
    public void refreshWeather() {
      new WeatherFetchThread(this).start();
    }

    public void lookupCity() {
      new WeatherUpdateThread(this).start();
    }
}
