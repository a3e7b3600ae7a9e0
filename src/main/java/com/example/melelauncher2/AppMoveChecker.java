package com.example.melelauncher2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;

/**
 * Tells whether an app on internal storage may move to the SD card: a non-system app whose
 * install location allows external storage, or, when it names none, the device's default does.
 */
class AppMoveChecker {
	/** The default install location that means external storage. */
	private static final int INSTALL_EXTERNAL = 2;

	final Context context;
	private int defaultLocation;

	AppMoveChecker(Context context) {
		this.context = context;
	}

	void init() {
		defaultLocation = Settings.Global.getInt(context.getContentResolver(),
				"default_install_location", 0);
	}

	boolean canMove(ApplicationInfo info) {
		if ((info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_EXTERNAL_STORAGE)) != 0)
			return false;

		switch (info.installLocation) {
			case PackageInfo.INSTALL_LOCATION_AUTO:
			case PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL:
				return true;
			case PackageInfo.INSTALL_LOCATION_UNSPECIFIED:
				return defaultLocation == INSTALL_EXTERNAL;
			default:
				return false;
		}
	}
}
