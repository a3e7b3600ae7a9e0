/*
 * Removes the tiles of a removed package from the launcher's app adapter, then invalidates the
 * grid and sets the adapter again so the change shows at once.
 */
package com.example.melelauncher2;

import android.util.Log;

class RemoveListenerAdapter implements PackageRemovalListener {
    final LauncherActivity launcher;

    RemoveListenerAdapter(LauncherActivity activity) {
        launcher = activity;
    }

    @Override
    public void remove(String packageName) {
        Log.i("bssss", "remove is called");
        launcher.appAdapter.removePackage(packageName);
        launcher.appAdapter.notifyDataSetChanged();
        launcher.appGrid.invalidateViews();
        launcher.appGrid.setAdapter(launcher.appAdapter);
    }
}
