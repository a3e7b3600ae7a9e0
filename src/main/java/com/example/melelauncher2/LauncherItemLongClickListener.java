/*
 * Opens the launcher's popup menu on a long press of any grid item. It returns true so the press
 * is consumed and no ordinary click follows it.
 */
package com.example.melelauncher2;

import android.view.View;
import android.widget.AdapterView;

class LauncherItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final LauncherActivity launcher;
	
	LauncherItemLongClickListener(LauncherActivity launcher) {
		this.launcher = launcher;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		launcher.showPopupMenu();
		return true;
	}
}
