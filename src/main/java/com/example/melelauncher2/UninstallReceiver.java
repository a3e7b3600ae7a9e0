/*
 * Passes every package removal that is not part of an update to each registered
 * PackageRemovalListener, along with the package name. The listener list is static, so
 * registrations outlive any single receiver instance, and each registrant has to remove itself, as
 * Myapps does in onDestroy.
 */
package com.example.melelauncher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class UninstallReceiver extends BroadcastReceiver {

	public static Boolean enabled = true;
	
	private static List<PackageRemovalListener> listeners = new ArrayList<PackageRemovalListener>();
	
	public static void addListener(PackageRemovalListener l) {
		listeners.add(l);
	}
	
	public static void removeListener(PackageRemovalListener l) {
		listeners.remove(l);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// An update removes the old version with EXTRA_REPLACING; the app stays installed.
		if(intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)
				&& !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
			// strip the "package:" prefix
			String data= intent.getDataString();
			// The data string looks like "package:com.example.app". "package:" is 8 characters
			// long, so substring(8) yields "com.example.app".
			data= data.trim().substring(8);
			
			// Listeners are called in the order they registered. A listener must not add or remove
			// listeners during this loop, because the for-each iterator would throw
			// ConcurrentModificationException.
			for(PackageRemovalListener l: listeners) {
				l.remove(data);
			}
		}
	}
}
