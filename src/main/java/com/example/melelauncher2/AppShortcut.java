/*
 * One main-menu shortcut: a label, an explicit launch intent and a drawable icon; the add button
 * uses a drawable resource id instead.
 */
package com.example.melelauncher2;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class AppShortcut{
	
	public String name;
	public Intent intent;
	public Drawable icon;
	public int iconResId;
	public boolean isAddButton;
	
	final MainMenuManager owner;
	public AppShortcut(MainMenuManager main){
		this.owner=main;
		this.isAddButton=false;
	}
	
}
