package com.example.melelauncher2;

import android.graphics.drawable.Drawable;

/**
 * One installed app in the AppsManage grid, with its check state.
 */
class AppEntry2 {
	final AppsManage owner;
	String name;
	Drawable drawable;
	String packageName;
	boolean checked = false;

	AppEntry2(AppsManage owner) {
		this.owner = owner;
	}
}
