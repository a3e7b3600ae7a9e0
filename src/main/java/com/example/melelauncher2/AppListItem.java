/*
 * One picker row: label, bitmap icon and launch intent. recycle frees the bitmap when one is set,
 * and after that the bitmap must not be drawn.
 */
package com.example.melelauncher2;

import android.content.Intent;
import android.graphics.Bitmap;

class AppListItem { 
	
    String description; 
	Bitmap icon;
    Intent intent;
    
    final AppListAdapter2 owner;
    
    AppListItem(AppListAdapter2 parent){
    	owner=parent;
    }

    void recycle() { 
        if (icon != null)  icon.recycle();         
    } 
}
