/*
 * Fetches the forecast feed for the service's cityCode on its own thread and reports through the
 * service's callback. On success, each forecast tag is stored under keys weather0, weather1 and so
 * on, and the first one is shown at once. When the fetch returns null, the stored entries are
 * searched in key order for today's date. Nothing runs without a cityCode, and any exception is
 * only printed.
 */
package com.example.melelauncher2;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class WeatherFetchThread extends Thread {

  final WeatherService service;

  WeatherFetchThread(WeatherService weatherService)
  {
    this.service = weatherService;
  }

  public void run()
  {
    // Key index shared by both branches: it counts cached entries read or forecasts stored.
    int i = 0;
    try
    {
      if (this.service.cityCode != null)
      {
        String url = "http://xml.weather.yahoo.com/forecastrss/" + this.service.cityCode + ".xml";
        String response = new HttpFetcher(this.service.getApplicationContext()).fetch(url);
        if (response == null)
        {
          Log.i("bssss", "the weather is unaccessable");
          // Hours, minutes and seconds are zeroed so the string matches a parsed date-only value;
          // milliseconds stay, but toString does not print them.
          Date today = new Date();
          today.setHours(0);
          today.setMinutes(0);
          today.setSeconds(0);
          Log.i("bsssss", "the data now is:" + today.toString());

          // offline: look for today's entry among the cached forecasts
          SharedPreferences prefs = this.service.getApplicationContext().getSharedPreferences("weather", Context.MODE_PRIVATE);

          // Stops at the first missing key: with weather0 and weather1 stored and neither dated
          // today, weather2 is null and the unavailable text is shown with code 48.
          while (true)
          {
            String cached = prefs.getString("weather" + i, null);
            if (cached == null)
            {
              String unavailable = this.service.getApplicationContext().getString(R.string.weather_unavailable);
              this.service.callback.showWeather(unavailable, unavailable, "48");
              return;
            }
            Matcher cachedMatcher = Pattern.compile("(date=\"(.*)\"\\s*low=\"(.*)\"\\s*high=\"(.*)\"\\s*text=\".*\"\\s*code=\"(.*)\")").matcher(cached);
            cachedMatcher.find();
            // Group 2 is the date, 3 the low, 4 the high and 5 the code.
            Date forecastDate = new Date(cachedMatcher.group(2));
            if (forecastDate.toString().equals(today.toString()))
            {
              this.service.callback.showWeather(this.service.cityName, cachedMatcher.group(3) + "~" + cachedMatcher.group(4) + this.service.getApplicationContext().getString(R.string.temperature_unit), cachedMatcher.group(5));
              return;
            }

            i += 1;
          }
        }
        else
        {
          Matcher forecastMatcher = Pattern.compile("<yweather:forecast(.*)/>").matcher(response);
          SharedPreferences prefs = this.service.getApplicationContext().getSharedPreferences("weather", Context.MODE_PRIVATE);
          SharedPreferences.Editor editor = prefs.edit();

          while (forecastMatcher.find())
          {
            String forecast = forecastMatcher.group(1);
            if (i == 0)
            {
              Matcher todayMatcher = Pattern.compile("(low=\"(.*)\"\\s*high=\"(.*)\"\\s*text=\".*\"\\s*code=\"(.*)\")").matcher(forecast);
              todayMatcher.find();
              this.service.callback.showWeather(this.service.cityName, todayMatcher.group(2) + "~" + todayMatcher.group(3) + this.service.getApplicationContext().getString(R.string.temperature_unit), todayMatcher.group(4));
            }
            editor.putString("weather" + i, forecast);
            i += 1;
          }

          // Saved once after the loop; if parsing throws first, none of this response's entries
          // are written.
          editor.commit();
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
