package com.example.melelauncher2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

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
		ReflectionHelpers.setStaticField(MainMenuManager.class, "sInstance", null);
		ReflectionHelpers.setStaticField(AppRepository.class, "instance", null);
		((List<?>) ReflectionHelpers.getStaticField(UninstallReceiver.class, "listeners")).clear();
		weather = LauncherStart.host();
	}

	@After
	public void stopHost() {
		weather.stop();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
