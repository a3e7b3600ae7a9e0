/*
 * Gives every launcher test a fresh app process state and shared helpers for Robolectric's
 * simulated device. Before each test it clears the static singletons and uninstall listeners that
 * outlive a test in a reused sandbox, then calls LauncherStart.host(), whose WeatherServer is
 * stopped after the test. Tests change state through the content resolver and broadcasts, then
 * call idle() so queued main-looper work runs before they assert. The configured qualifiers give a
 * 1280x720 landscape screen at mdpi.
 */
package com.example.melelauncher2;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;

import com.example.stubs.DownloadsProvider;
import com.example.stubs.WeatherServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Starts each test as LauncherStart starts the launcher, with the app's static state reset. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public abstract class HostTestCase {
	WeatherServer weather;

	@Before
	public void startHost() throws Exception {
		// Without these resets, a singleton built by an earlier test would carry its adapters and
		// data into this one.
		ReflectionHelpers.setStaticField(MainMenuManager.class, "sInstance", null);
		ReflectionHelpers.setStaticField(AppRepository.class, "instance", null);
		((List<?>) ReflectionHelpers.getStaticField(UninstallReceiver.class, "listeners")).clear();
		weather = LauncherStart.host();
	}

	@After
	public void stopHost() {
		weather.stop();
	}

	/**
	 * Runs only the main-looper tasks already due; delayed tasks need ShadowLooper.idleMainLooper
	 * with a duration.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int storedRows(String database, String table, String packageName) {
		// openOrCreateDatabase makes an empty file for an unknown name, so the query below then
		// throws on the missing table; the app must already have created it.
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase(database, 0, null);
		try (Cursor cursor = db.query(table, null, "packagename = ?", new String[] {packageName}, null, null, null)) {
			return cursor.getCount();
		} finally {
			db.close();
		}
	}

	/**
	 * Never reset between tests, so lastmod values only keep their relative order, not fixed
	 * numbers.
	 */
	private static int downloads = 0;

	/** Adds a download row to the stand-in provider; later rows sort first, as the newest. */
	static Uri addDownload(String title, int status, String path) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("status", status);
		// 1048576 is 1024 * 1024 bytes, one MiB per download.
		values.put("total_bytes", 1048576);
		values.put("_data", path);
		// Pre-increment, so the first row ever added gets lastmod 1.
		values.put("lastmod", ++downloads);
		return RuntimeEnvironment.getApplication().getContentResolver().insert(DownloadsProvider.ALL_DOWNLOADS, values);
	}

	static void updateDownload(Uri row, String column, Object value) {
		ContentValues values = new ContentValues();
		values.putObject(column, value);
		// Matches the row by the id at the end of the URI that addDownload returned.
		RuntimeEnvironment.getApplication().getContentResolver().update(DownloadsProvider.ALL_DOWNLOADS, values,
				"_id = ?", new String[] {row.getLastPathSegment()});
		idle();
	}

	static Intent nextStarted() {
		// Pops one intent per call and gives null once none are left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
