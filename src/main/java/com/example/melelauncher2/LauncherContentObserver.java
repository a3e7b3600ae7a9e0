/*
 * Calls the launcher activity's refresh on every change to the observed content; the change
 * arrives through a Handler bound to the constructing thread's looper.
 */
package com.example.melelauncher2;

import android.database.ContentObserver;
import android.os.Handler;

class LauncherContentObserver extends ContentObserver {
	final LauncherActivity activity;

	public LauncherContentObserver(LauncherActivity parent) { 
		  super(new Handler());
		  activity=parent;
		 }

	 @Override
	 public void onChange(boolean selfChange){
		 activity.refresh();
	 }
}
