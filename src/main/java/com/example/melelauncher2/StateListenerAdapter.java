/*
 * Turns a state result into message 14 on the launcher's handler, with arg1 set to 1 for true and
 * 0 for false, so the launcher reacts on the handler's thread.
 */
package com.example.melelauncher2;

import android.os.Message;

class StateListenerAdapter implements StateListener {
    final LauncherActivity launcher;

    StateListenerAdapter(LauncherActivity activity) {
        launcher = activity;
    }

    @Override
    public void onStateChanged(boolean isInstalled) {
        Message msg = launcher.messageHandler.obtainMessage(14);
        if (isInstalled) {
            msg.arg1 = 1;
        } else {
            msg.arg1 = 0;
        }
        launcher.messageHandler.sendMessage(msg);
    }
}
