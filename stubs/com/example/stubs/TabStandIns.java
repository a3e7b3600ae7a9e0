/*
 * Stand-ins: replace Robolectric's own TabActivity, TabHost and TabSpec shadows, which keep tabs
 * in a list without building their views, with none at all, so the framework's tab classes run
 * for real and the screens get their tab indicators and contents. The host cannot launch an
 * activity inside another one (ActivityThread.startActivityNow needs a system server), so
 * LocalActivityManager.startActivity, which a tab whose content is an intent calls, has the host
 * create and resume that activity once for each tab id and hands on its window, as the framework
 * keeps the activity it started for a tab.
 */
package com.example.stubs;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

public class TabStandIns {
	@Implements(TabActivity.class)
	public static class TabActivityStandIn extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class TabHostStandIn extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecStandIn {
	}

	@Implements(LocalActivityManager.class)
	public static class LocalActivityManagerStandIn {
		/** The window started for each tab id, handed back on the next switch to that tab. */
		private final Map<String, Window> windows = new HashMap<>();

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			if (!windows.containsKey(id)) {
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class);
				windows.put(id, Robolectric.buildActivity(type, intent).create().start().resume().get().getWindow());
			}
			return windows.get(id);
		}
	}
}
