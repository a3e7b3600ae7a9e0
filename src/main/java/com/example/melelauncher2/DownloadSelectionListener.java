/*
 * Toggles a row's check mark in the running-downloads list and keeps the manager's selectedRunning
 * positions in step with it.
 */
package com.example.melelauncher2;

import android.view.View;
import android.widget.AdapterView;

class DownloadSelectionListener implements AdapterView.OnItemClickListener{
	final MyDownloadMananger downloadMananger;
	
	DownloadSelectionListener(MyDownloadMananger parent){
		downloadMananger=parent;
	}
	
	@Override
	 public void onItemClick(AdapterView parent, View v, int position, long id) {
	 ItemViewHolder holder=(ItemViewHolder) v.getTag();
	  if(holder.checkMark.isShown()){
	   holder.checkMark.setVisibility(View.GONE);
	   // Boxing with Integer.valueOf makes remove drop the value, not the element at that index.
	   downloadMananger.selectedRunning.remove(Integer.valueOf(position));
	  } else {
	   holder.checkMark.setVisibility(View.VISIBLE);
	   downloadMananger.selectedRunning.add(Integer.valueOf(position));
	  }
	 }

}
