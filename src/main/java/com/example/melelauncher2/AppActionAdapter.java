/*
 * Applies add and remove requests to the launcher's app adapter, then makes the grid redraw so the
 * visible tiles match the changed data.
 */
package com.example.melelauncher2;

import android.content.pm.ResolveInfo;

class AppActionAdapter implements AppActionListener {
    final LauncherActivity launcher;

    AppActionAdapter(LauncherActivity activity) {
        launcher = activity;
    }

    @Override
    public void removeApp(ResolveInfo info) {
        launcher.appAdapter.removeApp(info);
        launcher.appAdapter.notifyDataSetChanged();
        // The grid is invalidated and the adapter set again so every cell is rebuilt; addApp
        // passes the adapter's result back unchanged.
        launcher.appGrid.invalidateViews();
        launcher.appGrid.setAdapter(launcher.appAdapter);
    }

    @Override
    public boolean addApp(ResolveInfo info) {
        boolean result = launcher.appAdapter.addApp(info);
        launcher.appAdapter.notifyDataSetChanged();
        launcher.appGrid.invalidateViews();
        launcher.appGrid.setAdapter(launcher.appAdapter);
        return result;
    }

}
