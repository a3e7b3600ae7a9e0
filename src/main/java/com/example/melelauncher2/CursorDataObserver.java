package com.example.melelauncher2;

import android.database.DataSetObserver;

/**
 * Recomputes the download badge each time the running-downloads cursor is requeried.
 */
class CursorDataObserver extends DataSetObserver {
	final LauncherActivity launcher;

	CursorDataObserver(LauncherActivity activity) {
		launcher = activity;
	}

	@Override
	public void onChanged() {
		launcher.updateDownloadSpeed();
	}
}
