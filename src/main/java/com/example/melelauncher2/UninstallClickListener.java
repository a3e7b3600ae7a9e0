package com.example.melelauncher2;

import android.view.View;

/**
 * Uninstalls every checked app. The button stays disabled with a working text until
 * onUninstallDone has counted every result.
 */
class UninstallClickListener implements View.OnClickListener {
	final AppsManage manage;

	UninstallClickListener(AppsManage appsManage) {
		manage = appsManage;
	}

	@Override
	public void onClick(View view) {
		if (manage.pendingCount == 0) return;

		manage.actionButton.setEnabled(false);
		manage.actionButton.setText(R.string.uninstalling_apps);
		manage.deleteObserver = new PackageDeleteObserver(manage);

		for (AppEntry2 entry : manage.appItems) {
			if (entry.checked)
				manage.getPackageManager().deletePackage(entry.packageName, manage.deleteObserver, 0);
		}
	}
}
