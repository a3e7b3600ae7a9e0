/*
 * Robolectric tests of the launcher's weather line, run against the WeatherServer proxy and its
 * properties data. Each test starts the launcher and waits until a forecast is shown and cached in
 * the "weather" preferences. It then changes one input (the IP lookup's city, network
 * availability, the cache or the settings picker's result) and checks the city, range, condition
 * and icon shown afterwards. The helpers wait on text fields being filled, so a field must be
 * cleared, or a different one watched, before any step whose result is awaited.
 */
package com.example.melelauncher2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.example.stubs.WeatherServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class WeatherTest extends HostTestCase {
	static LauncherActivity startWithWeather() throws InterruptedException {
		LauncherActivity launcher = LauncherActivityTest.start();
		// Waiting for weather4 means five days, weather0 to weather4, have been cached; the first
		// test checks that weather5 is absent.
		assertTrue(LauncherStart.idleUntil(() -> launcher.conditionText.length() > 0
				&& launcher.getSharedPreferences("weather", 0).contains("weather4")));
		return launcher;
	}

	static void assertWeather(LauncherActivity launcher, String city, String range, String condition, int icon) {
		assertEquals(city, launcher.cityText.getText().toString());
		assertEquals(range, launcher.temperatureText.getText().toString());
		assertEquals(condition, launcher.conditionText.getText().toString());
		// The icon is compared through its shadow, by the drawable resource it was created from.
		assertEquals(icon, shadowOf(launcher.weatherIcon.getDrawable()).getCreatedFromResId());
	}

	static void refreshAndWait(LauncherActivity launcher) throws InterruptedException {
		// Clearing first matters: with the old text still there, the wait below would end at once,
		// before message 13 was handled.
		launcher.conditionText.setText("");
		launcher.messageHandler.sendMessage(launcher.messageHandler.obtainMessage(13));
		assertTrue(LauncherStart.idleUntil(() -> launcher.conditionText.length() > 0));
	}

	@Test
	public void theBoundServiceShowsAndCachesTheForecastOfTheCityFound() throws Exception {
		LauncherActivity launcher = startWithWeather();

		assertWeather(launcher, "北京", "-6~3℃", "晴", R.drawable.weather_img32);
		SharedPreferences cache = launcher.getSharedPreferences("weather", 0);
		assertEquals("2151330", cache.getString("citycode", null));
		// This is the same US "d MMM yyyy" pattern WeatherServer writes, so weather0 must be
		// today's day, with the low of -6 shown in the range.
		String today = new SimpleDateFormat("d MMM yyyy", Locale.US).format(new Date());
		assertTrue(cache.getString("weather0", "").contains("date=\"" + today + "\" low=\"-6\""));
		assertFalse(cache.contains("weather5"));
	}

	/** Restarts the weather stand-in with the IP lookup naming this city for this machine. */
	void lookupNames(String city) throws IOException {
		Properties data = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream(WeatherServer.DATA), StandardCharsets.UTF_8)) {
			data.load(in);
		}
		// WeatherServer looks up "ip." plus the caller's address, and requests through the proxy
		// come from 127.0.0.1.
		data.setProperty("ip.127.0.0.1", city);
		File file = File.createTempFile("weather", ".properties");
		file.deleteOnExit();
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			data.store(out, null);
		}
		// The new server binds port 0, so it gets a free port, and useAsProxy must point
		// http.proxyPort at it again.
		weather.stop();
		weather = new WeatherServer(0, file.getPath());
		weather.useAsProxy();
	}

	@Test
	public void aCityThatCannotBePlacedKeepsTheSavedOneAndAShortLookupReplyGivesNoCity() throws Exception {
		LauncherActivity launcher = startWithWeather();
		lookupNames("拉萨");
		launcher.conditionText.setText("");
		launcher.weatherService.lookupCity();
		assertTrue(LauncherStart.idleUntil(() -> launcher.conditionText.length() > 0));
		assertWeather(launcher, "北京", "-6~3℃", "晴", R.drawable.weather_img32);
		// The citycode stays 2151330, so the failed placement of 拉萨 neither replaced the saved
		// city nor cleared the shown forecast.
		assertEquals("2151330", launcher.getSharedPreferences("weather", 0).getString("citycode", null));

		// The stored value is empty but not null, so the server still replies, with empty city
		// fields, and detectCity must give null.
		lookupNames("");
		assertNull(new WeatherLocator(launcher).detectCity());
	}

	@Test
	public void offlineItShowsTodaysCachedForecastElseTheUnavailableText() throws Exception {
		LauncherActivity launcher = startWithWeather();
		// With no active network info the launcher sees itself offline and must fall back on the
		// cache.
		shadowOf((ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		refreshAndWait(launcher);
		assertWeather(launcher, "北京", "-6~3℃", "晴", R.drawable.weather_img32);

		SharedPreferences.Editor cache = launcher.getSharedPreferences("weather", 0).edit();
		// Removing weather0 to weather4 empties every cached day, which leaves only the
		// unavailable texts.
		for (int i = 0; i < 5; i++) cache.remove("weather" + i);
		cache.commit();
		refreshAndWait(launcher);
		assertWeather(launcher, "天气不可用", "天气不可用", "暂无数据", R.drawable.weather_img48);
	}

	@Test
	public void aCityPickedInWeatherSettingsIsSavedAndItsForecastFetched() throws Exception {
		LauncherActivity launcher = startWithWeather();
		launcher.findViewById(R.id.local_view).performClick();
		assertEquals("正在加载天气…", launcher.temperatureText.getText().toString());

		ShadowActivity.IntentForResult request = shadowOf(launcher).getNextStartedActivityForResult();
		assertEquals(31, request.requestCode);
		WeatherSettings settings = Robolectric.buildActivity(WeatherSettings.class, request.intent).setup().get();
		ListView cities = settings.getListView();
		assertEquals(8, cities.getAdapter().getCount());
		// Item 1 is expected to be 上海, whose code 2151849 is checked below.
		shadowOf(cities).performItemClick(1);
		assertTrue(settings.isFinishing());

		// The result is handed over through receiveResult, because the picker was built as a
		// separate activity.
		shadowOf(launcher).receiveResult(request.intent, shadowOf(settings).getResultCode(),
				shadowOf(settings).getResultIntent());
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		// The condition text still reads 晴 here, so the wait watches the city text instead.
		assertTrue(LauncherStart.idleUntil(() -> launcher.cityText.getText().toString().equals("上海")));
		assertWeather(launcher, "上海", "4~10℃", "白天多云", R.drawable.weather_img28);
		assertEquals("2151849", launcher.getSharedPreferences("weather", 0).getString("citycode", null));

		// Left with BACK, the picker gives no city: the line shows the current city's forecast again.
		launcher.findViewById(R.id.local_view).performClick();
		request = shadowOf(launcher).getNextStartedActivityForResult();
		// A cancelled result with no intent is how BACK leaves the picker.
		shadowOf(launcher).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertTrue(LauncherStart.idleUntil(() -> launcher.conditionText.length() > 0));
		assertWeather(launcher, "上海", "4~10℃", "白天多云", R.drawable.weather_img28);
	}
}
