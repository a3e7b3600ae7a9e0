/*
 * Drives LauncherActivity through Robolectric and checks what the home screen shows and starts.
 * start() builds the activity through setup, so create, start and resume have run before a test
 * reads its views. Most tests act as the user would, by clicks, key events or system broadcasts,
 * then idle the main looper so the launcher's handlers and receivers have run before the
 * assertions. The app popup is reached through the grid's add button, a long press or the menu
 * key; clickInPopup and press() act inside it. ProcessLimitRecorder stands in for
 * ActivityManagerNative so the process limit that start-up sets can be read back.
 */
package com.example.melelauncher2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManagerNative;
import android.app.IActivityManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.example.stubs.DownloadsProvider;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiManager;

public class LauncherActivityTest extends HostTestCase {
	static LauncherActivity start() {
		return Robolectric.buildActivity(LauncherActivity.class).setup().get();
	}

	static AppShortcut shortcut(LauncherActivity launcher, int position) {
		// The adapter's items are AppShortcut objects, with the add button as the last item while
		// there is room.
		return (AppShortcut) launcher.appGrid.getAdapter().getItem(position);
	}

	static ResolveInfo launcherApp(String packageName) {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0))
			if (info.activityInfo.packageName.equals(packageName)) return info;
		// The package name becomes the failure message when no launcher activity of that package
		// exists.
		throw new AssertionError(packageName);
	}

	/** Clicks an app in the popup's grids, as the D-pad centre does. */
	static void clickInPopup(AppPopupWindow popup, String packageName) {
		// The scroll view's only child holds one GridView per page of apps.
		ViewGroup pages = (ViewGroup) popup.scrollView.getChildAt(0);
		for (int page = 0; page < pages.getChildCount(); page++) {
			GridView grid = (GridView) pages.getChildAt(page);
			for (int i = 0; i < grid.getAdapter().getCount(); i++)
				if (((ResolveInfo) grid.getAdapter().getItem(i)).activityInfo.packageName.equals(packageName)) {
					// The position doubles as the item id; effects of the click are then drained
					// by idle().
					grid.performItemClick(grid.getChildAt(i), i, i);
					idle();
					return;
				}
		}
		throw new AssertionError(packageName);
	}

	@Test
	public void startsWithTheSeededShortcutsThenTheAddButton() {
		LauncherActivity launcher = start();

		// Three seeded shortcuts plus the add button at index 3.
		assertEquals(4, launcher.appGrid.getAdapter().getCount());
		String[] names = {"文件管理", "网页导航", "设置"};
		for (int i = 0; i < 3; i++) assertEquals(names[i], shortcut(launcher, i).name);
		assertTrue(shortcut(launcher, 3).isAddButton);
	}

	@Test
	public void clockBlinksAndTimeBroadcastsRewriteTheDateLine() {
		LauncherActivity launcher = start();
		// Hours and minutes are separated by a space here because the colon is a separate view
		// that blinks.
		assertTrue(launcher.timeText.getText().toString().matches("\\d\\d \\d\\d"));

		CharSequence colon = launcher.colonText.getText();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// After one simulated second the colon view's text has changed.
		assertNotEquals(colon.toString(), launcher.colonText.getText().toString());

		// Both are cleared so that only the time-changed broadcast can have filled the date line
		// again.
		launcher.lastDate = "";
		launcher.dateText.setText("");
		launcher.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
		idle();
		Calendar today = Calendar.getInstance();
		String lunar = new LunarCalendar(launcher).getLunarDate(today.get(Calendar.YEAR),
				today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
		String date = launcher.dateText.getText().toString();
		// DAY_OF_WEEK runs from 1 (Sunday), so minus 1 indexes weekdayNames from 0; startsWith
		// lets more text follow the lunar date.
		assertTrue(date, date.startsWith(new SimpleDateFormat("MM月dd日 ").format(new Date())
				+ launcher.weekdayNames[today.get(Calendar.DAY_OF_WEEK) - 1] + " " + lunar));
	}

	@Test
	public void aShortcutClickStartsItsApp() {
		LauncherActivity launcher = start();
		// Position 2 is the seeded settings shortcut; a null view is enough for the listener.
		launcher.appGrid.performItemClick(null, 2, 2);

		assertEquals(new ComponentName("com.android.settings", "com.android.settings.Settings"),
				nextStarted().getComponent());
	}

	@Test
	public void addButtonLongPressAndMenuOpenTheAppPopup() {
		LauncherActivity launcher = start();

		// Position 3 is the add button, the third of three ways tried to open the popup.
		launcher.appGrid.performItemClick(null, 3, 3);
		assertTrue(launcher.menuPopup.isShowing());
		launcher.menuPopup.dismiss();

		launcher.appGrid.getOnItemLongClickListener().onItemLongClick(launcher.appGrid, null, 0, 0);
		assertTrue(launcher.menuPopup.isShowing());
		launcher.menuPopup.dismiss();

		// onKeyDown returns true to show the menu key was consumed.
		assertTrue(launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertTrue(launcher.menuPopup.isShowing());
	}

	@Test
	public void checkingAnAppInThePopupAddsItAndUncheckingRemovesIt() {
		LauncherActivity launcher = start();
		// Idling first runs the work the popup posted, so its grids are filled before clickInPopup
		// searches them.
		launcher.showPopupMenu();
		idle();

		clickInPopup(launcher.menuPopup, "com.example.player");
		// The new shortcut takes index 3, just before the add button, and a row is stored in the
		// shortcut_apps table.
		assertEquals(5, launcher.appGrid.getAdapter().getCount());
		assertEquals("播放器", shortcut(launcher, 3).name);
		assertEquals(1, storedRows("shortcut_apps", "shortcut_apps", "com.example.player"));
		// A cell's view handed back by the grid for another position shows that position's shortcut.
		View cell = launcher.appGrid.getAdapter().getView(0, null, launcher.appGrid);
		cell = launcher.appGrid.getAdapter().getView(3, cell, launcher.appGrid);
		assertEquals("播放器", ((TextView) cell.findViewById(R.id.main_menu_list_item_title)).getText().toString());

		// A second click on the same app unchecks it: the shortcut and its stored row go away.
		clickInPopup(launcher.menuPopup, "com.example.player");
		assertEquals(4, launcher.appGrid.getAdapter().getCount());
		assertEquals(0, storedRows("shortcut_apps", "shortcut_apps", "com.example.player"));
	}

	@Test
	public void aTenthShortcutIsRefused() {
		// Seven extra apps: six fill the grid, the seventh is the one refused.
		for (int i = 0; i < 7; i++)
			LauncherStart.installApp("com.example.app" + i, "com.example.app" + i + ".Main", "应用" + i);
		LauncherActivity launcher = start();
		for (int i = 0; i < 6; i++) assertTrue(launcher.popupCallback.addApp(launcherApp("com.example.app" + i)));
		// 3 seeded plus 6 added make 9 shortcuts, and at 9 the add button is no longer shown at
		// position 8.
		assertEquals(9, launcher.appGrid.getAdapter().getCount());
		assertFalse(shortcut(launcher, 8).isAddButton);

		launcher.showPopupMenu();
		idle();
		clickInPopup(launcher.menuPopup, "com.example.app6");
		// The refusal is a toast; neither the grid nor the database changes.
		assertEquals("位置已满", ShadowToast.getTextOfLatestToast());
		assertEquals(9, launcher.appGrid.getAdapter().getCount());
		assertEquals(0, storedRows("shortcut_apps", "shortcut_apps", "com.example.app6"));
	}

	/** One press of a remote's key: its down and up events to the popup's focused view. */
	static void press(AppPopupWindow popup, int keycode) {
		// Sending to the popup window's root view lets normal focus routing deliver the key to the
		// focused grid.
		View window = popup.getContentView().getRootView();
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keycode));
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keycode));
		idle();
	}

	@Test
	public void theDpadPagesThePopupOnePageAPressAndTheCentreKeyAddsTheFocusedApp() {
		// Starts from the number already installed, so exactly enough apps are added to reach 20,
		// enough for more than one popup page.
		for (int i = launcherApps(); i < 20; i++)
			LauncherStart.installApp("com.example.app" + i, "com.example.app" + i + ".Main", "应用" + i);
		assertEquals(20, launcherApps());
		LauncherActivity launcher = start();
		launcher.showPopupMenu();
		idle();
		AppPopupWindow popup = launcher.menuPopup;
		ViewGroup pages = (ViewGroup) popup.scrollView.getChildAt(0);
		// Android 5.1 focuses the first page's grid once the popup is laid out; the host, before it is.
		pages.getChildAt(0).requestFocus();

		// One DOWN press moves one page and scrolls by exactly the scroll view's height, so each
		// page fills the viewport.
		press(popup, KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(1, popup.currentPage);
		assertEquals(popup.scrollView.getHeight(), popup.scrollView.getScrollY());
		GridView page1 = (GridView) pages.getChildAt(1);
		assertTrue(page1.hasFocus());

		// The item page 1 holds selected after the move is the one the centre key should add.
		ResolveInfo focused = (ResolveInfo) page1.getSelectedItem();
		press(popup, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(5, launcher.appGrid.getAdapter().getCount());
		assertEquals(focused.activityInfo.packageName, shortcut(launcher, 3).intent.getComponent().getPackageName());

		// UP returns to page 0 at scroll 0, with focus back in the first grid.
		press(popup, KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(0, popup.currentPage);
		assertEquals(0, popup.scrollView.getScrollY());
		assertTrue(pages.getChildAt(0).hasFocus());
	}

	static int launcherApps() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).size();
	}

	@Test
	public void aRemovedPackageLeavesTheGrid() {
		LauncherActivity launcher = start();
		// An update removes the old version with EXTRA_REPLACING: the app stays installed.
		launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.mele.webnav"))
				.putExtra(Intent.EXTRA_REPLACING, true));
		idle();
		// The replacing removal leaves all four items in place.
		assertEquals(4, launcher.appGrid.getAdapter().getCount());

		launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.mele.webnav")));
		idle();

		// Settings moves from index 2 to 1, and the stored row is deleted too.
		assertEquals(3, launcher.appGrid.getAdapter().getCount());
		assertEquals("设置", shortcut(launcher, 1).name);
		assertEquals(0, storedRows("shortcut_apps", "shortcut_apps", "com.mele.webnav"));
	}

	@Test
	public void downloadBadgeCountsRunningDownloadsAndTheirSpeed() {
		LauncherActivity launcher = start();
		assertEquals(View.GONE, launcher.downloadCountText.getVisibility());

		// Statuses 192 and 193 give a badge of 1, so only the 192 row is counted.
		Uri running = addDownload("a", 192, null);
		addDownload("b", 193, null);
		idle();
		assertEquals(View.VISIBLE, launcher.downloadCountText.getVisibility());
		assertEquals("1", launcher.downloadCountText.getText().toString());

		// Letting a simulated second pass gives the next byte update a time span to compute a
		// speed from.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		updateDownload(running, "current_bytes", 10240);
		assertEquals("9KB/S", launcher.speedText.getText().toString());

		// Two downloads that each gain 10 KB in a second sum to twice the speed of one.
		Uri second = addDownload("c", 192, null);
		updateDownload(second, "current_bytes", 10240);
		assertEquals("2", launcher.downloadCountText.getText().toString());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		ContentValues progress = new ContentValues();
		progress.put("current_bytes", 20480);
		// One update moves both 192 rows to 20480 bytes, a gain of 10240 each in the same second.
		launcher.getContentResolver().update(DownloadsProvider.ALL_DOWNLOADS, progress, "status = 192", null);
		idle();
		assertEquals("18KB/S", launcher.speedText.getText().toString());

		// Once no row has status 192, the badge hides and the speed text empties.
		updateDownload(running, "status", 200);
		updateDownload(second, "status", 200);
		assertEquals(View.GONE, launcher.downloadCountText.getVisibility());
		assertEquals("", launcher.speedText.getText().toString());

		// Without a download provider the query gives no cursor; the launcher still pauses.
		ShadowContentResolver.registerProviderInternal("downloads", null);
		Robolectric.buildActivity(LauncherActivity.class).setup().pause();
	}

	static int iconOf(LauncherActivity launcher) {
		// Reads the resource id the icon drawable was created from, so the asserted value is a
		// drawable id.
		return shadowOf(launcher.networkIcon.getDrawable()).getCreatedFromResId();
	}

	static void connectivity(LauncherActivity launcher, int type, boolean connected) {
		// Arguments are state, type, subtype 0, available, connected; the intent extra key
		// "networkInfo" is the value of ConnectivityManager.EXTRA_NETWORK_INFO.
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
		launcher.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", info));
		idle();
	}

	@Test
	public void networkIconFollowsConnectivityAndSignal() {
		LauncherActivity launcher = start();

		connectivity(launcher, ConnectivityManager.TYPE_WIFI, true);
		assertEquals(R.drawable.wifi_signal_4, iconOf(launcher));
		connectivity(launcher, ConnectivityManager.TYPE_WIFI, false);
		assertEquals(R.drawable.none_singnal, iconOf(launcher));
		connectivity(launcher, ConnectivityManager.TYPE_ETHERNET, true);
		assertEquals(R.drawable.ethernet_network, iconOf(launcher));
		// A mobile disconnect after ethernet connected leaves the ethernet icon in place.
		connectivity(launcher, ConnectivityManager.TYPE_MOBILE, false);
		assertEquals(R.drawable.ethernet_network, iconOf(launcher));

		// The host's radio gives the signal as a share of the full level.
		float[] signal = {0f, 0.34f, 0.67f, 1f};
		// The four shares map to icons 0, 1, 2 and 4; no share here maps to wifi_signal_3.
		int[] icons = {R.drawable.wifi_signal_0, R.drawable.wifi_signal_1, R.drawable.wifi_signal_2, R.drawable.wifi_signal_4};
		for (int i = 0; i < signal.length; i++) {
			ShadowWifiManager.setSignalLevelInPercent(signal[i]);
			// Every broadcast carries the same RSSI of -60, so the icon change comes from the
			// level set above, not from this extra.
			launcher.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION).putExtra("newRssi", -60));
			idle();
			assertEquals("level " + i, icons[i], iconOf(launcher));
		}
	}

	@Test
	public void linksOpenTheBrowserAndBackIsSwallowed() {
		LauncherActivity launcher = start();
		launcher.findViewById(R.id.links_layout).performClick();

		Intent browser = nextStarted();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The link is opened as a VIEW intent aimed explicitly at the com.android.browser package.
		assertEquals("http://www.vendor.example/", browser.getDataString());
		assertEquals("com.android.browser", browser.getComponent().getPackageName());

		launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// A full back press, down and up, does not finish the launcher.
		assertFalse(launcher.isFinishing());
	}

	/**
	 * Installs an app and gives it a BOOT_COMPLETED receiver; flags are ORed into that receiver's
	 * ApplicationInfo so a caller can mark it as a system app.
	 */
	static ComponentName bootReceiver(String packageName, int flags) {
		LauncherStart.installApp(packageName, packageName + ".Main", packageName);
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName receiver = new ComponentName(packageName, packageName + ".Boot");
		packages.addReceiverIfNotPresent(receiver).applicationInfo.flags |= flags;
		packages.addIntentFilterForReceiver(receiver, new IntentFilter(Intent.ACTION_BOOT_COMPLETED));
		return receiver;
	}

	/** Records the process limits that the launcher sets. */
	@Implements(ActivityManagerNative.class)
	public static class ProcessLimitRecorder {
		/**
		 * Null means setProcessLimit was never called; tests set it to null before each check.
		 */
		static Integer limit;

		@Implementation
		public static IActivityManager getDefault() {
			// The proxy answers every IActivityManager call with null and records only the
			// argument of setProcessLimit.
			return (IActivityManager) Proxy.newProxyInstance(IActivityManager.class.getClassLoader(),
					new Class<?>[] {IActivityManager.class}, (proxy, method, args) -> {
						if (method.getName().equals("setProcessLimit")) limit = (Integer) args[0];
						return null;
					});
		}
	}

	@Test
	@Config(shadows = ProcessLimitRecorder.class)
	public void startUpDisablesBootReceiversAppliesTheProcessLimitAndChecksItsResources() throws Exception {
		ComponentName other = bootReceiver("com.example.autostart", 0);
		ComponentName system = bootReceiver("com.example.system", ApplicationInfo.FLAG_SYSTEM);
		ProcessLimitRecorder.limit = null;

		LauncherActivity launcher = start();
		PackageManager packages = launcher.getPackageManager();
		// The non-system app's boot receiver is disabled while the system app's keeps its default
		// state.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, packages.getComponentEnabledSetting(other));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, packages.getComponentEnabledSetting(system));
		// Start-up passes 0 to setProcessLimit and creates the my_apps database file.
		assertEquals(Integer.valueOf(0), ProcessLimitRecorder.limit);
		assertTrue(launcher.getDatabasePath("my_apps").exists());

		ViewGroup main = (ViewGroup) launcher.findViewById(R.id.mainlayout);
		// The last child of mainlayout becomes a LauncherView only after further main-looper work,
		// so the test waits for it.
		assertTrue(LauncherStart.idleUntil(() -> main.getChildAt(main.getChildCount() - 1) instanceof LauncherView));

		ProcessLimitRecorder.limit = null;
		// With processnum stored as -1, a second start makes no setProcessLimit call and the
		// recorder stays null.
		launcher.getSharedPreferences("processlimite", 0).edit().putInt("processnum", -1).commit();
		start();
		assertNull(ProcessLimitRecorder.limit);
	}
}
