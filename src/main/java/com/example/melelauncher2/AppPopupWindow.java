package com.example.melelauncher2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import java.util.List;

/**
 * Lists every launcher app in pages of one row each, stacked in a scroll view that the D-pad moves
 * a page at a time. Apps that the filter matches carry a check mark; a click adds or removes the
 * app through actionListener.
 */
class AppPopupWindow extends PopupWindow {
	private static final int ROW_SIZE = 8;

	final Context context;
	AppActionListener actionListener;
	ScrollView scrollView;
	int currentPage = 0;

	AppPopupWindow(Context context, ResolveInfoFilter filter) {
		super(LayoutInflater.from(context).inflate(R.layout.app_popup, null),
				ViewGroup.LayoutParams.MATCH_PARENT,
				context.getResources().getDimensionPixelSize(R.dimen.popup_page_height), true);
		this.context = context;
		// Android 5.1 and older handle BACK only in a popup that has a background.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		scrollView = (ScrollView) getContentView();
		scrollView.setOnKeyListener(new DismissKeyListener(this));
		LinearLayout pages = (LinearLayout) scrollView.findViewById(R.id.popup_pages);

		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List apps = context.getPackageManager().queryIntentActivities(intent, 0);
		int lastPage = (apps.size() - 1) / ROW_SIZE;

		for (int page = 0; page <= lastPage; ++page) {
			AppGridAdapter adapter = new AppGridAdapter(context, apps, page, 1, ROW_SIZE);
			adapter.setFilter(filter);

			GridView grid = new GridView(context);
			grid.setNumColumns(ROW_SIZE);
			grid.setAdapter(adapter);
			grid.setSelector(R.drawable.rounded_selector);
			grid.setOnItemClickListener(new AppItemClickListener(this));
			grid.setOnKeyListener(new PageScrollKeyListener(this, lastPage));
			pages.addView(grid, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, getHeight()));
		}
	}

	void setPopupCallback(AppActionListener listener) {
		actionListener = listener;
	}
}
