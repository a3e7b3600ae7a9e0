/*
 * Tests Myapps, the per-category app screen whose appclass extra names a table in the my_apps
 * database. Each screen lists its saved entries and then an add button, and its popup toggles apps
 * in and out of that table only. Screens are opened either by the launcher's category buttons or
 * directly with an intent, always after a launcher has been built.
 */
package com.example.melelauncher2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MyappsTest extends HostTestCase {
	/** Opens a category screen after the launcher, which copies the my_apps database. */
	static Myapps open(String appclass) {
		LauncherActivityTest.start();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Myapps.class).putExtra("appclass", appclass);
		return Robolectric.buildActivity(Myapps.class, intent).setup().get();
	}

	static AppEntry entry(Myapps screen, int position) {
		return (AppEntry) screen.grid.getAdapter().getItem(position);
	}

	@Test
	public void eachCategoryButtonOpensItsOwnScreen() {
		LauncherActivity launcher = LauncherActivityTest.start();
		// The three arrays run in parallel, and index i is also the screen's category number.
		int[] buttons = {R.id.vip_music, R.id.vip_tv, R.id.vip_film, R.id.vip_game, R.id.vip_edu};
		String[] titles = {"音乐", "电视", "影视", "游戏", "教育"};
		int[] icons = {R.drawable.apps_title_icon_music, R.drawable.apps_title_icon_video,
				R.drawable.apps_title_icon_photo, R.drawable.apps_title_icon_games, R.drawable.apps_title_icon_edu};
		for (int i = 0; i < buttons.length; i++) {
			launcher.findViewById(buttons[i]).performClick();
			Myapps screen = Robolectric.buildActivity(Myapps.class, nextStarted()).setup().get();
			assertEquals(titles[i], screen.title.getText().toString());
			assertEquals(icons[i], shadowOf(screen.icon.getDrawable()).getCreatedFromResId());
			assertEquals(i, screen.category);
			// A fresh category screen holds only its add button.
			assertEquals(1, screen.grid.getAdapter().getCount());
			assertTrue(entry(screen, 0).isAddButton);
		}
	}

	@Test
	public void thePopupAddsAndRemovesAppsThatAClickStarts() {
		Myapps screen = open("game_apps");
		// On an empty screen position 0 is the add button, so the click opens the popup.
		screen.grid.performItemClick(null, 0, 0);
		assertTrue(screen.popup.isShowing());
		screen.popup.dismiss();
		screen.grid.getOnItemLongClickListener().onItemLongClick(screen.grid, null, 0, 0);
		assertTrue(screen.popup.isShowing());
		screen.popup.dismiss();
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		idle();

		LauncherActivityTest.clickInPopup(screen.popup, "com.example.chess");
		// The added app takes position 0 and the add button moves to 1.
		assertEquals(2, screen.grid.getAdapter().getCount());
		assertEquals("象棋", entry(screen, 0).name);
		assertEquals(1, storedRows("my_apps", "game_apps", "com.example.chess"));
		// The row goes only into this screen's table, game_apps, and not into another category's.
		assertEquals(0, storedRows("my_apps", "music_apps", "com.example.chess"));
		// A cell's view handed back by the grid for another position shows that position's entry.
		View cell = screen.grid.getAdapter().getView(0, null, screen.grid);
		cell = screen.grid.getAdapter().getView(1, cell, screen.grid);
		assertEquals(entry(screen, 1).name, ((TextView) cell.findViewById(R.id.apps_item_label)).getText().toString());

		screen.grid.performItemClick(null, 0, 0);
		// A click on a saved entry starts that app's launcher activity.
		assertEquals(new ComponentName("com.example.chess", "com.example.chess.ChessActivity"), nextStarted().getComponent());

		// Clicking the same app in the popup again removes it, leaving only the add button.
		LauncherActivityTest.clickInPopup(screen.popup, "com.example.chess");
		assertEquals(1, screen.grid.getAdapter().getCount());
		assertEquals(0, storedRows("my_apps", "game_apps", "com.example.chess"));
	}

	@Test
	public void eighteenAppsFillTheScreen() {
		// 19 apps: 18 fill the screen and the 19th is the one refused.
		for (int i = 0; i < 19; i++)
			LauncherStart.installApp("com.example.app" + i, "com.example.app" + i + ".Main", "应用" + i);
		Myapps screen = open("music_apps");
		for (int i = 0; i < 18; i++)
			assertTrue(screen.selectCallback.addApp(LauncherActivityTest.launcherApp("com.example.app" + i)));
		// 18 entries and no add button, so 18 is the screen's capacity.
		assertEquals(18, screen.grid.getAdapter().getCount());

		screen.showPopup();
		idle();
		LauncherActivityTest.clickInPopup(screen.popup, "com.example.app18");
		assertEquals("位置已满", ShadowToast.getTextOfLatestToast());
		// The refused app gets a toast and no row in music_apps.
		assertEquals(0, storedRows("my_apps", "music_apps", "com.example.app18"));
	}

	@Test
	public void aRemovedPackageLeavesTheGrid() {
		Myapps screen = open("tv_apps");
		screen.selectCallback.addApp(LauncherActivityTest.launcherApp("com.example.player"));
		screen.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.player")));
		idle();

		// Back to the add button alone, and the tv_apps row is deleted.
		assertEquals(1, screen.grid.getAdapter().getCount());
		assertEquals(0, storedRows("my_apps", "tv_apps", "com.example.player"));
	}
}
