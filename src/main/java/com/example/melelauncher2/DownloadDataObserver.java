/*
 * Passes a data-set change on to the download manager so that it rebuilds its running-downloads
 * list.
 */
package com.example.melelauncher2;

import android.database.DataSetObserver;

class DownloadDataObserver extends DataSetObserver {
	final MyDownloadMananger downloadMananger;

	DownloadDataObserver(MyDownloadMananger parent){
		downloadMananger=parent;
	}

	@Override
	public void onChanged() {
		downloadMananger.refreshRunningList();
	}

}
