package com.example.melelauncher2;

import android.os.Bundle;
import android.os.Message;

/**
 * The launcher's weather callback: hands each result to the launcher's handler as message 11, so
 * the views are filled on the UI thread.
 */
class LauncherWeatherCallback implements WeatherCallback {
	final LauncherActivity launcher;

	LauncherWeatherCallback(LauncherActivity activity) {
		launcher = activity;
	}

	@Override
	public void showWeather(String cityName, String temperatureRange, String weatherCode) {
		Bundle bundle = new Bundle();
		bundle.putString("city", cityName);
		bundle.putString("temp", temperatureRange);
		bundle.putString("weathercode", weatherCode);

		Message msg = launcher.messageHandler.obtainMessage(11);
		msg.setData(bundle);
		launcher.messageHandler.sendMessage(msg);
	}
}
