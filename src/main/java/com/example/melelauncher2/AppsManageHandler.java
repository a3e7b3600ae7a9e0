package com.example.melelauncher2;

import android.os.Handler;
import android.os.Message;

/**
 * Delivers move and uninstall results on the handler's thread. what 3 goes to onSdMoveDone and
 * what 4 to onUninstallDone.
 */
class AppsManageHandler extends Handler {

  final AppsManage manage;

  AppsManageHandler(AppsManage appsManage)
  {
    this.manage = appsManage;
  }

  public void handleMessage(Message message)
  {
    switch (message.what)
    {
      // Any other value of what is ignored.
      default:
        break;
      case 3:
        this.manage.onSdMoveDone(message);
        break;
      case 4:
        this.manage.onUninstallDone(message);
    }
  }
}
