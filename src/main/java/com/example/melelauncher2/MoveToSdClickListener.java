package com.example.melelauncher2;

import android.content.pm.PackageManager;
import android.view.View;

/**
 * Moves every checked app to the SD card. The button stays disabled with a working text until
 * onSdMoveDone has counted every result.
 */
class MoveToSdClickListener implements View.OnClickListener {
	final AppsManage manage;

	MoveToSdClickListener(AppsManage appsManage) {
		manage = appsManage;
	}

	@Override
	public void onClick(View view) {
		if (manage.pendingCount == 0) return;

		manage.actionButton.setEnabled(false);
		manage.actionButton.setText(R.string.moving_to_sd);
		manage.moveObserver = new PackageMoveObserver(manage);

		for (AppEntry2 entry : manage.appItems) {
			if (entry.checked)
				manage.getPackageManager().movePackage(entry.packageName, manage.moveObserver,
						PackageManager.MOVE_EXTERNAL_MEDIA);
		}
	}
}
