package com.example.melelauncher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Updates the launcher's clock on every time tick, time, time zone or configuration change.
 */
class TimeChangeReceiver extends BroadcastReceiver {
	final LauncherActivity launcher;

	TimeChangeReceiver(LauncherActivity activity) {
		launcher = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		launcher.updateClock();
	}
}
