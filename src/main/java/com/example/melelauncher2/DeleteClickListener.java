package com.example.melelauncher2;

import android.view.View;

/**
 * Clears the selection: every app unchecked and the grid redrawn.
 */
class DeleteClickListener implements View.OnClickListener {
	final AppsManage manage;

	DeleteClickListener(AppsManage appsManage) {
		manage = appsManage;
	}

	@Override
	public void onClick(View view) {
		for (AppEntry2 entry : manage.appItems)
			entry.checked = false;
		manage.pendingCount = 0;

		manage.appAdapter.notifyDataSetChanged();
		manage.gridView.invalidateViews();
	}
}
