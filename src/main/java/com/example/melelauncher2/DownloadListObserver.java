/*
 * Passes a data-set change on to the download manager so that it rebuilds its finished-downloads
 * list.
 */
package com.example.melelauncher2;

import android.database.DataSetObserver;

class DownloadListObserver extends DataSetObserver {
	final MyDownloadMananger downloadMananger;

	DownloadListObserver(MyDownloadMananger parent){
		downloadMananger=parent;
	}
	
	@Override
	public void onChanged() {
		downloadMananger.refreshFinishedList();
	}

}
