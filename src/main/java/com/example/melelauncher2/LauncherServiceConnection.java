/*
 * Connects LauncherActivity to the weather service once it is bound. The binder is cast to
 * WeatherBinder, and the service is stored on the activity and given the activity's callback. The
 * service is then asked to look up the city and refresh the weather.
 */
package com.example.melelauncher2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class LauncherServiceConnection implements ServiceConnection {

  final LauncherActivity activity;

  LauncherServiceConnection(LauncherActivity launcherActivity)
  {
    this.activity = launcherActivity;
  }

  public void onServiceConnected(ComponentName name, IBinder binder)
  {
    Log.i("bssss", "weatherservice binded!");
    WeatherService weatherService = ((WeatherBinder)binder).getService();
    this.activity.weatherService = weatherService;
    this.activity.weatherService.setCallback(this.activity.weatherCallback);
    this.activity.weatherService.lookupCity();
    this.activity.weatherService.refreshWeather();
  }

  public void onServiceDisconnected(ComponentName name)
  {
    // Leaves the field null until the next onServiceConnected.
    this.activity.weatherService = null;
  }
}
