/*
 * Caches the icon, label and check-mark views of one grid cell, so recycled views skip the
 * lookups.
 */
package com.example.melelauncher2;

import android.widget.ImageView;
import android.widget.TextView;

class AppItemHolder {
	final AppGridAdapter owner;
	
	ImageView icon;
	TextView label;
	ImageView check;

	AppItemHolder(AppGridAdapter owner) {
		this.owner = owner;
	}
}
