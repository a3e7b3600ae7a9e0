/*
 * Highlights the current tab of the download manager's TabHost: every tab indicator is first reset
 * to transparent, then the current one gets the titlebackground drawable.
 */
package com.example.melelauncher2;

import android.graphics.Color;
import android.widget.TabHost;

class DownloadTabChangeListener implements TabHost.OnTabChangeListener{
	final MyDownloadMananger downloadMananger;

	DownloadTabChangeListener(MyDownloadMananger parent){
		downloadMananger=parent;
	}
	
	public void onTabChanged(String tabId) {
		int i;
		for(i=0;i<downloadMananger.tabWidget.getChildCount();i++){
			downloadMananger.tabWidget.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
		}
		int j=downloadMananger.tabHost.getCurrentTab();
		downloadMananger.tabWidget.getChildAt(j).setBackgroundResource(R.drawable.titlebackground);
	}

}
