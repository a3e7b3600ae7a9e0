/*
 * Toggles an app in or out of the selection when a cell in the app popup is clicked, using the
 * visibility of the check mark as the current state. If the mark is shown, it is hidden and the
 * app is removed through the popup's action listener. Otherwise addApp is tried; the mark is shown
 * only if it returns true, and a false result shows the popwin_load_slots_over toast.
 */
package com.example.melelauncher2;

import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class AppItemClickListener implements AdapterView.OnItemClickListener {
	final AppPopupWindow dialog;
	
	AppItemClickListener(AppPopupWindow dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		AppItemHolder holder = (AppItemHolder) view.getTag();
		
		if(holder.check.isShown()) {
			holder.check.setVisibility(View.GONE);
			dialog.actionListener.removeApp((ResolveInfo) parent.getAdapter().getItem(position));
		} else {
			if(dialog.actionListener.addApp((ResolveInfo) parent.getAdapter().getItem(position)))
				holder.check.setVisibility(View.VISIBLE);
			else
				Toast.makeText(dialog.context, dialog.context.getString(R.string.popwin_load_slots_over), Toast.LENGTH_SHORT).show();
		}
	}
}
