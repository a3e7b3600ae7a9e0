/*
 * Holds one download row's four views. DownloadCursorAdapter.newView fills it once and stores it
 * in the row's tag, and bindView reads it back.
 */
package com.example.melelauncher2;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The views of one download row.
 */
class ItemViewHolder {
	final DownloadCursorAdapter owner;

	TextView title;
	ProgressBar progress;
	TextView status;
	ImageView checkMark;

	ItemViewHolder(DownloadCursorAdapter owner) {
		this.owner = owner;
	}
}
