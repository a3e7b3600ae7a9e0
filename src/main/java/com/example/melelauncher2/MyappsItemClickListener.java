/*
 * On a grid click, the item at that position either opens the Myapps popup, when it is the add
 * button, or has its launch intent started from the Myapps activity.
 */
package com.example.melelauncher2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MyappsItemClickListener implements AdapterView.OnItemClickListener {
	final Myapps owner;

	MyappsItemClickListener(Myapps parent) {
		owner=parent;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		AppEntry appItem=(AppEntry) owner.adapter.getItem(position);
		if(appItem.isAddButton){
			 owner.showPopup();
		} else {
			Intent launch=appItem.launchIntent;
			owner.startActivity(launch);
		}

	}
	
}
