/*
 * Shows the selected item's one-based position over the total in countText, so index 4 of 20 shows
 * "5/20"; with nothing selected it shows only the total.
 */
package com.example.melelauncher2;

import android.view.View;
import android.widget.AdapterView;

class AllAppListSelectionListener implements AdapterView.OnItemSelectedListener{
	final AllAppList owner;

	AllAppListSelectionListener(AllAppList parent){
		owner=parent;
	}
	
	@Override
	public void onItemSelected(AdapterView parent, View v, int position,
			long id) {
		owner.countText.setText((position+1)+"/"+ owner.appCount);
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
		owner.countText.setText(""+owner.appCount);
	}


}
