/*
 * Binder through which LauncherServiceConnection reaches the WeatherService it wraps.
 */
package com.example.melelauncher2;

import android.os.Binder;

public class WeatherBinder extends Binder {

    final WeatherService service;

    public WeatherBinder(WeatherService weatherService) {
        this.service = weatherService;
    }

    WeatherService getService() {
        return this.service;
    }
}
