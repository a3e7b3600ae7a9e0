/*
 * Pages the popup's scroll view up and down with the D-pad, where one page equals the scroll
 * view's own height. The current page is kept in the popup's currentPage field, which this
 * listener and the popup share; it is bounded by 0 below and lastPage above. Each move scrolls to
 * height times page, so page 2 of a 300-pixel view goes to y = 600. The matching child of the
 * scroll view's first child then gets focus.
 */
package com.example.melelauncher2;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

class PageScrollKeyListener implements View.OnKeyListener {
	final AppPopupWindow dialog;
	final int lastPage;
	
	PageScrollKeyListener(AppPopupWindow dialog, int lastPage) {
		this.dialog = dialog;
		this.lastPage = lastPage;
	}

	@Override
	public boolean onKey(View view, int keycode, KeyEvent event) {
		if(keycode == KeyEvent.KEYCODE_DPAD_UP) {
			// Acts only on ACTION_DOWN, so one press moves one page even though the key-up event
			// arrives as well.
			if(dialog.currentPage > 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
				--dialog.currentPage;
				dialog.scrollView.scrollTo(0, dialog.scrollView.getHeight() * dialog.currentPage);
				dialog.scrollView.invalidate();
				((ViewGroup) dialog.scrollView.getChildAt(0)).getChildAt(dialog.currentPage).requestFocus();
			}
			// The key is consumed even at the first page, so D-pad up never moves focus out of the
			// scroll view.
			return true;
		} else if(keycode == KeyEvent.KEYCODE_DPAD_DOWN) {
			if(dialog.currentPage < lastPage && event.getAction() == KeyEvent.ACTION_DOWN) {
				++dialog.currentPage;
				dialog.scrollView.scrollTo(0, dialog.scrollView.getHeight() * dialog.currentPage);
				dialog.scrollView.invalidate();
				((ViewGroup) dialog.scrollView.getChildAt(0)).getChildAt(dialog.currentPage).requestFocus();
			}
			// The key is also consumed at lastPage, for the same reason as D-pad up.
			return true;
		}
		
		return false;
	}
}
