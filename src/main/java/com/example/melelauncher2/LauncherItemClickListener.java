/*
 * Handles taps on the launcher's shortcut grid. The item is read from launcher.appAdapter at the
 * tapped position. The entry flagged as the add button opens the popup menu, and any other entry
 * starts the activity its stored intent describes.
 */
package com.example.melelauncher2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class LauncherItemClickListener implements AdapterView.OnItemClickListener {
	final LauncherActivity launcher;
	
	LauncherItemClickListener(LauncherActivity launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppShortcut item = (AppShortcut) launcher.appAdapter.getItem(position);
		if(item.isAddButton) {
			launcher.showPopupMenu();
		} else {
			Intent i = item.intent;
			launcher.startActivity(i);
		}
	}
}
