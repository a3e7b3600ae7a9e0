package com.example.melelauncher2;

import android.view.KeyEvent;
import android.view.View;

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
			if(dialog.currentPage > 0) {
				--dialog.currentPage;
				dialog.scrollView.scrollTo(0, dialog.scrollView.getHeight() * dialog.currentPage);
				dialog.scrollView.invalidate();
			}
			return true;
		} else if(keycode == KeyEvent.KEYCODE_DPAD_DOWN) {
			if(dialog.currentPage < lastPage) {
				++dialog.currentPage;
				dialog.scrollView.scrollTo(0, dialog.scrollView.getHeight() * dialog.currentPage);
				dialog.scrollView.invalidate();
			}
			return true;
		}
		
		return false;
	}
}
