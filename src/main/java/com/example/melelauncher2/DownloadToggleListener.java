/*
 * Toggles a row's check mark in the finished-downloads list and keeps the manager's
 * selectedFinished positions in step with it.
 */
package com.example.melelauncher2;

import android.view.View;
import android.widget.AdapterView;

class DownloadToggleListener implements AdapterView.OnItemClickListener{
	final MyDownloadMananger downloadMananger;
	
	DownloadToggleListener(MyDownloadMananger parent){
		downloadMananger=parent;
	}
	
	@Override
	 public void onItemClick(AdapterView parent, View v, int position, long id) {
	  ItemViewHolder holder=(ItemViewHolder) v.getTag();
	  if(holder.checkMark.isShown()){
	   holder.checkMark.setVisibility(View.GONE);
	   // Boxing with Integer.valueOf makes remove drop the value, not the element at that index.
	   downloadMananger.selectedFinished.remove(Integer.valueOf(position));
	  } else {
	   holder.checkMark.setVisibility(View.VISIBLE);
	   downloadMananger.selectedFinished.add(Integer.valueOf(position));
	  }
	 }

}
