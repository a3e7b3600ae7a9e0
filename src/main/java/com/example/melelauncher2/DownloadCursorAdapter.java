/*
 * Builds download_item rows from a DownloadManager cursor. newView inflates a row and keeps its
 * views in an ItemViewHolder tag, and bindView refills that holder from the current cursor row.
 * The check mark is read from the manager's selection lists on each bind, so a selection change
 * shows only after the adapter redraws.
 */
package com.example.melelauncher2;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Rows of a download cursor: title, progress and status. Mode 0 is the running list and 1 the
 * finished one; a row's check mark shows while its position is in that list's selection.
 */
class DownloadCursorAdapter extends CursorAdapter {
	final MyDownloadMananger manager;
	final int mode;

	public int idColumn;
	public int statusColumn;
	public int mimeTypeColumn;
	private int titleColumn;
	private int bytesColumn;
	private int totalColumn;
	private final String[] statusNames;

	DownloadCursorAdapter(MyDownloadMananger manager, Cursor cursor, int mode) {
		super(manager, cursor, 0);
		this.manager = manager;
		this.mode = mode;

		// getColumnIndexOrThrow throws IllegalArgumentException if any of these six columns is
		// missing. bindView reuses these indexes on whatever cursor it is given, so a later cursor
		// needs the same column layout.
		idColumn = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID);
		statusColumn = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
		mimeTypeColumn = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_MEDIA_TYPE);
		titleColumn = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE);
		bytesColumn = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
		totalColumn = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
		// bindView indexes this array by the bit position of the status: running (2) picks entry 1
		// and failed (16) picks entry 4. The array therefore needs at least five entries.
		statusNames = manager.getResources().getStringArray(R.array.download_status);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.download_item, parent, false);
		ItemViewHolder holder = new ItemViewHolder(this);
		holder.title = (TextView) view.findViewById(R.id.download_title);
		holder.progress = (ProgressBar) view.findViewById(R.id.download_progress);
		holder.status = (TextView) view.findViewById(R.id.download_status);
		holder.checkMark = (ImageView) view.findViewById(R.id.download_check);
		view.setTag(holder);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ItemViewHolder holder = (ItemViewHolder) view.getTag();
		long total = cursor.getLong(totalColumn);

		holder.title.setText(cursor.getString(titleColumn));
		// Computed in long before the cast, so 512 of 2048 bytes gives 25. A total of zero or
		// less, as for an unknown size, shows 0 instead of dividing.
		holder.progress.setProgress(total > 0 ? (int) (cursor.getLong(bytesColumn) * 100 / total) : 0);
		// The status constants are single bits, pending 1 to failed 16, in the array's order.
		holder.status.setText(statusNames[Integer.numberOfTrailingZeros(cursor.getInt(statusColumn))]);

		// The lists hold cursor positions, not download ids, so a mark belongs to a row position.
		boolean selected = (mode == 0 ? manager.selectedRunning : manager.selectedFinished)
				.contains(Integer.valueOf(cursor.getPosition()));
		holder.checkMark.setVisibility(selected ? View.VISIBLE : View.GONE);
	}
}
