/*
 * Holds references to one row's icon, label and check-mark views, tied to the owning AppsManage.
 */
package com.example.melelauncher2;

import android.widget.ImageView;
import android.widget.TextView;

public class AppViewHolder{
	
	final AppsManage owner;

	public AppViewHolder(AppsManage owner) {
		this.owner = owner;
	}
	public ImageView iconView;
	  public TextView labelView;
	  public ImageView checkView; 
}
