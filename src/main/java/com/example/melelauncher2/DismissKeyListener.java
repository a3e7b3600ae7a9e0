/*
 * Dismisses the app popup on the Back key and consumes it; every other key returns false so the
 * view handles it as usual.
 */
package com.example.melelauncher2;

import android.view.KeyEvent;
import android.view.View;

class DismissKeyListener implements View.OnKeyListener {
	final AppPopupWindow dialog;
	
	DismissKeyListener(AppPopupWindow dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(View view, int keycode, KeyEvent event) {
		if(keycode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
			return true;
		}
		
		return false;
	}
}
