/*
 * Drives the AppsManage screen under Robolectric. install adds packages with a chosen install
 * location and flags, and open builds the screen for a sort_type tab. check clicks a grid cell by
 * package name, and result posts a handler message as if a platform observer had answered.
 */
package com.example.melelauncher2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Message;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AppsManageTest extends HostTestCase {
	/**
	 * installLocation takes PackageInfo's values (0 auto, 1 internal only, 2 prefer external),
	 * which AppMoveChecker.canMove switches on.
	 */
	static void install(String packageName, int installLocation, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = packageName;
		info.applicationInfo.installLocation = installLocation;
		info.applicationInfo.flags = flags;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	static AppsManage open(int sortType) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppsManage.class).putExtra("sort_type", sortType);
		AppsManage screen = Robolectric.buildActivity(AppsManage.class, intent).setup().get();
		idle();
		return screen;
	}

	static List<String> listed(AppsManage screen) {
		List<String> names = new ArrayList<>();
		for (Object item : screen.appItems) names.add(((AppEntry2) item).packageName);
		return names;
	}

	/**
	 * The child index matches the position only while every cell is laid out from the top, which
	 * holds for these short lists. The package must already be listed.
	 */
	static void check(AppsManage screen, String packageName) {
		int position = listed(screen).indexOf(packageName);
		screen.gridView.performItemClick(screen.gridView.getChildAt(position), position, position);
	}

	/**
	 * arg1 carries the result code, and idle lets the main looper handle the message before the
	 * caller asserts.
	 */
	static void result(AppsManage screen, int what, int code) {
		Message message = screen.mHandler.obtainMessage(what);
		message.arg1 = code;
		screen.mHandler.sendMessage(message);
		idle();
	}

	@Test
	public void theMoveTabListsAppsThatMayMoveToTheSdCard() {
		install("com.example.sd", 2, 0);
		install("com.example.auto", 0, 0);
		install("com.example.internal", 1, 0);
		install("com.example.onsd", 2, ApplicationInfo.FLAG_EXTERNAL_STORAGE);
		install("com.example.sys", 2, ApplicationInfo.FLAG_SYSTEM);

		// Only sd and auto pass canMove: internal asks for internal storage only, onsd already has
		// the external-storage flag and sys has the system flag. The size of 2 shows that apps
		// naming no location stay out while default_install_location is unset.
		List<String> movable = listed(open(1));
		assertTrue(movable.contains("com.example.sd"));
		assertTrue(movable.contains("com.example.auto"));
		assertEquals(2, movable.size());

		// With the device default at 2, an app that names no location becomes movable, while one
		// that asks for internal storage only still does not.
		Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "default_install_location", 2);
		movable = listed(open(1));
		assertTrue(movable.contains("com.example.player"));
		assertFalse(movable.contains("com.example.internal"));
	}

	@Test
	public void checkedAppsAreCountedAndTheListReloadsWhenEveryMoveIsDone() {
		install("com.example.sd", 2, 0);
		install("com.example.auto", 0, 0);
		AppsManage screen = open(1);
		assertEquals("移到SD卡", screen.actionButton.getText().toString());

		check(screen, "com.example.sd");
		check(screen, "com.example.auto");
		assertEquals(2, screen.pendingCount);

		// The move itself is a platform call of API 22; its observer's results arrive as message 3.
		result(screen, 3, -1);
		// A code of -1 leaves the count at 2. Each code of 1 lowers it, and at 0 the entries are
		// unchecked and the button is enabled again.
		assertEquals(2, screen.pendingCount);
		result(screen, 3, 1);
		result(screen, 3, 1);
		assertEquals(0, screen.pendingCount);
		assertFalse(((AppEntry2) screen.appItems.get(0)).checked);
		assertTrue(screen.actionButton.isEnabled());
	}

	@Test
	public void clearingTheSelectionUnchecksEveryApp() {
		install("com.example.sd", 2, 0);
		AppsManage screen = open(1);
		check(screen, "com.example.sd");

		screen.secondButton.performClick();
		assertEquals("取消选择", screen.secondButton.getText().toString());
		assertEquals(0, screen.pendingCount);
		assertFalse(((AppEntry2) screen.appItems.get(0)).checked);
	}

	@Test
	public void theUninstallTabUninstallsTheCheckedAppsAndReloads() {
		AppsManage screen = open(2);
		assertEquals("卸载", screen.actionButton.getText().toString());
		assertTrue(listed(screen).contains("com.example.chess"));

		check(screen, "com.example.chess");
		screen.actionButton.performClick();
		assertFalse(screen.actionButton.isEnabled());
		// Robolectric queues deletePackage results. This call delivers them to the observer, and
		// idle lets the screen reload and restore its button.
		shadowOf(screen.getPackageManager()).doPendingUninstallCallbacks();
		idle();

		assertFalse(listed(screen).contains("com.example.chess"));
		assertTrue(screen.actionButton.isEnabled());
		assertEquals("卸载", screen.actionButton.getText().toString());
	}

	@Test
	public void aRemovedPackageReloadsTheList() {
		AppsManage screen = open(2);
		shadowOf(screen.getPackageManager()).removePackage("com.example.player");
		// The data Uri carries the package scheme that package broadcasts have, so a receiver
		// filtered on that scheme matches it.
		screen.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.player")));
		idle();

		assertFalse(listed(screen).contains("com.example.player"));
	}
}
