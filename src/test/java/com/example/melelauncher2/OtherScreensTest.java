/*
 * Covers the screens reached from the launcher other than the category ones: the all-apps list,
 * the system-management tabs, the memory screen with its clear button and process-limit choice,
 * and the app picker dialog. Screens are opened by clicking a launcher view and building an
 * activity from the intent it started. memory() sets the available memory the ActivityManager
 * reports and builds a new MemManage, which reads it on creation.
 */
package com.example.melelauncher2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class OtherScreensTest extends HostTestCase {
	static List<ResolveInfo> launcherApps() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
	}

	@Test
	public void allAppsListsEveryLauncherAppCountsTheSelectionAndStartsTheClickedOne() {
		LauncherActivityTest.start().findViewById(R.id.all_applist).performClick();
		// Idling runs the work the screen posts to fill its grid before the test reads it.
		AllAppList screen = Robolectric.buildActivity(AllAppList.class, nextStarted()).setup().get();
		idle();
		GridView grid = (GridView) ((ViewGroup) screen.findViewById(R.id.all_app_container)).getChildAt(0);
		int total = launcherApps().size();

		assertEquals(total, grid.getAdapter().getCount());
		// countText reads selected position over total, from 1; one DPAD_RIGHT makes it 2.
		assertEquals("1/" + total, screen.countText.getText().toString());
		grid.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		idle();
		assertEquals("2/" + total, screen.countText.getText().toString());

		int chess = 0;
		while (!((ResolveInfo) grid.getAdapter().getItem(chess)).activityInfo.packageName.equals("com.example.chess")) chess++;
		grid.performItemClick(null, chess, chess);
		assertEquals("com.example.chess", nextStarted().getComponent().getPackageName());

		// Disabled after the list was built: a toast, no crash.
		screen.getPackageManager().setComponentEnabledSetting(new ComponentName("com.example.chess",
				"com.example.chess.ChessActivity"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
		grid.performItemClick(null, chess, chess);
		// The click still resolves the old entry, so the screen shows this toast.
		assertEquals("Package not found!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void systemManagementShowsItsThreeTabs() {
		LauncherActivityTest.start().findViewById(R.id.mem_manage).performClick();
		SystemManage screen = Robolectric.buildActivity(SystemManage.class, nextStarted()).setup().get();

		assertEquals(3, screen.tabWidget.getTabCount());
		String[] titles = {"内存管理", "软件搬家", "软件卸载"};
		// Tabs 1 and 2 each hold a view with the manage_action_button id.
		int[] views = {R.id.mem_info, R.id.manage_action_button, R.id.manage_action_button};
		for (int i = 0; i < 3; i++) {
			screen.tabHost.setCurrentTab(i);
			assertEquals(titles[i], ((TextView) screen.tabWidget.getChildTabViewAt(i).findViewById(android.R.id.title)).getText().toString());
			assertNotNull(screen.tabHost.getCurrentView().findViewById(views[i]));
		}
	}

	static MemManage memory(long availableMb) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		// Megabytes to bytes, 1048576 per MB: 300 gives 314572800.
		info.availMem = availableMb * 1048576L;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setMemoryInfo(info);
		return Robolectric.buildActivity(MemManage.class).setup().get();
	}

	@Test
	public void memoryShowsFreeAndTotalWithTheBarOfItsShare() {
		// A MemManage not attached to any activity lifecycle is used only to read the total in MB.
		long total = new MemManage().getTotalMemory(RuntimeEnvironment.getApplication());
		// With a free share of 10% only the low bar is visible.
		MemManage screen = memory(total / 10);
		assertEquals(String.format("可用内存 %dMB / 总内存 %dMB", total / 10, total), screen.memInfoText.getText().toString());
		assertEquals(View.VISIBLE, screen.lowUsageBar.getVisibility());
		assertEquals(View.GONE, screen.mediumUsageBar.getVisibility());
		assertEquals(View.GONE, screen.highUsageBar.getVisibility());

		assertEquals(View.VISIBLE, memory(total * 3 / 10).mediumUsageBar.getVisibility());
		MemManage high = memory(total * 6 / 10);
		assertEquals(View.VISIBLE, high.highUsageBar.getVisibility());
		// A free share of 60% shows the high bar; the tolerance of 1 covers integer rounding, as
		// in total * 6 / 10.
		assertEquals(59, high.highUsageBar.getProgress(), 1);
	}

	@Test
	public void clearingMemoryStopsBackgroundPackagesAndToastsTheFreedAmount() {
		// The arguments are process name, pid and package list; only the cached process should be
		// stopped, not the visible one.
		ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo("chess", 2, new String[] {"com.example.chess"});
		background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		ActivityManager.RunningAppProcessInfo visible = new ActivityManager.RunningAppProcessInfo("player", 3, new String[] {"com.example.player"});
		visible.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
		ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(manager).setProcesses(Arrays.asList(background, visible));
		MemManage screen = memory(300);

		screen.findViewById(R.id.clear_memory).performClick();
		// 400 simulated milliseconds let the clearing work that runs after the click finish.
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		assertTrue(shadowOf(manager).isPackageForceStopped("com.example.chess"));
		assertFalse(shadowOf(manager).isPackageForceStopped("com.example.player"));
		// The reported available memory stays at 300 MB before and after clearing, so the freed
		// amount is 0 MB.
		assertEquals("已释放内存 0MB", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(shadows = LauncherActivityTest.ProcessLimitRecorder.class)
	public void processLimitChoicesAreAppliedAndStored() {
		MemManage screen = memory(300);
		// The default choice is checked when nothing has been chosen.
		assertTrue(screen.radioDefaultLimit.isChecked());

		screen.radioNoLimit.performClick();
		assertEquals(Integer.valueOf(-1), LauncherActivityTest.ProcessLimitRecorder.limit);
		// A new MemManage shows the no-limit choice checked, so the choice was stored.
		assertTrue(memory(300).radioNoLimit.isChecked());

		screen.radioDefaultLimit.performClick();
		assertEquals(Integer.valueOf(0), LauncherActivityTest.ProcessLimitRecorder.limit);
		// The fallback of -1 shows that 0 was actually written for the default choice.
		assertEquals(0, screen.getSharedPreferences("processlimite", 0).getInt("processnum", -1));
	}

	@Test
	public void appPickerListsTheLauncherActivitiesWithTheirIcons() {
		// Out of touch mode, as with a remote, so the list keeps a selected row for setSelection
		// and the centre key.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppPickerDialog picker = new AppPickerDialog(activity);
		picker.show();
		List<ResolveInfo> apps = launcherApps();

		assertEquals(apps.size(), picker.listView.getAdapter().getCount());
		for (int i = 0; i < apps.size(); i++) {
			// Items follow the order of queryIntentActivities, with the app label as description
			// and the activity class in the intent.
			AppListItem item = (AppListItem) picker.adapter.getItem(i);
			assertEquals(apps.get(i).loadLabel(activity.getPackageManager()).toString(), item.description);
			assertEquals(apps.get(i).activityInfo.name, item.intent.getComponent().getClassName());
			assertNotNull(item.icon);
		}

		// The remote's centre key on the second row does not crash the dialog.
		idle();
		picker.listView.setSelection(1);
		assertEquals(1, picker.listView.getSelectedItemPosition());
		picker.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));

		// A pick goes to the listener, which gets the activity and its package, and closes the dialog.
		String[] picked = new String[2];
		// The listener gets the activity class name first and its package second.
		picker.setPickListener((key, value) -> { picked[0] = key; picked[1] = value; });
		shadowOf(picker.listView).performItemClick(2);
		assertEquals(apps.get(2).activityInfo.name, picked[0]);
		assertEquals(apps.get(2).activityInfo.packageName, picked[1]);
		assertFalse(picker.isShowing());
	}
}
