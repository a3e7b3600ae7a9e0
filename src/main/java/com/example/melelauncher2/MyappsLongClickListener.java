/*
 * Any long press opens the Myapps popup, whatever the position; returning true marks the event as
 * consumed.
 */
package com.example.melelauncher2;

import android.view.View;
import android.widget.AdapterView;

class MyappsLongClickListener implements AdapterView.OnItemLongClickListener{

	final Myapps owner;

	MyappsLongClickListener(Myapps parent) {
		owner=parent;
	}	
	
	@Override
	public boolean onItemLongClick(AdapterView parent, View v, int position,
			long id) {
		owner.showPopup();
		return true;
	}

}
