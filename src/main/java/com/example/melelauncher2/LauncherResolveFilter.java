/*
 * Matches an app when the launcher's shortcut adapter already contains it, so only apps already
 * placed as shortcuts count as selected.
 */
package com.example.melelauncher2;

import android.content.pm.ResolveInfo;

class LauncherResolveFilter implements ResolveInfoFilter {
	final LauncherActivity launcher;
	
	LauncherResolveFilter(LauncherActivity context) {
		this.launcher = context;
	}
	
	@Override
	public boolean matches(ResolveInfo item) {
		return launcher.appAdapter.containsApp(item);
	}
}
