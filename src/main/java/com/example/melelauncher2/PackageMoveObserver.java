/*
 * Receives package move results over binder and posts each as message what 3 with the return code
 * in arg1, so onSdMoveDone runs on mHandler's thread.
 */
package com.example.melelauncher2;

import android.content.pm.IPackageMoveObserver;
import android.os.Message;

class PackageMoveObserver extends IPackageMoveObserver.Stub {

  final AppsManage manage;

  PackageMoveObserver(AppsManage appsManage)
  {
    this.manage = appsManage;
  }

  public void packageMoved(String packageName, int returnCode)
  {
    Message message = this.manage.mHandler.obtainMessage(3);
    message.arg1 = returnCode;
    this.manage.mHandler.sendMessage(message);
  }
}
