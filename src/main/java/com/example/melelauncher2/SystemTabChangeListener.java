/*
 * Highlights the current tab of the system settings TabHost: every indicator is reset to
 * transparent, then the current tab gets titlebackground.
 */
package com.example.melelauncher2;

import android.graphics.Color;
import android.widget.TabHost;

class SystemTabChangeListener implements TabHost.OnTabChangeListener{
	final SystemManage systemManage;

	SystemTabChangeListener(SystemManage parent){
		systemManage=parent;
	}
	
	public void onTabChanged(String tabId) {
		int i,j;
		for(i=0;i<systemManage.tabWidget.getChildCount();i++){
			systemManage.tabWidget.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
		}
		j=systemManage.tabHost.getCurrentTab();
		systemManage.tabWidget.getChildAt(j).setBackgroundResource(R.drawable.titlebackground);
	}

}
