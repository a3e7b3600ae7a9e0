/*
 * On any change to the observed content, requeries the download manager's finished cursor, on the
 * thread of the Handler given to the constructor.
 */
package com.example.melelauncher2;

import android.database.ContentObserver;
import android.os.Handler;

class DownloadTaskObserver extends ContentObserver {
	final MyDownloadMananger downloadMananger;
	
	DownloadTaskObserver(MyDownloadMananger parent,Handler handler) {
		super(handler);
		downloadMananger=parent;
	}
	
	@Override
	 public void onChange(boolean selfChange){
		downloadMananger.finishedCursor.requery();
	 }

}
