/*
 * Refreshes the launcher's network icon from broadcasts: mode 1 for connectivity changes and mode
 * 2 for Wi-Fi signal strength changes. Each broadcast first switches automatic time on in system
 * settings, and only a signal-strength broadcast writes the earlier value back.
 */
package com.example.melelauncher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

class TimeSyncReceiver extends BroadcastReceiver {
    final LauncherActivity launcher;

    TimeSyncReceiver(LauncherActivity activity) {
        launcher = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        try {
            // If the setting cannot be read or written, the exception lands in the catch below and
            // no icon update happens for this broadcast.
            int previousAutoTime = Settings.System.getInt(launcher.getContentResolver(),
                    Settings.System.AUTO_TIME);
            Settings.System.putInt(launcher.getContentResolver(), Settings.System.AUTO_TIME, 1);
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION) ||
                    action.equals("android.net.conn.INET_CONDITION_ACTION")) {
                launcher.updateNetworkIcon(intent, 1);
            }

            if (action.equals(WifiManager.RSSI_CHANGED_ACTION)) {
                launcher.updateNetworkIcon(intent, 2);
                Settings.System.putInt(launcher.getContentResolver(), Settings.System.AUTO_TIME,
                        previousAutoTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
