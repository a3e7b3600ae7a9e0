/*
 * One launcher tile: label, icon and launch intent, or the flag marking the special add-button
 * tile, plus the repository that made it.
 */
package com.example.melelauncher2;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class AppEntry {
	final AppRepository owner;
	public boolean isAddButton;
	public Drawable icon;	
	public String name;
	public Intent launchIntent;
	public int iconResId;

	
	public AppEntry(AppRepository owner) {
		this.owner = owner;
		isAddButton = false;
	}
	
	
}
