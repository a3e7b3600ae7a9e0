/*
 * Receives a package-deletion result through a binder callback and passes the return code to the
 * manager's handler as message 4; the package name is not forwarded.
 */
package com.example.melelauncher2;

import android.content.pm.IPackageDeleteObserver;
import android.os.Message;

class PackageDeleteObserver extends IPackageDeleteObserver.Stub {
	final AppsManage manager;

	PackageDeleteObserver(AppsManage manager) {
		this.manager = manager;
	}

	@Override
	public void packageDeleted(String packageName, int returnCode) {
		Message msg = manager.mHandler.obtainMessage(4);
		msg.arg1 = returnCode;
		manager.mHandler.sendMessage(msg);
	}
}
