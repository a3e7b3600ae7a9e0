/*
 * Starts the launcher under Robolectric, its host here: `mvn -q test -Dtest=LauncherStart`.
 * It does the host's part and no more (the download provider stand-in, the weather stand-in as
 * the HTTP proxy, a few installed apps, automatic time set, UninstallReceiver registered with its
 * manifest filter, WeatherService bound as Android would bind it, windows out of touch mode as on
 * a TV), starts LauncherActivity, prints what the home screen shows, moves the remote's focus onto
 * the shortcut grid and saves target/launcher.png.
 */
package com.example.melelauncher2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;

import com.example.stubs.DownloadsProvider;
import com.example.stubs.WeatherServer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart {
	/** The three apps that MainMenuManager seeds, then two more. */
	static final String[][] APPS = {
		{"com.softwinner.MeleFileManager", "com.softwinner.MeleFileManager.MainUI", "文件管理"},
		{"com.mele.webnav", "com.mele.webnav.WebNavActivity", "网页导航"},
		{"com.android.settings", "com.android.settings.Settings", "设置"},
		{"com.example.player", "com.example.player.PlayerActivity", "播放器"},
		{"com.example.chess", "com.example.chess.ChessActivity", "象棋"},
	};

	/** Installs a non-system app with one MAIN/LAUNCHER activity. */
	static void installApp(String packageName, String activity, String label) {
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		packages.installPackage(info);

		ComponentName name = new ComponentName(packageName, activity);
		packages.addActivityIfNotPresent(name).nonLocalizedLabel = label;
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(name, filter);
	}

	/** The host's part; the returned weather stand-in is to be stopped at the end. */
	static WeatherServer host() throws IOException {
		Robolectric.setupContentProvider(DownloadsProvider.class, "downloads");
		WeatherServer weather = new WeatherServer(0, WeatherServer.DATA);
		weather.useAsProxy();
		for (String[] app : APPS) installApp(app[0], app[1], app[2]);

		Application application = RuntimeEnvironment.getApplication();
		// A device has automatic time set, which the connectivity receiver reads.
		Settings.System.putInt(application.getContentResolver(), Settings.System.AUTO_TIME, 1);
		// Robolectric registers manifest receivers by their actions only; the manifest gives
		// UninstallReceiver the package scheme too, as package broadcasts carry it.
		for (ShadowApplication.Wrapper receiver : shadowOf(application).getRegisteredReceivers())
			if (receiver.getBroadcastReceiver() instanceof UninstallReceiver)
				receiver.getIntentFilter().addDataScheme("package");
		WeatherService service = Robolectric.setupService(WeatherService.class);
		shadowOf(application).setComponentNameAndServiceForBindService(
				new ComponentName(application, WeatherService.class), service.onBind(null));
		return weather;
	}

	/** Runs the main looper, which background threads post to, until the condition holds. */
	static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return condition.getAsBoolean();
	}

	static void savePng(View view, String path) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void start() throws Exception {
		WeatherServer weather = host();
		// A TV is driven by its remote: its windows are not in touch mode.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		idleUntil(() -> launcher.conditionText.getText().length() > 0);

		System.out.println("time:      " + launcher.timeText.getText() + "  (colon: \"" + launcher.colonText.getText() + "\")");
		System.out.println("date:      " + launcher.dateText.getText());
		System.out.println("weather:   " + launcher.cityText.getText() + "  " + launcher.temperatureText.getText()
				+ "  " + launcher.conditionText.getText());
		System.out.println("downloads: " + (launcher.downloadCountText.getVisibility() == View.VISIBLE
				? launcher.downloadCountText.getText() + " " + launcher.speedText.getText() : "none"));
		GridView grid = launcher.appGrid;
		StringBuilder shortcuts = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			shortcuts.append(" [").append(((AppShortcut) grid.getAdapter().getItem(i)).name).append(']');
		System.out.println("shortcuts:" + shortcuts);

		// The remote's D-pad has moved the focus onto the shortcut grid, whose focused item shows its frame.
		launcher.appGrid.requestFocus();
		shadowOf(Looper.getMainLooper()).idle();
		savePng(launcher.getWindow().getDecorView(), "target/launcher.png");
		System.out.println("saved:     target/launcher.png");
		weather.stop();
	}
}
