/*
 * Ignores the intent's contents, so every broadcast it receives empties appItems, refills it
 * through loadApps and redraws the grid, in that order.
 */
package com.example.melelauncher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the AppsManage list when a package is removed.
 */
class PackageReceiver extends BroadcastReceiver {
	final AppsManage manage;

	PackageReceiver(AppsManage appsManage) {
		manage = appsManage;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		manage.appItems.clear();
		manage.loadApps();
		manage.appAdapter.notifyDataSetChanged();
		manage.gridView.invalidateViews();
	}
}
