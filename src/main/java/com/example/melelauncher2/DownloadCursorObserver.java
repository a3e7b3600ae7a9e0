/*
 * On any change to the observed content, requeries the download manager's running cursor, on the
 * thread of the Handler given to the constructor.
 */
package com.example.melelauncher2;

import android.database.ContentObserver;
import android.os.Handler;

class DownloadCursorObserver extends ContentObserver {
	final MyDownloadMananger downloadMananger;

	DownloadCursorObserver(MyDownloadMananger parent,Handler handler) {
		super(handler);
		downloadMananger=parent;
	}
	
	@Override
	 public void onChange(boolean selfChange){
		downloadMananger.runningCursor.requery();
	 }

}
