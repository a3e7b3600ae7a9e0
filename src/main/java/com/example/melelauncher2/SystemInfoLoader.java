package com.example.melelauncher2;

/**
 * Belongs to the launcher activity, which creates it in onCreate and calls nothing on it.
 */
class SystemInfoLoader {
	final LauncherActivity launcher;

	SystemInfoLoader(LauncherActivity activity) {
		launcher = activity;
	}
}
