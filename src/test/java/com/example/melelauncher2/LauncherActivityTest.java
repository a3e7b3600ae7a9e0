package com.example.melelauncher2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LauncherActivityTest extends HostTestCase {
	@Test
	public void startsWithTheSeededShortcutsThenTheAddButton() {
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();

		assertEquals(4, launcher.appGrid.getAdapter().getCount());
		String[] names = {"文件管理", "网页导航", "设置"};
		for (int i = 0; i < 3; i++)
			assertEquals(names[i], ((AppShortcut) launcher.appGrid.getAdapter().getItem(i)).name);
		assertTrue(((AppShortcut) launcher.appGrid.getAdapter().getItem(3)).isAddButton);
	}
}
